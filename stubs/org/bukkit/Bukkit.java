// Stand-in for the Bukkit API's static access to the server: the worlds, the players online and
// the plugin manager, as StandInServer sets them up.
package org.bukkit;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.PluginManager;

public final class Bukkit {
	static final Map<String, World> worlds = new HashMap<String, World>();
	static final Map<String, Player> players = new LinkedHashMap<String, Player>();
	static PluginManager pluginManager;

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	public static Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	/** Null for a name that no world has; a null name throws, as on a server. */
	public static World getWorld(String name) {
		if (name == null) throw new IllegalArgumentException("A world name cannot be null");
		return worlds.get(name);
	}
}
