// Stand-in for the Bukkit server API (see README): only what the plug-in and its start need.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

// World.getBlockAt hands out one Block a position, so equal positions give the same, equal object
public class Block {
	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	private byte data;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
		data = 0;
	}

	public byte getData() {
		return data;
	}

	public void setData(byte data) {
		this.data = data;
	}

	public Block getRelative(BlockFace face) {
		return world.getBlockAt(x + face.modX, y + face.modY, z + face.modZ);
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public boolean breakNaturally() {
		setType(Material.AIR);
		return true;
	}

	public boolean breakNaturally(ItemStack tool) {
		return breakNaturally();
	}
}
