package de.fh.kiServer.game.interfaces;

import de.fh.kiServer.Constants;
import de.fh.kiServer.game.GameConfig;
import de.fh.kiServer.game.Player;
import de.fh.kiServer.game.PlayerManager;
import de.fh.kiServer.game.event.GameEventSource;
import de.fh.kiServer.interfaces.IConverter;
import de.fh.kiServer.interfaces.JSONAble;

import java.util.List;

/**
 * Ein Spiel: Steuerung, Spieler und Regeln
 */
public abstract class AGame {

    public abstract void start();

    public abstract void stop();

    public abstract void restart();

    public abstract void toggleStart();

    public abstract void togglePause();

    public abstract void pause();

    public abstract void unpause();

    public abstract boolean isRunning();

    public abstract boolean isPaused();

    public abstract void sendTo(Player player, Object object) throws Exception;

    public abstract Object receiveFrom(Player player) throws Exception;

    public abstract List<String> getNonBotPlayerNames();

    public abstract String getName();

    public abstract GameConfig getGameConfig();

    public abstract PlayerManager getPlayerManager();

    public abstract GameEventSource getGameEventSource();

    /** true, wenn das Spiel mit den verbundenen Spielern starten kann */
    public abstract boolean canStart();

    /** Startzustand eines Spiels herstellen */
    protected abstract void initialize();

    /** einen Spielzug ausführen */
    protected abstract void tick();

    protected abstract boolean isGameover();

    public abstract IGameResult calcResult();

    public abstract IGameStatistic calcStatistic(List<IGameResult> results);

    /** die agentClass-Namen der Agenten, die mitspielen können */
    public abstract String[] supportedAgents();

    /** die Namen der Bots, die auf eine Startposition gesetzt werden können */
    public abstract List<String> getBotTypes();

    /**
     * Getter für den Konverter der Nachrichten an Spieler mit eigenem Datenformat
     * 
     * @return Konverter, der ein JSONAble für {@link Constants#DATAFORMAT_JSON} in JSON umwandelt und alles andere
     *         unverändert lässt
     */
    public IConverter getConverter() {
        return (object, desiredDataFormat) -> Constants.DATAFORMAT_JSON.equals(desiredDataFormat) && object instanceof JSONAble
                ? ((JSONAble) object).toJSON()
                : object;
    }
}
