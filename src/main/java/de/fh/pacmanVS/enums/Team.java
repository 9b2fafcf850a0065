package de.fh.pacmanVS.enums;

/**
 * Die Teams: BLUE spielt auf der linken Hälfte, RED auf der rechten.
 **/
public enum Team {
    BLUE,
    RED,
}
