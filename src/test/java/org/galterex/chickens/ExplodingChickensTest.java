/*
 * Tests the plug-in by loading it into the console-driven Server and typing lines at it, then
 * checking what is printed or tracked. start writes any given config.yml lines into a fresh
 * temporary folder and loads the plug-in, and run feeds lines to the server and returns only the
 * output they added. In those lines, "spawn" numbers chickens from 1, "hit N who damage" and "kill
 * N" raise damage and death events for chicken N, and a leading "Name:" sends a command as that
 * player. Calling start again in the same test reloads from the same folder, so saved settings
 * carry over.
 */
package org.galterex.chickens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.bukkit.Server;
import org.bukkit.entity.Chicken;
import org.bukkit.event.entity.EntityDamageEvent;
import org.galterex.chickens.command.ChickenExecutor;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExplodingChickensTest {

  /**
   * A new folder for each test keeps config.yml, including a saved enable or disable, from
   * reaching other tests.
   */
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Collects all output across every restart in a test, which is why run compares lengths instead
   * of clearing it.
   */
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();
  private Server server;
  private ExplodingChickens plugin;

  /**
   * Matches the data folder that Server.load names after the plugin.yml name.
   */
  private Path config() { return folder.getRoot().toPath().resolve("ExplodingChickens/config.yml"); }

  // Loads the plug-in as the stand-in server does, on these config.yml lines if any.
  private void start(String... config) throws Exception {
    // With no lines nothing is written and the plug-in finds no file. With lines, only the keys
    // given are present, and the existing file stops saveDefaultConfig from copying over it.
    if (config.length > 0) {
      Files.createDirectories(config().getParent());
      Files.write(config(), Arrays.asList(config));
    }
    // A new Server replaces the one Bukkit returns. The PrintStream flushes on each line and
    // writes UTF-8, so the § colour codes decode back intact.
    server = new Server(new PrintStream(out, true, "UTF-8"));
    // Returns only after onEnable has finished on the server's thread, so commands and listeners
    // are in place.
    plugin = (ExplodingChickens) server.load(getClass().getClassLoader(), folder.getRoot());
  }

  /**
   * out only grows and console blocks until each line has run, so the text past the earlier length
   * is exactly these lines' output.
   */
  private String run(String... lines) throws Exception {
    String before = out.toString("UTF-8");
    for (String line : lines) { server.console(line); }
    return out.toString("UTF-8").substring(before.length());
  }

  @Test
  public void startWritesDefaultConfigAndJoinsCommandAndListener() throws Exception {
    start();
    assertTrue(out.toString("UTF-8").contains("Exploding Chickens has successfully been enabled!"));
    // Read relative to the working directory, so the test expects to run from the project root.
    assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), Files.readString(config()));
    assertTrue(server.getPluginCommand("chickens").getExecutor() instanceof ChickenExecutor);
    // A feather drop from a player's hit shows the listener was registered.
    assertTrue(run("spawn", "hit 1 Steve 5").contains("FEATHER"));
  }

  @Test
  public void chickensCommand() throws Exception {
    start();
    assertEquals("\u00a7eExplodingChickens -\u00a77 v1.0\n", run("chickens"));
    // Bob is a player with no permissions and is not op, unlike the console.
    assertTrue(run("Bob: chickens disable").contains("Bob: \u00a7cYou do not have permission"));
    run("perm Bob galterex.admin");
    assertTrue(run("Bob: chickens disable").contains("successfully disabled"));
    assertTrue(run("chickens disable").contains("already disabled"));
    assertTrue(run("chickens enable").contains("successfully enabled"));
    assertTrue(run("chickens enable").contains("already enabled"));
    // Two arguments after the command name give the usage line.
    assertEquals("Usage Error: /chickens [enable/disable]\n", run("chickens enable now"));
  }

  @Test
  public void playersHitDropsFeatherAndDeathExplodes() throws Exception {
    start("damage: 2.5", "fire: false");
    assertTrue(run("spawn", "hit 1 Steve 5").contains("Dropped ItemStack[type=FEATHER]"));
    // Chicken 1 sits at x 0 because spawn places each chicken at its index, and the power shows
    // the configured 2.5.
    assertEquals("Steve: Chicken go boom!\nExplosion at Location[x=0.0, y=64.0, z=0.0], power 2.5, fire false\n",
        run("kill 1"));
  }

  @Test
  public void arrowIsCreditedToShooterAndHitWithoutEntityKeepsAttacker() throws Exception {
    start();
    // The "none" hit has no damager, yet the later death is still credited to Alex from the arrow.
    assertTrue(run("spawn", "hit 1 arrow:Alex 5", "hit 1 none 9", "kill 1").contains("Alex: Chicken go boom!"));
  }

  @Test
  public void mobAndNaturalDeathsFollowTheirSettings() throws Exception {
    start("entitydeath: false");
    // Chicken 1 is hit by a mob, chicken 2 only by damage with no source.
    run("spawn", "spawn", "hit 1 zombie 5", "hit 2 none 5");
    assertEquals("", run("kill 1"));
    assertTrue(run("kill 2").contains("Explosion"));

    start("naturaldeath: false");
    run("spawn", "spawn", "hit 1 zombie 5", "hit 2 none 5");
    assertTrue(run("kill 1").contains("Explosion"));
    assertEquals("", run("kill 2"));
  }

  @Test
  public void playerNeedsPermissionWhenPermissable() throws Exception {
    start("permissable: true");
    run("spawn", "spawn", "hit 1 Steve 5", "hit 2 Steve 5");
    assertEquals("", run("kill 1"));
    run("perm Steve galterex.chickens");
    assertTrue(run("kill 2").contains("Steve: Chicken go boom!"));
  }

  @Test
  public void cancelledHitAndDisabledPluginTrackNothing() throws Exception {
    start();
    EntityDamageEvent event = new EntityDamageEvent(new Chicken(null, null), 5);
    event.setCancelled(true);
    // Raised on the server's thread as a console line would be, with a chicken the server never
    // spawned.
    server.run(() -> { server.callEvent(event); return null; });
    run("chickens disable", "spawn");
    assertEquals("", run("hit 1 Steve 5"));
    // Neither the cancelled hit nor the hit while disabled may leave an entry.
    assertTrue(plugin.getChickens().isEmpty());
  }

  @Test
  public void chickenExplodesOnceAndOnlyWhenHit() throws Exception {
    start();
    assertTrue(run("spawn", "spawn", "hit 1 Steve 5", "kill 1").contains("Explosion"));
    // A second kill of the exploded chicken and a kill of the never-hit chicken both print
    // nothing.
    assertEquals("", run("kill 1") + run("kill 2"));
  }

  @Test
  public void scheduledTaskDropsStaleChickensUntilDisabled() throws Exception {
    start();
    run("spawn", "spawn", "hit 1 Steve 5", "hit 2 Steve 5");
    // The task runs each second from the start: chicken 1 runs out before the first run, chicken 2 after it.
    plugin.getChickens().values().forEach(handler -> handler.setTimer(500));
    // At about 780 ms both 500 ms windows have run out. The test expects this hit to start chicken
    // 2's window again, so it is still inside it at the one-second run.
    Thread.sleep(780);
    run("hit 2 Steve 5");
    // Now near 1480 ms, just after that run.
    Thread.sleep(700);
    assertEquals("", run("kill 1"));
    assertEquals(1, plugin.getChickens().size());
    run("stop");
    // Waits past the two-second run. Chicken 2 has gone stale by then, so its staying shows that
    // stop ended the task.
    Thread.sleep(700);
    assertEquals(1, plugin.getChickens().size());
  }

  @Test
  public void enableAndDisableAreKeptForTheNextStart() throws Exception {
    start();
    run("chickens disable", "stop");
    start();
    // While disabled, only the spawn line prints anything.
    assertEquals("Chicken 1\n", run("spawn", "hit 1 Steve 5", "kill 1"));
    run("chickens enable", "stop");
    start();
    assertTrue(run("spawn", "hit 1 Steve 5", "kill 1").contains("Explosion"));
  }
}
