/*
 * Supplies the images a Pacman game is drawn with. init loads the discovered images, cuts the wall
 * sheet into numbered pieces, and derives tinted Pacman and ghost images, normal and scared,
 * stored per direction. The lookup methods then pick images by tile type, entity state and start
 * position. Wall tiles are assembled on demand from four corner pieces chosen by their eight
 * neighbours and cached under a name encoding that neighbourhood, so init must run before any wall
 * is drawn.
 */
package de.fh.pacman;

import de.fh.kiServer.dataManagement.ImageEditing;
import de.fh.kiServer.game.Player;
import de.fh.kiServer.gridBasedGame.Constants_GBG;
import de.fh.kiServer.gridBasedGame.Direction;
import de.fh.kiServer.gridBasedGame.GBGImageHandler;
import de.fh.kiServer.gridBasedGame.GridEntity;
import de.fh.kiServer.gridBasedGame.Startposition;
import de.fh.kiServer.gridBasedGame.Tile;
import de.fh.pacman.enums.GhostType;
import de.fh.pacman.enums.PacmanTileType;

import javafx.scene.image.Image;
import javafx.scene.paint.Color;

public class PacmanImageHandler extends GBGImageHandler
{
	public PacmanImageHandler(PacmanGame game)
	{
		super(game);
	}

	@Override
	public void init()
	{
		discoverImages(Constants_Pacman.PACMAN_IMAGE_PATH);

		//Create empty image for single tiles without an image
		put(Constants_Pacman.EMPTY_TILE_IMAGE, ImageEditing.createImage(Color.BLACK, 16, 16));

		//Create wall tiles for each neighbouringPattern
		//First, stitch together a tiled wall icon from separate icons for each corner type
		Image wall = get(Constants_Pacman.WALL_IMAGE);
		// The wall sheet is cut into a 4 by 3 grid of pieces, each stored as WALL_IMAGE plus its
		// index; createWallImage relies on indices 0 to 11.
		Image[] walls = ImageEditing.createSubImages(wall, 4, 3);
		for(int i = 0; i < walls.length; i++)
		{
			put(Constants_Pacman.WALL_IMAGE + i, walls[i]);
		}

		// The tile-type icon combines pieces 0, 4, 1 and 5, the same corners createWallImage picks
		// for a wall with no wall neighbours, placed at 16-pixel offsets.
		Image wallIcon = ImageEditing.stitch(new int[][]
		{
			{
				0, 0
			}, 
			{
				0, 16
			},
			{
				16, 0
			}, 
			{
				16, 16
			}
		}, get(Constants_Pacman.WALL_IMAGE + 0), get(Constants_Pacman.WALL_IMAGE + 4), get(Constants_Pacman.WALL_IMAGE + 1), get(Constants_Pacman.WALL_IMAGE + 5));
		put(PacmanTileType.WALL.getIconImageName(), wallIcon);

		//Create pacman image and rotations
		if(get(Constants_Pacman.PACMAN) == null)
		{
			// If no image named PACMAN was discovered, one is made from the template with a yellow
			// colour added to its transparent areas.
			put(Constants_Pacman.PACMAN, ImageEditing.addColorToTransparency(get(Constants_Pacman.PACMAN_TEMPLATE_IMAGE), Color.valueOf("#f6fc00")));
		}

		//Create ghost images and rotations
		//use differemt colours
		Image ghostTemplate = get(Constants_Pacman.GHOST_TEMPLATE_IMAGE);
		// Each ghost type gets its own colour; a discovered image named after the type takes
		// precedence.
		createGhostImages(ghostTemplate, GhostType.GHOST_EAGER, "#7cd3d3");
		createGhostImages(ghostTemplate, GhostType.GHOST_RANDOM, "#ffa000");
		createGhostImages(ghostTemplate, GhostType.GHOST_HUNTER, "#da1100");
		createGhostImages(ghostTemplate, GhostType.GHOST_PASSIVE, "#f48cb6");

		// These per-direction images are what imageOfEntity and imageOfStartposition look up as
		// PACMAN, an underscore and the direction.
		storeImagesForEachDirection(Constants_Pacman.PACMAN, get(Constants_Pacman.PACMAN));
	}

