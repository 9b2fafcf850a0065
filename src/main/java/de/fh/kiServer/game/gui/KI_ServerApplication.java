package de.fh.kiServer.game.gui;

import javafx.application.Application;
import javafx.stage.Stage;

/**
 * Entry point of the KI-Server: shows the {@link GameSelectorScene}.
 */
public class KI_ServerApplication extends Application {

  @Override
  public final void start(final Stage primaryStage) {
    primaryStage.setScene(new GameSelectorScene(primaryStage));
    primaryStage.show();
  }
}
