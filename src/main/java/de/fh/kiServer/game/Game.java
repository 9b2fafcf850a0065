package de.fh.kiServer.game;

import de.fh.kiServer.Constants;
import de.fh.kiServer.game.event.GameEvent;
import de.fh.kiServer.game.event.GameEventListener;
import de.fh.kiServer.game.event.GameEventSource;
import de.fh.kiServer.game.event.GameEventType;
import de.fh.kiServer.game.interfaces.AGame;
import de.fh.kiServer.game.interfaces.IGameResult;
import de.fh.kiServer.util.Config;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * Ein Spiel
 * 
 */
public abstract class Game extends AGame implements GameEventListener {
    /** der Name des Spiels */
    private final String name;
    /** Konfiguration des Spiels */
    private final GameConfig gameConfig;

    /** true, wenn das Spiel läuft */
    private volatile boolean running;
    /** true, wenn das Spiel pausiert ist */
    private volatile boolean paused;
    /** Pausenzeit zwischen den Spielzügen */
    private int sleepTime = Constants.DEFAULT_SLEEP_TIME;

    /** Der PlayerManager */
    protected final PlayerManager playerManager;
    /** Die EventSource vom Spiel */
    protected final GameEventSource gameEventSource;

    /** Thread, in dem run() ausgeführt wird */
    private Thread gameThread;

    /**
     * Konstruktor erhält Spielename, lädt Config und setzt den Zufallszahlengenerator.
     * 
     * @param name
     *            der Spielname
     */
    public Game(String name) {
        this.name = name;

        // read in Config
        gameConfig = Config.loadConfigFromXML(Constants.GAME_CONFIG_NAME, Constants.GAME_CONFIG_VERSION, new GameConfig());
        // The configured seed is applied while the game is being built, so every draw made after
        // construction follows it.
        Constants.setRandomNumberGeneratorSeed(gameConfig.getRNGSeed());

        playerManager = new PlayerManager(this);
        gameEventSource = new GameEventSource();
        // The game listens to its own event source, so it also receives every event it sends,
        // starting with GAME_STARTED below.
        gameEventSource.addListener(this);
    }

    /**
     * startet das Spiel mit gameThread.start()
     */
    @Override
    public final void start() {
        if (canStart()) {
            try {
                System.out.println("Starting game");
                // Both flags are set before the thread exists, so the first loop check in run()
                // already sees a running, unpaused game.
                running = true;
                paused = false;
                gameEventSource.notifyListeners(new GameEvent(GameEventType.GAME_STARTED));
                // GAME_STARTED is sent before the thread starts, so listeners handle it before
                // initialize() or any tick().
                gameThread = new Thread(() -> {
                    run();
                    System.out.println("GameThread terminated");
                });
                // As a daemon thread it does not keep the JVM alive once all other threads have
                // ended.
                gameThread.setDaemon(true);
                gameThread.start();
            } catch (Exception e) {
                System.err.println("Stopped game - Error during initialization");
                e.printStackTrace();
                stop();
            }
        }
    }

    /**
     * stoppt das Spiel<br />
     * (setzt running = false und paused = false)
     */
    @Override
    public final void stop() {
        // This guard makes a second call return at once. The finally block of run() calls stop()
        // again after an outside stop(), and the guard keeps GAME_STOPPED from being sent twice.
        if (!running)
            return; // game is already stopped
        running = false;
        paused = false;
        // The interrupt cuts short the sleep between ticks. The pause loop in run() does not catch
        // it, so run() ends through its outer catch.
        gameThread.interrupt();
        // join gameThread (if it's not this thread)
        if (Thread.currentThread() != gameThread) {
            try {
                // The wait is at most 1000 ms. After that the rest of stop() goes ahead even if
                // tick() is still running.
                gameThread.join(1000);
            } catch (InterruptedException e) {
            }
        }
        Constants.resetRandomNumberGenerator();
        if (gameConfig.isKickPlayersOnGameStopped())
            playerManager.kickAllPlayers();
        gameEventSource.notifyListeners(new GameEvent(GameEventType.GAME_STOPPED));
    }

