// Stand-in for the Bukkit server API (see README): only what the plug-in and its start need.
package org.bukkit.event;

// Every event here can be cancelled (Bukkit marks those with Cancellable)
public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
