/*
 * Holds one turn's snapshot for a Pacman agent: the view grid, its position, the ghost information
 * and the turn number. Protected setters fill it, public getters read it, and toJSON writes it as
 * a single JSON object for clients that want JSON. The object is serializable, so the view array
 * and the ghost list travel with it.
 */
package de.fh.pacman;

import de.fh.kiServer.interfaces.JSONAble;
import de.fh.kiServer.util.Vector2;
import de.fh.pacman.enums.PacmanTileType;

import java.io.Serializable;
import java.util.List;

/**
 * What a Pacman perceives in one turn.
 */
public class PacmanPercept implements Serializable, JSONAble
{
    private static final long serialVersionUID = 1L;
    private PacmanTileType[][] view;
    private Vector2 position;
    private List<GhostInfo> ghostInfos;
    private int turn;
    
    /**
     * @return the view of the level, indexed [x][y]
     */
    public PacmanTileType[][] getView()
    {
        return view;
    }
    
    protected void setView(PacmanTileType[][] view)
    {
        this.view = view;
    }
    
    public Vector2 getPosition()
    {
        return position;
    }
    
    protected void setPosition(Vector2 position)
    {
        this.position = position;
    }
    
    public List<GhostInfo> getGhostInfos()
    {
        return ghostInfos;
    }
    
    protected void setGhostInfos(List<GhostInfo> ghostInfos)
    {
        this.ghostInfos = ghostInfos;
    }
    
    public int getTurn()
    {
        return turn;
    }
    
    protected void setTurn(int turn)
    {
        this.turn = turn;
    }
    
    @Override
    public String toJSON()
    {
        // position, view and ghostInfos are all dereferenced below, so each one must be set before
        // toJSON is called.
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("\"class\":\"PacmanPercept\"");
        builder.append(",\"turn\":").append(turn);
        builder.append(",\"position\":").append(position.toJSON());
        builder.append(",\"view\":[");
        // The view is written column by column as nested arrays; for example, a 2x1 view becomes
        // [[a],[b]], with each cell written by its own toJSON.
        for (int x = 0; x < view.length; x++)
        {
            builder.append(x == 0 ? "[" : ",[");
            for (int y = 0; y < view[x].length; y++)
            {
                builder.append(y == 0 ? "" : ",").append(view[x][y].toJSON());
            }
            builder.append("]");
        }
        builder.append("],\"ghostInfos\":[");
        for (int i = 0; i < ghostInfos.size(); i++)
        {
            builder.append(i == 0 ? "" : ",").append(ghostInfos.get(i).toJSON());
        }
        builder.append("]}");
        return builder.toString();
    }
}
