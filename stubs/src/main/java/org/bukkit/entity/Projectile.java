// Stand-in for Bukkit's Projectile, a class here.
package org.bukkit.entity;

public class Projectile extends Entity {

  private final LivingEntity shooter;

  public Projectile(LivingEntity shooter) {
    super(EntityType.ARROW, null, null);
    this.shooter = shooter;
  }

  public LivingEntity getShooter() { return shooter; }
}
