// Stand-in for the Bukkit server API (see README): only what the plug-in and its start need.
package org.bukkit;

public enum Particle {
	FALLING_DUST, REDSTONE
}
