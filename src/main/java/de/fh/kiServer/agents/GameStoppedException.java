package de.fh.kiServer.agents;

/**
 * Thrown when the server stopped the game.
 */
public class GameStoppedException extends Exception {
	private static final long serialVersionUID = 1L;
}
