// Stand-in for the Bukkit server API (see README): only what the plug-in and its start need.
package org.bukkit.event.entity;

import org.bukkit.entity.Item;

public class ItemSpawnEvent extends EntityEvent {
	public ItemSpawnEvent(Item item) {
		super(item);
	}

	@Override
	public Item getEntity() {
		return (Item) entity;
	}
}
