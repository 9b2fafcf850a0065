/*
 * Supplies the images for the Wumpus view. init registers the static tile images and builds
 * per-direction variants of the hunter, wumpus, wumpusHunter and arrow images, keyed as name plus
 * "_" plus direction. imageOfStartposition picks a key by checking bot tile-type names, then
 * custom player images, then connected players' types, before deferring to the base class.
 */
package de.fh.wumpus;

import de.fh.kiServer.game.Player;
import de.fh.kiServer.gridBasedGame.Direction;
import de.fh.kiServer.gridBasedGame.GBGImageHandler;
import de.fh.kiServer.gridBasedGame.GridBasedGame;
import de.fh.kiServer.gridBasedGame.GridEntity;
import de.fh.kiServer.gridBasedGame.Startposition;
import de.fh.wumpus.enums.WumpusTileType;

import javafx.scene.image.Image;

public class WumpusImageHandler extends GBGImageHandler {

	private static final String WUMPUS_RANDOM = "wumpus_random";
	private static final String WUMPUS_PASSIVE = "wumpus_passive";

	public WumpusImageHandler(GridBasedGame game) {
		super(game);
	}

	@Override
	public void init() {
		discoverImages(Constants_Wumpus.WUMPUS_IMAGE_PATH);

		put("pit");
		put("gold");
		put("wall");
		put(WUMPUS_PASSIVE);
		put(WUMPUS_RANDOM);
		put("wumpus_hunter");

		// Get images for hunter, wumpus, wumpus hunter and arrow for each direction.
		Image hunter = get("hunter");
		storeImagesForEachDirection("hunter", hunter);

		Image wumpus = get("wumpus");
		storeImagesForEachDirection("wumpus", wumpus);

		Image wumpusHunter = get("wumpusHunter");
		storeImagesForEachDirection("wumpusHunter", wumpusHunter);

		Image arrow = get("arrow");
		storeImagesForEachDirection("arrow", arrow);
	}

	@Override
	public Image imageOfEntity(GridEntity entity) {
		// A hunter whose name has no per-direction image falls back to the default hunter image
		// for its current direction.
		if (entity instanceof Hunter && get(entity.getName() + "_" + entity.getDir()) == null) {
			return get("hunter" + "_" + entity.getDir());
		}
		return super.imageOfEntity(entity);
	}

	@Override
	public String imageOfStartposition(Startposition sp) {
		Direction dir = sp.getConfig().getDirection();
			
		// A start position named after a tile type, such as WUMPUS_RANDOM, maps to the lowercase
		// key "wumpus_random", which has no direction suffix and matches a name registered in
		// init.
		for(WumpusTileType wt : WumpusTileType.values()) {
			if(wt.name().equals(sp.getPlayerName())) {
				return wt.name().toLowerCase();
			}
		}
		
		// Per-direction variants of a custom image are generated here, before its directional key
		// is returned.
		if (hasImage(sp.getPlayerName())) {
			// Player with custom image
			loadCustomPlayerImage(sp.getPlayerName());
			return sp.getPlayerName() + "_" + dir;
		}
		
		// Otherwise the image follows the type of the connected player with that name; hunter and
		// wumpus agents get the directional default images.
		for (Player player : game.getPlayerManager().getPlayers()) {
			if (player.getName().equals(sp.getPlayerName())) {
				if (player.getType().equals(Constants_Wumpus.WUMPUS_HUNTER_AGENT)) {
					return "hunter_" + dir;
				} else if (player.getType().equals(Constants_Wumpus.WUMPUS_AGENT)) {
					return "wumpus_" + dir;
				}
			}
		}
		return super.imageOfStartposition(sp);
	}
	
	private void loadCustomPlayerImage(String playerName) {
		Image customImage = get(playerName);
		if (customImage != null) {
			storeImagesForEachDirection(playerName, customImage);
		}
	}
}
