// Stand-in for the Bukkit server API (see README): only what the plug-in and its start need.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final File folder;
	private final HashMap<String, World> worlds = new HashMap<>();
	private final List<ShapelessRecipe> recipes = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager(this);
	private final BukkitScheduler scheduler = new BukkitScheduler();

	// A server in the given folder (its plug-ins keep their data under folder/plugins); from now on
	// Bukkit.getServer() answers it
	public Server(File folder) {
		this.folder = folder;
		Bukkit.server = this;
	}

	public File getWorldContainer() {
		return folder;
	}

	public World createWorld(String name) {
		World world = new World(name);
		worlds.put(name, world);
		return world;
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public boolean addRecipe(ShapelessRecipe recipe) {
		return recipes.add(recipe);
	}

	public Iterator<ShapelessRecipe> recipeIterator() {
		return recipes.iterator();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}
}
