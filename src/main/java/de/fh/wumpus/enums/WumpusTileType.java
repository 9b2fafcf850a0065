/*
 * Tile kinds that fill the game's grid, each carrying a short acronym plus display text: toString
 * and the fallbacks give the lower-case constant name, while EMPTY maps to the shared eraser
 * tooltip and icon.
 */
package de.fh.wumpus.enums;

import de.fh.kiServer.gridBasedGame.Constants_GBG;
import de.fh.kiServer.gridBasedGame.interfaces.ITileType;

public enum WumpusTileType implements ITileType{ // Each tile from the maps 2d array has a tile type
    EMPTY("E"), WALL("W"), GOLD("G"), PIT("P"), HUNTER("H"), WUMPUS_PASSIVE("WP"), WUMPUS_RANDOM("WR"),
    WUMPUS_HUNTER("WH");

    private String acronym;

    WumpusTileType(String acronym){
        this.acronym = acronym;
    }

    public String toString(){
        return name().toLowerCase();
    }

    /**
     * True for exactly the three wumpus kinds; every other tile, HUNTER included, gives false.
     */
    public boolean isWumpus(){
        switch (this){
            case WUMPUS_PASSIVE:
            case WUMPUS_RANDOM:
            case WUMPUS_HUNTER:
                return true;
        }
        return false;
    }

    public String getTooltip() {
        switch (this){
            case EMPTY: return Constants_GBG.ERASER_TOOLTIP;
            case WUMPUS_HUNTER: return "wumpus hunter";
            case WUMPUS_PASSIVE: return "wumpus passive";
            case WUMPUS_RANDOM: return "wumpus random";
        }
        return name().toLowerCase();
    }

    /**
     * Only EMPTY and HUNTER have special icon names; the rest use the lower-case name, so PIT
     * gives "pit".
     */
    public String getIconImageName() {
        switch(this){
            case EMPTY: return Constants_GBG.ERASER_ICON_IMAGENAME;
            case HUNTER: return "buttonHunter";
            default:
                return name().toLowerCase();
        }
    }

    public String getAcronym() {
        return acronym;
    }
}
