// Stand-in for the Bukkit server API (see README): only what the plug-in and its start need.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
		Thread thread = new Thread(task, plugin.getName() + " task");
		thread.setDaemon(true);
		thread.start();
	}
}
