/*
 * A player figure on a grid split into two halves. Its team and starting direction come from the
 * half it spawns in. It counts as a ghost on its own half and as a pacman on the opponent's half.
 * perceive scans the level into a team-relative percept and keeps it as the last percept. act
 * charges one score point per turn and dispatches the action, and its result is read from
 * actionEffect. Dots taken on the opposing half are carried until the figure reaches its own half,
 * and are put back if it dies. Death animations are announced through the event source.
 */
package de.fh.pacmanVS;

import de.fh.kiServer.game.Player;
import de.fh.kiServer.gridBasedGame.Direction;
import de.fh.kiServer.gridBasedGame.GridBasedLevel;
import de.fh.kiServer.gridBasedGame.GridEntity;
import de.fh.kiServer.gridBasedGame.Tile;
import de.fh.kiServer.util.Vector2;
import de.fh.pacmanVS.enums.Team;
import de.fh.pacmanVS.enums.VSPacmanAction;
import de.fh.pacmanVS.enums.VSPacmanActionEffect;
import de.fh.pacmanVS.enums.VSPacmanTileType;
import de.fh.pacmanVS.event.PacmanVSEvent;
import de.fh.pacmanVS.event.PacmanVSEventSource;
import de.fh.pacmanVS.event.PacmanVSEventType;

import java.util.LinkedList;
import java.util.List;

public class VSPacman extends GridEntity {

	private int score;
	private int turns;
	private VSPacmanPercept lastPercept = new VSPacmanPercept();

	private VSPacmanActionEffect actionEffect;
	
	private Team team;

	private Vector2 spawn;

	private List<Vector2> carriedDots = new LinkedList<>();

	private int deathCount;
	private int eatenDotsCount;
	private int eatenPacmanCount;
	
	private PacmanVSEventSource eventSource = new PacmanVSEventSource();
	
	public VSPacman(int x, int y, Direction dir, GridBasedLevel level, Player owner) {
		this(Constants_PacmanVS.GHOST, x, y, dir, level, owner);
	}

	public VSPacman(String name, int x, int y, Direction dir, GridBasedLevel level, Player owner) {
		super(name, x, y, dir, level, owner);
		spawn = new Vector2(x, y);
		
		// The figure faces the middle. With width 20, x=10 is not > 10, so it faces east. It is
		// also not < 10, so it joins red.
		this.dir = x > level.getWidth() / 2 ? Direction.WEST : Direction.EAST;
		
		if(x < level.getWidth() / 2) {
			team = Team.BLUE;
		} else {
			team = Team.RED;
		}
	}

	public VSPacmanPercept perceive() {
		VSPacmanLevel level = (VSPacmanLevel) this.level;
		Tile[][] tiles = level.getTiles();
		
		// tiles is indexed [x][y], so tiles.length is the width and each half holds width/2
		// columns.
		VSPacmanTileType[][] leftHalf = new VSPacmanTileType[tiles.length / 2][tiles[0].length];
		VSPacmanTileType[][] rightHalf = new VSPacmanTileType[tiles.length / 2][tiles[0].length];
		
		VSPacmanTileType[][] totalLevel = new VSPacmanTileType[tiles.length][tiles[0].length];
		
		List<Vector2> blueDots= new LinkedList<>();
		List<Vector2> redDots= new LinkedList<>();
		
		List<Vector2> bluePacmans = new LinkedList<>();
		List<Vector2> redPacmans = new LinkedList<>();

		// Each pass fills column x on the left and column x + width/2 on the right. Dots go to the
		// blue or red list by half.
		for (int x = 0; x < level.getWidth() / 2; x++) {
			for (int y = 0; y < level.getHeight(); y++) {
				
				perceiveTile(x, y, tiles, bluePacmans, redPacmans, totalLevel, blueDots, leftHalf);
				perceiveTile(x + level.getWidth() / 2, y, tiles, bluePacmans, redPacmans, totalLevel, redDots, rightHalf);
			}
		}

		VSPacmanPercept percept = new VSPacmanPercept();
		// These are the figure's own coordinates; the loop variables are out of scope here.
		percept.setPosition(new Vector2(x, y));
		percept.setElapsedTurns(turns);
		
		// Halves and lists are swapped for red, so every percept is phrased as own versus
		// opponent.
		if(team == Team.BLUE) {
			percept.setGhost(x < level.getWidth() / 2);
			percept.setOwnHalf(leftHalf);
			percept.setOpponentHalf(rightHalf);
			percept.setTeammates(bluePacmans);
			percept.setOpponents(redPacmans);
			percept.setRemainingOwnDots(blueDots);
			percept.setRemainingOpponentDots(redDots);
		} else {
			percept.setGhost(x >= level.getWidth() / 2);
			percept.setOwnHalf(rightHalf);
			percept.setOpponentHalf(leftHalf);
			percept.setTeammates(redPacmans);
			percept.setOpponents(bluePacmans);
			percept.setRemainingOwnDots(redDots);
			percept.setRemainingOpponentDots(blueDots);
		}
		
		percept.setTotalLevel(totalLevel);
		
		// The agent gets a copy, so clearing carriedDots later does not change the percept it
		// holds.
		percept.setCarriedDots(new LinkedList<>(carriedDots));
		
		lastPercept = percept;
		return percept;
	}

