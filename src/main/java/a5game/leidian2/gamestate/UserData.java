/*
 * Keeps the player's progress, purchases and settings in static fields and copies them to and from
 * one private SharedPreferences store named gameSP. LoadGameData and saveGameData move the stage,
 * score, achievement and plane fields. LoadSmsData and saveSmsData move bought items, gold,
 * upgrade levels and login values. Each load and save pair must use the same keys. Callers change
 * the static fields directly and then call a save method, which stages the values on the shared
 * editor and commits them.
 */
package a5game.leidian2.gamestate;

import a5game.leidian2_MM.Leidian2Activity;

import android.content.SharedPreferences;

public class UserData {

	/**
	 * Byte codes 0 to 11 naming purchasable items; this class only defines them and does not use
	 * them itself.
	 */
	public static final byte SMS_BUY_MUST = 0;
	public static final byte SMS_REVIVE = 1;
	public static final byte SMS_BOMB = 2;
	public static final byte SMS_TRANS = 3;
	public static final byte SMS_CRYSTAL = 4;
	public static final byte SMS_ROBOT = 5;
	public static final byte SMS_UPDATE0 = 6;
	public static final byte SMS_UPDATE1 = 7;
	public static final byte SMS_UPDATE2 = 8;
	public static final byte SMS_UPDATE3 = 9;
	public static final byte SMS_UPDATE4 = 10;
	public static final byte SMS_UPDATE5 = 11;

	/**
	 * Opened in private mode (0) during class initialization through the activity singleton, so
	 * touching any member of this class before the activity instance exists fails here.
	 */
	public static SharedPreferences gameSP = Leidian2Activity.getInstance().getSharedPreferences("gameSP", 0);
	/**
	 * One editor shared by every write in this class; puts made on it stay pending until a method
	 * calls commit.
	 */
	public static SharedPreferences.Editor gameEdit = gameSP.edit();

	/**
	 * Sets the flag to true and commits at once; no method here sets it back to false.
	 */
	public static void editBflownext() {
		gameEdit.putBoolean("Bflownext", true);
		gameEdit.commit();
	}

	/**
	 * Reads false until editBflownext has run.
	 */
	public static boolean getBflownext() {
		return gameSP.getBoolean("Bflownext", false);
	}

	// 游戏数据部分
	public static final int STAGE_NUM = 12;

	public static final int STAGE_ARCADEMODE = 0;
	public static final int STAGE_BOSSMODE = 1;

	/**
	 * Sets the length of bAchievements, so the keys bAchievements0 to bAchievements29 are loaded
	 * and saved.
	 */
	public static final int ACHIEVEMENT_NUM = 30;

	public static final int ACH_0 = 0;
	public static final int ACH_1 = 1;
	public static final int ACH_2 = 2;
	public static final int ACH_3 = 3;
	public static final int ACH_4 = 4;
	public static final int ACH_5 = 5;
	public static final int ACH_6 = 6;
	public static final int ACH_7 = 7;
	public static final int ACH_8 = 8;
	public static final int ACH_9 = 9;
	public static final int ACH_10 = 10;
	public static final int ACH_11 = 11;
	public static final int ACH_12 = 12;
	public static final int ACH_13 = 13;
	public static final int ACH_14 = 14;
	public static final int ACH_15 = 15;
	public static final int ACH_16 = 16;
	public static final int ACH_17 = 17;
	public static final int ACH_18 = 18;
	public static final int ACH_19 = 19;
	public static final int ACH_20 = 20;
	public static final int ACH_21 = 21;
	public static final int ACH_22 = 22;
	public static final int ACH_23 = 23;
	public static final int ACH_24 = 24;
	public static final int ACH_25 = 25;
	public static final int ACH_26 = 26;
	public static final int ACH_27 = 27;
	public static final int ACH_28 = 28;
	public static final int ACH_29 = 29;

