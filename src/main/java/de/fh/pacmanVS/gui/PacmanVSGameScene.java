/*
 * Shows the PacmanVS game: it creates its own VSPacmanGame, registers itself on the game's event
 * source and starts the server with itself and the game. Death-animation events play a four-frame
 * explosion over the dying pacman's tile together with a short horizontal shake of the whole
 * scene. The caller then waits, polling every 100 ms, until the explosion has finished. The scene
 * also opens the PacmanVS config view and uses a canvas that prints the remaining turns.
 */
package de.fh.pacmanVS.gui;

import de.fh.kiServer.KI_Server_Initializer;
import de.fh.kiServer.dataManagement.ImageEditing;
import de.fh.kiServer.gridBasedGame.gui.GridBasedGameScene;
import de.fh.kiServer.networking.GameServer;
import de.fh.pacmanVS.VSPacman;
import de.fh.pacmanVS.VSPacmanGame;
import de.fh.pacmanVS.enums.Team;
import de.fh.pacmanVS.event.PacmanVSEvent;
import de.fh.pacmanVS.event.PacmanVSEventListener;

import java.util.Random;

import javafx.animation.Animation;
import javafx.animation.ParallelTransition;
import javafx.animation.Transition;
import javafx.animation.TranslateTransition;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.util.Duration;

public class PacmanVSGameScene extends GridBasedGameScene<VSPacmanGame> implements PacmanVSEventListener {

    public PacmanVSGameScene(Stage primaryStage) {
        super(primaryStage, new VSPacmanGame());

        // The listener is registered before the server is started below, so requests raised once
        // the server runs reach this scene.
        game.getPacmanVSEventSource().addListener(this);
        backgroundColor = Color.GREY;
        emptyTileColor = Color.BLACK;
        mouseBoxColor = Color.WHITE;

        KI_Server_Initializer.start(this, game);
    }

    @Override
    public void handle(PacmanVSEvent event) {
        switch (event.getEventType()) {
        case DEATH_ANIMATION_REQUESTED:
            // The content must be an int[] holding {x, y}; any other type throws
            // ClassCastException here.
            int[] xy = (int[]) event.getContent();
            showDeathAnimation(xy[0], xy[1]);
            break;
        default:
            break;
        }
    }

    @Override
    protected void showConfigView() {
        // The view edits the server config, the game config and the PacmanVS config together.
        new VSPacmanConfigView(primaryStage, GameServer.getInstance().getConfig(), game.getGameConfig(), game.getVSPacmanConfig()).showView();
    }

    @Override
    protected GBGCanvas createCanvas() {
        return new PacmanVSCanvas();
    }

    /**
     * Zeigt die Animation des Todes eines Pacman-Sprites an.
     *
     * @param x X-Koordinate des sterbenden Pacman
     * @param y Y-Koordinate des sterbenden Pacman
     **/
    public void showDeathAnimation(int x, int y) {
        // The tile's entity must still be a VSPacman when this runs. A BLUE pacman gets the red
        // explosion and any other team gets the blue one.
        String imageName = ((VSPacman) game.getLevel().getTileAt(x, y).getEntity()).getTeam() == Team.BLUE ?
            "explosion_red" : "explosion_blue";
        // The sheet is cut into a 2x2 grid, which gives four frames.
        Image[] images = ImageEditing.createSubImages(game.getGBGImageHandler().get(imageName), 2, 2);
        
        Animation animation = new Transition() {
            // The frame's midpoint goes to the tile's canvas position plus 16 pixels on each axis.
            private double targetX = gbgCanvas.gameXToLocalX(x) - images[0].getWidth()/2.0 + 16.0;
            private double targetY = gbgCanvas.gameYToLocalY(y) - images[0].getHeight()/2.0 + 16.0;
            
            private int index;
            // Fraction of the cycle at which the next frame starts. With four frames this is 0.25,
            // then 0.5, 0.75 and 1.0.
            private double intervalEnd = 1.0/images.length;
            
            {
                setCycleDuration(Duration.millis(700.0));
            }
    
            @Override
            protected void interpolate(double frac) {
                // Redrawing the whole canvas first erases the previous frame.
                gbgCanvas.render();
                gbgCanvas.getGc().drawImage(images[index], targetX, targetY);
                
                // The frame advances at most once per call. For example, at frac 0.3 frame 0 is
                // drawn and index moves to 1.
                if (frac >= intervalEnd) {
                    index++;
                    intervalEnd += 1.0/images.length;
                }
            }
        };
        // Set when the explosion finishes; the loop below polls it.
        SimpleBooleanProperty done = new SimpleBooleanProperty();
        animation.setOnFinished(event -> done.set(true));
        
        int cycles = 5;
        // Five cycles of 140 ms each make 700 ms, the same length as the explosion.
        TranslateTransition tt = new TranslateTransition(Duration.millis(700/cycles), rootBP);
        tt.setFromX(0);
        Random rnd = new Random();
        tt.setToX(rnd.nextInt(2) == 0 ? 15.0 : -15.0);
        tt.setCycleCount(cycles);
        tt.setAutoReverse(true);
        // With an odd number of auto-reversed cycles the shake ends at ±15, so the offset is reset
        // to 0.
        tt.setOnFinished(event -> rootBP.setTranslateX(0));
        
        new ParallelTransition(animation, tt).play();

        //Warten
        while (!done.get())
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
    }

    /**
     * Erweitert das Canvas um die Anzeige der verbleibenden Runden.
     **/
    private class PacmanVSCanvas extends GBGCanvas {

        @Override
        public void render() {
            super.render();

            // For example, maxTurns 100 at turn 40 shows 60, printed at y 20 above the level's
            // middle column.
            final int remainingTurns = game.getVSPacmanConfig().getMaxTurns() - game.getTurn();
            gc.setFill(Color.WHITE);
            gc.fillText(
                "Verbleibende Runden: " + remainingTurns,
                gameXToLocalX(game.getLevel().getWidth()/2),
                20);
        }
    }
}
