/*
 * Carries the view one Pacman receives of the match. This covers its own position, whether it
 * currently counts as a ghost, tile grids for its own half, the opponent's half and the whole
 * level, the positions of teammates, opponents and dots, and the number of elapsed turns. Setters
 * are protected, so only this package or subclasses fill it. Getters return the stored arrays and
 * lists themselves rather than copies.
 */
package de.fh.pacmanVS;

import de.fh.kiServer.util.Util;
import de.fh.kiServer.util.Vector2;
import de.fh.pacmanVS.enums.VSPacmanTileType;

import java.io.Serializable;
import java.util.List;

public class VSPacmanPercept implements Serializable {


	/**
	 * Explicit serialization version, kept so written percepts are read back as the same class
	 * version.
	 */
	private static final long serialVersionUID = 1L;

	private Vector2 position;
	private boolean ghost;
	private VSPacmanTileType[][] ownHalf;
	private VSPacmanTileType[][] opponentHalf;
	private VSPacmanTileType[][] totalLevel;
	private List<Vector2> teammates;
	private List<Vector2> opponents;
	private List<Vector2> remainingOwnDots;
	private List<Vector2> remainingOpponentDots;
	/**
	 * toString prints this list's size together with its contents, like the two remaining-dot
	 * lists.
	 */
	private List<Vector2> carriedDots;
	private int elapsedTurns;

	@Override
	public String toString() {
		// Calls size() on remainingOwnDots, remainingOpponentDots and carriedDots, so those three
		// must be set before printing or a NullPointerException follows. The three grids go
		// through Util.arrayToString and each starts on a line of its own.
		return "VSPacmanPercept {" +
				"position=" + position +
				"\nghost=" + ghost +
				"\nownHalf=\n" + Util.arrayToString(ownHalf) +
				"\nopponentHalf=\n" + Util.arrayToString(opponentHalf) +
				"\ntotalLevel=\n" + Util.arrayToString(totalLevel) +
				"\nteammates=" + teammates +
				"\nopponents=" + opponents +
				"\nremainingOwnDots=" + remainingOwnDots.size() + ": " + remainingOwnDots +
				"\nremainingOpponentDots=" + remainingOpponentDots.size() + ": " + remainingOpponentDots +
				"\ncarriedDots=" + carriedDots.size() + ": " + carriedDots +
				"\nelapsedTurns=" + elapsedTurns +
				"\n}";
	}

	public Vector2 getPosition() {
		return position;
	}
	protected void setPosition(Vector2 position) {
		this.position = position;
	}

	public boolean isGhost() {
		return ghost;
	}
	protected void setGhost(boolean ghost) {
		this.ghost = ghost;
	}

	/**
	 * Returns the stored array, not a copy, so writes by a caller change this percept.
	 */
	public VSPacmanTileType[][] getOwnHalf() {
		return ownHalf;
	}
	protected void setOwnHalf(VSPacmanTileType[][] ownHalf) {
		this.ownHalf = ownHalf;
	}

	public VSPacmanTileType[][] getOpponentHalf() {
		return opponentHalf;
	}
	protected void setOpponentHalf(VSPacmanTileType[][] opponentHalf) {
		this.opponentHalf = opponentHalf;
	}

	public VSPacmanTileType[][] getTotalLevel() {
		return totalLevel;
	}
	protected void setTotalLevel(VSPacmanTileType[][] totalLevel) {
		this.totalLevel = totalLevel;
	}

	public List<Vector2> getTeammates() {
		return teammates;
	}
	protected void setTeammates(List<Vector2> teammates) {
		this.teammates = teammates;
	}

	public List<Vector2> getOpponents() {
		return opponents;
	}
	protected void setOpponents(List<Vector2> opponents) {
		this.opponents = opponents;
	}

	public List<Vector2> getRemainingOwnDots() {
		return remainingOwnDots;
	}
	protected void setRemainingOwnDots(List<Vector2> remainingOwnDots) {
		this.remainingOwnDots = remainingOwnDots;
	}

	public List<Vector2> getRemainingOpponentDots() {
		return remainingOpponentDots;
	}
	protected void setRemainingOpponentDots(List<Vector2> remainingOpponentDots) {
		this.remainingOpponentDots = remainingOpponentDots;
	}

	public List<Vector2> getCarriedDots() {
		return carriedDots;
	}
	protected void setCarriedDots(List<Vector2> carriedDots) {
		this.carriedDots = carriedDots;
	}

	public int getElapsedTurns() {
		return elapsedTurns;
	}
	protected void setElapsedTurns(int elapsedTurns) {
		this.elapsedTurns = elapsedTurns;
	}
}
