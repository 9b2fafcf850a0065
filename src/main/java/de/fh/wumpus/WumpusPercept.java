package de.fh.wumpus;

import de.fh.kiServer.gridBasedGame.Direction;
import de.fh.kiServer.util.Vector2;
import de.fh.wumpus.enums.WumpusTileType;

import java.io.Serializable;

/**
 * Contains a view of the level plus the player's position and direction.
 */
public class WumpusPercept implements Serializable {

	/**
	 * Serial version id for object serialization.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Setters are protected, so only classes in this package can fill in a percept.
	 */
	private Vector2 position;
	private Direction direction;
	private WumpusTileType[][] view;

	/**
	 * Get the position of the player.
	 * 
	 * @return the position
	 */
	public Vector2 getPosition() {
		return position;
	}

	/**
	 * Set the position of the player.
	 * 
	 * @param position the position to set
	 */
	protected void setPosition(Vector2 position) {
		this.position = position;
	}

	/**
	 * Get the direction of the player.
	 * 
	 * @return the direction
	 */
	public Direction getDirection() {
		return direction;
	}

	/**
	 * Set the direction of the player.
	 * 
	 * @param direction the direction to set
	 */
	protected void setDirection(Direction direction) {
		this.direction = direction;
	}

	/**
	 * Get the view of the player
	 * 
	 * @return the view
	 */
	public WumpusTileType[][] getView() {
		// Returns the stored array itself, so changes made by the caller also change this percept.
		return view;
	}

	/**
	 * Set the view of the player.
	 * 
	 * @param view the view to set
	 */
	protected void setView(WumpusTileType[][] view) {
		this.view = view;
	}

	
}
