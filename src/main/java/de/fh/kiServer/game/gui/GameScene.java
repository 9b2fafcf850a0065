/*
 * Abstract base scene for a game window. The constructor installs the scene on the primary stage
 * with a title, stylesheet and close handling, and setupGUI then fills a BorderPane: a menu bar
 * and tool bar on top, a subclass-made main pane and status bar, and a player list on the right.
 * Game events reach handle, which moves them onto the JavaFX thread and passes each one to the
 * three inner widgets. Those widgets enable, disable and relabel their controls to follow the
 * game's start, pause, over and stop states. Subclasses supply the main pane, status bar and input
 * wiring, and may replace any of the three widgets through the create methods.
 */
package de.fh.kiServer.game.gui;

import de.fh.kiServer.Constants;
import de.fh.kiServer.game.Game;
import de.fh.kiServer.game.Player;
import de.fh.kiServer.game.event.GameEvent;
import de.fh.kiServer.game.event.GameEventListener;
import de.fh.kiServer.game.interfaces.IGameScene;
import de.fh.kiServer.game.interfaces.IGameStatistic;
import de.fh.kiServer.networking.GameServer;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import javafx.application.Platform;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Separator;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.ToolBar;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCombination;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public abstract class GameScene<G extends Game> extends Scene implements GameEventListener, IGameScene {

  /**
   * Game that the menu, tool bar and player pane act on; its name becomes the window title.
   */
  protected final G game;

  protected final Stage primaryStage;
  /**
   * Same object as getRoot(), kept typed as BorderPane so setupGUI can fill its regions.
   */
  protected final BorderPane rootBP;
  
  /**
   * These three stay null until setupGUI runs, and handle dereferences them, so setupGUI must run
   * before the first event arrives.
   */
  protected GameMenuBar gameMenuBar;
  protected GameControlToolBar controlToolBar;
  protected PlayerManagementPane playerManagementPane;

  /**
   * Create a new {@link GameScene}.
   * 
   * @param primaryStage
   *          the {@link Stage} where this {@link GameScene} is displayed.
   * @param game
   *          underlying {@link Game} for this {@link GameScene}.
   */
  public GameScene(final Stage primaryStage, final G game) {
    // The BorderPane is passed to the Scene constructor and read back through getRoot, because
    // super must be called before any field is set.
    super(new BorderPane());
    this.rootBP = (BorderPane) getRoot();

    this.primaryStage = primaryStage;
    this.game = game;

    // The stylesheet is given as a file: URL, so it is looked up on the file system rather than on
    // the classpath.
    getStylesheets().add("file:" + Constants.CSS_FILE_NAME);

    this.primaryStage.setTitle(game.getName());

    // In tournament mode the full-screen exit hint is blanked and Ctrl+F toggles full screen; this
    // handler consumes every key press it receives, not only Ctrl+F.
    if (Constants.TOURNAMENT_MODE) {
      primaryStage.setFullScreenExitHint("");
      setOnKeyPressed(ke -> {
        if (ke.isControlDown() && ke.getCode() == KeyCode.F) {
          toggleFullscreen();
        }
        ke.consume();
      });
    }

    this.primaryStage.setScene(this);
    this.primaryStage.centerOnScreen();
    // Closing the window shuts down the server side through quit instead of only hiding the stage.
    this.primaryStage.setOnCloseRequest(we -> quit());
  }

  @Override
  public void handle(final GameEvent event) {
    // Events may come from non-FX threads; such calls are re-posted with runLater and re-enter
    // this method on the FX thread, since JavaFX nodes may only be changed there.
    if (!Platform.isFxApplicationThread()) {
      Platform.runLater(() -> handle(event));
      return;
    }

    gameMenuBar.handle(event);
    controlToolBar.handle(event);
    playerManagementPane.handle(event);

    switch (event.getEventType()) {
    default:
      break;
    }
  }

  @Override
  public void setupGUI() {
    // Clearing first lets a repeated call rebuild the layout instead of adding nodes on top of the
    // old ones.
    rootBP.getChildren().clear();

    gameMenuBar = createGameMenuBar();
    controlToolBar = createGameControlToolBar();
    rootBP.setTop(new VBox(gameMenuBar, controlToolBar, new Separator()));

    rootBP.setCenter(createMainPane());

    rootBP.setBottom(createStatusBar());

    playerManagementPane = createPlayerManagementPane();
    rootBP.setRight(playerManagementPane);

    // Key presses that bubble up to the root are handed to GUI_Util.fireButtonsOnEnter together
    // with the root.
    rootBP.setOnKeyPressed(ke -> GUI_Util.fireButtonsOnEnter(ke, rootBP));
    // setupInput runs last, so a subclass can attach handlers to panes that now exist.
    setupInput();
  }

  /**
   * Hook for a subclass to supply its own menu bar; the default is the inner GameMenuBar.
   */
  protected GameMenuBar createGameMenuBar() {
    return new GameMenuBar();
  }

  protected GameControlToolBar createGameControlToolBar() {
    return new GameControlToolBar();
  }

  /**
   * Subclass hook for the central game view placed in the BorderPane's center.
   */
  protected abstract Pane createMainPane();

  /**
   * Subclass hook for the bottom region of the layout.
   */
  protected abstract Pane createStatusBar();

  protected PlayerManagementPane createPlayerManagementPane() {
    return new PlayerManagementPane();
  }

  /**
   * Subclass hook called at the end of setupGUI, after every region is in place.
   */
  protected abstract void setupInput();

  /**
   * Stops the client connector before closing the open connections, then ends the JavaFX runtime.
   * It is static because it touches only the GameServer singleton.
   */
  protected static void quit() {
    GameServer.getInstance().stopClientConnector();
    GameServer.getInstance().closeAllConnections();
    Platform.exit();
  }

  /**
   * Opens a ConfigView over this stage with both the server-wide and the game's configuration.
   */
  protected void showConfigView() {
    new ConfigView(primaryStage, GameServer.getInstance().getConfig(), game.getGameConfig()).showView();
  }

  /**
   * Leaving full screen also sizes the stage to the scene and recenters it, so the window returns
   * to the scene's size in the middle of the screen.
   */
  protected final void toggleFullscreen() {
    if (primaryStage.isFullScreen()) {
      primaryStage.setFullScreen(false);
      primaryStage.sizeToScene();
      primaryStage.centerOnScreen();
    } else {
      primaryStage.setFullScreen(true);
    }
  }

  /**
   * Menu bar whose items follow the game state: pause and restart start disabled, and the Server
   * menu is locked while a game runs.
   */
  protected class GameMenuBar extends MenuBar implements GameEventListener {
    private MenuItem toggleGameStartMI = new MenuItem("Start/Stop Game");

    private MenuItem toggleGamePauseMI;

    private MenuItem restartGameMI;

    private MenuItem startMultipleRunsMI;

    private Menu serverMenu;

    public GameMenuBar() {
      super();

      toggleGameStartMI.setAccelerator(KeyCombination.valueOf("S"));
      toggleGameStartMI.setOnAction(ae -> game.toggleStart());
      toggleGameStartMI.setDisable(true);

      toggleGamePauseMI = new MenuItem("Pause/Unpause Game");
      toggleGamePauseMI.setAccelerator(KeyCombination.valueOf("P"));
      toggleGamePauseMI.setOnAction(ae -> game.togglePause());
      toggleGamePauseMI.setDisable(true);

      restartGameMI = new MenuItem("Restart Game");
      restartGameMI.setOnAction(ae -> game.restart());
      restartGameMI.setDisable(true);
      restartGameMI.setAccelerator(KeyCombination.valueOf("R"));

      startMultipleRunsMI = new MenuItem("Start multiple Runs");
      startMultipleRunsMI.setOnAction(ae -> startMultipleRuns());

      Menu controlMenu = new Menu("Control");
      controlMenu.getItems().addAll(startMultipleRunsMI, new SeparatorMenuItem(), toggleGamePauseMI, restartGameMI);

      MenuItem configMI = new MenuItem("Configuration");
      configMI.setOnAction(ae -> showConfigView());

      MenuItem aboutMI = new MenuItem("About");
      aboutMI.setOnAction(ae -> MessageView.create(primaryStage, "About",
          "Version: " + Constants.VERSION + "\n" + Constants.ABOUT_MESSAGE).showView());

      serverMenu = new Menu("Server");
      serverMenu.getItems().addAll(configMI, new SeparatorMenuItem(), aboutMI);

      getMenus().addAll(controlMenu, serverMenu);
    }

    @Override
    public void handle(final GameEvent event) {
      // Started or restarted: only pause is usable, while multiple runs, restart and the Server
      // menu are locked. Over: restart opens and pause closes, but the Server menu stays locked
      // until the game is stopped, which reopens it along with multiple runs.
      switch (event.getEventType()) {
      case GAME_STARTED:
      case GAME_RESTARTED:
        startMultipleRunsMI.setDisable(true);
        restartGameMI.setDisable(true);
        toggleGamePauseMI.setDisable(false);
        serverMenu.setDisable(true);
        break;
      case GAME_OVER:
        restartGameMI.setDisable(false);
        toggleGamePauseMI.setDisable(true);
        break;
      case GAME_STOPPED:
        restartGameMI.setDisable(true);
        toggleGamePauseMI.setDisable(true);
        serverMenu.setDisable(false);
        startMultipleRunsMI.setDisable(false);
        break;
      default:
        break;
      }
    }

    /**
     * The dialog is modal and showView blocks until it closes. It returns null when no run was
     * started, and then nothing is printed; otherwise the statistic is printed to the console and
     * a message points the user there.
     */
    private void startMultipleRuns() {
      MultipleRunsView mrv = new MultipleRunsView(primaryStage, game);
      IGameStatistic statistic = mrv.showView();
      if (statistic != null) {
        statistic.print();
        MessageView.create(mrv, "Multiple Runs", "The results can be found in the console.").showView();
      }
    }
  }

  /**
   * Tool bar with the same state handling as the menu bar; the start button doubles as stop by
   * changing its label.
   */
  protected class GameControlToolBar extends ToolBar implements GameEventListener {
    private Button toggleGameStartB = new Button("Start game");
    private Button toggleGamePauseB;
    private Button restartGameB;
    private Button replayLastGameB;

    public GameControlToolBar() {
      super();

      toggleGameStartB.setOnAction(ae -> game.toggleStart());

      toggleGamePauseB = new Button("Pause game (P)");
      toggleGamePauseB.setOnAction(ae -> game.togglePause());
      toggleGamePauseB.setDisable(true);

      restartGameB = new Button("Restart Game (R)");
      restartGameB.setOnAction(ae -> game.restart());
      restartGameB.setDisable(true);

      replayLastGameB = new Button("Replay last Game");
      replayLastGameB.setOnAction(ae -> game.replay());

      getItems().addAll(toggleGameStartB, toggleGamePauseB, restartGameB, replayLastGameB);
    }

    @Override
    public void handle(final GameEvent event) {
      switch (event.getEventType()) {
      // A start resets the pause label, since the previous game may have been stopped while
      // paused, and locks restart and replay until the game ends.
      case GAME_STARTED:
      case GAME_RESTARTED:
        restartGameB.setDisable(true);
        toggleGamePauseB.setDisable(false);
        toggleGameStartB.setText("Stop game");
        replayLastGameB.setDisable(true);
        toggleGamePauseB.setText("Pause game (P)");
        break;
      case GAME_PAUSED:
        toggleGamePauseB.setText("Unpause game (P)");
        break;
      case GAME_UNPAUSED:
        toggleGamePauseB.setText("Pause game (P)");
        break;
      // Restart and replay are enabled here only while game.isRunning() is true; pause is disabled
      // in both cases.
      case GAME_OVER:
        if (game.isRunning()) {
          restartGameB.setDisable(false);
          replayLastGameB.setDisable(false);
        }
        toggleGamePauseB.setDisable(true);
        break;
      case GAME_STOPPED:
        // Stopping restores the idle layout: the start button is labelled for starting, replay is
        // available, and pause and restart are disabled.
        restartGameB.setDisable(true);
        toggleGameStartB.setText("Start game");
        toggleGameStartB.setDisable(false);
        replayLastGameB.setDisable(false);
        toggleGamePauseB.setText("Pause game (P)");
        toggleGamePauseB.setDisable(true);
        break;
      default:
        break;
      }
    }

  }

  /**
   * Grid listing connected players, one row per player: the name, any subclass-supplied nodes,
   * then a Kick button, under matching header labels.
   */
  protected class PlayerManagementPane extends GridPane implements GameEventListener {

    /**
     * Keeps each player's row nodes so removedPlayer can take exactly those nodes out of the grid.
     */
    private Hashtable<Player, Node[]> playerPanes;

    /**
     * Next free grid row. It only grows, so a removed player's row stays empty and new players are
     * placed below all earlier rows.
     */
    private int rows;

    public PlayerManagementPane() {
      super();
      setPadding(new Insets(4));
      setHgap(4);
      setMinWidth(200);

      playerPanes = new Hashtable<>();

      Label connectedPlayersL = new Label("Connected Players:");
      Button kickAllB = new Button("Kick All");
      GridPane.setHalignment(kickAllB, HPos.RIGHT);
      GridPane.setHgrow(kickAllB, Priority.ALWAYS);
      kickAllB.setOnAction(ae -> game.getPlayerManager().kickAllPlayers());

      List<String> headers = new LinkedList<>();
      headers.add("Name");
      headers.addAll(additionalHeaders());

      // The title and separator span every column: the headers plus one for the kick column. With
      // no extra headers that is Name plus the Kick column, a span of 2.
      GridPane.setColumnSpan(connectedPlayersL, headers.size() + 1);
      addRow(rows++, connectedPlayersL);
      // addRow appends to the end of an existing row, so the headers fill columns 0 to n-1 of the
      // same row and Kick All lands in column n.
      for (String h : headers) {
        addRow(rows, new Label(h));
      }
      addRow(rows++, kickAllB);

      Separator separator = new Separator();
      GridPane.setColumnSpan(separator, headers.size() + 1);
      GridPane.setHgrow(separator, Priority.ALWAYS);
      addRow(rows++, separator);
    }

    /**
     * This method handles some {@link GameEvent}s and calls the corresponding methods for them.
     */
    @Override
    public final void handle(final GameEvent event) {
      switch (event.getEventType()) {
      case PLAYER_ADDED:
        // The event content is cast to Player, so these two event types must carry a Player.
        addedPlayer((Player) event.getContent());
        break;
      case PLAYER_REMOVED:
        removedPlayer((Player) event.getContent());
        break;
      default:
        break;
      }
    }

    private void addedPlayer(Player player) {
      Node[] pp = newPlayerPane(player);
      playerPanes.put(player, pp);
      addRow(rows++, pp);
    }

    private void removedPlayer(Player player) {
      // The null check must come first, since Hashtable.containsKey throws NullPointerException
      // for a null key; unknown players are ignored.
      if (player != null && playerPanes.containsKey(player)) {
        getChildren().removeAll(playerPanes.get(player));
        playerPanes.remove(player);
      }
    }

    private void kickPlayer(final Player p) {
      game.getPlayerManager().kickPlayer(p);
    }

    /**
     * Extra column titles. The columns line up only when this list has as many entries as
     * additionalPlayerNodes returns nodes.
     */
    protected List<String> additionalHeaders() {
      return new LinkedList<>();
    }

    /**
     * Builds the row as name, extra nodes, then the kick button. With two extra nodes the array
     * has length 4 and holds name, extra 0, extra 1, kick.
     */
    private Node[] newPlayerPane(Player player) {
      Label nameL = new Label(player.getName());
      Button kickB = new Button("Kick");
      kickB.setOnAction(ae -> kickPlayer(player));

      Node[] additionalNodes = additionalPlayerNodes();
      Node[] playerPane = new Node[additionalNodes.length + 2];
      playerPane[0] = nameL;
      playerPane[playerPane.length - 1] = kickB;
      // additional nodes go between the name label and the kick button
      for (int i = 0; i < additionalNodes.length; i++) {
        playerPane[i + 1] = additionalNodes[i];
      }

      return playerPane;
    }

    /**
     * Called once per new player, so it must return fresh nodes each time, because a JavaFX node
     * can only have one parent.
     */
    protected Node[] additionalPlayerNodes() {
      return new Node[0];
    }

  }

}
