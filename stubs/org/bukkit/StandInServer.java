// Stand-in for the Minecraft server that hosts the plugin; the server itself is not rebuilt. It
// loads the plugin from plugin.yml as a server does, with one world "world", and reads console
// lines from standard input until "stop" or the end of input (README.md lists them).
package org.bukkit;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginManager;

/**
 * Each console line acts at once and no time passes, so nothing happens between lines unless a
 * line causes it.
 */
public class StandInServer {
	private static final Set<String> ops = new HashSet<String>();
	private static String pluginYml;
	private static JavaPlugin plugin;

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		start(new Scanner(StandInServer.class.getResourceAsStream("/plugin.yml"), "UTF-8").useDelimiter("\\A").next());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			try {
				if (!console(line)) return;
			} catch (RuntimeException e) {
				System.out.println("Could not run \"" + line + "\": " + e);
			}
		}
	}

	/** A new world "world" with no players, and the plugin that this plugin.yml text names, enabled. */
	public static void start(String yml) throws ReflectiveOperationException {
		pluginYml = yml;
		ops.clear();
		Bukkit.players.clear();
		Bukkit.worlds.put("world", new World("world"));
		enable();
	}

	private static void enable() throws ReflectiveOperationException {
		Bukkit.pluginManager = new PluginManager();
		plugin = Bukkit.pluginManager.loadPlugin(pluginYml);
		Bukkit.pluginManager.enablePlugin(plugin);
	}

	/** Runs one console line; false once the server stops. */
	public static boolean console(String line) {
		String[] a = line.trim().split(" +");
		World world = Bukkit.getWorld("world");
		Player p = Bukkit.players.get(a.length > 1 ? a[1] : "");
		switch (a[0]) {
		case "op":
			ops.add(a[1]);
			if (p != null) p.setOp(true);
			break;
		case "join":
			p = new Player(a[1], world.getSpawnLocation());
			p.setOp(ops.contains(a[1]));
			Bukkit.players.put(a[1], p);
			call(new PlayerJoinEvent(p));
			break;
		case "cmd":
			p.performCommand(line.trim().split(" +", 3)[2]);
			break;
		case "move":
			Location to = p.getLocation();
			to.setX(Double.parseDouble(a[2]));
			to.setY(Double.parseDouble(a[3]));
			to.setZ(Double.parseDouble(a[4]));
			if (a.length > 6) {
				to.setYaw(Float.parseFloat(a[5]));
				to.setPitch(Float.parseFloat(a[6]));
			}
			// The player is moved before the PlayerMoveEvent fires, and a cancel is ignored,
			// unlike a server, where a cancelled move leaves the player where they were.
			p.teleport(to);
			call(new PlayerMoveEvent(p));
			break;
		case "info":
			System.out.println(p.getName() + " " + p.getLocation() + " health " + p.getHealth() + " food " + p.getFoodLevel()
					+ " effects " + p.getActivePotionEffects() + " velocity " + p.getVelocity() + " fire " + p.getFireTicks()
					+ " inventory " + p.getInventory());
			break;
		case "reload":
			// Reload disables and re-enables only this plugin, with a new PluginManager; the
			// world, its blocks and the online players stay.
			Bukkit.pluginManager.disablePlugin(plugin);
			try {
				enable();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			break;
		case "stop":
			Bukkit.pluginManager.disablePlugin(plugin);
			return false;
		case "setblock":
			set(block(world, a, 1), a, 4);
			break;
		case "block":
			Block b = block(world, a, 1);
			System.out.println(b.getType() + " " + b.getData() + (b.getType().name().contains("SIGN") ? " " + String.join("|", b.getState().getLines()) : ""));
			break;
		case "place":
		case "sign":
			b = block(world, a, 2);
			if (call(new BlockPlaceEvent(p)).isCancelled()) break;
			if (a[0].equals("place")) {
				set(b, a, 5);
				break;
			}
			b.setType(Material.SIGN_POST);
			b.setData((byte) 0);
			String[] lines = b.getState().getLines(), given = line.trim().split(" +", 6)[5].split("\\|", -1);
			for (int i = 0; i < 4; i++) lines[i] = i < given.length ? given[i] : "";
			call(new SignChangeEvent(p, lines));
			break;
		case "break":
			b = block(world, a, 2);
			if (!call(new BlockBreakEvent(p)).isCancelled()) {
				b.setType(Material.AIR);
				b.setData((byte) 0);
			}
			break;
		case "click":
			call(new PlayerInteractEvent(p, a.length > 5 && a[5].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK, block(world, a, 2)));
			break;
		case "hunger":
			if (!call(new FoodLevelChangeEvent(p)).isCancelled()) p.setFoodLevel(p.getFoodLevel() - 1);
			break;
		case "kill":
			// Death and respawn happen at once with no respawn screen. An inventory that is not
			// kept is cleared here rather than dropped as items.
			p.setHealth(0);
			PlayerDeathEvent death = call(new PlayerDeathEvent(p, p.getName() + " died"));
			if (death.getDeathMessage() != null) System.out.println(death.getDeathMessage());
			if (!death.getKeepInventory()) p.getInventory().clear();
			p.setHealth(20);
			p.teleport(call(new PlayerRespawnEvent(p, world.getSpawnLocation())).getRespawnLocation());
			break;
		case "quit":
			call(new PlayerQuitEvent(p));
			Bukkit.players.remove(a[1]);
			break;
		default:
			System.out.println("Unknown console line: " + line);
		}
		return true;
	}

	private static Block block(World world, String[] a, int i) {
		return world.getBlockAt(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
	}

	private static void set(Block block, String[] a, int i) {
		block.setType(Material.valueOf(a[i]));
		block.setData(a.length > i + 1 ? Byte.parseByte(a[i + 1]) : 0);
	}

	private static <T extends Event> T call(T event) {
		Bukkit.pluginManager.callEvent(event);
		return event;
	}
}
