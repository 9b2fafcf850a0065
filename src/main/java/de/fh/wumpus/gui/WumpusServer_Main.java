package de.fh.wumpus.gui;

import de.fh.pacman.gui.PacmanServerApplication;

import javafx.application.Application;

/**
 * Specifies the main class of the Wumpus program.
 */
public class WumpusServer_Main {
	
	/**
	 * Starts the JavaFX controlled game application and provides an error message if OpenJFX isn't installed
	 * @param args Any arguments given by the environment
	 */
	public static void main(String[] args) {
		try {
			// Loading a JavaFX Application subclass forces JavaFX to load. If JavaFX is absent,
			// NoClassDefFoundError is thrown here rather than inside launch.
			PacmanServerApplication.class.getClassLoader();
		} catch (NoClassDefFoundError e) {
			System.err.println("The class " + e.getMessage() + " could not be found.\n"
					+ "Please download OpenJFX from:\nhttps://openjfx.io\nand include it as a library.");
			// Exits without launching the application.
			return;
		}
		
		Application.launch(WumpusServerApplication.class, args);
	}
	
}
