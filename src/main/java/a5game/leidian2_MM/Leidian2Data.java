/*
 * Loads the game's fixed tables from .xd files into public static arrays and offers linear-scan
 * lookups over them. Most loaders share one pattern: open a stream with XTool.getXdFileDataInput,
 * read a version int, read and discard a UTF string, read a record count, then create that many
 * records, each reading itself with that version. A loader that fails prints the stack trace,
 * closes the stream and returns, so its table may be null or only partly filled. Boss, enemy-group
 * and blast-group records are regrouped by id into jagged arrays. init() runs a fixed set of
 * loaders, and the remaining tables are filled only when their own loader is called.
 */
package a5game.leidian2_MM;

import a5game.common.XTool;
import a5game.leidian2.data.AchievementData;
import a5game.leidian2.data.BlastData;
import a5game.leidian2.data.BlastGroupData;
import a5game.leidian2.data.BossData;
import a5game.leidian2.data.BulletData;
import a5game.leidian2.data.DailyData;
import a5game.leidian2.data.DailyRewardData;
import a5game.leidian2.data.EnemyData;
import a5game.leidian2.data.EnemyGroupData;
import a5game.leidian2.data.ExpTrainData;
import a5game.leidian2.data.ExpTrainTypeData;
import a5game.leidian2.data.GuideData;
import a5game.leidian2.data.LootData;
import a5game.leidian2.data.MapData;
import a5game.leidian2.data.PlaneData;
import a5game.leidian2.data.StageData;
import a5game.leidian2.data.StageInfoData;
import a5game.leidian2.data.SupplyData;
import a5game.leidian2.data.TrackData;
import a5game.leidian2.data.UtilData;
import a5game.leidian2.data.WeaponBulletData;
import a5game.leidian2.data.WingmanData;

import java.io.DataInputStream;
import java.util.Vector;

/**
 * All state is static and shared by every caller, so a table reads as null until its loader has
 * run at least once; calling a loader again replaces that table with a fresh array.
 */
public class Leidian2Data {
	/**
	 * Folder prefixes are joined with the file names that follow to form the relative path passed
	 * to XTool.getXdFileDataInput, for example PATH_DATA + FILE_DATA_LOOT.
	 */
	public static final String PATH_DATA = "data/";
	public static final String FILE_DATA_WEAPON_BULLET = "weapon-bullet_data.xd";
	public static final String FILE_DATA_LOOT = "loot_data.xd";
	public static final String FILE_DATA_TRACK = "track_data.xd";
	public static final String FILE_DATA_BULLET = "bullet_data.xd";
	public static final String FILE_DATA_ENEMY = "enemy_data.xd";
	public static final String FILE_DATA_ENEMY_GROUP = "enemy_group_data.xd";
	public static final String FILE_DATA_BOSS = "boss_data.xd";
	public static final String FILE_DATA_MAP = "map_data.xd";
	public static final String FILE_DATA_PLANE = "plane_data.xd";
	public static final String FILE_DATA_WINGMAN = "wingman_data.xd";
	public static final String FILE_DATA_BLAST = "blast_data.xd";
	public static final String FILE_DATA_BLAST_GROUP = "blast_group_data.xd";
	public static final String FILE_DATA_GUIDE = "guide_data.xd";
	
	/**
	 * loadExpTrainingData, loadSupplyData, loadStageInfoData, loadDailyData and
	 * loadDailyRewardData read their files under PATH_CONFIG.
	 */
	public static final String PATH_CONFIG = "cfg/";
	public static final String PATH_CONFIG_SVR = "cfg_svr/";
	public static final String FILE_DATA_EXP_TRAIN = "role-cfg_exp_training.xd";
	public static final String FILE_DATA_EXP_TRAIN_TYPE = "role-cfg_exp_training_type.xd";
	public static final String FILE_DATA_SUPPLY = "supply_data.xd";
	public static final String FILE_DATA_STAGE_INFO = "stage-info_data.xd";
	public static final String FILE_DATA_QUEST_DAILY_REWARD = "quest_daily_reward.xd";
	/**
	 * Declared with the config file names, but loadAchievementData joins this name with PATH_DATA
	 * rather than PATH_CONFIG.
	 */
	public static final String FILE_DATA_QUEST_ACHIEVEMENT = "achievement_data.xd";
	public static final String FILE_DATA_QUEST_DAILY = "quest_daily.xd";
	
