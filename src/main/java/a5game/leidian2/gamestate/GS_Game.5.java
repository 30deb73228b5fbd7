/*
 * Runs play for one stage of a vertical shooter. It keeps the player plane, the boss and Vectors
 * of enemies, blasts, player and enemy bullets, loot and guides, which other objects fill through
 * the add methods. The bomb, shield (trans), supply (bean), bomb word and boss warning effects
 * each use a show, cycle and draw step: show sets a flag and starts an AnimationElement, cycle
 * advances it once per frame, and draw renders it shifted by the viewOffX and viewOffY shake
 * offsets. Bean and active shield effects record the current state value before switching it to 6
 * or 7. stageData, uiPlaneImg, blastDatas and the sounds from loadMedia must be set before the
 * methods that read them run.
 */
package a5game.leidian2.gamestate;

import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.common.SmsSenderDelegate;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XTool;
import a5game.common.media.XMusic;
import a5game.common.media.XSound;
import a5game.leidian2.data.BlastData;
import a5game.leidian2.data.BlastGroupData;
import a5game.leidian2.data.BossData;
import a5game.leidian2.data.EnemyAction;
import a5game.leidian2.data.EnemyData;
import a5game.leidian2.data.EnemyGroupData;
import a5game.leidian2.data.StageData;
import a5game.leidian2.object.Blast;
import a5game.leidian2.object.Boss;
import a5game.leidian2.object.EnemyBullet;
import a5game.leidian2.object.EnemyPlane;
import a5game.leidian2.object.Guide;
import a5game.leidian2.object.LootItem;
import a5game.leidian2.object.Plane;
import a5game.leidian2.object.WeaponBullet;
import a5game.leidian2_MM.Leidian2Data;
import a5game.leidian2_MM.Utilities;
import a5game.lucidanimation.AnimationDelegate;
import a5game.lucidanimation.AnimationElement;
import a5game.motion.XLabel;
import a5game.motion.XMotionDelegate;
import a5game.motion.XSprite;
import a5game.resmanager.ResManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

public class GS_Game implements A5GameState, SmsSenderDelegate, XActionListener, AnimationDelegate, XMotionDelegate {

    /*
     * ************************变量*************************
     */
    int state;

    /*
     * 底图相关参数
     */
    float viewOffY;
    /**
     * Shake offsets added to draw positions; cycleBomb and cycleTrans move them by a random
     * multiple of 3 on each frame they shake.
     */
    float viewOffX;

    /*
     * 关卡相关变量
     */
    // 关卡数据
    StageData stageData;

    /*
     * 各元素
     */
    // 飞机
    Plane plane;
    /**
     * Read by loadShopRes for the revive panel, so it must be assigned before that method runs.
     */
    Bitmap uiPlaneImg;
    // 敌机，boss
    Vector<EnemyPlane> enemySet = new Vector<EnemyPlane>();
    Boss boss;
    // 爆炸点
    Vector<Blast> blastSet = new Vector<Blast>();
    /**
     * Indexed by BlastGroupData.blastID in clearEnemyBullets, so it must cover every blast ID used
     * by blast group 15.
     */
    BlastData[] blastDatas;
    // 子弹
    Vector<WeaponBullet> weaponBulletSet = new Vector<WeaponBullet>();
    Vector<EnemyBullet> enemyBulletSet = new Vector<EnemyBullet>();
    // 道具掉落
    Vector<LootItem> lootItemSet = new Vector<LootItem>();

    /*
     * 引导包
     */
    Vector<Guide> guideSet = new Vector<Guide>();

    /*
     * 关卡中出现的敌机个数
     */
    int enemyCount;

    /*
     * 道具部分
     */
    // 爆弾
    boolean bShowBomb;
    /**
     * Frames elapsed since the current bomb started; every fifth frame deals damage.
     */
    int bombCount;
    /**
     * Bombs the player still holds; showBomb only fires while this is above zero.
     */
    int bombNum;
    boolean bShowBombWord;
    float bombWordX;
    float bombWordY;
    // 护盾
    boolean bShowTrans;
    /**
     * Frames elapsed since the shield started; every fifth frame sweeps enemy bullets again.
     */
    int transCount;
    /**
     * Shields the player still holds; showTrans only fires while this is above zero.
     */
    int transNum;
    AnimationElement transAE;
    /**
     * Captured once in showTrans, so the shield animation stays where the plane body was at
     * activation rather than following it.
     */
    private float transX;
    private float transY;
    // 护盾时间
    int transTime;

