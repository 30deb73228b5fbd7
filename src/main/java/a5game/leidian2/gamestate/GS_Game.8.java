/*
 * Runs one game screen as a state machine keyed on the int `state`. cycle() advances the current
 * mode each tick, draw() paints the layers for that mode, and handleEvent() sends touches to that
 * mode's button group or, during play, steers the plane. In play (state 0), checkGameOver either
 * revives the plane or opens shop 0. Once every enemy action is used and all enemies, pending
 * bosses and dialogs are gone, it switches to state 1 and flies the plane off the top. Pause, shop
 * and guide modes save the state they interrupted so they can return to it. Loading runs in
 * pieces, with cycleLoad feeding loadingStep back into loadLevel each tick until it reaches 200.
 */
package a5game.leidian2.gamestate;

import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.common.SmsSenderDelegate;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.common.media.XMusic;
import a5game.leidian2.data.EnemyAction;
import a5game.leidian2.object.Blast;
import a5game.leidian2.object.Boss;
import a5game.leidian2.object.EnemyBullet;
import a5game.leidian2.object.EnemyPlane;
import a5game.leidian2.object.Guide;
import a5game.leidian2.object.LootItem;
import a5game.leidian2.object.Plane;
import a5game.leidian2.object.WeaponBullet;
import a5game.leidian2_MM.ItemDataSet;
import a5game.leidian2_MM.Utilities;
import a5game.lucidanimation.AnimationDelegate;
import a5game.lucidanimation.AnimationElement;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XBitmapLabel;
import a5game.motion.XColorRect;
import a5game.motion.XDelayTime;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XLabel;
import a5game.motion.XMotionDelegate;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

/**
 * The class is its own delegate for SMS, button, animation and motion callbacks. The dialog
 * motions pass `this` together with tags 99 and 999, so the callback can tell which dialog step
 * ended.
 */
