/*
 * Runs a Pacman match on the grid framework. initialize builds one Pacman or Ghost entity per
 * player at its start position and sends each Pacman agent its start info. tick is then called
 * repeatedly: each call gives every playing player one percept-action exchange and advances the
 * shared turn counter, until isGameover holds. The fields turn, playerEntities and level are
 * shared by all these steps, and every percept is built from playerEntities. On GAME_OVER the
 * result from calcResult goes to all players, calcStatistic folds many such results, and events
 * raised by entities are relayed to pacmanEventSource's listeners.
 */
package de.fh.pacman;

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
import de.fh.pacman.bots.Bot_Ghost;
import de.fh.pacman.enums.GhostAction;
import de.fh.pacman.enums.GhostActionEffect;
import de.fh.pacman.enums.GhostType;
import de.fh.pacman.enums.PacmanAction;
import de.fh.pacman.enums.PacmanActionEffect;
import de.fh.pacman.enums.PacmanTileType;
import de.fh.pacman.event.PacmanEvent;
import de.fh.pacman.event.PacmanEventListener;
import de.fh.pacman.event.PacmanEventSource;

import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class PacmanGame extends GridBasedGame implements PacmanEventListener
{
	/**
	 * Counts completed ticks. It is reset to 0 in initialize, stamped on each Pacman percept,
	 * compared with the configured maximum in isGameover, and reported as the result's turn count.
	 */
	private int turn;
	private PacmanConfig pacmanConfig;
	/**
	 * Listeners registered here receive the PacmanEvents that entities raise, relayed by
	 * handle(PacmanEvent).
	 */
	private PacmanEventSource pacmanEventSource;


	//=========================CONSTRUCTORS===========================

	public PacmanGame()
	{
		super("Pacman");
		pacmanConfig = Config.loadConfigFromXML(Constants_Pacman.PACMAN_CONFIG_NAME, "4.0.3", new PacmanConfig());
		pacmanEventSource = new PacmanEventSource();
	}




	//===========================METHODS==============================

	//========== EVENT HANDLING =======================================

	@Override
	public void handle(GameEvent event)
	{
		// The superclass handles the event first; the cases below only add Pacman-specific
		// reactions.
		super.handle(event);

		switch(event.getEventType())
		{
			case GAME_STOPPED:
				// Resets the counter GhostType keeps, the same reset initialize performs before a
				// new match.
				GhostType.resetCounter();
				break;
			case GAME_OVER:
				// One result object is built and sent to every player; each Pacman player's final
				// percept is attached to it before that player's send.
				PacmanGameResult result = calcResult();
				playerManager.forEachPlayer(
					(player) -> {
					player.setPlaying(false);
					if(playerEntities.get(player) instanceof Pacman)
					{
						PacmanPercept percept = ((Pacman) playerEntities.get(player)).perceive(playerEntities.values());
						result.setLastPercept(percept);
					}
					sendTo(player, result);
				});
			default:
				break;
		}
	}

	@Override
	public void handle(PacmanEvent event)
	{
		// Receives events from the Pacman and bot Ghost entities that initialize subscribed this
		// game to, and passes them on to this game's own listeners.
		switch(event.getEventType())
		{
			case DEATH_ANIMATION_REQUESTED:
				//Only forwarded in tournament mode
				if(Constants.TOURNAMENT_MODE)
				{
					pacmanEventSource.notifyListeners(event);
				}
				break;
			default:
				pacmanEventSource.notifyListeners(event);
				break;
		}
	}

	@Override
	protected void initialize()
	{
		// Clears state left from a previous match before any entity is built.
		turn = 0;
		GhostType.resetCounter();
		playerEntities.clear();

		//Create entity for each player
		playerManager.forEachPlayer(
			(player) -> {
			player.setPlaying(true);
			Startposition sp = playerStartpositions.get(player);
			// A player without an assigned start position cannot be placed, so the whole
			// initialization fails.
			if(sp == null)
			{
				throw new RuntimeException("No Startposition available for " + player);
			}

			GridEntity entity;
			// Pacman agents get a Pacman whose events this game relays, ghost agents get a Ghost
			// named after the player, and bot players whose input source is a Bot_Ghost get a
			// Ghost named after their GhostType, whose events are relayed too.
			if(player.getType().equals(Constants_Pacman.PACMANAGENT))
			{
				entity = new Pacman(player.getName(), sp.getX(), sp.getY(), level, player);
				((Pacman) entity).getEventSource().addListener(this);
			}
			else if(player.getType().equals(Constants_Pacman.GHOSTAGENT))
			{
				entity = new Ghost(player.getName(), sp.getX(), sp.getY(), level, player);
			}
			else if(player.getInputSource() instanceof Bot_Ghost)
			{
				entity = new Ghost(player.getType().toString(), sp.getX(), sp.getY(), level, player);
				((Ghost) entity).getEventSource().addListener(this);
			}
			else
			{
				throw new Exception("PlayerType " + player.getType() + " is not supported");
			}

			entity.setDir(sp.getConfig().getDirection());
			// The entity is placed on its start tile, so the level and playerEntities both
			// reference it.
			level.getTileAt(sp.getX(), sp.getY()).setEntity(entity);
			playerEntities.put(player, entity);
		});

		//Send pacman start info for pacman agents
		playerManager.forEachPlayer(
			(player) -> {
			// This second pass runs only after every entity exists, because the start info percept
			// is built from all entities, including ghosts placed later in player order; the
			// entity is found again through its start tile.
			Startposition sp = playerStartpositions.get(player);
			GridEntity entity = level.getTileAt(sp.getX(), sp.getY()).getEntity();

			if(entity instanceof Pacman)
			{
				PacmanStartInfo startInfo = calcStartInfo((Pacman) entity);
				sendTo(player, startInfo);
			}
		});
	}

	private PacmanStartInfo calcStartInfo(Pacman pacman)
	{
		PacmanStartInfo startInfo = new PacmanStartInfo();
		startInfo.setStartX(pacman.getX());
		startInfo.setStartY(pacman.getY());

		startInfo.setPercept(pacman.perceive(playerEntities.values()));
		startInfo.setMaxTurns(pacmanConfig.getMaxTurns());

		return startInfo;
	}

	@Override
	protected void tick()
	{
		// Players act in list order within one tick, so an entity acting later already sees the
		// moves made before it.
		for(int i = 0; i < playerManager.getPlayers().size(); i++)
		{
			Player player = playerManager.getPlayers().get(i);
			try
			{
				if(player.isPlaying())
				{
					if(playerEntities.get(player) instanceof Pacman && playerEntities.get(player).isDead())
					{
						//A dead pacman takes no more turns
						player.setPlaying(false);
						continue;
					}

					GridEntity entity = playerEntities.get(player);

					if(entity instanceof Pacman)
					{
						PacmanPercept percept = ((Pacman) entity).perceive(playerEntities.values());
						percept.setTurn(turn);
						sendTo(player, percept);

						// The reply may arrive as a JSON string or as a PacmanAction object; both
						// become a PacmanAction.
						Object action = receiveFrom(player);
						PacmanAction agentAction;
						if(action instanceof String)
						{
							agentAction = PacmanAction.fromJSON((String) action);
						}
						else
						{
							agentAction = (PacmanAction) action;
						}

						if(action == null)
						{
							System.err.println(player.getName()
								+ " returned null as his action and is therefore kicked."
								+ "\nPlease make sure your agent doesn't return null from his action-method.");
							throw new NullPointerException("action is null");
						}

						PacmanActionEffect actionEffect = ((Pacman) playerEntities.get(player)).act(agentAction);

						// A GAME_OVER effect ends this player's participation without sending the
						// effect back; any other effect is returned to the agent.
						if(actionEffect == PacmanActionEffect.GAME_OVER)
						{
							player.setPlaying(false);
						}
						else
						{
							if(actionEffect == PacmanActionEffect.ATE_POWERPILL)
							{
								// Eating a power pill sets every ghost's counter to the configured
								// duration. The ghosts' own turns then count it down, and the
								// image handler uses it to draw scared ghosts.
								for(GridEntity ge : playerEntities.values())
								{
									if(ge instanceof Ghost)
									{
										((Ghost) ge).setPowerPillDuration(pacmanConfig.getPowerPillDuration());
									}
								}
							}
							sendTo(player, actionEffect);
						}
					}
					else if(entity instanceof Ghost)
					{
						GhostPercept percept = ((Ghost) entity).perceive();

						// A dead ghost spends its turn respawning and neither receives a percept
						// nor acts, so its power pill counter does not decrease that turn.
						if(entity.isDead())
						{
							((Ghost) entity).respawn();
						}
						else
						{
							sendTo(player, percept);
							GhostAction agentAction = (GhostAction) receiveFrom(player);

							GhostActionEffect actionEffect = ((Ghost) playerEntities.get(player)).act(agentAction);

							// The counter drops by one per acting turn and stops at zero; a
							// duration of 3 becomes 2, 1 and 0 over three turns.
							if(((Ghost) entity).getPowerPillDuration() > 0)
							{
								((Ghost) entity).setPowerPillDuration(((Ghost) entity).getPowerPillDuration() - 1);
							}

							if(actionEffect == GhostActionEffect.GAME_OVER)
							{
								player.setPlaying(false);
							}
							else
							{
								sendTo(player, actionEffect);
							}
						}
					}
					else
					{
						throw new RuntimeException("Unhandled type of entity: " + (entity != null ? entity.getClass() : "null"));
					}
				}
			}
			catch(SocketTimeoutException e)
			{
				// A timed-out reply removes the player from the server and from play; the
				// remaining players still take their turns in this tick.
				GridEntity pacman = playerEntities.get(player);
				System.err.println("The Pacman at " + pacman.getX() + " " + pacman.getY() + " took longer than "
					+ GameServer.getInstance().getConfig().getTimelimit()
					+ "ms for his action and is therefore kicked from the server."
					+ "\nPlease make sure your agent acts faster.\nYou could also change this in the server's config.");
				playerManager.kickPlayer(player);
				player.setPlaying(false);
			}
			catch(Exception e)
			{
				// Any other failure, such as a null action or an unhandled entity type, also kicks
				// the player; the stack trace is printed only in debug mode.
				if(getGameConfig().isDebug())
				{
					e.printStackTrace();
				}

				playerManager.kickPlayer(player);
				player.setPlaying(false);
			}
		}

		// Advances once per tick, after every player has had its turn.
		turn++;
	}

	@Override
	protected boolean isGameover()
	{
		// The match ends when no dot tiles remain, when no Pacman player is still playing (dead,
		// kicked or game over), or when turn reaches the configured maximum; with a maximum of
		// 500, the check after the 500th tick ends it.
		return ((PacmanLevel) level).countDots() == 0
			|| !(playerManager.getPlayers().stream().anyMatch((p) -> (playerEntities.get(p) instanceof Pacman && p.isPlaying())))
			|| turn >= pacmanConfig.getMaxTurns();
	}

	@Override
	public boolean canStart()
	{
		if(!super.canStart())
		{
			return false;
		}

		Player pacmanPlayer = null;
		int pacmanPlayers = 0;
		// Exactly one Pacman agent is required; ghost agents and bots are not counted here.
		for(Player player : playerManager.getPlayers())
		{
			if(player.getType().equals(Constants_Pacman.PACMANAGENT))
			{
				pacmanPlayer = player;				
				pacmanPlayers++;				
			}
		}

		if(pacmanPlayers == 0)
		{
			System.err.println("No Pacman player - Can't start game");
			return false;
		}

		if(pacmanPlayers > 1)
		{
			System.err.println("More than one Pacman player is connected - Can't start game");
			return false;
		}

		// Even with a single Pacman player, that player must either already hold a start position
		// or find a level start position not yet taken in playerStartpositions.
		if(!playerStartpositions.containsKey(pacmanPlayer) 
			&& level.getStartPositions().stream().allMatch((sp) -> (playerStartpositions.contains(sp))))
		{
			System.err.println("No startposition free for the Pacman player - Can't start game");
			return false;
		}

		return true;
	}

	@Override
	public PacmanGameResult calcResult()
	{
		PacmanGameResult result = new PacmanGameResult();
		result.setTurns(turn);
		
		//Count remaining dots
		int remainingDots = 0;
		// Only DOT tiles count, so power pills left on the board are not remaining dots; tiles are
		// indexed [x][y].
		Tile[][] tiles = level.getTiles();
		for(int x = 0; x < level.getWidth(); x++)
		{
			for(int y = 0; y < level.getHeight(); y++)
			{
				if(tiles[x][y].getType() == PacmanTileType.DOT)
				{
					remainingDots++;
				}
			}
		}
		
		result.setRemainingDots(remainingDots);

		return result;
	}
	
	@Override
	public IGameStatistic calcStatistic(List<IGameResult> results)
	{
		PacmanStatistic statistic = new PacmanStatistic();

		// The dot total is read from the level as it stands when the statistic is computed.
		int totalDots = ((PacmanLevel) level).countDots();
		int totalRemainingDots = 0;
		int totalWins = 0;
		PacmanGameResult minTurns = null;
		PacmanGameResult maxTurns = null;
		for(IGameResult gameResult : results)
		{
			PacmanGameResult pgr = (PacmanGameResult) gameResult;
			totalRemainingDots += pgr.getRemainingDots();
			// A game counts as a win when no dots remained.
			if(pgr.getRemainingDots() == 0)
			{
				totalWins++;
			}

			// On ties the earliest result is kept, since only a strictly smaller or larger turn
			// count replaces it.
			if(minTurns == null || pgr.getTurns() < minTurns.getTurns())
			{
				minTurns = pgr;
			}

			if(maxTurns == null || pgr.getTurns() > maxTurns.getTurns())
			{
				maxTurns = pgr;
			}
		}

		statistic.setNrOfGames(results.size());
		// results must not be empty, because both divisions use its size. The average uses integer
		// division (7 remaining dots over 2 games gives 3), while the win rate is a percentage (1
		// win in 4 games gives 25.0).
		statistic.setAvrgRemainingDots(totalRemainingDots / results.size());
		statistic.setTotalDots(totalDots);
		statistic.setWinRate(((double) totalWins / results.size()) * 100);
		statistic.setMinTurns(minTurns);
		statistic.setMaxTurns(maxTurns);

		return statistic;
	}

	@Override
	public String[] supportedAgents()
	{
		return new String[]
		{
			Constants_Pacman.PACMANAGENT, 
			Constants_Pacman.GHOSTAGENT,		
		};
	}

	@Override
	public List<String> getBotTypes()
	{
		List<String> bots = new LinkedList<>();
		// Bot types are the GhostType names, which createBotPlayer matches back to a type.
		for(GhostType gt : GhostType.values())
		{
			bots.add(gt.name());
		}
		return bots;
	}

	@Override
	protected Player createBotPlayer(String botType)
	{
		for(GhostType ghostType : GhostType.values())
		{
			// Returns null when botType matches no GhostType name.
			if(ghostType.name().equals(botType))
			{
				return new Player(ghostType.generateName(), ghostType, ghostType.createBot());
			}
		}
		return null;
	}

	@Override
	protected GBGImageHandler createImageHandler()
	{
		return new PacmanImageHandler(this);
	}

	@Override
	public GridBasedLevel createLevel(int width, int height)
	{
		return new PacmanLevel(width, height);
	}

	@Override
	public List<String> getLevelExtensions()
	{
		return Arrays.asList(new String[]
		{
			"pml"
		});
	}

	@Override
	public ITileType[] getTileTypes()
	{
		return new PacmanTileType[]
		{
			PacmanTileType.EMPTY, 
			PacmanTileType.DOT, 
			PacmanTileType.POWERPILL, 
			PacmanTileType.WALL
		};
	}

	@Override
	public ITileType getEmptyTileType()
	{
		return PacmanTileType.EMPTY;
	}



	//=====================GETTERS & SETTERS==========================

	public PacmanConfig getPacmanConfig()
	{
		return pacmanConfig;
	}

	public int getTurn()
	{
		return turn;
	}

	public PacmanEventSource getPacmanEventSource()
	{
		return pacmanEventSource;
	}
}