    /*
     * 其中一些动画（例如补给，爆炸，护盾）
     */
    AnimationElement bombAE;
    AnimationElement beanAE;

    /*
     * 主角技能触发后的各种瞬时状态
     */
    boolean bTransActive;
    float beanAlpha;
    AnimationElement bombWordAE;
    int bossWarningCount, bossWarningStep;

    // 进入护盾或补给动画前的状态
    int transPreState;
    /**
     * State that was active when showBean ran, kept for leaving supply state 6.
     */
    int beanPreState;

    /*
     * 商店界面
     */
    XSprite shopSprite;
    XSprite reviveSprite;
    XSprite bombSprite;
    XSprite transSprite;
    XLabel smsReturnSprite;
    XButtonGroup shopButtonGroup;
    XButton returnBtn;
    XButton okBtn;

    /*
     * ************************游戏加载及周期相关*************************
     */

    private void loadShopRes() {
	shopSprite = new XSprite();
	// The shop root sits at the view centre. Each child below gets a small signed position, and a
	// smaller value when Common.viewType is 1.
	shopSprite.setPos(Common.viewWidth >> 1, Common.viewHeight >> 1);
	Bitmap shopBgImg = XTool.createImage("ui/shopBg.png");

	// 复活
	reviveSprite = new XSprite(shopBgImg);
	reviveSprite.setVisible(false);
	shopSprite.addChild(reviveSprite);
	Bitmap reviveIconImg = XTool.createImage("ui/shopReviveIcon.png");
	Bitmap reviveWordImg = XTool.createImage("ui/shopReviveWord.png");
	float posX = 0f;
	float posY = -135f;
	// The viewType 1 offsets are about two thirds of the default ones, for example -135 becomes
	// -90 and -10 becomes -6.
	if (Common.viewType == 1) {
	    posX = 0f;
	    posY = -90f;
	}
	XSprite reviveWordSprite = new XSprite(reviveWordImg);
	reviveWordSprite.setAnchorPoint(0.5f, 0f);
	reviveWordSprite.setPos(posX, posY);
	reviveSprite.addChild(reviveWordSprite);
	posX = 0f;
	posY = -10f;
	if (Common.viewType == 1) {
	    posX = 0f;
	    posY = -6f;
	}
	XSprite reviveIconSprite = new XSprite(reviveIconImg);
	reviveIconSprite.setAnchorPoint(0.5f, 1f);
	reviveIconSprite.setPos(posX, posY);
	reviveSprite.addChild(reviveIconSprite);
	posX = -11f;
	posY = -35f;
	if (Common.viewType == 1) {
	    posX = -8f;
	    posY = -24f;
	}
	XSprite revivePlaneSprite = new XSprite(uiPlaneImg);
	revivePlaneSprite.setScale(1.5f);
	revivePlaneSprite.setPos(posX, posY);
	reviveSprite.addChild(revivePlaneSprite);

	// 爆弾
	bombSprite = new XSprite(shopBgImg);
	bombSprite.setVisible(false);
	shopSprite.addChild(bombSprite);
	Bitmap bombIconImg = XTool.createImage("ui/shopBombIcon.png");
	Bitmap bombWordImg = XTool.createImage("ui/shopBombWord.png");
	posX = 0f;
	posY = -135f;
	if (Common.viewType == 1) {
	    posX = 0f;
	    posY = -90f;
	}
	XSprite bombWordSprite = new XSprite(bombWordImg);
	bombWordSprite.setAnchorPoint(0.5f, 0f);
	bombWordSprite.setPos(posX, posY);
	bombSprite.addChild(bombWordSprite);
	posX = 0f;
	posY = -10f;
	if (Common.viewType == 1) {
	    posX = 0f;
	    posY = -6f;
	}
	XSprite bombIconSprite = new XSprite(bombIconImg);
	bombIconSprite.setAnchorPoint(0.5f, 1f);
	bombIconSprite.setPos(posX, posY);
	bombSprite.addChild(bombIconSprite);

	// 护盾
	transSprite = new XSprite(shopBgImg);
	transSprite.setVisible(false);
	shopSprite.addChild(transSprite);
	Bitmap transIconImg = XTool.createImage("ui/shopTransIcon.png");
	Bitmap transWordImg = XTool.createImage("ui/shopTransWord.png");
	posX = 0f;
	posY = -135f;
	if (Common.viewType == 1) {
	    posX = 0f;
	    posY = -90f;
	}
	XSprite transWordSprite = new XSprite(transWordImg);
	transWordSprite.setAnchorPoint(0.5f, 0f);
	transWordSprite.setPos(posX, posY);
	transSprite.addChild(transWordSprite);
	posX = 0f;
	posY = -10f;
	if (Common.viewType == 1) {
	    posX = 0f;
	    posY = -6f;
	}
	XSprite transIconSprite = new XSprite(transIconImg);
	transIconSprite.setAnchorPoint(0.5f, 1f);
	transIconSprite.setPos(posX, posY);
	transSprite.addChild(transIconSprite);

	int fontSize = 20;
	if (Common.viewType == 1) {
	    fontSize = 12;
	}
	// Starts with empty text; the font size is 20, or 12 when viewType is 1.
	smsReturnSprite = new XLabel("", fontSize, 3);
	shopSprite.addChild(smsReturnSprite);

	// 按钮
	shopButtonGroup = new XButtonGroup();
	// returnBtn is built from a rectangle only, 150 px right of and 145 px above the view centre;
	// for example a 480x800 view gives x 390, y 255, size 45x30.
	int btnX = (Common.viewWidth >> 1) + 150;
	int btnY = (Common.viewHeight >> 1) - 145;
	int btnWidth = 45;
	int btnHeight = 30;
	if (Common.viewType == 1) {
	    btnX = (Common.viewWidth >> 1) + 100;
	    btnY = (Common.viewHeight >> 1) - 97;
	    btnWidth = 30;
	    btnHeight = 20;
	}
	returnBtn = new XButton(btnX, btnY, btnWidth, btnHeight);
	returnBtn.setActionListener(this);
	shopButtonGroup.addButton(returnBtn);
	Bitmap[] shopOkImgs = new Bitmap[3];
	shopOkImgs[0] = XTool.createImage("ui/smsBtn0.png");
	shopOkImgs[1] = XTool.createImage("ui/smsBtn1.png");
	// The third image slot reuses the first image, so only two button files are loaded.
	shopOkImgs[2] = shopOkImgs[0];
	Bitmap shopOkImg = XTool.createImage("ui/shopOk.png");
	okBtn = XButton.createImgsButton(shopOkImgs);
	// Subtraction binds tighter than the shift, so this is (viewWidth - width) / 2, which centres
	// the button; for example 480 and 200 give 140.
	btnX = Common.viewWidth - okBtn.getWidth() >> 1;
	btnY = (Common.viewHeight >> 1) + 50;
	if (Common.viewType == 1) {
	    btnY = (Common.viewHeight >> 1) + 34;
	}
	okBtn.setLetterImg(shopOkImg);
	okBtn.setPos(btnX, btnY);
	okBtn.setActionListener(this);
	shopButtonGroup.addButton(okBtn);
    }

