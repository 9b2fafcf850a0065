package de.fh.pacmanVS;

import de.fh.kiServer.Constants;
import de.fh.kiServer.game.Player;
import de.fh.kiServer.game.event.GameEvent;
import de.fh.kiServer.game.interfaces.IGameResult;
import de.fh.kiServer.game.interfaces.IGameStatistic;
import de.fh.kiServer.gridBasedGame.GBGImageHandler;
import de.fh.kiServer.gridBasedGame.GridBasedGame;
import de.fh.kiServer.gridBasedGame.GridBasedLevel;
import de.fh.kiServer.gridBasedGame.GridEntity;
import de.fh.kiServer.gridBasedGame.Startposition;
import de.fh.kiServer.gridBasedGame.Tile;
import de.fh.kiServer.gridBasedGame.interfaces.ITileType;
import de.fh.kiServer.networking.GameServer;
import de.fh.kiServer.util.Config;
import de.fh.kiServer.util.Vector2;
import de.fh.pacmanVS.enums.Team;
import de.fh.pacmanVS.enums.VSPacmanAction;
import de.fh.pacmanVS.enums.VSPacmanActionEffect;
import de.fh.pacmanVS.enums.VSPacmanBotType;
import de.fh.pacmanVS.enums.VSPacmanTileType;
import de.fh.pacmanVS.event.PacmanVSEvent;
import de.fh.pacmanVS.event.PacmanVSEventListener;
import de.fh.pacmanVS.event.PacmanVSEventSource;

import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Runs a PacmanVS match as a grid game. Each tick is one round in which every playing participant
 * acts once, in an order that alternates between the two teams.
 */
public class VSPacmanGame extends GridBasedGame implements PacmanVSEventListener {
	
	private int turn;
	private int totalDots;
	
	private final List<Player> participants = new LinkedList<>();
	private final HashSet<Player> playersExceedingTime = new HashSet<> ();
	
	private VSPacmanConfig vsPacmanConfig;
	private PacmanVSEventSource pacmanVSEventSource;
	
	/**
	 * Creates a new game of PacmanVS
	 */
	public VSPacmanGame () {
		super ("PacmanVS");
		vsPacmanConfig = Config.loadConfigFromXML (Constants_PacmanVS.VSPACMAN_CONFIG_NAME, "4.0.3", new VSPacmanConfig ());
		pacmanVSEventSource = new PacmanVSEventSource ();
	}
	
	@Override
	public void handle (GameEvent event) {
		super.handle (event);
		switch (event.getEventType ()) {
			/*
			 * Reset the VSPacmanBotType's internal botcounters for every VSPacmanGame
			 * so the first bot created in a game may always has #0
			 */
			case GAME_STOPPED:
				VSPacmanBotType.resetCounter ();
				break;
			/*
			 * When the game is over create the VSPacmanGameResult
			 * and send it to all players waiting for the result
			 */
			case GAME_OVER:
				// Runs before calcResult, so the remaining-dots count sees the board after each
				// pacman's eaten dots are returned.
				playerManager.forEachPlayer (player -> ((VSPacman)playerEntities.get (player)).returnEatenDots ());
				VSPacmanGameResult gameResult = calcResult ();
				// One result object is shared by all players. Each player's own last percept is
				// set on it just before it is sent to that player, so these two steps must stay in
				// this order.
				playerManager.forEachPlayer (player -> {
					player.setPlaying (false);
					VSPacmanPercept percept = ((VSPacman)playerEntities.get (player)).perceive ();
					gameResult.setLastPercept (percept);
					sendTo (player, gameResult);
				});
				break;
		}
	}
	
	@Override
	public void handle (PacmanVSEvent event) {
		switch (event.getEventType ()) {
			/*
			 * Forward the death-animations-event when the config allows or tournament-mode is active
			 */
			case DEATH_ANIMATION_REQUESTED:
				if (vsPacmanConfig.getAllowDeathAnimation () || Constants.TOURNAMENT_MODE) {
					pacmanVSEventSource.notifyListeners (event);
				}
				break;
			/*
			 * By default forward every event
			 */
			default: pacmanVSEventSource.notifyListeners (event);
		}
	}
	
