/*
 * Start scene that shows one button for each entry of a fixed table of display names and scene
 * class names, plus a Quit button. Pressing a game button instantiates that scene class by
 * reflection with the primary stage and swaps it onto the stage.
 */
package de.fh.kiServer.game.gui;

import java.lang.reflect.InvocationTargetException;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

/**
 * This class creates a {@link Scene} which will be the start scene.<br />
 * It displays a fixed list of games and creates the selected {@link de.fh.kiServer.game.gui.GameScene} by its class
 * name.
 *
 */
public class GameSelectorScene extends Scene {

  private BorderPane rootBP;

  public GameSelectorScene(final Stage primaryStage) {
    super(new BorderPane());

    // Each row is {button label, fully qualified scene class name}.
    String[][] games = new String[][] {
      { "Pacman", "de.fh.pacman.gui.PacmanGameScene" },
      { "Pacman VS", "de.fh.pacmanVS.gui.PacmanVSGameScene" },
      { "Hunt the Wumpus", "de.fh.wumpus.gui.WumpusGameScene" }
    };

    this.rootBP = (BorderPane) getRoot();

    primaryStage.setTitle("New Game");

    VBox vb = new VBox();
    vb.setPrefWidth(300);
    vb.setAlignment(Pos.CENTER);
    vb.setPadding(new Insets(20));
    vb.setSpacing(20);

    Label label = new Label("Please select a game");
    vb.getChildren().add(label);

    for (String[] game : games) {

      Button button = new Button(game[0]);
      button.setOnAction(ae -> {
        try {
          // Uses the first public constructor and passes the stage as its only argument. Each
          // listed class therefore needs exactly one public constructor taking a Stage, because
          // getConstructors defines no order.
          Object scene = Class.forName(game[1]).getConstructors()[0].newInstance(primaryStage);
          primaryStage.setScene((Scene) scene);
          // The stage is hidden and shown again around sizeToScene and centerOnScreen, so it takes
          // the new scene's size and position.
          primaryStage.hide();
          primaryStage.sizeToScene();
          primaryStage.centerOnScreen();
          primaryStage.show();
        } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException
            | SecurityException | ClassNotFoundException e) {
          // On failure the error is printed and the selector stays on the stage.
          System.err.println("Unable to create a GameScene for \"" + game[0] + "\".");
          System.err.println("Please make sure the GameScene at \"" + game[1] + "\" does exist.");
          e.printStackTrace();
        }
      });

      vb.getChildren().add(button);
    }

    Button quit = new Button("Quit");
    quit.setOnAction(ae -> Platform.exit());
    vb.getChildren().add(quit);

    rootBP.setCenter(vb);
    rootBP.setOnKeyPressed(ke -> GUI_Util.fireButtonsOnEnter(ke, rootBP));
  }

}
