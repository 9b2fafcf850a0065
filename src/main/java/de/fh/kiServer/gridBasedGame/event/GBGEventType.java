package de.fh.kiServer.gridBasedGame.event;

public enum GBGEventType {
	/** content: the loaded GridBasedLevel */
	LEVEL_LOADED,
	/** content: the saved GridBasedLevel */
	LEVEL_SAVED,
	/** content: the modified Startposition */
	STARTPOSITION_MODIFIED,
	/** content: the removed Startposition */
	STARTPOSITION_REMOVED;
}
