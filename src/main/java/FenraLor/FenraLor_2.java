package FenraLor;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class FenraLor_2 extends JavaPlugin {

	/**
	 * Maps a portal way id to its portals in travel order. Negative ids mark ways still under
	 * construction; completing a way re-keys it under the negated, positive id.
	 */
	public static HashMap<Integer, List<Portal>> portalWays = new HashMap<Integer, List<Portal>>();

	// Used to reference the latest portal way (to create a higher id)
	public static int latestPortalWay = -2147483647;

	// Reference to the main class
	public static JavaPlugin plugin = null;

	// Configuration
	public static Configuration configuration;

	// Config File (For reading values from)
	static YamlConfiguration config = new YamlConfiguration();
	static File defaultConfigFile;
	static File configFile;
	static File dataFile;
	static Gson gson = new Gson();
	static FileWriter fileWriter;

	// BlockFaces
	public static final BlockFace BlockFacesPerpendicular[] = new BlockFace[] {
		BlockFace.DOWN,
		BlockFace.EAST,
		BlockFace.NORTH,
		BlockFace.SOUTH,
		BlockFace.UP,
		BlockFace.WEST
	};

	// BlockFaces in the plane of the given portal block
	public static BlockFace[] BlockFacesVertical(Block block) {

		// Returns null for any block that is not a portal, or whose data value is neither 1 nor 2.
		if(block.getType().equals(Material.PORTAL)) {

			if(block.getData() == 1) {

				BlockFace blockFacesVertical[] = {
					BlockFace.DOWN,
					BlockFace.EAST,
					BlockFace.UP,
					BlockFace.WEST
				};

				return blockFacesVertical;

			} else if(block.getData() == 2) {

				BlockFace blockFacesVertical[] = {
					BlockFace.DOWN,
					BlockFace.NORTH,
					BlockFace.SOUTH,
					BlockFace.UP
				};

				return blockFacesVertical;

			}

		}

		return null;

	}

	// OnEnable
	@Override
	public void onEnable() {

		// Must be set first, because Config() reads the data folder through this field.
		plugin = this;
		plugin.getServer().getPluginManager().registerEvents(new PortalStoneListener(), plugin);

		// Config() sets dataFile and creates it before Load() reads it.
		Config();
		Load();

	}

	// OnDisable
	@Override
	public void onDisable() {

		Save();

	}

	// Is the given block part of an existing portal circle (way)?
	public static boolean isBound(Block block) {

		// If a portal block touches the block, that portal block is looked up instead. The first
		// match wins, in the order of BlockFacesPerpendicular.
		for(BlockFace blockFace : BlockFacesPerpendicular) {

			if(block.getRelative(blockFace).getType() == Material.PORTAL) {

				block = block.getRelative(blockFace);
				break;

			}

		}

		for(Integer thisPortalWay : portalWays.keySet()) {

			for(Portal boundPortal : portalWays.get(thisPortalWay)) {

				for(Block boundBlock : boundPortal.portalBlocks) {

					if(boundBlock.getLocation().equals(block.getLocation())) {

						return true;

					}

				}

			}

		}

		return false;

	}

	// Remove portal way
	public static void RemovePortalWay(Block block) {

		try {

			for(Integer removePortalWay : portalWays.keySet()) {

				if(portalWays.values().equals(null)) {

					continue;

				}

				try {

					// Only the way under this key is searched, so a portal is taken from its own way
					for(List<Portal> removePortals : Collections.singletonList(portalWays.get(removePortalWay))) {

						if(removePortals.equals(null)) {

							continue;

						}

						for(Portal removePortal : removePortals) {

							if(removePortal.portalBlocks.equals(null)) {

								continue;

							}

							for(Block removeBlock : removePortal.portalBlocks) {

								// Check if block is in a portal way
								if(block.equals(removeBlock)) {

									// Remove portal
									removePortal.portalBlocks.iterator().next().breakNaturally();
									// Only the portal's first block is broken before the portal is
									// dropped from the way.
									portalWays.get(removePortalWay).remove(removePortal);

									// Check if portal way has at most one portal left
									if(portalWays.get(removePortalWay).size() <= 1) {

										// A way left with no portal is dissolved with nothing more to break
										if(portalWays.get(removePortalWay).isEmpty()) {

											portalWays.remove(removePortalWay);
											return;

										}

										// Remaining portal of the portal way
										Block removeBlock2 = portalWays.get(removePortalWay).iterator().next().portalBlocks.iterator().next();

										Portal removePortal2 = portalWays.get(removePortalWay).iterator().next();
										// A way with at most one portal is dissolved. Its last
										// portal is broken only when no other way still holds it.
										portalWays.remove(removePortalWay);

										boolean removePrevious = true;

										for(List<Portal> removePortals2 : portalWays.values()) {

											if(removePortals2.contains(removePortal2)) {

												removePrevious = false;

											}

										}

										// Remove portal way
										if(removePrevious) {

											removeBlock2.breakNaturally();
											// Starts the search over from scratch, because the map
											// has just changed under the loops above.
											RemovePortalWay(block);
											return;

										}

									}

								}

							}

						}

					}

				} catch (Exception exception) {

					// Ignored; continue with the next portal way

				}

			}

		} catch (Exception exception) {

			return;

		}

	}

	/**
	 * Returns the portal after the one hit, wrapping to the first. With three portals, hitting
	 * index 2 sends the player to index 0. Returns null when the block belongs to no way.
	 */
	public static Location getPortalDestination(Block block) {

		int counter = 0;

		// An air block is treated as standing beside a portal, so a neighbouring portal block is
		// searched instead.
		if(block.getType() == Material.AIR) {

			for(BlockFace blockFace : BlockFacesPerpendicular) {

				if(block.getRelative(blockFace).getType() == Material.PORTAL) {

					block = block.getRelative(blockFace);
					break;

				}

			}

		}

		for(Integer thisPortalWay : portalWays.keySet()) {

			for(Portal boundPortal : portalWays.get(thisPortalWay)) {

				for(Block boundBlock : boundPortal.portalBlocks) {

					if(boundBlock.equals(block)) {

						counter = 0;

						for(Portal destinationPortal : portalWays.get(thisPortalWay)) {

							if(destinationPortal.equals(boundPortal)) {

								if(portalWays.get(thisPortalWay).size() > counter + 1) {

									return portalWays.get(thisPortalWay).get(counter + 1).location;

								} else {

									return portalWays.get(thisPortalWay).get(0).location;

								}

							}

							counter++;

						}

					}

				}

			}

		}

		return null;

	}

	// Is the given block part of a portal way with a positive id (completed)?
	public static boolean isFused(Block block) {

		for(BlockFace blockFace : BlockFacesPerpendicular) {

			if(block.getRelative(blockFace).getType().equals(Material.PORTAL)) {

				block = block.getRelative(blockFace);
				break;

			}

		}

		for(Integer thisPortalWay : portalWays.keySet()) {

			for(Portal boundPortal : portalWays.get(thisPortalWay)) {

				// Only positive ids count, because those ways are completed.
				if(thisPortalWay > 0) {

					for(Block boundBlock : boundPortal.portalBlocks) {

						if(boundBlock.equals(block)) {

							return true;

						}

					}

				}

			}

		}

		return false;

	}

	// Does block complete portal way?
	public static boolean doesCompletePortalWay(Block findPortal, Integer portalWayId) {

		for(Integer thisPortalWay : portalWays.keySet()) {

			for(Portal boundPortal : portalWays.get(thisPortalWay)) {

				for(Block boundBlock : boundPortal.portalBlocks) {

					// Check if Portal is part of portal way
					if(boundBlock.equals(findPortal)) {

						// Check if same portal (Complete portal way)
						if(thisPortalWay.equals(portalWayId)) {

							// Check if portal way has more than one portal
							if(portalWays.get(thisPortalWay).size() <= 1) {

								continue;

							} else {

								// Add portal unless it is the first or last one (Don't add it twice)
								if(!boundPortal.equals(portalWays.get(thisPortalWay).get(0)) && !boundPortal.equals(portalWays.get(thisPortalWay).get(portalWays.get(thisPortalWay).size() - 1))) {

									portalWays.get(thisPortalWay).add(boundPortal);

								}

								// Portal way completed
								portalWays.put(-1 * portalWayId, portalWays.get(portalWayId));
								// Returning straight after re-keying stops the keySet loop from
								// running over the changed map.
								portalWays.remove(portalWayId);

								return true;

							}

						} else {

							// Complete portal two different portal ways
							portalWays.get(portalWayId).add(boundPortal);
							portalWays.put(-1 * portalWayId, portalWays.get(portalWayId));
							portalWays.remove(portalWayId);

							return true;

						}

					}

				}

			}

		}

		return false;

	}

	// Translates ('§8§9§2§2§4') string (Invisible lore string id) into integer
	public static Integer idToInt(String idString) {

		return Integer.parseInt(idString.replace("§", ""));

	}

	// Translates integer to ('§8§9§2§2§4') string (Invisible lore string id)
	public static String intToId(Integer idInt) {

		String returnString = "";

		for(int i = 0; i < idInt.toString().length(); i++) {

			returnString = returnString + "§" + idInt.toString().charAt(i);

		}

		return returnString;

	}

	// Cancel portal way construction
	public static void CancelPortalWay(Integer portalWayId) {

		// portalWayId must be present, or get() returns null and the loop fails.
		for(Portal removePortal : portalWays.get(portalWayId)) {

			if(removePortal.portalBlocks.iterator().hasNext()) {

				removePortal.portalBlocks.iterator().next().breakNaturally();

			}

		}
		portalWays.remove(portalWayId);

	}

	// Saves the map
	static void Save() {

		Data data = new Data();

		HashMap<Integer, List<SerializedPortal>> serializedPortalWays = new HashMap<Integer, List<SerializedPortal>>();
		List<SerializedPortal> serializedPortals = new ArrayList<SerializedPortal>();

		for(Integer portalWay : portalWays.keySet()) {

			serializedPortals = new ArrayList<SerializedPortal>();

			for(Portal portal : portalWays.get(portalWay)) {

				serializedPortals.add(portal.Serialized());

			}

			serializedPortalWays.put(portalWay, serializedPortals);

		}

		data.latestPortalWay = latestPortalWay;
		data.serializedPortalWays = serializedPortalWays;

		try {

			// Overwrites the whole data file with JSON of the map and latestPortalWay. A failure
			// is only printed.
			fileWriter = new FileWriter(dataFile);
			fileWriter.write(gson.toJson(data));
			fileWriter.close();

		} catch (IOException e) {

			e.printStackTrace();

		}

	}

	// Loads the map
	void Load() {

		Data data = new Data();

		try {

			BufferedReader bufferedReader = new BufferedReader(new FileReader(dataFile));
			data = gson.fromJson(bufferedReader, Data.class);
			bufferedReader.close();

			latestPortalWay = data.latestPortalWay;

			List<Portal> portals = new ArrayList<Portal>();

			for(Integer portalWay : data.serializedPortalWays.keySet()) {

				portals = new ArrayList<Portal>();

				for(SerializedPortal serializedPortal : data.serializedPortalWays.get(portalWay)) {

					portals.add(Portal.Deserialized(serializedPortal.worldName, serializedPortal.x, serializedPortal.y, serializedPortal.z, serializedPortal.yaw));

				}

				// Loaded ways are added to the map without clearing it first.
				portalWays.put(portalWay, portals);

			}

		} catch (IOException e) {

			e.printStackTrace();

		}

	}

	// Configuration
	void Config() {

		// Configurations
		configFile = new File(this.getDataFolder(), "config.yml");
		defaultConfigFile = new File(this.getDataFolder(), "defaultConfig.yml");
		dataFile = new File(this.getDataFolder(), "data");
		// These defaults are written to defaultConfigFile every start, and to config.yml when it
		// does not exist.
		config.set("Drops from Redstone Ore", true);
		config.set("Drop chance 1 in every x blocks", 16);
		config.set("Craftable (recipe is one redstone)", false);
		config.set("Portals create Portalstone from Redstone", false);

		// Create directory
		if(!plugin.getDataFolder().exists()) {
			// The folder must exist before createNewFile can succeed.
			plugin.getDataFolder().mkdirs();
		}

		try {
			defaultConfigFile.createNewFile();
			config.save(defaultConfigFile);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Configuration existance check
		if(!configFile.exists()) {

			try {
				configFile.createNewFile();
				config.save(configFile);
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {

			try {
				config.load(configFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InvalidConfigurationException e) {
				e.printStackTrace();
			}

		}

		// Datafile existance check
		if(!dataFile.exists()) {

			try {
				dataFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Writes the current, possibly empty, map so the new file holds JSON for Load().
			Save();

		}

		// Configuration object
		configuration = new Configuration(
				config.getBoolean("Craftable (recipe is one redstone)", false),
				config.getBoolean("Drops from Redstone Ore", true),
				config.getBoolean("Portals create Portalstone from Redstone", false),
				config.getInt("Drop chance 1 in every x blocks", 16)
		);

	}

}
