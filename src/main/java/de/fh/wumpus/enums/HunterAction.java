/*
 * Lists the seven actions a hunter can take, from moving to quitting.
 */
package de.fh.wumpus.enums;

public enum HunterAction {
    GO_FORWARD, TURN_LEFT, TURN_RIGHT, WAIT, GRAB, SHOOT, QUIT_GAME
}
