// The start, beside the stand-in server (see README): it plays the server and a player. A world
// with two nether portals, the plug-in loaded and enabled through plugin.yml, a Portalstone thrown
// into the first portal, the second and the first again, then the player walking into the first.
package example;

import java.io.File;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityPortalEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

import FenraLor.FenraLor_2;
import FenraLor.PortalStone;

public class Start {
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		World world = server.createWorld("world");
		World nether = server.createWorld("world_nether");
		Location first = portal(world, 0, 0, (byte) 1);
		Location second = portal(world, 20, 10, (byte) 2);
		// The world is built anew each run, so no ways saved by an earlier run are kept
		new File("plugins/FenraLor/data").delete();
		PluginManager pluginManager = server.getPluginManager();
		JavaPlugin plugin = pluginManager.loadPlugin();
		pluginManager.enablePlugin(plugin);

		Item stone = world.dropItem(new Location(world, 0.5, 65, 3), new PortalStone());
		for (Location portal : new Location[] { first, second, first }) {
			enter(pluginManager, stone, portal, nether);
			System.out.println("Thrown into the portal at " + portal + ", the Portalstone's lore: " + stone.getItemStack().getItemMeta().getLore());
		}
		System.out.println("Portalstone used up: " + stone.isDead() + "; ways (completed ones have positive ids): " + FenraLor_2.portalWays.keySet());

		Player player = new Player(new Location(world, 0.5, 65, 2));
		enter(pluginManager, player, first, nether);
		System.out.println("Player landed at " + player.getLocation());

		pluginManager.disablePlugin(plugin);
	}

	// The entity moves (north) into the portal, and the server calls the portal event, which it returns
	public static Event enter(PluginManager pluginManager, Entity entity, Location portal, World nether) {
		entity.setVelocity(new Vector(0, 0.1, -0.4));
		entity.teleport(portal, TeleportCause.PLUGIN);
		Location to = new Location(nether, portal.getX() / 8, portal.getY(), portal.getZ() / 8);
		Event event = entity instanceof Player ? new PlayerPortalEvent((Player) entity, portal, to, TeleportCause.NETHER_PORTAL) : new EntityPortalEvent(entity, portal, to);
		pluginManager.callEvent(event);
		return event;
	}

	// Builds an obsidian frame at x, 64, z, 4 wide and 5 high, filled with PORTAL blocks of the
	// given data (1: along x, 2: along z); returns a spot inside the portal
	public static Location portal(World world, int x, int z, byte data) {
		for (int along = -1; along <= 2; along++) {
			for (int y = 64; y <= 68; y++) {
				Block block = data == 1 ? world.getBlockAt(x + along, y, z) : world.getBlockAt(x, y, z + along);
				boolean inside = along >= 0 && along <= 1 && y > 64 && y < 68;
				block.setType(inside ? Material.PORTAL : Material.OBSIDIAN);
				if (inside) {
					block.setData(data);
				}
			}
		}
		return new Location(world, x + 0.5, 65.5, z + 0.5);
	}
}
