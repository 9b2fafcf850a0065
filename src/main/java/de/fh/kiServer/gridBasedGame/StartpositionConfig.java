/*
 * Config for a start position whose only default is the facing direction, EAST. The direction is
 * stored as text and turned back into a Direction on read.
 */
package de.fh.kiServer.gridBasedGame;

import de.fh.kiServer.util.Config;

public class StartpositionConfig extends Config {
	private static final long serialVersionUID = 1L;

	public StartpositionConfig() {
		super();
	}

	public StartpositionConfig(Config defaultConfig) {
		super(defaultConfig);
	}
	
	@Override
	public void setupConfig() {
		setDefault("direction", Direction.EAST.toString());
	}
	
	public Direction getDirection() {
		// The stored text must match a Direction constant name, or valueOf throws
		// IllegalArgumentException.
		return Direction.valueOf(get("direction"));
	}
	
	public void setDirection(Direction direction) {
		set("direction", direction.toString());
	}

}
