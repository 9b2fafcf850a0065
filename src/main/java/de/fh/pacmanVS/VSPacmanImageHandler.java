/*
 * Builds and serves the images used to draw the two-team Pacman board. init() must run before any
 * lookup: it tints template images blue and red, derives plain bot variants and bordered player
 * variants, and splits the wall template into pieces tinted per team. The imageOf methods then
 * build image names from position, team and player name, with blue on the left half of the level
 * and red on the right. Wall tiles are assembled from four quarter pieces chosen by their eight
 * neighbours and cached under a key made from those neighbours.
 */
package de.fh.pacmanVS;

import de.fh.kiServer.dataManagement.ImageEditing;
import de.fh.kiServer.gridBasedGame.Constants_GBG;
import de.fh.kiServer.gridBasedGame.Direction;
import de.fh.kiServer.gridBasedGame.GBGImageHandler;
import de.fh.kiServer.gridBasedGame.GridBasedGame;
import de.fh.kiServer.gridBasedGame.GridEntity;
import de.fh.kiServer.gridBasedGame.Startposition;
import de.fh.kiServer.gridBasedGame.Tile;
import de.fh.pacmanVS.enums.Team;
import de.fh.pacmanVS.enums.VSPacmanBotType;
import de.fh.pacmanVS.enums.VSPacmanTileType;

import javafx.scene.image.Image;
import javafx.scene.paint.Color;

public class VSPacmanImageHandler extends GBGImageHandler {

	public VSPacmanImageHandler(GridBasedGame game) {
		super(game);
	}

	@Override
	public void init() {
		discoverImages(Constants_PacmanVS.PACMANVS_IMAGE_PATH);

		// Hex RGB colours; an alpha byte is appended when each Color is built, in JavaFX's
		// #rrggbbaa form.
		String blue = "1f4beb";
		String red = "ff0701";
		String blueWall = "0b0bff";
		String redWall = "ee252d";
		String pmBlue = "pacman_blue";
		String pmRed = "pacman_red";
		String gBlue = "ghost_blue";
		String gRed = "ghost_red";

		// Color the pacman images
		Image pacmanTemplate = get("pacman_template");
		putOrDefault(pmBlue, ImageEditing.colorTransparency(pacmanTemplate, Color.valueOf("#" + blue + "FF")));
		putOrDefault(pmRed, ImageEditing.colorTransparency(pacmanTemplate, Color.valueOf("#" + red + "FF")));

		Image ghostTemplate = get("ghost_template");
		// Ghosts get alpha A0 for blue and B0 for red instead of FF, so they are drawn partly
		// transparent, the blue one slightly more so.
		putOrDefault(gBlue, ImageEditing.colorTransparency(ghostTemplate, Color.valueOf("#" + blue + "A0")));
		putOrDefault(gRed, ImageEditing.colorTransparency(ghostTemplate, Color.valueOf("#" + red + "B0")));

		// Bot variants are the plain tinted images under a "_bot" name; the player variants below
		// add a border on top, so bots and players can be told apart on the board.
		Image pacmanBlueBot = get(pmBlue);
		storeImagesForEachDirection(pmBlue + "_bot", pacmanBlueBot);

		Image pacmanRedBot = get(pmRed);
		storeImagesForEachDirection(pmRed + "_bot", pacmanRedBot);

		Image ghostBlueBot = get(gBlue);
		storeImagesForEachDirection(gBlue + "_bot", ghostBlueBot);

		Image ghostRedBot = get(gRed);
		storeImagesForEachDirection(gRed + "_bot", ghostRedBot);

		Image pacmanBorder = get("pacman_border");
		Image pacmanBlue = ImageEditing.mergeImagesWithTransparency(pacmanBlueBot, pacmanBorder);
		storeImagesForEachDirection(pmBlue, pacmanBlue);

		Image pacmanRed = ImageEditing.mergeImagesWithTransparency(pacmanRedBot, pacmanBorder);
		storeImagesForEachDirection(pmRed, pacmanRed);

		Image ghostBorder = get("ghost_border");
		Image ghostBlue = ImageEditing.mergeImagesWithTransparency(ghostBlueBot, ghostBorder);
		storeImagesForEachDirection(gBlue, ghostBlue);

		Image ghostRed = ImageEditing.mergeImagesWithTransparency(ghostRedBot, ghostBorder);
		storeImagesForEachDirection(gRed, ghostRed);

		// Black square that createWallImage uses for quarters fully surrounded by wall.
		put("empty", ImageEditing.createImage(Color.BLACK, 16, 16));

		// Pieces keep the order createSubImages returns them in; createWallImage relies on indices
		// 0 to 11 standing for particular corner, side and inner-corner pieces.
		Image[] wallImages = ImageEditing.createSubImages(get("pacman_wall__template"), 4, 3);
		for (int i = 0; i < wallImages.length; i++) {
			put("pacman_wall_blue" + i, ImageEditing.colorTransparency(wallImages[i], Color.valueOf("#" + blueWall + "FF")));
		}
		for (int i = 0; i < wallImages.length; i++) {
			put("pacman_wall_red" + i, ImageEditing.colorTransparency(wallImages[i], Color.valueOf("#" + redWall + "FF")));
		}

		put(VSPacmanTileType.EMPTY.getIconImageName());
		put(VSPacmanTileType.DOT.getIconImageName());
		// Offsets are (x, y): the left column takes blue pieces 0 and 4 and the right column red
		// pieces 1 and 5. These are the outer corners createWallImage uses for a wall with no wall
		// neighbours, so the icon is a lone block, half blue and half red.
		Image wallIconImage = ImageEditing.stitch(new int[][]{{0, 0}, {0, 16}, {16, 0}, {16, 16},}, get("pacman_wall_blue" + 0), get("pacman_wall_blue" + 4), get("pacman_wall_red" + 1), get("pacman_wall_red" + 5));
		put(VSPacmanTileType.WALL.getIconImageName(), wallIconImage);
	}