    public void loadMedia() {
	crystalSnd = new XSound("media/shuijing.ogg");
	upgradeSnd = new XSound("media/upgrade.ogg");
	bossWarningSnd = new XSound("media/bosswarning.ogg");
	// The bomb sound is picked by plane id parity: ids 0 and 2 load bisha1, ids 1 and 3 load
	// bisha2.
	bombSnd = new XSound("media/bisha" + (UserData.curplaneId % 2 + 1) + ".ogg");
	transSnd = new XSound("media/hudun.ogg");
	loadingCloseSnd = new XSound("media/guanmen.ogg");
	loadingOpenSnd = new XSound("media/kaimen.ogg");
    }

    private void loadGameRes() {
	/*
	 * 关卡中所包含的敌机，敌机包，boss，读关卡素材
	 */
	for (int i = 0; i < stageData.enemyActions.length; i++) {
	    EnemyAction ea = stageData.enemyActions[i];
	    if (ea.type == EnemyAction.TYPE_ENEMY) {
		EnemyData ed = Leidian2Data.enemyDatas[ea.enemyID];
		ResManager.sharedInstance().loadRes(2, "enemy/" + ed.amStr + ".am");
		for (int j = 0; j < ed.imageStrs.length; j++) {
		    ResManager.sharedInstance().loadRes(1, "enemy/" + ed.imageStrs[j] + ".png");
		}
		for (int j = 0; j < ed.whiteImageStrs.length; j++) {
		    ResManager.sharedInstance()
			    .loadRes(1, "enemy/" + ed.whiteImageStrs[j] + ".png");
		}
	    } else if (ea.type == EnemyAction.TYPE_ENEMY_GROUP) {
		// For groups, ea.enemyID selects a row of enemyGroupDatas, and each member's own enemyID
		// then selects its EnemyData.
		EnemyGroupData[] egds = Leidian2Data.enemyGroupDatas[ea.enemyID];
		for (int k = 0; k < egds.length; k++) {
		    EnemyData ed = Leidian2Data.enemyDatas[egds[k].enemyID];
		    ResManager.sharedInstance().loadRes(2, "enemy/" + ed.amStr + ".am");
		    for (int j = 0; j < ed.imageStrs.length; j++) {
			ResManager.sharedInstance().loadRes(1,
				"enemy/" + ed.imageStrs[j] + ".png");
		    }
		    for (int j = 0; j < ed.whiteImageStrs.length; j++) {
			ResManager.sharedInstance().loadRes(1,
				"enemy/" + ed.whiteImageStrs[j] + ".png");
		    }
		}
	    } else if (ea.type == EnemyAction.TYPE_BOSS) {
		// Only the first entry of bossDatas[ea.bossID] has its resources loaded here.
		BossData bd = Leidian2Data.bossDatas[ea.bossID][0];
		ResManager.sharedInstance().loadRes(2, "enemy/" + bd.amStr + ".am");
		for (int j = 0; j < bd.imageStrs.length; j++) {
		    ResManager.sharedInstance().loadRes(1, "enemy/" + bd.imageStrs[j] + ".png");
		}
		for (int j = 0; j < bd.whiteImageStrs.length; j++) {
		    ResManager.sharedInstance()
			    .loadRes(1, "enemy/" + bd.whiteImageStrs[j] + ".png");
		}
	    }
	}

	/*
	 * 子弹素材
	 */
	for (int i = 0; i < Leidian2Data.bulletDatas.length; i++) {
	    ResManager.sharedInstance().loadRes(2, "bullet/" + Leidian2Data.bulletDatas[i].amStr + ".am");
	    for (int j = 0; j < Leidian2Data.bulletDatas[i].imageStrs.length; j++) {
		ResManager.sharedInstance().loadRes(1,
			"bullet/" + Leidian2Data.bulletDatas[i].imageStrs[j] + ".png");
	    }
	}
	/*
	 * 爆炸点素材
	 */
	for (int i = 0; i < Leidian2Data.blastDatas.length; i++) {
	    ResManager.sharedInstance().loadRes(2, "effect/" + Leidian2Data.blastDatas[i].amStr + ".am");
	    for (int j = 0; j < Leidian2Data.blastDatas[i].imageStrs.length; j++) {
		ResManager.sharedInstance().loadRes(1,
			"effect/" + Leidian2Data.blastDatas[i].imageStrs[j] + ".png");
	    }
	}
    }

