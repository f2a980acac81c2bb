// Stand-in for the Bukkit server API (see README): only what the plug-in and its start need.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerTeleportEvent extends Event {
	private final Player player;
	private final Location from;
	private final Location to;
	private final TeleportCause cause;

	public PlayerTeleportEvent(Player player, Location from, Location to, TeleportCause cause) {
		this.player = player;
		this.from = from;
		this.to = to;
		this.cause = cause;
	}

	public Player getPlayer() {
		return player;
	}

	public Location getFrom() {
		return from;
	}

	public Location getTo() {
		return to;
	}

	public TeleportCause getCause() {
		return cause;
	}

	public enum TeleportCause {
		NETHER_PORTAL, PLUGIN
	}
}
