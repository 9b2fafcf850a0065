/*
 * Ties each ghost type to a prototype bot, hands out per-type numbered names and creates bots from
 * the prototypes. The counter map is static and shared by every constant. Names count up from zero
 * for each type until resetCounter sets all counts back to zero. createBot passes the call to the
 * stored prototype's getNewInstance.
 */
package de.fh.pacman.enums;

import de.fh.kiServer.interfaces.JSONAble;
import de.fh.pacman.bots.Bot_Ghost;
import de.fh.pacman.bots.Bot_GhostEager;
import de.fh.pacman.bots.Bot_GhostHunter;
import de.fh.pacman.bots.Bot_GhostPassive;
import de.fh.pacman.bots.Bot_GhostRandom;

import java.util.Hashtable;
import java.util.Map;

public enum GhostType implements JSONAble
{
  GHOST_RANDOM(new Bot_GhostRandom()),
  GHOST_HUNTER(new Bot_GhostHunter()),
  GHOST_EAGER(new Bot_GhostEager()),
  GHOST_PASSIVE(new Bot_GhostPassive());

  /**
   * Built lazily by whichever of generateName or resetCounter runs first, with one zero entry per
   * constant.
   */
  private static Hashtable<GhostType, Integer> typeCounter;
  /**
   * Prototype built once when the enum loads; createBot asks it for each bot.
   */
  private Bot_Ghost bot;
  
  private GhostType(Bot_Ghost bot)
  {
    this.bot = bot;
  }
  
  @Override
  public String toString()
  {
    // Lower-case display form, whereas toJSON and generated names keep the upper-case constant
    // name.
    return name().toLowerCase();
  }
  
  @Override
  public String toJSON()
  {
    return "\""+name()+"\"";
  }
  
  /**
   * Returns the constant name plus this type's running count, then increments the count, so the
   * first two calls on GHOST_HUNTER give "GHOST_HUNTER_0" and "GHOST_HUNTER_1".
   */
  public String generateName()
  {
    if (typeCounter == null)
    {
      typeCounter = new Hashtable<>();
      
      for(GhostType gt : GhostType.values())
        typeCounter.put(gt, 0);
    }
    
    int id = typeCounter.get(this);
    typeCounter.put(this, id + 1);
    return name() + "_" + id;
  }

  public static void resetCounter()
  {
    if (typeCounter == null)
    {
      typeCounter = new Hashtable<>();
      
      for(GhostType gt : GhostType.values())
        typeCounter.put(gt, 0);
    }
    
    else
    {
      // Zeroes the existing entries in place, so later names start again at _0.
      for(Map.Entry<GhostType, Integer> entry : typeCounter.entrySet())
        entry.setValue(0);
    }
  }

  public Bot_Ghost createBot()
  {
    return bot.getNewInstance();
  }
}
