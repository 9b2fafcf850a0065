package de.fh.pacman.event;

public enum PacmanEventType
{
  /**
   * Content is read by the scene as an int[] of tile x and y.
   */
  DEATH_ANIMATION_REQUESTED;
}
