/*
 * Runs one play session of a vertical shooter, frame by frame: cycleGame advances the scrolling
 * background, the player plane, enemies, the boss, scripted enemy spawning, loot, bullets,
 * effects, guides and the HUD in a fixed order. Enemy spawning reads enemyActions in order, and
 * cycleBoss pauses it through bEnemyCreate while a boss is queued or alive. Kills and some map
 * elements turn into LootItems that drift, get pulled toward the plane and are collected on
 * contact. The horizontal view offset follows the plane's x and is shared by the background, the
 * stars and every loot item.
 */
package a5game.leidian2.gamestate;

import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.common.Rectangle;
import a5game.common.SmsSenderDelegate;
import a5game.common.XActionListener;
import a5game.common.XTool;
import a5game.common.media.XSound;
import a5game.leidian2.data.EnemyAction;
import a5game.leidian2.data.EnemyData;
import a5game.leidian2.data.EnemyGroupData;
import a5game.leidian2.data.GuideData;
import a5game.leidian2.data.LootData;
import a5game.leidian2.data.StageInfoData;
import a5game.leidian2.data.TrackData;
import a5game.leidian2.item.CrystalData;
import a5game.leidian2.item.ItemData;
import a5game.leidian2.item.UpgradeData;
import a5game.leidian2.object.BgMap;
import a5game.leidian2.object.Boss;
import a5game.leidian2.object.EnemyElement;
import a5game.leidian2.object.EnemyPlane;
import a5game.leidian2.object.Guide;
import a5game.leidian2.object.LootItem;
import a5game.leidian2.object.MapElement;
import a5game.leidian2.object.OnBgMap;
import a5game.leidian2.object.Plane;
import a5game.leidian2_MM.ItemDataSet;
import a5game.leidian2_MM.Leidian2Data;
import a5game.lucidanimation.AnimationDelegate;
import a5game.lucidanimation.AnimationElement;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XMotionDelegate;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

/**
 * Acts as the game-state, SMS, action, animation and motion callback target at once, so one
 * instance owns all per-session state.
 */
public class GS_Game implements A5GameState,SmsSenderDelegate,XActionListener,AnimationDelegate,XMotionDelegate{

	StageInfoData stageInfo;

	BgMap bgMap;

	Vector<EnemyPlane> enemySet = new Vector<>();

	Vector<OnBgMap> bgStarSet = new Vector<>();

	/**
	 * Boss actions wait here until every normal enemy is gone; cycleBoss takes them first in,
	 * first out.
	 */
	Vector<EnemyAction> bossToAddSet = new Vector<>();

	Boss boss;

	boolean bBossWarning;

	/**
	 * Vertical slide of the boss HP bar, kept between 0 and 30 by cycleGameUI.
	 */
	int hpDY;

	Vector<LootItem> lootItemSet = new Vector<>();

	/**
	 * Pull radius for weapon-upgrade items; crystals and all other upgrades use
	 * lootCrystalAttractRange.
	 */
	int lootItemAttractRange;
	int lootCrystalAttractRange;

	AnimationFile ugAF;

	Plane plane;

	TrackData[] trackDatas;
	EnemyData[] enemyDatas;

	EnemyAction[] enemyActions;
	/**
	 * Next entry of enemyActions to spawn; spawning stops once it reaches the array length.
	 */
	int enemyActionIndex;
	/**
	 * Set to false by cycleBoss every frame a boss is queued or alive, which freezes the spawn
	 * timer in cycleEnemyCreate.
	 */
	boolean bEnemyCreate;
	int enemyCreateTime;

	/**
	 * Largest total horizontal view shift; viewOffX stays within plus or minus half of it.
	 */
	float viewOffMaxX;
	float viewOffX;
	float viewOffY;

	float viewOffBackupX;

	float offRate;

	Bitmap[] bgStarImgs;
	public int bgStarTime;
	int bgStarCount;
	public int bgType;
	public int bgStarNum;
	Vector<Guide> guideSet = new Vector<>();

	int enemyCount;		// 算敌机出现顺序

	XSound crystalSnd;
	XSound upgradeSnd;

	int bombNum;
	int transNum;

	boolean bShowBomb;
	boolean bShowTrans;

	boolean bDialog;

	boolean bSupply;

	AnimationElement guideAE;

