/*
 * Runs a Wumpus match on the grid-based game framework. initialize places one Hunter or Wumpus
 * entity per player at its start position and sends each hunter its start info. Each tick then
 * sends every playing entity a percept, reads its action, applies it, and updates the rumble and
 * scream flags on the hunters' percepts. The game ends once no hunter player is still playing; on
 * GAME_OVER, handle sends every player a result holding the turn count and a hunter's score.
 * calcStatistic aggregates such results over several games.
 */
package de.fh.wumpus;

import de.fh.kiServer.game.Player;
import de.fh.kiServer.game.event.GameEvent;
import de.fh.kiServer.game.interfaces.IGameResult;
import de.fh.kiServer.game.interfaces.IGameStatistic;
import de.fh.kiServer.gridBasedGame.GBGImageHandler;
import de.fh.kiServer.gridBasedGame.GridBasedGame;
import de.fh.kiServer.gridBasedGame.GridBasedLevel;
import de.fh.kiServer.gridBasedGame.GridEntity;
import de.fh.kiServer.gridBasedGame.Startposition;
import de.fh.kiServer.gridBasedGame.interfaces.ITileType;
import de.fh.kiServer.util.Config;
import de.fh.kiServer.util.Util;
import de.fh.kiServer.util.Vector2;
import de.fh.wumpus.bots.Bot_Wumpus;
import de.fh.wumpus.bots.Bot_WumpusHunter;
import de.fh.wumpus.bots.Bot_WumpusPassive;
import de.fh.wumpus.bots.Bot_WumpusRandom;
import de.fh.wumpus.enums.HunterAction;
import de.fh.wumpus.enums.HunterActionEffect;
import de.fh.wumpus.enums.WumpusAction;
import de.fh.wumpus.enums.WumpusTileType;
import de.fh.wumpus.event.WumpusEvent;
import de.fh.wumpus.event.WumpusEventSource;
import de.fh.wumpus.event.WumpusEventType;

import java.util.Arrays;
import java.util.List;

public class WumpusGame extends GridBasedGame {

	private WumpusConfig wumpusGameConfig;
	/**
	 * Reset to 0 in initialize and incremented once at the end of every tick; it becomes the
	 * result's turn count.
	 */
	private int turn;
	/**
	 * Cleared at the start of each tick and set when any hunter's action kills a wumpus that tick;
	 * after all players have acted it is copied into every hunter's scream flag.
	 */
	private boolean killedWumpi;
	private final WumpusEventSource wumpusEventSource;

	public WumpusGame() {
		super("Wumpus");
		wumpusGameConfig = Config.loadConfigFromXML(Constants_Wumpus.WUMPUS_CONFIG_NAME, "4.0.3", new WumpusConfig());
		wumpusEventSource = new WumpusEventSource();
	}

	@Override
	public void handle(GameEvent event) {
		super.handle(event);

		switch (event.getEventType()) {
		case GAME_OVER:
			// One result object is reused for every player; a hunter's final percept is set on it
			// just before it is sent to that hunter.
			WumpusGameResult result = calcResult();
			playerManager.forEachPlayer(player -> {
				player.setPlaying(false);
				if (playerEntities.get(player) instanceof Hunter) {
					HunterPercept percept = ((Hunter) playerEntities.get(player)).perceive();
					result.setLastPercept(percept);
				}
				sendTo(player, result);
			});
			break;
		default:
			// Do nothing.
		}
	}

	@Override
	protected void initialize() {
		// Resets per-game state so a new game starts with no entities from the previous one.
		turn = 0;
		playerEntities.clear();
		playerManager.forEachPlayer(player -> {
			player.setPlaying(true);
			Startposition sp = playerStartpositions.get(player);
			if (sp == null) {
				throw new RuntimeException("No Startposition available for " + player);
			}

			GridEntity entity;
			// A Hunter is created only for the hunter agent type and a Wumpus only for a
			// Bot_Wumpus input source; any other player aborts initialization.
			if (player.getType().equals(Constants_Wumpus.WUMPUS_HUNTER_AGENT)) {
				// Hunter !!!
				entity = new Hunter(player.getName(), sp.getX(), sp.getY(), level, player);
			} else if (player.getInputSource() instanceof Bot_Wumpus) {
				// Wumpus
				entity = new Wumpus(player.getName(), sp.getX(), sp.getY(), level, player);
			} else {
				throw new RuntimeException("PlayerType " + player.getType() + " is not supported");
			}
			entity.setDir(sp.getConfig().getDirection());
			level.getTileAt(sp.getX(), sp.getY()).setEntity(entity);
			playerEntities.put(player, entity);

			if (entity instanceof Hunter) {
				Hunter hunter = (Hunter) entity;
				// Computed after the entity is placed and turned, so a known start position or
				// direction reflects the actual start.
				HunterStartInfo startInfo = calcStartInfo(hunter);

				// The hunter is initialized with the same start info that is sent to its player.
				hunter.initialize(startInfo);
				sendTo(player, startInfo);
			}
		});
	}