	/**
	 * Length of useBombCounts, so the keys useBombCounts0 to useBombCounts3 are stored.
	 */
	public static final int MAP_NUM = 4;

	public static final int LOGIN_NUM = 8;
	/**
	 * 24 * 3600 * 1000 = 86,400,000 milliseconds, one day; the product fits in an int before it
	 * widens to long.
	 */
	public static final long LOGINSPACE = 24 * 3600 * 1000;
	public static int curplaneId = 0;
	// user data

	public static int soundOn = 1;

	public static int stageClearCount;
	public static int stageNext;
	public static int hitEnemy;

	public static int gameScore;

	public static int arcadeStageID;
	public static int bossStageID;
	public static int stageMode;
	public static int[] bossModeClass = new int[STAGE_NUM];

	public static boolean bStrengthenTutorial;

	public static boolean bBossModeFirst;
	public static boolean bBossModeShown;

	public static boolean bAchievements[] = new boolean[ACHIEVEMENT_NUM];
	public static int[] useBombCounts = new int[MAP_NUM];

	public static boolean bBuyMust = false;

	public static boolean bBuyRevive = false;

	public static int bombNum;
	public static int transNum;
	public static int gameGold = 0;
	public static boolean bBuyRobot = false;
	public static int crystalLevel;
	public static int wingmanLevel;
	public static int planeLevel;
	public static int ballisticLevel;
	public static int transLevel;
	public static int bombLevel;
	public static int gameGoldTotal;
	public static int planeHp;

	public static long loginTime;
	public static int loginIndex;
	public static boolean bBuyPlane1 = false;
	public static boolean bBuyPlane2 = false;
	public static boolean bBuyPlane3 = false;
	public static int curUpdate = 0;

	public static boolean bhuodong = false;

	/**
	 * Reads each game field from its key and falls back to 0 or false when the key has never been
	 * written, so a fresh install starts from zeroed progress. Arrays are filled element by
	 * element from keys built as prefix plus index, for example useBombCounts2 for
	 * useBombCounts[2].
	 */
	public static void LoadGameData() {
		gameScore = gameSP.getInt("gameScore", 0);
		hitEnemy = gameSP.getInt("hitEnemy", 0);

		arcadeStageID = gameSP.getInt("arcadeStageID", 0);
		stageNext = gameSP.getInt("stageNext", 0);

		for (int i = 0; i < STAGE_NUM; i++) {
			// Entries are stored under transLevel0 to transLevel11 rather than a bossModeClass
			// name; saveGameData uses the same keys, so a rename must change both.
			bossModeClass[i] = gameSP.getInt("transLevel" + i, 0);
		}

		bStrengthenTutorial = gameSP.getBoolean("bStrengthenTutorial", false);

		stageClearCount = gameSP.getInt("stageClearCount", 0);

		bBuyPlane1 = gameSP.getBoolean("bBuyPlane1", false);
		bBuyPlane2 = gameSP.getBoolean("bBuyPlane2", false);
		bBuyPlane3 = gameSP.getBoolean("bBuyPlane3", false);

		// This field lives under the key bShowBuymust in both load and save.
		bBossModeShown = gameSP.getBoolean("bShowBuymust", false);
		bBossModeFirst = gameSP.getBoolean("bBossModeFirst", false);
		for (int i = 0; i < ACHIEVEMENT_NUM; i++) {
			bAchievements[i] = gameSP.getBoolean("bAchievements" + i, false);
		}
		for (int i = 0; i < MAP_NUM; i++) {
			useBombCounts[i] = gameSP.getInt("useBombCounts" + i, 0);
		}

		curplaneId = gameSP.getInt("curplaneId", 0);
		// bhuodong is read here and again in LoadSmsData, from the same key.
		bhuodong = gameSP.getBoolean("bhuodong", false);
	}

