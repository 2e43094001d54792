// Stand-in for Bukkit's World: prints what would happen in the game.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World {

  public void dropItemNaturally(Location location, ItemStack item) {
    Bukkit.getServer().sendMessage("Dropped " + item + " at " + location);
  }

  public void createExplosion(Location location, float power, boolean fire) {
    Bukkit.getServer().sendMessage("Explosion at " + location + ", power " + power + ", fire " + fire);
  }
}
