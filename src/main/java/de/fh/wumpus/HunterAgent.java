package de.fh.wumpus;

import de.fh.kiServer.Constants;
import de.fh.kiServer.agents.Agent;
import de.fh.kiServer.agents.GameStoppedException;
import de.fh.kiServer.networking.NoDataReceivedException;
import de.fh.kiServer.util.Config;
import de.fh.wumpus.enums.HunterAction;
import de.fh.wumpus.enums.HunterActionEffect;

/**
 * Implementierungsbasis für Hunter-Agenten.
 *
 */
public abstract class HunterAgent extends Agent {

    protected HunterAction nextAction;

    /**
     * Erstellt einen Hunter-Agenten mit dem gegebenen Namen.
     */
    public HunterAgent(String name) {
        // ruft den Konstruktor des Agenten auf
        super(name);

        //initialisiert die nächste Aktion
        nextAction = HunterAction.WAIT;
    }

    /**
     * Hauptschleife des Agenten.
     */
    @Override
    final protected void run() throws NoDataReceivedException, GameStoppedException {
        //ließt die Startdaten ein
        HunterStartInfo startInfo = (HunterStartInfo) this.receiveData();

        // The first message must be a HunterStartInfo, otherwise the cast above throws
        // ClassCastException.
        this.onGameStart(startInfo);

        //Effekt der letzten Aktion
        HunterActionEffect actionEffect = HunterActionEffect.GAME_INITIALIZED;
        // actionEffect starts as GAME_INITIALIZED so that the first call to action already has an
        // effect to report.
        boolean gameover = false;

        while (!gameover) {
            //empfängt Wahrnehmung, Aktionseffekt oder Spielergebnis
            Object data = this.receiveData();

            //ruft action() auf und sendet die nächste Aktion zurück
            if (data instanceof HunterPercept) {
                HunterPercept percept = (HunterPercept) data;
                // Exactly one action is sent back per percept received. Messages of any other type
                // are ignored.
                HunterAction action = this.action(percept, actionEffect);
                this.sendData(action);
            }

            //speichert den Aktionseffekt
            else if (data instanceof HunterActionEffect) {
                // An effect only updates the stored value. It reaches the agent with the next
                // percept.
                actionEffect = (HunterActionEffect) data;
            }

            //bei Spielende wird das Ergebnis empfangen und in onGameover() verarbeitet
            else if (data instanceof WumpusGameResult) {
                WumpusGameResult wgr = (WumpusGameResult) data;
                this.onGameover(wgr);
                // The loop ends only when a WumpusGameResult arrives.
                gameover = true;
            }
        }
    }

    /**
     * Wird kurz vor Spielstart aufgerufen, um dem Agent die Spielinformationen zu übermitteln
     *
     * @param startInfo
     */
    protected abstract void onGameStart(HunterStartInfo startInfo);

    /**
     * Wird am Ende des Spiels aufgerufen. Agent erhält das Spielergebnis
     */
    protected abstract void onGameover(WumpusGameResult gameResult);

    /**
     * Wird bei jedem Spielzug aufgerufen, und dem Agent die aktuellen Spieldaten übermittelt.
     *
     * @param percept
     * @param actionEffect
     * @return Die nächste Aktion, die der Agent im Spiel durchführen will
     */
    public abstract HunterAction action(HunterPercept percept, HunterActionEffect actionEffect);

    @Override
    protected Config agentConfig() {
        // Sends the agent name and the fixed class name "WumpusHunterAgent" from Constants_Wumpus.
        Config config = new Config();

        //Konfiguriert den Spielername
        config.set(Constants.AGENTCONFIG_AGENT_NAME, this.name);

        //Konfiguriert die agentClass
        config.set(Constants.AGENTCONFIG_AGENT_CLASS, Constants_Wumpus.WUMPUS_HUNTER_AGENT);

        return config;
    }
}
