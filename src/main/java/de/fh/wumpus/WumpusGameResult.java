package de.fh.wumpus;

import de.fh.kiServer.game.interfaces.IGameResult;

/**
 * Contains all results of a wumpus game.
 */
public class WumpusGameResult implements IGameResult {

	/**
	 * Serial version id for object serialization.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Number of ticks played, counted by WumpusGame.tick().
	 */
	private int turns;
	private int score;
	/**
	 * Set only for the hunter's copy of the result at game over; otherwise it stays null.
	 */
	private HunterPercept lastPercept;

	@Override
	public void print() {
		System.out.println("Wumpus - Results:");
		System.out.println("Turns: " + turns);
		System.out.println("Score: " + score);
	}

	/**
	 * Returns the turns that were played.
	 * @return The turns.
	 */
	public int getTurns() {
		return turns;
	}

	/**
	 * Set the turns.
	 * @param turns the turns to set
	 */
	protected void setTurns(int turns) {
		this.turns = turns;
	}

	/**
	 * Returns the score reached by the hunter.
	 * @return The score.
	 */
	public int getScore() {
		return score;
	}

	/**
	 * Set the score.
	 * @param score the score to set
	 */
	protected void setScore(int score) {
		this.score = score;
	}

	/**
	 * Returns the last percept of a hunting player.
	 * @return The last percept.
	 */
	public HunterPercept getLastPercept() {
		return lastPercept;
	}

	/**
	 * Set the last percept.
	 * @param lastPercept the last percept to set
	 */
	protected void setLastPercept(HunterPercept lastPercept) {
		this.lastPercept = lastPercept;
	}
}
