package de.fh.kiServer.gridBasedGame.editor;

import de.fh.kiServer.game.event.GameEvent;
import de.fh.kiServer.game.event.GameEventType;
import de.fh.kiServer.gridBasedGame.GridBasedGame;
import de.fh.kiServer.gridBasedGame.GridBasedLevel;
import de.fh.kiServer.gridBasedGame.Startposition;
import de.fh.kiServer.gridBasedGame.Tile;
import de.fh.kiServer.gridBasedGame.event.GBGEvent;
import de.fh.kiServer.gridBasedGame.event.GBGEventType;
import de.fh.kiServer.gridBasedGame.interfaces.ITileType;

import java.util.LinkedList;

/**
 * Provides methods to maipulate a {@link GridBasedLevel}
 * through {@link #useTool(TileTool, int, int, int, int)}.
 */
public final class GridBasedLevelEditor {
	/* Variables */
	protected GridBasedGame game;
	/**
	 * Tile types from the last copy. Null until the first copy, and paste does nothing while it is
	 * null.
	 */
	private ITileType[][] copiedTiles;

	/* Constructors */
	public GridBasedLevelEditor(GridBasedGame game) {
		this.game = game;
	}

	/* Methods */
	public final void useTool(TileTool tool, int startX, int startY, int endX, int endY) {
		// Only pencil and rectangle apply the symmetry settings. Flood fill, copy and paste act at
		// the clicked position only, and only rectangle and copy read endX and endY.
		switch (tool.getToolMode()) {
		case PENCIL:
			useTool(tool, startX, startY);
			useToolMirrored(tool, startX, startY);
			break;
		case RECTANGLE:
			// Order the corners so the loops run from low to high, whichever way the selection was
			// dragged. For example, x from 5 to 2 becomes 2 to 5.
			if (startX > endX) {
				int tmp = startX;
				startX = endX;
				endX = tmp;
			}
			if (startY > endY) {
				int tmp = startY;
				startY = endY;
				endY = tmp;
			}

			for (int i = startX; i <= endX; i++) {
				for (int j = startY; j <= endY; j++) {
					useTool(tool, i, j);
					useToolMirrored(tool, i, j);
				}
			}
			break;
		case FLOOD_FILL:
			useTool(tool, startX, startY);
			break;
		case COPY:
			tool_copy(startX, startY, endX, endY);
			break;
		case PASTE:
			tool_paste(startX, startY);
			break;
		}

		// A redraw is requested after every mode, including copy, which changes no tile.
		game.getGameEventSource().notifyListeners(new GameEvent(GameEventType.RENDERING_REQUESTED));
	}

	/**
	 * Uses the given {@link TileTool} at the grid coordinate x,y<br>
	 * Removes any {@link Startposition} at x,y first
	 * 
	 * @param selectedTool     The {@link TileTool} to use
	 * @param x                The x grid coordinate
	 * @param y                The y grid coordinate
	 */
	private final void useTool(TileTool selectedTool, int x, int y) {
		// remove startposition if necessary
		for (Startposition sp : game.getLevel().getStartPositions()) {
			// The loop is left right after the removal, so iteration never continues over the
			// changed list. At most one start position per tile is removed.
			if (sp.getX() == x && sp.getY() == y) {
				game.getLevel().getTileAt(x, y).setStartposition(null);
				game.getLevel().getStartPositions().remove(sp);
				game.getGbgEventSource().notifyListeners(new GBGEvent(GBGEventType.STARTPOSITION_REMOVED, sp));
				break;
			}
		}

		// place new Type
		if (selectedTool.getTileType() instanceof StartpositionToolType) {
			placeStartPos(x, y);
		} else if (selectedTool.getToolMode() == TileToolMode.FLOOD_FILL) {
			// oldType is read at the seed before anything is placed, and the fill spreads only
			// over 4-neighbours of that type.
			floodFill(selectedTool.getTileType(), game.getLevel().getTileAt(x, y).getType(), x, y);
		} else {
			game.placeTileType(selectedTool.getTileType(), x, y);
		}
	}

	/**
	 * Fill a region with type {@code newType} like the bucket tool in many paint
	 * progrmas<br>
	 * Works with 4-neighborhood
	 * 
	 * @param newType The new type to use for the region
	 * @param oldType The type of the region to fill
	 * @param x       The x coordinate where to start the fill
	 * @param y       The y coordinate where to start the fill
	 */
	private void floodFill(ITileType newType, ITileType oldType, int x, int y) {
		Tile[][] tiles = game.getLevel().getTiles();
		LinkedList<int[]> openList = new LinkedList<>();
		openList.add(new int[] { x, y });

		// Indexed [x][y] like tiles, assuming every column is as tall as column 0. A tile is
		// marked when it is queued, not when it is expanded, so it is queued at most once even if
		// several neighbours reach it.
		boolean[][] walked = new boolean[tiles.length][tiles[0].length];

		// Flood fill
		while (!openList.isEmpty()) {
			// get tile coordinates
			int[] exp = openList.remove(0);
			// Taking from the head of the list makes the fill breadth-first.
			x = exp[0];
			y = exp[1];

			game.placeTileType(newType, x, y);

			// top
			if (y - 1 > -1 && !walked[x][y - 1] && tiles[x][y - 1].getType().equals(oldType)) {
				openList.add(new int[] { x, y - 1 });
				walked[x][y - 1] = true;
			}

			// right
			if (x + 1 < tiles.length && !walked[x + 1][y] && tiles[x + 1][y].getType().equals(oldType)) {
				openList.add(new int[] { x + 1, y });
				walked[x + 1][y] = true;
			}

			// bottom
			if (y + 1 < tiles[0].length && !walked[x][y + 1] && tiles[x][y + 1].getType().equals(oldType)) {
				openList.add(new int[] { x, y + 1 });
				walked[x][y + 1] = true;
			}

			// left
			if (x - 1 > -1 && !walked[x - 1][y] && tiles[x - 1][y].getType().equals(oldType)) {
				openList.add(new int[] { x - 1, y });
				walked[x - 1][y] = true;
			}
		}
	}

