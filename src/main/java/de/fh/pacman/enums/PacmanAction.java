package de.fh.pacman.enums;

public enum PacmanAction
{
  GO_NORTH,
  GO_EAST,
  GO_SOUTH,
  GO_WEST,
  WAIT,
  QUIT_GAME;

  /**
   * Reads the action a byte client sent, e.g. ["GO_NORTH"] or "GO_NORTH"
   */
  public static PacmanAction fromJSON(String json)
  {
    return valueOf(json.replaceAll("[^A-Z_]", ""));
  }
}
