/*
 * Launches KI_ServerApplication, but first loads PacmanServerApplication so that a
 * NoClassDefFoundError, such as when JavaFX is absent, ends the program with a hint to add OpenJFX
 * instead of a stack trace.
 */
package de.fh.kiServer.game.gui;

import de.fh.pacman.gui.PacmanServerApplication;

import javafx.application.Application;

public class KI_Server_Main {

  public static void main(String[] args) {
    try {
      PacmanServerApplication.class.getClassLoader();
    } catch (NoClassDefFoundError e) {
      System.err.println("The class " + e.getMessage() + " could not be found.\nPlease download OpenJFX from:\nhttps://openjfx.io\nand include it as a library.");
      return; // Return to avoid executing Application.launch().
    }
    Application.launch(KI_ServerApplication.class, args);
  }

}