	/**
	 * Writes the keys that LoadGameData reads, then commits them in one synchronous write.
	 */
	public static void saveGameData() {
		gameEdit.putInt("gameScore", gameScore);
		gameEdit.putInt("hitEnemy", hitEnemy);
		gameEdit.putInt("arcadeStageID", arcadeStageID);
		gameEdit.putInt("stageNext", stageNext);

		gameEdit.putInt("stageNext", stageNext);
		for (int i = 0; i < STAGE_NUM; i++) {
			gameEdit.putInt("transLevel" + i, bossModeClass[i]);
		}
		gameEdit.putBoolean("bStrengthenTutorial", bStrengthenTutorial);

		gameEdit.putInt("stageClearCount", stageClearCount);

		gameEdit.putBoolean("bBuyPlane1", bBuyPlane1);
		gameEdit.putBoolean("bBuyPlane2", bBuyPlane2);
		gameEdit.putBoolean("bBuyPlane3", bBuyPlane3);

		gameEdit.putBoolean("bShowBuymust", bBossModeShown);
		gameEdit.putBoolean("bBossModeFirst", bBossModeFirst);
		for (int i = 0; i < ACHIEVEMENT_NUM; i++) {
			gameEdit.putBoolean("bAchievements" + i, bAchievements[i]);
		}
		for (int i = 0; i < MAP_NUM; i++) {
			gameEdit.putInt("useBombCounts" + i, useBombCounts[i]);
		}

		gameEdit.putInt("curplaneId", curplaneId);
		gameEdit.putBoolean("bhuodong", bhuodong);

		// Because the editor is shared, this commit also writes any puts still pending from other
		// callers of gameEdit.
		gameEdit.commit();
	}

	/**
	 * Reads the purchase and upgrade group, defaulting every number to 0 and every flag to false;
	 * it does not depend on LoadGameData and can run in either order.
	 */
	public static void LoadSmsData() {
		bBuyMust = gameSP.getBoolean("bBuyMust", false);
		bombNum = gameSP.getInt("bombNum", 0);
		transNum = gameSP.getInt("transNum", 0);
		gameGold = gameSP.getInt("gameGold", 0);
		bBuyRobot = gameSP.getBoolean("bBuyRobot", false);
		crystalLevel = gameSP.getInt("crystalLevel", 0);
		wingmanLevel = gameSP.getInt("wingmanLevel", 0);
		planeLevel = gameSP.getInt("planeLevel", 0);
		ballisticLevel = gameSP.getInt("ballisticLevel", 0);
		transLevel = gameSP.getInt("transLevel", 0);
		bombLevel = gameSP.getInt("bombLevel", 0);

		gameGoldTotal = gameSP.getInt("gameGoldTotal", 0);
		planeHp = gameSP.getInt("planeHp", 0);
		loginTime = gameSP.getLong("loginTime", 0);
		loginIndex = gameSP.getInt("loginIndex", 0);

		bhuodong = gameSP.getBoolean("bhuodong", false);
	}

	/**
	 * Writes the keys that LoadSmsData reads and commits; bhuodong is not written here, only by
	 * saveGameData.
	 */
	public static void saveSmsData() {
		gameEdit.putBoolean("bBuyMust", bBuyMust);
		gameEdit.putInt("bombNum", bombNum);
		gameEdit.putInt("transNum", transNum);
		gameEdit.putInt("gameGold", gameGold);
		gameEdit.putBoolean("bBuyRobot", bBuyRobot);
		gameEdit.putInt("crystalLevel", crystalLevel);
		gameEdit.putInt("wingmanLevel", wingmanLevel);
		gameEdit.putInt("planeLevel", planeLevel);
		gameEdit.putInt("ballisticLevel", ballisticLevel);
		gameEdit.putInt("transLevel", transLevel);
		gameEdit.putInt("bombLevel", bombLevel);

		gameEdit.putInt("gameGoldTotal", gameGoldTotal);
		gameEdit.putInt("planeHp", planeHp);

		gameEdit.putLong("loginTime", loginTime);
		gameEdit.putInt("loginIndex", loginIndex);

		gameEdit.commit();
	}

}