	/**
	 * Shots, score, rumble distance and stench distance are always filled in; position, direction
	 * and level size are set only when the config marks them as known, otherwise left at the
	 * HunterStartInfo defaults.
	 */
	private HunterStartInfo calcStartInfo(Hunter agent) {
		HunterStartInfo startInfo = new HunterStartInfo();

		startInfo.setShots(wumpusGameConfig.getShots());
		startInfo.setScore(wumpusGameConfig.getScore());
		startInfo.setRumbleDistance(wumpusGameConfig.getRumbleDistance());
		startInfo.setStenchDistance(wumpusGameConfig.getStenchDistance());
		if (wumpusGameConfig.isStartPositionKnown()) {
			startInfo.setStartPosition(new Vector2(agent.getX(), agent.getY()));
		}
		if (wumpusGameConfig.isAgentDirectionKnown()) {
			startInfo.setAgentDirection(agent.getDir());
		}
		if (wumpusGameConfig.isLevelSizeKnown()) {
			startInfo.setLevelSize(new Vector2(level.getWidth(), level.getHeight()));
		}

		return startInfo;
	}

	@Override
	protected void tick() {
		killedWumpi = false;
		// Players act in player-manager order within one tick, so a wumpus move can set rumble on
		// a hunter either before or after that hunter's turn.
		playerManager.forEachPlayer(player -> {
			if (player.isPlaying()) {
				GridEntity entity = playerEntities.get(player);

				// A dead entity only stops playing; it gets no percept and is not asked for an
				// action.
				if (entity.isDead()) {
					player.setPlaying(false);
				} else if (entity instanceof Hunter) {
					Hunter hunter = (Hunter) entity;
					HunterAction agentAction;

					sendTo(player, hunter.perceive());
					agentAction = (HunterAction) receiveFrom(player);
					// The animation event is raised only for a shot with arrows left and animation
					// enabled, and before act, so it uses the hunter's position and direction
					// before the action.
					if (agentAction == HunterAction.SHOOT && hunter.getShots() > 0
							&& wumpusGameConfig.isShowShootAnimation()) {
						wumpusEventSource
								.notifyListeners(new WumpusEvent(WumpusEventType.SHOOT_ANIMATION_REQUESTED,
										hunter.getX(), hunter.getY(), hunter.getDir()));
					}
					HunterActionEffect actionEffect = hunter.act(agentAction);
					sendTo(player, actionEffect);
					if (actionEffect == HunterActionEffect.WUMPUS_KILLED) {
						killedWumpi = true;
					}
					// Falling into a pit, being eaten, or quitting ends the hunter's
					// participation; other effects keep it playing.
					if (actionEffect == HunterActionEffect.FELL_INTO_PIT
							|| actionEffect == HunterActionEffect.EATEN_BY_WUMPUS
							|| agentAction == HunterAction.QUIT_GAME) {
						player.setPlaying(false);
					}
					// Rumble is cleared after the percept was sent, so each rumble is reported
					// once. A rumble set by a wumpus acting later in this tick stays set until the
					// hunter's next percept.
					hunter.getPercept().setRumble(false);
				} else if (entity instanceof Wumpus) {
					Wumpus wumpus = (Wumpus) entity;

					sendTo(player, wumpus.perceive());
					WumpusAction agentAction = (WumpusAction) receiveFrom(player);
					Vector2 oldPos = new Vector2(wumpus.getX(), wumpus.getY());

					wumpus.act(agentAction);

					// Compares the position before and after act, so rumble is raised only when
					// the wumpus actually moved.
					if (oldPos.getX() != wumpus.getX() || oldPos.getY() != wumpus.getY()) {
						// We had a movement - check rumble distance
						for (Player otherPlayer : playerManager.getPlayers()) {
							if (playerEntities.get(otherPlayer) instanceof Hunter) {
								Hunter hunter = (Hunter) playerEntities.get(otherPlayer);
								// A rumble distance of -1 makes every move audible to every
								// hunter. Otherwise the Manhattan distance decides: a hunter at
								// (1,1) and a wumpus moving to (3,2) are 3 apart, so rumble is set
								// for a distance of 3 but not for 2.
								if (wumpusGameConfig.getRumbleDistance() == -1
										|| Util.manhattan(hunter.getX(), hunter.getY(), wumpus.getX(),
												wumpus.getY()) <= wumpusGameConfig.getRumbleDistance()) {
									hunter.getPercept().setRumble(true);
								}
							}
						}
					}
				}
			}
		});
		// Runs after all players acted, so every hunter, including stopped ones, gets the same
		// scream flag for its next percept.
		for (Player player : playerManager.getPlayers()) {
			if (playerEntities.get(player) instanceof Hunter) {
				((Hunter) playerEntities.get(player)).getPercept().setScream(killedWumpi);
			}
		}
		turn++;

	}

	@Override
	protected boolean isGameover() {
		// Players that are still playing but are not hunters do not keep the game running.
		return !playerManager.getPlayers().stream()
				.anyMatch(p -> (playerEntities.get(p) instanceof Hunter) && p.isPlaying());
	}

