/*
 * Enumerates the outcomes a ghost's action can have and serializes each one as a small JSON
 * object.
 */
package de.fh.pacman.enums;

import de.fh.kiServer.interfaces.JSONAble;

public enum GhostActionEffect implements JSONAble
{
  BUMPED_INTO_WALL,
  BUMPED_INTO_GHOST,
  ATE_PACMAN,
  MOVED_ON_TILE,
  GAME_OVER,
  DIED; 
  
  @Override
  public String toJSON()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("{");
    builder.append("\"class\":\"PacmanActionEffect\"");
    // Writes an object with a fixed class field and the constant's name as value, e.g.
    // {"class":"...","value":"DIED"}.
    builder.append(",\"value\":").append("\""+name()+"\"");
    builder.append("}");
    return builder.toString();
  }
}