	public static final String PATH_UI = "ui/";
	public static final String PATH_MAP = "map/";
	public static final String PATH_MEDIA = "media/";
	public static final String PATH_PLANE = "plane/";
	public static final String PATH_WING = "wing/";
	public static final String PATH_ENEMY = "enemy/";
	public static final String PATH_ITEM = "item/";
	public static final String PATH_BULLET = "bullet/";
	public static final String PATH_EFFECT = "effect/";
	public static final String PATH_STAGE = "stage/";
	public static final String PATH_PORTRAIT = "portrait/";
	
	public static final String EXT_XD = ".xd";
	public static final String EXT_PNG = ".png";
	public static final String EXT_JPG = ".jpg";
	public static final String EXT_MP3 = ".mp3";
	public static final String EXT_OGG = ".ogg";
	public static final String EXT_AM = ".am";
	public static final String EXT_MID = ".mid";
	
	//global data
	public static UtilData util;
	
	public static PlaneData[] planeDatas;
	public static WingmanData[] wingmanDatas;
	public static WeaponBulletData[] weaponBulletDatas;
	/**
	 * Jagged table: the first index is a boss id from 0 to the last record's id, and the inner
	 * array holds every record with that id, in file order.
	 */
	public static BossData[][] bossDatas;
	public static EnemyData[] enemyDatas;
	/**
	 * Same id-grouped layout as bossDatas, built by loadEnemyGroupData.
	 */
	public static EnemyGroupData[][] enemyGroupDatas;
	public static BulletData[] bulletDatas;
	public static TrackData[] trackDatas;
	public static LootData[] lootDatas;
	public static MapData[] mapDatas;
	public static BlastData[] blastDatas;
	/**
	 * Same id-grouped layout as bossDatas, built by loadBlastGroupData.
	 */
	public static BlastGroupData[][] blastGroupDatas;
	/**
	 * Filled together with trainExpTypeDatas by loadExpTrainingData, which init does not call.
	 */
	public static ExpTrainData[] trainExpDatas;
	public static ExpTrainTypeData[] trainExpTypeDatas;
	public static GuideData[] guideDatas;
	
	/**
	 * Of this group, init fills only stageInfoDatas and achievementDatas; supply, daily and
	 * daily-reward tables stay null until their loaders are called.
	 */
	public static SupplyData[] supplyDatas;
	public static StageInfoData[] stageInfoDatas;
	public static DailyData[] dailyDatas;
	public static DailyRewardData[] dailyRewardDatas;
	public static AchievementData[] achievementDatas;
	
	public static String PREFERENCES_USER = "ColaUser"; //用户数据
	public static final int GAME_EDGE_LEFT = -80; //意义同屏幕编辑坐标
	public static final int GAME_EDGE_RIGHT = 80; //意义同屏幕编辑坐标
	public static final int GAME_EDGE_TOP = 30; //意义同屏幕编辑坐标
	public static final int GAME_EDGE_BOTTOM = 0; //意义同屏幕编辑坐标
	
	public static final int BOSS_APPEAR_X = 240; //意义同屏幕编辑坐标
	public static final int BOSS_APPEAR_Y = 200; //boss出现锁定的Y坐标
	public static final int BOSS_APPEAR_SPEED = 10; //boss出现移动的速度
	
	/**
	 * Each loader catches its own exceptions, so a missing or corrupt file leaves only that table
	 * unset or partial, and init still goes on to the next loader. Stage info is loaded first,
	 * which is what getStageInfo and getSubStageInfo need, since they do no null check.
	 */
	public static void init(){
		loadStageInfoData();
		loadAchievementData();
		
		loadWeaponBulletData();
		loadLootData();
		loadTrackData();
		
		loadBulletData();
		loadEnemyData();
		loadEnemyGroupData();
		loadBossData();
		
		loadMapData();
		
		loadPlaneData();
		loadWingmanData();
		
		loadBlastData();
		loadBlastGroupData();
		
		loadGuideData();
	}
	
