// Stand-in for the Bukkit server API (see README): only what the plug-in and its start need.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

// A dropped item; getItemStack is the entity's own stack, so changing it changes the item
public class Item extends Entity {
	private ItemStack itemStack;

	public Item(Location location, ItemStack itemStack) {
		super(location);
		this.itemStack = itemStack;
	}

	@Override
	public EntityType getType() {
		return EntityType.DROPPED_ITEM;
	}

	public ItemStack getItemStack() {
		return itemStack;
	}

	public void setItemStack(ItemStack itemStack) {
		this.itemStack = itemStack;
	}
}
