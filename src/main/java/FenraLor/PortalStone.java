/*
 * Builds redstone item stacks named Portalstone and binds a stack to a portal. Lore entry 1 holds
 * the stone's state. It is a single space while the stone is unbound. Once bound, it holds the
 * portal-way id that BindPortalStone uses as the key into FenraLor_2.portalWays.
 */
package FenraLor;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PortalStone extends ItemStack {
	public PortalStone() {
		super(Material.REDSTONE);
		
		ItemMeta m = this.getItemMeta();
		m.setLocalizedName("Portalstone");
		
		// Entry 1 must stay the single space, since BindPortalStone and the listener test it to
		// tell an unbound stone from a bound one.
		List<String> lore = new ArrayList<String>();
		lore.add(ChatColor.RESET + "An Unbound Portalstone.");
		lore.add(" ");
		lore.add(ChatColor.RESET + "Throw this into a nether portal to");
		lore.add(ChatColor.RESET + "bind that portal to the Portalstone.");
		lore.add(" ");
		lore.add(ChatColor.RESET + "The Portalstone can then be used to");
		lore.add(ChatColor.RESET + "create portal path ways between portals.");
		
		m.setLore(lore);
		this.setItemMeta(m);
	}
	
	public PortalStone(int amount) {
		super(Material.REDSTONE);
		
		ItemMeta m = this.getItemMeta();
		m.setLocalizedName("Portalstone");
		
		List<String> lore = new ArrayList<String>();
		lore.add(ChatColor.RESET + "An Unbound Portalstone.");
		lore.add(" ");
		lore.add(ChatColor.RESET + "Throw this into a nether portal to");
		lore.add(ChatColor.RESET + "bind that portal to the Portalstone.");
		lore.add(" ");
		lore.add(ChatColor.RESET + "The Portalstone can then be used to");
		lore.add(ChatColor.RESET + "create portal path ways between portals.");
		
		m.setLore(lore);
		this.setItemMeta(m);
		
		// The amount is set after the meta, so the whole stack shares the same name and lore.
		this.setAmount(amount);
	}
	
	//configures supplied ItemStack to a PortalStone
	public static void BindPortalStone(Portal portal, ItemStack stone) {
		ItemMeta m = stone.getItemMeta();
		m.setLocalizedName("Portalstone");
		
		List<String> lore = new ArrayList<String>();
		lore.add(ChatColor.RESET + "A bound Portalstone.");
		
		String id = "";
		id += stone.getItemMeta().getLore().get(1);
		
		// For an unbound stone, this opens a new portal way under the current counter and then
		// advances the counter; for example, latestPortalWay 3 gives key 3 and leaves the counter
		// at 4.
		if (id.startsWith(" ")) {//id undefined
			List<Portal> newPortalWay = new LinkedList<Portal>();
			newPortalWay.add(portal);
			
			FenraLor_2.portalWays.put(FenraLor_2.latestPortalWay, newPortalWay);
			
			// The new lore holds one line at this point, so index 1 appends the id right after it.
			lore.add(1, FenraLor_2.intToId(FenraLor_2.latestPortalWay));//add id to line 1
			++FenraLor_2.latestPortalWay;
		} else {//id defined
			// For a bound stone, the id is kept and the portal is appended to that id's list,
			// which is created first if the map has no entry for it.
			lore.add(1, id);//reseat id in lore
			if (FenraLor_2.portalWays.containsKey(FenraLor_2.idToInt(id))) {//if id exists in HashMap portalWays, add potal to list
				FenraLor_2.portalWays.get(FenraLor_2.idToInt(id)).add(portal);
			} else {//id not yet in portalWays
				FenraLor_2.portalWays.put(FenraLor_2.idToInt(id), new ArrayList<Portal>());//add empty list to corrisponding location in HashMap
				FenraLor_2.portalWays.get(FenraLor_2.idToInt(id)).add(portal);
			}
		}
		
		// The count looks up the id again through lore entry 1, so it must come after the id is
		// inserted; a brand-new way shows "Bound Portals: 1".
		lore.add(ChatColor.RESET + "Bound Portals: " + FenraLor_2.portalWays.get(FenraLor_2.idToInt(lore.get(1))).size());
		lore.add(" ");
		lore.add(ChatColor.RESET + "Throw this into an unbound portal");
		lore.add(ChatColor.RESET + "to continue binding portals to");
		lore.add(ChatColor.RESET + "this Portalstone.");
		lore.add(" ");
		lore.add(ChatColor.RESET + "Throwing this into any previously");
		lore.add(ChatColor.RESET + "bound portal will fuse the portals");
		lore.add(ChatColor.RESET + "together in a portal path way.");
		lore.add(ChatColor.RESET + "Any entity may traverse the portal ways.");
		
		
		m.setLore(lore);
		
		stone.setItemMeta(m);
	}
}
