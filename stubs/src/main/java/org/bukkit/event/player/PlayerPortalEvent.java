// Stand-in for the Bukkit server API (see README): only what the plug-in and its start need.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerPortalEvent extends PlayerTeleportEvent {
	public PlayerPortalEvent(Player player, Location from, Location to, TeleportCause cause) {
		super(player, from, to, cause);
	}
}
