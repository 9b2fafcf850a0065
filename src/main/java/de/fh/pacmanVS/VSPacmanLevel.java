package de.fh.pacmanVS;

import de.fh.kiServer.gridBasedGame.GridBasedLevel;
import de.fh.pacmanVS.enums.VSPacmanTileType;

/**
 * Ein Level für PacmanVS: die linke Hälfte gehört BLUE, die rechte RED.
 **/
public class VSPacmanLevel extends GridBasedLevel {

	public VSPacmanLevel(int width, int height) {
		super(width, height, VSPacmanTileType.EMPTY, VSPacmanTileType.WALL);
	}

	/**
	 * @return die Anzahl der Punkte im ganzen Level
	 **/
	public int countDots() {
		return countDots(0, getWidth());
	}

	/**
	 * @param blueHalf true für die linke Hälfte (BLUE), false für die rechte (RED)
	 * @return true, wenn auf der Hälfte kein Punkt mehr liegt
	 **/
	public boolean noMoreDots(boolean blueHalf) {
		return blueHalf ? countDots(0, getWidth() / 2) == 0 : countDots(getWidth() / 2, getWidth()) == 0;
	}

	private int countDots(int fromX, int toX) {
		int dots = 0;
		for (int x = fromX; x < toX; x++) {
			for (int y = 0; y < getHeight(); y++) {
				if (getTileAt(x, y).getType() == VSPacmanTileType.DOT) {
					dots++;
				}
			}
		}
		return dots;
	}
}