	/**
	 * Drops the enemy's loot around its position, with crystal count scaled by the player's
	 * crystal level, e.g. itemNum 4 at level 3 gives round(4 * 1.6) = 6 crystals.
	 */
	public void generateEnemyLoot(EnemyElement ee){
		float startX = ee.posX;
		float startY = ee.posY;
		LootData ld = Leidian2Data.getLootData(ee.getEnemyLootType());
		ItemData sameID = ItemDataSet.getItemData(ld.sortID,ld.itemID,ld.itemLevel);
		int itemNum = ld.itemNum;
		if(sameID.sortID == 0){	// 算水晶掉落时，应随玩家的水晶级别变化
			itemNum = Math.round(ld.itemNum * (1 + UserData.crystalLevel / 5F));
		}
		for(int i = 0;i < itemNum;i++){
			LootItem lootItem = new LootItem(sameID);
			// Each item is scattered from the death point by a random multiple of 10 pixels on
			// each axis.
			lootItem.posX = startX + XTool.getNextRnd(-5,6)*10;
			lootItem.posY = startY + XTool.getNextRnd(-5,6)*10;
			// Positions within 5 pixels of an edge are mirrored back inside that margin, e.g. x =
			// -15 becomes 25, and on a 480-wide view x = 495 becomes 2 * 475 - 495 = 455.
			if(lootItem.posX < 5){
				lootItem.posX = 10 - lootItem.posX;
			}else if(lootItem.posX > Common.viewWidth - 5){
				lootItem.posX = (Common.viewWidth - 5) * 2 - lootItem.posX;
			}
			if(lootItem.posY < 5){
				lootItem.posY = 10 - lootItem.posY;
			}else if(lootItem.posY > Common.viewHeight - 5){
				lootItem.posY = (Common.viewHeight - 5) * 2 - lootItem.posY;
			}
			if(lootItem.getItemSort() == 0){
				float speed;
				float acceleration;
				float angle;
				// Boss crystals burst out faster with no acceleration; normal enemy crystals start
				// slower and speed up slightly. Angles are multiples of 20 degrees.
				if(ee instanceof Boss){		// 初速 及 加速度不同
					speed = XTool.getNextRnd(5,10) * 1F;
					acceleration = 0F;
					angle = XTool.getNextRnd(0,18)*20;
				}else{
					speed = XTool.getNextRnd(2,6) * 0.5F;
					acceleration = XTool.getNextRnd(0,6) * 0.01F;
					angle = XTool.getNextRnd(0,18)*20;
				}
				lootItem.setMoveParam(speed,acceleration,angle,true);
				// Every loot item gets the same offset of half the maximum view shift.
				lootItem.setOffX(viewOffMaxX / 2);
			}else{
				float speed = XTool.getNextRnd(2,6) * 1F;
				float acceleration = 0F;
				// Non-crystal items move at multiples of 25 degrees, starting from 25.
				float angle = XTool.getNextRnd(1,14)*25;
				lootItem.setMoveParam(speed,acceleration,angle,true);
				lootItem.setOffX(viewOffMaxX / 2);
			}
			addLootItem(lootItem);
		}
	}

	/**
	 * Spills the plane's own loot around it, one batch per loot type. It does nothing when the
	 * plane reports no loot types.
	 */
	public void generatePlaneLoot(){
		int[] lootTypes = plane.getLootType();
		if(lootTypes == null) return;

		float startX = plane.posX;
		float startY = plane.posY;
		for(int iteLoot = 0;iteLoot < lootTypes.length;iteLoot++){
			LootData ld = Leidian2Data.getLootData(lootTypes[iteLoot]);
			ItemData sameID = ItemDataSet.getItemData(ld.sortID,ld.itemID,ld.itemLevel);
			for(int i = 0;i < ld.itemNum;i++){
				LootItem lootItem = new LootItem(sameID);
				lootItem.posX = startX + XTool.getNextRnd(-5,6)*10;
				lootItem.posY = startY + XTool.getNextRnd(-5,6)*10;
				if(lootItem.posX < 5){	// 防止超出屏幕范围
					lootItem.posX = 10 - lootItem.posX;
				}else if(lootItem.posX > Common.viewWidth - 5){
					lootItem.posX = (Common.viewWidth - 5) * 2 - lootItem.posX;
				}
				if(lootItem.posY < 5){
					lootItem.posY = 10 - lootItem.posY;
				}else if(lootItem.posY > Common.viewHeight - 5){
					lootItem.posY = (Common.viewHeight - 5) * 2 - lootItem.posY;
				}
				if(lootItem.getItemSort() == 0){
					float speed = XTool.getNextRnd(5,10) * 1F;
					float acceleration = 0F;
					float angle = XTool.getNextRnd(0,18)*20;
					lootItem.setMoveParam(speed,acceleration,angle,true);
					lootItem.setOffX(viewOffMaxX / 2);
				}else{
					float speed = XTool.getNextRnd(2,6) * 1F;
					float angle = XTool.getNextRnd(0,18)*20;
					lootItem.setMoveParam(speed,0F,angle,true);
					lootItem.setOffX(viewOffMaxX / 2);
				}
				addLootItem(lootItem);
			}
		}
	}

