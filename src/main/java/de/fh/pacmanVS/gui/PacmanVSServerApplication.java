package de.fh.pacmanVS.gui;

import javafx.application.Application;
import javafx.stage.Stage;

/**
 * Einstiegspunkt für die grafische Serveranwendung des Szenarios PacmanVS.
 **/
public class PacmanVSServerApplication extends Application {
    
    @Override
    public final void start(Stage primaryStage) {
        // Building the scene also starts the server through its constructor.
        primaryStage.setScene(new PacmanVSGameScene(primaryStage));
        primaryStage.show();
    }
}
