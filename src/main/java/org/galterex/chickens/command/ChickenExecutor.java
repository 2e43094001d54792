/*
 * Handles the chickens command for senders with galterex.admin or operator status. No arguments
 * prints the version, a single enable or disable argument flips the plugin's enabled flag and
 * saves the config, and more arguments print usage.
 */
package org.galterex.chickens.command;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.galterex.chickens.ExplodingChickens;

public class ChickenExecutor implements CommandExecutor {
  private ExplodingChickens instance;

  public ChickenExecutor(ExplodingChickens instance) {
    this.instance = instance;
  }

  @Override
  public boolean onCommand(CommandSender sender, Command bCmd, String label, String[] args) {
    // Returning false for any other command name lets the server show that command's usage text.
    if (!bCmd.getName().equalsIgnoreCase("chickens")) { return false; }

    if (!sender.hasPermission("galterex.admin") && !sender.isOp()) {
      sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
      return true;
    }

    if (args.length == 0) {
      sender.sendMessage(ChatColor.YELLOW + "ExplodingChickens -" + ChatColor.GRAY + " v1.0");
      return true;
    } else if (args.length == 1) {
      if (args[0].equalsIgnoreCase("enable")) {

        // Rejects a redundant toggle so the config is not rewritten when nothing changes.
        if (instance.isThisEnabled()) {
          sender.sendMessage(ChatColor.RED + "ExplodingChickens is already enabled.");
          return true;
        }
        instance.setThisEnabled(true);
        sender.sendMessage(ChatColor.GREEN + "You have successfully enabled ExplodingChickens!");
        instance.saveConfig();
      }

      if (args[0].equalsIgnoreCase("disable")) {

        if (!instance.isThisEnabled()) {
          sender.sendMessage(ChatColor.RED + "ExplodingChickens is already disabled.");
          return true;
        }
        instance.setThisEnabled(false);
        sender.sendMessage(ChatColor.GREEN + "You have successfully disabled ExplodingChickens!");
        instance.saveConfig();
      }
      // Returned for any single argument, including one matching neither word, which gets no
      // reply.
      return true;
    } else {
      sender.sendMessage("Usage Error: /chickens [enable/disable]");
      return true;
    }
  }
}
