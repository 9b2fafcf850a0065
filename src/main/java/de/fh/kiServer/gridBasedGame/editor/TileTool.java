/*
 * Stores the level editor's current tool state in mutable fields. The constructor sets all of
 * them, and the setters change them one at a time. Nothing here applies the tool, so the code that
 * reads the getters decides how the type, the mode and the symmetry flags act on the level.
 */
package de.fh.kiServer.gridBasedGame.editor;

import de.fh.kiServer.gridBasedGame.interfaces.ITileType;

/**
 * The tool of the level editor: the tile type it places (or the {@link StartpositionToolType}),
 * its {@link TileToolMode} and the symmetries it is mirrored by.
 */
public class TileTool {
	/**
	 * Can hold the StartpositionToolType singleton as well as an ordinary tile type, because both
	 * implement ITileType.
	 */
	private ITileType tileType;
	private TileToolMode toolMode;
	/**
	 * The three symmetry flags are independent, so any combination, including all or none, can be
	 * set.
	 */
	private boolean horizontalSymmetry, verticalSymmetry, diagonalSymmetry;

	public TileTool(ITileType tileType, TileToolMode toolMode, boolean horizontalSymmetry, boolean verticalSymmetry,
			boolean diagonalSymmetry) {
		this.tileType = tileType;
		this.toolMode = toolMode;
		this.horizontalSymmetry = horizontalSymmetry;
		this.verticalSymmetry = verticalSymmetry;
		this.diagonalSymmetry = diagonalSymmetry;
	}

	public ITileType getTileType() {
		return tileType;
	}

	public void setTileType(ITileType tileType) {
		this.tileType = tileType;
	}

	public TileToolMode getToolMode() {
		return toolMode;
	}

	public void setToolMode(TileToolMode toolMode) {
		this.toolMode = toolMode;
	}

	public boolean isHorizontalSymmetry() {
		return horizontalSymmetry;
	}

	public void setHorizontalSymmetry(boolean horizontalSymmetry) {
		this.horizontalSymmetry = horizontalSymmetry;
	}

	public boolean isVerticalSymmetry() {
		return verticalSymmetry;
	}

	public void setVerticalSymmetry(boolean verticalSymmetry) {
		this.verticalSymmetry = verticalSymmetry;
	}

	public boolean isDiagonalSymmetry() {
		return diagonalSymmetry;
	}

	public void setDiagonalSymmetry(boolean diagonalSymmetry) {
		this.diagonalSymmetry = diagonalSymmetry;
	}
}
