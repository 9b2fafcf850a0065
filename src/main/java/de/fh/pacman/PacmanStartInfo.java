/*
 * Carries a bot's starting coordinates, a turn limit and an initial percept. The setters are
 * protected, so only this package or subclasses fill it, while bots read it through the public
 * getters. toJSON writes the coordinates and the turn limit by hand.
 */
package de.fh.pacman;

import de.fh.kiServer.interfaces.JSONAble;

import java.io.Serializable;

/**
 * This class contains all necessary initial informations for a Pacman bot.
 *
 */
public class PacmanStartInfo implements Serializable, JSONAble {
	private static final long serialVersionUID = 1L;
	
	private int startX;
	private int startY;
	private PacmanPercept percept;
	private int maxTurns;

	public int getStartX() {
		return startX;
	}

	protected void setStartX(int startX) {
		this.startX = startX;
	}

	public int getStartY() {
		return startY;
	}

	protected void setStartY(int startY) {
		this.startY = startY;
	}

	public PacmanPercept getPercept() {
		return percept;
	}

	protected void setPercept(PacmanPercept percept) {
		this.percept = percept;
	}

	public int getMaxTurns() {
		return maxTurns;
	}

	protected void setMaxTurns(int maxTurns) {
		this.maxTurns = maxTurns;
	}

	@Override
	public String toJSON() {
		StringBuilder builder = new StringBuilder();
		builder.append("{");
		builder.append("\"class\":\"PacmanStartInfo\"");
		builder.append(",\"startX\":").append(startX);
		builder.append(",\"startY\":").append(startY);
		// The percept field is not serialized, so a receiver of this text gets only startX, startY
		// and maxTurns.
		builder.append(",\"maxTurns\":").append(maxTurns);
		
		builder.append("}");
		return builder.toString();
	}
}
