/*
 * Runs the player's aircraft in a vertical shooter. The constructor loads per-grade plane and
 * bullet data, animations and sounds, and each frame cycle advances movement, banking, shooting,
 * the hit timers, the wingmen, upgrade effects, ballistic mode and the shield, in that order.
 * Touch drags go through moveToPos and stopMoving, while autoMoving flies the plane in on respawn
 * and clears bReady so drags are ignored until it arrives. weaponGrade indexes the per-grade
 * tables; reaching the top grade starts ballistic mode, which runs show, stay and fade phases and
 * then drops one grade. A hit puts the plane into standby, after which it either dies or respawns
 * through born.
 */
package a5game.leidian2.object;

import a5game.common.Common;
import a5game.common.Rectangle;
import a5game.common.XTool;
import a5game.common.media.XSound;
import a5game.leidian2.data.PlaneData;
import a5game.leidian2.data.WeaponBulletData;
import a5game.leidian2.data.WingmanData;
import a5game.leidian2.gamestate.GS_Game;
import a5game.leidian2.gamestate.UserData;
import a5game.leidian2_MM.Leidian2Data;
import a5game.lucidanimation.AnimationData;
import a5game.lucidanimation.AnimationElement;
import a5game.lucidanimation.AnimationFile;
import a5game.lucidanimation.FrameData;
import a5game.resmanager.ResData;
import a5game.resmanager.ResManager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.FloatMath;

import java.util.Vector;

public class Plane extends MapElement implements AttackAble {

    /**
     * Animation ids inside ballisticAF; cycleBallistic moves through them in the order SHOW, STAY,
     * FADE.
     */
    public static final int BALLISTIC_STAY = 3;
    public static final int BALLISTIC_SHOW = 2;
    public static final int BALLISTIC_FADE = 4;
    /**
     * Animation ids inside the plane's animation file; tileSequence maps bank positions onto them.
     */
    public static final int ANIMATION_MOVE_RIGHT = 6;
    public static final int ANIMATION_MOVE_RIGHT_TWEEN = 5;
    public static final int ANIMATION_MOVE_LEFT = 4;
    public static final int ANIMATION_MOVE_LEFT_TWEEN = 3;
    public static final int ANIMATION_MOVE_UP = 2;
    public static final int ANIMATION_FIRE_FRONT = 1;
    public static final int ANIMATION_FIRE_BACK = 0;
    public static final byte TURN_DIR_MIDDLE = 0;
    public static final byte TURN_DIR_LEFT = 1;
    public static final byte TURN_DIR_RIGHT = 2;
    /**
     * Horizontal step, in pixels per frame, beyond which the plane banks; for example a stepX of
     * -6 turns left, while -5 keeps it level.
     */
    public static final int TURN_CHECK_RANGE = 5;

    /**
     * Serves both as the distance threshold and as the speed factor in cycleMove; with imageScale
     * 1 it is 35.
     */
    float moveSpeed = Math.round(35 * Common.imageScale);
    public static final int[] BULLET_FIRE_DX = {0, -1, -2, -2, -1, 0, 1, 2, 2, 1};

    /**
     * Grades run 0 to 4, and grade 4 (the top one) triggers ballistic mode in upgradeWeapon.
     */
    public static final int WEAPON_BULLET_GRADE_NUM = 5;
    private static final int SHOW_HURT_TIME_MAX = 30;

    /**
     * Set once in initPlaneData from the grade passed to the constructor; grade changes later
     * update weaponGrade but not this field.
     */
    public PlaneData planeData;
    public PlaneData[] planeDatas;
    public AnimationFile animationFile;
    public AnimationFile bodyAF;
    public Bitmap[] bodyImgs;
    public String animationName;
    public String[] imageNames;
    public Bitmap[] images;

    /**
     * Indexed as [grade][attack point]; curWeaponBulletData is the row for the current
     * weaponGrade.
     */
    WeaponBulletData[][] weaponBulletDatas;
    WeaponBulletData[] curWeaponBulletData;
    public AnimationElement upgradeEffectAE;
    public AnimationElement upgradeHintAE;
    /**
     * Ids returned by getLootType; the first four also select the effects in showUpgrade.
     */
    public static final int LOOT_UPGRADE_1 = 0;
    public static final int LOOT_UPGRADE_2 = 1;
    public static final int LOOT_UPGRADE_3 = 2;
    public static final int LOOT_UPGRADE_PRO_1 = 3;
    public static final int LOOT_TRANS_1 = 5;
    public static final int LOOT_CRYSTAL_50 = 13;
    /**
     * Hit immunity counted down by cycleAgainstAttack; while it is set, hurt is ignored and draw
     * makes the plane flicker.
     */
    private boolean bAgainstAttack;
    private int againstAttackTime;
    private boolean bShowUpgrade;
    private boolean bShowShoot;
    private byte upgradeType;
    /**
     * Post-respawn immunity: hurt is ignored and the plane and wingmen are drawn at the reduced
     * alpha for alphaTime frames.
     */
    private boolean bAlpha;
    private int alphaTime;
    private int hp;
    /**
     * False during an autoMoving flight; moveToPos and stopMoving do nothing until cycleMove sets
     * it on arrival.
     */
    private boolean bReady;
    private boolean bPauseShoot;
    public boolean bShowBodyHint;
    private FrameData curFrame;
    private boolean bDead;
    boolean bMoving;
    /**
     * Factor between finger and plane horizontal motion; it also widens the horizontal bounds in
     * setMoveRange.
     */
    private float moveRate;
    float moveLeft;
    float moveRight;
    float moveTop;
    float moveBottom;
    /**
     * Offset between touch and plane captured when a drag starts, so the plane keeps its distance
     * from the finger instead of jumping under it.
     */
    float touchDx;
    float touchDy;
    float moveToX;
    float moveToY;
    /**
     * The middle index 2 shows animation 2. TURN_DIR_LEFT walks the index toward 0 (animations 5,
     * then 6) and TURN_DIR_RIGHT toward 4 (3, then 4). turnDelays gives the frames to wait at each
     * index before stepping back toward the middle.
     */
    int[] tileSequence = {6, 5, 2, 3, 4};
    int[] turnDelays = {6, 3, 0, 3, 6};
    int turnDelayCount;

