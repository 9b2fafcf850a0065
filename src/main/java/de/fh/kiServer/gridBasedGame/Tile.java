/*
 * One grid cell with a mutable tile type, an entity standing on it and a start position; the last
 * two stay null until they are set.
 */
package de.fh.kiServer.gridBasedGame;

import de.fh.kiServer.gridBasedGame.interfaces.ITileType;

public class Tile {
	/**
	 * It is replaced through setType, so a cell can change type after the level is built.
	 */
	private ITileType type;
	//Entity standing on the tile
	private GridEntity entity;
	private Startposition startposition;

	public Tile(ITileType type) {
		this.type = type;
	}

	public ITileType getType() {
		return type;
	}

	public void setType(ITileType type) {
		this.type = type;
	}

	public GridEntity getEntity() {
		return entity;
	}

	public void setEntity(GridEntity entity) {
		this.entity = entity;
	}

	public Startposition getStartposition() {
		return startposition;
	}

	public void setStartposition(Startposition startposition) {
		this.startposition = startposition;
	}
}
