// Stand-in for the Bukkit server API (see README): only what the plug-in and its start need.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.util.Vector;

// Locations and velocities go in and out as copies, as on a server
public abstract class Entity {
	private Location location;
	private Vector velocity = new Vector(0, 0, 0);
	private boolean glowing;
	private boolean dead;
	private int portalCooldown;

	protected Entity(Location location) {
		this.location = location.clone();
	}

	public abstract EntityType getType();

	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Vector getVelocity() {
		return velocity.clone();
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity.clone();
	}

	public boolean isGlowing() {
		return glowing;
	}

	public void setGlowing(boolean glowing) {
		this.glowing = glowing;
	}

	public int getPortalCooldown() {
		return portalCooldown;
	}

	public void setPortalCooldown(int ticks) {
		portalCooldown = ticks;
	}

	public boolean teleport(Location location, TeleportCause cause) {
		this.location = location.clone();
		return true;
	}

	public void remove() {
		getWorld().getEntities().remove(this);
		dead = true;
	}

	public boolean isDead() {
		return dead;
	}
}
