/*
 * Base for an actor on the grid, holding a name, position, facing, owning player, level and dead
 * flag. Each instance takes the next ID from a static counter shared by all subclasses. Facing
 * changes in quarter turns. goNorth, goWest, goEast and goSouth first turn the entity to face that
 * compass direction and then call the subclass's goForward.
 */
package de.fh.kiServer.gridBasedGame;

import de.fh.kiServer.game.Player;

public abstract class GridEntity {
	/**
	 * Shared by every GridEntity subclass, so IDs count up from 0 in creation order across all
	 * entity kinds.
	 */
	private static int gridEntityCount;
	
	private final int ID;
	
	protected String name;
	//is entity dead or still alive
	protected boolean dead;
	//Level this entity is living on
	protected GridBasedLevel level;
	//Entity's position in the level
	protected int x, y;
	//Direction this entity is looking at
	protected Direction dir;
	//Player that created and owns the entity
	protected Player owner;
	
	public GridEntity(String name, int x, int y, Direction dir, GridBasedLevel level, Player owner) {
		this.name = name;
		this.x = x;
		this.y = y;
		this.dir = dir;
		this.level = level;
		this.owner = owner;
		
		// The first entity created gets ID 0, the next gets 1, and so on.
		ID = gridEntityCount;
		gridEntityCount++;
	}
	
	public abstract void goForward();
	
	public void turnLeft() {		
		// Turns counter-clockwise: NORTH→WEST→SOUTH→EAST→NORTH. A null dir falls through to NORTH.
		dir = dir == Direction.NORTH ? Direction.WEST :
				dir == Direction.WEST ? Direction.SOUTH :
				dir == Direction.SOUTH ? Direction.EAST : Direction.NORTH;				
	}
	
	public void turnRight() {
		// Turns clockwise: NORTH→EAST→SOUTH→WEST→NORTH. A null dir falls through to NORTH.
		dir = dir == Direction.NORTH ? Direction.EAST :
			dir == Direction.EAST ? Direction.SOUTH :	
			dir == Direction.SOUTH ? Direction.WEST : Direction.NORTH;
	}
	
	/**
	 * dir must not be null, since switching on null throws NullPointerException. From SOUTH, for
	 * example, two left turns give NORTH and then one step forward follows. In every case the
	 * entity ends up facing the target direction.
	 */
	public void goNorth() {
		switch(dir) {
		case EAST:
			turnLeft();
			goForward();
			break;
		case NORTH:
			goForward();
			break;
		case SOUTH:
			turnLeft();
			turnLeft();
			goForward();
			break;
		case WEST:
			turnRight();
			goForward();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Same scheme as goNorth: from EAST it takes two left turns to face WEST, from NORTH one left
	 * turn, and from SOUTH one right turn.
	 */
	public void goWest() {
		switch(dir) {
		case EAST:
			turnLeft();
			turnLeft();
			goForward();
			break;
		case NORTH:
			turnLeft();
			goForward();
			break;
		case SOUTH:
			turnRight();
			goForward();
			break;
		case WEST:
			goForward();
			break;
		default:
			break;
		}
	}

	public void goEast() {
		switch(dir) {
		case EAST:
			goForward();
			break;
		case NORTH:
			turnRight();
			goForward();
			break;
		case SOUTH:
			turnLeft();
			goForward();
			break;
		case WEST:
			turnLeft();
			turnLeft();
			goForward();
			break;
		default:
			break;
		}
	}

	public void goSouth() {
		switch(dir) {
		case EAST:
			turnRight();
			goForward();
			break;
		case NORTH:
			turnLeft();
			turnLeft();
			goForward();
			break;
		case SOUTH:
			goForward();
			break;
		case WEST:
			turnLeft();
			goForward();
			break;
		default:
			break;
		}
	}
	
	public final boolean isDead() {
		return dead;
	}
	
	public void die() {
		dead = true;
	}
	
	public final String getName() {
		return name;
	}
	
	public final GridBasedLevel getLevel() {
		return level;
	}
	
	public final void setLevel(GridBasedLevel level) {
		this.level = level;
	}
	
	public final int getID() {
		return ID;
	}
	
	public final void setDir(Direction dir) {
		this.dir = dir;
	}
	
	public final Direction getDir() {
		return dir;
	}
	
	public final void setX(int x) {
		this.x = x;
	}
	
	public final void setY(int y) {
		this.y = y;
	}
	
	public final void setXY(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	public final int getX() {
		return x;
	}
	
	public final int getY() {
		return y;
	}
	
	public final Player getOwner() {
		return owner;
	}
}
