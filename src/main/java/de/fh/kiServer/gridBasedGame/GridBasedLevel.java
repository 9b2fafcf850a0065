/*
 * Holds a rectangular grid of Tile objects indexed [x][y], with its width, height, name and a list
 * of start positions. The constructor fills every cell: the outer ring gets the border type and
 * the inside gets the empty type. The getters hand out the live array and list, so changes made by
 * callers change the level itself.
 */
package de.fh.kiServer.gridBasedGame;

import de.fh.kiServer.gridBasedGame.interfaces.ILevel;
import de.fh.kiServer.gridBasedGame.interfaces.ITileType;

import java.util.LinkedList;
import java.util.List;

/**
 * A level of tiles, indexed [x][y], with the start positions of the players.
 */
public class GridBasedLevel implements ILevel {
	private final int width, height;
	private String name = "unnamed";
	private final Tile[][] tiles;
	private final List<Startposition> startPositions = new LinkedList<>();

	/**
	 * Creates a level filled with emptyType and surrounded by borderType
	 */
	public GridBasedLevel(int width, int height, ITileType emptyType, ITileType borderType) {
		this.width = width;
		this.height = height;

		tiles = new Tile[width][height];
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				// Example: width 4 and height 3 make every cell a border except (1,1) and (2,1).
				boolean border = x == 0 || y == 0 || x == width - 1 || y == height - 1;
				tiles[x][y] = new Tile(border ? borderType : emptyType);
			}
		}
	}

	public Tile[][] getTiles() {
		return tiles;
	}

	public Tile getTileAt(int x, int y) {
		return tiles[x][y];
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Startposition> getStartPositions() {
		return startPositions;
	}
}
