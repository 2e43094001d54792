// Stand-in for Bukkit's PluginCommand.
package org.bukkit.command;

public class PluginCommand extends Command {

  private CommandExecutor executor;

  public PluginCommand(String name) { super(name); }

  /**
   * Null until set, unlike Bukkit, which falls back to the owning plug-in.
   */
  public CommandExecutor getExecutor()                  { return executor; }
  public void            setExecutor(CommandExecutor e) { this.executor = e; }
}
