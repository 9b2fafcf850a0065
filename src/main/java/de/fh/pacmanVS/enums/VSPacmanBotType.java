package de.fh.pacmanVS.enums;

import de.fh.pacmanVS.bots.VSBot;
import de.fh.pacmanVS.bots.VSBot_Random;
import de.fh.pacmanVS.bots.VSBot_Simple_Attacker;
import de.fh.pacmanVS.bots.VSBot_Simple_Defender;
import de.fh.pacmanVS.bots.VSBot_Simple_Hunter;
import de.fh.pacmanVS.bots.VSBot_Simple_Thief;

import java.util.Hashtable;
import java.util.Map;

/**
 * Liste von verfügbaren Bot-Typen.
 **/
public enum VSPacmanBotType {
    /**
     * Each constant holds one prototype bot. It is built once, when the enum loads, and createBot
     * asks it for instances.
     */
    SIMPLE_ATTACKER(new VSBot_Simple_Attacker()),
    SIMPLE_DEFENDER(new VSBot_Simple_Defender()),
    SIMPLE_HUNTER(new VSBot_Simple_Hunter()),
    SIMPLE_THIEF(new VSBot_Simple_Thief()),
    SIMPLE_RANDOM(new VSBot_Random()),
    ;

    private VSBot bot;

    private VSPacmanBotType(VSBot bot) {
        this.bot = bot;
    }

    @Override
    public String toString() {
        // Lower-case name for display. generateName uses the upper-case name() instead.
        return name().toLowerCase();
    }

    /**
     * Counter für automatische Name-Generierung.
     **/
    private static Hashtable<VSPacmanBotType, Integer> typeCounter;

    /**
     * Generiert einen Namen, der pro Bottyp eindeutig ist.
     * Wenn bereits X Bots vom Typ T vorhanden sind, erhält der X.+1 Bot den Namen T_X.
     **/
    public String generateName() {
        // The table is created lazily on first use, with every type starting at 0.
        if (typeCounter == null) {
            typeCounter = new Hashtable<>();
            for (VSPacmanBotType bt : VSPacmanBotType.values())
                typeCounter.put(bt, 0);
        }
        
        // The counter starts at 0, so the first bot is SIMPLE_ATTACKER_0 and the second
        // SIMPLE_ATTACKER_1. Counts are shared statically across all callers.
        int id = typeCounter.get(this);
        typeCounter.put(this, id+1);
        return name() + "_" + id;
    }

    /**
     * Setzt den Namesgenerator zurück.
     **/
    public static void resetCounter() {
        // Same lazy creation as generateName. Otherwise the existing entries are zeroed through
        // the entry set, which writes back into the table.
        if (typeCounter == null) {
            typeCounter = new Hashtable<>();
            for (VSPacmanBotType bt : VSPacmanBotType.values())
                typeCounter.put(bt, 0);
        }
        else for (Map.Entry<VSPacmanBotType, Integer> entry : typeCounter.entrySet())
            entry.setValue(0);
    }

    /**
     * Gibt eine neue Instanz eines Bots dieses Typen zurück.
     **/
    public VSBot createBot() {
        return bot.getNewInstance();
    }
}
