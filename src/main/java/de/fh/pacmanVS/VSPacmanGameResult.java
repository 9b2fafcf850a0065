/*
 * Holds the final statistics of a two-team Pacman match and prints them to standard output. Values
 * are written through the protected setters, so only classes in this package or subclasses can
 * fill a result, while the getters are public. The getters return the stored maps themselves
 * rather than copies. print() reads every field except lastPercept. It iterates and sums all six
 * maps, so each of them must be set before it is called.
 */
package de.fh.pacmanVS;

import de.fh.kiServer.game.interfaces.IGameResult;
import de.fh.pacmanVS.enums.Team;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

public class VSPacmanGameResult implements IGameResult, Serializable{
	
	/**
	 * Explicit serialization version, so the stream identity does not depend on the computed
	 * default; it should change when the field layout changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;
	private int turns;
	private int totalDots;
	private int remainingDotsBlue;
	private int remainingDotsRed;
	/**
	 * Each of these maps holds name-to-count pairs; print() sums the values for a team total and
	 * then lists every entry under it.
	 */
	private Hashtable<String, Integer> deathsBlue;
	private Hashtable<String, Integer> deathsRed;
	private Hashtable<String, Integer> eatenDotsBlue;
	private Hashtable<String, Integer> eatenDotsRed;
	private Hashtable<String, Integer> eatenPacmanBlue;
	private Hashtable<String, Integer> eatenPacmanRed;
	/**
	 * Null means no team won, which print() reports as a draw.
	 */
	private Team winners;
	private VSPacmanPercept lastPercept;
	
	@Override
	public void print() {
		System.out.println("PacmanVS - Results:");
		
		System.out.println("Turns: "+turns);
		
		System.out.println("Remaining dots Blue: "+remainingDotsBlue);
		// Under Blue's remaining-dot count this lists the per-name entries of eatenDotsRed, and
		// the Red block below lists eatenDotsBlue, pairing each side's remaining dots with the
		// other team's eaters.
		for (Map.Entry<String, Integer> entry : eatenDotsRed.entrySet()) {
			System.out.println("\t"+entry.getKey()+" ate: "+entry.getValue());
		}
		
		System.out.println("Remaining dots Red: "+remainingDotsRed);
		for (Map.Entry<String, Integer> entry : eatenDotsBlue.entrySet()) {
			System.out.println("\t"+entry.getKey()+" ate: "+entry.getValue());
		}
		
		System.out.println("Total dots: "+totalDots);
		
		// reduce with identity 0 sums the counts, so an empty map prints 0 and values 2 and 3
		// print 5; a null map throws a NullPointerException here.
		System.out.println("Deaths Blue: "+deathsBlue.values().stream().reduce(0,(a,b)->a+b));
		for (Map.Entry<String, Integer> entry : deathsBlue.entrySet()) {
			System.out.println("\t"+entry.getKey()+": "+entry.getValue());
		}
		System.out.println("Deaths Red: "+deathsRed.values().stream().reduce(0,(a,b)->a+b));
		for (Map.Entry<String, Integer> entry : deathsRed.entrySet()) {
			System.out.println("\t"+entry.getKey()+": "+entry.getValue());
		}
		
		System.out.println("Eaten Pacman Blue: "+eatenPacmanBlue.values().stream().reduce(0,(a,b)->a+b));
		for (Map.Entry<String, Integer> entry : eatenPacmanBlue.entrySet()) {
			System.out.println("\t"+entry.getKey()+": "+entry.getValue());
		}
		System.out.println("Eaten Pacman Red: "+eatenPacmanRed.values().stream().reduce(0,(a,b)->a+b));
		for (Map.Entry<String, Integer> entry : eatenPacmanRed.entrySet()) {
			System.out.println("\t"+entry.getKey()+": "+entry.getValue());
		}
		
		// The draw check is the last output, after all per-team statistics.
		if(winners==null) {
			System.out.println("The game ended in a draw!");
		}else {
			System.out.println("Winners: "+winners+"!");
		}
	}


	public int getTurns() {
		return turns;
	}

	protected void setTurns(int turns) {
		this.turns = turns;
	}

	public int getTotalDots() {
		return totalDots;
	}

	protected void setTotalDots(int totalDots) {
		this.totalDots = totalDots;
	}

	public int getRemainingDotsBlue() {
		return remainingDotsBlue;
	}

	protected void setRemainingDotsBlue(int remainingDotsBlue) {
		this.remainingDotsBlue = remainingDotsBlue;
	}

	public int getRemainingDotsRed() {
		return remainingDotsRed;
	}

	protected void setRemainingDotsRed(int remainingDotsRed) {
		this.remainingDotsRed = remainingDotsRed;
	}

	/**
	 * Returns the stored Hashtable itself, so changes made by a caller show up in this result and
	 * in later print() output.
	 */
	public Hashtable<String, Integer> getDeathsBlue() {
		return deathsBlue;
	}
	
	protected void setDeathsRed(Hashtable<String, Integer> deathsRed) {
		this.deathsRed = deathsRed;
	}
	
	public Hashtable<String, Integer> getDeathsRed() {
		return deathsRed;
	}
	
	protected void setDeathsBlue(Hashtable<String, Integer> deathsBlue) {
		this.deathsBlue = deathsBlue;
	}

	public Hashtable<String, Integer> getEatenDotsBlue() {
		return eatenDotsBlue;
	}

	protected void setEatenDotsBlue(Hashtable<String, Integer> eatenDotsBlue) {
		this.eatenDotsBlue = eatenDotsBlue;
	}

	public Hashtable<String, Integer> getEatenDotsRed() {
		return eatenDotsRed;
	}

	protected void setEatenDotsRed(Hashtable<String, Integer> eatenDotsRed) {
		this.eatenDotsRed = eatenDotsRed;
	}

	public Hashtable<String, Integer> getEatenPacmanBlue() {
		return eatenPacmanBlue;
	}

	protected void setEatenPacmanBlue(Hashtable<String, Integer> eatenPacmanBlue) {
		this.eatenPacmanBlue = eatenPacmanBlue;
	}

	public Hashtable<String, Integer> getEatenPacmanRed() {
		return eatenPacmanRed;
	}

	protected void setEatenPacmanRed(Hashtable<String, Integer> eatenPacmanRed) {
		this.eatenPacmanRed = eatenPacmanRed;
	}

	public Team getWinners() {
		return winners;
	}

	protected void setWinners(Team winners) {
		this.winners = winners;
	}

	public VSPacmanPercept getLastPercept() {
		return lastPercept;
	}

	/**
	 * Stored only for callers of getLastPercept; print() does not use it.
	 */
	protected void setLastPercept(VSPacmanPercept lastPercept) {
		this.lastPercept = lastPercept;
	}

}
