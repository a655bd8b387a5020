// Stand-in for the Bukkit API's Material: the block types that the plugin names.
package org.bukkit;

public enum Material {
	AIR, BRICK, IRON_PLATE, SIGN, SIGN_POST, STAINED_CLAY, STATIONARY_WATER, WALL_SIGN, WATER
}