	/**
	 * Uses the {@link TileTool} <code>tool</code> at mirrored position
	 * 
	 * @param tool The {@link TileTool} to use
	 * @param x    The x coordinate from which to get the mirrored coordinates
	 * @param y    The y coordinate from which to get the mirrored coordinates
	 */
	private void useToolMirrored(TileTool tool, int x, int y) {
		// Mirrors go through the three-argument useTool, which never mirrors again. Diagonal alone
		// reflects through the centre. Both axes, or diagonal with either axis, give all three
		// mirror images.
		boolean hs = tool.isHorizontalSymmetry();
		boolean vs = tool.isVerticalSymmetry();
		boolean ds = tool.isDiagonalSymmetry();
		if (ds && !hs && !vs) {
			useTool(tool, mirrorCoordinate(x, true), mirrorCoordinate(y, false));
		} else if ((hs && vs) || (ds && (hs || vs))) {
			useTool(tool, mirrorCoordinate(x, true), y);
			useTool(tool, x, mirrorCoordinate(y, false));
			useTool(tool, mirrorCoordinate(x, true), mirrorCoordinate(y, false));
		} else {
			if (hs) {
				useTool(tool, mirrorCoordinate(x, true), y);
			}
			if (vs) {
				useTool(tool, x, mirrorCoordinate(y, false));
			}
		}
	}

	/**
	 * Places a {@link Startposition} at the given position<br>
	 * If <code>x | y == 0 | level.getWidth() - 1 | level.getHeight() - 1</code> no
	 * {@link Startposition} is placed (borders are not allowed)
	 * 
	 * @param x The x grid coordinate of the new {@link Startposition}
	 * @param y The y grid coordinate of the new {@link Startposition}
	 */
	private void placeStartPos(int x, int y) {
		GridBasedLevel level = game.getLevel();

		// Start positions stay off the outermost ring. For example, with width 10 only x from 1 to
		// 8 is accepted.
		if (x <= 0 || y <= 0 || x >= level.getWidth() - 1 || y >= level.getHeight() - 1) {
			return;
		}

		// change type to empty
		Tile tile = level.getTiles()[x][y];
		// The tile under a start position is always made empty, and its entity is cleared.
		tile.setType(game.getEmptyTileType());
		tile.setEntity(null);

		// create new startposition
		Startposition sp = new Startposition(x, y);
		// There is no duplicate check, because useTool has already removed any start position at
		// x,y. No event is fired for the new one, unlike a removal.
		level.getTileAt(x, y).setStartposition(sp);
		level.getStartPositions().add(sp);
	}

	/**
	 * @param c   The coordinate to get the mirrored value of
	 * @param isX true if {@code c} is a x coordinate, false if y coordinate
	 * @return The mirrored coordinate {@code c}
	 */
	private int mirrorCoordinate(int c, boolean isX) {
		// Reflects across the centre line. With width 10, 2 maps to 7 and 7 maps to 2. With width
		// 9, 2 maps to 6 and the middle column 4 maps to itself, so that tile is set twice.
		if (isX) {
			int width = game.getLevel().getWidth();
			if (width % 2 == 0) {
				return c < width / 2 ? width - c - 1 : width / 2 - c % (width / 2) - 1;
			} else {
				return width - c - 1;
			}
		} else {
			int height = game.getLevel().getHeight();
			if (height % 2 == 0) {
				return c < height / 2 ? height - c - 1 : height / 2 - c % (height / 2) - 1;
			} else {
				return height - c - 1;
			}
		}
	}

	/**
	 * Only tile types are stored, not start positions or entities. The corners are ordered first,
	 * so (4,3) to (2,3) gives a 3 by 1 block.
	 */
	private void tool_copy(int startX, int startY, int endX, int endY) {
		if (startX > endX) {
			int tmp = startX;
			startX = endX;
			endX = tmp;
		}
		if (startY > endY) {
			int tmp = startY;
			startY = endY;
			endY = tmp;
		}

		Tile[][] tiles = game.getLevel().getTiles();
		copiedTiles = new ITileType[endX - startX + 1][endY - startY + 1];
		for (int x = startX; x <= endX; x++) {
			for (int y = startY; y <= endY; y++) {
				copiedTiles[x - startX][y - startY] = tiles[x][y].getType();
			}
		}
	}

	/**
	 * The top-left of the block lands on the clicked tile. Unlike useTool, this neither mirrors
	 * nor removes start positions. copiedTiles always has at least one column, so reading [0]
	 * cannot go out of range.
	 */
	private void tool_paste(int startX, int startY) {
		if (copiedTiles != null) {
			for (int x = 0; x < copiedTiles.length; x++) {
				for (int y = 0; y < copiedTiles[0].length; y++) {
					game.placeTileType(copiedTiles[x][y], startX + x, startY + y);
				}
			}
		}
	}
}
