/*
 * A start slot at fixed grid coordinates, holding the name of the player it is meant for and a
 * config with per-slot settings such as direction.
 */
package de.fh.kiServer.gridBasedGame;

import java.util.Objects;

public class Startposition {
	private int x, y;
	private String playerName = "";
	private StartpositionConfig config;
	
	public Startposition(int x, int y) {
		this.x = x;
		this.y = y;
		
		config = new StartpositionConfig();
	}
	
	/**
	 * playerName must not be null. The parser passes "" when a start position line has no name.
	 */
	public Startposition(int x, int y, String playerName) {
		this(x, y);
		
		this.playerName = Objects.requireNonNull(playerName);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public StartpositionConfig getConfig() {
		return config;
	}

	public void setConfig(StartpositionConfig config) {
		this.config = config;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality uses only coordinates and ignores name and config, so two slots on the same
		// tile are equal. GridBasedGame's check for an already assigned slot depends on this.
		if(obj instanceof Startposition) {
			Startposition other = (Startposition)obj;
			return other.x == x && other.y == y;
		}
	
		return false;
	}
	
	@Override
	public String toString() {
		return "Startposition [x=" + x + ", y=" + y + ", playerName=" + playerName + ", config=" + config + "]";
	}

}
