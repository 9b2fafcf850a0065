/*
 * Lists the editor's tool modes, each supplying an icon image name and a tooltip text.
 */
package de.fh.kiServer.gridBasedGame.editor;

public enum TileToolMode {
	PENCIL,
	RECTANGLE,
	FLOOD_FILL,
	COPY,
	PASTE;
	
	public String getIconImageName() {
		// Built from the lowercased constant name, so FLOOD_FILL gives tool_flood_fill.
		return "tool_" + name().toLowerCase();
	}
	
	public String getTooltip() {
		switch (this) {
		case PENCIL:
			return "Changes the clicked tile";
		case RECTANGLE:
			return "Changes all selected tiles";
		case FLOOD_FILL:
			return "Fills the clicked area";
		case COPY:
			return "Copies the selected tiles";
		case PASTE:
			return "Pastes the selected tiles at the clicked tile";
		default:
			throw new RuntimeException("Tooltip undefinded for " + this);
		}
	}
}
