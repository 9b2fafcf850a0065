package de.fh.kiServer.gridBasedGame.interfaces;

/**
 * A level of a game, read and written by an {@link ILevelParser}.
 */
public interface ILevel {
}