	private void createGhostImages(Image ghostTemplate, GhostType type, String colorHex)
	{
		Image ghostImage;
		// A discovered image named after the type wins over the tinted template.
		if(get(type.toString()) == null)
		{
			ghostImage = ImageEditing.addColorToTransparency(ghostTemplate, Color.valueOf(colorHex));
		}
		else
		{
			ghostImage = get(type.toString());
		}
		storeImagesForEachDirection(type.toString(), ghostImage);

		if(get(type.toString() + "_scared") == null)
		{
			// The scared variant uses the same colour desaturated twice. Its name, the type plus
			// _scared, matches the lookup for ghosts with a running power pill counter, since bot
			// ghosts are named after their GhostType.
			ghostImage = ImageEditing.addColorToTransparency(ghostTemplate, Color.valueOf(colorHex).desaturate().desaturate());
		}
		else
		{
			ghostImage = get(type.toString() + "_scared");
		}
		storeImagesForEachDirection(type.toString() + "_scared", ghostImage);
	}

	@Override
	public Image imageOfTile(int x, int y)
	{
		// Walls depend on neighbouring tiles, so they are built here; other tiles use the
		// superclass lookup.
		if(game.getLevel().getTiles()[x][y].getType() == PacmanTileType.WALL)
		{
			return createWallImage(x, y);
		}
		else
		{
			return super.imageOfTile(x, y);
		}
	}

	@Override
	public Image imageOfEntity(GridEntity entity)
	{
		// A Pacman without images stored under its own name falls back to the default Pacman image
		// for its direction; a Pacman with its own images goes to the superclass.
		if(entity instanceof Pacman
			&& get(entity.getName() + "_" + entity.getDir()) == null)
		{
			return get(Constants_Pacman.PACMAN + "_" + entity.getDir());
		}
		else if(entity instanceof Ghost
			&& ((Ghost) entity).getPowerPillDuration() > 0)
		{
			// Ghosts with a power pill counter above zero are drawn with their scared image.
			return get(entity.getName() + "_scared_" + entity.getDir());
		}
		else
		{
			return super.imageOfEntity(entity);
		}
	}

	@Override
	public String imageOfStartposition(Startposition sp)
	{
		Direction dir = sp.getConfig().getDirection();

		//Check if the player is representing an enemy ghost
		for(GhostType gt : GhostType.values())
		{
			// Start positions of bot ghosts carry the GhostType name and use that type's image.
			if(gt.name().equals(sp.getPlayerName()))
			{
				return gt.toString() + "_" + dir;
			}
		}

		// If an image named after the player exists, its directional variants are created on first
		// use and shown.
		if(hasImage(sp.getPlayerName()))
		{
			loadCustomPlayerImage(sp.getPlayerName());
			return sp.getPlayerName() + "_" + dir;
		}

		// Otherwise a start position held by a connected Pacman agent shows the default Pacman
		// image.
		for(Player player : game.getPlayerManager().getPlayers())
		{
			if(player.getName().equals(sp.getPlayerName())
				&& player.getType().equals(Constants_Pacman.PACMANAGENT))
			{
				return Constants_Pacman.PACMAN + "_" + dir;
			}
		}

		return super.imageOfStartposition(sp);
	}

	private void loadCustomPlayerImage(String playerName)
	{
		Image customImage = get(playerName);
		if(customImage != null)
		{
			storeImagesForEachDirection(playerName, customImage);
		}
	}

