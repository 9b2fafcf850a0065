package de.fh.kiServer.game;

import de.fh.kiServer.Constants;
import de.fh.kiServer.interfaces.InputSource;
import de.fh.kiServer.networking.ClientProxy;
import de.fh.kiServer.util.Config;

import java.util.Objects;

/**
 * Ein Spieler,<br />
 * beschreibt einen Spieler (Name, Agent-Typ, Eingabequelle)<br />
 * 
 */
public class Player {

    /**
     * The counter is shared by all players. IDs start at 0 and follow construction order within
     * one JVM.
     */
    private static int playerCount = 0;

    /** ID des Spielers */
    private final int ID;
    /** Quelle der Eingaben des Spielers */
    private InputSource inputSource;
    /** Konfiguration */
    private Config config;

    /** true, falls der Spieler am Spiel teilnimmt */
    private boolean playing = true;

    public Player(String name, Object type, InputSource inputSource) {
        this(name, type, inputSource, new Config());
    }

    public Player(String name, Object type, InputSource inputSource, Config config) {
        // name and type are not kept in fields. They live only in config, where the getters read
        // them.
        Objects.requireNonNull(name);
        Objects.requireNonNull(type);
        this.inputSource = Objects.requireNonNull(inputSource);
        this.config = Objects.requireNonNull(config);

        // The given config is changed in place, and any name or class already in it is
        // overwritten.
        this.config.set(Constants.AGENTCONFIG_AGENT_NAME, name);
        this.config.set(Constants.AGENTCONFIG_AGENT_CLASS, type);

        ID = playerCount;
        playerCount++;
    }

    /**
     * Getter für Attribut ID
     * 
     * @return ID
     */
    public final int getID() {
        return ID;
    }

    /**
     * Getter für Attribut name
     * 
     * @return name
     */
    public final String getName() {
        return config.get(Constants.AGENTCONFIG_AGENT_NAME);
    }

    public final Object getType() {
        return config.get(Constants.AGENTCONFIG_AGENT_CLASS);
    }

    /**
     * Getter für Attribut inputSource
     * 
     * @return inputSource
     */
    public final InputSource getInputSource() {
        return inputSource;
    }

    /**
     * Setter für Attribut inputSource
     * 
     * @param inputSource
     *            inputSource
     */
    public final void setInputSource(InputSource inputSource) {
        this.inputSource = inputSource;
    }

    /**
     * Getter für Attribut playing
     * 
     * @return playing
     */
    public final boolean isPlaying() {
        return playing;
    }

    /**
     * Setter für Attribut playing
     * 
     * @param playing
     *            playing
     */
    public final void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * Getter, ob der Spieler ein KIServer-Bot ist
     * 
     * @return true, wenn die Eingaben nicht über einen ClientProxy kommen
     */
    public final boolean isBotPlayer() {
        // Any input source other than a ClientProxy counts as a bot.
        return !(inputSource instanceof ClientProxy);
    }

    /**
     * Getter für die gewünschte Datenrepräsentation des Spielers
     * 
     * @return Eine Datenrepräsentation oder <code>null</code>
     */
    public final String getDesiredDataFormat() {
        // If this is null, Game.sendTo writes objects without converting them.
        return config.get(Constants.AGENTCONFIG_DATAFORMAT);
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public final int hashCode() {
        // Hash and equality use only the ID, so two players with the same name are still different
        // players.
        return ID;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Player) {
            Player player = (Player) obj;
            return ID == player.ID;
        }
        return false;
    }
}
