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

    // Removes through the iterator so the map can be pruned while it is being walked.
    for (Iterator<Chicken> iterator = instance.getChickens().keySet().iterator(); iterator.hasNext();) {

      Chicken key = iterator.next();

      if (key == null) { continue; }

      ChickenHandler chicken = instance.getChickens().get(key);

      // An entry survives only while its handler, its chicken and its timer are all live.
      if (chicken != null && chicken.getChicken() != null && chicken.getTimer().isRunning()) { continue; }

      iterator.remove();
    }
  }

}