public class GS_Game implements A5GameState, SmsSenderDelegate,
    XActionListener, AnimationDelegate, XMotionDelegate {

  /**
   * Mode codes used by cycle, draw and handleEvent: 0 play, 1 stage cleared, 2 and 8 loading, 3
   * pause, 4 shop, 5 guide overlay, 6 bean animation, 7 trans animation, 9 result count-up.
   */
  int state;
  int loadingState;
  int gameLossState;
  int guideID;
  int stageID;

  int loadingStep;
  int resultState;
  int resultCount;
  int resultTime;
  int gameGold;
  int gameScore;
  int hitEnemy;

  /**
   * stateTime and countTime are incremented once per cycle() call in every state, including pause.
   */
  int stateTime;
  int gameOverTime;
  int pauseTime;
  int pausePreState;
  int shopIndex;
  int shopCount;
  boolean bPauseGame;
  int doIndex;
  int smsSendType;
  int shopPreState;
  int guidePreState;

  int bombButtonX;
  int bombButtonY;
  int transButtonX;
  int transButtonY;
  int bombNum;
  int transNum;
  Bitmap uiBombImg;
  Bitmap uiTransImg;

  XLabel smsReturnSprite;
  XButtonGroup shopButtonGroup;
  XSprite shopSprite;
  XSprite reviveSprite;
  XSprite bombSprite;
  XSprite transSprite;

  XButtonGroup gameButtonGroup;
  XButtonGroup pauseButtonGroup;
  XButtonGroup resultButtonGroup;

  int stageMode;
  /**
   * Read only when a stage is cleared in stageMode 0: if it is still false, achievement popup 4 is
   * shown.
   */
  boolean bEnemyLeave;//敌人是否有逃跑 

  XButtonGroup loadingButtonGroup;
  XSprite loadingSprite;

  XSprite guideSprite;
  XAnimationSprite guideAnim;
  AnimationFile guideAF;
  Bitmap guideImgs[];
  XSprite dialogSprite;
  XLabel dialogLabel;
  XButton dialogBtn;
  XSprite dialogSkipSprite;
  boolean bDialog;

  boolean bSkipBtn;

  AnimationElement beanAE;
  /**
   * beanAlpha is the last argument to the full-view fill in drawGame, drawn over the map but under
   * every object.
   */
  float beanAlpha;
  AnimationElement bombWordAE;
  AnimationElement transAE;
  Bitmap transImg;

  Plane plane;
  Boss boss;
  EnemyAction[] enemyActions;
  /**
   * viewOffX and viewOffY are passed unchanged to every object's draw call, so all world objects
   * share one view offset.
   */
  float viewOffX;
  float viewOffY;

  Vector<XAnimationSprite> uiAnimationSet = new Vector<XAnimationSprite> ();
  Vector<XAnimationSprite> loadingAnimationSet = new Vector<XAnimationSprite> ();
  Vector<WeaponBullet> weaponBulletSet = new Vector<WeaponBullet> ();
  Vector<EnemyPlane> enemySet = new Vector<EnemyPlane> (); // enemy set
  /**
   * A stage counts as cleared only when this set is empty, together with enemySet, a null boss and
   * no open dialog.
   */
  Vector<EnemyAction> bossToAddSet = new Vector<EnemyAction> (); // boss is adding
  Vector<LootItem> lootItemSet = new Vector<LootItem> ();
  Vector<EnemyBullet> enemyBulletSet = new Vector<EnemyBullet> ();
  Vector<Blast> blastSet = new Vector<Blast> ();
  /**
   * enemyActionIndex must reach enemyActions.length before checkGameOver can end the stage.
   */
  int enemyActionIndex = 0;
  int countTime;

  /**
   * For guide ids 0 and 3, the guide fires only when a loot item of sort 1 exists and
   * g.isReadyToo() holds; if lootItemSet is empty or not ready, the guide is not killed. Ids 1 and
   * 2 open a dialog that stays open and enter the guide overlay. All other ids show a 4-unit timed
   * dialog and die at once.
   */
  private void showGuide(Guide g) {
    switch (g.id) {
      case 0:
      case 3:
        for (int i = 0; i < lootItemSet.size(); i++) {
          // setState(1) runs on every loop pass, before the readiness check, so the guide is
          // switched even when it then stops the scan.
          g.setState(1);
          if (!g.isReadyToo()) {
            break;
          }
          LootItem li = lootItemSet.elementAt(i);
          if (li.getItemSort() == 1) {
            // Only the first sort-1 item is pulled toward the plane's current position with
            // acceleration 3; the break stops the others being attracted by this guide.
            li.moveTo(plane.posX, plane.posY);
            li.setMoveA(3.0f);
            li.bAttracted = true;
            li.bAttractable = true;
            showMessage(g.str, 4);
            g.die();
            break;
          }
        }
        break;
      case 1:
      case 2:
        showMessage(g.str, -1);
        gotoGuide(g.id);
        g.die();
        break;
      default:
        showMessage(g.str, 4); //显示图文介绍框
        g.die();
        break;
    }

  }

  /**
   * A t of -1 means the dialog has no timer and hides its skip sprite and button. Any other t
   * appends XDelayTime(t), tagged 99 with this as delegate, so the class is told when the display
   * time ends. Both paths first collapse the sprite to scale 0.001 by 0.2, then run two XScaleTo
   * steps.
   */
  private void showMessage(String str, float t) {
    bDialog = true;
    dialogSprite.setVisible(true);
    dialogLabel.setString(str);
    if (t == -1) {
      dialogSkipSprite.setVisible(false);
      dialogBtn.setVisible(false);
      XFiniteTimeMotion[] ms = {
          new XScaleTo(0.05f, 1, 0.2f),
          new XScaleTo(0.02f, 1, 1),
      };
      XSequence sequen = new XSequence(ms);
      dialogSprite.setScaleX(0.001f);
      dialogSprite.setScaleY(0.2f);
      dialogSprite.runMotion(sequen); //播放序列动画
    }
    else {
      dialogSkipSprite.setVisible(true);
      dialogBtn.setVisible(true);
      XFiniteTimeMotion[] ms = {
          new XScaleTo(0.05f, 1, 0.2f),
          new XScaleTo(0.02f, 1, 1),
          new XDelayTime(t),
      };
      ms[2].tag = 99;
      ms[2].setDelegate(this); //设置延迟动画对象
      XSequence sequen = new XSequence(ms);
      dialogSprite.setScaleX(0.001f);
      dialogSprite.setScaleY(0.2f);
      dialogSprite.runMotion(sequen);
    }

  }

  /**
   * stopAllMotions first cancels an open-animation or pending delay (tag 99), so that delay cannot
   * report after the close begins. The last step is tagged 999 so the delegate learns when the
   * dialog has finished shrinking.
   */
  private void closeMessage() {
    dialogSprite.stopAllMotions();
    XFiniteTimeMotion[] ms = {
        new XScaleTo(0.02f, 1, 0.2f),
        new XScaleTo(0.05f, 0.001f, 0.2f)
    };
    ms[1].tag = 999;
    ms[1].setDelegate(this);
    XSequence sequen = new XSequence(ms);
    dialogSprite.runMotion(sequen);
  }

  /**
   * The state != 5 guard keeps a second call from overwriting guidePreState with 5 and losing the
   * state to return to. The overlay is a translucent rect, a copy of the bomb or trans button at
   * its real position, and a pointer animation. For example, at imageScale 1.5 the pointer sits 57
   * px right of and below the bomb button.
   */
  private void gotoGuide(int i) {
    if (state != 5) {
      guideID = i;
      if (guideSprite == null) {
        guideSprite = new XSprite();
      }
      //UI
      guideSprite.removeAllChild();
      XSprite s;
      switch (guideID) {
        case 1:
          XColorRect r = new XColorRect(0, 0, Common.viewWidth,
                                        Common.viewHeight, 0x0);
          r.setAlpha(0.2f);
          guideSprite.addChild(r);
          s = new XSprite(uiBombImg);
          s.setAnchorPoint(0, 0);
          s.setPos(bombButtonX, bombButtonY);
          guideSprite.addChild(s);

          AnimationElement ae = new AnimationElement(guideAF, guideImgs);
          guideAnim = new XAnimationSprite(ae);
          guideAnim.setPos(s.getPosX() + Math.round(38.0f * Common.imageScale),
                           s.getPosY() + Math.round(38.0f * Common.imageScale));
          ae.startAnimation(0);
          guideSprite.addChild(guideAnim);
          // Opening guide 1 adds one to bombNum; guide 2 below adds one to transNum in the same
          // way.
          bombNum++;
          break;
        case 2:
          XColorRect r2 = new XColorRect(0, 0, Common.viewWidth,
                                         Common.viewHeight, 0x0);
          r2.setAlpha(0.2f);
          guideSprite.addChild(r2);
          s = new XSprite(uiTransImg);
          s.setAnchorPoint(0, 0);
          s.setPos(transButtonX, transButtonY);
          guideSprite.addChild(s);

          AnimationElement ae2 = new AnimationElement(guideAF, guideImgs);
          guideAnim = new XAnimationSprite(ae2);
          guideAnim.setPos(s.getPosX() + Math.round(78.0f * Common.imageScale),
                           s.getPosY() + Math.round(38.0f * Common.imageScale));
          ae2.startAnimation(0);
          guideSprite.addChild(guideAnim);
          transNum++;
          break;
      }
      guidePreState = state;
      state = 5;
    }
  }

  /**
   * The guard keeps pausePreState from being overwritten with 3 when pause is requested while
   * already paused.
   */
  private void gotoPause() {
    if (state != 3) {
      pausePreState = state;
      pauseTime = 0;
      state = 3;
    }

  }

  /**
   * Index 0, 1 and 2 hide reviveSprite, bombSprite or transSprite and select smsSendType 1, 2 or
   * 3. Any other index leaves doIndex and smsSendType unchanged. With pauseGame false, cycle()
   * keeps running the world while the shop is open.
   */
  private void gotoShop(int i, boolean pauseGame) {
    if (state != 4) {
      shopIndex = i;
      bPauseGame = pauseGame;
      switch (shopIndex) {
        case 0:
          reviveSprite.setVisible(false);
          doIndex = 2;
          smsSendType = 1;
          break;
        case 1:
          bombSprite.setVisible(false);
          doIndex = 2;
          smsSendType = 2;
          break;
        case 2:
          transSprite.setVisible(false);
          doIndex = 2;
          smsSendType = 3;
          break;
      }
      shopPreState = state;
      shopCount = 0;
      state = 4;
      // smsReturnSprite is reset to opaque white at y = 30 * imageScale on every shop entry.
      smsReturnSprite.setColor(0xffffffff);
      smsReturnSprite.setPos(0, Math.round(30 * Common.imageScale));

    }
  }

  /**
   * All three shop sprites are hidden whatever shopIndex was, and the interrupted state is
   * restored. shopIndex and smsSendType keep their values.
   */
  private void leaveShop() {
    reviveSprite.setVisible(false);
    bombSprite.setVisible(false);
    transSprite.setVisible(false);
    state = shopPreState;
  }

  private void checkGameOver() {
    if (plane.isDead()) { //飞机死了
      // When UserData.bBuyMust is false, a dead plane is always reborn on the same tick.
      if (!UserData.bBuyMust) {
        plane.reborn(); //重生
      }
      else if (UserData.bBuyRevive) { //是否复活
        plane.reborn();
        Utilities.showAchPop(7);
      }
      else {
        // Without bBuyRevive, shop 0 opens with the world still cycling, and then goumaibuy is
        // called with the same arguments.
        gotoShop(0, false);
        goumaibuy(0, false);
      }
    }
    else if (enemyActionIndex >= enemyActions.length && enemySet.isEmpty()
             && bossToAddSet.isEmpty() && boss == null && !bDialog) {
      // Achievement popups appear only in stageMode 0: stage 0 gives 0, stage 5 gives 2, and stage
      // 11 gives both 3 and 5.
      if (stageMode == 0) {
        if (stageID == 0) {
          Utilities.showAchPop(0);
        }
        else if (stageID == 5) {
          Utilities.showAchPop(2);
        }
        else if (stageID == 11) {
          Utilities.showAchPop(3);
          Utilities.showAchPop(5);
        }
        if (!bEnemyLeave) {
          Utilities.showAchPop(4);
        }
      }
      gameOverTime = 0;
      state = 1;
      // The plane keeps its x and auto-moves to -200 * imageScale, above the top edge. State 1
      // then waits for plane.isReady() before continuing.
      plane.autoMoving(plane.posX, -Math.round(200.0f * Common.imageScale));
      planePauseShoot();
    }
  }

  // @override//////////////////////////////////////////////////////////////////

  // from A5GameState
  @Override
  public void cycle() {
    countTime++;
    stateTime++;
    // Any exception in a tick is printed and swallowed, so the next tick runs again from the same
    // state.
    try {
      switch (state) {
        case 0:
          cycleGame();
          checkGameOver();
          // Buttons cycle after checkGameOver, so they see a state change made on this same tick.
          gameButtonGroup.cycle();
          for (XAnimationSprite item : uiAnimationSet) {
            item.cycle();
          }
          break;
        case 1:
          cycleGame();
          gameOverTime++;
          // The result step needs at least 30 ticks in state 1 and the plane to finish its
          // fly-out.
          if (gameOverTime >= 30 && plane.isReady()) {
            updateUserData();
          }
          break;
        case 2:
          for (XAnimationSprite item : loadingAnimationSet) {
            item.cycle();
          }
          break;
        case 3:
          pauseTime++;
          if (pauseButtonGroup != null) {
            pauseButtonGroup.cycle();
          }
          break;
        case 4:
          // The world advances during the shop only when it was opened with pauseGame false, as
          // after a death.
          if (!bPauseGame) {
            cycleGame();
          }
          shopCount++;
          if (shopButtonGroup != null) {
            shopButtonGroup.cycle();
          }
          break;
        case 5:
          // In the guide overlay the world is frozen; only the pointer, the game buttons and the
          // UI animations move.
          guideAnim.cycle();
          gameButtonGroup.cycle();
          for (XAnimationSprite item : uiAnimationSet) {
            item.cycle();
          }
          break;
        case 6:
          beanAE.cycle();
          cycleBombWord();
          break;
        case 7:
          cycleTrans();
          plane.cycleShield();
          break;
        case 8:
          cycleLoad();
          for (XAnimationSprite item : loadingAnimationSet) {
            item.cycle();
          }
          break;
        case 9:
          cycleResult();
          for (XAnimationSprite item : loadingAnimationSet) {
            item.cycle();
          }
          if (resultButtonGroup != null) {
            resultButtonGroup.cycle();
          }
          break;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * States 2, 3 and 4 count the hit, gold and score labels up in turn, each showing value *
   * resultCount / resultTime in integer math. For example, hitEnemy 50 with resultTime 25 shows 20
   * at resultCount 10 and the full 50 at 25, which also moves the count on to the next state.
   * State 7 moves straight to 8.
   */
  private void cycleResult() {
    resultCount++;
    switch (resultState) {
      case 7:
        setResultState(8);
        break;
      case 2:
        hitEnemyLabel.setNum(Math.round(
            hitEnemy * resultCount / resultTime));
        if (resultCount >= resultTime) {
          setResultState(3);
        }
        break;
      case 3:
        moneyLabel.setNum(Math.round(gameGold * resultCount / resultTime));
        if (resultCount >= resultTime) {
          setResultState(4);
        }
        break;
      case 4:
        scoreLabel.setNum(Math.round(gameScore * resultCount / resultTime));
        if (resultCount >= resultTime) {
          setResultState(5);
        }
        break;
    }
  }

  /**
   * In loading state 2 the loader does one piece of work per tick; in states 6 and 7 only the
   * loading buttons respond.
   */
  private void cycleLoad() {
    if (loadingState == 2) {
      loadingStep = loadLevel(loadingStep); //加载关卡地图

    }
    else if (loadingState == 6
             || loadingState == 7) {
      if (loadingButtonGroup != null) {
        loadingButtonGroup.cycle();
      }
    }
  }

  /**
   * step works as cumulative progress: each branch does one chunk of work and adds its share,
   * giving the next key in the chain 0, 10, 20, 40, 60, 70, 80, 100, 110, 120, 150, 199, 200. A
   * step of -1 only resets to 0 without loading anything. A step that is not in the chain adds
   * nothing and comes back unchanged.
   */
  public int loadLevel(int step) {
    int ret = step;
    if (ret == -1) {
      ret = 0;
    }
    else {
      try {
        int progress = 0;
        if (ret == 0) {
          initMap();
          progress += 10;
        }
        else if (ret == 10) {
          initPlane();
          progress += 10;
        }
        else if (ret == 20) {
          progress += 20;
        }
        else if (ret == 40) {
          ItemDataSet.loadRes();
          progress += 20;
        }
        else if (ret == 60) {
          AnimationFile beanAF = new AnimationFile();
          beanAF.load("effect/bisha-lan.am");
          Bitmap beanImgs[] = {XTool.createImage("effect/bisha-lan.png"),};
          beanAE = new AnimationElement(beanAF, beanImgs);
          beanAE.setDelegate(this);
          progress += 10;
        }
        else if (ret == 70) {
          AnimationFile bombWordAF = new AnimationFile();
          // The word animation file number is curplaneId % 2 + 3, so plane 4 loads number 3 and
          // plane 5 loads number 4. The four images are always named by the plane id.
          bombWordAF.load("effect/bishazi-" + (UserData.curplaneId % 2 + 3) +
                          ".am");
          Bitmap bombWordImgs[] = {
              XTool.createImage("effect/" + UserData.curplaneId + "-0.png"),
              XTool.createImage("effect/" + UserData.curplaneId + "-1.png"),
              XTool.createImage("effect/" + UserData.curplaneId + "-2.png"),
              XTool.createImage("effect/" + UserData.curplaneId + "-3.png"),
          };
          bombWordAE = new AnimationElement(bombWordAF, bombWordImgs);
          bombWordAE.setDelegate(this);
          progress += 10;
        }
        else if (ret == 80) {
          AnimationFile transAF = new AnimationFile();
          transAF.load("effect/trans.am");
          transImg = XTool.createImage("effect/trans.png");
          Bitmap transImgs[] = {
              transImg,
          };
          transAE = new AnimationElement(transAF, transImgs);
          transAE.setDelegate(this);
          progress += 20;
        }
        else if (ret == 100) {
          loadUIRes();
          progress += 10;
        }
        else if (ret == 110) {
          loadPauseRes();
          progress += 10;
        }
        else if (ret == 120) {
          loadShopRes();
          progress += 30;
        }
        else if (ret == 150) {
          progress += 49;
        }
        else if (ret == 199) {
          XMusic.setData("media/beijing1.ogg");
          XMusic.play(true);
          progress += 1;
        }
        else if (ret == 200) { //当前选择关卡加载已完毕，可以刻进行游戏
          // On completion the loading state becomes 3 or 7 depending on bSkipBtn, and 0 is
          // returned so a later load starts again from initMap.
          if (bSkipBtn) {
            setLoadingState(3);
          }
          else {
            setLoadingState(7);
          }
          return 0;
        }
        ret = ret + progress;
      }
      catch (Exception e) {
        e.printStackTrace();
        // A failed chunk resets progress to 0, so the whole chain reloads from the map on the next
        // tick.
        ret = 0;
      }
    }
    return ret;
  }

  // drawer/////////////////////////////////////////////////////////////////////

  private void drawGame(Canvas c, Paint p) {
    drawMap(c, p);
    XTool.fillRect(c, 0, 0, Common.viewWidth, Common.viewHeight, 0, beanAlpha / 1);
    drawBomb(c, p);
    for (int i = 0; i < enemySet.size(); i++) {
      EnemyPlane item = enemySet.elementAt(i);
      item.draw(c, p, viewOffX, viewOffY);
    }
    if (boss != null) {
      boss.draw(c, p, viewOffX, viewOffY);
    }
    for (int i = 0; i < blastSet.size(); i++) {
      Blast item = blastSet.elementAt(i);
      item.draw(c, p, viewOffX, viewOffY);
    }
    for (int i = 0; i < weaponBulletSet.size(); i++) {
      WeaponBullet item = weaponBulletSet.elementAt(i);
      item.draw(c, p, viewOffX, viewOffY);
    }
    if (plane != null) {
      plane.draw(c, p, viewOffX, viewOffY);
    }
    drawTrans(c, p);
    for (int i = 0; i < lootItemSet.size(); i++) {
      LootItem item = lootItemSet.elementAt(i);
      item.draw(c, p, viewOffX, viewOffY);
    }
    for (int i = 0; i < enemyBulletSet.size(); i++) {
      EnemyBullet item = enemyBulletSet.elementAt(i);
      item.draw(c, p, viewOffX, viewOffY);
    }
    drawBombWord(c, p);
    drawBossWarning(c, p);
    drawGameUI(c, p);
  }

  private void drawLoading(Canvas c, Paint p) {
    if (loadingSprite != null) {
      loadingSprite.visit(c, p);
    }
  }

  private void drawPause(Canvas c, Paint p) {
    drawPauseBg(c, p);
    if (pauseButtonGroup != null) {
      pauseButtonGroup.draw(c, p);
    }
  }

  private void drawPauseBg(Canvas c, Paint p) {
    // The view is dimmed first. Each 6x30 bar sits in a 9x33 cell, leaving 3 px gaps. The <=
    // bounds add one extra row and column to cover edge remainders; a 480 px width gives 54
    // columns, the last starting at 477 and clipped.
    Common.fillView(c, 0xb3000000);
    int iconW = 6;
    int iconH = 30;
    // grid of small bars spaced 9 x 33 pixels over the whole view
    for (int j = 0; j <= Common.viewHeight / 33; j++) {
      for (int i = 0; i <= Common.viewWidth / 9; i++) {
        XTool.fillRect(c, i * 9, j * 33,
                       iconW, iconH, 0x331547B6);
      }
    }
  }

  private void drawShop(Canvas c, Paint p) {
    if (shopSprite != null) {
      shopSprite.visit(c, p);
    }
    if (shopButtonGroup != null) {
      shopButtonGroup.draw(c, p);
    }

  }

  private void drawGuide(Canvas c, Paint p) {
    if (guideSprite != null) {
      guideSprite.visit(c, p);
    }
    if (dialogSprite != null) {
      dialogSprite.visit(c, p);
    }
  }

  //from A5GameState
  @Override
  public void draw(Canvas c, Paint p) {
    // The game is drawn under the loading layer only when gameLossState is 0 (state 2),
    // loadingState is 4 (state 8) or resultState is 0 (state 9). States 0, 1 and 7 draw only the
    // game.
    switch (state) {
      case 2:
        if (gameLossState == 0) {
          drawGame(c, p);
        }
        drawLoading(c, p);
        break;
      case 6:
        drawGame(c, p);
        drawBean(c, p);
        break;
      case 3:
        drawGame(c, p);
        drawPause(c, p);
        break;
      case 4:
        drawGame(c, p);
        drawShop(c, p);
        break;
      case 5:
        drawGame(c, p);
        drawGuide(c, p);
        break;
      case 8:
        if (loadingState == 4) {
          drawGame(c, p);
        }
        drawLoading(c, p);
        break;
      case 9:
        if (resultState == 0) {
          drawGame(c, p);
        }
        drawLoading(c, p);
        break;
      default:
        drawGame(c, p);
        break;
    }
  }

  /**
   * These labels are counted up frame by frame by cycleResult.
   */
  XBitmapLabel hitEnemyLabel;
  XBitmapLabel moneyLabel;
  XBitmapLabel scoreLabel;

  /**
   * Touches go only to the current mode's button group. In play, action 2 steers the plane to the
   * touch point, while actions 0 and 1 stop it before the game buttons see the event. Events in
   * states 1, 2, 6 and 7 are ignored, but true is still returned.
   */
  @Override
  public boolean handleEvent(XMotionEvent event) {
    int px = (int) event.getX();
    int py = (int) event.getY();
    if (state == 3) {
      if (pauseButtonGroup != null) {
        pauseButtonGroup.handleEvent(event);
      }
    }
    else if (state == 4) {
      if (shopButtonGroup != null) {
        shopButtonGroup.handleEvent(event);
      }
    }
    else if (state == 5) {
      if (gameButtonGroup != null) {
        gameButtonGroup.handleEvent(event);
      }
    }
    else if (state == 9) {
      if (resultButtonGroup != null) {
        resultButtonGroup.handleEvent(event);
      }
    }
    else if (state == 8) {
      if (loadingState == 6 || loadingState == 7) {
        if (loadingButtonGroup != null) {
          loadingButtonGroup.handleEvent(event);
        }
      }
    }
    else if (state == 0) {
      if (event.getAction() == 2) {
        plane.moveToPos(px, py);
      }
      else if (event.getAction() == 1) {
        plane.stopMoving();
      }
      else if (event.getAction() == 0) {
        plane.stopMoving();
      }
      gameButtonGroup.handleEvent(event);
    }
    return true;
  }
}
