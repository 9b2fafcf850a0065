/*
 * Enumerates the outcomes a Pacman action can have and serializes each one as a JSON object tagged
 * with its class.
 */
package de.fh.pacman.enums;

import de.fh.kiServer.interfaces.JSONAble;

public enum PacmanActionEffect implements JSONAble
{
  GAME_INITIALIZED,
  BUMPED_INTO_WALL,
  BUMPED_INTO_PACMAN,
  ATE_DOT,
  ATE_POWERPILL,
  ATE_GHOST,
  ATE_GHOST_AND_DOT,
  ATE_GHOST_AND_POWERPILL,
  MOVED_ON_EMPTY_TILE,
  /**
   * GAME_INITIALIZED and GAME_OVER describe the game's state rather than the result of a move.
   */
  GAME_OVER;
  
  @Override
  public String toJSON()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("{");
    builder.append("\"class\":\"PacmanActionEffect\"");
    builder.append(",\"value\":").append("\""+name()+"\"");
    builder.append("}");
    return builder.toString();
  }
}