	@Override
	protected void initialize () {
		turn = 0;
		totalDots = ((VSPacmanLevel)level).countDots ();
		VSPacmanBotType.resetCounter ();
		
		// Create a VSPacman entity for every Player and put it into the World
		playerManager.forEachPlayer (player -> {
			player.setPlaying (true);
			// Get the Startposition and throw an Exception if none is available
			Startposition sp = playerStartpositions.get (player);
			if (sp == null) {
				throw new RuntimeException ("No Startposition available for "+player);
			}
			// Create a new VSPac-Man at the Startposition and add it to this games list
			VSPacman pacman = new VSPacman (player.getName (), sp.getX (), sp.getY (), sp.getConfig ().getDirection (), level, player);
			// Registers this game as a listener so the pacman's events pass through
			// handle(PacmanVSEvent) and can be forwarded.
			pacman.getEventSource ().addListener (this);
			level.getTileAt (sp.getX (), sp.getY ()).setEntity (pacman);
			playerEntities.put (player, pacman);
		});
		
		// Creates and sends a VSPacmanStartinfo to every Player
		playerManager.forEachPlayer (player -> {
			VSPacman pacman = (VSPacman)playerEntities.get (player);
			VSPacmanStartInfo startInfo = calcStartInfo (pacman);
			sendTo (player, startInfo);
		});
		
		// Create a list with all participants from each team
		List<Player> blueParticipants = new LinkedList<> ();
		List<Player> redParticipants = new LinkedList<> ();
		for (Player player : playerManager.getPlayers ()) {
			if (((VSPacman)playerEntities.get (player)).getTeam () == Team.BLUE) {
				blueParticipants.add (player);
			} else {
				redParticipants.add (player);
			}
		}
		
		/*
		 * Choose a team which will be first in the turnorder either based on
		 * the Serverconfiguration or random
		 */
		Team firstTeam;
		if ("RANDOM".equals (vsPacmanConfig.getStartingTeam ())) {
			// Picks index 0 or 1 of Team.values() with equal chance.
			firstTeam = Team.values ()[Constants.random.nextInt (2)];
		} else {
			// Any value other than "RANDOM" must match a Team constant name exactly, or valueOf
			// throws.
			firstTeam = Team.valueOf (vsPacmanConfig.getStartingTeam ());
		}
		
		// Merge the participants from both teams into one list which
		// alternates between teammembers and opponents
		participants.clear ();
		// The loop takes its count from the blue list and removes from both lists each time, so it
		// relies on both teams being the same size. With two players per team and RED first, the
		// order is R1, B1, R2, B2.
		for (int i = 0, j = blueParticipants.size (); i < j; i++) {
			if (firstTeam == Team.BLUE) {
				participants.add (blueParticipants.remove (0));
				participants.add (redParticipants.remove (0));
			} else {
				participants.add (redParticipants.remove (0));
				participants.add (blueParticipants.remove (0));
			}
		}
		System.out.println (firstTeam+" starts the game");
	}
	
	/**
	 * In the PacmanVS game each tick is a turn.
	 * The function has to send the percept and receive the action for every player.
	 * After that the player will get the result of the action.
	 */
	@Override
	protected void tick () {
		// For every player alive do the actions
		for (int i = 0; i < participants.size (); i++) {
			Player player = participants.get (i);
			try {
				if (player.isPlaying ()) {
					VSPacman pacman = ((VSPacman)playerEntities.get (player));
					
					// If the player is dead he is notified and revived at the beginning of his turn
					if (pacman.isDead ()) {
						// DIED is sent before the percept, so the agent learns of its death at the
						// start of its next turn rather than during the turn in which it died.
						sendTo (player, VSPacmanActionEffect.DIED);
						pacman.revive ();
					}
					
					// If the player exceeded the time for an action in the previous turn
					// his late action is still pending and gets discarded
					if (playersExceedingTime.contains (player)) {
						playersExceedingTime.remove (player);
						// Reads and drops the reply that arrived too late, so it is not taken as
						// the answer to the new percept below.
						receiveFrom (player);
					}
					
					// Retrieve the percept of the player, send it and wait for his action
					// Set the action to WAIT if the player returned null
					VSPacmanPercept percept = pacman.perceive ();
					sendTo (player, percept);
					VSPacmanAction agentAction = (VSPacmanAction)receiveFrom (player);
					if (agentAction == null) {
						System.err.println ("The Pacman at "+pacman.getX ()+" "+pacman.getY ()+" received "+
							"the action null and therefore waits this turn.\n"+
							"Please make sure your agent doesn't return null from his action-method.");
						agentAction = VSPacmanAction.WAIT;
					}
					
					// Update the players turn in the map and send the result
					VSPacmanActionEffect actionEffect = pacman.act (agentAction);
					sendTo (player, actionEffect);
					
					// Mark the player as no longer playing when his efeect ends the game
					if (actionEffect == VSPacmanActionEffect.GAME_OVER) {
						player.setPlaying (false);
					}
				}
			}
			// Catch SocketTimeoutExceptions and add the player to the playersExceedingTime-list
			// so his late action is discarded in the next turn
			catch (SocketTimeoutException e) {
				GridEntity pacman = playerEntities.get (player);
				System.err.println ("The Pacman at "+pacman.getX ()+" "+pacman.getY ()+" took longer than "+
					GameServer.getInstance ().getConfig ().getTimelimit ()+"ms for his action and "+
					"therefore waits this turn.\n"+
					"Please make sure your agent acts faster and doesn't return null from his action-method.\n"+
					"You could also change this in the server's config.");
				((VSPacman)playerEntities.get (player)).act (VSPacmanAction.WAIT);
				playersExceedingTime.add (player);
			}
			// Catch all other Exceptions
			catch (Exception e) {
				// Any other failure removes the player for good. isGameover then counts only
				// players that are still playing.
				playerManager.kickPlayer (player);
				player.setPlaying (false);
			}
		}
		// turn counts full rounds, not single actions.
		turn++;
	}
	
