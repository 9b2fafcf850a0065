package de.fh.kiServer.game.interfaces;

import java.io.Serializable;

/**
 * The result of one game, sent to the agents.
 */
public interface IGameResult extends Serializable {
	public void print();
}