	@Override
	public boolean canStart() {
		if (!super.canStart()) {
			return false;
		}

		// Counts hunter-type players; starting requires exactly one.
		Player hunterPlayer = null;
		int hunterPlayers = 0;
		for (Player player : playerManager.getPlayers()) {
			if (player.getType().equals(Constants_Wumpus.WUMPUS_HUNTER_AGENT)) {
				hunterPlayer = player;
				hunterPlayers++;
			}
		}
		if (hunterPlayers == 0) {
			System.err.println("No Wumpus player - Can't start game");
			return false;
		}
		if (hunterPlayers > 1) {
			System.err.println("More than one Hunter player is connected - Can't start game");
			return false;
		}

		// Refuses only when the hunter has no assigned start position and every start position of
		// the level is already taken.
		if (!playerStartpositions.containsKey(hunterPlayer) && level.getStartPositions().stream()
				.allMatch(sp -> playerStartpositions.contains(sp))) {
			System.err.println("No startposition free for the Hunter player - Can't start game");
			return false;
		}

		return true;
	}

	@Override
	public WumpusGameResult calcResult() {
		WumpusGameResult result = new WumpusGameResult();

		// The score comes from the first hunter in player order; without a hunter it stays at its
		// default.
		result.setTurns(turn);
		for (Player player : playerManager.getPlayers()) {
			if (playerEntities.get(player) instanceof Hunter) {
				result.setScore(((Hunter)playerEntities.get(player)).getScore());
				break;
			}
		}
		return result;
	}
	
	@Override
	public IGameStatistic calcStatistic(List<IGameResult> results) {
		WumpusStatistic statistic = new WumpusStatistic();
		// Ties keep the earliest result because both comparisons are strict.
		WumpusGameResult minTurns = null, maxTurns = null;
		int totalScore = 0, totalWins = 0;
		
		for(IGameResult gameResult : results) {
			WumpusGameResult wgr = (WumpusGameResult)gameResult;
			totalScore += wgr.getScore();
			// A game counts as won only when its score is positive.
			if(wgr.getScore() > 0) {
				totalWins++;
			}
			if(minTurns == null || wgr.getTurns() < minTurns.getTurns()) {
				minTurns = wgr;
			}
			if(maxTurns == null || wgr.getTurns() > maxTurns.getTurns()) {
				maxTurns = wgr;
			}
		}
		
		statistic.setNrOfGames(results.size());
		// Integer division truncates: scores 10, -5 and 0 give 5 / 3 = 1, and with one win the win
		// rate is 1.0 / 3 * 100, about 33.3.
		statistic.setAvrgScore(totalScore/results.size());
		statistic.setWinRate((double)totalWins/results.size()*100);
		statistic.setMinTurns(minTurns);
		statistic.setMaxTurns(maxTurns);
		
		return statistic;
	}

	@Override
	public String[] supportedAgents() {
		return new String[] { Constants_Wumpus.WUMPUS_HUNTER_AGENT };
	}

	@Override
	public List<String> getBotTypes() {
		// Bot types are named after tile types; createBotPlayer maps each name to a wumpus-agent
		// player with the matching bot.
		return Arrays.asList(WumpusTileType.WUMPUS_HUNTER.toString(), WumpusTileType.WUMPUS_RANDOM.toString(),
				WumpusTileType.WUMPUS_PASSIVE.toString());
	}

	@Override
	protected Player createBotPlayer(String botType) {
		if (botType.equals(WumpusTileType.WUMPUS_HUNTER.toString())) {
			return new Player(WumpusTileType.WUMPUS_HUNTER.toString(), Constants_Wumpus.WUMPUS_AGENT,
					new Bot_WumpusHunter());
		} else if (botType.equals(WumpusTileType.WUMPUS_RANDOM.toString())) {
			return new Player(WumpusTileType.WUMPUS_RANDOM.toString(), Constants_Wumpus.WUMPUS_AGENT,
					new Bot_WumpusRandom());
		} else if (botType.equals(WumpusTileType.WUMPUS_PASSIVE.toString())) {
			return new Player(WumpusTileType.WUMPUS_PASSIVE.toString(), Constants_Wumpus.WUMPUS_AGENT,
					new Bot_WumpusPassive());
		}
		// Any name other than the three bot types yields no player.
		return null;
	}

	@Override
	protected GBGImageHandler createImageHandler() {
		return new WumpusImageHandler(this);
	}

	@Override
	public GridBasedLevel createLevel(int width, int height) {
		return new WumpusLevel(width, height);
	}

	@Override
	public List<String> getLevelExtensions() {
		return Arrays.asList("wl");
	}

	@Override
	public ITileType[] getTileTypes() {
		return new WumpusTileType[] { WumpusTileType.EMPTY, WumpusTileType.WALL, WumpusTileType.GOLD,
				WumpusTileType.PIT };
	}

	@Override
	public ITileType getEmptyTileType() {
		return WumpusTileType.EMPTY;
	}

	public WumpusConfig getWumpusConfig() {
		return wumpusGameConfig;
	}

	public WumpusEventSource getWumpusEventSource() {
		return wumpusEventSource;
	}
}