	/**
	 * Turns a map element into a single sort-0, id-0, level-0 crystal at that element's position,
	 * moving at a fixed angle of 90.
	 */
	public void transCrystal(MapElement map){
		ItemData sameID = ItemDataSet.getItemData((byte)0,0,0);
		LootItem lootItem = new LootItem(sameID);
		lootItem.posX = map.posX;
		lootItem.posY = map.posY;
		float speed = XTool.getNextRnd(2,6) * 0.5F;
		float acceleration = XTool.getNextRnd(0,6) * 0.01F;
		float angle = 90;
		lootItem.setMoveParam(speed,acceleration,angle,true);
		lootItem.setOffX(viewOffMaxX / 2);
		addLootItem(lootItem);
	}

	/**
	 * Removes dead items and steps the rest, then handles attraction and pickup only while the
	 * plane is alive and not in standby.
	 */
	private void cycleLootItem(){
		for(int i = 0;i < lootItemSet.size();i++){		// 怪物掉落的水晶
			LootItem lootItem = lootItemSet.elementAt(i);
			if(lootItem.isDead()){
				lootItemSet.removeElementAt(i);
				// Steps back so the element that slid into slot i is not skipped.
				i--;
			}else{
				lootItem.cycle();

				// 3.计算玩家是否获取到水晶
				if(!plane.isDead() && !plane.isStandby()){
					// 3-1. 计算水晶、升级道具的吸引
					if(plane.isReady()){	// 已被吸引的水晶依然能被吸引
						if(lootItem.bAttractable){
							if(lootItem.getItemSort() == 0){
								float dx = lootItem.posX - plane.posX;
								float dy = lootItem.posY - plane.posY;
								// Once an item is attracted it keeps homing on the plane even if
								// the plane moves out of range, because bAttracted short-circuits
								// the distance test. Squared distances avoid a square root.
								if(lootItem.bAttracted || dx * dx + dy * dy <= lootCrystalAttractRange * lootCrystalAttractRange){
									lootItem.moveTo(plane.posX, plane.posY);
									// Crystals get a random acceleration in tenths starting at
									// 1.0, so a burst of them arrives staggered.
									float acceleration = (float)XTool.getNextRnd(10,30)/10F;
									lootItem.setMoveA(acceleration);
									lootItem.bAttracted = true;
								}
							}else{
								UpgradeData upgrade = (UpgradeData)lootItem.getItemData();
								if(upgrade.type == 0){	// 武器升级道具
									float dx = lootItem.posX - plane.posX;
									float dy = lootItem.posY - plane.posY;
									if(lootItem.bAttracted || dx * dx + dy * dy <= lootItemAttractRange * lootItemAttractRange){
										lootItem.moveTo(plane.posX, plane.posY);
										float acceleration = 3;
										lootItem.setMoveA(acceleration);
										lootItem.bAttracted = true;
									}
								}else{	// 其他升级道具，按水晶的吸引范围
									float dx = lootItem.posX - plane.posX;
									float dy = lootItem.posY - plane.posY;
									if(lootItem.bAttracted || dx * dx + dy * dy <= lootCrystalAttractRange * lootCrystalAttractRange){
										lootItem.moveTo(plane.posX, plane.posY);
										float acceleration = 3;
										lootItem.setMoveA(acceleration);
										lootItem.bAttracted = true;
									}
								}
							}
						}
					}

					// 3-2. 计算是否接触玩家
					Rectangle lootRect = lootItem.getCurFrame().bodyRect;
					Rectangle rectSub = plane.getCurFrame().bodyRect;
					// Both body rectangles are frame-relative, so each is shifted by its owner's
					// position before the overlap test.
					if(XTool.isRectIntersected(
							lootItem.posX + lootRect.x, lootItem.posY + lootRect.y, lootRect.width, lootRect.height,
							plane.posX + rectSub.x,plane.posY + rectSub.y,rectSub.width,rectSub.height)){
						// The item is only marked dead here; it leaves lootItemSet on the next
						// cycle.
						lootItem.die();
						planeGetLootItem(lootItem);
					}
				}
			}
		}
	}

