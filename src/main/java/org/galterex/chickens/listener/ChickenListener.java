/*
 * Bridges server events to the per-chicken handlers. While the plugin is enabled, each
 * non-cancelled damage event on a chicken fetches or creates its handler and records the hit with
 * the living damager, if any. A chicken's death explodes and removes its handler only if it was
 * damaged earlier and not yet pruned by the periodic task.
 */
package org.galterex.chickens.listener;

import org.bukkit.entity.Chicken;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.galterex.chickens.ChickenHandler;
import org.galterex.chickens.ExplodingChickens;

public class ChickenListener implements Listener {

  private ExplodingChickens instance;

  public ChickenListener(ExplodingChickens instance) {
    this.instance = instance;
  }

  @EventHandler
  public void onEntityDamage(EntityDamageEvent event) {

    if (event.isCancelled()) { return; }

    if (!instance.isThisEnabled()) { return; }

    if (!(event.getEntity() instanceof Chicken)) { return; }

    Chicken chicken = (Chicken) event.getEntity();

    ChickenHandler handler = getChicken(chicken);

    if (event instanceof EntityDamageByEntityEvent) {

      EntityDamageByEntityEvent other = (EntityDamageByEntityEvent) event;
      // Kept as Object since the shooter below may not be a LivingEntity; any non-living damager
      // is passed as null, which leaves earlier credit intact.
      Object damager = other.getDamager();

      /* Credit projectile damage to whoever shot it. */
      if (other.getDamager() instanceof Projectile) {
        Projectile p = (Projectile) other.getDamager();
        damager = p.getShooter();
      }

      handler.damage(damager instanceof LivingEntity ? (LivingEntity) damager : null, event.getDamage());

    } else {
      handler.damage(event.getDamage());
    }
  }

  @EventHandler
  public void onEntityDeath(EntityDeathEvent event) {

    if (!instance.isThisEnabled()) { return; }

    if (event.getEntity().getType() != EntityType.CHICKEN) { return; }

    Chicken chicken = (Chicken) event.getEntity();

    // Untracked chickens die normally; the entry is removed after explode so the map stops holding
    // the dead entity.
    if (instance.getChickens().containsKey(chicken)) {
      ChickenHandler handler = instance.getChickens().get(chicken);
      handler.explode();
      instance.getChickens().remove(chicken);
    }
  }

  /**
   * Registers a handler with no attacker on first hit, so that hit's damage call decides who gets
   * credit.
   */
  public ChickenHandler getChicken(Chicken chicken) {

    ChickenHandler handler = instance.getChickens().get(chicken);

    if (handler == null) {
      instance.getChickens().put(chicken, new ChickenHandler(instance, chicken));
    }

    return instance.getChickens().get(chicken);
  }
}
