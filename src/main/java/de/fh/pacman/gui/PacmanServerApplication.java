/*
 * JavaFX entry point that opens the primary window with a PacmanGameScene built for it.
 */
package de.fh.pacman.gui;

import javafx.application.Application;
import javafx.stage.Stage;

public class PacmanServerApplication extends Application
{
  @Override
  public final void start(Stage primaryStage)
  {
    primaryStage.setScene(new PacmanGameScene(primaryStage));
    primaryStage.show();
  }
}