	/**
	 * Applies a picked-up item: crystals add their score as gold, and upgrades act by type. Type 0
	 * is a weapon upgrade and clears the laser when it succeeds, 2 is HP, 3 adds bombs and 4 adds
	 * trans charges.
	 */
	private void planeGetLootItem(LootItem lootItem){
		if(lootItem.getItemSort() == 0){
			CrystalData crystal = (CrystalData)lootItem.getItemData();
			addGameGold(crystal.score);
			crystalSnd.play(2);
		}else if(lootItem.getItemSort() == 1){
			UpgradeData upgrade = (UpgradeData)lootItem.getItemData();
			boolean bShowUpgradeHint = false;
			if(upgrade.type == 0){
				bShowUpgradeHint = plane.upgradeWeapon(upgrade.value);
				if(bShowUpgradeHint){
					killLaser();
				}
			}else if(upgrade.type == 2){
				bShowUpgradeHint = plane.addHp(upgrade.value);
			}else if(upgrade.type == 3){
				bShowUpgradeHint = true;
				bombNum += upgrade.value;
			}else if(upgrade.type == 4){
				bShowUpgradeHint = true;
				transNum += upgrade.value;
				// The shield opens on pickup only when no trans effect is already showing.
				if(!bShowTrans){
					plane.openShield();
				}
			}
			// The hint flag comes from the upgrade call for weapon and HP, so a maxed upgrade can
			// be shown without a hint.
			plane.showUpgrade(upgrade.type, bShowUpgradeHint);
			upgradeSnd.play(3);
		}else{
			upgradeSnd.play(3);
		}
	}


	/**
	 * Draws the background, then the stars in list order, so newer stars draw over older ones.
	 * Nothing is drawn until bgMap exists.
	 */
	private void drawMap(Canvas c,Paint p){
		if(bgMap != null){
			bgMap.draw(c, p, viewOffX, viewOffY);
			for(int i = 0;i < bgStarSet.size();i++){
				// This local hides the bgMap field inside the loop.
				OnBgMap bgMap = bgStarSet.elementAt(i);
				bgMap.draw(c, p, viewOffX, viewOffY);
			}
		}
	}