    byte turnToDir;
    int tileSequenceIndex;
    private AnimationFile shootAF;
    private Bitmap[] shootImgs;
    private float shootDX;
    private float shootDY;
    /**
     * Frames at the start of a respawn during which cycle returns at once, freezing the plane
     * below the screen.
     */
    private int bornTime;
    boolean bShieldOpened;
    /**
     * Static, so one shield animation is loaded once and shared by every Plane.
     */
    private static AnimationElement shieldAe;
    private static final int SHIELD_ANIMATION_NORMAL_INDEX = 0;
    private static final int SHIELD_ATTACKED_AM_INDEX = 1;
    /**
     * After a hit the plane is hidden for standByTime frames; cycleStandby then kills or respawns
     * it.
     */
    private boolean bStandby;
    private int standByCount;
    private int standByTime;
    private boolean bBallistic;
    private AnimationFile ballisticAF;
    private Bitmap[] ballisticImgs;
    private int ballisticTime;
    private int ballisticCount;
    private int ballisticFadeTime;
    private int ballisticAFID;
    private FrameData curBallisticFrame;
    /**
     * Null until initWingman runs; several methods loop over it without a null check.
     */
    Wingman[] wingmans;
    private float alpha;
    int weaponGrade;
    private PlaneAttackPoint[] attackPoints;
    XSound shootSnd;
    XSound balisticSnd;
    XSound autoSnd;

    /**
     * The order matters: planeDatas must exist before initWeapon, and planeData before
     * loadEffectRes reads its shoot fields. stopMoving does nothing here because bReady is still
     * false, so turnToDir is set explicitly afterwards. wpId must be 0 to 4.
     */
    public Plane(int pid, int wpId) {

        initPlaneData(pid, wpId);
        animationName = planeData.amStr + ".am";
        animationFile = new AnimationFile();
        animationFile.load("plane/" + animationName);
        imageNames = new String[planeData.imageStrs.length];
        images = new Bitmap[imageNames.length];
        for (int i = 0; i < images.length; i++) {
            imageNames[i] = planeData.imageStrs[i] + ".png";
            images[i] = XTool.createImage("plane/" + imageNames[i]);
        }
        initWeapon(wpId);

        loadEffectRes();

        // With a rate of 1 the horizontal bounds are the screen edges inset by the plane margin.
        setMoveRate(1.f);


        loadMedia(pid);
        stopMoving();
        turnToDir = TURN_DIR_MIDDLE;
        // Starts level: 5 / 2 = 2, the middle of tileSequence.
        tileSequenceIndex = tileSequence.length / 2;

        bShowBodyHint = true;

        initFightData(planeData.hp);
        bBallistic = false;
        ballisticCount = 0;

        this.alpha = 1;
    }

    private void loadMedia(int pid) {
        shootSnd = new XSound("media/lvl2.ogg");
        // pid % 2 + 1 picks one of two sound files; for example pid 3 gives baozou2.
        balisticSnd = new XSound("media/baozou" + (pid % 2 + 1) + ".ogg");
        autoSnd = new XSound("media/chuchang.ogg");
    }

    /**
     * Each block loads only when its field is still null, so repeated calls fill in just what is
     * missing; the static shield loads once for all planes.
     */
    public void loadEffectRes() {
        if (upgradeEffectAE == null) {
            AnimationFile af = new AnimationFile();
            af.load("effect/levelup.am");
            Bitmap[] imgs = new Bitmap[1];
            imgs[0] = XTool.createImage("effect/levelup.png");
            upgradeEffectAE = new AnimationElement(af, imgs);
            upgradeHintAE = new AnimationElement(af, imgs);
        }
        if (bodyAF == null) {
            bodyAF = new AnimationFile();
            bodyAF.load("effect/hero.am");
            bodyImgs = new Bitmap[1];
            bodyImgs[0] = XTool.createImage("effect/hero.png");
        }
        if (shootAF == null) {
            shootAF = new AnimationFile();
            // Taken from planeData, so the muzzle effect and its offset stay those of the grade
            // passed at construction.
            shootAF.load("effect/" + planeData.shootAmStr + ".am");
            shootImgs = new Bitmap[planeData.shootImageStrs.length];
            int i = 0;
            for (i = 0; i < shootImgs.length; i++) {
                shootImgs[i] = XTool.createImage("effect/" + planeData.shootImageStrs[i] + ".png");
            }
            shootDX = planeData.shootDX;
            shootDY = planeData.shootDY;
        }
        if (shieldAe == null) {
            AnimationFile af = new AnimationFile();
            af.load("effect/shield.am");
            String[] imgStrs = new String[]{
                    "shield",
                    "shield02"
            };
            Bitmap[] imgs = new Bitmap[imgStrs.length];
            for (int i = 0; i < imgStrs.length; i++) {
                imgs[i] = XTool.createImage("effect/" + imgStrs[i] + ".png");
            }
            shieldAe = new AnimationElement(af, imgs);
        }
    }