    /**
     * erzwingt einen Neustart des Spiels
     */
    @Override
    public final void restart() {
        // running is left as it is. Clearing paused is what ends the loop in waitForRestart. It
        // comes last, so listeners have handled GAME_RESTARTED before the next initialize().
        Constants.resetRandomNumberGenerator();
        gameEventSource.notifyListeners(new GameEvent(GameEventType.GAME_RESTARTED));
        paused = false;
    }

    /**
     * Spiel wird mit selben Zufallszahlen wiederholt
     */
    public final void replay() {
        // The seed stored at the end of the last round is set again, so the next round draws the
        // same sequence from Constants.random.
        Constants.random.setSeed(gameConfig.getLastRNGSeed());
        Constants.currentRNGSeed = gameConfig.getLastRNGSeed();
        gameEventSource.notifyListeners(new GameEvent(GameEventType.GAME_RESTARTED));
        // A running game is waiting in waitForRestart, and clearing paused lets it go on. A
        // stopped game gets a new thread through start().
        if (running) {
            paused = false;
        } else {
            start();
        }
    }

    /**
     * Wenn's Spiel läuft wird es gestoppt und umgekehrt
     */
    @Override
    public final void toggleStart() {
        if (isRunning())
            stop();
        else
            start();
    }

    /**
     * togglePause() - Pausenzustand wird getoggelt
     */
    @Override
    public final void togglePause() {
        if (isPaused())
            unpause();
        else
            pause();
    }

    /**
     * Logik (Thread)<br />
     * (aufgerufen durch start())
     */
    private void run() {
        try {
            while (isRunning()) {
                System.out.println("Current random number generator seed: " + Constants.currentRNGSeed);
                // Startzustand initialisieren
                initialize();
                gameEventSource.notifyListeners(new GameEvent(GameEventType.RENDERING_REQUESTED));
                // Spielzug-Schleife
                while (isRunning() && !isGameover()) {
                    // Verzögerung
                    try {
                        // An interrupt during the delay is swallowed here. The loop condition then
                        // checks running again.
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                    }
                    // Pause
                    while (isPaused()) {
                        // An interrupt here is not caught locally. It ends run() through the outer
                        // catch and the finally block.
                        Thread.sleep(100);
                    }
                    // Spielzug ausführen
                    tick();
                    // Spielfeld zeichnen
                    if (sleepTime != 0)
                        gameEventSource.notifyListeners(new GameEvent(GameEventType.RENDERING_REQUESTED));
                }
                // Gewinner ausrechnen
                IGameResult result = calcResult();
                if (result != null)
                    result.print();
                // The seed is recorded before the config is saved, so replay() can repeat this
                // round even after the program restarts.
                gameConfig.setLastRNGSeed(Constants.currentRNGSeed);
                // createNewFile does nothing if the file already exists.
                new File(Constants.GAME_CONFIG_NAME).createNewFile();
                gameConfig.storeToXML(Constants.GAME_CONFIG_NAME);
                gameEventSource.notifyListeners(new GameEvent(GameEventType.RENDERING_REQUESTED));
                gameEventSource.notifyListeners(new GameEvent(GameEventType.GAME_OVER));
                // Auf Neustart warten
                if (isRunning()) { // game was not stopped
                    boolean restarted = waitForRestart();
                    if (!restarted)
                        return;
                }
            }
        } catch (InterruptedException e) {
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The game ends up stopped however run() exits, including when waitForRestart returned
            // false.
            stop();
        }
    }

