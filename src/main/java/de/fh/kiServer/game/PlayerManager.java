/*
 * Keeps the player list of one game and announces each addition and removal as a PLAYER_ADDED or
 * PLAYER_REMOVED event on the game's event source. newPlayer admits a player only when no current
 * player has the same name and the agent class is among the game's supported agents. forEachPlayer
 * drops any player whose action throws. The list is synchronized per call, and getPlayers hands
 * out a read-only copy, so callers can iterate while players are added or removed.
 */
package de.fh.kiServer.game;

import de.fh.kiServer.Constants;
import de.fh.kiServer.game.event.GameEvent;
import de.fh.kiServer.game.event.GameEventType;
import de.fh.kiServer.game.interfaces.AGame;
import de.fh.kiServer.interfaces.InputSource;
import de.fh.kiServer.util.Config;
import de.fh.kiServer.util.IConsumer;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * PlayerManager
 * 
 */
public class PlayerManager {
    private final AGame game;
    private final List<Player> players = Collections.synchronizedList(new LinkedList<>());

    public PlayerManager(AGame game) {
        this.game = game;
    }

    public void add(Player player) {
        players.add(player);
        game.getGameEventSource().notifyListeners(new GameEvent(GameEventType.PLAYER_ADDED, player));
    }

    /**
     * Führt für jeden Player eine Aktion aus<br />
     * Spieler, bei denen die Aktion fehlschlägt, werden entfernt.
     */
    public final void forEachPlayer(IConsumer<Player> consumer) {
        // size() is read again on each pass because failing players are removed inside the loop,
        // and the index is stepped back after a removal so the player that moves into slot i is
        // not skipped. Example: with three players and the one at index 0 failing, i drops to -1,
        // the loop raises it to 0, and the former index-1 player runs next.
        for (int i = 0; i < players.size(); i++) {
            Player player = players.get(i);
            try {
                consumer.accept(player);
            } catch (Exception e) {
                // Spieler hat netzwerktechnische Probleme und sollte entfernt werden
                System.err.println("Player " + player.getName() + " disconnected unexpectedly");
                e.printStackTrace();
                if (players.remove(player))
                    i--;
                game.getGameEventSource().notifyListeners(new GameEvent(GameEventType.PLAYER_REMOVED, player));
            }
        }
    }

    /**
     * Legt einen neuen Spieler an, falls der Name frei ist und der Agent-Typ unterstützt wird
     * 
     * @param inputSource
     *            InputSource
     * @param agentConfig
     *            enthält die Daten des Agents (wichtig: name und agentClass)
     * @return true, wenn der Spieler hinzugefügt werden konnte
     */
    public boolean newPlayer(InputSource inputSource, Config agentConfig) {

        String name = agentConfig.get(Constants.AGENTCONFIG_AGENT_NAME);
        // Names are compared exactly with equals, so two names that differ only in letter case are
        // both accepted.
        if (players.stream().anyMatch(p -> p.getName().equals(name))) {
            System.err.println("A player with the name \"" + name + "\" is already connected.");
            return false;
        }

        final String agentClass = agentConfig.get(Constants.AGENTCONFIG_AGENT_CLASS);
        if (!Arrays.stream(game.supportedAgents()).anyMatch(c -> c.equals(agentClass))) {
            System.err.println("Can't play with " + agentClass + " agents - only " + Arrays.toString(game.supportedAgents()));
            return false;
        }

        Player player = new Player(name, agentClass, inputSource, agentConfig);
        add(player);
        return true;
    }

    public void kickPlayer(Player player) {
        players.remove(player);
        game.getGameEventSource().notifyListeners(new GameEvent(GameEventType.PLAYER_REMOVED, player));
    }

    public void kickAllPlayers() {
        // The players are copied before clearing so that the removal events are sent only after
        // the list is already empty.
        LinkedList<Player> playersToKick = new LinkedList<>(players);
        players.clear();
        for (Player player : playersToKick) {
            game.getGameEventSource().notifyListeners(new GameEvent(GameEventType.PLAYER_REMOVED, player));
        }
    }

    public List<Player> getPlayers() {
        return Collections.unmodifiableList(new LinkedList<>(players));
    }

    public boolean isEmpty() {
        return players.isEmpty();
    }
}
