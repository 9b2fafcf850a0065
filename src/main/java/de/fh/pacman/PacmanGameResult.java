/*
 * Holds one match's outcome: calcResult fills the turns and remaining dots, and the game-over
 * handling adds a Pacman player's final percept. The result is printed, read by calcStatistic and
 * serialized to JSON by hand.
 */
package de.fh.pacman;

import de.fh.kiServer.game.interfaces.IGameResult;
import de.fh.kiServer.interfaces.JSONAble;

public class PacmanGameResult implements IGameResult, JSONAble
{
	private static final long serialVersionUID = 1L;

	private int turns;

	private int remainingDots;

	private PacmanPercept lastPercept;

	
	@Override
	public void print()
	{
		System.out.println("Pacman - Results:");
		System.out.println("Turns: " + turns);		
		System.out.println("Remaining dots: " + remainingDots);
	}
	
	public int getTurns()
	{
		return turns;
	}

	protected void setTurns(int turns)
	{
		this.turns = turns;
	}

	public int getRemainingDots()
	{
		return remainingDots;
	}

	protected void setRemainingDots(int remainingDots)
	{
		this.remainingDots = remainingDots;
	}

	public PacmanPercept getLastPercept()
	{
		return lastPercept;
	}

	protected void setLastPercept(PacmanPercept lastPercept)
	{
		this.lastPercept = lastPercept;
	}



	@Override
	public String toJSON()
	{
		StringBuilder builder = new StringBuilder();

		builder.append("{");

		builder.append("\"class\":\"PacmanGameResult\"");

		builder.append(",\"turns\":").append(turns);
		builder.append(",\"remainingDots\":").append(remainingDots);
		// lastPercept is serialized unconditionally, so toJSON requires it to have been set; its
		// JSON is embedded as a nested object.
		builder.append(",\"lastPercept\":").append(lastPercept.toJSON());

		builder.append("}");

		return builder.toString();
	}
}
