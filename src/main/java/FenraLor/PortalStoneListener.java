package FenraLor;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityPortalEvent;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.world.WorldSaveEvent;

/**
 * Event handlers for Fenralor; all portal-way state is read and changed through
 * FenraLor_2's static members.
 */
public final class PortalStoneListener implements Listener {
	
	//controls delays among events, as well as prevents overlapping file writes
	static boolean saveDelay = false;
	
	/**
	 * At most one save runs at a time, and saves start at least thirty seconds apart, because the
	 * flag clears only after the task's sleep.
	 */
	@EventHandler//check for save delay, and if not save
	public void onWorldSave(WorldSaveEvent e) {
		if(saveDelay == false) {//if the save delay is off start a new save
			saveDelay = true;//switch the save delay on
			FenraLor_2.plugin.getServer().getScheduler().runTaskAsynchronously(FenraLor_2.plugin, new Runnable() {//start up the thread
	            @Override
	            public void run() {//saving and delay
	                FenraLor_2.Save();//save
	                try {
						TimeUnit.SECONDS.sleep(30);//wait for thirty seconds
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
	                saveDelay = false;//turn off save delay
	            }
	        });
		}
	}
	
	@EventHandler //renders portal stone glowing
	public void onItemSpawn(ItemSpawnEvent spawn) {
		String name = "";
		// Only dropped items carry an ItemStack; for other entities name stays empty and the
		// prefix test fails.
		if (spawn.getEntityType().getEntityClass() == Item.class) {
			name += spawn.getEntity().getItemStack().getItemMeta().getLocalizedName();
		}
		if (name.startsWith("Portalstone")) {
			spawn.getEntity().setGlowing(true);
		}
	}
	
	@EventHandler //disable placement of fenralor
	public void onBlockPlace(BlockPlaceEvent place) {
		// Meta is checked first, so an item without meta is never treated as a Portalstone.
		if(place.getItemInHand().hasItemMeta()) {//if the item in hand has meta data
			String name = "";
			name += place.getItemInHand().getItemMeta().getLocalizedName();
			if(name.startsWith("Portalstone")) {//and is a portalstone
				place.setCancelled(true);
			}
		}
	}
	
	@EventHandler //moves players from inside portal ways
	public void onPlayerPortal(PlayerPortalEvent portal) {
		if (portal.getCause() == PlayerTeleportEvent.TeleportCause.NETHER_PORTAL) {
			// Fused ways replace the dimension change with a teleport inside the way.
			if (FenraLor_2.isFused(portal.getFrom().getBlock())) {//if the entity is within a complete portal way
				portal.setCancelled(true);//cancel the event
				portal.getPlayer().teleport(FenraLor_2.getPortalDestination(portal.getFrom().getBlock()), PlayerTeleportEvent.TeleportCause.PLUGIN);//move the entity to a random portal in the path way
			} else if (FenraLor_2.isBound(portal.getFrom().getBlock())) {//if the entity is within a portal way
				//disable entry
				portal.setCancelled(true);
				// 100 ticks is five seconds, keeping the event from refiring while the player is
				// pushed back.
				portal.getPlayer().setPortalCooldown(100);
				portal.getPlayer().getWorld().playSound(portal.getFrom(), Sound.BLOCK_ANVIL_PLACE, 1, 1);
				// Reversing velocity ten times over throws the player back out of the portal.
				portal.getPlayer().setVelocity(portal.getPlayer().getVelocity().multiply(-10));
			} else if (FenraLor_2.isBound(portal.getTo().getBlock())) {
				//disable entry
				portal.setCancelled(true);
				portal.getPlayer().setPortalCooldown(100);
				portal.getPlayer().getWorld().playSound(portal.getFrom(), Sound.BLOCK_ANVIL_PLACE, 1, 1);
				portal.getPlayer().setVelocity(portal.getPlayer().getVelocity().multiply(-10));
				// Breaks only the first PORTAL block found beside the source position.
				for (BlockFace face : FenraLor_2.BlockFacesPerpendicular) {
					if (portal.getFrom().getBlock().getRelative(face).getType().equals(Material.PORTAL)) {
						portal.getFrom().getBlock().getRelative(face).breakNaturally(null);
						break;
					}
				}
			}
		}
	}
	
	@EventHandler //fuses and binds portals to fenralor
	public void onEntityPortal(EntityPortalEvent portal) {
		// name ends as exactly "Portalstone" and id as " " (unbound) or the stone's id; both stay
		// empty for other entities.
		String name = "";
		String id = "";
		if(portal.getEntityType().getEntityClass().equals(Item.class)) {
			name += ((Item) portal.getEntity()).getItemStack().getItemMeta().getLocalizedName();
			if (name.startsWith("Portalstone")) {
				name = "Portalstone";
				id += ((Item) portal.getEntity()).getItemStack().getItemMeta().getLore().get(1);
				if (id.startsWith(" ")) {
					id = " ";
				}
			}
		}
		if (FenraLor_2.isFused(portal.getFrom().getBlock())) {//if the entity is within a complete portal way
			portal.setCancelled(true);
			portal.getEntity().setPortalCooldown(100);
			// == compares references. This holds because name and id were set to these same
			// literals above, while a real id is a different string.
			if(portal.getEntityType().getEntityClass().equals(Item.class) && name == "Portalstone" && id != " ") {
				//only the first portal bound to the stone is checked
				Portal firstPortal = FenraLor_2.portalWays.get(FenraLor_2.idToInt(((Item) portal.getEntity()).getItemStack().getItemMeta().getLore().get(1))).get(0);
				boolean boundToStone = false;
				for (Block block : firstPortal.portalBlocks) {
					if(block.equals(portal.getFrom().getBlock())) {
						boundToStone = true;
						break;
					}
				}
				// Bounced back if the stone already owns this way's first portal.
				if (boundToStone) {//if the portal way is bound to the supplied stone
					portal.getEntity().getWorld().spawnParticle(Particle.REDSTONE, portal.getFrom(), 11, 1, 1, 1);
			        portal.getEntity().getWorld().playSound(portal.getFrom(), Sound.BLOCK_ANVIL_PLACE, 1, 1);
					portal.getEntity().setVelocity(portal.getEntity().getVelocity().multiply(-1));
					portal.getEntity().setGlowing(true);
				} else if(FenraLor_2.doesCompletePortalWay(portal.getFrom().getBlock(), FenraLor_2.idToInt(id))) {//if the supplied stone completes this portal way by binding all portals to it
					portal.setCancelled(true);
					portal.getEntity().getWorld().spawnParticle(Particle.FALLING_DUST, portal.getFrom(), 11, 1, 1, 1);
					portal.getEntity().getWorld().playSound(portal.getFrom(), Sound.BLOCK_END_PORTAL_SPAWN, 1, 1);
					portal.getEntity().remove();
				} else {//if there it is a completable portal way, but it is bound to a different stone teleport the initiating entity into the portal way
					// Any other stone is moved through the way like an ordinary entity.
					portal.getEntity().teleport(FenraLor_2.getPortalDestination(portal.getFrom().getBlock()), PlayerTeleportEvent.TeleportCause.PLUGIN);
				}
			} else {
				portal.getEntity().teleport(FenraLor_2.getPortalDestination(portal.getFrom().getBlock()), PlayerTeleportEvent.TeleportCause.PLUGIN);//move the entity to a random portal in the path way
			}
			return;
		} else if (FenraLor_2.isBound(portal.getFrom().getBlock())) {//if the entity is within a partially completed portal way
			//check if the entity is a portalstone that completes this portal way
			portal.setCancelled(true);
			portal.getEntity().setPortalCooldown(100);
			// Only a stone with an id can complete a way; anything else bounces off.
			if (name == "Portalstone" && id != " " && FenraLor_2.doesCompletePortalWay(portal.getFrom().getBlock(), FenraLor_2.idToInt(id))) {
				portal.setCancelled(true);
				portal.getEntity().setPortalCooldown(100);
				portal.getEntity().getWorld().spawnParticle(Particle.FALLING_DUST, portal.getFrom(), 11, 1, 1, 1);
		        portal.getEntity().getWorld().playSound(portal.getFrom(), Sound.BLOCK_END_PORTAL_SPAWN, 1, 1);
				portal.getEntity().remove();
			} else {//if not disable entry
				portal.setCancelled(true);
				portal.getEntity().setPortalCooldown(100);
				portal.getEntity().getWorld().playSound(portal.getFrom(), Sound.BLOCK_ANVIL_PLACE, 1, 1);
				portal.getEntity().setVelocity(portal.getEntity().getVelocity().multiply(-1));
			}
			return;
		} else if (portal.getEntityType().getEntityClass() == Item.class && ((Item) portal.getEntity()).getItemStack().getType().equals(Material.REDSTONE)) {//if the item is redstone
			if (name == "Portalstone") {//if redstone is already a portalstone
				portal.setCancelled(true);
				Portal newPortal = new Portal(portal.getFrom().getBlock());
				//orient the entry location against the direction the stone was thrown
				newPortal.location.setDirection(portal.getEntity().getVelocity().multiply(-1).normalize());
				// Pitch 0 keeps the arrival view level whatever arc the stone flew.
				newPortal.location.setPitch(0);
				//lock the portal for a period of 100 ticks
				portal.setCancelled(true);
				portal.getEntity().setPortalCooldown(100);
				//bind the portalstone to the new portal
				PortalStone.BindPortalStone(newPortal, ((Item) portal.getEntity()).getItemStack());
				// Only one stone of a stack is bound; the rest is dropped as a fresh unbound
				// stack.
				if(((Item) portal.getEntity()).getItemStack().getAmount() > 1) {
					// A stack of 5 keeps 1 bound and drops 4 unbound.
					int remaining = ((Item) portal.getEntity()).getItemStack().getAmount() - 1;
					((Item) portal.getEntity()).getItemStack().setAmount(1);
					Item stack = portal.getEntity().getWorld().dropItem(portal.getFrom(), new PortalStone());
					stack.getItemStack().setAmount(remaining);
				}
		        portal.getEntity().getWorld().spawnParticle(Particle.REDSTONE, portal.getFrom(), 11, 1, 1, 1);
		        portal.getEntity().getWorld().playSound(portal.getFrom(), Sound.ENTITY_ENDERMEN_TELEPORT, 1, 1);
		        portal.getEntity().setGlowing(true);
		        portal.getEntity().setVelocity(portal.getEntity().getVelocity().multiply(-1));
		        return;
			} else if (!((Item) portal.getEntity()).getItemStack().hasItemMeta()) {//if redstone is vanilla redstone
				// When fromRedstone is off, plain redstone falls through to the destination check
				// below.
				if (FenraLor_2.configuration.fromRedstone) {
					portal.setCancelled(true);
					portal.getEntity().setPortalCooldown(100);
					portal.getEntity().getWorld().spawnParticle(Particle.REDSTONE, portal.getFrom(), 11, 1, 1, 1);
	    	        portal.getEntity().getWorld().playSound(portal.getFrom(), Sound.ENTITY_ENDERMEN_TELEPORT, 1, 1);
	    	        ((Item) portal.getEntity()).setItemStack(new PortalStone(((Item) portal.getEntity()).getItemStack().getAmount()));
	    	        portal.getEntity().setGlowing(true);
	    	        portal.getEntity().setVelocity(portal.getEntity().getVelocity().multiply(-1));
	    	        return;
				}
			}
		}
		// Every entity not handled above ends here, including plain redstone when conversion is
		// off.
		if (FenraLor_2.isBound(portal.getTo().getBlock())) {//if the destination portal is bound
			//disable entry
			portal.setCancelled(true);
			portal.getEntity().setPortalCooldown(100);
	        portal.getEntity().getWorld().playSound(portal.getFrom(), Sound.BLOCK_ANVIL_PLACE, 1, 1);
	        portal.getEntity().setVelocity(portal.getEntity().getVelocity().multiply(-1));
	        for (BlockFace face : FenraLor_2.BlockFacesPerpendicular) {
	        	if (portal.getFrom().getBlock().getRelative(face).getType().equals(Material.PORTAL)) {
	        		portal.getFrom().getBlock().getRelative(face).breakNaturally(null);
	        		break;
	        	}
			}
		}
	}
	
	@EventHandler //removes portal way on contained block break
	public void onBlockBreak(BlockBreakEvent dig) {
		// Breaking a bound portal block, or a frame obsidian next to one, removes its whole way.
		if(dig.getBlock().getType() == Material.PORTAL) {
			if(FenraLor_2.isBound(dig.getBlock())) {
				FenraLor_2.RemovePortalWay(dig.getBlock());
			}
		} else if(dig.getBlock().getType() == Material.OBSIDIAN) {
			for(BlockFace face : FenraLor_2.BlockFacesPerpendicular) {
				if(dig.getBlock().getRelative(face).getType() == Material.PORTAL) {
					if(FenraLor_2.isBound(dig.getBlock().getRelative(face))) {
						FenraLor_2.RemovePortalWay(dig.getBlock().getRelative(face));
					}
				}
			}
		}
		// Not an else-if, so the ore drop is rolled whatever the portal checks found.
		if (FenraLor_2.configuration.drops && dig.getBlock().getType().equals(Material.REDSTONE_ORE)) {
			Random ran = new Random();
			int check = ran.nextInt(100000);
			// With dropChance 0.001 this passes for check 0 to 99, which is 100 of the 100000
			// values.
			if (check < (FenraLor_2.configuration.dropChance * 100000)) {
				dig.getBlock().getWorld().dropItem(dig.getBlock().getLocation(), new PortalStone());
			}
		}
	}
}
