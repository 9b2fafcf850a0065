/*
 * Turns Pacman game objects into JSON text when the JSON data format is requested, and hands back
 * the input unchanged for any other format. convert checks the format, toJSON picks a helper by
 * runtime type, and each helper builds a small JSON object or quoted string by hand with a
 * StringBuilder. Percepts are delegated to their own toJSON method.
 */
package de.fh.pacman;

import de.fh.kiServer.Constants;
import de.fh.kiServer.annotations.Unused;
import de.fh.kiServer.interfaces.IConverter;
import de.fh.pacman.enums.GhostType;
import de.fh.pacman.enums.PacmanActionEffect;
import de.fh.pacman.enums.PacmanTileType;

/**
 * This is the JSON converter for the Pacman implementation. It knows how to 'translate' all objects which are used
 * in the generic server implementation.
 * 
 *
 */
@Unused
public class PacmanJSONConverter implements IConverter {

	@Override
	public Object convert(Object object, String desiredDataFormat) {
		// desiredDataFormat must not be null, since equals is called on it; any format other than
		// the JSON constant returns the very object passed in.
		if(desiredDataFormat.equals(Constants.DATAFORMAT_JSON)) {
			return toJSON(object);
		}
		return object;
	}

	private Object toJSON(Object object) {
		if(object instanceof PacmanPercept) {
			return pacmanPerceptToJSON((PacmanPercept) object);
		} else if(object instanceof GhostType) {
			return "\""+((GhostType) object).name()+"\"";
		} else if(object instanceof PacmanGameResult) {
			return pacmanGameResultToJSON((PacmanGameResult) object);
		} else if(object instanceof PacmanStartInfo) {
			return pacmanStartInfoToJSON((PacmanStartInfo) object);
		} else if(object instanceof PacmanActionEffect) {
			return pacmanActionEffectToJSON((PacmanActionEffect) object);
		} else if(object instanceof PacmanTileType) {
			return pacmanTileTypeToJSON((PacmanTileType) object);
		}
		// A null object or an unlisted type falls through every instanceof test and yields null
		// rather than an exception.
		return null;
	}

	private Object pacmanPerceptToJSON(PacmanPercept pp) {
		return pp.toJSON();
	}

	private Object pacmanGameResultToJSON(PacmanGameResult pgr) {
		int turns = pgr.getTurns();
		int remainingDots = pgr.getRemainingDots();
		PacmanPercept lastPercept = pgr.getLastPercept();
		
		StringBuilder builder = new StringBuilder();
		builder.append("{");
		builder.append("\"class\":\"PacmanGameResult\"");
		builder.append(",\"turns\":").append(turns);
		builder.append(",\"remainingDots\":").append(remainingDots);
		// The nested percept is inserted as raw JSON through its own toJSON, so a null lastPercept
		// throws here instead of writing null.
		builder.append(",\"lastPercept\":").append(pacmanPerceptToJSON(lastPercept));
		builder.append("}");
		
		return builder.toString();
	}

	private Object pacmanStartInfoToJSON(PacmanStartInfo psi) {
		StringBuilder builder = new StringBuilder();
		builder.append("{");
		// This form carries only the start coordinates, unlike PacmanStartInfo.toJSON, which also
		// writes maxTurns.
		builder.append("\"class\":\"PacmanStartInfo\"");
		builder.append(",\"startX\":").append(psi.getStartX());
		builder.append(",\"startY\":").append(psi.getStartY());
		builder.append("}");
		return builder.toString();
	}
	
	private Object pacmanActionEffectToJSON(PacmanActionEffect pae) {
		StringBuilder builder = new StringBuilder();
		builder.append("{");
		builder.append("\"class\":\"PacmanActionEffect\"");
		// The constant's enum name becomes a quoted string under the key "value".
		builder.append(",\"value\":").append("\""+pae.name()+"\"");
		
		builder.append("}");
		return builder.toString();
	}

	private String pacmanTileTypeToJSON(PacmanTileType object) {
		// Tiles are written as their quoted acronym, not their enum name.
		return "\""+object.getAcronym()+"\"";
	}
}
