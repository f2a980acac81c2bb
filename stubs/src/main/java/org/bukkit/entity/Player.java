// Stand-in for the Bukkit server API (see README): only what the plug-in and its start need.
package org.bukkit.entity;

import org.bukkit.Location;

public class Player extends Entity {
	public Player(Location location) {
		super(location);
	}

	@Override
	public EntityType getType() {
		return EntityType.PLAYER;
	}
}
