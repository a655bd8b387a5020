/*
 * Applies and checks player potion effects through the Bukkit API.
 */
package com.mivoza.parkour.api;

import com.mivoza.parkour.Core;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class effectAPI {
	public Core plugin;
	
	public effectAPI(Core plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Duration is in server ticks and lvl is the zero-based amplifier, so duration 200 with lvl 1
	 * gives ten seconds of level II.
	 */
	public void setEffect(Player player, PotionEffectType effect, int duration, int lvl) {
		player.addPotionEffect(new PotionEffect(effect, duration, lvl));
	}
	
	public boolean checkEffect(Player player, PotionEffectType effect) {
		if (player.hasPotionEffect(effect)) {
			return true;
		} else {
			return false;
		}
	}
}
