// Stand-in for the Bukkit server API (see README): only what the plug-in and its start need.
package org.bukkit.entity;

public enum EntityType {
	DROPPED_ITEM(Item.class), PLAYER(Player.class);

	private final Class<? extends Entity> entityClass;

	EntityType(Class<? extends Entity> entityClass) {
		this.entityClass = entityClass;
	}

	public Class<? extends Entity> getEntityClass() {
		return entityClass;
	}
}
