// Stand-in for Bukkit's LivingEntity, a class here.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class LivingEntity extends Entity {

  public LivingEntity(EntityType type, World world, Location location) { super(type, world, location); }
}
