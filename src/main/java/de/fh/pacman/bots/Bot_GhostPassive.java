/*
 * A ghost bot that ignores its percept and always answers WAIT. getNewInstance gives each caller a
 * new bot.
 */
package de.fh.pacman.bots;

import de.fh.pacman.GhostPercept;
import de.fh.pacman.enums.GhostAction;
import de.fh.pacman.enums.GhostActionEffect;

/**
 * Passive ghost. The ghost stays where it is.
 *
 */
public class Bot_GhostPassive extends Bot_Ghost {

	@Override
	public GhostAction action(GhostPercept percept, GhostActionEffect actionEffect) {
		return GhostAction.WAIT;
	}

	@Override
	public Bot_Ghost getNewInstance() {
		return new Bot_GhostPassive();
	}
}
