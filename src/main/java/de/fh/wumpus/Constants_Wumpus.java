package de.fh.wumpus;

import java.io.File;

/**
 * Konstanten für das Wumpusspiel
 *
 */
public class Constants_Wumpus {
    /**
     * Name der Config-Datei für die Wumpus-Einstellungen.
     */
    public static final String WUMPUS_CONFIG_NAME = "wumpus.cfg";

    /**
     * Pfad zu den Graphiken für das Wumpus
     */
    public static final String WUMPUS_IMAGE_PATH = "data" + File.separatorChar + "wumpus" + File.separatorChar + "images" + File.separatorChar;

    /**
     * Klasse, auf die zurückgegriffen wird, um einen Hunter-Agenten zu erzeugen.
     */
    public static final String WUMPUS_HUNTER_AGENT = "WumpusHunterAgent";

    /**
     * Klasse, auf die zurückgegriffen wird, um einen Wumpus-Agenten zu erzeugen.
     */
    public static final String WUMPUS_AGENT = "WumpusAgent";

    /**
     * Startscore des Hunters
     */
    public static final int DEFAULT_SCORE = 1000;

    /**
     * Key für den Wert in der Config-Datei, der besagt, wie hoch der Score eines Hunterspieler ist.
     */
    public static final String SCORE = "score";

    /**
     * Startschussanzahl des Hunters
     */
    public static final int DEFAULT_SHOTS = 5;

    /**
     * Key für den Wert in der Config-Datei, der besagt, wie viele Schüsse ein Hunterspieler besitzt.
     */
    public static final String SHOTS = "shots";

    /**
     * Maximale Entfernung, aus der der Hunter eine Rumble-Wahrnehmung haben kann.
     */
    public static final int DEFAULT_RUMBLE_DISTANCE = -1;

    /**
     * Key für den Wert in der Config-Datei, der besagt, wie weit die Entfernung ist, aus der der Hunter
     * eine Rumble-Wahrnehmung haben kann.
     */
    public static final String RUMBLE_DISTANCE = "rumble_distance";

    /**
     * Maximale Entfernung, aus der der Hunter eine Stench-Wahrnehmung haben kann
     * (0 = Stench bei eigener Position);
     * Standard = 3.
     */
    public static final int DEFAULT_STENCH_DISTANCE = 3;

    /**
     * Key für den Wert in der Config-Datei, der besagt, wie weit die Entfernung ist, aus der der Hunter
     * eine Stench-Wahrnehmung haben kann.
     */
    public static final String STENCH_DISTANCE = "stench_distance";

    /**
     * Flag, das gesetzt sein muß, damit die Startposition des Hunters an den Agenten geschickt wird.
     */
    public static final boolean DEFAULT_STARTPOSITION_KNOWN = true;

    /**
     * Key für den Wert in der Config-Datei, der besagt, ob der Hunter seine Startposition kennt oder nicht.
     */
    public static final String STARTPOSITION_KNOWN = "startposition_known";

    /**
     * Flag, das gesetzt sein muß, damit die Startrichtung des Hunters an den Agenten geschickt wird.
     */
    public static final boolean DEFAULT_AGENT_DIRECTION_KNOWN = true;

    /**
     * Key für den Wert in der Config-Datei, der besagt, ob der Hunter seine Blickrichtung kennt oder nicht.
     */
    public static final String AGENT_DIRECTION_KNOWN = "agent_direction_Known";

    /**
     * Flag, das gesetzt sein muß, damit die Levelgröße an den Agenten geschickt wird.
     */
    public static final boolean DEFAULT_LEVELSIZE_KNOWN = false;

    /**
     * Key für den Wert in der Config-Datei, der besagt, ob der Agent die Levelgröße
     * kennt oder nicht.
     */
    public static final String LEVELSIZE_KNOWN = "levelsize_known";

    /**
     * Flag, das angibt, ob die Animation beim Schiessen eingeblendet werden soll
     */
    public static final boolean DEFAULT_SHOW_SHOOT_ANIMATION = true;

    /**
     * Key für den Wert in der Config-Datei, der besagt, ob die Animation beim Schiessen eingeblendet wird.
     */
    public static final String SHOW_SHOOT_ANIMATION = "show_shoot_animation";

}
