package de.fh.wumpus;

import de.fh.kiServer.game.Player;
import de.fh.kiServer.gridBasedGame.Direction;
import de.fh.kiServer.gridBasedGame.GridBasedLevel;
import de.fh.kiServer.gridBasedGame.GridEntity;
import de.fh.kiServer.gridBasedGame.Tile;
import de.fh.wumpus.enums.HunterAction;
import de.fh.wumpus.enums.HunterActionEffect;
import de.fh.wumpus.enums.WumpusTileType;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Spielfigur der Wumpuswelt, die den Agenten darstellt. Eine Spielfigur
 * mit dem Bezeichner Hunter kann sich in der Wumpuswelt bewegen, drehen,
 * Gold aufheben und auf Wumpi schiessen.
 *
 */
public class Hunter extends GridEntity {
    /**
     * Der Punktestand des Hunterspielers.
     */
    private int score;

    /**
     * Die verbleibenden Schüsse des Hunterspielers.
     */
    private int shots;

    /**
     * Bis zu dieser Entfernung nimmt der Hunter die Stenchwahrnehmung wahr.
     * 0 für nur auf eigenem Feld.
     */
    private int stenchDistance;

    /**
     * Hunter speichert seine letzte Wahrnehmung.
     */
    private HunterPercept lastPercept = new HunterPercept();

    /**
     * Hunter merkt sich, was für Auswirkungen seine letzte Aktion hatte.
     */
    private HunterActionEffect actionEffect;

    /**
     * Erstellt einen neuen Hunter mit dem gegebenen Namen.
     *
     * @param name
     * @param x
     * @param y
     * @param level
     * @param owner
     */
    public Hunter(String name, int x, int y, GridBasedLevel level, Player owner) {
        // Every hunter starts facing east. Score, shots and stench distance stay 0 until
        // initialize is called.
        super(name, x, y, Direction.EAST, level, owner);
    }


    /**
     * Erstellt einen neuen Hunter mit dem Namen "hunter", dem Level und der
     * Anfangsposition des Spielers.
     *
     * @param startX
     * @param startY
     * @param level
     * @param owner
     */
    public Hunter(int startX, int startY, GridBasedLevel level, Player owner) {
        super("hunter", startX, startY, Direction.EAST, level, owner);
    }


    /**
     * Der Hunter nimmt die Wahrnehmung auf.
     *
     * @return Wahrnehmung
     */
    public HunterPercept perceive() {
        // Bump is true whenever any orthogonal neighbour is a wall, not only after walking into
        // one. Breeze works the same way for pits.
        boolean bump = false;
        boolean breeze = false;
        boolean glitter = false;
        boolean stench = false;
        Hashtable<Integer, Integer> wumpusStenchRadar = new Hashtable<Integer, Integer>();

        Tile[][] tiles = level.getTiles();

        // Tiles are indexed [x][y], so tiles.length is the width and tiles[0].length the height.
        // Tiles on the edge get fewer than four neighbours.
        ArrayList<Tile> neighbors = new ArrayList<Tile>(4);
        if (y > 0) {
            neighbors.add(tiles[x][y - 1]);
        }
        if (x + 1 < tiles.length) {
            neighbors.add(tiles[x + 1][y]);
        }
        if (y + 1 < tiles[0].length) {
            neighbors.add(tiles[x][y + 1]);
        }
        if (x > 0) {
            neighbors.add(tiles[x - 1][y]);
        }

        for (Tile neighbor : neighbors) {
            if (neighbor.getType() == WumpusTileType.WALL) {
                bump = true;
            }

            if (neighbor.getType() == WumpusTileType.PIT) {
                breeze = true;
            }
        }
        if (tiles[x][y].getType() == WumpusTileType.GOLD) {
            glitter = true;
        }

        // Scans the whole grid. Every wumpus within stenchDistance (Manhattan) is entered as ID to
        // distance. Example: hunter (1,1), wumpus (4,2) gives 3+1=4, which is left out at the
        // default distance 3.
        for (int i = 0; i < tiles.length; i++) {
            for (int j = 0; j < tiles[0].length; j++) {
                if (tiles[i][j].getEntity() instanceof Wumpus) {
                    GridEntity wumpus = tiles[i][j].getEntity();
                    int manhattan = Math.abs(wumpus.getX() - x) + Math.abs(wumpus.getY() - y);
                    if (manhattan <= stenchDistance) {
                        wumpusStenchRadar.put(wumpus.getID(), manhattan);
                    }
                    // Stench is set only at distance exactly 1, independent of stenchDistance. A
                    // wumpus at distance 0 or 2 does not set it.
                    if (manhattan == 1) {
                        stench = true;
                    }
                }
            }
        }

        HunterPercept percept = new HunterPercept();
        percept.setBreeze(breeze);
        percept.setBump(bump);
        percept.setGlitter(glitter);
        percept.setStench(stench);
        percept.setWumpusStenchRadar(wumpusStenchRadar);
        // Scream and rumble are never computed here. They are copied from the previous percept,
        // which starts with both false.
        percept.setScream(lastPercept.isScream());
        percept.setRumble(lastPercept.isRumble());

        lastPercept = percept;
        return percept;
    }

