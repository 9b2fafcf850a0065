package de.fh.kiServer.game;

import de.fh.kiServer.game.event.GameEvent;
import de.fh.kiServer.game.event.GameEventListener;
import de.fh.kiServer.game.interfaces.IGameResult;
import de.fh.kiServer.game.interfaces.IGameStatistic;

import java.util.LinkedList;

/**
 * Startet ein Spiel oft und wertet das Ergebnis aus
 * 
 */
public class GameRunner implements GameEventListener {
    private Game game;
    /**
     * Both counters are doubles, so runned / numberOfRuns is a floating division. For example, 3
     * of 10 runs gives a progress of 0.3.
     */
    private double numberOfRuns;
    private double runned;
    private LinkedList<IGameResult> results;
    private IGameStatistic statistic;
    private volatile boolean running;
    private ProgressListener progressListener;

    /**
     * Erzeugt einen neuen GameRunner
     * 
     * @param game
     *            Das zu startende Spiel
     * @param numberOfRuns
     *            Die Anzahl der Wiederholungen
     * @param progressListener
     *            Callback, um den Fortschritt der Simulation zu tracken
     */
    public GameRunner(Game game, double numberOfRuns, ProgressListener progressListener) {
        this.game = game;
        this.numberOfRuns = numberOfRuns;
        this.progressListener = progressListener;
        results = new LinkedList<>();
    }

    @Override
    public void handle(GameEvent event) {
        switch (event.getEventType()) {
        case GAME_OVER:
            // This runs on the game thread. results is read in run() only after that thread has
            // been joined.
            results.add(game.calcResult());
            runned++;
            progressListener.updateProgress(runned / numberOfRuns, 1);
            break;
        case WAITING_FOR_RESTART:
            // WAITING_FOR_RESTART follows the GAME_OVER of the same round, so runned already
            // counts it. With 10 runs, the tenth GAME_OVER makes runned 10 and the next wait stops
            // the game.
            if (running && runned < numberOfRuns)
                game.restart();
            else
                stop();
            break;
        default:
            break;
        }
    }

    /**
     * Startet das Spiel so oft, bis numberOfRuns Spiele beendet wurden oder der Vorgang abgebrochen wurde.
     * 
     * @return Die erstellte Statistik oder <code>null</code>, wenn kein Spiel beendet wurde
     */
    public IGameStatistic run() {
        game.getGameEventSource().addListener(this);

        int oldSleepTime = game.getSleepTime();
        // A sleep time of 0 skips the delay between ticks and the rendering of each tick.
        game.setSleepTime(0);

        // we start the game and immediately join its thread.
        // after each game a WAITING_FOR_RESTART event tells us to either restart or stop the game.
        running = true;
        // running is set first so that the first WAITING_FOR_RESTART leads to a restart.
        game.start();
        try {
            game.getGameThread().join();
        } catch (InterruptedException e) {
            // the game thread adds results until it ends, so they are read only after it
            try {
                // Results are read only after the game thread has ended, even if this thread was
                // interrupted.
                game.getGameThread().join();
            } catch (InterruptedException ignored) {
            }
            // The interrupt is restored for the caller after the second join.
            Thread.currentThread().interrupt();
        }

        game.setSleepTime(oldSleepTime);
        game.getGameEventSource().removeListener(this);

        if (!results.isEmpty()) {
            statistic = game.calcStatistic(results);
        }

        // This stays null if no game ended during the run.
        return statistic;
    }

    /**
     * Stoppt die aktuelle Simulation. Die bis dahin gesammelten Spiele werden ausgewertet und die Statistik vorgehalten
     * 
     * @see #getStatistic()
     */
    public void stop() {
        running = false;
        game.stop();
    }

    /**
     * Getter für die Statistik
     * 
     * @return Die aktuelle Statistik
     */
    public IGameStatistic getStatistic() {
        return statistic;
    }

    /**
     * Callback, um den Fortschritt der Simulation zu tracken
     */
    @FunctionalInterface
    public static interface ProgressListener {
        /**
         * Wird nach jedem abgeschlossenen Spiel angestoßen, um den Fortschritt zu erfassen.
         * 
         * @param progress
         *            Fortschritt
         * @param outOf
         *            1
         */
        public void updateProgress(double progress, double outOf);
    }
}