    XSound bombSnd;
    XSound transSnd;

    XSound crystalSnd;
    XSound upgradeSnd;
    XSound bossWarningSnd;

    XSound loadingCloseSnd, loadingOpenSnd;

    public Plane getPlane() {
	return plane;
    }

    public void addWeaponBullet(WeaponBullet bullet) {
	weaponBulletSet.addElement(bullet);
    }

    /**
     * Only calls die() on laser bullets; they stay in weaponBulletSet.
     */
    public void killLaser() {
	for (int i = 0; i < weaponBulletSet.size(); i++) {
	    WeaponBullet bullet = weaponBulletSet.elementAt(i);
	    if (bullet.isbLaser()) {
		bullet.die();
	    }
	}
    }

    public void addEnemyBullet(EnemyBullet eb) {
	enemyBulletSet.addElement(eb);
    }

    /**
     * With bBlast true, each bullet gets the blasts of group 15 with delays that add up across all
     * entries. For example, entries {num 2, time 3} then {num 1, time 4} give delays 3, 6 and 10.
     * The running time starts from 0 again for each bullet. Every bullet is then killed either
     * way.
     */
    private void clearEnemyBullets(boolean bBlast) {
	for (EnemyBullet eb : enemyBulletSet) {
	    if (bBlast) {
		BlastGroupData[] bgds = Leidian2Data.blastGroupDatas[15];
		float time = 0f;
		for (int k = 0; k < bgds.length; k++) {
		    for (int j = 0; j < bgds[k].num; j++) {
			time += bgds[k].time;
			Blast blast = new Blast(blastDatas[bgds[k].blastID], (byte) 2, eb.posX, eb.posY,
					time);
			addBlast(blast);
		    }
		}
	    }
	    eb.die();
	}
    }