	/**
	 * The game is over if:
	 * <ul>
	 * <li>The maximum number of turns is reached</li>
	 * <li>All Dots may currently be collected by one team</li>
	 * <li>When one team has no remaining player</li>
	 * </ul>
	 * 
	 * @return a boolean, indicating if the game is over
	 */
	@Override
	protected boolean isGameover () {
		// turn goes up by exactly one per tick, so this equality check is reached once the round
		// limit is hit.
		if (turn == vsPacmanConfig.getMaxTurns ()) {
			System.out.println ("Gameover - Maximum number of turns reached");
			return true;
		}
		// Blue's dots count as gone only if no red pacman still carries any. While a red pacman is
		// still carrying dots, the game goes on.
		if (((VSPacmanLevel)level).noMoreDots (true)) {
			boolean dotsCarried = false;
			for (GridEntity ge : playerEntities.values ()) {
				if (ge instanceof VSPacman) {
					VSPacman vsp = (VSPacman)ge;
					if (vsp.getTeam () == Team.RED && vsp.getCarriedDotsCount () != 0) {
						dotsCarried = true;
						break;
					}
				}
			}
			if (!dotsCarried) {
				System.out.println ("Gameover - All dots of Blue were eaten!");
				return true;
			}
		}
		// The same check for Red's dots, this time looking at what blue pacmans carry.
		if (((VSPacmanLevel)level).noMoreDots (false)) {
			boolean dotsCarried = false;
			for (GridEntity ge : playerEntities.values ()) {
				if (ge instanceof VSPacman) {
					VSPacman vsp = (VSPacman)ge;
					if (vsp.getTeam () == Team.BLUE && vsp.getCarriedDotsCount () != 0) {
						dotsCarried = true;
						break;
					}
				}
			}
			if (!dotsCarried) {
				System.out.println ("Gameover - All dots of Red were eaten!");
				return true;
			}
		}
		
		// Only players whose isPlaying flag is still set count toward a team.
		boolean bluePlayerRemaining = false;
		boolean redPlayerRemaining = false;
		for (Player player : playerManager.getPlayers ()) {
			VSPacman vsp = (VSPacman)playerEntities.get (player);
			if (player.isPlaying ()) {
				if (vsp.getTeam () == Team.BLUE) {
					bluePlayerRemaining = true;
				} else {
					redPlayerRemaining = true;
				}
			}
		}
		// Check if any team has no remaining players and
		// end the game when at least one doesn't have any
		if (bluePlayerRemaining && redPlayerRemaining) {
			if (!bluePlayerRemaining) {
				System.out.println ("Gameover - The blue team left the game");
				return true;
			}
			if (!redPlayerRemaining) {
				System.out.println ("Gameover - The red team left the game");
				return true;
			}
		} else {
			System.out.println ("Gameover - No more players remaining");
			return true;
		}
		
		return false;
	}
	
