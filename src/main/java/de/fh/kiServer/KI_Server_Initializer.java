package de.fh.kiServer;

import de.fh.kiServer.dataManagement.ImageIO;
import de.fh.kiServer.game.gui.GameScene;
import de.fh.kiServer.game.interfaces.AGame;
import de.fh.kiServer.networking.GameServer;

/**
 * Joins a game scene with its game and the server.
 */
public final class KI_Server_Initializer {

	private KI_Server_Initializer() {}

	/**
	 * Sets up the scene's GUI with the system images, lets the scene listen to the game's events
	 * and starts the GameServer's client connector for the game.
	 */
	public static void start(GameScene<?> scene, AGame game) {
		ImageIO.discoverImages(Constants.SYSTEM_IMAGE_PATH);
		scene.setupGUI();
		game.getGameEventSource().addListener(scene);
		GameServer.getInstance().startClientConnector(game);
	}
}
