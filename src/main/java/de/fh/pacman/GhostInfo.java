package de.fh.pacman;

import de.fh.kiServer.interfaces.JSONAble;
import de.fh.kiServer.util.Vector2;

import java.io.Serializable;

/**
 * Snapshot of one ghost, sent inside percepts both as a Java object and as JSON. The perceive
 * methods fill every field.
 */
public class GhostInfo implements JSONAble, Serializable
{
    /**
     * Change this when the fields change incompatibly, or deserializing older data fails.
     */
    private static final long serialVersionUID = 1L;
    
    private int id;
    /**
     * In Pacman.perceive, dead is true only for ghosts off the grid. For those, pos equals spawn.
     */
    private boolean dead;
    private Vector2 pos;
    private Vector2 spawn;
    private String type;
    private int pillTimer;
    private int respawnTimer;
    
    /**
     * @return the id
     */
    public int getId()
    {
        return id;
    }
    
    /**
     * @param id the id to set
     */
    public void setId(int id)
    {
        this.id = id;
    }
    
    /**
     * @return the dead
     */
    public boolean isDead()
    {
        return dead;
    }
    
    /**
     * @param dead the dead to set
     */
    public void setDead(boolean dead)
    {
        this.dead = dead;
    }
    
    /**
     * @return the pos
     */
    public Vector2 getPos()
    {
        return pos;
    }
    
    /**
     * @param pos the pos to set
     */
    public void setPos(Vector2 pos)
    {
        this.pos = pos;
    }
    
    /**
     * @return the spawn
     */
    public Vector2 getSpawn()
    {
        return spawn;
    }
    
    /**
     * @param spawn the spawn to set
     */
    public void setSpawn(Vector2 spawn)
    {
        this.spawn = spawn;
    }
    
    /**
     * @return the type
     */
    public String getType()
    {
        return type;
    }
    
    /**
     * @param type the type to set
     */
    public void setType(String type)
    {
        this.type = type;
    }
    
    /**
     * @return the pillTimer
     */
    public int getPillTimer()
    {
        return pillTimer;
    }
    
    /**
     * @param pillTimer the pillTimer to set
     */
    public void setPillTimer(int pillTimer)
    {
        this.pillTimer = pillTimer;
    }
    
    /**
     * @return the respawnTimer
     */
    public int getRespawnTimer()
    {
        return respawnTimer;
    }
    
    /**
     * @param respawnTimer the respawnTimer to set
     */
    public void setRespawnTimer(int respawnTimer)
    {
        this.respawnTimer = respawnTimer;
    }
    
    @Override
    public String toJSON()
    {
        // pos and spawn must not be null. type is written as is between quotes, so it must not
        // contain characters that JSON needs escaped.
        return new StringBuilder()
                .append("{")
                .append("\"").append("id").append("\"").append(":").append(id).append(",")
                .append("\"").append("dead").append("\"").append(":").append(dead).append(",")
                .append("\"").append("pos").append("\"").append(":").append(pos.toJSON()).append(",")
                .append("\"").append("spawn").append("\"").append(":").append(spawn.toJSON()).append(",")
                .append("\"").append("type").append("\"").append(":").append("\"").append(type).append("\"").append(",")
                .append("\"").append("pillTimer").append("\"").append(":").append(pillTimer).append(",")
                .append("\"").append("respawnTimer").append("\"").append(":").append(respawnTimer)
                .append("}")
                .toString();
    }
    
    @Override
    public String toString()
    {
        // Unlike toJSON, this leaves out dead.
        return "GhostInfo{" +
                "id=" + id +
                ", pos=" + pos +
                ", spawn=" + spawn +
                ", type='" + type + '\'' +
                ", pillTimer=" + pillTimer +
                ", respawnTimer=" + respawnTimer +
                '}';
    }
}
