/*
 * Plugin entry point that loads settings from the config, wires the command executor and event
 * listener, and owns the shared map from chicken entity to its handler. The listener fills the map
 * on damage and removes entries on death, while a repeating synchronous task prunes stale ones.
 * All three reach the settings and the map through this instance's getters, and since the task is
 * synchronous it shares the main server thread with the event handlers.
 */
package org.galterex.chickens;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Chicken;
import org.bukkit.plugin.java.JavaPlugin;
import org.galterex.chickens.command.ChickenExecutor;
import org.galterex.chickens.listener.ChickenListener;
import org.galterex.chickens.task.ChickenTask;

public class ExplodingChickens extends JavaPlugin {

  private boolean enabled;
  private float damage;
  private boolean useFire;

  private boolean allowMobDeath;
  private boolean allowNaturalDeath;
  private String  permission;

  private Map<Chicken, ChickenHandler> chickens;
  private int task;

  @Override
  public void onEnable() {

    // Writes the bundled default config only when none exists, so the reads below find their keys
    // on first start.
    saveDefaultConfig();

    /* Load main settings. */
    enabled = getConfig().getBoolean("enabled", true);
    useFire = getConfig().getBoolean("fire", true);
    // Read as a double and narrowed to float because createExplosion takes a float power; defaults
    // to 8.
    damage  = (float) getConfig().getDouble("damage", 8);

    getCommand("chickens").setExecutor(new ChickenExecutor(this));
    getServer().getPluginManager().registerEvents(new ChickenListener(this), this);

    Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "Exploding Chickens has successfully been enabled!");
    Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "Get more fun stuff at "+ChatColor.AQUA+"http://www.plugins.example/");

    /* Load advanced stuff. */
    allowMobDeath     = getConfig().getBoolean("entitydeath", true);
    allowNaturalDeath = getConfig().getBoolean("naturaldeath", true);
    // With the flag on, players must hold galterex.chickens for their kills to explode; null means
    // explode skips the check.
    permission        = getConfig().getBoolean("permissable", false)  ? "galterex.chickens" : null;

    chickens = new HashMap<Chicken, ChickenHandler>();

    // First run after 20 ticks, then every 20 ticks; the returned id is kept so onDisable can
    // cancel it.
    task = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new ChickenTask(this), 20L, 20L);
  }

  @Override
  public void onDisable() {
    Bukkit.getScheduler().cancelTask(task);
    task = 0;
  }

  /* Simple getters and setters. */
  public boolean isThisEnabled() { return enabled; }
  /**
   * Only changes the in-memory config; the command executor calls saveConfig afterwards to persist
   * it.
   */
  public void setThisEnabled(boolean enabled) { this.enabled = enabled; getConfig().set("enabled", enabled); }

  public float getDamage()              { return damage; }
  public void  setDamage(float damage)  { this.damage = damage; }

  public boolean useFire()                    { return useFire; }
  public void    setUseFire(boolean useFire)  { this.useFire = useFire; }

  public Map<Chicken, ChickenHandler> getChickens() { return chickens; }
  public void setChickens(Map<Chicken, ChickenHandler> chickens) { this.chickens = chickens; }

  public boolean  isMobDeathAllowed()                 { return allowMobDeath; }
  public void     setMobDeathAllowed(boolean allow)   { this.allowMobDeath = allow; }

  public boolean  isNaturalDeathAllowed()                 { return allowNaturalDeath; }
  public void     setNaturalDeathAllowed(boolean allow)   { this.allowNaturalDeath = allow; }

  public String getPermission()               { return permission; }
  public void   setPermission(String perm)    { this.permission = perm; }

}