	/**
	 * Each VSPacman gets an own VSPacmanStartInfo where the
	 * teammates and opponents are sorted into the spawnlocation lists,
	 * depending on the team of the given VSPacman
	 * 
	 * @param pacman a VSPacman entity
	 * 
	 * @return the generated VSPacmanStartInfo
	 */
	private VSPacmanStartInfo calcStartInfo (VSPacman pacman) {
		VSPacmanStartInfo startInfo = new VSPacmanStartInfo ();
		
		startInfo.setTeam (pacman.getTeam ());
		startInfo.setMaxTurns (vsPacmanConfig.getMaxTurns ());
		// The spawn is read from the entity's current position, which equals its start position
		// only while initialize is running.
		startInfo.setSpawn (new Vector2 (pacman.getX (), pacman.getY ()));
		startInfo.setTimelimitForActionInMs (GameServer.getInstance ().getConfig ().getTimelimit ());
		
		List<Player> participants = new LinkedList<> (playerManager.getPlayers ());
		// The given pacman is on its own team, so its own spawn is also added to the teammate
		// list.
		for (Player p : participants) {
			VSPacman vsp = (VSPacman)playerEntities.get (p);
			if (vsp.getTeam () == pacman.getTeam ()) {
				startInfo.getTeammateSpawns ().add (new Vector2 (vsp.getX (), vsp.getY ()));
			} else {
				startInfo.getOpponentSpawn ().add (new Vector2 (vsp.getX (), vsp.getY ()));
			}
		}
		
		return startInfo;
	}
	
	/**
	 * The VSPacmanGame can start only if each team has at least one Pac-Man
	 * and both teams have the same number of players
	 * 
	 * @return indicates that each team has at least one Pac-Man
	 */
	@Override
	public boolean canStart () {
		int vsPacmanOnLeftSide = 0;
		int vsPacmanOnRightSide = 0;
		// Compare every X value of Startpositions
		for (Startposition sp : level.getStartPositions ()) {
			// Splits the level at width/2. For width 20, x values 0 to 9 are left and 10 to 19 are
			// right. createLevel makes the width even, so both halves have the same number of
			// columns.
			if (sp.getX () < level.getWidth ()/2) {
				vsPacmanOnLeftSide++;
			} else {
				vsPacmanOnRightSide++;
			}
		}
		
		// Make sure there is one Pac-Man on each side
		if (vsPacmanOnLeftSide == 0 || vsPacmanOnRightSide == 0) {
			System.err.println (
				"There has to be at least one VSPacman on each team - Can't start game");
			return false;
		}
		// and both teams have an equal number of players
		else if (vsPacmanOnLeftSide != vsPacmanOnRightSide) {
			System.err.println (
				"There has to be an equal number of VSPacman on each team ("+
				vsPacmanOnLeftSide+" vs "+vsPacmanOnRightSide+") - Can't start game");
			return false;
		}
		
		return true;
	}
	
	@Override
	public VSPacmanGameResult calcResult () {
		VSPacmanGameResult result = new VSPacmanGameResult ();
		
		// Calculate the remaining dots of both teams
		Tile[][] tiles = level.getTiles ();
		int remainingDotsBlue = 0;
		// The left half of the board counts as Blue's dots and the right half as Red's. This is
		// the same width/2 split that canStart uses.
		for (int x = 0; x < level.getWidth ()/2; x++) {
			for (int y = 0; y < level.getHeight (); y++) {
				if (tiles[x][y].getType () == VSPacmanTileType.DOT) {
					remainingDotsBlue++;
				}
			}
		}
		int remainingDotsRed = 0;
		for (int x = level.getWidth ()/2; x < level.getWidth (); x++) {
			for (int y = 0; y < level.getHeight (); y++) {
				if (tiles[x][y].getType () == VSPacmanTileType.DOT) {
					remainingDotsRed++;
				}
			}
		}
		
		// Initialize hashtables to save statistics for each player
		Hashtable<String,Integer> deathsBlue = new Hashtable<> ();
		Hashtable<String,Integer> deathsRed = new Hashtable<> ();
		Hashtable<String,Integer> eatenDotsBlue = new Hashtable<> ();
		Hashtable<String,Integer> eatenDotsRed = new Hashtable<> ();
		Hashtable<String,Integer> eatenPacmanBlue = new Hashtable<> ();
		Hashtable<String,Integer> eatenPacmanRed = new Hashtable<> ();
		// The maps are keyed by player name, so two players on the same team with the same name
		// keep only the last player's values.
		for (Player p : participants) {
			VSPacman vsp = (VSPacman)playerEntities.get (p);
			if (vsp.getTeam () == Team.BLUE) {
				deathsBlue.put (p.getName (), vsp.getDeathCount ());
				eatenDotsBlue.put (p.getName (), vsp.getEatenDotsCount ());
				eatenPacmanBlue.put (p.getName (), vsp.getEatenPacmanCount ());
			} else {
				deathsRed.put (p.getName (), vsp.getDeathCount ());
				eatenDotsRed.put (p.getName (), vsp.getEatenDotsCount ());
				eatenPacmanRed.put (p.getName (), vsp.getEatenPacmanCount ());
			}
		}
		
		// Put the detailed calculations into the result
		result.setTurns (turn);
		result.setTotalDots (totalDots);
		result.setDeathsBlue (deathsBlue);
		result.setDeathsRed (deathsRed);
		result.setEatenDotsBlue (eatenDotsBlue);
		result.setEatenDotsRed (eatenDotsRed);
		result.setRemainingDotsBlue (remainingDotsBlue);
		result.setRemainingDotsRed (remainingDotsRed);
		result.setEatenPacmanBlue (eatenPacmanBlue);
		result.setEatenPacmanRed (eatenPacmanRed);
		
		// Save the winners, or null on a tie
		result.setWinners (remainingDotsBlue < remainingDotsRed ? Team.RED :
			(remainingDotsRed < remainingDotsBlue ? Team.BLUE : null)
		);
		
		return result;
	}
	
