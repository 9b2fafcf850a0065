/*
 * Defines the kinds of grid tile, each with a short acronym used for JSON, plus the tooltip and
 * icon name the grid editor shows for it. Combined tiles such as GHOST_AND_DOT let one cell hold a
 * ghost and an item.
 */
package de.fh.pacman.enums;

import de.fh.kiServer.gridBasedGame.Constants_GBG;
import de.fh.kiServer.gridBasedGame.interfaces.ITileType;
import de.fh.kiServer.interfaces.JSONAble;

public enum PacmanTileType implements ITileType,JSONAble
{
  EMPTY("E"),
  WALL("W"),
  DOT("D"),
  POWERPILL("PP"),
  PACMAN("P"),
  GHOST_AND_DOT("GD"),
  GHOST_AND_POWERPILL("GP"),
  GHOST("G"),
  ;

  /**
   * Short code that toJSON writes in place of the constant name.
   */
  private String acronym;
  
  private PacmanTileType(String acronym)
  {
    this.acronym = acronym;
  }
  
  @Override
  public String getTooltip()
  {
    switch(this)
    {
      case EMPTY:
        // EMPTY acts as the editor's eraser, so it takes the shared eraser tooltip.
        return Constants_GBG.ERASER_TOOLTIP;
      default:
        return name().toLowerCase();
    }

  }

  @Override
  public String getIconImageName()
  {
    switch(this)
    {
      case EMPTY:
        return Constants_GBG.ERASER_ICON_IMAGENAME;
      case WALL:
        // WALL is the only icon name that is not the lower-case constant name.
        return "iconWall";
      default:
        return name().toLowerCase();
    }
    
  }

  @Override
  public String getAcronym()
  {
    return acronym;
  }
  
  @Override
  public String toJSON()
  {
    // Serializes as the quoted acronym, e.g. POWERPILL becomes "PP".
    return "\""+acronym+"\"";
  }
}
