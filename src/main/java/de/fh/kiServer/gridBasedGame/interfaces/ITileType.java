package de.fh.kiServer.gridBasedGame.interfaces;

/**
 * The type of a tile of a grid based level.
 */
public interface ITileType {
	/** The short name of the type in level files */
	public String getAcronym();

	public String getTooltip();

	/** The name of the image on the type's editor button */
	public String getIconImageName();

	/** The name of the image a tile of this type is drawn with */
	public default String getTileImageName() {
		return getIconImageName();
	}
}
