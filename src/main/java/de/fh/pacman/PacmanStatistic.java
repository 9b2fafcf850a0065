/*
 * Holds summary figures over a series of Pacman games: the game count, average remaining dots,
 * total dots, win rate, and the games with the fewest and most turns. Values are filled only
 * through setters, and print writes the numeric figures to standard output.
 */
package de.fh.pacman;

import de.fh.kiServer.game.interfaces.IGameStatistic;

/**
 * This is the statistic class for the Pacman-Game-Server-Implementation.
 *
 */
public class PacmanStatistic implements IGameStatistic {

	private int nrOfGames;
	/**
	 * Stored as an int, so any fractional average has to be rounded or cut off before it is set.
	 */
	private int avrgRemainingDots;
	private double winRate;
	private PacmanGameResult minTurns;
	private PacmanGameResult maxTurns;
	private int totalDots;

	/**
	 * Simple method to print the statistic to the console
	 */
	@Override
	public void print() {
		// minTurns and maxTurns are kept as whole game results but are not part of this printout.
		System.out.println("----------------------------------------");
		System.out.println("Pacman Statistic for "+nrOfGames+" games");
		System.out.println("Average remaining dots: "+avrgRemainingDots);
		System.out.println("Total Dots: "+totalDots);
		// No scaling happens here: a stored 0.5 prints as "0.5 %", so the figure reads correctly
		// only when held on a 0 to 100 scale.
		System.out.println("Winrate: "+winRate+" %");
	}

	public int getNrOfGames() {
		return nrOfGames;
	}

	public void setNrOfGames(int nrOfGames) {
		this.nrOfGames = nrOfGames;
	}

	public int getAvrgRemainingDots() {
		return avrgRemainingDots;
	}

	public void setAvrgRemainingDots(int avrgRemainingDots) {
		this.avrgRemainingDots = avrgRemainingDots;
	}

	public int getTotalDots() {
		return totalDots;
	}

	public void setTotalDots(int totalDots) {
		this.totalDots = totalDots;
	}

	public double getWinRate() {
		return winRate;
	}

	public void setWinRate(double winRate) {
		this.winRate = winRate;
	}

	public PacmanGameResult getMinTurns() {
		return minTurns;
	}

	public void setMinTurns(PacmanGameResult minTurns) {
		this.minTurns = minTurns;
	}

	public PacmanGameResult getMaxTurns() {
		return maxTurns;
	}

	public void setMaxTurns(PacmanGameResult maxTurns) {
		this.maxTurns = maxTurns;
	}
}
