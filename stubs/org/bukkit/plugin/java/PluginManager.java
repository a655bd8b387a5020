// Stand-in for the Bukkit API's PluginManager, with the host's part: it loads, enables and
// disables plugins and hands them their events and commands. Enabled plugins alone get them.
package org.bukkit.plugin.java;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	/** Each is {plugin, listener, method}. */
	private final List<Object[]> handlers = new ArrayList<Object[]>();

	/** Reads the plugin.yml text and creates the main class that it names. */
	public JavaPlugin loadPlugin(String pluginYml) throws ReflectiveOperationException {
		PluginDescriptionFile description = new PluginDescriptionFile(new Yaml().<Map<String, Object>>load(pluginYml));
		JavaPlugin.loading = description;
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.yml.get("main")).newInstance();
		plugins.add(plugin);
		return plugin;
	}

	public void enablePlugin(JavaPlugin plugin) {
		plugin.enabled = true;
		plugin.onEnable();
	}

	public void disablePlugin(JavaPlugin plugin) {
		if (plugin.enabled) {
			plugin.enabled = false;
			plugin.onDisable();
		}
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
				handlers.add(new Object[] {plugin, listener, method});
			}
		}
	}

	/** Calls each handler of exactly the event's class; one that throws is printed. */
	public void callEvent(Event event) {
		for (Object[] handler : handlers) {
			Method method = (Method) handler[2];
			if (((JavaPlugin) handler[0]).enabled && method.getParameterTypes()[0] == event.getClass()) {
				try {
					method.invoke(handler[1], event);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** Hands "label args..." to the enabled plugin whose plugin.yml declares the label. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		for (JavaPlugin plugin : plugins) {
			if (plugin.enabled && plugin.getDescription().declaresCommand(words[0])) {
				return plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
			}
		}
		return false;
	}
}
