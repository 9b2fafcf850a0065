package de.fh.wumpus.gui;

import de.fh.kiServer.KI_Server_Initializer;
import de.fh.kiServer.gridBasedGame.Direction;
import de.fh.kiServer.gridBasedGame.GridBasedLevel;
import de.fh.kiServer.gridBasedGame.Tile;
import de.fh.kiServer.gridBasedGame.gui.GridBasedGameScene;
import de.fh.kiServer.networking.GameServer;
import de.fh.wumpus.Wumpus;
import de.fh.wumpus.WumpusGame;
import de.fh.wumpus.enums.WumpusTileType;
import de.fh.wumpus.event.WumpusEvent;
import de.fh.wumpus.event.WumpusEventListener;

import javafx.animation.Animation;
import javafx.animation.Transition;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.util.Duration;

/**
 * This class is used to manage the main Wumpus window. It sets up the game and reacts to triggered events.
 */
public class WumpusGameScene extends GridBasedGameScene<WumpusGame> implements WumpusEventListener {
	
	/**
	 * This will create the actual game scene
	 * @param primaryStage The initial stage that is given by {@link WumpusServerApplication}
	 */
	public WumpusGameScene(Stage primaryStage) {
		super(primaryStage, new WumpusGame());
		
		this.backgroundColor = Color.BLACK;
		this.emptyTileColor = Color.WHITE;
		this.mouseBoxColor = Color.BLACK;
		
		// The listener is registered before the game is started, so no shoot animation event from
		// the game is missed.
		this.game.getWumpusEventSource().addListener(this);
		KI_Server_Initializer.start(this, this.game);
	}
	
	/**
	 * This will be invoked by a WumpusEventSource and executed in the same thread as all other listeners.
	 */
	@Override
	public void handle(WumpusEvent event) {
		switch (event.getEventType()) {
		case SHOOT_ANIMATION_REQUESTED: {
			// The event carries three values, so getContent is an Object[] holding x, y and
			// direction in that order.
			Object[] params = (Object[]) event.getContent();
			this.showShootAnimation(((Integer) params[0]), ((Integer) params[1]), (Direction) params[2]);
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	protected void showConfigView() {
		new WumpusConfigView(this.primaryStage, GameServer.getInstance().getConfig(), this.game.getGameConfig(), this.game.getWumpusConfig()).showView();
	}
	
	/**
	 * Will be called to show a shoot animation.
	 * The animation will immediately start to play and hold up this thread until it has ended.
	 * @param x X position of the animation's origin
	 * @param y Y position of the animation's origin
	 * @param dir Direction in which the animation will travel
	 */
	public void showShootAnimation(int x, int y, Direction dir) {
		Image arrowImage = this.game.getGBGImageHandler().get("arrow_" + dir);
		int xOffset = dir.xOffset();
		int yOffset = dir.yOffset();
		
		// Count the tiles the arrow travels until it hits a wall or the Wumpus
		GridBasedLevel level = this.game.getLevel();
		// Counts the tiles from the origin's neighbour up to and including the first wall or
		// Wumpus tile. For example, starting at x=2 heading east with a wall at x=5 gives distance
		// 3. This relies on a wall or Wumpus lying somewhere along that line.
		int distance = 1;
		int targetX = x + xOffset, targetY = y + yOffset;
		Tile tile = level.getTileAt(targetX, targetY);
		while (tile.getType() != WumpusTileType.WALL && !(tile.getEntity() instanceof Wumpus)) {
			targetX += xOffset;
			targetY += yOffset;
			tile = level.getTileAt(targetX, targetY);
			distance++;
		}
		
		final int dis = distance;
		Animation animation = new Transition() {
			
			private int targetX = x + xOffset, targetY = y + yOffset;
			private double intervalEnd;
			private int travelledDis;
			
			{
				// Each tile takes 200 ms, so a distance of 3 lasts 600 ms.
				this.setCycleDuration(Duration.millis(dis * 200));
				
				this.intervalEnd = 1d / dis;
			}
			
			@Override
			protected void interpolate(double frac) {
				// frac runs from 0 to 1 and is split into dis equal steps. With dis=4, the arrow
				// advances at 0.25, 0.5, 0.75 and 1.0. The previous tile is redrawn to erase the
				// arrow, and nothing is drawn on the final tile.
				if (frac >= intervalEnd && travelledDis < dis) {
					gbgCanvas.renderTile(targetX - xOffset, targetY - yOffset);
					if (travelledDis + 1 != dis)
						gbgCanvas.getGc().drawImage(arrowImage, gbgCanvas.gameXToLocalX(targetX), gbgCanvas.gameYToLocalY(targetY));
						
					targetX += xOffset;
					targetY += yOffset;
					
					travelledDis++;
					intervalEnd += 1d / dis;
				}
				
			}
		};
		
		
		SimpleBooleanProperty done = new SimpleBooleanProperty();
		animation.setOnFinished(ae -> done.set(true));
		animation.play();
		
		// Polls every 100 ms until onFinished sets done. This method must not run on the JavaFX
		// Application Thread, which drives the animation and onFinished; blocking that thread
		// would leave done false forever.
		while (!done.get()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// An interrupt is only logged, and the wait continues.
				e.printStackTrace();
			}
		}
	}
	
}
