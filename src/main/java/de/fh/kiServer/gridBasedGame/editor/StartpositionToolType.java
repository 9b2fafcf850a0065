package de.fh.kiServer.gridBasedGame.editor;

import de.fh.kiServer.gridBasedGame.Startposition;
import de.fh.kiServer.gridBasedGame.interfaces.ITileType;

/**
 * The editor's tool type that places a {@link Startposition} instead of a tile type.
 */
public final class StartpositionToolType implements ITileType {
	private static final StartpositionToolType instance = new StartpositionToolType();

	private StartpositionToolType() {
	}

	public static StartpositionToolType getInstance() {
		return instance;
	}

	@Override
	public String getAcronym() {
		return "SP";
	}

	@Override
	public String getTooltip() {
		return "startposition";
	}

	@Override
	public String getIconImageName() {
		return "startposition";
	}
}