    public void initPos(float x, float y) {
        this.posX = x;
        this.posY = y;
        initWingmanPos();
    }

    /**
     * The third argument true is passed only here; per-frame following in cycleWingman omits it.
     */
    public void initWingmanPos() {
        if (wingmans != null) {
            for (int i = 0; i < wingmans.length; i++) {
                wingmans[i].moveToPos(posX, posY, true);
            }
        }
    }

    private void initFightData(int hp) {
        this.hp = hp;
    }

    /**
     * Fetches the data for every grade up front; planeData then selects the starting one, and a
     * wpId outside 0 to 4 throws.
     */
    private void initPlaneData(int pid, int wpId) {
        planeDatas = new PlaneData[WEAPON_BULLET_GRADE_NUM];
        for (int i = 0; i < WEAPON_BULLET_GRADE_NUM; i++) {
            planeDatas[i] = Leidian2Data.getPlaneData(pid, i);
        }
        planeData = planeDatas[wpId];
    }

    public void initWeapon(int wpId) {
        // Each grade row has one entry per bullet id of that grade's plane data, so rows can
        // differ in length.
        weaponBulletDatas = new WeaponBulletData[WEAPON_BULLET_GRADE_NUM][];
        for (int i = 0; i < WEAPON_BULLET_GRADE_NUM; i++) {
            weaponBulletDatas[i] = new WeaponBulletData[planeDatas[i].bullIDs.length];
            for (int j = 0; j < weaponBulletDatas[i].length; j++) {
                weaponBulletDatas[i][j] = Leidian2Data.getWeaponBulletData(planeDatas[i].bullIDs[j]);
            }
        }

        // preload the animations (type 2) and images (type 1) of all bullet grades
        for (int i = 0; i < weaponBulletDatas.length; i++) {
            for (int j = 0; j < weaponBulletDatas[i].length; j++) {
                ResManager.sharedInstance().loadRes(
                        ResData.TYPE_ANIMATION,
                        "bullet/" + weaponBulletDatas[i][j].amStr + ".am");
                for (int k = 0; k < weaponBulletDatas[i][j].imageStrs.length; k++) {
                    ResManager.sharedInstance().loadRes(
                            ResData.TYPE_IMAGE,
                            "bullet/" + weaponBulletDatas[i][j].imageStrs[k] + ".png");
                }
            }
        }
        setCurWeapon(wpId);
    }

    /**
     * Builds fresh attack points for the new grade, so any timing held by the old ones is
     * discarded; wingmen reset theirs as well.
     */
    private void setCurWeapon(int wpId) {
        this.weaponGrade = wpId;
        curWeaponBulletData = weaponBulletDatas[wpId];

        attackPoints = new PlaneAttackPoint[curWeaponBulletData.length];
        for (int i = 0; i < attackPoints.length; i++) {
            attackPoints[i] = new PlaneAttackPoint(this, curWeaponBulletData[i]);
        }
        if (wingmans != null) {
            for (int i = 0; i < wingmans.length; i++) {
                wingmans[i].resetAttackPoints();
            }
        }
    }

    public int getWeaponGrade() {
        return weaponGrade;
    }

    /**
     * Below the top grade, adds add, clamps to 4 and returns true; for example grade 2 plus 3
     * gives 4 and starts ballistic mode. At the top grade it returns false and only restarts the
     * ballistic timer, pulling a fading phase back to STAY.
     */
    public boolean upgradeWeapon(int add) {
        boolean ret = false;
        if (weaponGrade >= WEAPON_BULLET_GRADE_NUM - 1) {
            ballisticCount = 0;
            if (ballisticAFID >= BALLISTIC_STAY) {
                ballisticAFID = BALLISTIC_STAY;
            }
        } else {
            this.weaponGrade += add;
            if (weaponGrade >= WEAPON_BULLET_GRADE_NUM - 1) {
                weaponGrade = WEAPON_BULLET_GRADE_NUM - 1;
                bBallistic = true;

                balisticSnd.play();

                ballisticCount = 0;
                ballisticAFID = BALLISTIC_SHOW;
                // Wingmen stop firing and play their fade animation while ballistic mode runs;
                // cycleBallistic restores them.
                for (int i = 0; i < wingmans.length; i++) {
                    wingmans[i].setbPauseShoot(true);
                    wingmans[i].setAnimationID(Wingman.ANIMATION_FADE);
                }
            }
            setCurWeapon(weaponGrade);
            ret = true;
        }
        return ret;
    }

