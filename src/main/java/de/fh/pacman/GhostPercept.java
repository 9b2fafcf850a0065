package de.fh.pacman;

import de.fh.kiServer.util.Vector2;
import de.fh.pacman.enums.PacmanTileType;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;

/**
 * What a ghost agent receives each turn: the whole level, its own position, the other ghosts on
 * the grid, the Pacman positions and its own power pill timer.
 */
public class GhostPercept implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * Indexed [x][y]. The ghost's own tile shows the plain tile type, not GHOST.
     */
    private PacmanTileType[][] view;
    private Vector2 position;
    private List<GhostInfo> ghostInfos;
    /**
     * Empty when no Pacman is on the grid.
     */
    private HashSet<Vector2> pacmanPositions;
    /**
     * Turns left during which a Pacman can eat this ghost. A value of 0 means it cannot.
     */
    private int powerpillDuration;
    
    /**
     * @return the view
     */
    public PacmanTileType[][] getView()
    {
        return view;
    }
    
    /**
     * @param view the view to set
     */
    protected void setView(PacmanTileType[][] view)
    {
        this.view = view;
    }
    
    /**
     * Improper way of getting the X coordinate
     * @return the x coordinate
     */
    public int getPosX()
    {
        return position.getX();
    }
    
    /**
     * Improper way of getting the Y coordinate
     * @return the y coordinate
     */
    public int getPosY()
    {
        return position.getY();
    }
    
    /**
     * @return the position
     */
    public Vector2 getPosition()
    {
        return position;
    }
    
    /**
     * @param position the position to set
     */
    protected void setPosition(Vector2 position)
    {
        this.position = position;
    }
    
    /**
     * @return the ghostInfos
     */
    public List<GhostInfo> getGhostInfos()
    {
        return ghostInfos;
    }
    
    /**
     * @param ghostInfos the ghostInfos to set
     */
    protected void setGhostInfos(List<GhostInfo> ghostInfos)
    {
        this.ghostInfos = ghostInfos;
    }
    
    /**
     * @return the pacmanPositions
     */
    public HashSet<Vector2> getPacmanPositions()
    {
        return pacmanPositions;
    }
    
    /**
     * @param pacmanPositions the pacmanPositions to set
     */
    protected void setPacmanPositions(HashSet<Vector2> pacmanPositions)
    {
        this.pacmanPositions = pacmanPositions;
    }
    
    /**
     * @return the powerpillDuration
     */
    public int getPowerpillDuration()
    {
        return powerpillDuration;
    }
    
    /**
     * @param powerpillDuration the powerpillDuration to set
     */
    protected void setPowerpillDuration(int powerpillDuration)
    {
        this.powerpillDuration = powerpillDuration;
    }
}
