/*
 * Sends chat messages to players after a player or admin prefix, swapping the placeholders %c1%,
 * %c2% and %c3% for the formatting codes in the public fields c1 to c3.
 */
package com.mivoza.parkour.api;

import com.mivoza.parkour.Core;

import org.bukkit.entity.Player;

public class messageAPI {
	public Core plugin;
	private String prefix = "§3(§bParkour§3) §7";
	private String adminPrefix = "§4(§cParkour§4) §f";
	/**
	 * c1 sets white text; c2 and c3 add bold and italic.
	 */
	public String c1 = "§f";
	public String c2 = "§l";
	public String c3 = "§o";
	
	public messageAPI(Core plugin) {
		this.plugin = plugin;
	}
	
	public void sendEffectMessage(Player player, String effect, String duration) {
		String message = prefix + c1 + "You got the Potion Effect %c2%" + effect + "%c1% for %c2%" + duration + "%c1%.";
		// Runs after effect and duration are joined in, so placeholders inside those arguments are
		// replaced too.
		message = message.replaceAll("%c1%", c1).replaceAll("%c2%", c2).replaceAll("%c3%", c3);
		player.sendMessage(message);
	}
	
	public void sendMessage(Player player, String message) {
		message = message.replaceAll("%c1%", c1).replaceAll("%c2%", c2).replaceAll("%c3%", c3);
		player.sendMessage(prefix + c1 + message);
	}
	
	public void sendAdminMessage(Player player, String message) {
		message = message.replaceAll("%c1%", c1).replaceAll("%c2%", c2).replaceAll("%c3%", c3);
		player.sendMessage(adminPrefix + c1 + message);
	}

}