    /**
     * Does nothing at grade 0 and clamps at 0; for example grade 1 with delta 3 gives 0.
     */
    public void reduceWeapon(int delta) {
        if (this.weaponGrade > 0) {
            this.weaponGrade -= delta;
            if (this.weaponGrade <= 0) {
                this.weaponGrade = 0;
            }
            setCurWeapon(weaponGrade);
        }
    }

    /**
     * Collects wingmen for levels 0 to level, one per wingOffs entry, and stops at the first level
     * without data. Ballistic resources and duration come only from the data of exactly `level`,
     * so if the loop stops early they stay unset.
     */
    public void initWingman(int pid, int level) {
        Vector<Wingman> wingmanSet = new Vector<Wingman>();
        for (int i = 0; i <= level; i++) {
            WingmanData curWingmanData = Leidian2Data.getWingmanData(pid, i);
            if (curWingmanData == null) {
                break;
            }
            for (int j = 0; j < curWingmanData.wingOffs.length; j++) {
                Wingman wingman = new Wingman(curWingmanData, this, j);
                wingmanSet.add(wingman);
            }
            if (i == level) {
                // Converts seconds to frames at 33 ms per frame with integer division; for example
                // ballisticLevel 2 gives 5000 / 33 = 151 frames.
                ballisticTime = (3 + UserData.ballisticLevel) * 1000 / 33;
                ballisticAF = (AnimationFile) ResManager.sharedInstance()
                        .loadRes(
                                ResData.TYPE_ANIMATION,
                                "wing/" + curWingmanData.amStr + ".am");
                ballisticImgs = new Bitmap[curWingmanData.imageStrs.length];
                for (int j = 0; j < ballisticImgs.length; j++) {
                    ballisticImgs[j] = (Bitmap) ResManager.sharedInstance()
                            .loadRes(
                                    ResData.TYPE_IMAGE,
                                    "wing/" + curWingmanData.imageStrs[j] + ".png");
                }
                // Length of the fade phase; cycleBallistic ends ballistic mode once the count
                // reaches it.
                ballisticFadeTime = ballisticAF.getAnimationTime(BALLISTIC_FADE);
            }
        }
        wingmans = new Wingman[wingmanSet.size()];
        wingmanSet.toArray(wingmans);
    }

    public boolean hasWingman() {
        return wingmans != null;
    }

    public int getHp() {
        return hp;
    }

    /**
     * Applies no upper cap and always reports success.
     */
    public boolean addHp(int delta) {
        hp += delta;
        return true;
    }

    /**
     * The grade picks an effect animation and, if requested, a hint animation placed 60 scaled
     * pixels above the plane. Grade 4 has no named constant. Any other value starts nothing but
     * still sets bShowUpgrade.
     */
    public void showUpgrade(byte grade, boolean bShowHint) {
        upgradeType = grade;
        switch (grade) {
            case LOOT_UPGRADE_1:
                upgradeEffectAE.startAnimation(0, false);
                if (bShowHint) {
                    upgradeHintAE.startAnimation(4, false);
                    upgradeHintAE.setStaticPos(posX, posY - Math.round(60 * Common.imageScale));
                }
                break;
            case LOOT_UPGRADE_2:
                upgradeEffectAE.startAnimation(1, false);
                if (bShowHint) {
                    upgradeHintAE.startAnimation(4, false);
                    upgradeHintAE.setStaticPos(posX, posY - Math.round(60 * Common.imageScale));
                }
                break;
            case LOOT_UPGRADE_3:
                upgradeEffectAE.startAnimation(3, false);
                if (bShowHint) {
                    upgradeHintAE.startAnimation(7, false);
                    upgradeHintAE.setStaticPos(posX, posY - Math.round(60 * Common.imageScale));
                }
                break;
            case LOOT_UPGRADE_PRO_1:
                upgradeEffectAE.startAnimation(1, false);
                if (bShowHint) {
                    upgradeHintAE.startAnimation(5, false);
                    upgradeHintAE.setStaticPos(posX, posY - Math.round(60 * Common.imageScale));
                }
                break;
            case 4:
                upgradeEffectAE.startAnimation(2, false);
                if (bShowHint) {
                    upgradeHintAE.startAnimation(6, false);
                    upgradeHintAE.setStaticPos(posX, posY - Math.round(60 * Common.imageScale));
                }
                break;
            default:
                break;
        }
        bShowUpgrade = true;
    }

    /**
     * Ignored during either immunity or standby, so a plane loses hp at most once per standby; hp
     * may go negative until cycleStandby clamps it.
     */
    public void hurt(int deltaHp) {
        if (!bAlpha && !bAgainstAttack && !bStandby) {
            hp -= deltaHp;

            setStandby();
        }
    }

    private void setStandby() {
        bStandby = true;
        standByCount = 0;
        standByTime = Math.round(9);
    }

    /**
     * Restores full hp from planeData and clears the revive-purchase flag before respawning.
     */
    public void reborn() {
        UserData.bBuyRevive = false;
        initFightData(planeData.hp);
        born();
    }