	/**
	 * Recomputes the view offset, steps the stars and spawns new ones every bgStarTime frames
	 * according to bgType.
	 */
	public void cycleMap(){
		bgMap.cycle();
		if(plane.isStandby()){
			// During standby the offset eases from viewOffBackupX to 0 as the standby count
			// reaches the standby time, and stays at 0 after that.
			viewOffX = viewOffBackupX * (1 - Math.min(1F,(float)plane.getStandByCount() / (float)plane.getStandByTime()));
		}else{
			// Maps the plane's x to an offset, e.g. a view 480 wide with viewOffMaxX 80 and the
			// plane at x 0 gives 240 * 80 / 480 = 40, exactly the clamp limit.
			viewOffX = (Common.viewWidth / 2F - plane.posX) * viewOffMaxX / Common.viewWidth;
		}
		if(viewOffX >= viewOffMaxX / 2){
			viewOffX = viewOffMaxX / 2;
		}
		if(viewOffX <= -viewOffMaxX / 2){
			viewOffX = -viewOffMaxX / 2;
		}
		viewOffY = 0;
		for(int i = 0;i < bgStarSet.size();i++){
			OnBgMap bgStar = bgStarSet.elementAt(i);
			if(bgStar.isDead()){
				bgStarSet.removeElementAt(i);
				i--;
			}else{
				bgStar.cycle();
				// Only removable stars are culled, and only once they are fully outside the view.
				if(bgStar.isbRemovable() && !bgStar.isInView(0,0,Common.viewWidth,Common.viewHeight)){
					bgStar.die();
				}
			}
		}
		bgStarCount++;
		if(bgStarCount >= bgStarTime){
			bgStarCount = 0;
			OnBgMap bgStar;
			float xx,yy,sx,sy,al;
			// Type 0 spawns a mirrored pair at both edges, type 1 an animated star from ugAF, type
			// 2 a random one of the first two images at a random x, and type 3 a slow star with
			// random alpha. They pass offRate scaled by one half, one or two respectively.
			switch(bgType){
			case 0:{
				xx = -viewOffMaxX / 4;
				yy = -bgStarImgs[0].getHeight();
				sx = 0;
				sy = 10F;
				al = 1F;
				bgStar = new OnBgMap(bgStarImgs[0],xx,yy,sx,sy,al,offRate/2);
				bgStar.setMirror(true);
				bgStarSet.addElement(bgStar);
				xx = Common.viewWidth - bgStarImgs[0].getWidth() + viewOffMaxX / 4;
				yy = -bgStarImgs[0].getHeight();
				sx = 0;
				sy = 10F;
				al = 1F;
				bgStar = new OnBgMap(bgStarImgs[0],xx,yy,sx,sy,al,offRate/2);
				bgStarSet.addElement(bgStar);
				break;
			}case 1:{
				xx = -viewOffMaxX / 4;
				yy = -XTool.getNextFloat(bgStarImgs[0].getHeight()/4F, bgStarImgs[0].getHeight()*3F/4F);
				sx = 0;
				sy = 10F;
				al = 1F;
				bgStar = new OnBgMap(ugAF,bgStarImgs,XTool.getNextRnd(0,3),xx,yy,sx,sy,al,offRate/2);
				bgStarSet.addElement(bgStar);
				break;
			}case 2:{
				xx = XTool.getNextFloat(0F, Common.viewWidth);
				yy = XTool.getNextFloat(-bgStarImgs[0].getHeight(), -bgStarImgs[0].getHeight() / 2);
				sx = 0;
				sy = 10F;
				al = 1F;
				bgStar = new OnBgMap(bgStarImgs[XTool.getNextRnd(0,2)],xx,yy,sx,sy,al,offRate);
				bgStarSet.add(bgStar);
				break;
			}case 3:{
				xx = XTool.getNextFloat(0F, Common.viewWidth);
				yy = 0;
				sx = 0;
				sy = XTool.getNextFloat(0.2F, 0.8F);
				al = XTool.getNextFloat(0.5F, 1F);
				// Type 3 picks its image from the first bgStarNum entries, so bgStarNum must not
				// exceed bgStarImgs.length.
				bgStar = new OnBgMap(bgStarImgs[XTool.getNextRnd(0, bgStarNum - 1)],xx,yy,sx,sy,al,offRate * 2);
				bgStarSet.addElement(bgStar);
				break;
			}default:
			}
		}
	}

	int gameTime;

	/**
	 * The order matters: cycleBoss must run before cycleEnemyCreate, so its clearing of
	 * bEnemyCreate blocks the spawn timer in the same frame.
	 */
	public void cycleGame(){

		gameTime++;

		cycleMap();

		cyclePlane();

		cycleEnemy();

		cycleBoss();

		cycleEnemyCreate();

		cycleLootItem();

		cycleWeaponBulletSet();

		cycleEnemyBulletSet();

		cycleBlastSet();

		cycleBomb();

		cycleTrans();

		cycleBombWord();

		cycleBossWarning();

		cycleGuide();

		cycleGameUI();

		cycleSupply();

	}

	private void cycleSupply(){
		// Recomputed every frame, so the supply prompt shows and animates only while the flag
		// holds, no bombs are left and no bomb is showing.
		bSupply = UserData.bBuyMust && bombNum <= 0 && !bShowBomb;
		if(bSupply){
			guideAE.cycle();
		}
	}

	private void cycleGameUI(){
		// The HP bar slides in by 3 per frame, reaching 30 after 10 frames, once the boss is
		// present and its warning is over. Otherwise it slides back to 0.
		if(boss != null && !bBossWarning){
			hpDY += 3;
			if(hpDY >= 30){
				hpDY = 30;
			}
		}else{
			hpDY -= 3;
			if(hpDY <= 0){
				hpDY = 0;
			}
		}


	}

	/**
	 * Counts frames since the last spawn and fires the current action when its delay in seconds is
	 * reached. Spawning is paused while a dialog is open.
	 */
	private void cycleEnemyCreate(){
		if(enemyActionIndex >= enemyActions.length || bDialog){
			return;
		}
		if(bEnemyCreate){
			enemyCreateTime++;
			// Treats each frame as 33 ms, e.g. a 1.5 s delay fires on frame 46, since 46 * 33 =
			// 1518 is at least 1500.
			int ct = enemyCreateTime * 33;
			if(ct >= enemyActions[enemyActionIndex].time * 1000F){
				addEnemy(enemyActions[enemyActionIndex]);
				if(enemyActions[enemyActionIndex].bGuide){
					GuideData guidedata = Leidian2Data.getGuideData(enemyActions[enemyActionIndex].guideID);
					Guide guide = new Guide(guidedata);
					addGuide(guide);
				}
				enemyActionIndex++;
				enemyCreateTime = 0;
			}
		}
		// Re-armed after the check, so a frame in which cycleBoss cleared the flag adds no time.
		// With a boss queued or alive the timer stays frozen.
		bEnemyCreate = true;
	}

