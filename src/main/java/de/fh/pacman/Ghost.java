package de.fh.pacman;

import de.fh.kiServer.game.Player;
import de.fh.kiServer.gridBasedGame.Direction;
import de.fh.kiServer.gridBasedGame.GridBasedLevel;
import de.fh.kiServer.gridBasedGame.GridEntity;
import de.fh.kiServer.gridBasedGame.Tile;
import de.fh.kiServer.util.Config;
import de.fh.kiServer.util.Vector2;
import de.fh.pacman.enums.GhostAction;
import de.fh.pacman.enums.GhostActionEffect;
import de.fh.pacman.enums.PacmanTileType;
import de.fh.pacman.event.PacmanEvent;
import de.fh.pacman.event.PacmanEventSource;
import de.fh.pacman.event.PacmanEventType;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * A ghost moves one tile per action and can be eaten while powerPillDuration is above 0. After
 * dying it waits respawnTimer turns, then returns to its spawn tile.
 */
public class Ghost extends GridEntity
{
    /**
     * Loaded once and shared by all ghosts. It uses the same version string that PacmanConfig sets
     * as its default.
     */
    private static final PacmanConfig pacmanConfig =
            Config.loadConfigFromXML(
                    Constants_Pacman.PACMAN_CONFIG_NAME, "4.0.3", new PacmanConfig());
    
    /**
     * Result of the last action, which act returns. An action not handled in act leaves it
     * unchanged, so act then returns the previous effect.
     */
    private GhostActionEffect actionEffect;
    
    /**
     * The Ghost's spawn position and respawn position
     */
    private Vector2 spawn;
    
    /**
     * The number of turns the Pacman will still be able to eat this ghost.
     */
    private int powerPillDuration;
    
    
    /**
     * The number of turns to wait before respawning in case the Pacman ate
     * this ghost.
     */
    private int respawnTimer;
    
    private PacmanEventSource eventSource = new PacmanEventSource();
    
    
    /**
     * Creates a new Ghost.
     * 
     * @param x the initial position on the x axis of the level
     * @param y the initial position on the y axis of the level
     * @param level the level this ghost plays on
     * @param owner the ghost's owner
     */
    public Ghost(int x, int y, GridBasedLevel level, Player owner)
    {
        super(Constants_Pacman.GHOST, x, y, Direction.EAST, level, owner);
        this.powerPillDuration = 0;
        this.respawnTimer = 0;
        this.spawn = new Vector2(x, y);
    }
    
    public Ghost(String presentationName, int x, int y, GridBasedLevel level, Player owner)
    {
        super(presentationName, x, y, Direction.EAST, level, owner);
        this.powerPillDuration = 0;
        this.respawnTimer = 0;
        this.spawn = new Vector2(x, y);
    }
    
    /**
     * Builds a snapshot of the whole level. Only ghosts standing on a tile are listed, so they are
     * all marked dead=false. This ghost itself is never listed.
     */
    public GhostPercept perceive()
    {
        PacmanLevel level = (PacmanLevel) this.level;
        Tile[][] tiles = level.getTiles();
        List<GhostInfo> ghostInfos = new LinkedList<GhostInfo>();
        HashSet<Vector2> pacmanPositions = new HashSet<Vector2>();
        // Indexed [x][y] like tiles. This assumes a rectangular level with at least one column.
        PacmanTileType[][] view = new PacmanTileType[tiles.length][tiles[0].length];
        
        for (int x = 0; x < tiles.length; x++)
        {
            for (int y = 0; y < tiles[x].length; y++)
            {
                Tile tile = tiles[x][y];
                // Skipping the own tile means this tile shows its plain tile type, not GHOST.
                if ((x != this.x || y != this.y) && tile.getEntity() instanceof Ghost)
                {
                    Ghost ghost = (Ghost) tile.getEntity();
                    GhostInfo info = new GhostInfo();
                    info.setId(ghost.getID());
                    info.setDead(false);
                    info.setType(ghost.getOwner().getType().toString());
                    info.setPos(new Vector2(x, y));
                    info.setSpawn(ghost.getSpawn());
                    info.setPillTimer(ghost.getPowerPillDuration());
                    info.setRespawnTimer(ghost.getRespawnTimer());
                    ghostInfos.add(info);
                    
                    // The combined types keep a dot or pill visible under another ghost.
                    view[x][y] = tile.getType() == PacmanTileType.DOT ?
                            PacmanTileType.GHOST_AND_DOT:
                            tile.getType() == PacmanTileType.POWERPILL ?
                            PacmanTileType.GHOST_AND_POWERPILL:
                            PacmanTileType.GHOST;
                }
                else if (tile.getEntity() instanceof Pacman)
                {
                    view[x][y] = PacmanTileType.PACMAN;
                    pacmanPositions.add(new Vector2(x, y));
                }
                else
                {
                    // This cast holds only while level tiles carry PacmanTileType values.
                    view[x][y] = (PacmanTileType) tile.getType();
                }
            }
        }
        
        GhostPercept percept = new GhostPercept();
        percept.setPowerpillDuration(powerPillDuration);
        percept.setView(view);
        percept.setPosition(new Vector2(x, y));
        percept.setGhostInfos(ghostInfos);
        percept.setPacmanPositions(pacmanPositions);
        
        return percept;
    }
    
