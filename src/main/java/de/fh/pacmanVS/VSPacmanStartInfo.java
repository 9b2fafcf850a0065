/*
 * Holds the fixed facts a Pacman is given at the start of a match: turn limit, team, its own
 * spawn, teammate and opponent spawns, and the time allowed per action in milliseconds. Values are
 * written through protected setters and read through public getters.
 */
package de.fh.pacmanVS;

import de.fh.kiServer.util.Vector2;
import de.fh.pacmanVS.enums.Team;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class VSPacmanStartInfo implements Serializable{


	private static final long serialVersionUID = 1L;
	private int maxTurns;
	private Team team;
	private Vector2 spawn;
	/**
	 * Both spawn lists start empty rather than null, so the getters return a usable list until a
	 * setter replaces it.
	 */
	private List<Vector2> teammateSpawns = new LinkedList<>();
	private List<Vector2> opponentSpawn = new LinkedList<>();
	/**
	 * Like maxTurns, this stays 0 until its setter is called.
	 */
	private int timelimitForActionInMs;

	public int getMaxTurns() {
		return maxTurns;
	}
	protected void setMaxTurns(int maxTurns) {
		this.maxTurns = maxTurns;
	}

	public Team getTeam() {
		return team;
	}
	protected void setTeam(Team team) {
		this.team = team;
	}

	public Vector2 getSpawn() {
		return spawn;
	}
	protected void setSpawn(Vector2 spawn) {
		this.spawn = spawn;
	}

	public List<Vector2> getTeammateSpawns() {
		return teammateSpawns;
	}
	protected void setTeammateSpawns(List<Vector2> teammateSpawns) {
		this.teammateSpawns = teammateSpawns;
	}

	public List<Vector2> getOpponentSpawn() {
		return opponentSpawn;
	}
	protected void setOpponentSpawn(List<Vector2> opponentSpawn) {
		this.opponentSpawn = opponentSpawn;
	}

	public int getTimelimitForActionInMs() {
		return timelimitForActionInMs;
	}
	protected void setTimelimitForActionInMs(int timelimitForActionInMs) {
		this.timelimitForActionInMs = timelimitForActionInMs;
	}
}
