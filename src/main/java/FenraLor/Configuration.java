package FenraLor;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ShapelessRecipe;

//config
public class Configuration {
	/** Should redstone be craftable to fenralor? */
	boolean craftable;
	/** Should portalstone be drop when redstone ore, is mined? */
	boolean drops;
	/** Can redstone, thrown into a previously bound portal be converted into a portalstone? */
	boolean fromRedstone;
	/** Recipie for redstone -> portalstone */
	ShapelessRecipe recipe;
	/** Redstone ore drop chance, as a fraction (1 / configured value) */
	double dropChance;

	Configuration(boolean crafting, boolean drop, boolean bind, int DropChance) {
		craftable = crafting;
		drops = drop;
		fromRedstone = bind;
		// Stored as a probability, so a configured 1000 gives 0.001, or one drop per thousand ores
		// on average.
		dropChance = 1 /(double) DropChance;
		if (craftable) {
			// The plugin must already be set, because the recipe key and the server both come from
			// it.
			recipe = new ShapelessRecipe(new NamespacedKey(FenraLor_2.plugin, "Portalstone"), new PortalStone(1));
			recipe.addIngredient(Material.REDSTONE);
			FenraLor_2.plugin.getServer().addRecipe(recipe);
		}
	}
}
