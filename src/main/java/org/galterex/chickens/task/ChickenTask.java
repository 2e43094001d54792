/*
 * Runs every 20 ticks on the main thread and evicts map entries whose handler is missing, has no
 * chicken, or whose timer no longer reports running. Null keys are skipped and kept.
 */
package org.galterex.chickens.task;

import java.util.Iterator;

import org.bukkit.entity.Chicken;
import org.galterex.chickens.ChickenHandler;
import org.galterex.chickens.ExplodingChickens;

public class ChickenTask implements Runnable {

  private ExplodingChickens instance;

  public ChickenTask(ExplodingChickens instance) {
    this.instance = instance;
  }

  @Override
  public void run() {

    for (Iterator<Chicken> iterator = instance.getChickens().keySet().iterator(); iterator.hasNext();) {

      Chicken chicken = iterator.next();

      if (chicken == null) { continue; }

      ChickenHandler handler = instance.getChickens().get(chicken);

      if (handler != null && handler.getChicken() != null && handler.getTimer().isRunning()) { continue; }

      // Removing through the iterator avoids a ConcurrentModificationException on the HashMap.
      iterator.remove();
    }
  }

}
