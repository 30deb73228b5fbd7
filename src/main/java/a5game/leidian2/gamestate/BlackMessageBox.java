package a5game.leidian2.gamestate;

import a5game.common.Common;
import a5game.common.MessageBox;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Full-screen colour fade that ends an intro cut-scene: the colour rises by `in` alpha a frame up
 * to `out`, then state 1 starts GS_StartCG2, 2 GS_StartCG3 and 3 the mech scene.
 */
public class BlackMessageBox extends MessageBox {

	private static int state;

	private int r, g, b;
	private int in = 5;
	private int out = 255;
	private int alpha;
	private boolean bClosed;

	public static void setState(int s, int As) {
		state = s;
	}

	public void setR(int r) {
		this.r = r;
	}

	public void setG(int g) {
		this.g = g;
	}

	public void setB(int b) {
		this.b = b;
	}

	public void setIn(int in) {
		this.in = in;
	}

	public void setOut(int out) {
		this.out = out;
	}

	@Override
	public void cycle() {
		if (bClosed) return;
		alpha = Math.min(alpha + in, out);
		if (alpha < out) return;
		switch (state) {
		case 1:
			Common.getGame().setGameState(new GS_StartCG2());
			break;
		case 2:
			Common.getGame().setGameState(new GS_StartCG3());
			break;
		case 3:
			GS_Robot.setState(1, 5);
			Common.getGame().setGameState(new GS_Robot());
			break;
		}
		bClosed = true;
	}

	@Override
	public void draw(Canvas c, Paint p) {
		c.drawARGB(alpha, r, g, b);
	}

	@Override
	public boolean isClosed() {
		return bClosed;
	}
}
