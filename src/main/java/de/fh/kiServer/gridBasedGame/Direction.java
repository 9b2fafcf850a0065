package de.fh.kiServer.gridBasedGame;

public enum Direction {
	NORTH(0, -1),
	EAST(1, 0),
	SOUTH(0, 1),
	WEST(-1, 0);

	private final int xOffset, yOffset;

	private Direction(int xOffset, int yOffset) {
		this.xOffset = xOffset;
		this.yOffset = yOffset;
	}

	/** The change of x for one step in this direction */
	public int xOffset() {
		return xOffset;
	}

	/** The change of y for one step in this direction (y grows to the south) */
	public int yOffset() {
		return yOffset;
	}
}