    /**
     * Der Hunterspieler führt die gegebene Aktion aus. Rueckgabewert ist der
     * Effekt, den die Ausführung der Aktion hatte.
     *
     * @param action
     * @return Resultat der ausgeführten Aktion
     */
    public HunterActionEffect act(HunterAction action) {

        // Every action costs 1 point and a shot costs 10 in total. A shot is charged even when no
        // arrows are left.
        score--;

        switch (action) {
            case GO_FORWARD:
                this.goForward();
                break;
            case TURN_LEFT:
                this.turnLeft();
                actionEffect = HunterActionEffect.TURNED;
                break;
            case TURN_RIGHT:
                this.turnRight();
                actionEffect = HunterActionEffect.TURNED;
                break;
            // QUIT_GAME makes act return null.
            case QUIT_GAME:
                actionEffect = null;
                break;
            case WAIT:
                actionEffect = HunterActionEffect.WAIT;
                break;
            case GRAB:
                this.grab();
                break;
            case SHOOT:
                score -= 9;
                this.shoot();
                break;
            // Any other action leaves actionEffect from the previous call unchanged.
            default:
                break;
        }

        // Runs after the action's own score changes. Example: score 5, a shot that kills gives
        // 5-10+100=95 and the hunter survives. A miss gives -5, and die() resets it to 0.
        if (score <= 0) {
            this.die();
        }

        return actionEffect;
    }

    /**
     * Must run before the first act. Otherwise score is 0, drops to -1 on the first action, and
     * the hunter dies.
     */
    public void initialize(HunterStartInfo startInfo) {
        score = startInfo.getScore();
        shots = startInfo.getShots();
        stenchDistance = startInfo.getStenchDistance();
    }

    /**
     * Bewegt den Hunter um ein Feld in Blickrichtung vorwärts. Es kann sein,
     * daß der Hunter dabei gegen eine Wand oder einen anderen Hunter läuft,
     * in eine Grube fällt oder auf einen Wumpus trifft. Dies muß ueberprueft werden.
     */
    @Override
    public void goForward() {
        // NORTH decreases y and SOUTH increases it, matching the [x][y] grid with y growing
        // downwards.
        int xOffset = (dir == Direction.EAST ? 1 : (dir == Direction.WEST ? -1 : 0));
        int yOffset = (dir == Direction.SOUTH ? 1 : (dir == Direction.NORTH ? -1 : 0));

        Tile destination = level.getTileAt(x + xOffset, y + yOffset);

        // Order matters: a wall or another hunter blocks first, then a pit or a wumpus kills. On
        // death the hunter leaves its tile but keeps its old x and y.
        if (destination.getType() == WumpusTileType.WALL) {
            actionEffect = HunterActionEffect.BUMPED_INTO_WALL;
        } else if (destination.getEntity() instanceof Hunter) {
            actionEffect = HunterActionEffect.BUMPED_INTO_HUNTER;
        } else if (destination.getType() == WumpusTileType.PIT) {
            this.die();
            level.getTileAt(x, y).setEntity(null);
            actionEffect = HunterActionEffect.FELL_INTO_PIT;
        } else if (destination.getEntity() instanceof Wumpus) {
            this.die();
            level.getTileAt(x, y).setEntity(null);
            actionEffect = HunterActionEffect.EATEN_BY_WUMPUS;
        } else {
            // The old tile is cleared before the new one is set, and coordinates change last. That
            // way the hunter is referenced by only one tile.
            Tile tile = level.getTileAt(x, y);
            tile.setEntity(null);
            tile = destination;
            tile.setEntity(this);

            x += xOffset;
            y += yOffset;
            actionEffect = HunterActionEffect.MOVED_ON_EMPTY_TILE;
        }
    }

    @Override
    public void die() {
        // Score is forced to 0 after the base die, so a dead hunter always reports 0.
        super.die();
        score = 0;
    }

    public void grab() {
        // The gold tile becomes EMPTY, so a second grab on the same tile yields NOTHING_TO_GRAB
        // and no further 100 points.
        if (level.getTileAt(x, y).getType() == WumpusTileType.GOLD) {
            level.getTileAt(x, y).setType(WumpusTileType.EMPTY);
            actionEffect = HunterActionEffect.GOLD_FOUND;
            score += 100;
        } else {
            actionEffect = HunterActionEffect.NOTHING_TO_GRAB;
        }
    }

    public void shoot() {
        // With no arrows left, no shot is used. The 10 points are still deducted in act.
        if (shots == 0) {
            actionEffect = HunterActionEffect.NO_MORE_SHOOTS;
        } else {
            shots--;

            int xOffset = (dir == Direction.EAST ? 1 : (dir == Direction.WEST ? -1 : 0));
            int yOffset = (dir == Direction.SOUTH ? 1 : (dir == Direction.NORTH ? -1 : 0));

            int targetX = x + xOffset;
            int targetY = y + yOffset;

            Tile tile = level.getTileAt(targetX, targetY);

            // Der Pfeil fliegt in Blickrichtung bis zur nächsten Wand oder zum ersten Wumpus
            while (tile.getType() != WumpusTileType.WALL) {
                if (tile.getEntity() instanceof Wumpus) {
                    GridEntity wumpus = tile.getEntity();
                    // Scores only if the wumpus's own coordinates point back at this tile. The
                    // arrow stops at the first wumpus it kills.
                    if (wumpus instanceof Wumpus && level.getTileAt(wumpus.getX(), wumpus.getY()) == tile) {
                        score += 100;
                        level.getTileAt(wumpus.getX(), wumpus.getY()).setEntity(null);
                        wumpus.die();
                        actionEffect = HunterActionEffect.WUMPUS_KILLED;
                        return;
                    }
                }

                targetX += xOffset;
                targetY += yOffset;
                tile = level.getTileAt(targetX, targetY);
            }

            actionEffect = HunterActionEffect.HIT_NOTHING;
        }
    }

    public int getScore() {
        return score;
    }

    public int getShots() {
        return shots;
    }

    public HunterPercept getPercept() {
        return lastPercept;
    }
}
