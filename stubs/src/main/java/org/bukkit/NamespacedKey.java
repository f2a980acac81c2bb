// Stand-in for the Bukkit server API (see README): only what the plug-in and its start need.
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.java.JavaPlugin;

public final class NamespacedKey {
	private final String name;

	public NamespacedKey(JavaPlugin plugin, String key) {
		name = (plugin.getName() + ":" + key).toLowerCase(Locale.ROOT);
	}

	@Override
	public String toString() {
		return name;
	}
}
