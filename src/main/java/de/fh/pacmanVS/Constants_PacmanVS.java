/*
 * Shared constants for the PacmanVS game: the config file name, the image folder built with the
 * platform path separator, turn and time limits, animation switches, and the agent class and ghost
 * name strings.
 */
package de.fh.pacmanVS;

import java.io.File;

public class Constants_PacmanVS {

    public static final String VSPACMAN_CONFIG_NAME = "pacman_vs.cfg";

    /**
     * Where the PacmanVS images are located
     */
    public static final String PACMANVS_IMAGE_PATH = "data" + File.separatorChar + "pacmanvs" + File.separatorChar + "images" + File.separatorChar;

    /**
     * VSPacmanConfig turns this into the default "maxTurns" value.
     */
    public static final int DEFAULT_MAX_TURNS = 400;

    public static final int VS_TIMELIMIT = 2000;

    public static final boolean ALLOW_DEATH_ANIMATION = false;

    public static final boolean ALLOW_DEATH_SCREEN_SHAKE = false;

    public static final String PACMANVS_AGENT = "PacmanVSAgent";
    public static final String GHOST = "ghost";

}
