// Stand-in for the Bukkit API's Player: a player online in the StandInServer. Every message it
// gets is printed as "[NAME] text".
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/**
 * Effects are kept until they are removed, since no time passes here; on a server they run out
 * after their duration.
 */
public class Player implements CommandSender {
	private final String name;
	private Location location;
	private boolean op;
	private double health = 20;
	private int foodLevel = 20, fireTicks;
	private Vector velocity = new Vector(0, 0, 0);
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();
	private final Inventory inventory = new Inventory();

	public Player(String name, Location location) {
		this.name = name;
		this.location = location.clone();
	}

	public String getName() { return name; }
	public boolean isOp() { return op; }
	public void setOp(boolean op) { this.op = op; }
	/** Operators hold every permission, parkour.admin included; other players none. */
	public boolean hasPermission(String permission) { return op; }
	public Location getLocation() { return location.clone(); }
	public World getWorld() { return location.getWorld(); }
	public double getHealth() { return health; }
	public void setHealth(double health) { this.health = health; }
	public boolean isDead() { return health <= 0; }
	public int getFoodLevel() { return foodLevel; }
	public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
	public Vector getVelocity() { return velocity; }
	public void setVelocity(Vector velocity) { this.velocity = velocity; }
	public int getFireTicks() { return fireTicks; }
	public void setFireTicks(int fireTicks) { this.fireTicks = fireTicks; }
	public Inventory getInventory() { return inventory; }

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	public boolean teleport(Location location) {
		this.location = location.clone();
		return true;
	}

	/**
	 * Only a non-AIR block under the feet counts, so water or a plate below counts as ground,
	 * unlike on a server.
	 */
	public boolean isOnGround() {
		return location.getBlock().getRelative(BlockFace.DOWN).getType() != Material.AIR;
	}

	public boolean addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), effect);
		return true;
	}

	public boolean hasPotionEffect(PotionEffectType type) {
		return effects.containsKey(type);
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<PotionEffect>(effects.values());
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	public boolean performCommand(String commandLine) {
		return Bukkit.getPluginManager().dispatchCommand(this, commandLine);
	}
}
