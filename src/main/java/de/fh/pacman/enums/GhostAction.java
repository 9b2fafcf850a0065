/*
 * The moves a ghost can choose each turn, plus waiting and quitting.
 */
package de.fh.pacman.enums;

public enum GhostAction
{
  GO_NORTH,
  GO_EAST,
  GO_SOUTH,
  GO_WEST,
  WAIT,
  QUIT_GAME;
}
