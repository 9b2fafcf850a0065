/*
 * Game settings stored as strings in the inherited Config. setupConfig registers defaults for
 * version, turn limit, death animations and starting team, and the typed getters parse the stored
 * text back.
 */
package de.fh.pacmanVS;

import de.fh.kiServer.util.Config;

public class VSPacmanConfig extends Config {

	private static final long serialVersionUID = 1L;

	@Override
	public void setupConfig() {
		setDefault("version", "4.0.3");
		setDefault("maxTurns", Integer.toString(Constants_PacmanVS.DEFAULT_MAX_TURNS));
		setDefault("allowDeathAnimations", Boolean.toString(Constants_PacmanVS.ALLOW_DEATH_ANIMATION));
		setDefault("startingTeam", "RANDOM");
	}
	
	public int getMaxTurns() {
		// Integer.valueOf throws NumberFormatException if the stored text is not a number.
		return Integer.valueOf(get("maxTurns"));
	}
	
	public void setMaxTurns(int maxTurns) {
		set("maxTurns", maxTurns);
	}
	
	public boolean getAllowDeathAnimation() {
		// Boolean.valueOf yields false for any text other than "true", ignoring case.
		return Boolean.valueOf(get("allowDeathAnimations"));
	}
	
	public void setAllowDeathAnimation(boolean allowDeathAnimation) {
		set("allowDeathAnimations", allowDeathAnimation);
	}
	
	public String getStartingTeam() {
		return get("startingTeam");
	}
	
	public void setStartingTeam(String startingTeam) {
		set("startingTeam", startingTeam);
		
	}

}