    /**
     * Frozen for 30 frames, then placed 100 scaled pixels below the bottom and flown to 100 above
     * it with shooting paused. It stays semi-transparent and immune for 60 frames, and a shield
     * opens when UserData.transNum is positive.
     */
    public void born() {
        bornTime = Math.round(30);
        bDead = false;
        initPos(Common.viewWidth >> 1, Common.viewHeight + Math.round(100 * Common.imageScale));
        autoMoving(Common.viewWidth >> 1, Common.viewHeight - Math.round(100 * Common.imageScale));
        setbPauseShoot(true);
        this.alpha = 0.6f;
        this.bAlpha = true;
        alphaTime = 60;
        for (int i = 0; i < wingmans.length; i++) {
            wingmans[i].setAlpha(alpha);
        }
        if (UserData.transNum > 0) {
            openShield();
        }
    }

    /**
     * A stored value of 0 counts as nothing saved, so the current hp is kept.
     */
    public void initHp() {
        if (UserData.planeHp != 0) {
            this.hp = UserData.planeHp;
        }
    }

    public void updateHp() {
        UserData.planeHp = hp;
    }

    public void die() {
        bDead = true;
    }

    public boolean isDead() {
        return bDead;
    }

    public boolean isAgainstAttack() {
        return bAgainstAttack;
    }

    public void startAgainstAttack(int time) {
        bAgainstAttack = true;
        this.againstAttackTime = time;
    }

    /**
     * The flag clears only once the count drops below 0, so a time of t lasts t + 1 calls.
     */
    public void cycleAgainstAttack() {
        if (bAgainstAttack) {
            againstAttackTime--;
            if (againstAttackTime < 0) {
                bAgainstAttack = false;
            }
        }
    }

    public boolean isAlpha() {
        return bAlpha;
    }

    /**
     * Same countdown as cycleAgainstAttack; at the end it restores full opacity on the plane and
     * its wingmen.
     */
    public void cycleAlpha() {
        if (bAlpha) {
            alphaTime--;
            if (alphaTime < 0) {
                alpha = 1;
                bAlpha = false;
                for (int i = 0; i < wingmans.length; i++) {
                    wingmans[i].setAlpha(alpha);
                }
            }
        }
    }

    public FrameData getCurFrame() {
        return curFrame;
    }

    public void turnTo(byte dir) {
        this.turnToDir = dir;
    }

    /**
     * Drag is relative: the first call of a drag records the touch offset, and later calls move
     * the target by the finger's motion. Horizontal motion is scaled by moveRate; for example rate
     * 1.5, posX 300 and touch 250 give touchDx 50, and moving the finger to 270 gives (220) * 1.5
     * = 330.
     */
    public void moveToPos(float x, float y) {
        if (bReady) {
            if (x != posX || y != posY) {
                if (!bMoving) {
                    bMoving = true;
                    touchDx = x - posX / moveRate;
                    touchDy = y - posY;
                }
                moveToX = (x - touchDx) * moveRate;
                moveToY = y - touchDy;
                // When the target is clamped, the overshoot goes into the offset so the plane
                // responds as soon as the finger turns back; for example moveToX 10 against
                // moveLeft 30 adds -20 to touchDx.
                if (moveToX < moveLeft) {
                    touchDx += moveToX - moveLeft;
                    moveToX = moveLeft;
                } else if (moveToX > moveRight) {
                    touchDx += moveToX - moveRight;
                    moveToX = moveRight;
                }
                if (moveToY < moveTop) {
                    touchDy += moveToY - moveTop;
                    moveToY = moveTop;
                } else if (moveToY > moveBottom) {
                    touchDy += moveToY - moveBottom;
                    moveToY = moveBottom;
                }
            }
        }
    }

    /**
     * Gated on bReady, so a touch release cannot cancel the entry flight started by born.
     */
    public void stopMoving() {
        if (bReady) {
            bMoving = false;
            turnTo(TURN_DIR_MIDDLE);
        }
    }

    public void autoMoving(float mtX, float mtY) {
        bReady = false;
        moveToX = mtX;
        moveToY = mtY;
        bMoving = true;
        turnTo(TURN_DIR_MIDDLE);
        autoSnd.play();
    }

    public void cycleShield() {
        if (bShieldOpened) {
            if (shieldAe != null) {
                shieldAe.cycle();
            }
        }
    }

    /**
     * The shooting sound plays on frames where countTime is a multiple of 20, and only for plane
     * id 0.
     */
    public void cycleShoot() {
        if (!bPauseShoot && attackPoints != null) {
            for (int i = 0; i < attackPoints.length; i++) {
                attackPoints[i].cycle();
            }
            if (UserData.curplaneId == 0 && countTime % 20 == 0) {
                shootSnd.play();
            }
        }
    }

    /**
     * Plays once rather than looping; openShield restarts the looping normal animation.
     */
    public void showShieldAttacked() {
        if (bShieldOpened) {
            shieldAe.startAnimation(SHIELD_ATTACKED_AM_INDEX, false);
        }
    }

    public void openShield() {
        bShieldOpened = true;
        shieldAe.startAnimation(SHIELD_ANIMATION_NORMAL_INDEX);
    }

    public void closeShield() {
        bShieldOpened = false;
    }

    /**
     * Wingmen are retargeted to the plane every frame before they cycle.
     */
    public void cycleWingman() {
        if (wingmans != null) {
            for (int i = 0; i < wingmans.length; i++) {
                wingmans[i].moveToPos(posX, posY);
                wingmans[i].cycle();
            }
        }
    }