	/**
	 * The wall images are modular and can be formed dynamically depending on the neighboring tiles
	 * For this reason an image method has been implemented to offer a unique image for each wall connection.
	 */
	@Override
	public Image imageOfTile(int x, int y) {
		// Wall images depend on the neighbouring tiles, so walls bypass the base lookup.
		if (game.getLevel().getTiles()[x][y].getType() == VSPacmanTileType.WALL) {
			return createWallImage(x, y);
		} else {
			return super.imageOfTile(x, y);
		}
	}

	@Override
	public Image imageOfEntity(GridEntity entity) {

		// The cast throws ClassCastException for any entity that is not a VSPacman.
		VSPacman pacman = (VSPacman) entity;
		String imageName;
		// On the left half Blue is drawn as a ghost and Red as a Pacman; on the right half it is
		// the reverse. With width 21, width / 2 is 10, so column 10 already counts as right half.
		if (pacman.getX() < game.getLevel().getWidth() / 2) {
			imageName = pacman.getTeam() == Team.BLUE ? "ghost_blue" : "pacman_red";
		} else {
			imageName = pacman.getTeam() == Team.RED ? "ghost_red" : "pacman_blue";
		}
		// Removes the first underscore-plus-digits group, e.g. "Bob_2" becomes "Bob", so a blue
		// "Bob_2" on the left half looks for "ghost_blue_Bob_" plus its direction.
		imageName += "_" + pacman.getName().replaceFirst("_\\d+", "");
		imageName += "_" + pacman.getDir();
		// With no custom image for that name and direction, the generic team image is used
		// instead, in its "_bot" variant when the owner is a bot.
		if (!hasImage(imageName)) {
			if (pacman.getX() < game.getLevel().getWidth() / 2) {
				imageName = pacman.getTeam() == Team.BLUE ? "ghost_blue" : "pacman_red";
			} else {
				imageName = pacman.getTeam() == Team.RED ? "ghost_red" : "pacman_blue";
			}
			if (pacman.getOwner().isBotPlayer()) {
				imageName += "_bot";
			}
			imageName += "_" + pacman.getDir();
		}

		return get(imageName);
	}

