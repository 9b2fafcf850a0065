/*
 * Starts the Pacman server's JavaFX application, but first checks that its application class can
 * be loaded.
 */
package de.fh.pacman.gui;

import javafx.application.Application;

public class PacmanServer_Main
{
  public static void main(String[] args)
  {
    try
    {
      // Touching the class literal loads the application class; if JavaFX is missing from the
      // classpath this throws NoClassDefFoundError.
      PacmanServerApplication.class.getClassLoader();
    }
    catch(NoClassDefFoundError e)
    {
      System.err.println("The class "+e.getMessage()+" could not be found.\n" +
                         "Please download OpenJFX from:\n" +
                         "https://openjfx.io\n" +
                         "and include it as a library.");
      // Prints instructions to include JavaFX and exits without launching.
      return;
    }

    Application.launch(PacmanServerApplication.class, args);
  }
}
