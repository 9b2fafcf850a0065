/*
 * Saves a Wumpus level through the level manager, replaces it, loads the file back and compares
 * tiles, name, size, start positions and their directions, while recording the grid-based events
 * fired along the way.
 */
package de.fh.kiServer.gridBasedGame;

import static de.fh.kiServer.ServerTestSupport.startFx;
import static org.junit.jupiter.api.Assertions.*;

import de.fh.kiServer.gridBasedGame.event.GBGEventType;
import de.fh.kiServer.gridBasedGame.interfaces.ITileType;
import de.fh.wumpus.WumpusGame;
import de.fh.wumpus.enums.WumpusTileType;

import java.io.File;
import java.nio.file.Path;
import java.util.LinkedList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Levels saved and loaded through the level manager, as the Data menu does it (J3).
 */
public class LevelFilesTest {

	@Test
	void aSavedLevelComesBackWithItsTilesNameAndStartPositions(@TempDir Path dir) throws Exception {
		startFx();
		WumpusGame game = new WumpusGame();
		List<GBGEventType> events = new LinkedList<>();
		game.getGbgEventSource().addListener(event -> events.add(event.getEventType()));

		GridBasedLevel level = game.createLevel(6, 4);
		game.getLevelManager().newLevel(level);
		game.placeTileType(WumpusTileType.GOLD, 1, 1);
		game.placeTileType(WumpusTileType.PIT, 4, 2);
		Startposition hunter = new Startposition(2, 1, "hunter");
		hunter.getConfig().setDirection(Direction.SOUTH);
		// The hunter is attached to both its tile and the level's list; after loading, both must
		// hold the same object.
		level.getTileAt(2, 1).setStartposition(hunter);
		level.getStartPositions().add(hunter);
		// This one gets no direction set and comes back facing EAST.
		level.getStartPositions().add(new Startposition(3, 2, "wumpus_random"));

		File file = dir.resolve("cave.wl").toFile();
		game.getLevelManager().saveLevel(file);
		// A different 10 x 10 level in between makes sure the checked values come from the file.
		game.getLevelManager().newLevel(game.createLevel(10, 10));
		game.getLevelManager().loadLevel(file);

		GridBasedLevel loaded = game.getLevel();
		assertNotSame(level, loaded);
		// The loaded level takes the file name as its name.
		assertEquals("cave.wl", loaded.getName());
		assertEquals(6, loaded.getWidth());
		assertEquals(4, loaded.getHeight());
		for (int x = 0; x < 6; x++) {
			for (int y = 0; y < 4; y++) {
				ITileType expected = level.getTileAt(x, y).getType();
				assertEquals(expected, loaded.getTileAt(x, y).getType(), x + "," + y);
			}
		}
		assertEquals(2, loaded.getStartPositions().size());
		Startposition first = loaded.getStartPositions().get(0);
		assertEquals("hunter", first.getPlayerName());
		assertEquals(Direction.SOUTH, first.getConfig().getDirection());
		assertSame(first, loaded.getTileAt(2, 1).getStartposition());
		assertEquals(Direction.EAST, loaded.getStartPositions().get(1).getConfig().getDirection());
		// newLevel fires LEVEL_LOADED too, giving loaded, saved, loaded, loaded.
		assertEquals(List.of(GBGEventType.LEVEL_LOADED, GBGEventType.LEVEL_SAVED, GBGEventType.LEVEL_LOADED,
				GBGEventType.LEVEL_LOADED), events);
	}

	@Test
	void startPositionDirectionsSurviveALoadedLevelSavedAgain(@TempDir Path dir) throws Exception {
		startFx();
		WumpusGame game = new WumpusGame();
		// The first line ends with width 4 and height 3, followed by the name, three rows of four
		// tile acronyms and one sp line per start position with x, y, player name and direction.
		game.getLevelManager().newLevel(game.getLevelParser().levelFromString("V3.0 4 3\nturned\n"
				+ "W W W W \nW E E W \nW W W W \n"
				+ "sp:1,1,hunter,direction:NORTH\nsp:2,1,wumpus_hunter,direction:WEST\n"));

		File file = dir.resolve("turned.wl").toFile();
		game.getLevelManager().saveLevel(file);
		// The directions thus pass through parsing, saving and loading in turn.
		game.getLevelManager().loadLevel(file);

		List<Startposition> loaded = game.getLevel().getStartPositions();
		assertEquals(Direction.NORTH, loaded.get(0).getConfig().getDirection());
		assertEquals(Direction.WEST, loaded.get(1).getConfig().getDirection());
	}
}
