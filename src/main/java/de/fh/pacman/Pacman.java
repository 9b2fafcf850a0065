/*
 * Models a Pacman on a grid level. perceive builds the percept an agent sees, act turns an agent's
 * action into a move, and goForward resolves that move against walls, ghosts, other Pacmen, dots
 * and power pills. The outcome of each turn is stored in actionEffect, which goForward sets on
 * every path and act returns. Collisions call die on a Pacman or a Ghost, and each of them fires a
 * death-animation event through its own event source. Whether a ghost can be eaten is read from
 * that ghost's power pill counter when the move is resolved.
 */
package de.fh.pacman;

import de.fh.kiServer.game.Player;
import de.fh.kiServer.gridBasedGame.Direction;
import de.fh.kiServer.gridBasedGame.GridBasedLevel;
import de.fh.kiServer.gridBasedGame.GridEntity;
import de.fh.kiServer.gridBasedGame.Tile;
import de.fh.kiServer.util.Vector2;
import de.fh.pacman.enums.PacmanAction;
import de.fh.pacman.enums.PacmanActionEffect;
import de.fh.pacman.enums.PacmanTileType;
import de.fh.pacman.event.PacmanEvent;
import de.fh.pacman.event.PacmanEventSource;
import de.fh.pacman.event.PacmanEventType;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class Pacman extends GridEntity
{
    /**
     * Outcome of the last action; act returns it, and an action not handled by the switch leaves
     * the previous value in place.
     */
    private PacmanActionEffect actionEffect;
    /**
     * Belongs to this instance alone; listeners added to it receive the event fired by die.
     */
    private PacmanEventSource eventSource = new PacmanEventSource();
    
    
    /**
     * Creates a new Pacman.
     * 
     * @param x the initial position on the x axis of the level
     * @param y the initial position on the y axis of the level
     * @param level the level this pacman plays on
     * @param owner the pacman's owner
     */
    public Pacman(int x, int y, GridBasedLevel level, Player owner)
    {
        super(Constants_Pacman.PACMAN, x, y, Direction.EAST, level, owner);
    }
    
    public Pacman(String presentationName, int x, int y, GridBasedLevel level, Player owner)
    {
        super(presentationName, x, y, Direction.EAST, level, owner);
    }

    /**
     * Builds a view of the whole level, indexed [x][y], with the same size as the level's tile
     * array. The inner size comes from tiles[0], so the level needs at least one column.
     */
    public PacmanPercept perceive(Collection<GridEntity> entities)
    {
        PacmanLevel level = (PacmanLevel) this.level;
        Tile[][] tiles = level.getTiles();
        List<GhostInfo> ghostInfos = new LinkedList<GhostInfo>();
        PacmanTileType[][] view = new PacmanTileType[tiles.length][tiles[0].length];
        
        for (int x = 0; x < tiles.length; x++)
        {
            for (int y = 0; y < tiles[x].length; y++)
            {
                Tile tile = tiles[x][y];
                // A ghost hides the tile type beneath it, so a dot or pill under it is folded into
                // a combined type and stays visible.
                if (tile.getEntity() instanceof Ghost)
                {
                    GhostInfo ghostInfo = new GhostInfo();
                    ghostInfo.setId(tile.getEntity().getID());
                    ghostInfo.setDead(false);
                    ghostInfo.setPos(new Vector2(x, y));
                    ghostInfo.setType(tile.getEntity().getOwner().getType().toString());
                    ghostInfo.setSpawn(((Ghost)tile.getEntity()).getSpawn());
                    ghostInfo.setPillTimer(((Ghost)tile.getEntity()).getPowerPillDuration());
                    ghostInfo.setRespawnTimer(((Ghost)tile.getEntity()).getRespawnTimer());
                    ghostInfos.add(ghostInfo);
                    if (tile.getType() == PacmanTileType.DOT)
                    {
                        view[x][y] = PacmanTileType.GHOST_AND_DOT;
                    }
                    else if (tile.getType() == PacmanTileType.POWERPILL)
                    {
                        view[x][y] = PacmanTileType.GHOST_AND_POWERPILL;
                    }
                    else
                    {
                        view[x][y] = PacmanTileType.GHOST;
                    }
                }
                else if (tile.getEntity() instanceof Pacman
                        && (x != this.x || y != this.y))
                {
                    view[x][y] = PacmanTileType.PACMAN;
                }
                else
                {
                    // This branch is also reached for this Pacman's own tile, whose raw type is
                    // then replaced with PACMAN after the loop.
                    view[x][y] = (PacmanTileType) tile.getType();
                }
            }
        }
        
        // at the moment just you yourself can always see yourself
        view[this.x][this.y] = PacmanTileType.PACMAN;
        
        // Dead ghosts no longer sit on any tile, so the scan above misses them. They are taken
        // from entities instead and reported as dead at their spawn position.
        for (GridEntity e : entities)
        {
            if (e instanceof Ghost)
            {
                Ghost ghost = (Ghost) e;
                if (ghost.isDead())
                {
                    GhostInfo ghostInfo = new GhostInfo();
                    ghostInfo.setId(ghost.getID());
                    ghostInfo.setDead(true);
                    ghostInfo.setPos(ghost.getSpawn());
                    ghostInfo.setType(ghost.getOwner().getType().toString());
                    ghostInfo.setSpawn(ghost.getSpawn());
                    ghostInfo.setPillTimer(ghost.getPowerPillDuration());
                    ghostInfo.setRespawnTimer(ghost.getRespawnTimer());
                    ghostInfos.add(ghostInfo);
                }
            }
        }
        
        PacmanPercept percept = new PacmanPercept();
        percept.setView(view);
        percept.setPosition(new Vector2(x, y));
        percept.setGhostInfos(ghostInfos);
        return percept;
    }
    
    /**
     * Movement actions go through the inherited direction moves. QUIT_GAME and WAIT set the effect
     * directly, without moving.
     */
    public PacmanActionEffect act(PacmanAction action)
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
                actionEffect = PacmanActionEffect.GAME_OVER;
                break;
            
            case WAIT:
                actionEffect = PacmanActionEffect.MOVED_ON_EMPTY_TILE;
                break;
            
            default:
        }
        
        return actionEffect;
    }
    
    /**
     * The checks run in a fixed order: a wall blocks, a ghost with a counter of 0 kills Pacman,
     * and another Pacman blocks; only then does the move happen. A ghost with a positive counter
     * does not block and is eaten after Pacman has taken its tile. Example: Pacman at (3,4) with
     * offset (1,0) steps onto an empty-of-entities DOT tile at (4,4); it ends at (4,4), that tile
     * becomes EMPTY and the effect is ATE_DOT.
     */
    @Override
    public void goForward()
    {
        int xOffset = dir.xOffset();
        int yOffset = dir.yOffset();
        Tile destination = level.getTileAt(x + xOffset, y + yOffset);
        Tile tile = level.getTileAt(x, y);
        
        if (destination.getType() == PacmanTileType.WALL)
        {
            actionEffect = PacmanActionEffect.BUMPED_INTO_WALL;
            return;
        }
        
        // Pacman is removed from its own tile but keeps its coordinates, so the death event
        // reports the tile it died on.
        if (destination.getEntity() instanceof Ghost &&
                ((Ghost) destination.getEntity()).getPowerPillDuration() == 0)
        {
            die();
            tile.setEntity(null);
            actionEffect = PacmanActionEffect.GAME_OVER;
            return;
        }
        
        if (destination.getEntity() instanceof Pacman)
        {
            actionEffect = PacmanActionEffect.BUMPED_INTO_PACMAN;
            return;
        }
        
        // Empties any dot or pill on the tile being left, before Pacman moves off it.
        if (tile.getType() == PacmanTileType.DOT)
        {
            tile.setType(PacmanTileType.EMPTY);
        }
        if (tile.getType() == PacmanTileType.POWERPILL)
        {
            tile.setType(PacmanTileType.EMPTY);
        }
        
        // Read before setEntity(this) replaces the destination's occupant, so the eaten ghost can
        // still be reached afterwards.
        GridEntity destEntity = destination.getEntity();
        
        tile.setEntity(null);
        
        tile = destination;
        tile.setEntity(this);
        
        x += xOffset;
        y += yOffset;
        
        // The eaten ghost is already off the grid because Pacman has taken its tile; Ghost.die
        // then starts its respawn timer. A dot or pill under the ghost is eaten as well and
        // reported through the combined effect.
        if (destEntity instanceof Ghost &&
                ((Ghost) destEntity).getPowerPillDuration() > 0)
        {
            destEntity.die();
            if (tile.getType() == PacmanTileType.DOT)
            {
                tile.setType(PacmanTileType.EMPTY);
                actionEffect = PacmanActionEffect.ATE_GHOST_AND_DOT;
            }
            else if (tile.getType() == PacmanTileType.POWERPILL)
            {
                tile.setType(PacmanTileType.EMPTY);
                actionEffect = PacmanActionEffect.ATE_GHOST_AND_POWERPILL;
            }
            else
            {
                actionEffect = PacmanActionEffect.ATE_GHOST;
            }
            return;
        }
        
        if (tile.getType() == PacmanTileType.DOT)
        {
            tile.setType(PacmanTileType.EMPTY);
            actionEffect = PacmanActionEffect.ATE_DOT;
        }
        else if (tile.getType() == PacmanTileType.POWERPILL)
        {
            tile.setType(PacmanTileType.EMPTY);
            actionEffect = PacmanActionEffect.ATE_POWERPILL;
        }
        else
        {
            actionEffect = PacmanActionEffect.MOVED_ON_EMPTY_TILE;
        }
    }
    
    @Override
    public void die()
    {
        // The payload is an Object array holding one int array {x, y}, which is Pacman's position
        // at the moment die is called.
        super.die();
        eventSource.notifyListeners(new PacmanEvent(PacmanEventType.DEATH_ANIMATION_REQUESTED, new Object[]{new int[]{x,y}}));
    }


    /**
     * Public, so that listeners for the death event can be registered from outside.
     */
    public PacmanEventSource getEventSource()
    {
        return eventSource;
    }
}
