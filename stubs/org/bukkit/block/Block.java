// Stand-in for the Bukkit API's Block: one place in a World, its type, data and sign lines.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	private byte data;
	private final String[] lines = {"", "", "", ""};

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() { return type; }
	public byte getData() { return data; }
	public void setType(Material type) { this.type = type; }
	public void setData(byte data) { this.data = data; }

	public Location getLocation() {
		return new Location(world, x, y, z, 0, 0);
	}

	public Block getRelative(BlockFace face) {
		return world.getBlockAt(x + face.modX, y + face.modY, z + face.modZ);
	}

	/** The sign's lines; writing them changes this block. */
	public Sign getState() {
		return new Sign(lines);
	}
}
