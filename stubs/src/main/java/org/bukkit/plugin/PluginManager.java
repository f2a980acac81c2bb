// Stand-in for the Bukkit server API (see README): only what the plug-in and its start need.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
	private final Server server;
	private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();

	public PluginManager(Server server) {
		this.server = server;
	}

	// Loads the plug-in that plugin.yml on the class path describes, with its data folder plugins/<name>
	public JavaPlugin loadPlugin() throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		String name = String.valueOf(description.get("name"));
		JavaPlugin plugin = (JavaPlugin) Class.forName(String.valueOf(description.get("main"))).getDeclaredConstructor().newInstance();
		plugin.init(server, name, new File(server.getWorldContainer(), "plugins/" + name));
		return plugin;
	}

	public void enablePlugin(JavaPlugin plugin) {
		plugin.onEnable();
	}

	public void disablePlugin(JavaPlugin plugin) {
		plugin.onDisable();
		listeners.values().removeIf(plugin::equals);
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.put(listener, plugin);
	}

	// Hands the event to each @EventHandler method that takes its type; a handler's failure is thrown on
	public void callEvent(Event event) {
		for (Listener listener : new ArrayList<>(listeners.keySet())) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + listener, e);
					}
				}
			}
		}
	}
}
