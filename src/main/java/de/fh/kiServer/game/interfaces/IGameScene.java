package de.fh.kiServer.game.interfaces;

/**
 * The scene that shows a game.
 */
public interface IGameScene {
	public void setupGUI();
}