    public void addEnemy(EnemyPlane ep) {
	// Counts every enemy ever added; nothing in this class decrements it.
	enemyCount++;
	enemySet.addElement(ep);
    }

    /**
     * Linear search that returns the first enemy with a matching id, or null when the set is empty
     * or nothing matches.
     */
    public EnemyPlane getEnemy(int id) {
	if (!enemySet.isEmpty()) {
	    for (int i = 0; i < enemySet.size(); i++) {
		EnemyPlane e = enemySet.elementAt(i);
		if (e.getId() == id) {
		    return e;
		}
	    }
	    return null;
	}
	return null;
    }

    public void addBlast(Blast b) {
	blastSet.addElement(b);
    }

    public void addLootItem(LootItem loot) {
	lootItemSet.addElement(loot);
    }

    public void addGuide(Guide guide) {
	guideSet.addElement(guide);
    }

    /**
     * The bShowBomb guard stops a second bomb from restarting a running one. With no bombs left,
     * the only action is gotoShop(1, true) and goumaibuy(1, true), and only when UserData.bBuyMust
     * is set.
     */
    public void showBomb() {
	if (!bShowBomb) {
	    if (bombNum <= 0) {
		if (UserData.bBuyMust) {
		    gotoShop(1, true);
		    goumaibuy(1, true);
		}
	    } else {
		bombNum--;
		UserData.useBombCounts[UserData.curplaneId]++;
		// Achievement 9 pops once each of plane ids 0 to 3 has used at least three bombs.
		if (UserData.useBombCounts[0] >= 3 && UserData.useBombCounts[1] >= 3 && UserData.useBombCounts[2] >= 3
			&& UserData.useBombCounts[3] >= 3) {
		    Utilities.showAchPop(9);
		}
		bShowBomb = true;

		bombCount = 0;
		bombAE.startAnimation(0);

		planePauseShoot();
		plane.setBallisticCount(0);
		bombSnd.play();

		// showBean saves the current state and switches to 6, then the bomb word starts, and
		// finally every enemy bullet bursts into blasts.
		showBean();
		showBombWord();

		clearEnemyBullets(true);
	    }
	}
    }

    /**
     * While the bomb runs, every frame shakes the view and silently kills enemy bullets. On frames
     * 5, 10, 15 and so on, each live enemy takes 200, and the boss takes 400 only if it is alive,
     * damageable and has a current frame.
     */
    public void cycleBomb() {
	if (bShowBomb) {
	    bombCount++;
	    bombAE.cycle();

	    viewOffX += XTool.getNextRnd(-3, 3) * 3;
	    viewOffY += XTool.getNextRnd(-3, 3) * 3;

	    if (bombCount % 5 == 0) {
		for (EnemyPlane ep : enemySet) {
		    if (!ep.isDead()) {
			hurtEnemy(ep, 200);
		    }
		}
		if (boss != null && !boss.isDead() && boss.bDamageable && boss.getCurFrame() != null) {
		    hurtBoss(400);
		}
	    }

	    clearEnemyBullets(false);
	}
    }