    /**
     * QUIT_GAME and WAIT set the effect here. For the moves, the returned value is whatever
     * actionEffect holds after the move.
     */
    public GhostActionEffect act(GhostAction action)
    {
        switch (action)
        {
            case GO_NORTH:
                goNorth();
                break;
            
            case GO_WEST:
                goWest();
                break;
            
            case GO_EAST:
                goEast();
                break;
            
            case GO_SOUTH:
                goSouth();
                break;
            
            case QUIT_GAME:
                actionEffect = GhostActionEffect.GAME_OVER;
                break;
            
            case WAIT:
                actionEffect = GhostActionEffect.MOVED_ON_TILE;
                break;
                
            default:
        }
        
        return actionEffect;
    }
    
    @Override
    public void goForward()
    {
        int xOffset = dir.xOffset();
        int yOffset = dir.yOffset();
        Tile destination = level.getTileAt(x + xOffset, y + yOffset);
        // This is the default result. The checks below overwrite it.
        actionEffect = GhostActionEffect.MOVED_ON_TILE;
        
        if (destination.getEntity() instanceof Pacman)
        {
            // A powered ghost that walks into the Pacman dies itself and leaves the grid. Its x
            // and y stay put until respawn resets them.
            if (powerPillDuration > 0)
            {
                die();
                actionEffect = GhostActionEffect.DIED;
                Tile tile = level.getTileAt(x, y);
                tile.setEntity(null);
                return;
            }
            else
            {
                // After killing the Pacman the ghost falls through and moves onto its tile,
                // becoming that tile's entity.
                Pacman pacman = (Pacman) destination.getEntity();
                pacman.die();
                actionEffect = GhostActionEffect.ATE_PACMAN;
            }
        }
        
        // Ghosts never share a tile. Bumping into one leaves the position unchanged.
        if (destination.getEntity() instanceof Ghost)
        {
            actionEffect = GhostActionEffect.BUMPED_INTO_GHOST;
            return;
        }
        
        if (destination.getType() == PacmanTileType.WALL)
        {
            actionEffect = GhostActionEffect.BUMPED_INTO_WALL;
            return;
        }
        
        // Clear the old tile, claim the new one, then update x and y so they match the grid again.
        Tile tile = level.getTileAt(x, y);
        
        tile.setEntity(null);
        
        tile = destination;
        tile.setEntity(this);
        
        x += xOffset;
        y += yOffset;
    }
    
    /**
     * Starts the respawn countdown from the config value and requests the death animation at the
     * tile where the ghost died.
     */
    @Override
    public void die()
    {
        super.die();
        respawnTimer = pacmanConfig.getRespawnTime();
        eventSource.notifyListeners(new PacmanEvent(PacmanEventType.DEATH_ANIMATION_REQUESTED, new Object[]{new int[]{x,y}}));
    }
    
    /**
     * Counts down once per call. With respawnTimer 3 the calls go 3→2 (wait), 2→1 (wait), 1→0
     * (respawn), so the ghost returns on the third call. A timer of 0 or 1 respawns on the first
     * call.
     */
    public void respawn()
    {
        if (respawnTimer-- > 1)
        {
            // wait until the respawnTimer reaches 1
            return;
        }
        
        // respawn
        dead = false;
        // A respawned ghost cannot be eaten until its timer is set again.
        powerPillDuration = 0;
        respawnTimer = 0;
        x = spawn.getX();
        y = spawn.getY();
        // Any entity already on the spawn tile is replaced as that tile's entity.
        level.getTileAt(x, y).setEntity(this);
    }
    
    /**
     * Returns the number of turns the pacman will still be able to eat this
     * ghost.
     * 
     * @return the number of turns the pacman will still be able to eat this
     *         ghost
     */
    public int getPowerPillDuration()
    {
        return powerPillDuration;
    }
    
    /**
     * Sets the number of turns the pacman will still be able to eat this
     * ghost.
     * 
     * @param powerPillDuration the number of turns the pacman will still be able
     *                          to eat this ghost
     */
    public void setPowerPillDuration(int powerPillDuration)
    {
        this.powerPillDuration = powerPillDuration;
    }
    
    /**
     * Returns the Ghost's spawn position and respawn position as a vector
     * (not a reference).
     * 
     * @return the Ghost's spawn position and respawn position
     */
    public Vector2 getSpawn()
    {
        return new Vector2(spawn.x, spawn.y);
    }
    
    /**
     * Returns the number of turns to wait before respawning in case the
     * Pacman ate this ghost.
     * 
     * @return the number of turns to wait before respawning in case the
     *         Pacman ate this ghost
     */
    public int getRespawnTimer()
    {
        return respawnTimer;
    }
    
    /**
     * Sets the number of turns to wait before respawning in case the
     * Pacman ate this ghost.
     * 
     * @param time the number of turns to wait before respawning
     */
    public void setRespawnTimer(int time)
    {
        this.respawnTimer = time;
    }
    
    protected PacmanEventSource getEventSource()
    {
        return eventSource;
    }
    
}
