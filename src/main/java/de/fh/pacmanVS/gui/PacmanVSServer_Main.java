package de.fh.pacmanVS.gui;

import de.fh.pacman.gui.PacmanServerApplication;

import javafx.application.Application;

/**
 * Stellt der JVM eine main-methode bereit, welche die Serveranwendung starten kann.<br>
 * Achtung: In dieser Version wird eine Prüfung auf Verfügbarkeit der JavaFX-Klassen durchgeführt.
 **/
public class PacmanVSServer_Main {

    public static void main(String[] args) {
        try {
            // Referencing the class forces it to load. If a class it needs cannot be found,
            // NoClassDefFoundError is caught and main returns with a message instead of launching.
            PacmanServerApplication.class.getClassLoader();
        } catch (NoClassDefFoundError e) {
            System.err.println(
                "The class " + e.getMessage() + " could not be found.\n" +
                "Please download OpenJFX from:\n" +
                "https://openjfx.io\nand include it as a library.");
            return;
        }

        Application.launch(PacmanVSServerApplication.class, args);
    }
}
