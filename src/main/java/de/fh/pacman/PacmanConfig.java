/*
 * Holds the Pacman game settings, with their defaults and typed accessors over the string-keyed
 * Config store.
 */
package de.fh.pacman;

import de.fh.kiServer.util.Config;

public class PacmanConfig extends Config
{
    private static final long serialVersionUID = 1L;
    
    @Override
    public void setupConfig()
    {
        // This default matches the version string that Ghost passes when it loads this config from
        // XML.
        setDefault("version", "4.0.3"); // don't change this! //$NON-NLS-1$ //$NON-NLS-2$
        // maxTurns is stored as text, while the two defaults below are stored as Integer objects;
        // the getters parse whatever get returns.
        setDefault("maxTurns", Integer.toString(Constants_Pacman.DEFAULT_MAX_TURNS)); // default maxTurns //$NON-NLS-1$
        setDefault("powerPillDuration", Integer.valueOf(Constants_Pacman.POWERPILL_DURATION)); // default powerpill time //$NON-NLS-1$
        setDefault("respawnTime", Integer.valueOf(Constants_Pacman.RESPAWN_TIME)); // default respawnTime for ghosts //$NON-NLS-1$
    }
    
    public int getMaxTurns()
    {
        return Integer.valueOf(get("maxTurns")); //$NON-NLS-1$
    }
    
    public void setMaxTurns(int maxTurns)
    {
        set("maxTurns", Integer.valueOf(maxTurns)); //$NON-NLS-1$
    }
    
    public int getPowerPillDuration()
    {
        return Integer.valueOf(get("powerPillDuration")); //$NON-NLS-1$
    }
    
    public void setPowerPillDuration(int powerPillDuration)
    {
        set("powerPillDuration", Integer.valueOf(powerPillDuration)); //$NON-NLS-1$
    }
    
    public int getRespawnTime()
    {
        // A stored value that is not a decimal integer makes Integer.parseInt throw
        // NumberFormatException.
        return Integer.parseInt(get("respawnTime")); //$NON-NLS-1$
    }
    
}