	@Override
	public IGameStatistic calcStatistic (List<IGameResult> results) {
		VSPacmanStatistic statistic = new VSPacmanStatistic ();
		VSPacmanGameResult shortestGame = null;
		VSPacmanGameResult longestGame = null;
		
		// Counts the dots currently on this game's level, not the totalDots stored in the results.
		int totalDots = 0;
		for (int x = 0; x < level.getWidth (); x++) {
			for (int y = 0; y < level.getHeight (); y++) {
				if (level.getTileAt (x, y).getType () == VSPacmanTileType.DOT) {
					totalDots++;
				}
			}
		}
		int totalRemainingDotsBlue = 0, totalRemainingDotsRed = 0;
		int totalWinsBlue = 0, totalWinsRed = 0;
		Hashtable<String,Double> avrgEatenDotsBlue = new Hashtable<> ();
		Hashtable<String,Double> avrgEatenDotsRed = new Hashtable<> ();
		Hashtable<String,Double> avrgDeathsBlue = new Hashtable<> ();
		Hashtable<String,Double> avrgDeathsRed = new Hashtable<> ();
		Hashtable<String,Double> avrgEatenPacmanBlue = new Hashtable<> ();
		Hashtable<String,Double> avrgEatenPacmanRed = new Hashtable<> ();
		
		for (IGameResult gameResult : results) {
			VSPacmanGameResult pgr = (VSPacmanGameResult)gameResult;
			totalRemainingDotsBlue += pgr.getRemainingDotsBlue ();
			totalRemainingDotsRed += pgr.getRemainingDotsRed ();
			// A null winner (a tie) counts toward neither team's wins.
			if (pgr.getWinners () == Team.BLUE) {
				totalWinsBlue++;
			} else if (pgr.getWinners () == Team.RED) {
				totalWinsRed++;
			}
			
			for (Map.Entry<String,Integer> entry : pgr.getEatenDotsBlue ().entrySet ()) raiseValue (avrgEatenDotsBlue, entry);
			for (Map.Entry<String,Integer> entry : pgr.getEatenDotsRed ().entrySet ()) raiseValue (avrgEatenDotsRed, entry);
			for (Map.Entry<String,Integer> entry : pgr.getDeathsBlue ().entrySet ()) raiseValue (avrgDeathsBlue, entry);
			for (Map.Entry<String,Integer> entry : pgr.getDeathsRed ().entrySet ()) raiseValue (avrgDeathsRed, entry);
			for (Map.Entry<String,Integer> entry : pgr.getEatenPacmanBlue ().entrySet ()) raiseValue (avrgEatenPacmanBlue, entry);
			for (Map.Entry<String,Integer> entry : pgr.getEatenPacmanRed ().entrySet ()) raiseValue (avrgEatenPacmanRed, entry);
			
			// The strict comparisons keep the first game found when several games have the same
			// number of turns.
			if (shortestGame == null || pgr.getTurns () < shortestGame.getTurns ()) {
				shortestGame = pgr;
			}
			if (longestGame == null || pgr.getTurns () > longestGame.getTurns ()) {
				longestGame = pgr;
			}
		}
		
		// Each sum is divided by the total number of games, even for a player who appears in only
		// some of them. An empty results list leaves these maps empty.
		for (Map.Entry<String,Double> entry : avrgEatenDotsBlue.entrySet ()) entry.setValue (entry.getValue ()/results.size ());
		for (Map.Entry<String,Double> entry : avrgEatenDotsRed.entrySet ()) entry.setValue (entry.getValue ()/results.size ());
		for (Map.Entry<String,Double> entry : avrgDeathsBlue.entrySet ()) entry.setValue (entry.getValue ()/results.size ());
		for (Map.Entry<String,Double> entry : avrgDeathsRed.entrySet ()) entry.setValue (entry.getValue ()/results.size ());
		for (Map.Entry<String,Double> entry : avrgEatenPacmanBlue.entrySet ()) entry.setValue (entry.getValue ()/results.size ());
		for (Map.Entry<String,Double> entry : avrgEatenPacmanRed.entrySet ()) entry.setValue (entry.getValue ()/results.size ());
		
		statistic.setNrOfGames (results.size ());
		// With an empty results list, this double division by zero gives NaN, and the same is true
		// for the average remaining dots.
		statistic.setWinRateBlue (((double)totalWinsBlue)/results.size ()*100);
		statistic.setWinRateRed (((double)totalWinsRed)/results.size ()*100);
		statistic.setTotalDots (totalDots);
		statistic.setAvrgRemainingDotsBlue (((double)totalRemainingDotsBlue)/results.size ());
		statistic.setAvrgRemainingDotsRed (((double)totalRemainingDotsRed)/results.size ());
		statistic.setAvrgEatenDotsBlue (avrgEatenDotsBlue);
		statistic.setAvrgEatenDotsRed (avrgEatenDotsRed);
		statistic.setAvrgDeathsBlue (avrgDeathsBlue);
		statistic.setAvrgDeathsRed (avrgDeathsRed);
		statistic.setAvrgEatenPacmanBlue (avrgEatenPacmanBlue);
		statistic.setAvrgEatenPacmanRed (avrgEatenPacmanRed);
		statistic.setShortestGame (shortestGame);
		statistic.setLongestGame (longestGame);
		
		return statistic;
	}
	
