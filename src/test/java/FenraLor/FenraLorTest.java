/*
 * Tests the FenraLor plug-in end to end by firing block, item, portal and world-save events
 * through the plugin manager and then checking FenraLor_2's static state, the entities and blocks
 * of the world, and the files in the data folder. Each test starts from a new server with an
 * overworld, a nether and four framed portals. Throwing a Portalstone into portals binds them, in
 * order, into a way under an id counted up from FIRST_ID. Throwing that stone into a bound portal
 * again completes the way, which moves to the negated id, and from then on entities are sent to
 * the next portal's entry, wrapping from the last portal to the first. setUp has to reset the
 * static state before any plug-in loads.
 */
package FenraLor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityPortalEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.event.world.WorldSaveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import example.Start;

// Each test runs the plug-in on the stand-in server, loaded through plugin.yml, with events through its plugin manager
class FenraLorTest {
	/**
	 * The id of the first way after a reset, and the latestPortalWay a fresh data file holds. It
	 * is Integer.MIN_VALUE + 1, the lowest int whose negation (2147483647) still fits, and that
	 * negation is the id of the first completed way.
	 */
	static final int FIRST_ID = -2147483647;

	/**
	 * JUnit gives each test a new empty folder for the server, so no config.yml or data file
	 * carries over from one test to the next.
	 */
	@TempDir
	File folder;
	File dataFolder;
	World world;
	World nether;
	PluginManager manager;
	JavaPlugin plugin;
	Location first, second, third, fourth;

	@BeforeEach
	void setUp() {
		// The plug-in's static state outlives a plug-in in one JVM; a server starts with a new JVM
		FenraLor_2.portalWays.clear();
		// Without this reset, way ids would carry on from earlier tests and every lookup by
		// FIRST_ID would miss.
		FenraLor_2.latestPortalWay = FIRST_ID;
		// The Server constructor becomes what Bukkit.getServer returns, so it must exist before
		// any dropItem, which fires ItemSpawnEvent through it.
		Server server = new Server(folder);
		dataFolder = new File(folder, "plugins/FenraLor");
		world = server.createWorld("world");
		nether = server.createWorld("world_nether");
		manager = server.getPluginManager();
		// first, third and fourth run along x at z 0, and second runs along z at x 20; they stand
		// 20 blocks apart, so the checks in portalBlocks never reach into a neighbour.
		first = Start.portal(world, 0, 0, (byte) 1);
		second = Start.portal(world, 20, 10, (byte) 2);
		third = Start.portal(world, 40, 0, (byte) 1);
		fourth = Start.portal(world, 60, 0, (byte) 1);
	}

	// Writes config.yml when given, then loads and enables the plug-in
	void enable(String config) throws Exception {
		// With null, no config.yml is written, so the plug-in starts with its defaults and writes
		// them out.
		if (config != null) {
			dataFolder.mkdirs();
			Files.write(new File(dataFolder, "config.yml").toPath(), config.getBytes(StandardCharsets.UTF_8));
		}
		plugin = manager.loadPlugin();
		manager.enablePlugin(plugin);
	}

	/**
	 * FenraLor_2's static maps survive a restart, so ways bound before it are still there unless a
	 * test clears them.
	 */
	void restart(String config) throws Exception {
		manager.disablePlugin(plugin);
		enable(config);
	}