	/**
	 * Adds a dot to the given list and any other figure to its team list. It stores the visible
	 * type in totalLevel and copies it into the half array. On the right half the column is
	 * shifted left by width/2, so x=12 with width 20 lands in column 2.
	 */
	private void perceiveTile(int x, int y, Tile[][] tiles, List<Vector2> bluePacmans, List<Vector2> redPacmans, VSPacmanTileType[][] totalLevel, List<Vector2> dots, VSPacmanTileType[][] ownHalf) {
		Tile tile = tiles[x][y];

		if (tile.getType() == VSPacmanTileType.DOT) {
			dots.add(new Vector2(x, y));
		}

		if (tile.getEntity() instanceof VSPacman) {
			VSPacman vsp = (VSPacman) tile.getEntity();
			
			// The perceiving figure is left out of its own teammate list.
			if(tile.getEntity() != this) {
				if(vsp.getTeam() == Team.BLUE) {
					bluePacmans.add(new Vector2(x, y));
				} else {
					redPacmans.add(new Vector2(x, y));
				}
			}

			if(vsp.isGhost()) {
				// A ghost on a dot is marked GHOST_AND_DOT so the dot stays visible. A pacman
				// hides the tile beneath it.
				totalLevel[x][y] = tile.getType() == VSPacmanTileType.DOT ? VSPacmanTileType.GHOST_AND_DOT : VSPacmanTileType.GHOST;
			} else {
				totalLevel[x][y] = VSPacmanTileType.PACMAN;
			}
		} else {
			totalLevel[x][y] = (VSPacmanTileType) tile.getType();
		}
		
		ownHalf[x < level.getWidth() / 2 ? x : x - level.getWidth() / 2][y] = totalLevel[x][y];
	}

	public VSPacmanActionEffect act(VSPacmanAction action) {
		// Every call costs one point and one turn, whatever the action.
		score--;
		turns++;
		
		
		switch (action) {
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
				actionEffect = VSPacmanActionEffect.GAME_OVER;
				break;
			case WAIT:
				// Waiting reports MOVED_ON_EMPTY_TILE even though the position does not change.
				actionEffect = VSPacmanActionEffect.MOVED_ON_EMPTY_TILE;
				break;
			default:
				break;
		}
		
		// For moves, this is whatever the movement code last stored. For unmatched actions it is
		// the previous effect, unchanged.
		return actionEffect;
	}

	@Override
	public void die() {
		// After the base death handling, carried dots go back onto the board and the figure is
		// placed on its spawn tile. The tile it left is not cleared here.
		super.die();
		
		returnEatenDots();
		
		deathCount++;
		
		x = spawn.getX();
		y = spawn.getY();
		
		level.getTileAt(x, y).setEntity(this);
		
		actionEffect = VSPacmanActionEffect.DIED;
	}
	
	public void revive() {
		// Only clears the flag; position and counters stay as they are.
		dead = false;
	}

