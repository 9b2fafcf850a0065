package de.fh.wumpus;

import de.fh.kiServer.game.Player;
import de.fh.kiServer.gridBasedGame.Direction;
import de.fh.kiServer.gridBasedGame.GridBasedLevel;
import de.fh.kiServer.gridBasedGame.GridEntity;
import de.fh.kiServer.gridBasedGame.Tile;
import de.fh.kiServer.util.Vector2;
import de.fh.wumpus.enums.WumpusAction;
import de.fh.wumpus.enums.WumpusActionEffect;
import de.fh.wumpus.enums.WumpusTileType;

/**
 * Spielfigur der Wumpuswelt, die den Agenten
 * Wumpus darstellt. Ein Wumpus kann sich ueber das Spielfeld bewegen.
 *
 */
public class Wumpus extends GridEntity {
    /**
     * Merkt sich, was für Auswirkungen seine letzte Aktion hatte.
     */
    private WumpusActionEffect actionEffect;

    /**
     * Every wumpus starts facing east.
     */
    public Wumpus(String name, int x, int y, GridBasedLevel level, Player owner) {
        super(name, x, y, Direction.EAST, level, owner);
    }

    /**
     * Erstellt einen neuen Wumpusspieler mit dem Namen "wumpus".
     *
     * @param startX
     * @param startY
     * @param level
     * @param owner
     */
    public Wumpus(int startX, int startY, GridBasedLevel level, Player owner) {
        super("wumpus", startX, startY, Direction.EAST, level, owner);
    }

    /**
     * Der Wumpus nimmt die Wahrnehmung auf.
     *
     * @return Wahrnehmung
     */
    public WumpusPercept perceive() {
        WumpusPercept percept = new WumpusPercept();

        // Wahrnehmungsbereich erstellen
        Tile[][] tiles = level.getTiles();
        // The view has the same dimensions as the level and covers every tile, not just those
        // nearby.
        WumpusTileType[][] view = new WumpusTileType[tiles.length][tiles[0].length];

        for (int xi = 0; xi < tiles.length; xi++) {
            for (int yi = 0; yi < tiles[xi].length; yi++) {
                Tile tile = tiles[xi][yi];
                // The own position is not marked as a wumpus and shows the tile type instead.
                if (tile.getEntity() instanceof Wumpus && !(xi == x && yi == y)) {
                    /*
                     * Andere Wumpi werden über den Namen ihres Owners
                     * dem passenden WumpusTileType zugeordnet
                     */
                    for (WumpusTileType wtt : WumpusTileType.values()) {
                        // Another wumpus is mapped to the enum constant whose name equals its
                        // owner's name. If none matches, that view entry stays null.
                        if (wtt.toString().equals(tile.getEntity().getOwner().getName())) {
                            view[xi][yi] = wtt;
                            break;
                        }
                    }
                } else if (tile.getEntity() instanceof Hunter) {
                    // A hunter shows as HUNTER anywhere on the map, whatever its distance.
                    view[xi][yi] = WumpusTileType.HUNTER;
                } else {
                    // Assumes every tile type in this level is a WumpusTileType, or the cast
                    // fails.
                    view[xi][yi] = (WumpusTileType) tile.getType();
                }
            }
        }

        // Percept Objekt erstellen
        percept.setDirection(this.dir);
        percept.setPosition(new Vector2(x, y));
        percept.setView(view);

        return percept;
    }

    /**
     * Der Wumpus fuehrt den gegebenen Zug aus.
     *
     * @param action
     * @return Resultat der Ausführung.
     */
    public WumpusActionEffect act(WumpusAction action) {

        // Wumpus actions cost nothing. Only the hunter keeps a score.
        switch (action) {
            case GO_FORWARD:
                this.goForward();
                break;
            case TURN_LEFT:
                this.turnLeft();
                actionEffect = WumpusActionEffect.TURNED;
                break;
            case TURN_RIGHT:
                this.turnRight();
                actionEffect = WumpusActionEffect.TURNED;
                break;
            case SIT:
                actionEffect = WumpusActionEffect.SIT;
                break;
            case QUIT_GAME:
                // QUIT_GAME reports SHOT_BY_HUNTER. Any other value keeps the previous effect.
                actionEffect = WumpusActionEffect.SHOT_BY_HUNTER;
                break;
            default:
                break;
        }

        return actionEffect;
    }

    /**
     * Bewegt den Wumpusspieler ein Feld vorwärts.
     */
    @Override
    public void goForward() {
        int xOffset = (dir == Direction.EAST ? 1 : (dir == Direction.WEST ? -1 : 0));
        int yOffset = (dir == Direction.SOUTH ? 1 : (dir == Direction.NORTH ? -1 : 0));

        // Zielfeld
        Tile destination = level.getTileAt(x + xOffset, y + yOffset);

        if (destination.getType() == WumpusTileType.WALL) {
            actionEffect = WumpusActionEffect.BUMPED_INTO_WALL;
            return;
        }

        // A hunter on the destination dies, and the wumpus then takes its tile, replacing the
        // hunter there.
        if (destination.getEntity() instanceof Hunter) {
            Hunter hunter = (Hunter) destination.getEntity();
            hunter.die();
        }

        // Another wumpus blocks the move. This check comes after the hunter check, so a hunter can
        // never share a tile with a wumpus here.
        if (destination.getEntity() instanceof Wumpus) {
            actionEffect = WumpusActionEffect.BUMPED_INTO_WUMPUS;
            return;
        }

        // The old tile is cleared before the new one is set, then coordinates change, as in
        // Hunter.goForward.
        Tile tile = level.getTileAt(x, y);
        tile.setEntity(null);
        tile = destination;
        tile.setEntity(this);

        x += xOffset;
        y += yOffset;

        actionEffect = WumpusActionEffect.MOVED_ON_EMPTY_TILE;
    }
}
