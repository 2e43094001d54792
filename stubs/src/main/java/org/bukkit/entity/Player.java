// Stand-in for Bukkit's Player, a class here.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Player extends LivingEntity implements CommandSender {

  private final String name;
  private final Set<String> permissions = new HashSet<>();

  public Player(String name) {
    super(EntityType.PLAYER, null, null);
    this.name = name;
  }

  public void addPermission(String permission) { permissions.add(permission); }

  @Override
  public boolean hasPermission(String permission) { return permissions.contains(permission); }

  /**
   * Always false here; in Bukkit this reports the player's operator status.
   */
  @Override
  public boolean isOp() { return false; }

  @Override
  public void sendMessage(String message) { Bukkit.getServer().sendMessage(name + ": " + message); }
}
