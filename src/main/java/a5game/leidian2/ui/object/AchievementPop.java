/*
 * Builds a hidden popup for one achievement. A background sprite is placed at the horizontal
 * centre of the view, and it holds a half-scaled type icon near its left edge and a yellow
 * half-scaled label with the achievement name. play() shows the popup and runs a timed scale
 * sequence on the background sprite. When that sequence finishes, onMotionFinish sets bClosed,
 * which callers poll through isClosed(). Both static bitmaps must be assigned before any instance
 * is built, because the constructor reads their sizes.
 */
package a5game.leidian2.ui.object;

import a5game.common.Common;
import a5game.leidian2_MM.Leidian2Data;
import a5game.motion.XDelayTime;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Bitmap;

public class AchievementPop extends XSprite implements XMotionDelegate{

	public static Bitmap bgImg;
	public static Bitmap[]		achTypeImgs;			
	
	XSprite		achListSprite;
	
	/**
	 * Tag set on the whole play sequence, so onMotionFinish can tell its end apart from any other
	 * motion.
	 */
	public static final int		TAG_FINISH	=	999;
	
	boolean		bClosed;
	
	public AchievementPop(int id) {
		
		int bgWidth		= bgImg.getWidth();
		int bgHeight	= bgImg.getHeight();
		
		achListSprite	= new XSprite(bgImg);
		achListSprite.setPos(Common.viewWidth>>1, bgHeight>>1);
		addChild(achListSprite);
		
		// Offset is in the background's child coordinates. For example, a 400-wide background at
		// imageScale 1 gives -200 + 35 = -165.
		float	x	= -(bgWidth>>1) + Math.round(35*Common.imageScale);
		// id must index achievementDatas, and its type must index achTypeImgs.
		XSprite tSprite	= new XSprite( achTypeImgs[Leidian2Data.achievementDatas[id].type] );
		tSprite.setScale(0.5f);
		tSprite.setPos(x, 0);
		achListSprite.addChild(tSprite);
		
		x	= Math.round(20*Common.imageScale);
		
		// The label is drawn at scale 0.5, so these sizes show as 24 normally and as 16 on
		// VIEW_320480.
		int 	fontSize	= 48;
		if ( Common.viewType == Common.VIEW_320480 ) {
			fontSize	= 32;
		}
		
		XLabel	tLbl	= new XLabel( Leidian2Data.achievementDatas[id].name, fontSize, 3);
		
		tLbl.setScale(0.5f);
		tLbl.setPos(x, 0);
		tLbl.setColor(0xffffff00);
		achListSprite.addChild(tLbl);
		
		setVisible(false);
	}
	
	public void play() {
		setVisible(true);
		float	openDuration	= 0.05f;
		float	closeDuration	= 0.05f;
		float	waitTime		= 1.5f;
		// Steps: in 0.05 s reach scale x 1, y 0.1; in 0.05 s reach full size; hold 1.5 s; flatten
		// back to y 0.1; then shrink to the near-zero start scale. Total time is 1.65 s.
		XFiniteTimeMotion[]	motions	= new XFiniteTimeMotion[5];
		motions[0]				= new XScaleTo( openDuration,	1, 0.1f );
		motions[1]				= new XScaleTo( openDuration,	1, 1 );
		motions[2]				= new XDelayTime( waitTime );
		motions[3]				= new XScaleTo( closeDuration,	1, 0.1f );
		motions[4]				= new XScaleTo( openDuration,	0.001f, 0.002f );
		
		XSequence	tSeq		= new XSequence( motions );
		tSeq.tag	= TAG_FINISH;
		tSeq.setDelegate(this);
		// Starts from the same near-zero scale that motions[4] ends on, so the first step grows
		// out of nothing.
		achListSprite.setScaleX(0.001f);
		achListSprite.setScaleY(0.002f);
		achListSprite.runMotion(tSeq);
	}

	/** 是否已经弹出该面板 */
	public boolean isClosed() {
		return bClosed;
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode object) {
		// bClosed is set only here and is never cleared, so calling play again leaves isClosed()
		// true.
		if ( object == achListSprite ) {
			if ( motion.tag == TAG_FINISH ) {
				bClosed	= true;
			}
		}
	}
}
