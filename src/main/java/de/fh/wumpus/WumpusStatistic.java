package de.fh.wumpus;

import de.fh.kiServer.game.interfaces.IGameStatistic;

/**
 * Represents the statistics of Wumpus.
 */
public class WumpusStatistic implements IGameStatistic{
	
	private int nrOfGames;
	/**
	 * Truncated by integer division.
	 */
	private int avrgScore;
	/**
	 * Percentage between 0 and 100, not a fraction.
	 */
	private double winRate;
	/**
	 * Results of the shortest and longest games; on a tie, the earliest such game is kept.
	 */
	private WumpusGameResult minTurns, maxTurns;
	
	@Override
	public void print() {
		System.out.println("----------------------------------------");
		System.out.println("Wumpus Statistic for " + nrOfGames + " games");
		System.out.println("Average score: " + avrgScore);
		System.out.println("Winrate: " + winRate + " %");
		System.out.println("Minimum turns:");
		// Both results must be set before printing; otherwise this throws a NullPointerException.
		minTurns.print();
		System.out.println("Maximum turns:");
		maxTurns.print();
		
	}

	/**
	 * @return the nrOfGames
	 */
	public int getNrOfGames() {
		return nrOfGames;
	}

	/**
	 * @param nrOfGames the nrOfGames to set
	 */
	public void setNrOfGames(int nrOfGames) {
		this.nrOfGames = nrOfGames;
	}

	/**
	 * @return the avrgScore
	 */
	public int getAvrgScore() {
		return avrgScore;
	}

	/**
	 * @param avrgScore the avrgScore to set
	 */
	public void setAvrgScore(int avrgScore) {
		this.avrgScore = avrgScore;
	}

	/**
	 * @return the winRate
	 */
	public double getWinRate() {
		return winRate;
	}

	/**
	 * @param winRate the winRate to set
	 */
	public void setWinRate(double winRate) {
		this.winRate = winRate;
	}

	/**
	 * @return the minTurns
	 */
	public WumpusGameResult getMinTurns() {
		return minTurns;
	}

	/**
	 * @param minTurns the minTurns to set
	 */
	public void setMinTurns(WumpusGameResult minTurns) {
		this.minTurns = minTurns;
	}

	/**
	 * @return the maxTurns
	 */
	public WumpusGameResult getMaxTurns() {
		return maxTurns;
	}

	/**
	 * @param maxTurns the maxTurns to set
	 */
	public void setMaxTurns(WumpusGameResult maxTurns) {
		this.maxTurns = maxTurns;
	}
	
	

}
