/*
 * Plays the intro before the cover screen. Three horizontal bands, each a compose animation sprite
 * with a cut-in banner, slide in from alternating sides at 0, 1 and 2 seconds. Each finished slide
 * starts its banner's move and, after a short delay, unpauses the band's frame animation. When the
 * top band's animation ends, a white layer fades in over 0.3 s, the state switches to the robot
 * scene, the white fades out over 1 s, and a GS_Cover replaces this state. Callbacks from the
 * motion and animation systems drive each step.
 */
package a5game.leidian2.gamestate;

import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.leidian2.ui.object.CutInSkillName;
import a5game.leidian2.ui.object.XLayerColorAlpha;
import a5game.lucidanimation.AnimationDelegate;
import a5game.lucidanimation.AnimationElement;
import a5game.motion.XAnimationSprite;
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;

public class GS_LogoAnim
  implements A5GameState, XActionListener, AnimationDelegate, XMotionDelegate
{
  /**
   * Candidate values for state; this class only ever assigns 1 (band scene) and 2 (robot scene).
   */
  public static final int ST1 = 1;
  public static final int ST2 = 2;
  public static final int ST3 = 3;
  public static final int ST4 = 4;
  public static final int ST5 = 5;
  public static final int ST6 = 6;
  public static final int ST7 = 7;
  /**
   * Bands 1 to 3 run from top to bottom. Each Motions1 array holds delay, slide, delay, so
   * onMotionFinish can spot the slide at index 1 and the trailing delay at index 2 by identity.
   */
  private XAnimationSprite composeASpr1;
  private XFiniteTimeMotion[] composeASpr1Motions1;
  private XSequence composeASpr1Sequence1;
  private XAnimationSprite composeASpr2;
  private XFiniteTimeMotion[] composeASpr2Motions1;
  private XSequence composeASpr2Sequence1;
  private XAnimationSprite composeASpr3;
  private XFiniteTimeMotion[] composeASpr3Motions1;
  private XSequence composeASpr3Sequence1;
  private Bitmap composeImg;
  private int countAnim;
  /**
   * One cut-in banner per band, each moved by its own sequence on the same delay as its band.
   */
  private CutInSkillName cutinASpr1;
  private XFiniteTimeMotion[] cutinASpr1Motions1;
  private XSequence cutinASpr1Sequence1;
  private CutInSkillName cutinASpr2;
  private XFiniteTimeMotion[] cutinASpr2Motions1;
  private XSequence cutinASpr2Sequence1;
  private CutInSkillName cutinASpr3;
  private XFiniteTimeMotion[] cutinASpr3Motions1;
  private XSequence cutinASpr3Sequence1;
  private boolean bEixt = false;
  private int nCount = 0;
  private XSprite layerSprite1;
  private XSprite layerSprite2;
  private XSprite layerSprite3;
  private XSprite layerSprite4;
  private Bitmap robotImg;
  private XSprite robotSpr;
  private long start;
  private XSprite stateSprite1;
  private XSprite stateSprite2;
  private XSprite stateSprite3;
  /**
   * Full-screen white overlay whose alpha sequence drives the scene change; it sits in
   * layerSprite4 so draw can paint it over either scene.
   */
  private XLayerColorAlpha whileChangeSpr;
  private XFiniteTimeMotion[] whileChangeSprMotions1;
  private XSequence whileChangeSprSequence1;
  /**
   * Picks the scene in draw: 1 shows the bands over black, 2 shows the robot image.
   */
  int state;

  public GS_LogoAnim()
  {
    XTool.keepGameViewOnly();
    this.state = 1;
  }

  public void setMotionShow()
  {
    // Start delay for the bottom band; the middle and top bands wait 1 s and 2 s.
    float wordDelay = 0.0F;

    this.composeASpr3Motions1 = new XFiniteTimeMotion[3];
    this.composeASpr3Motions1[0] = new XDelayTime(wordDelay);
    // Slides band 3 in 0.2 s to the rest spot init gave it, e.g. from x -560 to 240 at y 628.
    this.composeASpr3Motions1[1] = new XMoveTo(0.2F, 240.0F, 628.0F);
    // Trailing delay whose end unpauses the band's frame animation in onMotionFinish.
    this.composeASpr3Motions1[2] = new XDelayTime(0.2F);
    this.composeASpr3Sequence1 = new XSequence(this.composeASpr3Motions1);

    this.composeASpr2Motions1 = new XFiniteTimeMotion[3];
    this.composeASpr2Motions1[0] = new XDelayTime(1.0F);
    this.composeASpr2Motions1[1] = new XMoveTo(0.2F, 160.0F, 421.0F);
    this.composeASpr2Motions1[2] = new XDelayTime(0.2F);
    this.composeASpr2Sequence1 = new XSequence(this.composeASpr2Motions1);

    this.composeASpr1Motions1 = new XFiniteTimeMotion[3];
    this.composeASpr1Motions1[0] = new XDelayTime(2.0F);
    this.composeASpr1Motions1[1] = new XMoveTo(0.2F, 240.0F, 183.0F);
    // Band 1 waits 0.5 s instead of 0.2 s before its animation starts.
    this.composeASpr1Motions1[2] = new XDelayTime(0.5F);
    this.composeASpr1Sequence1 = new XSequence(this.composeASpr1Motions1);

    this.cutinASpr3Motions1 = new XFiniteTimeMotion[2];
    this.cutinASpr3Motions1[0] = new XDelayTime(wordDelay);
    // Cut-in sequences have no trailing step and get no delegate, so nothing reacts when they end.
    this.cutinASpr3Motions1[1] = new XMoveTo(0.2F, 0.0F, 0.0F);
    this.cutinASpr3Sequence1 = new XSequence(this.cutinASpr3Motions1);

    this.cutinASpr2Motions1 = new XFiniteTimeMotion[2];
    this.cutinASpr2Motions1[0] = new XDelayTime(1.0F);
    this.cutinASpr2Motions1[1] = new XMoveTo(0.2F, 0.0F, 0.0F);
    this.cutinASpr2Sequence1 = new XSequence(this.cutinASpr2Motions1);

    this.cutinASpr1Motions1 = new XFiniteTimeMotion[2];
    this.cutinASpr1Motions1[0] = new XDelayTime(2.0F);
    this.cutinASpr1Motions1[1] = new XMoveTo(0.2F, 0.0F, 0.0F);
    this.cutinASpr1Sequence1 = new XSequence(this.cutinASpr1Motions1);
  }

  public void runMotionShow()
  {
    // Off-screen starts that override init's positions: bands 1 and 3 come from the left (x -560),
    // band 2 from the right (x 960), and y is unchanged, so each slide is purely horizontal.
    this.composeASpr1.setPos(-560.0F, 183.0F);
    this.composeASpr2.setPos(960.0F, 421.0F);
    this.composeASpr3.setPos(-560.0F, 628.0F);

    // Cut-ins likewise start 800 px off the left or right edge, on the same alternating sides as
    // their bands.
    this.cutinASpr1.setPos(-800.0F, 0.0F);
    this.cutinASpr2.setPos(800.0F, 0.0F);
    this.cutinASpr3.setPos(-800.0F, 0.0F);
    this.composeASpr1.runMotion(this.composeASpr1Sequence1);
    this.composeASpr2.runMotion(this.composeASpr2Sequence1);
    this.composeASpr3.runMotion(this.composeASpr3Sequence1);

    // Delegates go only on slides and trailing delays, so the leading delays end silently;
    // onMotionFinish clears each delegate after it fires, so each hook runs at most once.
    this.composeASpr3Motions1[1].setDelegate(this);
    this.composeASpr2Motions1[1].setDelegate(this);
    this.composeASpr1Motions1[1].setDelegate(this);
    this.composeASpr3Motions1[2].setDelegate(this);
    this.composeASpr2Motions1[2].setDelegate(this);
    this.composeASpr1Motions1[2].setDelegate(this);

    this.cutinASpr1.runMotion(this.cutinASpr1Sequence1);
    this.cutinASpr2.runMotion(this.cutinASpr2Sequence1);
    this.cutinASpr3.runMotion(this.cutinASpr3Sequence1);
  }

  public void onMotionFinish(XMotion motion, XMotionNode node)
  {
    // Motions are matched by identity, so one callback serves every sequence; the white sequence
    // exists once init has called setMotionChange.
    if (this.whileChangeSprMotions1 != null)
    {
      // Fade-in reached full white: switch to the robot scene while the screen is covered, and
      // detach so this cannot fire again.
      if (this.whileChangeSprMotions1[1] == motion)
      {
        this.whileChangeSprMotions1[1].setDelegate(null);
        this.state = 2;
      }

      // Fade-out done: this state is replaced by the cover screen.
      if (this.whileChangeSprMotions1[2] == motion)
        Common.getGame().setGameState(new GS_Cover());
    }

    // A band finished sliding in, so its cut-in starts its own move.
    if ((this.composeASpr3Motions1 != null) && (this.composeASpr3Motions1[1] == motion))
    {
      this.cutinASpr3.runMove();
      this.composeASpr3Motions1[1].setDelegate(null);
    }

    if ((this.composeASpr2Motions1 != null) && (this.composeASpr2Motions1[1] == motion))
    {
      this.cutinASpr2.runMove();
      this.composeASpr2Motions1[1].setDelegate(null);
    }

    if ((this.composeASpr1Motions1 != null) && (this.composeASpr1Motions1[1] == motion))
    {
      this.cutinASpr1.runMove();
      this.composeASpr1Motions1[1].setDelegate(null);
    }

    // A band's trailing delay ended, so its frame animation, paused since init, may play.
    if ((this.composeASpr3Motions1 != null) && (this.composeASpr3Motions1[2] == motion))
    {
      this.composeASpr3.getAnimationElement().pause = false;
      this.composeASpr3Motions1[2].setDelegate(null);
    }

    if ((this.composeASpr2Motions1 != null) && (this.composeASpr2Motions1[2] == motion))
    {
      this.composeASpr2.getAnimationElement().pause = false;
      this.composeASpr2Motions1[2].setDelegate(null);
    }

    if ((this.composeASpr1Motions1 != null) && (this.composeASpr1Motions1[2] == motion))
    {
      this.composeASpr1.getAnimationElement().pause = false;
      this.composeASpr1Motions1[2].setDelegate(null);
    }
  }

  public void actionPerformed(XActionEvent e)
  {
  }

  public boolean handleEvent(XMotionEvent event)
  {
    return false;
  }

  public void setMotionChange(float wordDelay)
  {
    // Hidden and transparent until runMotionChange; init passes 0, so the fade-in starts as soon
    // as the sequence runs.
    this.whileChangeSpr.setVisible(false);
    this.whileChangeSpr.setAlpha(0.0F);

    this.whileChangeSprMotions1 = new XFiniteTimeMotion[3];
    this.whileChangeSprMotions1[0] = new XDelayTime(wordDelay);
    // 0.3 s up to full white, then 1 s back to clear; both steps carry delegates because
    // onMotionFinish hangs the scene switch and the exit on them.
    this.whileChangeSprMotions1[1] = new XFadeTo(0.3F, 1.0F);
    this.whileChangeSprMotions1[2] = new XFadeTo(1.0F, 0.0F);
    this.whileChangeSprMotions1[1].setDelegate(this);
    this.whileChangeSprMotions1[2].setDelegate(this);

    this.whileChangeSprSequence1 = new XSequence(this.whileChangeSprMotions1);
  }

  public void runMotionChange()
  {
    // Alpha is reset to 0 so the fade-in always starts from clear.
    this.whileChangeSpr.setVisible(true);
    this.whileChangeSpr.setAlpha(0.0F);
    this.whileChangeSpr.runMotion(this.whileChangeSprSequence1);
  }

  public void init()
  {
    // All three band sprites share one bitmap and one .am file; they differ only in clip rectangle
    // and animation index.
    this.robotImg = XTool.createImage("ui/robot480_Compose.jpg");

    this.composeImg = XTool.createImage("ui/compose_logoanim.png");
    this.composeASpr1 = new XAnimationSprite("ui/compose_logoanim.am", new Bitmap[] { this.composeImg });
    this.composeASpr1.getAnimationElement().setDelegate(this);
    // The clip rects split the 480-wide canvas into bands at y 21-251, 278-520 and 550-797.
    this.composeASpr1.setClipRect(new Rect(0, 21, 480, 251));

    this.composeASpr2 = new XAnimationSprite("ui/compose_logoanim.am", new Bitmap[] { this.composeImg });
    this.composeASpr2.getAnimationElement().setDelegate(this);
    this.composeASpr2.setClipRect(new Rect(0, 278, 480, 520));

    this.composeASpr3 = new XAnimationSprite("ui/compose_logoanim.am", new Bitmap[] { this.composeImg });
    this.composeASpr3.getAnimationElement().setDelegate(this);
    this.composeASpr3.setClipRect(new Rect(0, 550, 480, 797));

    this.cutinASpr1 = new CutInSkillName();
    this.cutinASpr2 = new CutInSkillName();
    this.cutinASpr3 = new CutInSkillName();

    this.layerSprite1 = new XSprite();
    this.layerSprite2 = new XSprite();
    this.layerSprite3 = new XSprite();
    this.layerSprite4 = new XSprite();

    this.robotSpr = new XSprite(this.robotImg);
    this.layerSprite3.addChild(this.robotSpr);
    this.robotSpr.setPos(240.0F, 400.0F);

    // These rest positions equal the slide targets in setMotionShow; runMotionShow moves the
    // sprites off-screen before the slides start.
    this.composeASpr1.setPos(240.0F, 183.0F);
    this.layerSprite2.addChild(this.composeASpr1);

    this.composeASpr2.setPos(160.0F, 421.0F);
    this.layerSprite2.addChild(this.composeASpr2);

    this.composeASpr3.setPos(240.0F, 628.0F);
    this.layerSprite2.addChild(this.composeASpr3);

    this.layerSprite1.addChild(this.cutinASpr1);
    this.layerSprite1.addChild(this.cutinASpr2);
    this.layerSprite1.addChild(this.cutinASpr3);

    // Scene 1 holds the cut-ins, the bands and the white layer, and scene 2 holds only the robot.
    // stateSprite3 holds the white layer again so draw can paint it over the robot scene.
    this.stateSprite1 = new XSprite();
    this.stateSprite1.addChild(this.layerSprite1);
    this.stateSprite1.addChild(this.layerSprite2);
    this.stateSprite1.addChild(this.layerSprite4);

    this.stateSprite2 = new XSprite();
    this.stateSprite2.addChild(this.layerSprite3);

    this.stateSprite3 = new XSprite();
    this.stateSprite3.addChild(this.layerSprite4);

    // Each cut-in starts at x 240 at its band's y (133, 399, 672); the first argument differs for
    // each band.
    this.cutinASpr1.play(0, 240, 133);
    this.cutinASpr2.play(2, 240, 399);
    this.cutinASpr3.play(1, 240, 672);

    // Each band starts its own animation index (0, 1, 2) but stays paused until its trailing delay
    // ends; onAnimationFinish checks these same indices.
    this.composeASpr1.getAnimationElement().startAnimation(0);
    this.composeASpr1.getAnimationElement().pause = true;
    this.composeASpr2.getAnimationElement().startAnimation(1);
    this.composeASpr2.getAnimationElement().pause = true;
    this.composeASpr3.getAnimationElement().startAnimation(2);
    this.composeASpr3.getAnimationElement().pause = true;

    this.whileChangeSpr = new XLayerColorAlpha(Color.WHITE);
    this.layerSprite4.addChild(this.whileChangeSpr);

    // Order matters: whileChangeSpr must exist before setMotionChange, and the show sequences must
    // be built before runMotionShow starts them.
    setMotionChange(0.0F);
    setMotionShow();
    runMotionShow();
  }

  public void cycle()
  {
    // Steps the three cut-ins and three compose sprites once per game tick; the robot and
    // white-layer sprites are not stepped here.
    this.cutinASpr1.cycle();
    this.cutinASpr2.cycle();
    this.cutinASpr3.cycle();
    this.composeASpr1.cycle();
    this.composeASpr2.cycle();
    this.composeASpr3.cycle();
  }

  public void draw(Canvas c, Paint paint)
  {
    if (this.state == 1)
    {
      // Scene 1 first fills a fixed 480x800 area with black, the same coordinate space used for
      // the positions and clip rects.
      paint.setColor(Color.BLACK);
      c.drawRect(new Rect(0, 0, 480, 800), paint);
      if (this.stateSprite1 != null)
        this.stateSprite1.visit(c, paint);
    }

    if ((this.state == 2) && 
      (this.stateSprite2 != null)) {
      this.stateSprite2.visit(c, paint);
    }

    // Runs in both state 1 and state 2, so the white overlay is drawn last over either scene.
    if (((this.state != 1) && (this.state != 2)) || 
      (this.stateSprite3 == null)) return;
    this.stateSprite3.visit(c, paint);
  }

  public boolean handleKeyDown(int keyCode, KeyEvent event)
  {
    return false;
  }

  public void cleanup()
  {
    // The null checks skip any layer that init never created.
    if (this.layerSprite1 != null)
      this.layerSprite1.cleanup();
    if (this.layerSprite2 != null)
      this.layerSprite2.cleanup();
    if (this.layerSprite3 != null)
      this.layerSprite3.cleanup();
  }

  public void onAnimationFinish(AnimationElement anim)
  {
    // The index check ignores finishes of other animation indices. When band 1, the last to start,
    // ends its animation, it is paused and the white fade begins, which leads to the scene change.
    if ((anim == this.composeASpr1.getAnimationElement()) && 
      (this.composeASpr1.getAnimationElement().getCurAnimationIndex() == 0))
    {
      this.composeASpr1.getAnimationElement().pause = true;

      runMotionChange();
    }

    // Bands 2 and 3 are only paused when their animations end; they do not start the fade.
    if ((anim == this.composeASpr2.getAnimationElement()) && 
      (this.composeASpr2.getAnimationElement().getCurAnimationIndex() == 1))
    {
      this.composeASpr2.getAnimationElement().pause = true;
    }

    if ((anim == this.composeASpr3.getAnimationElement()) && 
      (this.composeASpr3.getAnimationElement().getCurAnimationIndex() == 2))
      this.composeASpr3.getAnimationElement().pause = true;
  }
}
