// Stand-in for Bukkit's Chicken, a class here.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Chicken extends LivingEntity {

  public Chicken(World world, Location location) { super(EntityType.CHICKEN, world, location); }
}