	@Override
	public void goForward() {
		
		int oldX = x;
		int oldY = y;
		
		// NORTH is y-1 and SOUTH is y+1, so y grows downwards. Facing WEST from (5,3) targets
		// (4,3).
		int xOffset = dir == Direction.EAST ? 1 : dir == Direction.WEST ? -1 : 0;
		int yOffset = dir == Direction.SOUTH ? 1 : dir == Direction.NORTH ? -1 : 0;
		
		Tile destination = level.getTileAt(x + xOffset, y + yOffset);
		Tile tile = level.getTileAt(x, y);
		
		boolean walkingOnTile = false;
		actionEffect = VSPacmanActionEffect.MOVED_ON_EMPTY_TILE;
		
		if (destination.getType() == VSPacmanTileType.WALL) { // bumped into wall
			actionEffect = VSPacmanActionEffect.BUMPED_INTO_WALL;
		} else if (destination.getEntity() instanceof VSPacman) { // entity is blocking way
			
			VSPacman vsp = (VSPacman) destination.getEntity();
			if (vsp.getTeam() == team) {
				actionEffect = VSPacmanActionEffect.BUMPED_INTO_TEAMMATE;
			} else {
				// killed or was killed
				
				if(vsp.isGhost()) {
					// Running into an opposing ghost kills this figure. die moves it to spawn, so
					// the old tile saved earlier is cleared afterwards. The animation is placed at
					// the ghost's tile, which is the old position plus the offset.
					die();
					vsp.eatenPacmanCount++;
					tile.setEntity(null);
					actionEffect = VSPacmanActionEffect.DIED;
					
					eventSource.notifyListeners(new PacmanVSEvent(PacmanVSEventType.DEATH_ANIMATION_REQUESTED, new Object[]{new int[] {oldX + xOffset, oldY + yOffset}}));
				} else {
					// The opposing pacman is sent to its spawn, and below this figure takes over
					// the destination tile.
					vsp.die();
					eatenPacmanCount++;
					walkingOnTile = true;
					actionEffect = VSPacmanActionEffect.ATE_A_PACMAN;
				}
			}
		} else { // entity can move
			walkingOnTile = true;
		}
		
		if(walkingOnTile) {
			tile.setEntity(null);
			tile = destination;
			tile.setEntity(this);
			x += xOffset;
			y += yOffset;
			
			if(actionEffect == VSPacmanActionEffect.ATE_A_PACMAN) {
				eventSource.notifyListeners(new PacmanVSEvent(PacmanVSEventType.DEATH_ANIMATION_REQUESTED, new Object[]{new int[] {x, y}}));
			}

			// Order matters here. Carried dots are banked as soon as the figure stands on its own
			// half, before any pickup, and pickups happen only on the opposing half. A blue figure
			// carrying 2 dots that steps to x < width/2 adds 2 to eatenDotsCount.
			if (carriedDots.size() > 0 && !onOpponentSide()) {
				// carried dots count as eaten once back on the own side
				eatenDotsCount += carriedDots.size();
				carriedDots.clear();
			}

			// The dot leaves the board but its position is kept, so returnEatenDots can restore
			// it.
			if (tile.getType() == VSPacmanTileType.DOT && onOpponentSide()) {
				tile.setType(VSPacmanTileType.EMPTY);
				carriedDots.add(new Vector2(x, y));
				actionEffect = VSPacmanActionEffect.ATE_A_DOT;
			} else if (actionEffect != VSPacmanActionEffect.ATE_A_PACMAN) {
				actionEffect = VSPacmanActionEffect.MOVED_ON_EMPTY_TILE;
			}
			
		}
	}
	
	public void returnEatenDots() {
		// Puts each carried dot back on its original tile, then empties the list.
		for(Vector2 dot : carriedDots) {
			level.getTileAt(dot.getX(), dot.getY()).setType(VSPacmanTileType.DOT);
		}
		
		carriedDots.clear();
	}

	private boolean onOpponentSide() {
		// Blue owns the columns below width/2, red owns the rest.
		if(team == Team.BLUE && x >= level.getWidth() / 2) {
			return true;
		} else if(team == Team.RED && x < level.getWidth() / 2) {
			return true;
		}
		return false;
	}

	public int getScore() {
		return score;
	}

	public VSPacmanPercept getPercept() {
		return lastPercept;
	}

	public boolean isGhost() {
		// The inverse of onOpponentSide, using tiles.length as the width.
		return (team == Team.BLUE && x < level.getTiles().length / 2) || (team == Team.RED && x >= level.getTiles().length / 2);
	}

	public Team getTeam() {
		return team;
	}

	public Vector2 getSpawn() {
		return spawn;
	}

	public int getDeathCount() {
		return deathCount;
	}

	public int getEatenDotsCount() {
		return eatenDotsCount;
	}

	public int getEatenPacmanCount() {
		return eatenPacmanCount;
	}

	public int getCarriedDotsCount() {
		return carriedDots.size();
	}

	protected PacmanVSEventSource getEventSource() {
		return eventSource;
	}

}
