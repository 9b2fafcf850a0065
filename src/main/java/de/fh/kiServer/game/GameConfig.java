package de.fh.kiServer.game;

import de.fh.kiServer.Constants;
import de.fh.kiServer.util.Config;

/**
 * GameConfig
 * 
 */
public class GameConfig extends Config {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /**
     * setzt die Standard-Einstellungen der Config
     */
    @Override
    protected void setupConfig() {
        // The getters below read these exact key strings, so a key has to be changed in both
        // places.
        setDefault("version", Constants.GAME_CONFIG_VERSION);
        // Booleans are stored as text. Boolean.valueOf gives true only for "true", ignoring case,
        // and false for anything else.
        setDefault("Events (Halloween etc.)", Boolean.toString(true));
        setDefault("Alle Spieler bei Stop kicken", Boolean.toString(false));
        // The default seed is Constants.rngFlag. Game passes the stored value to
        // Constants.setRandomNumberGeneratorSeed.
        setDefault("RNGSeed", Long.toString(Constants.rngFlag));
        // The default is an Integer, while the setter stores a long. The getter parses the text
        // form, so both read back.
        setDefault("lastRNGSeed", Integer.valueOf(0));
        setDefault("debug", Boolean.toString(false));
    }

    /**
     * Getter für Game-Konfiguration (Property: version)
     * 
     * @return version
     */
    public String getVersion() {
        return get("version");
    }

    /**
     * Getter für Game-Konfiguration (Property: Events (Halloween etc.))
     * 
     * @return allowEvents
     */
    public boolean isAllowEvents() {
        return Boolean.valueOf(get("Events (Halloween etc.)"));
    }

    /**
     * Setter für Game-Konfiguration (Property: Events (Halloween etc.))
     * 
     * @param allowEvents
     *            true, falls es Events geben soll und umgekehrt
     */
    public void setAllowEvents(boolean allowEvents) {
        set("Events (Halloween etc.)", allowEvents);
    }

    /**
     * Getter für Game-Konfiguration (Property: Alle Spieler bei Stop kicken)
     * 
     * @return kickPlayersOnGameStopped
     */
    public boolean isKickPlayersOnGameStopped() {
        return Boolean.valueOf(get("Alle Spieler bei Stop kicken"));
    }

    /**
     * Setter für Game-Konfiguration (Property: Alle Spieler bei Stop kicken)
     */
    public void setKickPlayersOnGameStopped(boolean kickPlayersOnGameStopped) {
        set("Alle Spieler bei Stop kicken", kickPlayersOnGameStopped);
    }

    /**
     * Getter für Game-Konfiguration (Property: RNGSeed)
     * 
     * @return RNGSeed
     */
    public long getRNGSeed() {
        // Long.valueOf throws NumberFormatException if the stored text is not a decimal number.
        return Long.valueOf(get("RNGSeed"));
    }

    /**
     * Setter für Game-Konfiguration (Property: RNGSeed)
     * 
     * @param seed
     *            Neue RNGSeed
     */
    public void setRNGSeed(long seed) {
        set("RNGSeed", seed);
    }

    /**
     * Getter für Game-Konfiguration (Property: debug)
     * 
     * @return true, wenn der Debugmodus aktiv ist
     */
    public boolean isDebug() {
        return Boolean.valueOf(get("debug"));
    }

    /**
     * Setter für Game-Konfiguration (Property: debug)
     * 
     * @param debug
     *            true, um den Debugmodus zu aktivieren
     */
    public void setDebug(boolean debug) {
        set("debug", debug);
    }

    /**
     * Getter für Game-Konfiguration (Property: lastRNGSeed) - ermöglicht das wiederholen des gleichen Spiels i.V.m. setLastRNGSeed(long rngSeed)
     * 
     * @return lastRNGSeed
     */
    public long getLastRNGSeed() {
        // Game writes this value after every round. replay() reseeds from it, and it throws like
        // getRNGSeed on text that is not a number.
        return Long.valueOf(get("lastRNGSeed"));
    }

    /**
     * Setter für Game-Konfiguration (Property: lastRNGSeed)
     * 
     * @param rngSeed
     *            RNGSeed
     */
    public void setLastRNGSeed(long rngSeed) {
        set("lastRNGSeed", rngSeed);
    }

}