	/**
	 * Returns the name of the associated image from the startposition
	 * Either a bot image has to be found or an image corresponding to the playername.
	 * If none of them can be found, a fallback image is returned based on whether they are a team blue or red startposition.
	 */
	@Override
	public String imageOfStartposition(Startposition sp) {
		String imageName = "";
		Direction dir = sp.getConfig().getDirection();

		// A player name equal to a bot type constant's name uses the image named after that type's
		// toString(). The directional images are generated on first use.
		for (VSPacmanBotType bt : VSPacmanBotType.values()) {
			if (bt.name().equals(sp.getPlayerName())) {
				if (sp.getX() < game.getLevel().getWidth() / 2) {
					imageName = "ghost_blue_";
				} else {
					imageName = "ghost_red_";
				}
				imageName += bt.toString();
				if (this.hasImage(imageName)) {
					// Builds the directional images only when they are missing, so repeated calls
					// reuse them.
					if (this.get(imageName + "_" + dir) == null) {
						loadCustomPlayerImage(imageName);
					}
					imageName += "_" + dir;
					System.out.println("VSPacmanImageHandler.imageOfStartposition()1 "+imageName);
					return imageName;
				}
			}
		}
		// Start positions are always shown as ghosts, and the left/right half picks the colour.
		// Unlike the bot branch, this regenerates the directional images on every call.
		String customName = (sp.getX() < game.getLevel().getWidth() / 2 ? "ghost_blue_" : "ghost_red_") + sp.getPlayerName();
		if (this.hasImage(customName)) {
			loadCustomPlayerImage(customName);
			imageName = customName + "_" + dir;
			return imageName;
		}

		if (!sp.getPlayerName().isEmpty()) {
			if (sp.getX() < game.getLevel().getWidth() / 2) {
				imageName = "ghost_blue";
			} else {
				imageName = "ghost_red";
			}
			// A name that matches no registered player is treated as a bot and gets the "_bot"
			// image.
			if (!game.getPlayerManager().getPlayers().stream().anyMatch(p -> p.getName().equals(sp.getPlayerName()))) {
				imageName += "_bot";
			}
			imageName += "_" + dir;
			return imageName;
		}

		// Reached only with an empty player name, leaving the choice to the base class.
		return super.imageOfStartposition(sp);
	}

	/**
	 * Stores the image with the given name for each direction, if it exists.
	 */
	private void loadCustomPlayerImage(String playerName) {
		// Missing images are skipped, so callers need not check first.
		Image customImage = this.get(playerName);
		if (customImage != null) {
			storeImagesForEachDirection(playerName, customImage);
		}
	}

