/*
 * Holds the Wumpus game settings on top of the generic Config. setupConfig registers a default for
 * each key named in Constants_Wumpus, and typed getters and setters convert the stored values to
 * and from int or boolean. Because each getter calls both Integer.valueOf and Boolean.valueOf on
 * the result of get, that result is text, and every read parses it again.
 */
package de.fh.wumpus;

import de.fh.kiServer.util.Config;

public class WumpusConfig extends Config {
    private static final long serialVersionUID = 1L;

    /**
     * Defaults are stored under the same Constants_Wumpus keys that the getters read, so renaming
     * a key there changes both sides together.
     */
    @Override
    public void setupConfig() {
        // Wumpus Version
        this.setDefault("version", "4.0.3");

        /************
         * - AL   - *
         ************/
        this.setDefault(Constants_Wumpus.SCORE, Constants_Wumpus.DEFAULT_SCORE);
        this.setDefault(Constants_Wumpus.SHOTS, Constants_Wumpus.DEFAULT_SHOTS);
        this.setDefault(Constants_Wumpus.RUMBLE_DISTANCE, Constants_Wumpus.DEFAULT_RUMBLE_DISTANCE);
        this.setDefault(Constants_Wumpus.STENCH_DISTANCE, Constants_Wumpus.DEFAULT_STENCH_DISTANCE);
        this.setDefault(Constants_Wumpus.STARTPOSITION_KNOWN, Constants_Wumpus.DEFAULT_STARTPOSITION_KNOWN);
        this.setDefault(Constants_Wumpus.AGENT_DIRECTION_KNOWN, Constants_Wumpus.DEFAULT_AGENT_DIRECTION_KNOWN);
        this.setDefault(Constants_Wumpus.LEVELSIZE_KNOWN, Constants_Wumpus.DEFAULT_LEVELSIZE_KNOWN);

        /************
         * - UI   - *
         ************/
        this.setDefault(Constants_Wumpus.SHOW_SHOOT_ANIMATION, Constants_Wumpus.DEFAULT_SHOW_SHOOT_ANIMATION);
    }

    /************
     * - AL   - *
     ************/
    public int getScore() {
        // Parses the stored text back to an int. If the value is missing or not numeric,
        // Integer.valueOf throws NumberFormatException instead of falling back to DEFAULT_SCORE.
        // The same holds for shots, rumble distance and stench distance.
        return Integer.valueOf(this.get(Constants_Wumpus.SCORE));
    }

    public void setScore(int score) {
        this.set(Constants_Wumpus.SCORE, Integer.valueOf(score));
    }

    public int getShots() {
        return Integer.valueOf(this.get(Constants_Wumpus.SHOTS));
    }

    public void setShots(int shots) {
        this.set(Constants_Wumpus.SHOTS, Integer.valueOf(shots));
    }

    public int getRumbleDistance() {
        return Integer.valueOf(this.get(Constants_Wumpus.RUMBLE_DISTANCE));
    }

    public void setRumbleDistance(int rumbleDistance) {
        this.set(Constants_Wumpus.RUMBLE_DISTANCE, Integer.valueOf(rumbleDistance));
    }

    public int getStenchDistance() {
        return Integer.valueOf(this.get(Constants_Wumpus.STENCH_DISTANCE));
    }

    public void setStenchDistance(int stenchDistance) {
        this.set(Constants_Wumpus.STENCH_DISTANCE, Integer.valueOf(stenchDistance));
    }

    public boolean isStartPositionKnown() {
        // Boolean.valueOf gives true only for the text true in any letter case. Any other text,
        // including a misspelled value or null, reads as false, with no error.
        return Boolean.valueOf(this.get(Constants_Wumpus.STARTPOSITION_KNOWN));
    }

    public void setStartPositionKnown(boolean startPositionKnown) {
        this.set(Constants_Wumpus.STARTPOSITION_KNOWN, Boolean.valueOf(startPositionKnown));
    }

    public boolean isAgentDirectionKnown() {
        return Boolean.valueOf(this.get(Constants_Wumpus.AGENT_DIRECTION_KNOWN));
    }

    public void setAgentDirectionKnown(boolean agentDirectionKnown) {
        this.set(Constants_Wumpus.AGENT_DIRECTION_KNOWN, Boolean.valueOf(agentDirectionKnown));
    }

    public boolean isLevelSizeKnown() {
        return Boolean.valueOf(this.get(Constants_Wumpus.LEVELSIZE_KNOWN));
    }

    public void setLevelSizeKnown(boolean levelSizeKnown) {
        this.set(Constants_Wumpus.LEVELSIZE_KNOWN, Boolean.valueOf(levelSizeKnown));
    }

    /************
     * - UI   - *
     ************/
    public boolean isShowShootAnimation() {
        // Read the same way as the other flags, so only the text true turns the shoot animation
        // on.
        return Boolean.valueOf(this.get(Constants_Wumpus.SHOW_SHOOT_ANIMATION));
    }

    public void setShowShootAnimation(boolean showShootAnimation) {
        this.set(Constants_Wumpus.SHOW_SHOOT_ANIMATION, Boolean.valueOf(showShootAnimation));
    }
}
