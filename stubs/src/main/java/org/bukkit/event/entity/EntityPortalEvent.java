// Stand-in for the Bukkit server API (see README): only what the plug-in and its start need.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

// An entity other than a player entering a portal at from, to be sent to to
public class EntityPortalEvent extends EntityEvent {
	private final Location from;
	private final Location to;

	public EntityPortalEvent(Entity entity, Location from, Location to) {
		super(entity);
		this.from = from;
		this.to = to;
	}

	public Location getFrom() {
		return from;
	}

	public Location getTo() {
		return to;
	}
}
