/*
 * Drives GameRunner through three short VS Pacman runs against bots and checks the statistic and
 * the progress reports. It then round-trips a GameConfig through an XML file with version checks,
 * and fires the Default button of the VS Pacman configuration window on the JavaFX thread.
 */
package de.fh.kiServer.game;

import static de.fh.kiServer.ServerTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import de.fh.kiServer.Constants;
import de.fh.kiServer.networking.ServerConfig;
import de.fh.kiServer.util.Config;
import de.fh.pacmanVS.VSPacmanConfig;
import de.fh.pacmanVS.VSPacmanGame;
import de.fh.pacmanVS.VSPacmanStatistic;
import de.fh.pacmanVS.gui.VSPacmanConfigView;

import java.io.File;
import java.nio.file.Path;
import java.util.LinkedList;
import java.util.List;

import javafx.application.Platform;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Start multiple Runs (J5) and the configuration files (J6), through the classes the views call.
 */
public class MultipleRunsAndConfigTest {

	@Test
	void gameRunnerPlaysTheRunsAndMakesTheStatistic() {
		startFx();
		// An 8 x 4 bot level with four dots, one per D tile, and two bot start positions; serve
		// also sets the sleep time to 0.
		VSPacmanGame game = serve(new VSPacmanGame(), "V3.0 8 4\nbots\n"
				+ "W W W W W W W W \n"
				+ "W E D E E D E W \n"
				+ "W E D E E D E W \n"
				+ "W W W W W W W W \n"
				+ "sp:1,1,SIMPLE_THIEF,direction:EAST\nsp:6,2,SIMPLE_RANDOM,direction:WEST\n");
		int maxTurns = game.getVSPacmanConfig().getMaxTurns();
		// Five turns keep each run short; the original limit is put back in the finally block.
		game.getVSPacmanConfig().setMaxTurns(5);
		try {
			List<Double> progress = new LinkedList<>();
			// Three runs must yield exactly the three progress values 1/3, 2/3 and 1.
			GameRunner runner = new GameRunner(game, 3, (done, outOf) -> progress.add(done / outOf));

			VSPacmanStatistic statistic = (VSPacmanStatistic) runner.run();

			assertEquals(3, statistic.getNrOfGames());
			assertEquals(4, statistic.getTotalDots());
			assertEquals(List.of(1 / 3.0, 2 / 3.0, 1.0), progress);
			assertFalse(game.isRunning());
			assertEquals(0, game.getSleepTime());
		} finally {
			endGame(game);
			game.getVSPacmanConfig().setMaxTurns(maxTurns);
		}
	}

	@Test
	void storedConfigsAreLoadedBackAndOldVersionsRestoredToDefault(@TempDir Path dir) throws Exception {
		String file = dir.resolve("game.cfg").toString();
		// Loading a file that does not exist yet writes it, as the next assertion shows.
		GameConfig config = Config.loadConfigFromXML(file, "4.0.3", new GameConfig());
		assertTrue(new File(file).exists());
		config.setRNGSeed(42);
		config.setKickPlayersOnGameStopped(true);
		config.storeToXML(file);

		GameConfig loaded = Config.loadConfigFromXML(file, "4.0.3", new GameConfig());
		assertEquals(42, loaded.getRNGSeed());
		assertTrue(loaded.isKickPlayersOnGameStopped());

		// Asking for a different version discards the stored values and yields the defaults:
		// rngFlag as seed and no kicking.
		GameConfig newer = Config.loadConfigFromXML(file, "5.0", new GameConfig());
		assertEquals(Constants.rngFlag, newer.getRNGSeed());
		assertFalse(newer.isKickPlayersOnGameStopped());
		loaded.restoreDefault();
		assertFalse(loaded.isKickPlayersOnGameStopped());

		// Resetting the generator restarts the sequence of the stored seed 42, so the first number
		// repeats.
		Constants.setRandomNumberGeneratorSeed(42);
		int first = Constants.random.nextInt();
		Constants.resetRandomNumberGenerator();
		assertEquals(first, Constants.random.nextInt());
		Constants.setRandomNumberGeneratorSeed(0);
	}

	@Test
	void defaultInTheConfigurationViewShowsTheDefaultStartingTeam() throws Exception {
		startFx();
		VSPacmanConfig vsPacmanConfig = new VSPacmanConfig();
		vsPacmanConfig.setStartingTeam("RED");
		// runLater and onFx run in order on the JavaFX thread, so the view is already showing when
		// the lookup runs.
		Platform.runLater(() -> new VSPacmanConfigView(new Stage(), new ServerConfig(), new GameConfig(), vsPacmanConfig).showView());
		Object team = onFx(() -> {
			Stage view = (Stage) Window.getWindows().stream()
					.filter(w -> w instanceof VSPacmanConfigView).findFirst().get();
			Parent root = view.getScene().getRoot();
			root.lookupAll(".button").stream().map(n -> (Button) n)
					.filter(b -> b.getText().equals("Default")).findFirst().get().fire();
			Object selected = ((ChoiceBox<?>) root.lookup(".choice-box")).getSelectionModel().getSelectedItem();
			view.close();
			return selected;
		});

		// Default resets the starting team to RANDOM, not to the RED that the passed config held.
		assertEquals("RANDOM", team);
	}
}
