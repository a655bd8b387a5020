// Stand-in for the Bukkit API's Inventory: a list of item stacks.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Inventory {
	private final List<ItemStack> contents = new ArrayList<ItemStack>();

	public void clear() {
		contents.clear();
	}

	public void addItem(ItemStack... items) {
		contents.addAll(Arrays.asList(items));
	}

	@Override
	public String toString() {
		return contents.toString();
	}
}
