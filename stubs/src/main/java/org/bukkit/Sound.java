// Stand-in for the Bukkit server API (see README): only what the plug-in and its start need.
package org.bukkit;

public enum Sound {
	BLOCK_ANVIL_PLACE, BLOCK_END_PORTAL_SPAWN, ENTITY_ENDERMEN_TELEPORT
}
