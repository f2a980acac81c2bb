// Stand-in for the Bukkit server API (see README): only what the plug-in and its start need.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.inventory.ItemStack;

public class World {
	private final String name;
	// One Block object a position, so blocks of equal world and coordinates are the same object
	private final HashMap<List<Integer>, Block> blocks = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();

	World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(Arrays.asList(x, y, z), position -> new Block(this, x, y, z));
	}

	public List<Entity> getEntities() {
		return entities;
	}

	public Item dropItem(Location location, ItemStack item) {
		Item dropped = new Item(location, item);
		entities.add(dropped);
		Bukkit.getServer().getPluginManager().callEvent(new ItemSpawnEvent(dropped));
		return dropped;
	}

	public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ) {
		System.out.println("  (" + count + " " + particle + " particles at " + location + ")");
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		System.out.println("  (sound " + sound + " at " + location + ")");
	}
}
