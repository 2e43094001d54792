/*
 * Tracks one damaged chicken: which living entity gets credit for it and whether it may explode
 * when it dies. The listener calls damage on each hit, which resets the timer, moves credit only
 * on a harder hit, and drops a feather; on death it calls explode, which checks the plugin's
 * permission and death settings against the credited attacker. The periodic task reads the timer
 * to decide when to forget this handler.
 */
package org.galterex.chickens;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.galterex.chickens.util.Timer;

public class ChickenHandler {

  private ExplodingChickens instance;
  private Chicken chicken;
  private LivingEntity attacker;
  private double lastDamage;
  /**
   * Created with 60000L; the periodic task drops this handler once isRunning reports false, and
   * each damage call resets it.
   */
  private Timer timer;

  public ChickenHandler(ExplodingChickens instance, Chicken chicken) {
    this(instance, chicken, null);
  }

  public ChickenHandler(ExplodingChickens instance, Chicken chicken, LivingEntity attacker) {
    this.instance = instance;
    this.chicken = chicken;
    this.attacker = attacker;
    this.lastDamage = 0;
    this.timer = new Timer(60000L);
  }

  /**
   * Passes the current attacker, so credit cannot move and only lastDamage changes.
   */
  public void damage(double damage) {
    this.damage(attacker, damage);
  }

  public void damage(LivingEntity entity, double damage) {
    /* Reset timer and assign proper attacker. */
    timer.reset();
    // Example: hits of 3 then 2 keep the first striker, and a later hit of 4 from any living
    // entity takes credit. A null entity never clears credit, yet lastDamage is still overwritten
    // below.
    if (damage > lastDamage && entity != null) {
      this.attacker = entity;
    }
    this.lastDamage = damage;

    /* Drop feathers. */
    chicken.getWorld().dropItemNaturally(chicken.getLocation(), new ItemStack(Material.FEATHER));
  }

  public void explode() {
    this.explode(chicken.getLocation(), instance.getDamage(), instance.useFire());
  }

  public void explode(Location location, float damage, boolean fire) {

    /* Stop chicken explosion if the attacker is a mob but it's disabled. */
    if (attacker != null) {

      if (attacker instanceof Player) {
        Player player = (Player) attacker;

        if (instance.getPermission() != null) {
          if (!player.hasPermission(instance.getPermission())) { return; }
        }

        player.sendMessage("Chicken go boom!");

      } else {
        if (!instance.isMobDeathAllowed()) { return; }
      }

    } else {
      if (!instance.isNaturalDeathAllowed()) { return; }
    }

    /* If everything passes, make a giant explosion. */
    chicken.getWorld().createExplosion(location, damage, fire);
  }



  public Chicken  getChicken()                        { return chicken; }
  public void     setChicken( Chicken chicken)        { this.chicken = chicken; }

  public LivingEntity getAttacker()                   { return attacker; }
  public void         setAttacker(LivingEntity entity){ this.attacker = entity; }

  public Timer  getTimer()                            { return timer; }
  public void   setTimer(long time)                   { setTimer(new Timer(time)); }
  public void   setTimer(Timer timer)                 { this.timer = timer; }
}
