// Stand-in for a Bukkit server: loads one plug-in and runs console lines as its commands and events.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server implements CommandSender {

  // The one main thread.
  private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor();
  private final World world = new World();
  private final List<Chicken> chickens = new ArrayList<>();
  private final Map<String, Player> players = new HashMap<>();
  private final Map<String, PluginCommand> commands = new HashMap<>();
  private final List<Listener> listeners = new ArrayList<>();
  private final List<Future<?>> tasks = new ArrayList<>();
  private final PrintStream out;
  private JavaPlugin plugin;

  public Server(PrintStream out) {
    this.out = out;
    Bukkit.server = this;
  }

  public Server        getConsoleSender()            { return this; }
  /**
   * Returns the server itself, with only registerEvents, instead of a separate plugin manager.
   */
  public Server        getPluginManager()            { return this; }
  public PluginCommand getPluginCommand(String name) { return commands.get(name); }

  public boolean hasPermission(String permission) { return true; }
  public boolean isOp()                           { return true; }
  public void    sendMessage(String message)      { out.println(message); }

  public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }

  // A task's id is its place in tasks, from 1.
  public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
    // A tick is fixed at 50 ms here, and the task runs on the single executor thread.
    tasks.add(main.scheduleAtFixedRate(task, delay * 50, period * 50, TimeUnit.MILLISECONDS));
    return tasks.size();
  }

  public void cancelTask(int id) {
    if (id > 0 && id <= tasks.size()) { tasks.get(id - 1).cancel(false); }
  }

  public void callEvent(Object event) throws ReflectiveOperationException {
    for (Listener listener : listeners) {
      for (Method method : listener.getClass().getMethods()) {
        // Handlers run in getMethods order with no priorities, and cancelled events still reach
        // them. Bukkit orders handlers by priority and honours ignoreCancelled.
        if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
          method.invoke(listener, event);
        }
      }
    }
  }

  public JavaPlugin load(ClassLoader loader, File folder) throws Exception {
    Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
    plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
    plugin.init(new File(folder, (String) description.get("name")));
    for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
      commands.put((String) name, new PluginCommand((String) name));
    }
    run(Executors.callable(plugin::onEnable));
    return plugin;
  }

  public <T> T run(Callable<T> task) throws InterruptedException, ExecutionException { return main.submit(task).get(); }

  // False once the line was stop.
  public boolean console(String line) throws InterruptedException {
    try {
      return run(() -> line(line.trim().split(" +")));
    } catch (ExecutionException e) {
      out.println("Error: " + e.getCause());
      return true;
    }
  }

  private boolean line(String[] words) throws ReflectiveOperationException {
    CommandSender sender = this;
    if (words[0].endsWith(":")) {
      sender = player(words[0].substring(0, words[0].length() - 1));
      words = Arrays.copyOfRange(words, 1, words.length);
    }
    PluginCommand command = commands.get(words[0]);
    if (command != null) {
      command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
      return true;
    }
    switch (words[0]) {
      case "spawn" -> {
        chickens.add(new Chicken(world, new Location(chickens.size(), 64, 0)));
        out.println("Chicken " + chickens.size());
      }
      case "hit" -> {
        double damage = Double.parseDouble(words[3]);
        callEvent(words[2].equals("none") ? new EntityDamageEvent(chicken(words[1]), damage)
            : new EntityDamageByEntityEvent(damager(words[2]), chicken(words[1]), damage));
      }
      case "kill" -> callEvent(new EntityDeathEvent(chicken(words[1])));
      case "perm" -> player(words[1]).addPermission(words[2]);
      case "stop" -> {
        // Only onDisable is called. Bukkit also cancels the plug-in's tasks and unregisters its
        // listeners on disable.
        plugin.onDisable();
        return false;
      }
      default -> out.println("Unknown line: " + String.join(" ", words));
    }
    return true;
  }

  private Chicken chicken(String number) { return chickens.get(Integer.parseInt(number) - 1); }
  private Player  player(String name)    { return players.computeIfAbsent(name, Player::new); }

  private Entity damager(String by) {
    if (by.equals("zombie")) { return new LivingEntity(EntityType.ZOMBIE, world, null); }
    return by.startsWith("arrow:") ? new Projectile(player(by.substring(6))) : player(by);
  }

  public static void main(String[] args) throws Exception {
    File jar = new File(args[0]).getAbsoluteFile();
    Server server = new Server(System.out);
    try {
      server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }), jar.getParentFile());
      Scanner in = new Scanner(System.in);
      while (server.console(in.hasNextLine() ? in.nextLine() : "stop")) { }
    } finally {
      server.main.shutdown();
    }
  }
}
