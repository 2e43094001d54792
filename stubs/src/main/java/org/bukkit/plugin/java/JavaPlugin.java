// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {

  private File configFile;
  private FileConfiguration config;

  public void onEnable()  { }
  public void onDisable() { }

  public final void init(File dataFolder) { configFile = new File(dataFolder, "config.yml"); }

  public Server        getServer()             { return Bukkit.getServer(); }
  public PluginCommand getCommand(String name) { return getServer().getPluginCommand(name); }

  /**
   * Reads only the file, so there are no defaults from the jar, and a missing file throws.
   * Bukkit's getConfig gives an empty configuration instead.
   */
  public FileConfiguration getConfig() {
    try {
      if (config == null) { config = new FileConfiguration(configFile); }
      return config;
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public void saveConfig() {
    try {
      getConfig().save(configFile);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public void saveDefaultConfig() {
    if (configFile.exists()) { return; }
    configFile.getParentFile().mkdirs();
    try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
      Files.copy(in, configFile.toPath());
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
