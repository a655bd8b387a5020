// Stand-in for the Bukkit API's Sign: the four lines of a sign block.
package org.bukkit.block;

public class Sign {
	private final String[] lines;

	Sign(String[] lines) {
		this.lines = lines;
	}

	public String[] getLines() {
		return lines;
	}
}
