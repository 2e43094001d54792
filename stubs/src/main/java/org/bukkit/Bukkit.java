// Stand-in for Bukkit's Bukkit: the one server is also the scheduler.
package org.bukkit;

public final class Bukkit {

  static Server server;

  public static Server getServer()    { return server; }
  public static Server getScheduler() { return server; }
}
