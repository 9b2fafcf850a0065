/*
 * Starts each Application on a fresh Stage on the JavaFX thread and inspects the scene graph it
 * builds. The selector switches the same stage to each game's scene, and each game's own
 * application builds a grid-based window with fixed menus, two tool bars, a board and a players
 * pane.
 */
package de.fh.kiServer.game.gui;

import static de.fh.kiServer.ServerTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import de.fh.kiServer.gridBasedGame.gui.GridBasedGameScene;
import de.fh.pacman.gui.PacmanGameScene;
import de.fh.pacman.gui.PacmanServerApplication;
import de.fh.pacmanVS.gui.PacmanVSGameScene;
import de.fh.pacmanVS.gui.PacmanVSServerApplication;
import de.fh.wumpus.gui.WumpusGameScene;
import de.fh.wumpus.gui.WumpusServerApplication;

import javafx.application.Application;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.canvas.Canvas;
import javafx.scene.control.Button;
import javafx.scene.control.Labeled;
import javafx.scene.control.MenuBar;
import javafx.scene.control.ToolBar;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Each program builds its window through its own Application (P1 to P4).
 */
public class ServerWindowsTest {

	/**
	 * Set by launch and closed after every test, so windows do not pile up across tests.
	 */
	private Stage stage;

	@BeforeAll
	static void fx() {
		startFx();
	}

	@AfterEach
	void close() throws InterruptedException {
		onFx(() -> {
			stage.close();
			return null;
		});
	}

	/**
	 * start may throw a checked exception; wrapping it lets onFx catch it and fail the test.
	 */
	private Scene launch(Application application) throws InterruptedException {
		return onFx(() -> {
			stage = new Stage();
			try {
				application.start(stage);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return stage.getScene();
		});
	}

	/** The window has the menu, the control and editor tool bars, the board and the players pane. */
	private void assertServerWindow(Scene scene, String... menus) {
		assertTrue(scene instanceof GridBasedGameScene);
		MenuBar menuBar = (MenuBar) scene.getRoot().lookup(".menu-bar");
		assertArrayEquals(menus, menuBar.getMenus().stream().map(m -> m.getText()).toArray());
		// The instanceof filter counts only real ToolBar nodes among those with the style class;
		// two are expected, the control and editor bars.
		assertEquals(2, scene.getRoot().lookupAll(".tool-bar").stream().filter(n -> n instanceof ToolBar).count());
		Canvas board = (Canvas) scene.getRoot().lookupAll("Canvas").iterator().next();
		// The first Canvas must be 480 pixels wide, 15 tiles of 32, give or take one tile.
		assertEquals(15 * 32, board.getWidth(), 32);
		assertTrue(hasLabel(scene.getRoot(), "Connected Players:"));
		assertTrue(hasLabel(scene.getRoot(), "Kick All"));
	}

	private boolean hasLabel(Node node, String text) {
		if (node instanceof Labeled && text.equals(((Labeled) node).getText()))
			return true;
		// Walks the whole scene graph depth first and matches the text exactly.
		return node instanceof Parent && ((Parent) node).getChildrenUnmodifiable().stream().anyMatch(n -> hasLabel(n, text));
	}

	@Test
	void gameSelectorOpensEachGameInTheSameStage() throws InterruptedException {
		Scene selector = launch(new KI_ServerApplication());
		assertTrue(selector instanceof GameSelectorScene);
		assertTrue(hasLabel(selector.getRoot(), "Please select a game"));

		Class<?>[] scenes = { PacmanGameScene.class, PacmanVSGameScene.class, WumpusGameScene.class };
		String[] buttons = { "Pacman", "Pacman VS", "Hunt the Wumpus" };
		for (int i = 0; i < buttons.length; i++) {
			String text = buttons[i];
			Scene opened = onFx(() -> {
				// Firing a game button replaces the stage's scene, so the selector is put back
				// before each press.
				stage.setScene(selector);
				selector.getRoot().lookupAll(".button").stream().map(n -> (Button) n)
						.filter(b -> b.getText().equals(text)).findFirst().get().fire();
				return stage.getScene();
			});
			assertEquals(scenes[i], opened.getClass());
		}
	}

	@Test
	void pacmanServerWindow() throws InterruptedException {
		// All three game programs share the same four menus in this order.
		assertServerWindow(launch(new PacmanServerApplication()), "Data", "Control", "View", "Server");
	}

	@Test
	void pacmanVSServerWindow() throws InterruptedException {
		assertServerWindow(launch(new PacmanVSServerApplication()), "Data", "Control", "View", "Server");
	}

	@Test
	void wumpusServerWindow() throws InterruptedException {
		assertServerWindow(launch(new WumpusServerApplication()), "Data", "Control", "View", "Server");
	}
}