	String read(String file) throws Exception {
		return new String(Files.readAllBytes(new File(dataFolder, file).toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Gives a PlayerPortalEvent for a player and an EntityPortalEvent for anything else, so
	 * callers cast according to the entity they pass.
	 */
	Event enter(Entity entity, Location portal) {
		return Start.enter(manager, entity, portal, nether);
	}

	EntityPortalEvent toss(ItemStack stack, Location portal) {
		// dropItem fires ItemSpawnEvent first, so the plug-in sees the stack before it reaches the
		// portal.
		return (EntityPortalEvent) enter(world.dropItem(portal, stack), portal);
	}

	Player walk(Location portal) {
		Player player = new Player(portal);
		enter(player, portal);
		return player;
	}

	// A new Portalstone thrown into each portal in turn
	Item bind(Location... portals) {
		// The same Item entity is moved into each portal in turn, so its lore builds up one bind
		// after another.
		Item stone = world.dropItem(portals[0], new PortalStone());
		for (Location portal : portals) {
			enter(stone, portal);
		}
		return stone;
	}

	List<String> lore(Item item) {
		// Index 1 of the lore holds the way id (intToId) or " " while the stone is unbound, and
		// index 2 holds the count of bound portals.
		return item.getItemStack().getItemMeta().getLore();
	}

	// PORTAL blocks within two blocks of the spot
	int portalBlocks(Location portal) {
		// A whole portal built by Start.portal counts 6 here; the tests read 5 as a portal the
		// plug-in has broken, with one of its blocks no longer PORTAL.
		int count = 0;
		for (int x = -2; x <= 2; x++) {
			for (int y = -2; y <= 2; y++) {
				for (int z = -2; z <= 2; z++) {
					count += world.getBlockAt(portal.getBlockX() + x, portal.getBlockY() + y, portal.getBlockZ() + z).getType() == Material.PORTAL ? 1 : 0;
				}
			}
		}
		return count;
	}

	Location entry(Location portal) {
		// The spot a Portal built on this block enters at, which is what the plug-in teleports to;
		// for first it is (0.5, 65, 0).
		return new Portal(portal.getBlock()).location;
	}

	@Test
	void startWritesSettingsAndDataAndReadsEditedSettings() throws Exception {
		enable(null);
		assertTrue(read("config.yml").contains("Drop chance 1 in every x blocks: 16"));
		assertEquals(read("config.yml"), read("defaultConfig.yml"));
		// A fresh start already writes the data file, holding the starting id.
		assertTrue(read("data").contains("\"latestPortalWay\":" + FIRST_ID));
		restart("Drop chance 1 in every x blocks: 4\nPortals create Portalstone from Redstone: true\nDrops from Redstone Ore: false\n");
		// 1 in every 4 blocks gives 1 / 4 = 0.25; the default 16 gives 1 / 16.
		assertEquals(0.25, FenraLor_2.configuration.dropChance);
		assertTrue(FenraLor_2.configuration.fromRedstone);
		assertFalse(FenraLor_2.configuration.drops);
		// a value missing from config.yml, and a config.yml that is no YAML, leave the defaults
		assertFalse(FenraLor_2.configuration.craftable);
		// "[false" opens a flow sequence that is never closed, so the file fails to parse; drops
		// turns true again and the chance returns to 1 / 16, so loading starts from defaults and
		// not from the previous values.
		restart("Drops from Redstone Ore: [false\n");
		assertTrue(FenraLor_2.configuration.drops);
		assertEquals(1 / 16.0, FenraLor_2.configuration.dropChance);
	}

	@Test
	void craftingRecipeFollowsTheSetting() throws Exception {
		enable(null);
		// With Craftable off, no recipe is registered; with it on, exactly one shapeless recipe
		// turns one redstone into one Portalstone.
		assertFalse(server().recipeIterator().hasNext());
		restart("Craftable (recipe is one redstone): true\n");
		Iterator<ShapelessRecipe> recipes = server().recipeIterator();
		ShapelessRecipe recipe = recipes.next();
		assertFalse(recipes.hasNext());
		assertEquals(Material.REDSTONE, recipe.getIngredientList().get(0).getType());
		assertEquals(1, recipe.getIngredientList().size());
		assertEquals("Portalstone", recipe.getResult().getItemMeta().getLocalizedName());
		assertEquals(1, recipe.getResult().getAmount());
	}

	Server server() {
		return plugin.getServer();
	}

	@Test
	void redstoneOreDropsAPortalstoneOnlyWhenDropsAreOn() throws Exception {
		Block ore = world.getBlockAt(5, 5, 5);
		ore.setType(Material.REDSTONE_ORE);
		// A chance of 1 in 1 makes the drop certain, so only the Drops setting decides.
		enable("Drops from Redstone Ore: false\nDrop chance 1 in every x blocks: 1\n");
		manager.callEvent(new BlockBreakEvent(ore));
		assertTrue(world.getEntities().isEmpty());
		restart("Drops from Redstone Ore: true\nDrop chance 1 in every x blocks: 1\n");
		manager.callEvent(new BlockBreakEvent(ore));
		// The drop is the only entity and lies on the ore's block location; its " " lore marks it
		// as unbound.
		Item drop = (Item) world.getEntities().get(0);
		assertEquals(" ", lore(drop).get(1));
		assertEquals(ore.getLocation(), drop.getLocation());
	}

	@Test
	void spawnedPortalstonesGlow() throws Exception {
		enable(null);
		assertTrue(world.dropItem(first, new PortalStone()).isGlowing());
		assertFalse(world.dropItem(first, new ItemStack(Material.REDSTONE)).isGlowing());
	}

	@Test
	void portalstonesCannotBePlaced() throws Exception {
		enable(null);
		BlockPlaceEvent stone = new BlockPlaceEvent(new PortalStone());
		BlockPlaceEvent redstone = new BlockPlaceEvent(new ItemStack(Material.REDSTONE));
		manager.callEvent(stone);
		manager.callEvent(redstone);
		assertTrue(stone.isCancelled());
		assertFalse(redstone.isCancelled());
	}

	@Test
	void anUnboundStoneBindsAPortalAndDropsTheRestOfItsStack() throws Exception {
		enable(null);
		// A stack of 3 goes in; one stone is bound and pushed back out, and the other 2 spawn as a
		// second, unbound item.
		EntityPortalEvent event = toss(new PortalStone(3), first);
		Item stone = (Item) event.getEntity();
		assertTrue(event.isCancelled());
		assertEquals(FenraLor_2.intToId(FIRST_ID), lore(stone).get(1));
		assertEquals("§rBound Portals: 1", lore(stone).get(2));
		assertEquals(1, FenraLor_2.portalWays.get(FIRST_ID).size());
		assertTrue(stone.isGlowing());
		// enter gives a velocity of -0.4 on z, towards the north, so a positive z means the stone
		// was pushed back south out of the portal.
		assertTrue(stone.getVelocity().getZ() > 0);
		assertEquals(1, stone.getItemStack().getAmount());
		Item rest = (Item) world.getEntities().get(1);
		assertEquals(2, rest.getItemStack().getAmount());
		assertEquals(" ", lore(rest).get(1));
	}

	@Test
	void aBoundStoneAddsFurtherPortalsToItsWay() throws Exception {
		enable(null);
		// Each portal is appended in the order the stone enters it, so third is at index 2.
		Item stone = bind(first, second, third);
		assertEquals("§rBound Portals: 3", lore(stone).get(2));
		assertEquals(3, FenraLor_2.portalWays.get(FIRST_ID).size());
		assertEquals(entry(third), FenraLor_2.portalWays.get(FIRST_ID).get(2).location);
	}

	@Test
	void aBoundStoneCompletesItsWayThroughAnyBoundPortal() throws Exception {
		enable(null);
		Item own = bind(first, second);
		enter(own, first);
		assertTrue(own.isDead());
		// Completing the way uses up the stone and moves the way from FIRST_ID to -FIRST_ID.
		assertEquals(2, FenraLor_2.portalWays.get(-FIRST_ID).size());
		assertFalse(FenraLor_2.portalWays.containsKey(FIRST_ID));
		// a stone thrown into another way's portal completes its own way through it
		bind(third);
		Item other = bind(fourth);
		enter(other, third);
		assertTrue(other.isDead());
		// other is bound to fourth under FIRST_ID + 2; entering third appends third after fourth
		// and completes the way as -(FIRST_ID + 2).
		assertEquals(Arrays.asList(entry(fourth), entry(third)), Arrays.asList(FenraLor_2.portalWays.get(-FIRST_ID - 2).get(0).location, FenraLor_2.portalWays.get(-FIRST_ID - 2).get(1).location));
	}

	@Test
	void playersAndItemsTravelAlongACompletedWay() throws Exception {
		enable(null);
		// A three-portal way is completed by entering first again; walking into first lands at
		// second's entry, and walking into third wraps round to first's.
		enter(bind(first, second, third), first);
		assertEquals(entry(second), walk(first).getLocation());
		assertEquals(entry(first), walk(third).getLocation());
		Item redstone = world.dropItem(second, new ItemStack(Material.REDSTONE));
		// An item is cancelled out of the nether trip and is carried to the next portal, third,
		// instead.
		assertTrue(enter(redstone, second).isCancelled());
		assertEquals(entry(third), redstone.getLocation());
	}

	@Test
	void portalsOfAnUnfinishedWayAndPortalsLeadingToOneRefuseEntry() throws Exception {
		enable(null);
		bind(first);
		Player player = walk(first);
		// In an unfinished way, the player stays at the portal spot, is pushed south at 4 blocks a
		// tick, and gets a 100-tick portal cooldown.
		assertEquals(first, player.getLocation());
		assertEquals(4, player.getVelocity().getZ(), 1e-9);
		assertEquals(100, player.getPortalCooldown());
		Item redstone = world.dropItem(first, new ItemStack(Material.REDSTONE));
		assertTrue(enter(redstone, first).isCancelled());
		assertTrue(redstone.getVelocity().getZ() > 0);
		// an unbound portal whose destination is bound breaks
		PlayerPortalEvent walk = new PlayerPortalEvent(player, second, first, TeleportCause.NETHER_PORTAL);
		manager.callEvent(walk);
		assertTrue(walk.isCancelled());
		assertEquals(5, portalBlocks(second));
		EntityPortalEvent toss = new EntityPortalEvent(redstone, third, first);
		manager.callEvent(toss);
		assertTrue(toss.isCancelled());
		assertEquals(5, portalBlocks(third));
	}

	@Test
	void redstoneBecomesPortalstoneOnlyWhenTheSettingIsOn() throws Exception {
		enable("Portals create Portalstone from Redstone: true\n");
		EntityPortalEvent event = toss(new ItemStack(Material.REDSTONE, 5), first);
		ItemStack stack = ((Item) event.getEntity()).getItemStack();
		assertTrue(event.isCancelled());
		assertEquals("Portalstone", stack.getItemMeta().getLocalizedName());
		// The whole stack of 5 is turned into Portalstone, not just one item.
		assertEquals(5, stack.getAmount());
		// with it off, redstone with no meta goes through as any item
		restart("Portals create Portalstone from Redstone: false\n");
		event = toss(new ItemStack(Material.REDSTONE, 5), first);
		assertFalse(event.isCancelled());
		assertFalse(((Item) event.getEntity()).getItemStack().hasItemMeta());
	}

	@Test
	void breakingAPortalTakesItOutOfItsOwnWayOnly() throws Exception {
		enable(null);
		bind(first);
		bind(second, third, fourth);
		manager.callEvent(new BlockBreakEvent(second.getBlock()));
		// The way of first keeps its single portal and all 6 of its blocks, while the way that
		// held second keeps third and then fourth.
		assertEquals(1, FenraLor_2.portalWays.get(FIRST_ID).size());
		assertEquals(6, portalBlocks(first));
		assertEquals(Arrays.asList(entry(third), entry(fourth)), Arrays.asList(FenraLor_2.portalWays.get(FIRST_ID + 1).get(0).location, FenraLor_2.portalWays.get(FIRST_ID + 1).get(1).location));
		// obsidian under the third portal: the way is left with one portal, so it goes, and that portal breaks
		manager.callEvent(new BlockBreakEvent(world.getBlockAt(40, 64, 0)));
		assertFalse(FenraLor_2.portalWays.containsKey(FIRST_ID + 1));
		assertEquals(5, portalBlocks(fourth));
	}

	@Test
	void aWorldSaveWritesTheWaysOnceAtATime() throws Exception {
		enable(null);
		PortalStoneListener.saveDelay = false;
		bind(first);
		manager.callEvent(new WorldSaveEvent());
		// The file is polled for up to 50 × 100 ms, since the write may not have finished when
		// callEvent returns.
		for (int wait = 0; wait < 50 && !read("data").contains("\"" + FIRST_ID + "\""); wait++) {
			Thread.sleep(100);
		}
		assertTrue(read("data").contains("\"" + FIRST_ID + "\""));
		bind(second);
		manager.callEvent(new WorldSaveEvent());
		Thread.sleep(500);
		// A second save shortly after the first does not write the way bound in between within
		// half a second.
		assertFalse(read("data").contains("\"" + (FIRST_ID + 1) + "\""));
	}

	@Test
	void waysSavedOnDisableAreLoadedAgainAndStillWork() throws Exception {
		enable(null);
		enter(bind(first, second), first);
		manager.disablePlugin(plugin);
		// Keys are way ids as strings, and each portal keeps int coordinates, so the entry (0.5,
		// 65, 0) is written as 0, 65, 0.
		assertTrue(read("data").contains("\"" + -FIRST_ID + "\":[{\"worldName\":\"world\",\"x\":0,\"y\":65,\"z\":0"));
		// Clearing the map before enabling means the ways can come only from the data file; the
		// reloaded portal finds its 6 blocks in the world again.
		FenraLor_2.portalWays.clear();
		enable(null);
		assertEquals(6, FenraLor_2.portalWays.get(-FIRST_ID).get(0).portalBlocks.size());
		assertEquals(entry(first), walk(second).getLocation());
	}

	@Test
	void cancellingAWayBreaksItsPortals() throws Exception {
		enable(null);
		Item stone = bind(first, second);
		// Cancelling the open way FIRST_ID removes it and breaks one block of each of its portals.
		FenraLor_2.CancelPortalWay(FIRST_ID);
		assertTrue(FenraLor_2.portalWays.isEmpty());
		assertEquals(5, portalBlocks(first));
		assertEquals(5, portalBlocks(second));
		// the stone, still naming the cancelled way, starts it again
		enter(stone, third);
		// The stone's lore still names FIRST_ID, and entering third starts that way again with a
		// count of 1.
		assertEquals("§rBound Portals: 1", lore(stone).get(2));
	}

	@Test
	void aPortalSurvivesJavaSerialization() throws Exception {
		Portal portal = new Portal(first.getBlock());
		// The yaw is set to 90 so the check shows that the entry's direction survives the round
		// trip, not just its blocks.
		portal.location.setYaw(90);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(portal);
		Portal read = (Portal) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(portal.portalBlocks, read.portalBlocks);
		assertEquals(90, read.location.getYaw());
	}

	@Test
	void aPortalHoldsAllItsConnectedBlocksAndEntersAtItsFloorCentre() {
		// (1, 67, 0) is first's top inner block; the search reaches all 6 inner blocks, x 0 to 1
		// and y 65 to 67, all at z 0.
		Portal portal = new Portal(world.getBlockAt(1, 67, 0));
		assertEquals(6, portal.portalBlocks.size());
		assertTrue(portal.portalBlocks.stream().allMatch(block -> block.getType() == Material.PORTAL && block.getLocation().getZ() == 0));
		assertEquals(new Location(world, 0.5, 65, 0), portal.location);
		// The half-block offset lies along each portal's own axis: on x for first at (0.5, 65, 0),
		// and on z for second at (20, 65, 10.5).
		assertEquals(new Location(world, 20, 65, 10.5), new Portal(world.getBlockAt(20, 66, 11)).location);
	}

	@Test
	void destinationsFollowTheWayAndWrapAround() {
		// The way is put in by hand under id 1, a positive, completed id, with no plug-in loaded.
		FenraLor_2.portalWays.put(1, Arrays.asList(new Portal(first.getBlock()), new Portal(second.getBlock()), new Portal(third.getBlock())));
		assertEquals(entry(second), FenraLor_2.getPortalDestination(first.getBlock()));
		assertEquals(entry(first), FenraLor_2.getPortalDestination(third.getBlock()));
		// air beside a portal stands for it; a block of no way has no destination
		assertEquals(entry(third), FenraLor_2.getPortalDestination(world.getBlockAt(21, 65, 10)));
		assertNull(FenraLor_2.getPortalDestination(fourth.getBlock()));
	}
}
