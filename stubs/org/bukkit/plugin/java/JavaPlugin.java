// Stand-in for the Bukkit API's JavaPlugin: its plugin.yml description, and config.yml in the data
// folder plugins/<name>/ under the working directory.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
	/** Set by PluginManager.loadPlugin just before it creates the plugin. */
	static PluginDescriptionFile loading;
	private final PluginDescriptionFile description = loading;
	private FileConfiguration config;
	boolean enabled;

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	private File configFile() {
		return new File(new File("plugins", description.getName()), "config.yml");
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			config = FileConfiguration.loadConfiguration(configFile());
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
