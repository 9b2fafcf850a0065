/*
 * Sets up the JavaFX scene for the Pacman game and draws its extras: a death effect and a
 * remaining-turns counter. The constructor creates the game and registers the scene as a listener
 * on the game's Pacman event source. It sets the scene colours and then starts the server
 * initializer with this scene and the game. When a DEATH_ANIMATION_REQUESTED event arrives, the
 * scene plays a frame-by-frame explosion at the given tile and shakes the whole layout sideways at
 * the same time. The custom canvas writes how many turns are left above the grid each time it
 * renders.
 */
package de.fh.pacman.gui;

import de.fh.kiServer.KI_Server_Initializer;
import de.fh.kiServer.dataManagement.ImageEditing;
import de.fh.kiServer.gridBasedGame.GridEntity;
import de.fh.kiServer.gridBasedGame.gui.GridBasedGameScene;
import de.fh.kiServer.networking.GameServer;
import de.fh.pacman.Pacman;
import de.fh.pacman.PacmanGame;
import de.fh.pacman.event.PacmanEvent;
import de.fh.pacman.event.PacmanEventListener;

import java.util.Random;

import javafx.animation.Animation;
import javafx.animation.ParallelTransition;
import javafx.animation.Transition;
import javafx.animation.TranslateTransition;
import javafx.application.Platform;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.util.Duration;

public class PacmanGameScene extends GridBasedGameScene<PacmanGame> implements PacmanEventListener
{
  public PacmanGameScene(Stage primaryStage)
  {
    super(primaryStage, new PacmanGame());
    game.getPacmanEventSource().addListener(this);
    backgroundColor = Color.GREY;
    emptyTileColor = Color.BLACK;
    mouseBoxColor = Color.WHITE;

    KI_Server_Initializer.start(this, game);
  }

  @Override
  public void handle(PacmanEvent event)
  {
    switch(event.getEventType())
    {
      case DEATH_ANIMATION_REQUESTED:
        // The event content is expected to be an int array holding x then y.
        int[] xy = (int[])event.getContent();
        showDeathAnimation(xy[0], xy[1]);
    }
  }

  @Override
  protected void showConfigView()
  {
    new PacmanConfigView(primaryStage,
                         GameServer.getInstance().getConfig(),
                         game.getGameConfig(),
                         game.getPacmanConfig()).showView();
  }

  @Override
  protected GBGCanvas createCanvas()
  {
    return new PacmanCanvas();
  }

  public void showDeathAnimation(int x, int y)
  {
    // Pacman gets the yellow explosion; any other entity on the tile, or none, gets the rainbow
    // one.
    GridEntity entity = game.getLevel().getTileAt(x, y).getEntity();
    String imageName;

    if (entity instanceof Pacman)
      imageName = "explosion_yellow";
    else
      imageName = "explosion_rainbow";

    // Splits the explosion image with ImageEditing using 2 and 2; the animation then steps through
    // images.length frames.
    Image[] images = ImageEditing.createSubImages(game.getGBGImageHandler().get(imageName), 2, 2);

    Animation animation = new Transition()
    {
      // Centres the frame on a point 16 px right of and 16 px below the tile's local coordinate.
      private double targetX = gbgCanvas.gameXToLocalX(x)-images[0].getWidth()/2+16.0;
      private double targetY = gbgCanvas.gameYToLocalY(y)-images[0].getHeight()/2
                               +16.0;

      private int index;

      // Fraction of the animation after which the next frame is shown
      private double intervalEnd = 1d / images.length;

      {
        setCycleDuration(Duration.millis(700));
      }

      @Override
      protected void interpolate(double frac)
      {
        // Runs on the FX thread; each step redraws the full canvas first so the previous frame
        // does not stay on screen.
        Platform.runLater(() ->
                          {
                            gbgCanvas.render();
                            gbgCanvas.getGc().drawImage(images[index], targetX, targetY);

                            // Moves to the next frame once frac passes the current boundary. With
                            // 4 frames the boundaries are 0.25, 0.5, 0.75 and 1.0, so frac 0.3
                            // shows frame 0 and then sets index 1 and the boundary to 0.5.
                            if (frac >= intervalEnd)
                            {
                              ++index;
                              intervalEnd += 1.0 / images.length;
                            }
                          });
      }
    };

    SimpleBooleanProperty done = new SimpleBooleanProperty();
    animation.setOnFinished(actionEvent -> done.set(true));

    int cycles = 5;
    // Five swings of 700/5 = 140 ms each, so the shake lasts as long as the 700 ms explosion.
    TranslateTransition tt = new TranslateTransition(Duration.millis(700 / cycles), rootBP);
    tt.setFromX(0);
    Random rnd = new Random();
    // Picks a random direction of +15 or −15 px for the shake.
    tt.setToX(rnd.nextInt(2) == 0 ? 15 : -15);
    tt.setCycleCount(cycles);
    tt.setAutoReverse(true);
    // With five auto-reversing cycles, an odd count, the layout ends at the far offset, so it is
    // put back at 0.
    tt.setOnFinished((actionEvent) -> rootBP.setTranslateX(0));

    new ParallelTransition(animation, tt).play();
  }

  private class PacmanCanvas extends GBGCanvas
  {
    @Override
    public void render()
    {
      super.render();
      // Remaining turns equal the limit minus turns played, e.g. 200 − 37 = 163; the text is drawn
      // at the grid's middle column, 20 px from the top.
      int remainingTurns = game.getPacmanConfig().getMaxTurns()-game.getTurn();
      gc.setFill(Color.WHITE);
      gc.fillText("Verbleibende Runden: " +remainingTurns,gameXToLocalX(game.getLevel().getWidth()/2),20);
    }
  }
}