	/**
	 * Expands one script action into enemies. Boss actions are queued, and groups create each
	 * member plane in standby with a growing delay.
	 */
	private void addEnemy(EnemyAction ea){
		if(ea.type == EnemyAction.TYPE_BOSS){
			bossToAddSet.addElement(ea);
		}else if(ea.type == EnemyAction.TYPE_ENEMY_GROUP){
			EnemyGroupData[] egds = Leidian2Data.enemyGroupDatas[ea.enemyID];
			TrackData[] tracks = new TrackData[ea.trackIDs.length];
			for(int i = 0;i < ea.trackIDs.length;i++){
				tracks[i] = trackDatas[ea.trackIDs[i]];
			}

			// Script x coordinates are relative to the view centre.
			int startPosX = ea.startPosX + Common.viewWidth / 2;
			int startPosY = ea.startPosY;
			float time = 0;	// 出现时间
			for(int i = 0;i < egds.length;i++){
				for(int j = 0;j < egds[i].num;j++){
					EnemyPlane e = new EnemyPlane(enemyDatas[egds[i].enemyID]);
					e.initHpRate(stageInfo.enemyHpRate);
					e.initTrack(tracks,ea.speeds,ea.trackIntervals,startPosX,startPosY);
					e.setbStandby(true);
					e.setStandByTime(time);
					e.setId(enemyCount);
					e.setPauseEnemyCreate(ea.bPauseEnemyCreate);
					addEnemy(e);
					// Members follow the same tracks, but each starts further along, e.g. posDX 40
					// and time 0.5 give starts at x, x+40 and x+80 with standby times 0, 0.5 and
					// 1.0.
					startPosX += egds[i].posDX;
					startPosY += egds[i].posDY;
					time += egds[i].time;
				}
			}
		}else if(ea.type == EnemyAction.TYPE_ENEMY){
			TrackData[] tracks = new TrackData[ea.trackIDs.length];
			for(int i = 0;i < ea.trackIDs.length;i++){
				tracks[i] = trackDatas[ea.trackIDs[i]];
			}
			EnemyPlane e = new EnemyPlane(enemyDatas[ea.enemyID]);
			e.initHpRate(stageInfo.enemyHpRate);
			if(ea.bSetStartPos){
				e.initTrack(tracks,ea.speeds,ea.trackIntervals,ea.startPosX + Common.viewWidth / 2,ea.startPosY);
			}else{
				e.initTrack(tracks,ea.speeds,ea.trackIntervals);
			}
			e.setId(enemyCount);
			e.setPauseEnemyCreate(ea.bPauseEnemyCreate);
			addEnemy(e);
		}
	}

	/**
	 * Starts the next queued boss only after every normal enemy has left. While the warning runs
	 * the boss is not stepped.
	 */
	private void cycleBoss(){
		if(boss == null){	// boss为空
			if(!bossToAddSet.isEmpty()){
				// 出场时，停止创建普通敌机
				bEnemyCreate = false;

				// 敌机消失之后，出现boss
				if(enemySet.isEmpty()){
					EnemyAction ea = bossToAddSet.firstElement();
					boss = new Boss(Leidian2Data.bossDatas[ea.bossID]);
					boss.initHpRate(stageInfo.bossHpRate);
					bossToAddSet.removeElementAt(0);

					showBossWarning();
				}
			}
		}else{	// boss不为空
			bEnemyCreate = false;
			if(!bBossWarning){
				boss.cycle();
				// Shooting resumes only when no bomb is showing and the boss can take damage.
				if(!bShowBomb && boss.isDamageable()){
					plane.setbPauseShoot(false);
				}
				cycleBossBlast();
			}
		}
	}

	/**
	 * Steps each guide and shows it on every frame it reports ready. Dead guides are removed in
	 * place, like the other lists.
	 */
	private void cycleGuide(){
		for(int i = 0;i < guideSet.size();i++){
			Guide guide = guideSet.elementAt(i);
			if(guide.isDead()){
				guideSet.removeElementAt(i);
				i--;
			}else{
				guide.cycle();
				if(guide.isReady()){
					showGuide(guide);
				}
			}
		}
	}




}