	private Image createWallImage(int x, int y)
	{
		// tiles is indexed [x][y], so tiles.length is the width and tiles[0].length the height;
		// neighbours outside the grid count as not wall.
		Tile[][] tiles = game.getLevel().getTiles();
		Tile tile = tiles[x][y];
		if(tile.getType() != PacmanTileType.WALL)
		{
			//Should never happen
			return null;
		}

		//Check neighbourhood
		boolean n = (y - 1 > -1 ? (tiles[x][y - 1].getType() == PacmanTileType.WALL) : false), 
		ne = (y - 1 > -1 && x + 1 < tiles.length ? (tiles[x + 1][y - 1].getType() == PacmanTileType.WALL) : false), 
		e = (x + 1 < tiles.length ? (tiles[x + 1][y].getType() == PacmanTileType.WALL) : false), 
		se = (x + 1 < tiles.length && y + 1 < tiles[0].length ? (tiles[x + 1][y + 1].getType() == PacmanTileType.WALL) : false), 
		s = (y + 1 < tiles[0].length ? (tiles[x][y + 1].getType() == PacmanTileType.WALL) : false), 
		sw = (y + 1 < tiles[0].length && x - 1 > -1 ? (tiles[x - 1][y + 1].getType() == PacmanTileType.WALL) : false), 
		w = (x - 1 > -1 ? (tiles[x - 1][y].getType() == PacmanTileType.WALL) : false), 
		nw = (x - 1 > -1 && y - 1 > -1 ? (tiles[x - 1][y - 1].getType() == PacmanTileType.WALL) : false);

		// The cache key is WALL_IMAGE, a space, and one t or f per neighbour in the order n, ne,
		// e, se, s, sw, w, nw; a wall with walls only above and below gets tffftfff.
		String wallImageName = Constants_Pacman.WALL_IMAGE;
		String emptyWallPieceImageName = Constants_Pacman.EMPTY_TILE_IMAGE;

		//Let's lOOK UP that image!
		String imageName = wallImageName
			+ " " + (n ? "t" : "f")
			+ (ne ? "t" : "f")
			+ (e ? "t" : "f")
			+ (se ? "t" : "f")
			+ (s ? "t" : "f")
			+ (sw ? "t" : "f")
			+ (w ? "t" : "f")
			+ (nw ? "t" : "f");
		// Built images are stored under this key at the end, so each neighbourhood is assembled
		// only once.
		if(hasImage(imageName))
		{
			return get(imageName);
		}

		//Well, we didn't find that image :(
		//so we just have to build the wall tile
		int width = Constants_GBG.TILE_IMAGE_WIDTH;
		int height = Constants_GBG.TILE_IMAGE_HEIGHT;
		Image neImage = null;
		Image seImage = null;
		Image swImage = null;
		Image nwImage = null;

		// Each quarter follows the same rule. If both adjacent sides and the diagonal are walls,
		// it gets the empty piece; both sides without the diagonal give piece 8 to 11; only the
		// vertical side gives 2 or 3; only the horizontal side gives 6 or 7; neither gives the
		// outer piece 0, 1, 4 or 5. For tffftfff this picks 2 for nw and sw and 3 for ne and se.
		if(nw && n && w)
		{
			nwImage = get(emptyWallPieceImageName);
		}
		else if(n && w)
		{
			nwImage = get(wallImageName + "8");
		}
		else if(n)
		{
			nwImage = get(wallImageName + "2");
		}
		else if(w)
		{
			nwImage = get(wallImageName + "6");
		}
		else
		{
			nwImage = get(wallImageName + "0");
		}

		if(ne && n && e)
		{
			neImage = get(emptyWallPieceImageName);
		}
		else if(n && e)
		{
			neImage = get(wallImageName + "9");
		}
		else if(n)
		{
			neImage = get(wallImageName + "3");
		}
		else if(e)
		{
			neImage = get(wallImageName + "6");
		}
		else
		{
			neImage = get(wallImageName + "1");
		}

		if(sw && s && w)
		{
			swImage = get(emptyWallPieceImageName);
		}
		else if(s && w)
		{
			swImage = get(wallImageName + "10");
		}
		else if(s)
		{
			swImage = get(wallImageName + "2");
		}
		else if(w)
		{
			swImage = get(wallImageName + "7");
		}
		else
		{
			swImage = get(wallImageName + "4");
		}

		if(se && s && e)
		{
			seImage = get(emptyWallPieceImageName);
		}
		else if(s && e)
		{
			seImage = get(wallImageName + "11");
		}
		else if(s)
		{
			seImage = get(wallImageName + "3");
		}
		else if(e)
		{
			seImage = get(wallImageName + "7");
		}
		else
		{
			seImage = get(wallImageName + "5");
		}

		// The four quarters are placed at half the tile size in nw, ne, sw, se order to fill one
		// tile image.
		Image image = ImageEditing.stitch(new int[][]
		{
			{
				0, 0
			}, 
			{
				width / 2, 0
			},
			{
				0, height / 2
			}, 
			{
				width / 2, height / 2
			}
		}, nwImage, neImage, swImage, seImage);
		put(imageName, image);
		return image;
	}
}