	/**读入武器子弹信息*/
	static public void loadWeaponBulletData(){
		// Starting at null lets the finally block close the stream only if getXdFileDataInput
		// actually returned one.
		DataInputStream din = null;
		try{
			din = XTool.getXdFileDataInput(PATH_DATA + FILE_DATA_WEAPON_BULLET);
			// The version is handed to every record's load, so one file's records are all read
			// with the same format version.
			int version = din.readInt();
			// The header string is read only to move the stream past it to the record count; its
			// value is dropped.
			din.readUTF();
			int len = din.readInt();
			// The table is assigned before any record is read, so if a load throws partway, the
			// later slots stay null and callers see a partly filled array.
			weaponBulletDatas = new WeaponBulletData[len];
			for(int i = 0; i < len; i++){
				weaponBulletDatas[i] = new WeaponBulletData();
				weaponBulletDatas[i].load(din, version);
			}
		}catch(Exception e){
			// Errors are printed but not rethrown, so the caller has no return value or exception
			// that shows the load failed.
			e.printStackTrace();
		}finally{
			// Close has its own try so that a failing close is printed and does not escape the
			// finally block.
			if(din != null){
				try{
					din.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 读入掉落信息数据
	 */
	static public void loadLootData(){
		DataInputStream din = null;
		try{
			din = XTool.getXdFileDataInput(PATH_DATA + FILE_DATA_LOOT);
			int version = din.readInt();
			din.readUTF();
			int len = din.readInt();
			lootDatas = new LootData[len];
			for(int i = 0; i < len; i++){
				lootDatas[i] = new LootData();
				lootDatas[i].load(din, version);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(din != null){
				try{
					din.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	/**读入guide信息数据*/
	public static void loadGuideData() {
		DataInputStream din = null;
		try{
			din = XTool.getXdFileDataInput(PATH_DATA + FILE_DATA_GUIDE);
			int version = din.readInt();
			din.readUTF();
			int len = din.readInt();
			guideDatas = new GuideData[len];
			for(int i = 0; i < len; i++){
				guideDatas[i] = new GuideData();
				guideDatas[i].load(din, version);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(din != null){
				try{
					din.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		
	}
	
	
	/**
	 * 读入敌机组信息数据
	 */
	static public void loadEnemyGroupData(){
		DataInputStream din = null;
		try{
			din = XTool.getXdFileDataInput(PATH_DATA + FILE_DATA_ENEMY_GROUP);
			int version = din.readInt();
			din.readUTF();
			int len = din.readInt();
			// The flat array is only a staging area; after regrouping, only the grouped form is
			// kept in enemyGroupDatas.
			EnemyGroupData[] datas = new EnemyGroupData[len];
			for(int i = 0; i < len; i++){
				datas[i] = new EnemyGroupData();
				datas[i].load(din, version);
			}
			// The group count comes from the last record's id, so records are expected in
			// ascending id order. For example, ids 0,0,1,3 give 4 groups: group 2 is an empty
			// array, and any record with an id above the last one is not placed in a group. With
			// zero records, datas[-1] throws before enemyGroupDatas is assigned, so the previous
			// table stays.
			int egn = datas[len - 1].id + 1;
			enemyGroupDatas = new EnemyGroupData[egn][];
			for(int i = 0; i < egn; i++){
				// Each call scans the whole flat array, so grouping costs egn times len
				// comparisons.
				enemyGroupDatas[i] = getEnemyGroupData(datas, i);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(din != null){
				try{
					din.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Returns every record whose id equals id, in input order. It returns an empty array when none
	 * match and null only when edata is null. toArray is given an array of exactly v.size(), so it
	 * fills and returns that same array.
	 */
	static public EnemyGroupData[] getEnemyGroupData(EnemyGroupData[] edata, int id){
		if(edata != null){
			Vector<EnemyGroupData> v = new Vector<EnemyGroupData>();
			for(int i = 0; i < edata.length; i++){
				if(edata[i].id == id){
					v.addElement(edata[i]);
				}
			}
			EnemyGroupData[] data = new EnemyGroupData[v.size()];
			return v.toArray(data);
		}
		
		return null;
	}
	

	/**读入爆炸数据*/
	static public void loadBlastData(){
		DataInputStream din = null;
		try{
			din = XTool.getXdFileDataInput(PATH_DATA + FILE_DATA_BLAST);
			int version = din.readInt();
			din.readUTF();
			int len = din.readInt();
			blastDatas = new BlastData[len];
			for(int i = 0; i < len; i++){
				blastDatas[i] = new BlastData();
				blastDatas[i].load(din, version);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(din != null){
				try{
					din.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	/**读入爆炸群数据*/
	static public void loadBlastGroupData(){
		DataInputStream din = null;
		try{
			din = XTool.getXdFileDataInput(PATH_DATA + FILE_DATA_BLAST_GROUP);
			int version = din.readInt();
			din.readUTF();
			int len = din.readInt();
			BlastGroupData[] datas = new BlastGroupData[len];
			for(int i = 0; i < len; i++){
				datas[i] = new BlastGroupData();
				datas[i].load(din, version);
			}
			// Same derivation as the enemy groups: for example, a last record id of 2 yields
			// groups 0 to 2, and an empty file throws here and leaves blastGroupDatas unchanged.
			int egn = datas[len - 1].id + 1;
			blastGroupDatas = new BlastGroupData[egn][];
			for(int i = 0; i < egn; i++){
				blastGroupDatas[i] = getBlastGroupData(datas, i);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(din != null){
				try{
					din.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Same matching rule as getEnemyGroupData: all records with the given id in input order, an
	 * empty array when none match, and null only for a null input.
	 */
	static public BlastGroupData[] getBlastGroupData(BlastGroupData[] edata, int id){
		if(edata != null){
			Vector<BlastGroupData> v = new Vector<BlastGroupData>();
			for(int i = 0; i < edata.length; i++){
				if(edata[i].id == id){
					v.addElement(edata[i]);
				}
			}
			BlastGroupData[] data = new BlastGroupData[v.size()];
			return v.toArray(data);
		}
		
		return null;
	}

	/**
	 * 读入飞机轨迹信息
	 */
	static public void loadTrackData(){
		DataInputStream din = null;
		try{
			din = XTool.getXdFileDataInput(PATH_DATA + FILE_DATA_TRACK);
			int version = din.readInt();
			din.readUTF();
			int len = din.readInt();
			trackDatas = new TrackData[len];
			for(int i = 0; i < len; i++){
				trackDatas[i] = new TrackData();
				trackDatas[i].load(din, version);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(din != null){
				try{
					din.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 读入bullet信息
	 */
	static public void loadBulletData(){
		DataInputStream din = null;
		try{
			din = XTool.getXdFileDataInput(PATH_DATA + FILE_DATA_BULLET);
			int version = din.readInt();
			din.readUTF();
			int len = din.readInt();
			bulletDatas = new BulletData[len];
			for(int i = 0; i < len; i++){
				bulletDatas[i] = new BulletData();
				bulletDatas[i].load(din, version);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(din != null){
				try{
					din.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 读入Enemy信息
	 */
	static public void loadEnemyData(){
		DataInputStream din = null;
		try{
			din = XTool.getXdFileDataInput(PATH_DATA + FILE_DATA_ENEMY);
			int version = din.readInt();
			din.readUTF();
			int len = din.readInt();
			enemyDatas = new EnemyData[len];
			for(int i = 0; i < len; i++){
				enemyDatas[i] = new EnemyData();
				enemyDatas[i].load(din, version);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(din != null){
				try{
					din.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 读入Boss信息
	 */
	static public void loadBossData(){
		DataInputStream din = null;
		try{
			din = XTool.getXdFileDataInput(PATH_DATA + FILE_DATA_BOSS);
			int version = din.readInt();
			din.readUTF();
			int len = din.readInt();
			BossData[] datas = new BossData[len];
			for(int i = 0; i < len; i++){
				datas[i] = new BossData();
				datas[i].load(din, version);
			}
			// The boss count is the last record's id plus one, so boss records must come sorted by
			// id. For example, a last id of 5 gives bossDatas indexes 0 to 5, each holding every
			// stage record for that boss.
			int bn = datas[len - 1].id + 1;
			bossDatas = new BossData[bn][];
			for(int i = 0; i < bn; i++){
				bossDatas[i] = getBossData(datas, i);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(din != null){
				try{
					din.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Collects all records with the given id in input order; an id with no records yields an empty
	 * array, and a null bdata yields null.
	 */
	static public BossData[] getBossData(BossData[] bdata, int id){
		if(bdata != null){
			Vector<BossData> v = new Vector<BossData>();
			for(int i = 0; i < bdata.length; i++){
				if(bdata[i].id == id){
					v.addElement(bdata[i]);
				}
			}
			BossData[] data = new BossData[v.size()];
			return v.toArray(data);
		}
		
		return null;
	}

	
	/**
	 * 读入Plane信息
	 */
	static public void loadPlaneData(){
		DataInputStream din = null;
		try{
			din = XTool.getXdFileDataInput(PATH_DATA + FILE_DATA_PLANE);
			int version = din.readInt();
			din.readUTF();
			int len = din.readInt();
			planeDatas = new PlaneData[len];
			for(int i = 0; i < len; i++){
				planeDatas[i] = new PlaneData();
				planeDatas[i].load(din, version);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(din != null){
				try{
					din.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 读入Wingman信息
	 */
	static public void loadWingmanData(){
		DataInputStream din = null;
		try{
			din = XTool.getXdFileDataInput(PATH_DATA + FILE_DATA_WINGMAN);
			int version = din.readInt();
			din.readUTF();
			int len = din.readInt();
			wingmanDatas = new WingmanData[len];
			for(int i = 0; i < len; i++){
				wingmanDatas[i] = new WingmanData();
				wingmanDatas[i].load(din, version);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(din != null){
				try{
					din.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * 读入Map信息
	 */
	static public void loadMapData(){
		DataInputStream din = null;
		try{
			din = XTool.getXdFileDataInput(PATH_DATA + FILE_DATA_MAP);
			int version = din.readInt();
			din.readUTF();
			int len = din.readInt();
			mapDatas = new MapData[len];
			for(int i = 0; i < len; i++){
				mapDatas[i] = new MapData();
				mapDatas[i].load(din, version);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(din != null){
				try{
					din.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * Unlike the table loaders, this reads only the version int before handing the stream to
	 * StageData.load, with no header string and no count. It returns the new object on success and
	 * null on any exception; finally closes the stream in both cases.
	 */
	static public StageData createStageData(String filePath){
		DataInputStream din = null;
		try{
			din = XTool.getXdFileDataInput(filePath);
			int version = din.readInt();
			StageData data = new StageData();
			data.load(din, version);
			return data;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(din != null){
				try{
					din.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		
		return null;
	}
	
	/**读入训练数据*/
	public static void loadExpTrainingData() {
		DataInputStream din = null;
		try{
			din = XTool.getXdFileDataInput(PATH_CONFIG + FILE_DATA_EXP_TRAIN);
			int version = din.readInt();
			din.readUTF();
			int len = din.readInt();
			trainExpDatas = new ExpTrainData[len];
			for(int i = 0; i < len; i++){
				trainExpDatas[i] = new ExpTrainData();
				trainExpDatas[i].load(din, version);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(din != null){
				try{
					din.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		
		// din still refers to the first, already closed stream until the next call returns and
		// replaces it.
		try{
			din = XTool.getXdFileDataInput(PATH_CONFIG + FILE_DATA_EXP_TRAIN_TYPE);
			int version = din.readInt();
			din.readUTF();
			int len = din.readInt();
			trainExpTypeDatas = new ExpTrainTypeData[len];
			for(int i = 0; i < len; i++){
				trainExpTypeDatas[i] = new ExpTrainTypeData();
				trainExpTypeDatas[i].load(din, version);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(din != null){
				try{
					din.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	
	
	
	
	/**
	 * Called separately from init, so supplyDatas stays null until this runs.
	 */
	public static void loadSupplyData() {
		DataInputStream din = null;
		try{
			din = XTool.getXdFileDataInput(PATH_CONFIG + FILE_DATA_SUPPLY);
			int version = din.readInt();
			din.readUTF();
			int len = din.readInt();
			supplyDatas = new SupplyData[len];
			for(int i = 0; i < len; i++){
				supplyDatas[i] = new SupplyData();
				supplyDatas[i].load(din, version);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(din != null){
				try{
					din.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		
	}

	/**读入关卡数据*/
	public static void loadStageInfoData() {
		DataInputStream din = null;
		try{
			din = XTool.getXdFileDataInput(PATH_CONFIG + FILE_DATA_STAGE_INFO);
			int version = din.readInt();
			din.readUTF();
			int len = din.readInt();
			stageInfoDatas = new StageInfoData[len];
			for(int i = 0; i < len; i++){
				stageInfoDatas[i] = new StageInfoData();
				stageInfoDatas[i].load(din, version);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(din != null){
				try{
					din.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		
	}
	
	/**读入日常任务数据*/
	public static void loadDailyData() {
		DataInputStream din = null;
		try{
			din = XTool.getXdFileDataInput(PATH_CONFIG + FILE_DATA_QUEST_DAILY);
			int version = din.readInt();
			din.readUTF();
			int len = din.readInt();
			dailyDatas = new DailyData[len];
			for(int i = 0; i < len; i++){
				dailyDatas[i] = new DailyData();
				dailyDatas[i].load(din, version);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(din != null){
				try{
					din.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		
	}
	/**读入日常奖励数据*/
	public static void loadDailyRewardData() {
		DataInputStream din = null;
		try{
			din = XTool.getXdFileDataInput(PATH_CONFIG + FILE_DATA_QUEST_DAILY_REWARD);
			int version = din.readInt();
			din.readUTF();
			int len = din.readInt();
			dailyRewardDatas = new DailyRewardData[len];
			for(int i = 0; i < len; i++){
				dailyRewardDatas[i] = new DailyRewardData();
				dailyRewardDatas[i].load(din, version);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(din != null){
				try{
					din.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	/**读入成就数据*/
	public static void loadAchievementData() {
		DataInputStream din = null;
		try{
			// Reads from the data folder even though the file name constant is declared among the
			// cfg names.
			din = XTool.getXdFileDataInput(PATH_DATA + FILE_DATA_QUEST_ACHIEVEMENT);
			int version = din.readInt();
			din.readUTF();
			int len = din.readInt();
			achievementDatas = new AchievementData[len];
			for(int i = 0; i < len; i++){
				achievementDatas[i] = new AchievementData();
				achievementDatas[i].load(din, version);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(din != null){
				try{
					din.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	
	public static int versionCode;
	public static String versionName;
	
	
	/**
	 * Scans linearly for the first record that matches both id and grade; for example, (2, 3)
	 * skips a record with id 2 and grade 1. It returns null when the table is not loaded or no
	 * record matches.
	 */
	static public PlaneData getPlaneData(int id, int grade){
		if(planeDatas != null){
			for(int i = 0; i < planeDatas.length; i++){
				if(planeDatas[i].id == id && planeDatas[i].grade == grade){
					return planeDatas[i];
				}
			}
		}
		
		return null;
	}
	/**
	 * Same rule as getPlaneData: the first record whose id and grade both match, or null when the
	 * table is unset or has no match.
	 */
	static public WingmanData getWingmanData(int id, int grade){
		if(wingmanDatas != null){
			for(int i = 0; i < wingmanDatas.length; i++){
				if(wingmanDatas[i].id == id && wingmanDatas[i].grade == grade){
					return wingmanDatas[i];
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Matches on id alone and returns the first hit, so a duplicate id in the file is shadowed by
	 * the earlier record.
	 */
	public static WeaponBulletData getWeaponBulletData(int id) {
		if(weaponBulletDatas != null){
			for(int i = 0; i < weaponBulletDatas.length; i++){
				if(weaponBulletDatas[i].id == id ){
					return weaponBulletDatas[i];
				}
			}
		}
		
		return null;
	}
	/**
	 * First record with a matching id wins, and it returns null if lootDatas was never loaded.
	 */
	public static LootData getLootData(int id) {
		if(lootDatas != null){
			for(int i = 0; i < lootDatas.length; i++){
				if(lootDatas[i].id == id ){
					return lootDatas[i];
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Linear scan by id; it returns null before loadGuideData has run or when the id is absent.
	 */
	public static GuideData getGuideData(int id) {
		if(guideDatas != null){
			for(int i = 0; i < guideDatas.length; i++){
				if(guideDatas[i].id == id ){
					return guideDatas[i];
				}
			}
		}
		
		return null;
	}
	
	//男、女宏定义
		public static final byte SEX_GIRL = 0; //女
		public static final byte SEX_BOY = 1; //男

	
	
	/**
	 * A subID of -1 marks a stage's own entry, as opposed to its sub-stages; the first such entry
	 * for stage n is returned. There is no null check on stageInfoDatas, so loadStageInfoData must
	 * have run first.
	 */
	static public StageInfoData getStageInfo(int n){
		for(int i = 0; i < stageInfoDatas.length; i++){
			if(stageInfoDatas[i].stageID == n && stageInfoDatas[i].subID == -1){
				return stageInfoDatas[i];
			}
		}
		
		return null;
	}
	
	/**
	 * Matches both stage id m and sub id n and returns the first hit; passing n = -1 gives the
	 * same result as getStageInfo(m).
	 */
	static public StageInfoData getSubStageInfo(int m, int n){
		for(int i = 0; i < stageInfoDatas.length; i++){
			if(stageInfoDatas[i].stageID == m && stageInfoDatas[i].subID == n){
				return stageInfoDatas[i];
			}
		}
		
		return null;
	}
	
}
