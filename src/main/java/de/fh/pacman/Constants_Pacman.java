package de.fh.pacman;

import java.io.File;

/**
 * Shared constants for the pacman game. POWERPILL_DURATION, RESPAWN_TIME and DEFAULT_MAX_TURNS are
 * only defaults that PacmanConfig writes into the config.
 */
public class Constants_Pacman
{
    public static final String PACMAN_CONFIG_NAME = "pacman.cfg"; //$NON-NLS-1$
    
    //World
    public static final int GHOST_SPEED = 5; // ghosts can move 1 tile every GHOST_SPEED turns
    public static final int POWERPILL_DURATION = 10; //turns the pacman can eat ghosts after power pill
    public static final int POWERPILL_GHOST_SPEED = 2; //ghost speed dropps from GHOST_SPEED to POWERPILL_GHOST_SPEED during POWERPILL_DURATION
    /**
     * Ghost reads the respawn time from the loaded config, so pacman.cfg can override this value.
     */
    public static final int RESPAWN_TIME = 3; //ghost rises from the grave after RESPAWN_TIME turns
    /**
     * Built with File.separatorChar so the path suits the host platform. It ends in a separator,
     * so an image file name can be appended directly.
     */
    public static final String PACMAN_IMAGE_PATH = 
            "data" + File.separatorChar + "pacman" + File.separatorChar + "images" + File.separatorChar; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
    
    //BotInterface Settings
    public static final int DEFAULT_MAX_TURNS = 1000;
    
    //----- Pacman Settings -----
    //PresentationNames
    public static final String PACMAN = "pacman"; //$NON-NLS-1$
    public static final String PACMANAGENT = "PacmanAgent"; //$NON-NLS-1$;
    public static final String GHOST = "ghost"; //$NON-NLS-1$
    public static final String GHOSTAGENT = "GhostAgent"; //$NON-NLS-1$
    public static final String EMPTY_TILE_IMAGE = "empty"; //$NON-NLS-1$
    public static final String WALL_IMAGE = "pacman_wall"; //$NON-NLS-1$
    public static final String GHOST_TEMPLATE_IMAGE = "ghost_template"; //$NON-NLS-1$
    public static final String PACMAN_TEMPLATE_IMAGE = "pacman_template"; //$NON-NLS-1$
    
}
