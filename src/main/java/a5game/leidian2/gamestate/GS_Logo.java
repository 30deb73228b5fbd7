/*
 * Splash state that draws a centred logo on white. On its 33rd cycle it drops the image, runs
 * every static data loader and the saved user-data loads, then configures and installs the cover
 * state. Touches are consumed and keys are passed on.
 */
package a5game.leidian2.gamestate;

import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.leidian2_MM.ItemDataSet;
import a5game.leidian2_MM.Leidian2Data;
import a5game.leidian2_MM.Utilities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.view.KeyEvent;

public class GS_Logo
  implements A5GameState
{
  int countTime;
  Bitmap logoImg;

  public void init()
  {
    this.logoImg = XTool.createImage("logo.png");
  }

  private void initGameData()
  {
    Utilities.init();
    ItemDataSet.loadData();
    Leidian2Data.init();
    UserData.LoadGameData();
    UserData.LoadSmsData();
    // Makes the hardware volume keys adjust the music stream.
    XTool.getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
  }

  public void cycle()
  {
    this.countTime += 1;
    // Equality rather than >= makes the load fire once; countTime keeps rising afterwards but
    // never equals 33 again.
    if (this.countTime == 33)
    {
      this.logoImg = null;
      initGameData();
      // The cover's static state is set before the new GS_Cover is installed.
      GS_Cover.setState(1, 1);
      Common.getGame().setGameState(new GS_Cover());
    }
  }

  public void draw(Canvas c, Paint paint)
  {
    Common.fillView(c, Color.WHITE);
    // After the load tick the image is null, so only white is drawn; the >> 1 applies after the
    // subtraction, so x is (viewWidth - imageWidth) / 2, e.g. (480 - 200) / 2 = 140.
    if (this.logoImg != null)
      XTool.drawImage(c, this.logoImg, Common.viewWidth - this.logoImg.getWidth() >> 1, Common.viewHeight - this.logoImg.getHeight() >> 1);
  }

  public boolean handleEvent(XMotionEvent event)
  {
    return true;
  }

  public boolean handleKeyDown(int keyCode, KeyEvent event)
  {
    return false;
  }

  public void cleanup()
  {
  }
}
