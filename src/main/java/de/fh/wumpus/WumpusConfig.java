package de.fh.wumpus;

import de.fh.kiServer.util.Config;

public class WumpusConfig extends Config {
    private static final long serialVersionUID = 1L;

    @Override
    public void setupConfig() {
        // Wumpus Version
        this.setDefault("version", "4.0.3");

        /************
         * - AL   - *
         ************/
        this.setDefault("score", Constants_Wumpus.DEFAULT_SCORE);
        this.setDefault("shots", Constants_Wumpus.DEFAULT_SHOTS);
        this.setDefault("rumble_distance", Constants_Wumpus.DEFAULT_RUMBLE_DISTANCE);
        this.setDefault("stench_distance", Constants_Wumpus.DEFAULT_STENCH_DISTANCE);
        this.setDefault("startposition_known", Constants_Wumpus.DEFAULT_STARTPOSITION_KNOWN);
        this.setDefault("agent_direction_Known", Constants_Wumpus.DEFAULT_AGENT_DIRECTION_KNOWN);
        this.setDefault("levelsize_known", Constants_Wumpus.DEFAULT_LEVELSIZE_KNOWN);

        /************
         * - UI   - *
         ************/
        this.setDefault("show_shoot_animation", Constants_Wumpus.DEFAULT_SHOW_SHOOT_ANIMATION);
    }

    /************
     * - AL   - *
     ************/
    public int getScore() {
        return Integer.valueOf(this.get("score"));
    }

    public void setScore(int score) {
        this.set("score", Integer.valueOf(score));
    }

    public int getShots() {
        return Integer.valueOf(this.get("shots"));
    }

    public void setShots(int shots) {
        this.set("shots", Integer.valueOf(shots));
    }

    public int getRumbleDistance() {
        return Integer.valueOf(this.get("rumble_distance"));
    }

    public void setRumbleDistance(int rumbleDistance) {
        this.set("rumble_distance", Integer.valueOf(rumbleDistance));
    }

    public int getStenchDistance() {
        return Integer.valueOf(this.get("stench_distance"));
    }

    public void setStenchDistance(int stenchDistance) {
        this.set("stench_distance", Integer.valueOf(stenchDistance));
    }

    public boolean isStartPositionKnown() {
        return Boolean.valueOf(this.get("startposition_known"));
    }

    public void setStartPositionKnown(boolean startPositionKnown) {
        this.set("startposition_known", Boolean.valueOf(startPositionKnown));
    }

    public boolean isAgentDirectionKnown() {
        return Boolean.valueOf(this.get("agent_direction_Known"));
    }

    public void setAgentDirectionKnown(boolean agentDirectionKnown) {
        this.set("agent_direction_Known", Boolean.valueOf(agentDirectionKnown));
    }

    public boolean isLevelSizeKnown() {
        return Boolean.valueOf(this.get("levelsize_known"));
    }

    public void setLevelSizeKnown(boolean levelSizeKnown) {
        this.set("levelsize_known", Boolean.valueOf(levelSizeKnown));
    }

    /************
     * - UI   - *
     ************/
    public boolean isShowShootAnimation() {
        return Boolean.valueOf(this.get("show_shoot_animation"));
    }

    public void setShowShootAnimation(boolean showShootAnimation) {
        this.set("show_shoot_animation", Boolean.valueOf(showShootAnimation));
    }
}
