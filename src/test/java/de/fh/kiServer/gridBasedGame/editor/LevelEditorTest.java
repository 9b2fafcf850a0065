/*
 * Applies the level editor's tools to a 7 by 6 Pacman level and checks the tiles and start
 * positions they leave. JavaFX starts and one PacmanGame is built once. Before each test a new
 * level from that game goes to its level manager, so edits run through the game's own editor. use
 * wraps a type, a mode and three symmetry flags in a TileTool and applies it from a start cell to
 * an end cell; at and count read the grid back.
 */
package de.fh.kiServer.gridBasedGame.editor;

import static de.fh.kiServer.ServerTestSupport.startFx;
import static org.junit.jupiter.api.Assertions.*;

import de.fh.kiServer.gridBasedGame.GridBasedLevel;
import de.fh.kiServer.gridBasedGame.interfaces.ITileType;
import de.fh.pacman.PacmanGame;
import de.fh.pacman.enums.PacmanTileType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The level editor as the editor tool bar uses it (J2).
 */
public class LevelEditorTest {

	private static PacmanGame game;
	private GridBasedLevel level;

	@BeforeAll
	static void createGame() {
		startFx();
		game = new PacmanGame();
	}

	@BeforeEach
	void newLevel() {
		level = game.createLevel(7, 6);
		game.getLevelManager().newLevel(level);
	}

	private void use(ITileType type, TileToolMode mode, boolean hs, boolean vs, boolean ds, int startX, int startY, int endX, int endY) {
		game.getLevelEditor().useTool(new TileTool(type, mode, hs, vs, ds), startX, startY, endX, endY);
	}

	private ITileType at(int x, int y) {
		return level.getTileAt(x, y).getType();
	}

	private int count(ITileType type) {
		int n = 0;
		for (int x = 0; x < level.getWidth(); x++)
			for (int y = 0; y < level.getHeight(); y++)
				if (at(x, y) == type)
					n++;
		return n;
	}

	@Test
	void pencilAndRectangleAreMirroredBySymmetry() {
		// Horizontal symmetry mirrors x across width 7: x = 1 maps to 7 - 1 - 1 = 5, so one click
		// gives two dots.
		use(PacmanTileType.DOT, TileToolMode.PENCIL, true, false, false, 1, 1, 1, 1);
		assertEquals(PacmanTileType.DOT, at(1, 1));
		assertEquals(PacmanTileType.DOT, at(5, 1));
		assertEquals(2, count(PacmanTileType.DOT));

		// Vertical symmetry mirrors y over height 6, so (2,1) also fills (2,4); the diagonal flag
		// below mirrors both axes, sending (1,2) to (5,3).
		use(PacmanTileType.POWERPILL, TileToolMode.PENCIL, false, true, false, 2, 1, 2, 1);
		assertEquals(PacmanTileType.POWERPILL, at(2, 4));
		use(PacmanTileType.POWERPILL, TileToolMode.PENCIL, false, false, true, 1, 2, 1, 2);
		assertEquals(PacmanTileType.POWERPILL, at(5, 3));
		assertEquals(4, count(PacmanTileType.POWERPILL));

		newLevel();
		// Corners are given end first; the 2 by 2 block at 1..2 is repeated in all four quadrants,
		// 16 dots, and the middle column x = 3 stays empty.
		use(PacmanTileType.DOT, TileToolMode.RECTANGLE, true, true, false, 2, 2, 1, 1);
		assertEquals(16, count(PacmanTileType.DOT));
		assertEquals(PacmanTileType.DOT, at(5, 4));
		assertEquals(PacmanTileType.EMPTY, at(3, 1));

		newLevel();
		// x = 6 and its mirror x = 0 are both border, so nothing is drawn.
		use(PacmanTileType.DOT, TileToolMode.PENCIL, true, false, false, 6, 2, 6, 2);
		assertEquals(0, count(PacmanTileType.DOT));
	}

	@Test
	void theBorderStaysFixed() {
		int walls = count(PacmanTileType.WALL);
		// A rectangle over the whole grid only changes the 5 by 4 interior, so the wall count does
		// not move.
		use(PacmanTileType.DOT, TileToolMode.RECTANGLE, false, false, false, 0, 0, 6, 5);
		assertEquals(walls, count(PacmanTileType.WALL));
		assertEquals(4 * 5, count(PacmanTileType.DOT));
		// A start position on a border tile is refused.
		use(StartpositionToolType.getInstance(), TileToolMode.PENCIL, false, false, false, 0, 2, 0, 2);
		assertTrue(level.getStartPositions().isEmpty());
	}

	@Test
	void floodFillStopsAtOtherTypes() {
		// A wall column at x = 3 splits the interior, so the fill from (1,1) covers x 1..2, y
		// 1..4, eight tiles.
		use(PacmanTileType.WALL, TileToolMode.RECTANGLE, false, false, false, 3, 1, 3, 4);
		use(PacmanTileType.DOT, TileToolMode.FLOOD_FILL, false, false, false, 1, 1, 1, 1);
		assertEquals(2 * 4, count(PacmanTileType.DOT));
		assertEquals(PacmanTileType.EMPTY, at(4, 1));
		assertEquals(PacmanTileType.WALL, at(0, 1));
	}

	@Test
	void startPositionsArePlacedAndReplacedAndTilesCopied() {
		use(StartpositionToolType.getInstance(), TileToolMode.PENCIL, false, false, false, 2, 2, 2, 2);
		assertEquals(1, level.getStartPositions().size());
		// The level's list and the tile hold the same start-position object; painting a tile type
		// over it removes both.
		assertSame(level.getStartPositions().get(0), level.getTileAt(2, 2).getStartposition());
		use(PacmanTileType.DOT, TileToolMode.PENCIL, false, false, false, 2, 2, 2, 2);
		assertTrue(level.getStartPositions().isEmpty());
		assertNull(level.getTileAt(2, 2).getStartposition());

		use(PacmanTileType.POWERPILL, TileToolMode.PENCIL, false, false, false, 1, 2, 1, 2);
		// Copy needs no type; the region (1,2)..(2,2) holds a power pill and a dot, and pasting at
		// (4,3) puts them at (4,3) and (5,3).
		use(null, TileToolMode.COPY, false, false, false, 1, 2, 2, 2);
		use(null, TileToolMode.PASTE, false, false, false, 4, 3, 4, 3);
		assertEquals(PacmanTileType.POWERPILL, at(4, 3));
		assertEquals(PacmanTileType.DOT, at(5, 3));
	}
}
