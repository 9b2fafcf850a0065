package de.fh.kiServer.game.interfaces;

/**
 * The statistic over the results of multiple runs.
 */
public interface IGameStatistic {
	public void print();
}