	/**
	 * Adds one player's count to the running per-name total. The first time a name is seen, the
	 * value is stored as a double.
	 */
	private void raiseValue (Hashtable<String,Double> hashtable, Map.Entry<String,Integer> entry) {
		if (hashtable.containsKey (entry.getKey ())) {
			hashtable.put (entry.getKey (), hashtable.get (entry.getKey ())+entry.getValue ());
		} else {
			hashtable.put (entry.getKey (), entry.getValue ().doubleValue ());
		}
	}
	
	@Override
	public String[] supportedAgents () {
		return new String[] {Constants_PacmanVS.PACMANVS_AGENT};
	}
	
	@Override
	public List<String> getBotTypes () {
		List<String> bots = new LinkedList<> ();
		for (VSPacmanBotType bt : VSPacmanBotType.values ()) {
			bots.add (bt.name ());
		}
		return bots;
	}

	@Override
	protected Player createBotPlayer (String botType) {
		for (VSPacmanBotType bt : VSPacmanBotType.values ()) {
			if (bt.name ().equals (botType)) {
				return new Player (bt.generateName (), bt, bt.createBot ());
			}
		}
		// Returns null when the name matches no VSPacmanBotType.
		return null;
	}
	
	@Override
	protected GBGImageHandler createImageHandler () {
		return new VSPacmanImageHandler (this);
	}
	
	@Override
	public GridBasedLevel createLevel (int width, int height) {
		// Odd widths are rounded up to even, so width 21 becomes 22 and each half gets 11 columns.
		return new VSPacmanLevel ((width%2 == 1)?width+1:width, height);
	}
	
	@Override
	public List<String> getLevelExtensions () {
		return Arrays.asList ("pmvsl");
	}
	
	@Override
	public ITileType[] getTileTypes () {
		return new VSPacmanTileType[] {VSPacmanTileType.EMPTY, VSPacmanTileType.DOT, VSPacmanTileType.WALL};
	}
	
	@Override
	public ITileType getEmptyTileType () {
		return VSPacmanTileType.EMPTY;
	}
	
	public VSPacmanConfig getVSPacmanConfig () {
		return vsPacmanConfig;
	}
	
	public int getTurn () {
		return turn;
	}
	
	public PacmanVSEventSource getPacmanVSEventSource () {
		return pacmanVSEventSource;
	}
	
}