    /**
     * The effect stays visible until both the effect and the hint animation have stopped.
     */
    public void cycleUpgrade() {
        if (bShowUpgrade) {
            upgradeEffectAE.cycle();
            upgradeHintAE.cycle();
            if (upgradeEffectAE.isStopped()
                    && upgradeHintAE.isStopped()) {
                bShowUpgrade = false;
            }
        }
    }

    /**
     * The count is not reset between SHOW and STAY, so STAY ends when show time plus stay time
     * reaches ballisticTime. Entering FADE drops a grade and calls killLaser. When FADE ends, the
     * wingmen take back the plane's pause state.
     */
    private void cycleBallistic() {
        if (bBallistic) {
            ballisticCount++;
            if (ballisticAFID == BALLISTIC_SHOW) {
                AnimationData curAnimation = ballisticAF.getAnimation(ballisticAFID);
                if (ballisticCount >= curAnimation.getAnimationTime()) {
                    ballisticAFID = BALLISTIC_STAY;
                }
            }
            if (ballisticAFID == BALLISTIC_STAY) {
                if (ballisticCount >= ballisticTime) {
                    ballisticAFID = BALLISTIC_FADE;
                    ballisticCount = 0;
                    reduceWeapon(1);
                    GS_Game.instance.killLaser();
                }
            }
            if (ballisticAFID == BALLISTIC_FADE) {
                if (ballisticCount >= ballisticFadeTime) {
                    bBallistic = false;
                    ballisticCount = 0;
                    for (int i = 0; i < wingmans.length; i++) {
                        wingmans[i].setbPauseShoot(bPauseShoot);
                        wingmans[i].setAnimationID(Wingman.ANIMATION_STAY);
                    }
                }
            }
        }
    }

    public void cycleShootAE() {
        bShowShoot = isBShowShoot();
    }