    public void drawBomb(Canvas canvas, Paint paint) {
	if (bShowBomb) {
	    // Drawn at the plane's attack point plus the current shake offset.
	    float dx = plane.getAttackX() + viewOffX;
	    float dy = plane.getAttackY() + viewOffY;
	    bombAE.draw(canvas, dx, dy, 1f);
	}
    }

    public void showTrans(boolean bActive) {
	if (!bShowTrans) {
	    if (transNum > 0) {
		transNum--;
		bShowTrans = true;
		transCount = 0;
		transAE.startAnimation(0);
		transX = plane.getBodyX() + viewOffX;
		transY = plane.getBodyY() + viewOffY;
		plane.showShieldAttacked();
		// An active shield saves the state and switches to 7. A passive one keeps the state and
		// sets a 6-frame shake instead; for an active shield transTime keeps its old value.
		bTransActive = bActive;
		if (bTransActive) {
		    beanAlpha = 1f;
		    transPreState = state;
		    // 护盾动画状态
		    state = 7;
		} else {
		    transTime = Math.round(6.060606f);
		}
		// Live enemy bullets go through transCrystal and are then killed; cycleTrans repeats this
		// sweep every fifth frame.
		for (int i = 0; i < enemyBulletSet.size(); i++) {
		    EnemyBullet eb = enemyBulletSet.elementAt(i);
		    if (!eb.isDead()) {
			transCrystal(eb);
			eb.die();
		    }
		}
		transSnd.play();
	    } else {
		if (UserData.bBuyMust) {
		    gotoShop(2, true);
		    goumaibuy(2, true);
		}
	    }
	}
    }

    public void cycleTrans() {
	if (bShowTrans) {
	    transCount++;
	    if (transTime >= 0) {
		transTime--;
		viewOffX += XTool.getNextRnd(-3, 3) * 3;
		viewOffY += XTool.getNextRnd(-3, 3) * 3;
	    }
	    transAE.cycle();
	    if (transCount % 5 == 0) {
		for (int i = 0; i < enemyBulletSet.size(); i++) {
		    EnemyBullet eb = enemyBulletSet.elementAt(i);
		    if (!eb.isDead()) {
			transCrystal(eb);
			eb.die();
		    }
		}
	    }
	}
    }

    public void drawTrans(Canvas canvas, Paint paint) {
	if (bShowTrans) {
	    transAE.draw(canvas, transX, transY, 1f);
	}
    }

    /**
     * Has no guard flag; the state active at the call is stored in beanPreState before the switch
     * to 6.
     */
    public void showBean() {
	beanAlpha = 1f;
	beanAE.startAnimation(0);
	beanPreState = state;
	// 补给动画状态
	state = 6;
    }

    public void drawBean(Canvas canvas, Paint paint) {
	// Unlike the bomb, this draws at plane.posX and posY with no flag check.
	float dx = plane.posX + viewOffX;
	float dy = plane.posY + viewOffY;
	beanAE.draw(canvas, dx, dy);
    }

    public void showBombWord() {
	bShowBombWord = true;
	bombWordAE.startAnimation(0);
	// Placed at the view centre each time it is shown.
	bombWordX = Common.viewWidth >> 1;
	bombWordY = Common.viewHeight >> 1;
    }

    public void cycleBombWord() {
	if (bShowBombWord) {
	    bombWordAE.cycle();
	}
    }

    public void drawBombWord(Canvas canvas, Paint paint) {
	if (bShowBombWord) {
	    bombWordAE.draw(canvas, bombWordX, bombWordY, 1f);
	}
    }

    /**
     * Pauses music, resets the warning step and counter, plays the warning sound and stops the
     * plane shooting.
     */
    public void showBossWarning() {
	XMusic.pause();
	bBossWarning = true;
	bossWarningStep = 0;
	bossWarningCount = 0;
	bossWarningSnd.play(5, 3);
	planePauseShoot();
    }

    /**
     * Only counts frames while the warning flag is set; bossWarningStep is not advanced here.
     */
    public void cycleBossWarning() {
	if (bBossWarning) {
	    bossWarningCount++;
	}
    }

    /**
     * Set by showBossWarning and checked by cycleBossWarning.
     */
    boolean bBossWarning;

}