    /**
     * Spiel pausiert und wartet auf restart()
     * 
     * @return true - wenn das Spiel neu gestartet wurde; <br />
     *         false - wenn das Spiel nicht mehr starten kann
     */
    private boolean waitForRestart() {
        // The wait reuses the paused flag. restart(), replay(), unpause() or togglePause() end it
        // by clearing the flag.
        paused = true;
        gameEventSource.notifyListeners(new GameEvent(GameEventType.WAITING_FOR_RESTART));
        while (paused) {
            // canStart() is polled every 100 ms. Once it is false, run() returns and stops the
            // game.
            if (!canStart())
                return false;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
        return true;
    }

    /**
     * Sendet eine Nachricht an den Spieler
     * 
     * @param player
     *            Empfänger
     * @param object
     *            zu sendendes Objekt
     * @throws Exception
     *             bei Serialisierungs- und Netzwerkfehlern
     */
    @Override
    public final void sendTo(Player player, Object object) throws Exception {
        // With a desired data format the object is converted before writing. Otherwise it is
        // written unchanged.
        if (player.getDesiredDataFormat() != null)
            player.getInputSource().write(getConverter().convert(object, player.getDesiredDataFormat()));
        else
            player.getInputSource().write(object);
    }

    /**
     * liest ein Objekt von einem player
     * 
     * @param player
     *            Player
     * @return object
     * @throws Exception
     *             bei I/O-Fehlern
     */
    @Override
    public final Object receiveFrom(Player player) throws Exception {
        Object o = player.getInputSource().read();
        return o;
    }

    /**
     * Spielernamen, ohne Bots, als Liste von Strings
     * 
     * @return Spielernamen als String
     */
    @Override
    public final List<String> getNonBotPlayerNames() {
        List<String> nonBotPlayers = new LinkedList<>();
        // getPlayers() returns a copy, so players added or removed meanwhile do not affect this
        // loop.
        for (Player p : playerManager.getPlayers()) {
            if (!p.isBotPlayer())
                nonBotPlayers.add(p.getName());
        }
        return nonBotPlayers;
    }

    /**
     * Getter für Attribut name (der Spielname)
     * 
     * @return name
     */
    @Override
    public final String getName() {
        return name;
    }

    /**
     * Getter für die Konfiguration des Spiels
     * 
     * @return gameConfig
     */
    @Override
    public final GameConfig getGameConfig() {
        return gameConfig;
    }

    /**
     * Getter: läuft das Spiel?
     * 
     * @return `true`, wenn das Spiel gestartet und nicht gestoppt wurde
     */
    @Override
    public final boolean isRunning() {
        return running;
    }

    /**
     * Abfrage des Pausenzustands
     * 
     * @return `true`, wenn Spiel pausiert
     */
    @Override
    public final boolean isPaused() {
        return paused;
    }

    /**
     * setzt Attribut paused auf `true`<br />
     * (Spiel wird pausiert)
     */
    @Override
    public final void pause() {
        paused = true;
        gameEventSource.notifyListeners(new GameEvent(GameEventType.GAME_PAUSED));
    }

    /**
     * setzt Attribut paused auf `false`<br />
     * (Pause beendet)
     */
    @Override
    public final void unpause() {
        paused = false;
        gameEventSource.notifyListeners(new GameEvent(GameEventType.GAME_UNPAUSED));
    }

    /**
     * Getter für Attribut sleepTime
     * 
     * @return sleepTime
     */
    public final int getSleepTime() {
        return sleepTime;
    }

    /**
     * Setter für Attribut sleepTime<br />
     * Sleeptime: Dauer zwischen 2 Spielzügen. Je kleiner sie ist, desto schneller werden die Spielzüge gespielt.
     * 
     * @param sleepTime
     *            Zeit zwischen den Spielzügen
     */
    public final void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    @Override
    public final PlayerManager getPlayerManager() {
        return playerManager;
    }

    @Override
    public final GameEventSource getGameEventSource() {
        return gameEventSource;
    }

    /**
     * Getter für Attribut gameThread
     * 
     * @return gameThread
     */
    public final Thread getGameThread() {
        return gameThread;
    }
}
