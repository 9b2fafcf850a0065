/*
 * Carries the hunter's start values as one serializable object. HunterAgent.run reads it as the
 * first message and passes it to onGameStart, and Hunter.initialize copies score, shots and stench
 * distance from it into the hunter.
 */
package de.fh.wumpus;

import de.fh.kiServer.gridBasedGame.Direction;
import de.fh.kiServer.util.Vector2;

import java.io.Serializable;

/**
 * Initialisierungsdaten für den Hunter
 *
 */
public class HunterStartInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int score;

    private int shots;

    private Direction agentDirection;

    /**
     * Object fields that are never set stay null, so readers must allow for a missing level size,
     * direction or start position.
     */
    private Vector2 levelSize;

    // 0 = nur eigenes Feld
    private int stenchDistance;

    private int rumbleDistance;

    private Vector2 startPosition;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getShots() {
        return shots;
    }

    public void setShots(int shots) {
        this.shots = shots;
    }

    public Direction getAgentDirection() {
        return agentDirection;
    }

    public void setAgentDirection(Direction agentDirection) {
        this.agentDirection = agentDirection;
    }

    public Vector2 getLevelSize() {
        return levelSize;
    }

    public void setLevelSize(Vector2 levelSize) {
        this.levelSize = levelSize;
    }

    /**
     * Hunter.perceive puts each wumpus with Manhattan distance up to this value into the radar;
     * with 3, a wumpus two tiles east and one north (2 + 1 = 3) is listed.
     */
    public int getStenchDistance() {
        return stenchDistance;
    }

    public void setStenchDistance(int stenchDistance) {
        this.stenchDistance = stenchDistance;
    }

    public int getRumbleDistance() {
        return rumbleDistance;
    }

    public void setRumbleDistance(int rumbleDistance) {
        this.rumbleDistance = rumbleDistance;
    }

    public Vector2 getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(Vector2 startPosition) {
        this.startPosition = startPosition;
    }
}
