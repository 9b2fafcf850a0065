/*
 * Holds server-wide settings as static fields, plus one shared random number generator whose seed
 * can be fixed so that runs repeat. setRandomNumberGeneratorSeed chooses between a fresh random
 * seed (argument 0) and a fixed one, and resetRandomNumberGenerator later reseeds according to
 * that choice. The seasonal checks read the current month and day from the default Calendar.
 * ImageIO combines them with ALLOW_EVENTS, which is read from the game config once, when this
 * class initializes.
 */
package de.fh.kiServer;

import de.fh.kiServer.annotations.Unused;
import de.fh.kiServer.game.GameConfig;
import de.fh.kiServer.util.Config;
import de.fh.kiServer.util.Range;

import java.io.File;
import java.util.Calendar;
import java.util.Random;

public class Constants {

	// =================== ---------------------------- ===================
	// =================== SERVER OPTIONS ===================
	// =================== ---------------------------- ===================

	public final static String VERSION = "4.0.3";
	public final static String ABOUT_MESSAGE = "Copyright 2017-2021 Example Lab. All rights reserved.";

	// Debug-Mode
	public final static boolean DEBUG = false;
	public final static boolean DEBUG_PLAYER_MANAGER = false;
	public final static boolean DEBUG_EVENTS = false;

	// Config
	public final static String SERVER_CONFIG_NAME = "server.cfg";

	// Time limit in milliseconds (60 seconds)
	public final static int DEFAULT_TIMELIMIT = 60000;
	public final static int DEFAULT_PORT_OBJECT_CLIENT = 5000;
	public final static int DEFAULT_PORT_BYTE_CLIENT = 6000;

	@Unused
	public final static Range objectClientPortRange = new Range(5000, 5999);
	@Unused
	public final static Range byteClientPortRange = new Range(6000, 6999);

	// ========== Tournament mode ==========
	public static boolean TOURNAMENT_MODE = false;

	public final static boolean ENABLE_PLAYER_MANAGEMENT_PANE = false;

	// =================== ---------------------------- ===================
	// =================== GAME OPTIONS ==================
	// =================== ---------------------------- ===================

	public final static String GAME_CONFIG_VERSION = "4.0.3";
	public final static String GAME_CONFIG_NAME = "game.cfg";
	// Sleep-time in milliseconds which players get for delay-simulation
	public final static int DEFAULT_SLEEP_TIME = 800;

	public final static int MAX_SLEEP_TIME = 1000; // 1 second

	/*
	 * ========== Random Number Generator ========== Use this RNG in the server
	 * classes instead of using a local version, so that playthroughs can be
	 * repeated with a fixed seed.
	 */
	public static long rngFlag = 0;
	/**
	 * nextInt(Integer.MAX_VALUE) yields 0 to Integer.MAX_VALUE - 1, so the initial seed is never
	 * negative.
	 */
	public static long currentRNGSeed = new Random().nextInt(Integer.MAX_VALUE);
	/**
	 * setRandomNumberGeneratorSeed may replace this instance, so code should read Constants.random
	 * at each use rather than keep its own reference.
	 */
	public static Random random = new Random(currentRNGSeed);

	// Max number of agents allowed (6)
	public final static int DEFAULT_MAX_NR_OF_PLAYERS = 6;

	// =================== ---------------------------- ===================
	// =================== OTHERS OPTIONS ===================
	// =================== ---------------------------- ===================

	public final static String CSS_FILE_NAME = "server.css";
	/**
	 * Relative to the working directory and built with the platform separator; it ends with a
	 * separator so a file name can be appended directly.
	 */
	public final static String SYSTEM_IMAGE_PATH = "data" + File.separatorChar + "system" + File.separatorChar + "images" + File.separatorChar;

	public final static String AGENTCONFIG_AGENT_CLASS = "agentClass";
	public final static String AGENTCONFIG_AGENT_NAME = "name";
	public final static String AGENTCONFIG_DATAFORMAT = "dataformat";
	public final static String DATAFORMAT_JSON = "JSON";


	//Seasonal events (eg. Halloween)
	public final static boolean ALLOW_EVENTS = allowEvents();
	private static boolean allowEvents()
	{
		GameConfig cfg = Config.loadConfigFromXML(Constants.GAME_CONFIG_NAME, Constants.GAME_CONFIG_VERSION, new GameConfig());
		return cfg.isAllowEvents();
	}
	//Leave those Constants public
	public final static String EASTER_IDENTIFIER = "et_";
	public final static String SUMMER_IDENTIFIER = "sm_";
	public final static String HALLOWEEN_IDENTIFIER = "hw_";
	public final static String CHRISTMAS_IDENTIFIER = "cm_";

	/**
	 * Restarts the draw sequence. With rngFlag 0 a new seed is picked; otherwise the stored seed
	 * is reused, so after setRandomNumberGeneratorSeed(42) each reset replays the same numbers
	 * from seed 42.
	 */
	public static void resetRandomNumberGenerator() {
		if(rngFlag == 0) {
			currentRNGSeed = new Random().nextInt(Integer.MAX_VALUE);
			random.setSeed(currentRNGSeed);
		} else {
			random.setSeed(currentRNGSeed);
		}
	}

	/**
	 * A value of 0 picks a fresh random seed on the existing instance. Any other value replaces
	 * random with a new instance seeded with it and stores it in currentRNGSeed; for example, 7
	 * makes both rngFlag and currentRNGSeed 7.
	 */
	public static void setRandomNumberGeneratorSeed(long val) throws NumberFormatException {
		rngFlag = val;

		if(rngFlag == 0) {
			currentRNGSeed = new Random().nextInt(Integer.MAX_VALUE);
			random.setSeed(currentRNGSeed);
		} else {
			random = new Random();
			random.setSeed(val);
			currentRNGSeed = val;
		}
	}

	/**
	 * True for month index 2 with day above 18, or month index 3 with day below 27. Each
	 * Calendar.getInstance() call reads the clock anew.
	 */
	public static boolean isEaster() {
		//Calendar starts with 0 for January
		return (Calendar.getInstance().get(Calendar.MONTH) == 2
				&& Calendar.getInstance().get(Calendar.DAY_OF_MONTH) > 18) ||
				(Calendar.getInstance().get(Calendar.MONTH) == 3
						 && Calendar.getInstance().get(Calendar.DAY_OF_MONTH) < 27);
	}
	/**
	 * Covers month indices 5, 6 and 7 in full.
	 */
	public static boolean isSummer() {
		//Calendar starts with 0 for January
		return Calendar.getInstance().get(Calendar.MONTH) == 5 ||
				Calendar.getInstance().get(Calendar.MONTH) == 6 ||
				Calendar.getInstance().get(Calendar.MONTH) == 7;
	}
	/**
	 * True only on month index 9, day 31.
	 */
	public static boolean isHalloween() {
		//Calendar starts with 0 for January
		return Calendar.getInstance().get(Calendar.MONTH) == 9 && Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 31;
	}
	/**
	 * True on month index 11, days 1 to 26.
	 */
	public static boolean isChristmas() {
		//Calendar starts with 0 for January
			return Calendar.getInstance().get(Calendar.MONTH) == 11 && Calendar.getInstance().get(Calendar.DAY_OF_MONTH) < 27;
	}
}
