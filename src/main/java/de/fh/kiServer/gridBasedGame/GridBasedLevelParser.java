/*
 * Converts levels to and from a line-based text format: a header "V3.0 width height", the level
 * name, one line per row of space-separated tile acronyms, then one "sp:" line per start position.
 * Headers without a version are read as version 1.0 and have no name line. Reading builds the
 * level with the game's createLevel and fills it through placeTileType and placeStartposition.
 * Both helpers work on the level field, so levelFromString must set that field first.
 */
package de.fh.kiServer.gridBasedGame;

import de.fh.kiServer.gridBasedGame.interfaces.ILevelParser;
import de.fh.kiServer.gridBasedGame.interfaces.ITileType;
import de.fh.kiServer.util.Config;

import java.io.BufferedReader;
import java.io.CharArrayReader;
import java.io.IOException;

public class GridBasedLevelParser implements ILevelParser<GridBasedLevel> {
	protected GridBasedLevel level;
	protected GridBasedGame gbGame;
	
	public GridBasedLevelParser(GridBasedGame gbGame) {
		this.gbGame = gbGame;
	}
	
	@Override
	public String levelToString(GridBasedLevel level) {
		this.level = level;
		
		StringBuilder builder = new StringBuilder();
		
		int width = level.getWidth();
		int height = level.getHeight();
		Tile[][] tiles = level.getTiles();
		
		//header
		builder.append("V3.0 ");
		builder.append(width + " " + height + "\n");		
		builder.append(level.getName() + "\n");
		
		//Tile map
		for(int y = 0; y < height; y++) {
			for(int x = 0; x < width; x++) {
				// The outer loop runs over rows (y) and the inner over columns (x), with tiles
				// indexed [x][y]. A 2x1 level with acronyms a and b gives the line "a b " with a
				// trailing space.
				builder.append(tiles[x][y].getType().getAcronym() + " ");
			}
			builder.append("\n");
		}
		
		//Startpositions
		for(Startposition sp : level.getStartPositions()) {
			// A start position at 3,4 for player p1 becomes "sp:3,4,p1," followed by its config
			// entries joined with ";".
			builder.append("sp:" + sp.getX() + "," + sp.getY() + ",");
			builder.append(sp.getPlayerName() + ",");
			builder.append(sp.getConfig().toString(";"));
			builder.append("\n");
		}
		
		return builder.toString();
	}
	
	@Override
	public GridBasedLevel levelFromString(String string) {
		try(BufferedReader reader = new BufferedReader(new CharArrayReader(string.toCharArray()))) {
			String row = reader.readLine();
			
			String[] splitRow = row.split(" ");
			double version = 1.0;
			int width, height;
			// Three tokens mean a versioned header: "V3.0 20 15" gives version 3.0, width 20 and
			// height 15. Two tokens are the old form with no version.
			if(splitRow.length == 3) {
				version = Double.valueOf(splitRow[0].replace("V", ""));
				width = Integer.parseInt(splitRow[1]);
				height = Integer.parseInt(splitRow[2]);
			} else {
				width = Integer.parseInt(splitRow[0]);
				height = Integer.parseInt(splitRow[1]);
			}
			
			level = gbGame.createLevel(width, height);
			
			if(version >= 2.0) {
				String name = reader.readLine();
				level.setName(name);
			}
			
			//Tile map
			for(int y = 0; y < height; y++) {
				row = reader.readLine();
				splitRow = row.split(" ");
				
				// The loop runs over the acronyms actually on the line. Tiles past the end of a
				// short line, and tiles with an unknown acronym, keep the type createLevel gave
				// them.
				for(int x = 0; x < splitRow.length; x++) {
					placeTileType(splitRow[x], x, y);
				}
			}
			
			//Rest
			while((row = reader.readLine()) != null) {
				//Startpositions
				if(row.startsWith("sp:")) {
					// After the grid, only lines starting with "sp:" are used and all others are
					// skipped.
					placeStartposition(row);
				}
			}
		} catch(IOException e) {
			e.printStackTrace();
			// A read error returns null instead of a partly filled level.
			return null;
		}
		
		return level;
	}
	
	protected void placeStartposition(String startPos) {
		startPos = startPos.replace("sp:", "");
		String[] split = startPos.split(",");
		
		
		int x = Integer.valueOf(split[0]);
		int y = Integer.valueOf(split[1]);
		// Fields are comma-separated. "sp:2,5" gives player name "". A fourth field is parsed as a
		// config with ";" separators, and any fields after it are ignored.
		String playerName = split.length > 2 ? split[2] : "";

		Startposition sp = new Startposition(x, y, playerName);
		
		if(split.length > 3) {
			StartpositionConfig config = new StartpositionConfig(Config.fromString(split[3], ";"));
			sp.setConfig(config);
		}
		
		level.getTileAt(x, y).setStartposition(sp);
		level.getStartPositions().add(sp);
	}
	
	/**
	 * Searches the game's tile types in order, and the first type whose acronym matches wins.
	 */
	protected void placeTileType(String acronym, int x, int y) {
		for(ITileType tt : gbGame.getTileTypes()) {
			if(tt.getAcronym().equals(acronym)) {
				level.getTileAt(x, y).setType(tt);
				return;
			}
		}
	}

}