    /**
     * True on frames where any attack point has a shoot pause time of 0; draw uses it to show the
     * muzzle effect.
     */
    private boolean isBShowShoot() {
        if (!bPauseShoot && attackPoints != null) {
            for (int i = 0; i < attackPoints.length; i++) {
                if (attackPoints[i].getShootPauseTime() == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each frame covers a rounded share of the remaining distance. Beyond moveSpeed the share is
     * moveSpeed/100; with 35 a delta of 200 gives a step of 70. Within it the share is
     * moveSpeed/120; a delta of 30 gives round(8.75) = 9. The steps shrink until rounding gives 0.
     */
    private void cycleMove() {
        if (bMoving) {
            float deltaX = moveToX - posX;
            float deltaY = moveToY - posY;
            float s = FloatMath.sqrt(deltaX * deltaX + deltaY * deltaY);
            float stepX;
            float stepY;
            if (s <= moveSpeed) {
                stepX = Math.round(moveSpeed * deltaX / 120);
                stepY = Math.round(moveSpeed * deltaY / 120);
                // The first frame within range of an auto flight ends it: shooting resumes and
                // touch control is enabled.
                if (!bReady) {
                    setbPauseShoot(false);
                    bReady = true;
                }
            } else {
                stepX = Math.round(moveSpeed * deltaX / 100);
                stepY = Math.round(moveSpeed * deltaY / 100);
            }
            // During an auto flight the upward step is capped at 30 scaled pixels per frame.
            if (!bReady) {
                if (stepY <= -Math.round(30 * Common.imageScale)) {
                    stepY = -Math.round(30 * Common.imageScale);
                }
            }
            posX += stepX;
            posY += stepY;
            if (stepX < -TURN_CHECK_RANGE) {
                turnTo(TURN_DIR_LEFT);
            } else if (stepX > TURN_CHECK_RANGE) {
                turnTo(TURN_DIR_RIGHT);
            } else {
                turnTo(TURN_DIR_MIDDLE);
            }
        }
    }

    /**
     * A dead plane does nothing; standby runs only its own countdown, and bornTime freezes
     * everything. countTime advances only in active frames and drives the animation time and the
     * sound timing.
     */
    @Override
    public void cycle() {
        if (bDead) {
            return;
        }
        if (bStandby) {
            cycleStandby();
            return;
        }
        if (bornTime > 0) {
            bornTime--;
            return;
        }
        countTime++;
        cycleMove();
        // Leveling out waits turnDelays frames at the current index before each step toward the
        // middle; for example index 0 waits 6 frames to reach 1, then 3 frames to reach 2. Turning
        // steps one index per frame without delay.
        if (turnToDir == TURN_DIR_MIDDLE) {
            if (tileSequenceIndex != tileSequence.length / 2) {
                turnDelayCount++;
                if (turnDelayCount >= turnDelays[tileSequenceIndex]) {
                    if (tileSequenceIndex < tileSequence.length / 2) {
                        tileSequenceIndex++;
                    } else if (tileSequenceIndex > tileSequence.length / 2) {
                        tileSequenceIndex--;
                    }
                    turnDelayCount = 0;
                }
            } else {
                turnDelayCount = 0;
            }
        } else if (turnToDir == TURN_DIR_LEFT) {
            if (tileSequenceIndex > 0) {
                tileSequenceIndex--;
            }
        } else if (turnToDir == TURN_DIR_RIGHT) {
            if (tileSequenceIndex < tileSequence.length - 1) {
                tileSequenceIndex++;
            }
        }
        // The frame is chosen by countTime modulo the animation length. An empty animation leaves
        // curFrame null, which draw and the position getters handle.
        AnimationData curAnimation = animationFile.getAnimation(tileSequence[tileSequenceIndex]);
        if (curAnimation.getAnimationFrameNum() > 0 && curAnimation.getAnimationTime() > 0) {
            curFrame = curAnimation.getAnimationFrameAtTime(countTime % curAnimation.getAnimationTime()).getFrameData();
        } else {
            curFrame = null;
        }
        cycleShoot();
        cycleAgainstAttack();
        cycleAlpha();
        cycleWingman();
        cycleUpgrade();
        cycleShootAE();
        cycleBallistic();
        cycleShield();
    }

    /**
     * When standby ends, hp at or below 0 kills the plane and otherwise it respawns. An active
     * ballistic mode ends at once, with no fade and no grade drop.
     */
    private void cycleStandby() {
        standByCount++;
        if (standByCount >= standByTime) {
            if (hp <= 0) {
                hp = 0;
                die();
            } else {
                born();
            }
            bStandby = false;
            if (bBallistic) {
                bBallistic = false;
                ballisticCount = 0;
                for (int i = 0; i < wingmans.length; i++) {
                    wingmans[i].setbPauseShoot(bPauseShoot);
                    wingmans[i].setAnimationID(Wingman.ANIMATION_STAY);
                }
            }
        }
    }

    /**
     * Nothing is drawn while dead or in standby. Wingmen are drawn first so the plane sits on top.
     * During hit immunity the body shows only when againstAttackTime % 6 < 3, giving 3 frames on
     * and 3 off.
     */
    @Override
    public void draw(Canvas c, Paint p, float offX, float offY) {
        if (!bDead && !bStandby) {
            float drawX = posX + offX;
            float drawY = posY + offY;
            if (wingmans != null) {
                for (int i = 0; i < wingmans.length; i++) {
                    wingmans[i].draw(c, p, offX, offY);
                }
            }
            if (animationFile != null && curFrame != null) {
                if (!bAgainstAttack || againstAttackTime % 6 < 3) {
                    if (bShowShoot) {
                        float bodyX = drawX + shootDX;
                        float bodyY = drawY + shootDY;
                        shootAF.drawAnimationCycle(c, shootImgs, 0, countTime, bodyX, bodyY, 1, 1, 0, false, alpha);
                    }
                    // Layers in order: muzzle effect, animation layer 0, the current frame,
                    // animation layer 1, then the optional body hint and ballistic effect.
                    animationFile.drawAnimationCycle(c, images, 0, countTime, drawX, drawY, 1, 1, 0, false, alpha);
                    curFrame.draw(c, images, drawX, drawY, 1, 1, 0, false, alpha);
                    animationFile.drawAnimationCycle(c, images, 1, countTime, drawX, drawY, 1, 1, 0, false, alpha);
                    if (bShowBodyHint) {
                        Rectangle bodyRect = curFrame.bodyRect;
                        // Centres the hint on the body rectangle; the shift halves the integer
                        // width and height.
                        float bodyX = bodyRect.x + drawX + (bodyRect.width >> 1);
                        float bodyY = bodyRect.y + drawY + (bodyRect.height >> 1);
                        bodyAF.drawAnimationCycle(c, bodyImgs, 0, countTime, bodyX, bodyY, 1, 1, 0, false, alpha);
                    }
                    if (bBallistic) {
                        // Drawn twice, the second time with the flag that drawUpgrade fills from
                        // isMirror set to true; alpha stays 1 regardless of the respawn fade.
                        ballisticAF.drawAnimationCycle(c, ballisticImgs, ballisticAFID, ballisticCount, drawX, drawY, 1, 1, 0, false, 1);
                        ballisticAF.drawAnimationCycle(c, ballisticImgs, ballisticAFID, ballisticCount, drawX, drawY, 1, 1, 0, true, 1);
                    }
                }
            }
            if (bShieldOpened) {
                if (shieldAe != null) {
                    shieldAe.draw(c, drawX, drawY);
                }
            }
            drawUpgrade(c, p, offX, offY);
        }
    }

    /**
     * For LOOT_UPGRADE_2 the effect is drawn on each wingman instead of the plane. The hint is
     * drawn at the static position set in showUpgrade.
     */
    public void drawUpgrade(Canvas c, Paint p, float offX, float offY) {
        if (bShowUpgrade) {
            float drawX = posX + offX;
            float drawY = posY + offY;
            if (upgradeType == LOOT_UPGRADE_2) {
                if (wingmans != null) {
                    for (int i = 0; i < wingmans.length; i++) {
                        upgradeEffectAE.draw(
                                c,
                                wingmans[i].posX + offX,
                                wingmans[i].posY + offY,
                                wingmans[i].isMirror());
                    }
                }
            } else {
                upgradeEffectAE.draw(c, drawX, drawY);
            }
            upgradeHintAE.draw(c);
        }
    }

    /**
     * Centre of the current frame's attack rectangle relative to posX; for example posX 240 with
     * rect x -10 and width 20 gives 240. With no frame it falls back to posX.
     */
    @Override
    public int getAttackX() {
        int attackX;
        if (curFrame != null) {
            Rectangle attackRect = curFrame.attackRect;
            attackX = Math.round(posX + attackRect.x + (attackRect.width >> 1));
        } else {
            attackX = Math.round(posX);
        }
        return attackX;
    }

    @Override
    public int getAttackY() {
        int attackY;
        if (curFrame != null) {
            Rectangle attackRect = curFrame.attackRect;
            attackY = Math.round(posY + attackRect.y + (attackRect.height >> 1));
        } else {
            attackY = Math.round(posY);
        }
        return attackY;
    }

    /**
     * Same centring as getAttackX, using the body rectangle.
     */
    public int getBodyX() {
        int bodyX;
        if (curFrame != null) {
            Rectangle bodyRect = curFrame.bodyRect;
            bodyX = Math.round(posX + bodyRect.x + (bodyRect.width >> 1));
        } else {
            bodyX = Math.round(posX);
        }
        return bodyX;
    }

    public int getBodyY() {
        int bodyY;
        if (curFrame != null) {
            Rectangle bodyRect = curFrame.bodyRect;
            bodyY = Math.round(posY + bodyRect.y + (bodyRect.height >> 1));
        } else {
            bodyY = Math.round(posY);
        }
        return bodyY;
    }

    public void setMoveRate(float moveRate) {
        this.moveRate = moveRate;
        setMoveRange();
    }

    /**
     * Keeps a 30 scaled pixel margin. On VIEW_480800 the bottom stays inside the 800-pixel band
     * centred vertically; viewHeight 854 gives 854 - 27 - 30 = 797. The horizontal bounds widen by
     * (rate - 1) * width / 2 on each side; rate 1.5 and width 480 give -90 to 570.
     */
    private void setMoveRange() {
        int planeEdgeX = Math.round(30 * Common.imageScale);
        int planeEdgeY = Math.round(30 * Common.imageScale);
        moveTop = planeEdgeY;
        if (Common.viewType == Common.VIEW_480800) {
            moveBottom = Common.viewHeight - ((Common.viewHeight - 800) >> 1) - planeEdgeY;
        } else {
            moveBottom = Common.viewHeight - planeEdgeY;
        }
        moveLeft = -(moveRate - 1) * Common.viewWidth / 2 + planeEdgeX;
        moveRight = Common.viewWidth + (moveRate - 1) * Common.viewWidth / 2 - planeEdgeX;
    }

    /**
     * Acts only on a change of state. Wingmen follow unless ballistic mode holds them paused, and
     * unpausing also clears each attack point's own pause.
     */
    public void setbPauseShoot(boolean bPauseShoot) {
        if (this.bPauseShoot != bPauseShoot) {
            this.bPauseShoot = bPauseShoot;
            if (!bBallistic) {
                for (int i = 0; i < wingmans.length; i++) {
                    wingmans[i].setbPauseShoot(bPauseShoot);
                }
            }
            if (!bPauseShoot) {
                if (attackPoints != null) {
                    for (int i = 0; i < attackPoints.length; i++) {
                        attackPoints[i].setShootPause(false);
                    }
                }
            }
        }
    }

    /**
     * Reports false during the fade phase even though ballistic mode is still running.
     */
    public boolean isBallistic() {
        return ballisticAFID != BALLISTIC_FADE ? bBallistic : false;
    }

    public int getBallisticCount() {
        // During the fade phase it returns the full ballisticTime rather than the reset count.
        return ballisticAFID != BALLISTIC_FADE ? ballisticCount : ballisticTime;
    }

    public void setBallisticCount(int ballisticCount) {
        this.ballisticCount = ballisticCount;
    }

    public int getBallisticTime() {
        return ballisticTime;
    }

    public boolean isReady() {
        return bReady;
    }

    public boolean isDestoryBlast() {
        return planeData.destoryBlastType >= 0;
    }

    /**
     * Exactly 1 hp yields four loot ids; otherwise grade 3 offers the second upgrade and any other
     * grade the first, each with the trans loot.
     */
    public int[] getLootType() {
        int[] loots;
        switch (hp) {
            case 1:
                loots = new int[]{LOOT_UPGRADE_PRO_1, LOOT_UPGRADE_3, LOOT_CRYSTAL_50, LOOT_TRANS_1};
                break;
            default:
                if(weaponGrade==3){
                    loots = new int[]{LOOT_UPGRADE_2, LOOT_TRANS_1};
                }else{
                    loots = new int[]{LOOT_UPGRADE_1, LOOT_TRANS_1};
                }
                break;
        }
        return loots;
    }

    public byte getDestroyBlastType() {
        return planeData.destoryBlastType;
    }

    @Override
    public float getAttackRate() {
        float r = 1;
        // planeLevel / 2 is integer division, so levels 0 to 1 give 1.0, 2 to 3 give 1.5, and 4 to
        // 5 give 2.0.
        r = 1 + UserData.planeLevel / 2 * 0.5f;
        return r;
    }

    public boolean isStandby() {
        return bStandby;
    }

    public int getStandByTime() {
        return standByTime;
    }

    public int getStandByCount() {
        return standByCount;
    }
}
