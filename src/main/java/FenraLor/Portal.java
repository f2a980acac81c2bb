package FenraLor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ConcurrentModificationException;
import java.util.HashSet;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

//methods for manipulating connected portal blocks, along with an entry location that should be used
public class Portal implements Serializable {
	/* Serialization Version UID */
	private static final long serialVersionUID = 4580303478046661666L;
	
	/* Connected Portal Blocks */
	public transient HashSet<Block> portalBlocks = new HashSet<>();
	/* Entry position and rotation */
	public transient Location location;
	
	/* Block count of the last search, used to stop the GetConnectedBlocks recursion */
	private int blockCount = 0;
	
	/**
	 * Creates a new Portal from the supplied block
	 * @param entry
	 */
	Portal(Block entry) {
		//setup containers and variables
		double x = 0;
		double z = 0;
		portalBlocks = new HashSet<>();
		blockCount = 0;
		location = entry.getLocation();
		// X and Z are replaced below by the block average; Y keeps the entry block's height as the
		// starting minimum.
		location.setX(0);//set real X and Z to 0 for now
		location.setZ(0);
		portalBlocks.add(entry);//add supplied block to Connected Portal Blocks
		
		// Fills portalBlocks with every PORTAL block reachable from the entry through the faces
		// given by BlockFacesVertical.
		GetConnectedBlocks();
		
		// Blocks at x 10 and 11 give an entry X of 10.5, centred between them.
		for(Block block : portalBlocks) {//average X and Z value to establish an entry position
			x += block.getLocation().getX();
			z += block.getLocation().getZ();
		}
		x /= portalBlocks.size();
		location.setX(x);
		z /= portalBlocks.size();
		location.setZ(z);
		
		// The lowest Y among the blocks, so the entry stands on the portal's bottom row.
		for(Block block : portalBlocks) {//find floor of portal for Y value
			if (block.getLocation().getY() < location.getY()) {
				location.setY(block.getLocation().getY());
			}
		}
	}
	
	/* Recursively searches all connected portalways for connected blocks */
	void GetConnectedBlocks() {
		// Stops the mutual recursion with CheckFaces once a full pass adds no blocks.
		if (portalBlocks.size() > blockCount) {//check if any blocks where found
			blockCount = portalBlocks.size();//record current block count locally
			try {
				for (Block block : this.portalBlocks) {
					CheckFaces(block);//check the faces of the current block block
				}
			} catch (ConcurrentModificationException e) {
				// A nested call already rescanned the grown set, and the deepest call completes a
				// full pass with nothing new, so leaving this loop loses no blocks.
				return;//if found blocks cannot be eddited ignore; we will find it again later
			}
		}
	}
	
	/* checks the faces of proviced block for portal and adds them, if added will call GetConnectedBlocks() to ensure any new blocks connections are checked */
	void CheckFaces(Block bloc) {
 		// Adding to portalBlocks here grows the set the caller is iterating.
 		for (BlockFace face : FenraLor_2.BlockFacesVertical(bloc)) {//check all faces of the bloc
 			if (bloc.getRelative(face).getType() == Material.PORTAL) {//if that face is a portal block
 				portalBlocks.add(bloc.getRelative(face));//add that portal block to connected portal blocks
 			}
 		}
 		// blockCount is the size when the current pass began, so any growth starts a new full
 		// pass.
 		if (portalBlocks.size() > blockCount) {//call GetConnectedBlocks() if we found any new blocks
 			GetConnectedBlocks();
 		}
 	}
	
	/**
	 * Reconstructs a Potal from a Serialized Portal, given home world's name
	 * @param world Name of world, as String
	 * @return Portal
	 */
	public static Portal Deserialized(String world, int x, int y, int z, float yaw) {
		// The world must be loaded, because the block set is searched again from x, y, z.
		Portal deserialized = new Portal(FenraLor_2.plugin.getServer().getWorld(world).getBlockAt(x, y, z));
		deserialized.location.setYaw(yaw);
		return deserialized;
	}
	
	/**
	 * Creates a tempoary yet persistable version of this potral
	 * @return SerializedPortal
	 */
	public SerializedPortal Serialized() {
		SerializedPortal serialized = new SerializedPortal();
		// Needs at least one block. The floored entry location is stored, not a block, and
		// Deserialized rebuilds the blocks by searching from it.
		serialized.worldName = portalBlocks.iterator().next().getWorld().getName();
		serialized.x = location.getBlockX();
		serialized.y = location.getBlockY();
		serialized.z = location.getBlockZ();
		serialized.yaw = location.getYaw();
		return serialized;
	}
	
	/** 
	 * Serializable object writing method
	 * @param stream
	 * @throws IOException
	 */
	private void writeObject(ObjectOutputStream stream) throws IOException {
		stream.defaultWriteObject();
		// Saves one block's position, not the whole set; readObject searches the world again from
		// it. Write order is world, x, y, z, yaw.
		stream.writeUTF(portalBlocks.iterator().next().getWorld().getName());
		stream.writeInt(portalBlocks.iterator().next().getLocation().getBlockX());
		stream.writeInt(portalBlocks.iterator().next().getLocation().getBlockY());
		stream.writeInt(portalBlocks.iterator().next().getLocation().getBlockZ());
		stream.writeFloat(location.getYaw());
	}
	
	/**
	 * Serializble object reading method 
	 * @param stream
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void readObject(ObjectInputStream stream) throws IOException,ClassNotFoundException {
		stream.defaultReadObject();
		// Reads must match writeObject's order. Arguments evaluate left to right, so the three
		// readInt calls come out as x, y, z.
		Portal reconstruct = new Portal(Bukkit.getServer().getWorld(stream.readUTF()).getBlockAt(stream.readInt(), stream.readInt(), stream.readInt()));
		location = reconstruct.location;
		location.setYaw(stream.readFloat());
		portalBlocks = reconstruct.portalBlocks;
	}
}
