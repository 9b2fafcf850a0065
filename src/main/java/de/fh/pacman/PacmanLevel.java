/*
 * A grid level built with EMPTY inside and WALL around the edge, which can count its DOT tiles.
 */
package de.fh.pacman;

import de.fh.kiServer.gridBasedGame.GridBasedLevel;
import de.fh.kiServer.gridBasedGame.Tile;
import de.fh.pacman.enums.PacmanTileType;

public class PacmanLevel extends GridBasedLevel
{
	public PacmanLevel(int width, int height)
	{
		super(width, height, PacmanTileType.EMPTY, PacmanTileType.WALL);
	}

	/**
	 * @return the number of dots left in the level
	 */
	public int countDots()
	{
		int dots = 0;
		// Scans every column and row, so border cells are counted too if they are set to DOT.
		for(Tile[] column : getTiles())
		{
			for(Tile tile : column)
			{
				if(tile.getType() == PacmanTileType.DOT)
				{
					dots++;
				}
			}
		}
		return dots;
	}
}
