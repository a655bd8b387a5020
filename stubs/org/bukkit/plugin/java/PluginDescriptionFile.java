// Stand-in for the Bukkit API's PluginDescriptionFile: what a plugin.yml says.
package org.bukkit.plugin.java;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PluginDescriptionFile {
	final Map<String, Object> yml;

	PluginDescriptionFile(Map<String, Object> yml) {
		this.yml = yml;
	}

	public String getName() {
		return (String) yml.get("name");
	}

	public String getVersion() {
		return String.valueOf(yml.get("version"));
	}

	/**
	 * Reads author only; Bukkit also reads authors, and gives empty rather than [null].
	 */
	public List<String> getAuthors() {
		return Collections.singletonList((String) yml.get("author"));
	}

	boolean declaresCommand(String label) {
		return ((Map<?, ?>) yml.get("commands")).containsKey(label);
	}
}
