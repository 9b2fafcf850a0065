package de.fh.wumpus.gui;

import javafx.application.Application;
import javafx.stage.Stage;

/**
 * This class is the UI of the WumpusGame.
 */
public class WumpusServerApplication extends Application {
	
	/**
	 * This will create and offer the game scene for {@link WumpusGameScene}
	 * @param primaryStage The initial stage that is used to invoke the game scene
	 */
	@Override
	public final void start(Stage primaryStage) {
		// The scene constructor also registers the event listener and starts the game server, all
		// before the stage is shown.
		primaryStage.setScene(new WumpusGameScene(primaryStage));
		primaryStage.show();
	}
	
}
