/*
 * Runs a Bukkit parkour minigame. Admins create arenas and set their start points and a global
 * spawn with /parkour, and these are stored in the plugin config under Arena.<name>.Start and
 * Globalspawn. Players join by command or through a formatted sign, which teleports them to the
 * arena start and records them in the inArena2 map from player name to arena. While a player is
 * mapped, the move listener reads the blocks under and around them to reset, buff, lift or
 * checkpoint them, and the death, hunger and block-edit listeners return early for players who are
 * not mapped. Membership and checkpoints live only in memory, are cleared on leave or quit, and
 * onDisable sends mapped players back to the global spawn.
 */
package com.mivoza.parkour;

import com.mivoza.parkour.api.effectAPI;
import com.mivoza.parkour.api.messageAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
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
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class Core extends JavaPlugin implements Listener{
	
	/**
	 * Helpers for chat messages and potion effects, built with this plugin; message strings passed
	 * to them carry %c1%, %c2% and %c3% markers, which are handed over unchanged.
	 */
	messageAPI msgAPI = new messageAPI(this);
	effectAPI effectAPI = new effectAPI(this);
	public ArrayList<String> inArena = new ArrayList<String>();
	FileConfiguration config = this.getConfig();
	File players = new File("plugins/Parkour/players.yml");
	ArrayList<Player> deathCooldown = new ArrayList<Player>();
	/**
	 * Maps a player name to the name of the arena they are in. A null value means not in an arena,
	 * whether the name was never added or leave or quit wrote null, which is why every check uses
	 * get(...) == null rather than containsKey.
	 */
	HashMap<String, String> inArena2 = new HashMap<String, String>();
	HashMap<String, Inventory> inventory = new HashMap<String, Inventory>();
	HashMap<String, String> kitMode = new HashMap<String, String>();
	/**
	 * Last checkpoint per player name, stored as the centre of a pressure plate; the stored
	 * Location object is handed straight to teleport and has its yaw and pitch overwritten on each
	 * reset.
	 */
	HashMap<String, Location> checkPoint = new HashMap<String, Location>();

	
	@Override
	public void onEnable(){
		Bukkit.getPluginManager().registerEvents(this, this);
		// Must run before any command reads arena or spawn keys, so that defaults from the jar are
		// present in the live config.
		initConfig();
		
		// Disable the plugin if plugin.yml names a different author
		if(!this.getDescription().getAuthors().get(0).equalsIgnoreCase("ExampleDev"))
		{
		    Logger.getLogger("Minecraft").log(Level.WARNING, "[Parkour] The Author of this Plugin is wrong!");
		    Bukkit.getPluginManager().disablePlugin(this);
		}
	}
	
	@Override
	public void onDisable(){
		// Arena membership is held only in memory and is lost when the plugin unloads, so each
		// mapped player is moved out before the plugin stops.
		for(Player p:Bukkit.getOnlinePlayers())
		{
			// Unmapped players need nothing, so the empty branch skips them.
			if(inArena2.get(p.getName()) == null)
			{
				
			}else{
				// The player's current Location is reused as a container; x, y, z, yaw, pitch and
				// world are all overwritten below, so nothing of the old position remains.
				Location location = p.getLocation();
				double x = getConfig().getDouble("Globalspawn.x");
				double y = getConfig().getDouble("Globalspawn.y");
				double z = getConfig().getDouble("Globalspawn.z");
				double yaw = getConfig().getDouble("Globalspawn.yaw");
				double pitch = getConfig().getDouble("Globalspawn.pitch");
				String worldName = getConfig().getString("Globalspawn.world");
				// A missing world name or an unloaded world gives no valid target; the player is
				// told and left in place, and the loop continues with the next player.
				if(worldName == null || Bukkit.getWorld(worldName) == null)
				{
					msgAPI.sendMessage(p, "The World of the Global Spawnpoint couldn't be found.");
					continue;
				}
				World world = Bukkit.getWorld(worldName);
				location.setX(x);
				location.setY(y);
				location.setZ(z);
				location.setYaw((float) yaw);
				location.setPitch((float) pitch);
				location.setWorld(world);
				p.teleport(location);
				msgAPI.sendMessage(p, "A Reload forced you to leave the Arena.");
			}
		}
	}
	
	public void initConfig(){
		// copyDefaults(true) merges the default config bundled in the plugin jar into the live
		// config, and saveConfig writes the merged result to disk, so missing keys appear in the
		// file on first start.
		this.getConfig().options().copyDefaults(true);
		this.saveConfig();
	}
	
	/**
	 * ItemMeta is a separate object, so the name and lore only take effect once setItemMeta stores
	 * it back. The durability field carries the data value that the block keeps when placed, and
	 * that is what lets playerMoveListener tell the kit blocks apart.
	 */
	public ItemStack buildItem(Material m, int totals, String name, List<String> Description, int StainedData){
		
		ItemStack newItem = new ItemStack(m, totals);
		ItemMeta newMeta = newItem.getItemMeta();
		newMeta.setDisplayName(name);
		newMeta.setLore(Description);
		newItem.setItemMeta(newMeta);
		newItem.setDurability((short) StainedData);
		return newItem;
	}
	
	/**
	 * Only kit number 1 is handled; any other number does nothing and sends no message. The
	 * inventory is cleared first, so the receiver loses whatever they were carrying.
	 */
	public void giveKit(int kitnr, Player p){
		
		if(kitnr == 1){
			p.getInventory().clear();
			ArrayList<ItemStack> items = new ArrayList<ItemStack>();
			// Each data value here matches a check in playerMoveListener: 14 for the reset block,
			// 4 for speed, 15 for blindness and 5 for removing effects. The brick gets 0 because
			// the climb check looks only at the material.
			ItemStack kb1 = buildItem(Material.STAINED_CLAY, 1, "§cDeath Block", Arrays.asList("§bPlayers on this Block", "§bwill die instantly."), 14);
			ItemStack kb2 = buildItem(Material.STAINED_CLAY, 1, "§cSpeed Block", Arrays.asList("§bPlayers on this Block", "§bare getting a Speedbost."), 4);
			ItemStack kb3 = buildItem(Material.STAINED_CLAY, 1, "§cBlind Block", Arrays.asList("§bPlayers on this Block", "§bare getting a Speedbost."), 15);
			ItemStack kb4 = buildItem(Material.BRICK, 1, "§cClimb Block", Arrays.asList("§bPlayers on this Block", "§bare getting Blindness."), 0);
			ItemStack kb5 = buildItem(Material.STAINED_CLAY, 1, "§cNo Potion Block", Arrays.asList("§bPlayers on this Block", "§bare loosing all Effects."), 5);
			items.add(kb1);
			items.add(kb2);
			items.add(kb3);
			items.add(kb4);
			items.add(kb5);
			for(ItemStack item:items){
				p.getInventory().addItem(item);
			}
			msgAPI.sendAdminMessage(p, "You just got the Build Kit.");
			return;
		}
	}
	
	
	/**
	 * Handles /parkour and its sub-commands for players only; console senders fall through and get
	 * no reply. It returns true on every path, so Bukkit does not print the usage text, and admin
	 * sub-commands do nothing at all for players without parkour.admin.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
		
		if(sender instanceof Player){
			Player p = (Player) sender;
			
			// Compares the label, which is the name or alias the sender actually typed.
			if(commandLabel.equalsIgnoreCase("parkour")){
				
				// Command Managment | Start ------------------
				if(args.length == 0){
					p.sendMessage("");
					msgAPI.sendMessage(p, "Player Commands");
					p.sendMessage("");
					msgAPI.sendMessage(p, "/parkour join (Name)");
					msgAPI.sendMessage(p, "/parkour leave");
					if(p.hasPermission("parkour.admin"))
					{
						p.sendMessage("");
						msgAPI.sendAdminMessage(p, "Admin Commands");
						p.sendMessage("");
						msgAPI.sendAdminMessage(p, "/parkour create (Arena)");
						msgAPI.sendAdminMessage(p, "/parkour setspawn (Arena)");
						msgAPI.sendAdminMessage(p, "/parkour remove (Arena)");
						msgAPI.sendAdminMessage(p, "/parkour buildkit");
					}
				}else if(args.length >= 1){
					
					if(args[0].equalsIgnoreCase("create"))
					{
						if(p.hasPermission("parkour.admin"))
						{
							
							if(args.length == 2)
							{
								
								// "global" is reserved because setspawn treats it as the global
								// spawn, so an arena with that name could never get its own start
								// point.
								if(args[1].equalsIgnoreCase("global"))
								{
									msgAPI.sendAdminMessage(p, "You can't create a Arena with this Name!");
									return true;
								}
								
								// An arena exists exactly when its Arena.<name> section is
								// present. create writes the Enabled key so that the section
								// appears, and the arena has no start point until setspawn runs.
								// Example: /parkour create alpha stores Arena.alpha.Enabled =
								// "true".
								if(getConfig().get("Arena."+args[1]) != null)
								{
									msgAPI.sendAdminMessage(p, "This Arena exists already!");
								}else{
									msgAPI.sendAdminMessage(p, "Created Arena %c2%"+args[1]+"%c1%.");
									getConfig().set("Arena."+args[1]+".Enabled", "true");
									this.saveConfig();
								}
							}else{
								msgAPI.sendMessage(p, "Not enough Arguments.");
							}
						}
					}
					
					else if(args[0].equalsIgnoreCase("setspawn"))
					{
						if(p.hasPermission("parkour.admin"))
						{
							
							if(args.length == 2)
							{
								
								// The global spawn is stored as x, y, z, yaw, pitch and world name
								// under Globalspawn; leave, onDisable, onJoin and the reset paths
								// read these same keys back.
								if(args[1].equalsIgnoreCase("global"))
								{
									getConfig().set("Globalspawn."+"x", p.getLocation().getX());
									getConfig().set("Globalspawn."+"y", p.getLocation().getY());
									getConfig().set("Globalspawn."+"z", p.getLocation().getZ());
									getConfig().set("Globalspawn."+"yaw", p.getLocation().getYaw());
									getConfig().set("Globalspawn."+"pitch", p.getLocation().getPitch());
									getConfig().set("Globalspawn."+"world", p.getLocation().getWorld().getName());
									msgAPI.sendAdminMessage(p, "You have set the Global Spawnpoint.");
									this.saveConfig();
									return true;
								}
								
								// setspawn requires the arena to exist, so create must run first.
								// The six values go under Arena.<name>.Start, which is where join,
								// the reset paths and onRespawn look.
								if(getConfig().get("Arena."+args[1]) != null)
								{
									getConfig().set("Arena."+args[1]+".Start.x", p.getLocation().getX());
									getConfig().set("Arena."+args[1]+".Start.y", p.getLocation().getY());
									getConfig().set("Arena."+args[1]+".Start.z", p.getLocation().getZ());
									getConfig().set("Arena."+args[1]+".Start.yaw", p.getLocation().getYaw());
									getConfig().set("Arena."+args[1]+".Start.pitch", p.getLocation().getPitch());
									getConfig().set("Arena."+args[1]+".Start.world", p.getWorld().getName());
									msgAPI.sendAdminMessage(p, "You have set the Spawnpoint of the Arena %c2%"+args[1]+"%c1%.");
									this.saveConfig();
								}else{
									msgAPI.sendAdminMessage(p, "This Arena doesn't exist.");
								}
							}else{
								msgAPI.sendMessage(p, "Not enough Arguments.");
							}
						}
					}
					
					else if(args[0].equalsIgnoreCase("remove"))
					{
						if(p.hasPermission("parkour.admin"))
						{
							
							if(args.length == 2)
							{
								if(getConfig().get("Arena."+args[1]) != null)
								{
									msgAPI.sendAdminMessage(p, "You deleted the Arena %c2%"+args[1]+"%c1%.");
									// Setting the whole section to null drops the arena together
									// with its start point. Players still mapped to that arena
									// keep their entry in inArena2.
									getConfig().set("Arena."+args[1], null);
									this.saveConfig();
								}else{
									msgAPI.sendAdminMessage(p, "This Arena doesn't exist.");
								}
							}else{
								msgAPI.sendAdminMessage(p, "Not enough Arguments.");
							}
						}
					}
					
					else if(args[0].equalsIgnoreCase("buildkit"))
					{
						if(p.hasPermission("parkour.admin"))
						{
							giveKit(1, p);
						}
					}
					
					else if(args[0].equalsIgnoreCase("join"))
					{
						if(args.length == 2)
						{
							
							if(getConfig().get("Arena."+args[1]) != null)
							{
								// Any entry in the inArena list that begins with the player's name
								// refuses the join, in addition to the inArena2 check below.
								for(String s:inArena)
								{
									if(s.startsWith(p.getName()))
									{
										msgAPI.sendMessage(p, "You are already in a Arena!");
										return true;
									}
								}
								if(inArena2.get(p.getName()) != null){
									msgAPI.sendMessage(p, "You are already in a Arena!");
									return true;
								}
								String key = "Arena."+args[1]+".";
								Location location = p.getLocation();
								// getDouble returns 0.0 for a missing key. For an arena without a
								// start point, Start.world is also null, so the world check below
								// stops the join before the player can be sent to 0, 0, 0.
								double x = getConfig().getDouble(key+"Start.x");
								double y = getConfig().getDouble(key+"Start.y");
								double z = getConfig().getDouble(key+"Start.z");
								double yaw = getConfig().getDouble(key+"Start.yaw");
								double pitch = getConfig().getDouble(key+"Start.pitch");
								String worldName = getConfig().getString(key+"Start.world");
								if(worldName == null || Bukkit.getWorld(worldName) == null)
								{
									msgAPI.sendMessage(p, "The World of the Arena couldn't be found.");
									return true;
								}
								World world = Bukkit.getWorld(worldName);
								location.setX(x);
								location.setY(y);
								location.setZ(z);
								location.setYaw((float) yaw);
								location.setPitch((float) pitch);
								location.setWorld(world);
								p.teleport(location);
								// The mapping is written only after the teleport, so a failed
								// world lookup leaves the player outside any arena.
								inArena2.put(p.getName(), args[1]);
								System.out.println("[DEBUG] HashMap 'inArena2' got changed. ");
								System.out.println("[DEBUG] HashMap 'inArena2' added: "+p.getName()+" with "+args[1]);
								msgAPI.sendMessage(p, "You joined the Arena %c2%"+args[1]+"%c1%.");
								// Food is filled on entry, and foodChange then cancels hunger
								// changes while the player is mapped, so it stays full for the
								// whole run.
								p.setFoodLevel(20);
								return true;
							}else{
								msgAPI.sendMessage(p, "This Arena doesn't exist.");
							}
						}
					}
					
					else if(args[0].equalsIgnoreCase("leave"))
					{
						if(inArena2.get(p.getName()) != null)
						{
							// The mapping and checkpoint are cleared before any spawn check, so
							// the player is out of the arena even if the global spawn is missing
							// or its world is not loaded.
							checkPoint.put(p.getName(), null);
							inArena2.put(p.getName(), null);
							msgAPI.sendMessage(p, "You left the Arena.");
							// Only x is tested as the sign that setspawn global has run, because
							// that command writes all six keys together.
							if(getConfig().get("Globalspawn.x") == null)
							{
								msgAPI.sendMessage(p, "An Error occured while teleporting to Globalspawn.");
								msgAPI.sendMessage(p, "Error: Globalspawn has not been set.");
								if(p.hasPermission("parkour.admin"))
								{
									msgAPI.sendAdminMessage(p, "Solution: Set the Globalspawn with /parkour setspawn global");
								}
								return true;
							}
							Location location = p.getLocation();
							double x = getConfig().getDouble("Globalspawn.x");
							double y = getConfig().getDouble("Globalspawn.y");
							double z = getConfig().getDouble("Globalspawn.z");
							double yaw = getConfig().getDouble("Globalspawn.yaw");
							double pitch = getConfig().getDouble("Globalspawn.pitch");
							String worldName = getConfig().getString("Globalspawn.world");
							if(Bukkit.getWorld(worldName) == null)
							{
								msgAPI.sendMessage(p, "The World of the Global Spawnpoint couldn't be found.");
								return true;
							}
							World world = Bukkit.getWorld(worldName);
							location.setX(x);
							location.setY(y);
							location.setZ(z);
							location.setYaw((float) yaw);
							location.setPitch((float) pitch);
							location.setWorld(world);
							p.teleport(location);
						}else{
							msgAPI.sendMessage(p, "You aren't in a Arena.");
							return true;
						}
					}
				}
			}
		}
		return true;
	}
	// Command Managment | End ---------------------------
	
	// Event Listener
	
	@EventHandler
	public void playerMoveListener(PlayerMoveEvent e){
		
		// Runs on every move event and re-reads the blocks each time. Because of the else-if
		// chain, at most one block rule acts per event, tried in this order: reset, speed,
		// blindness, climb, effect removal, checkpoint.
		Player p = e.getPlayer();
		// b is the block under the player's feet, iBlock the block the feet are in, and bE, bN, bW
		// and bS are the four horizontal neighbours of iBlock that the climb rule checks.
		Block b = p.getLocation().getBlock().getRelative(BlockFace.DOWN);
		Block bE = p.getLocation().getBlock().getRelative(BlockFace.EAST);
		Block bN = p.getLocation().getBlock().getRelative(BlockFace.NORTH);
		Block bW = p.getLocation().getBlock().getRelative(BlockFace.WEST);
		Block bS = p.getLocation().getBlock().getRelative(BlockFace.SOUTH);
		Location underPlayer = p.getLocation().subtract(0, 0, 0);
		Block iBlock = p.getLocation().getBlock();
		
		// Players outside an arena are never affected by the special blocks.
		if(inArena2.get(p.getName()) == null)
		{
			return;
		}
		
		// Dead players are left to playerDeadListener and onRespawn.
		if(p.isDead())
		{
			return;
		}
	
		if(iBlock.getType() == Material.WATER || iBlock.getType() == Material.STATIONARY_WATER){
			
		}
		// Landing on clay with data 14, or standing in flowing or still water, counts as a fall.
		// Health is restored, all effects are cleared, and the player goes to their last
		// checkpoint if one is set, otherwise to the arena start.
		if((underPlayer != null && b.getType() == Material.STAINED_CLAY && b.getData() == (byte) 14) || iBlock.getType() == Material.WATER || iBlock.getType() == Material.STATIONARY_WATER){
			// The ground test means the reset fires on landing, not while the player is still in
			// the air above the block.
			if(!p.isOnGround()){
				return;
			}
			p.setHealth(20.0);
			for(PotionEffect potion:p.getActivePotionEffects())
			{
				p.removePotionEffect(potion.getType());
			}
			if(checkPoint.get(p.getName()) != null)
			{
				Location kp = checkPoint.get(p.getName());
				// The checkpoint takes the player's current view direction so the teleport does
				// not turn their camera; this writes into the Location stored in checkPoint.
				kp.setYaw(p.getLocation().getYaw());
				kp.setPitch(p.getLocation().getPitch());
				p.teleport(kp);
				return;
			}
			if(inArena2.get(p.getName()) == null)
			{
				Location location = p.getLocation();
				double x = getConfig().getDouble("Globalspawn.x");
				double y = getConfig().getDouble("Globalspawn.y");
				double z = getConfig().getDouble("Globalspawn.z");
				double yaw = getConfig().getDouble("Globalspawn.yaw");
				double pitch = getConfig().getDouble("Globalspawn.pitch");
				String worldName = getConfig().getString("Globalspawn.world");
				if(Bukkit.getWorld(worldName) == null)
				{
					msgAPI.sendMessage(p, "The World of the Global Spawnpoint couldn't be found.");
					return;
				}
				World world = Bukkit.getWorld(worldName);
				location.setX(x);
				location.setY(y);
				location.setZ(z);
				location.setYaw((float) yaw);
				location.setPitch((float) pitch);
				location.setWorld(world);
				p.teleport(location);
				return;
			}else{
				msgAPI.sendMessage(p, "You died.");
				// The start point is read from Arena.<name>.Start, using the arena name held in
				// inArena2 as the path segment.
				String key = "Arena."+inArena2.get(p.getName())+".";
				Location location = p.getLocation();
				double x = getConfig().getDouble(key+"Start.x");
				double y = getConfig().getDouble(key+"Start.y");
				double z = getConfig().getDouble(key+"Start.z");
				double yaw = getConfig().getDouble(key+"Start.yaw");
				double pitch = getConfig().getDouble(key+"Start.pitch");
				String worldName = getConfig().getString(key+"Start.world");
				if(Bukkit.getWorld(worldName) == null)
				{
					msgAPI.sendMessage(p, "The World of the Arena couldn't be found.");
					return;
				}
				World world = Bukkit.getWorld(worldName);
				location.setX(x);
				location.setY(y);
				location.setZ(z);
				location.setYaw((float) yaw);
				location.setPitch((float) pitch);
				location.setWorld(world);
				p.teleport(location);
			}
			
		}
		
		else if(underPlayer != null && b.getType() == Material.STAINED_CLAY && b.getData() == (byte) 4){
			if(!p.isOnGround()){
				return;
			}
			// The effect is given only when the player does not already have speed, so walking
			// across the block neither restarts the timer nor repeats the message. 200 ticks is 10
			// seconds at 20 ticks per second, and amplifier 1 is level II.
			if(effectAPI.checkEffect(p, PotionEffectType.SPEED)){
				
			}else{
				msgAPI.sendEffectMessage(p, "Speed II", "10 Sekunden");
				effectAPI.setEffect(p, PotionEffectType.SPEED, 200, 1);
			}
		}
		
		else if(underPlayer != null && b.getType() == Material.STAINED_CLAY && b.getData() == (byte) 15){
			if(!p.isOnGround()){
				return;
			}
			if(effectAPI.checkEffect(p, PotionEffectType.BLINDNESS)){
				
			}else{
				msgAPI.sendEffectMessage(p, "Blindness I", "10 Seconds");
				// Amplifier 0 is level I, again for 200 ticks or 10 seconds, and it is given only
				// when the player is not already blind.
				effectAPI.setEffect(p, PotionEffectType.BLINDNESS, 200 , 0);
			}
		}
		

		else if(((bE.getType() == Material.BRICK) | (bN.getType() == Material.BRICK) | (bW.getType() == Material.BRICK) | (bS.getType() == Material.BRICK))){
			p.setVelocity(new Vector(0, 0.4, 0));
		}
		
		else if(underPlayer != null && b.getType() == Material.STAINED_CLAY && b.getData() == (byte) 5){
			if(!p.isOnGround()){
				return;
			}
			// Besides removing every potion effect, this sets fire ticks to 0, which puts out a
			// burning player.
			for(PotionEffect potion:p.getActivePotionEffects())
			{
				p.removePotionEffect(potion.getType());
			}
			p.setFireTicks(0);
		}
		
		else if(iBlock.getType() == Material.IRON_PLATE)
		{
			if(!p.isOnGround()){
				return;
			}
			// A block's location is its corner; adding 0.5 to x and z centres it. Example: a plate
			// at block 10, 64, -3 gives the checkpoint 10.5, 64, -2.5, with y kept at 64.
			Location LocBlock = iBlock.getLocation();
			double x = LocBlock.getX();
			x = x + 0.5;
			double z = LocBlock.getZ();
			z = z + 0.5;
			LocBlock.setX(x);
			LocBlock.setZ(z);
			Location kp = checkPoint.get(p.getName());
			if(kp == null){
				checkPoint.put(p.getName(), LocBlock);
				msgAPI.sendMessage(p, "You reached a Checkpoint.");
			}else{
				// A plate counts as a new checkpoint only when its centred position differs from the
				// stored one. Standing on the same plate therefore sends no repeated message.
				if(kp.getX() != LocBlock.getX() || kp.getY() != LocBlock.getY() || kp.getZ() != LocBlock.getZ())
				{
					checkPoint.put(p.getName(), LocBlock);
					msgAPI.sendMessage(p, "You reached a Checkpoint.");
				}
			}
		}
		
		if(b.getType() == Material.AIR){
			return;
		}
		
		if(bE.getType() == Material.AIR){
			return;
		}
		
		if(bN.getType() == Material.AIR){
			return;
		}
		
		if(bW.getType() == Material.AIR){
			return;
		}
		
		if(bS.getType() == Material.AIR){
			return;
		}
	}
	
	@EventHandler
	public void playerDeadListener(PlayerDeathEvent e){
		
		// Deaths outside an arena keep the normal behaviour, including the death message.
		if(inArena2.get(e.getEntity().getName()) == null){
			return;
		}
		// Inside an arena the death message is removed and the inventory kept, so items such as
		// the build kit survive the death.
		e.setDeathMessage(null);
		e.setKeepInventory(true);
		// Health, effects and position are then reset the same way as a fall in
		// playerMoveListener, using the checkpoint before the arena start.
		e.getEntity().setHealth(20.0);
		for(PotionEffect potion:e.getEntity().getActivePotionEffects())
		{
			e.getEntity().removePotionEffect(potion.getType());
		}
		if(checkPoint.get(e.getEntity().getName()) != null)
		{
			Location kp = checkPoint.get(e.getEntity().getName());
			kp.setYaw(e.getEntity().getLocation().getYaw());
			kp.setPitch(e.getEntity().getLocation().getPitch());
			e.getEntity().teleport(kp);
			return;
		}
		if(inArena2.get(e.getEntity().getName()) == null)
		{
			Location location = e.getEntity().getLocation();
			double x = getConfig().getDouble("Globalspawn.x");
			double y = getConfig().getDouble("Globalspawn.y");
			double z = getConfig().getDouble("Globalspawn.z");
			double yaw = getConfig().getDouble("Globalspawn.yaw");
			double pitch = getConfig().getDouble("Globalspawn.pitch");
			String worldName = getConfig().getString("Globalspawn.world");
			if(Bukkit.getWorld(worldName) == null)
			{
				msgAPI.sendMessage(e.getEntity(), "The World of the Global Spawnpoint couldn't be found.");
				return;
			}
			World world = Bukkit.getWorld(worldName);
			location.setX(x);
			location.setY(y);
			location.setZ(z);
			location.setYaw((float) yaw);
			location.setPitch((float) pitch);
			location.setWorld(world);
			e.getEntity().teleport(location);
			return;
		}else{
			msgAPI.sendMessage(e.getEntity(), "You died.");
			String key = "Arena."+inArena2.get(e.getEntity().getName())+".";
			Location location = e.getEntity().getLocation();
			double x = getConfig().getDouble(key+"Start.x");
			double y = getConfig().getDouble(key+"Start.y");
			double z = getConfig().getDouble(key+"Start.z");
			double yaw = getConfig().getDouble(key+"Start.yaw");
			double pitch = getConfig().getDouble(key+"Start.pitch");
			String worldName = getConfig().getString(key+"Start.world");
			if(Bukkit.getWorld(worldName) == null)
			{
				msgAPI.sendMessage(e.getEntity(), "The World of the Arena couldn't be found.");
				return;
			}
			World world = Bukkit.getWorld(worldName);
			location.setX(x);
			location.setY(y);
			location.setZ(z);
			location.setYaw((float) yaw);
			location.setPitch((float) pitch);
			location.setWorld(world);
			e.getEntity().teleport(location);
		}
	}
	
	@EventHandler
	public void onSignChange(SignChangeEvent e){
		// Sign text is rewritten on placement into the form signHandler expects: row 0 gets a
		// formatted Parkour header, which its contains("Parkour") test matches.
		if(e.getLine(0).equalsIgnoreCase("[parkour]")){
			if(e.getLine(1).equalsIgnoreCase("join")){
				// The arena name is typed on row 2. If no Arena.<name> section exists, the sign
				// becomes an error sign and the placer is told why.
				if(getConfig().get("Arena."+e.getLine(2)) == null)
				{
					msgAPI.sendAdminMessage(e.getPlayer(), "An Error occured while creating this Sign.");
					msgAPI.sendAdminMessage(e.getPlayer(), "Error: Invalid Arena Name");
					e.setLine(0, "§c§n                    ");
					e.setLine(1, "§4An Error");
					e.setLine(2, "§4occured!");
					e.setLine(3, "§c");
				}else{
					e.setLine(0, "§3§n       Parkour       ");
					e.setLine(1, "§f");
					// Row 3 is copied from row 2 before row 2 is replaced with Join; doing it the
					// other way round would store "Join" as the arena name. Example: [parkour] /
					// join / alpha becomes header, blank, Join, §balpha.
					e.setLine(3, "§b"+e.getLine(2));
					e.setLine(2, "§bJoin");
				}
				
			}else if(e.getLine(1).equalsIgnoreCase("leave")){
				e.setLine(0, "§3§n       Parkour       ");
				e.setLine(1, "§f");
				e.setLine(2, "§bLeave");
				e.setLine(3, "§f");
				
			}else if(e.getLine(1).equalsIgnoreCase("blockinfo") && e.getLine(2).equalsIgnoreCase("1"))
			{
				// A blockinfo sign with id 1 shows "ID: 1" on row 1, which is the text signHandler
				// looks for before explaining the reset block.
				e.setLine(0, "§3§n       Parkour       ");
				e.setLine(1, "§8ID: 1");
				e.setLine(2, "§bRightclick for");
				e.setLine(3, "§bBlockinfo");
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler
	public void signHandler(PlayerInteractEvent e) {
 
        // Reacts to clicks on sign blocks. The block state is cast to Sign only after the material
        // check, because the cast needs a sign state.
        if (e.getAction().equals(Action.RIGHT_CLICK_BLOCK) || e.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
            Block block = e.getClickedBlock();
 
            if ((block.getType().equals(Material.SIGN)) || (block.getType().equals(Material.SIGN_POST)) || (block.getType().equals(Material.WALL_SIGN))) {
               
                final Sign s = (Sign) block.getState();
 
                final String[] lines = s.getLines();
               
                // Only right clicks act, and the tests use contains, so the colour codes that
                // onSignChange writes around the text do not stop the match.
                if ((e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) && lines[0].contains("Parkour")) {
                	if(lines[1].contains("ID: 1"))
                	{
                		msgAPI.sendMessage(e.getPlayer(), "Blockinfo for ID 1");
                		e.getPlayer().sendMessage("§7If you're landing on this Block, then you're dieing instantly.");
                	}
                	if(lines[2].contains("Join"))
                	{
                		// stripColor removes the §b that onSignChange placed before the arena
                		// name, so the key becomes Arena.alpha rather than one containing colour
                		// codes.
                		if(getConfig().get(ChatColor.stripColor("Arena."+lines[3])) == null)
                		{
                			msgAPI.sendMessage(e.getPlayer(), "An Error occured while using this Sign.");
                			msgAPI.sendMessage(e.getPlayer(), "Error: %c3%Invalid Arena. Contact an Admin.");
                			if(e.getPlayer().isOp()){
                				msgAPI.sendAdminMessage(e.getPlayer(), "Solution: %c3%Update the Sign / Check the Arena Name");
                			}
                			return;
                		}
                		// Without a start point the player is only warned and the join command
                		// still runs; join then reports that the arena world cannot be found,
                		// because Start.world is missing.
                		if(getConfig().get(ChatColor.stripColor("Arena."+lines[3]+".Start.x")) == null)
                		{
                			msgAPI.sendMessage(e.getPlayer(), "An Error occured while using this Sign.");
                			msgAPI.sendMessage(e.getPlayer(), "Error: %c3%The Arena doesn't have a Start Point.");
                			if(e.getPlayer().isOp()){
                				msgAPI.sendAdminMessage(e.getPlayer(), "Solution: Go to the Start and type %c2%/parkour setspawn (Arena)");
                			}
                		}
                		// Joining and leaving go through performCommand, so the same checks and
                		// messages apply as when the player types /parkour themselves.
                		e.getPlayer().performCommand("parkour join "+ChatColor.stripColor(lines[3]));
                	}else if(lines[2].contains("Leave")){
                		e.getPlayer().performCommand("parkour leave");
                	}
                }
            }
        }
    }
	@EventHandler
	public void onRespawn(PlayerRespawnEvent e){
		
		// Players outside an arena respawn normally and only receive a message.
		if(inArena2.get(e.getPlayer().getName()) == null){
		msgAPI.sendMessage(e.getPlayer(), "You are not in a Arena.");
		return;
		}
		msgAPI.sendMessage(e.getPlayer(), "Du wurdest zum spawn von der Arena §3"+inArena2.get(e.getPlayer().getName())+"§b teleportiert.");
		String key = "Arena."+inArena2.get(e.getPlayer().getName())+".";
		// Sends the arena's config path prefix to the player as a chat line.
		msgAPI.sendMessage(e.getPlayer(), key);
		Location location = e.getPlayer().getLocation();
		double x = getConfig().getDouble(key+"Start.x");
		double y = getConfig().getDouble(key+"Start.y");
		double z = getConfig().getDouble(key+"Start.z");
		double yaw = getConfig().getDouble(key+"Start.yaw");
		double pitch = getConfig().getDouble(key+"Start.pitch");
		String worldName = getConfig().getString(key+"Start.world");
		if(Bukkit.getWorld(worldName) == null)
		{
			msgAPI.sendMessage(e.getPlayer(), "Die Welt von der Arena wurde nicht gefunden.");
			return;
		}
		World world = Bukkit.getWorld(worldName);
		location.setX(x);
		location.setY(y);
		location.setZ(z);
		location.setYaw((float) yaw);
		location.setPitch((float) pitch);
		location.setWorld(world);
		// Setting the location on the event makes the server respawn the player at the arena
		// start; the checkpoint is not consulted here, unlike in playerDeadListener.
		e.setRespawnLocation(location);
	}
	
	@EventHandler
	public void onLeave(PlayerQuitEvent e)
	{
		if(inArena2.get(e.getPlayer().getName()) == null)
		{
			return;
		}
		// Quitting clears the arena mapping and the checkpoint, as leave does.
		checkPoint.put(e.getPlayer().getName(), null);
		inArena2.put(e.getPlayer().getName(), null);
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e)
	{

		// Every joining player gets a version notice and is then sent to the global spawn, whether
		// or not they were in an arena before; quitting has already cleared their mapping.
		msgAPI.sendMessage(e.getPlayer(), "This Server uses Parkour Version "+getDescription().getVersion()+" by ExampleDev.");

		Location location = e.getPlayer().getLocation();
		double x = getConfig().getDouble("Globalspawn.x");
		double y = getConfig().getDouble("Globalspawn.y");
		double z = getConfig().getDouble("Globalspawn.z");
		double yaw = getConfig().getDouble("Globalspawn.yaw");
		double pitch = getConfig().getDouble("Globalspawn.pitch");
		String worldName = getConfig().getString("Globalspawn.world");
		// If no global spawn is set, or its world is not loaded, the player stays at their login
		// position and is told so.
		if(worldName == null || Bukkit.getWorld(worldName) == null)
		{
		msgAPI.sendMessage(e.getPlayer(), "Die Welt von dem Globalen Spawn wurde nicht gefunden.");
		return;
		}
		World world = Bukkit.getWorld(worldName);
		location.setX(x);
		location.setY(y);
		location.setZ(z);
		location.setYaw((float) yaw);
		location.setPitch((float) pitch);
		location.setWorld(world);
		e.getPlayer().teleport(location);
	}
	
	@EventHandler
	public void foodChange(FoodLevelChangeEvent e){
		// The entity is cast to Player, and hunger changes are cancelled only while that player is
		// mapped to an arena.
		Player p = (Player) e.getEntity();
		if(inArena2.get(p.getName()) == null)
		{
			return;
		}
		
		e.setCancelled(true);
	}
	
	@EventHandler
	public void blockBreakEvent(BlockBreakEvent e)
	{
		// Mapped players cannot break blocks, so runs cannot alter an arena's layout.
		if(inArena2.get(e.getPlayer().getName()) != null)
		{
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void blockPlaceEvent(BlockPlaceEvent e)
	{
		// Placing blocks is refused the same way, including kit blocks, so the build kit works
		// only for players outside an arena.
		if(inArena2.get(e.getPlayer().getName()) != null)
		{
			e.setCancelled(true);
		}
	}
}
