package de.fh.pacmanVS.enums;

import de.fh.kiServer.gridBasedGame.Constants_GBG;
import de.fh.kiServer.gridBasedGame.interfaces.ITileType;

/**
 * Liste der möglichen Betreten-Zustände von Feldern im Spielfeld.<br>
 * Mögliche Feld-Typen sind:
 * <ul>
 * <li>EMPTY</li>
 * <li>WALL</li>
 * <li>DOT</li>
 * <li>PACMAN</li>
 * <li>GHOST_AND_DOT</li>
 * <li>GHOST</li>
 * </ul>
 * @see ITileType
 **/
public enum VSPacmanTileType implements ITileType {
    /**
     * Leeres Feld. Über diesen Feldtyp ohne Kollision durch Entitäten zu laufen.
     **/
    EMPTY("E"),
    /**
     * Wand. Über diesen Feldtyp können Entitäten sich nicht bewegen.
     **/
    WALL("W"),
    /**
     * Punkt. Diesen Feldtyp können Entitäten auffressen.
     **/
    DOT("D"),
    /**
     * Pacman.
     **/
    PACMAN("P"),
    /**
     * Ghost auf einem Punkt.
     **/
    GHOST_AND_DOT("GD"),
    /**
     * Ghost auf einer Leerstelle.
     **/
    GHOST("G"),
    /**
     * The acronym is the only text that tells GHOST_AND_DOT ("GD") apart from GHOST ("G").
     */
    ;

    private String acronym;

    private VSPacmanTileType(String acronym) {
        this.acronym = acronym;
    }

    @Override
    public String getTooltip() {
        // EMPTY shows the eraser tooltip from Constants_GBG. Every other type uses its lower-case
        // name.
        switch (this) {
        case EMPTY:
            return Constants_GBG.ERASER_TOOLTIP;
        default:
            return name().toLowerCase();
        }
    }

    @Override
    public String getTileImageName() {
        switch (this) {
        case EMPTY:
            return Constants_GBG.ERASER_ICON_IMAGENAME;
        default:
            return name().toLowerCase();
        }
    }

    @Override
    public String getIconImageName() {
        // Icons differ from tile images only for WALL, whose icon is "buttonWall" while its tile
        // image is "wall".
        switch (this) {
        case EMPTY:
            return Constants_GBG.ERASER_ICON_IMAGENAME;
        case WALL:
            return "buttonWall";
        default:
            return name().toLowerCase();
        }
    }

    @Override
    public String toString() {
        // First letter only, so GHOST and GHOST_AND_DOT both print "G". Use getAcronym where the
        // two must differ.
        return name().charAt(0)+"";
    }

    @Override
    public String getAcronym() {
        return acronym;
    }
}