	private Image createWallImage(int x, int y) {
		Tile[][] tiles = game.getLevel().getTiles();
		Tile tile = tiles[x][y];
		// Non-wall tiles yield null; imageOfTile only calls this for walls.
		if (tile.getType() != VSPacmanTileType.WALL) {
			return null;
		}

		// Tiles are indexed [x][y], so tiles.length is the width and tiles[0].length the height.
		// Each flag is false outside the grid, so border walls are drawn as if their outer
		// neighbours were not walls.
		boolean n = (y - 1 > -1) && tiles[x][y - 1].getType() == VSPacmanTileType.WALL;
		boolean ne = (y - 1 > -1) && (x + 1 < tiles.length) && tiles[x + 1][y - 1].getType() == VSPacmanTileType.WALL;
		boolean e = (x + 1 < tiles.length) && tiles[x + 1][y].getType() == VSPacmanTileType.WALL;
		boolean se = (x + 1 < tiles.length) && (y + 1 < tiles[0].length) && tiles[x + 1][y + 1].getType() == VSPacmanTileType.WALL;
		boolean s = (y + 1 < tiles[0].length) && tiles[x][y + 1].getType() == VSPacmanTileType.WALL;
		boolean sw = (y + 1 < tiles[0].length) && (x - 1 > -1) && tiles[x - 1][y + 1].getType() == VSPacmanTileType.WALL;
		boolean w = (x - 1 > -1) && tiles[x - 1][y].getType() == VSPacmanTileType.WALL;
		boolean nw = (x - 1 > -1) && (y - 1 > -1) && tiles[x - 1][y - 1].getType() == VSPacmanTileType.WALL;

		// Same left/right colour split as the entities.
		String wallImageName = x < tiles.length / 2 ? "pacman_wall_blue" : "pacman_wall_red";
		String emptyWallPieceImageName = "empty";
		// Cache key: colour name, a space, then t or f for n, ne, e, se, s, sw, w, nw. For
		// example, a blue wall with walls only to the north and south gives "pacman_wall_blue
		// tffftfff". The space keeps these keys apart from numbered piece names such as
		// "pacman_wall_blue2".
		String imageName = wallImageName + " " + (n ? "t" : "f") + (ne ? "t" : "f") + (e ? "t" : "f") + (se ? "t" : "f") + (s ? "t" : "f") + (sw ? "t" : "f") + (w ? "t" : "f") + (nw ? "t" : "f");

		// Each neighbour pattern is built once per colour, stored by the put below and reused
		// afterwards.
		if (hasImage(imageName)) {
			return get(imageName);
		}

		int width = Constants_GBG.TILE_IMAGE_WIDTH;
		int height = Constants_GBG.TILE_IMAGE_HEIGHT;

		Image neImage = null;
		Image seImage = null;
		Image swImage = null;
		Image nwImage = null;
		// Each quarter follows one rule. With both orthogonal neighbours and the diagonal, it is
		// the empty black piece. With both orthogonal neighbours but no diagonal, it is an inner
		// corner piece (8 to 11). With only the vertical neighbour it is a side piece (2 left, 3
		// right), and with only the horizontal one a top or bottom piece (6 top, 7 bottom). With
		// none it is an outer corner (0, 1, 4, 5). A wall with walls only north and south thus
		// uses 2, 3, 2, 3, a vertical strip.
		if (nw && n && w) {
			nwImage = get(emptyWallPieceImageName);
		} else if (n && w) {
			nwImage = get(wallImageName + "8");
		} else if (n) {
			nwImage = get(wallImageName + "2");
		} else if (w) {
			nwImage = get(wallImageName + "6");
		} else {
			nwImage = get(wallImageName + "0");
		}
		if (ne && n && e) {
			neImage = get(emptyWallPieceImageName);
		} else if (n && e) {
			neImage = get(wallImageName + "9");
		} else if (n) {
			neImage = get(wallImageName + "3");
		} else if (e) {
			neImage = get(wallImageName + "6");
		} else {
			neImage = get(wallImageName + "1");
		}
		if (sw && s && w) {
			swImage = get(emptyWallPieceImageName);
		} else if (s && w) {
			swImage = get(wallImageName + "10");
		} else if (s) {
			swImage = get(wallImageName + "2");
		} else if (w) {
			swImage = get(wallImageName + "7");
		} else {
			swImage = get(wallImageName + "4");
		}
		if (se && s && e) {
			seImage = get(emptyWallPieceImageName);
		} else if (s && e) {
			seImage = get(wallImageName + "11");
		} else if (s) {
			seImage = get(wallImageName + "3");
		} else if (e) {
			seImage = get(wallImageName + "7");
		} else {
			seImage = get(wallImageName + "5");
		}

		// The image arguments follow the order of the offset list (nw, ne, sw, se), so reordering
		// either list would misplace quarters.
		Image image = ImageEditing.stitch(new int[][]{{0, 0}, {width / 2, 0}, {0, height / 2}, {width / 2, height / 2},}, nwImage, neImage, swImage, seImage);

		put(imageName, image);

		return image;
	}
}
