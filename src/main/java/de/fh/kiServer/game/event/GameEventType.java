package de.fh.kiServer.game.event;

public enum GameEventType {
	GAME_STARTED,
	GAME_STOPPED,
	GAME_RESTARTED,
	GAME_PAUSED,
	GAME_UNPAUSED,
	GAME_OVER,
	WAITING_FOR_RESTART,
	RENDERING_REQUESTED,
	/** content: the added Player */
	PLAYER_ADDED,
	/** content: the removed Player */
	PLAYER_REMOVED;
}
