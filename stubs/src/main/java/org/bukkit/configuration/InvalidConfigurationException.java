// Stand-in for the Bukkit server API (see README): only what the plug-in and its start need.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidConfigurationException(Throwable cause) {
		super(cause);
	}
}
