/*
 * Finds images for tiles, entities and start positions by working out an image name and looking it
 * up in the inherited image store. Subclasses fill that store, and storeImagesForEachDirection
 * registers four turned versions of one image under the keys that imageOfEntity later asks for.
 */
package de.fh.kiServer.gridBasedGame;

import de.fh.kiServer.dataManagement.ImageEditing;
import de.fh.kiServer.game.GameImageHandler;
import de.fh.kiServer.gridBasedGame.editor.StartpositionToolType;

import javafx.scene.image.Image;

public abstract class GBGImageHandler extends GameImageHandler<GridBasedGame> {

	public GBGImageHandler(GridBasedGame game) {
		super(game);
	}

	public Image imageOfTile(int x, int y) {
		Tile tile = game.getLevel().getTiles()[x][y];
		String imageName = tile.getType().getTileImageName();

		return get(imageName);
	}

	public Image imageOfEntity(GridEntity entity) {
		String imageName;
		// An entity without a direction uses its bare name as the key. Otherwise the key is the
		// name, "_" and the direction, matching the keys written by storeImagesForEachDirection.
		if(entity.getDir() == null) {
			imageName = entity.getName();
		} else {
			imageName = entity.getName() + "_" + entity.getDir();
		}
		return get(imageName);
	}

	public String imageOfStartposition(Startposition sp) {
		return StartpositionToolType.getInstance().getTileImageName();
	}

	/**
	 * The source image is treated as facing east. North comes from a left turn, south from a right
	 * turn and west from a horizontal mirror, and all four are stored as name + "_" + direction.
	 */
	protected void storeImagesForEachDirection(String name, Image img) {
		put(name + "_" + Direction.NORTH, ImageEditing.turnLeft(img));
		put(name + "_" + Direction.SOUTH, ImageEditing.turnRight(img));
		put(name + "_" + Direction.WEST, ImageEditing.invertHorizontally(img));
		put(name + "_" + Direction.EAST, img);
	}

}
