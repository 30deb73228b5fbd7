/*
 * Drives the scroll offset of an XScrollNode along one axis from touch input: the finger drags it,
 * a release flings it, and it springs back from the rim bounds. handleEvent records touch and node
 * positions with timestamps, then sets state, nodeDesPos, duration and frameDeltaPos. cycle runs
 * once per Common.INTERVAL_UPDATE tick and applies that plan: a fixed step per tick in ST_MOVING,
 * or a decaying speed in ST_INERTIA. An ACTION_DOWN must come before MOVE and UP events, because
 * those read the start and history values that DOWN seeds.
 */
package a5game.common;

public class XScrollHandler {
	public static final int DIR_VERTICAL = 0;
	public static final int DIR_HORIZONTAL = 1;
	private static final int ST_STOP = 0;
	private static final int ST_MOVING = 1;
	private static final int ST_INERTIA = 2;
	static final float DEFAULT_MAX_SPEED = 1500f;
	static final float DEFAULT_CUSHION_RAGE = 50f;
	private int direction = DIR_VERTICAL;// 0:纵向 1:横向
	/**
	 * Deceleration in px per second per second, where speed is in px/s; with 1000 a fling at 1500
	 * px/s lasts 1.5 s.
	 */
	float a = 1000f;// 加速度 一秒里每增加1ms速度的px数
	float aOfBack = 10000f;// 回弹加速度 一秒里每增加1ms速度的px数
	/**
	 * Speed lost per tick, a * INTERVAL_UPDATE / 1000; it is computed once from the initial a, so
	 * changing a later leaves it as it was.
	 */
	float aPerFrame = a / (1000f / Common.INTERVAL_UPDATE);// 每帧带来的速度增量

	/**
	 * Exclusive touch rectangle; the infinite defaults accept every point.
	 */
	float touchLeft = -Float.MAX_VALUE;
	float touchRight = Float.MAX_VALUE;
	float touchTop = -Float.MAX_VALUE;
	float touchBottom = Float.MAX_VALUE;
	/**
	 * Two levels of history (previous and the one before it) let ACTION_UP skip a final MOVE that
	 * did not change position.
	 */
	float touchPPrePosX;// 前一次的 前一个事件的 触控点位置.
	float touchPPrePosY;// y
	float touchPrePosX;// 前一次的触控点位置.
	float touchPrePosY;// y
	float touchStartPosX;// 刚按下时的触控点位置.
	float touchStartPosY;// y
	float nodePPrePosX;// 与触点同时的 前一次的 前一个事件的 node位置.
	float nodePPrePosY;// y
	float nodePrePosX;// 与触点同时的 前一次的 node位置.
	float nodePrePosY;// y
	float nodeStartPosX;// 刚按下时的node的位置.
	float nodeStartPosY;// y

	long ppreTime;// 更新前一次前一个事件的时间.
	long preTime;// 更新前一次时间.
	long startTime;// 按下的开始时间.

	/**
	 * One of the ST_ constants; the default 0 is ST_STOP.
	 */
	int state;
	int preEventAction;
	float nodeDesPos;

	/**
	 * elapsed and duration are in ms, and elapsed advances in INTERVAL_UPDATE steps; a duration of
	 * -1 on release means no bounce was scheduled.
	 */
	int elapsed;
	float duration;
	/**
	 * The history sample chosen on ACTION_UP that the fling speed and target are measured from.
	 */
	float pTouchX, pTouchY, pNodeX, pNodeY;
	long pTime;

	public XScrollNode scrollNode;
	/**
	 * Allowed range of the scroll offset; the infinite defaults mean no rim.
	 */
	float rimTop;
	float rimBottom;
	float rimLeft;
	float rimRight;
	float speed;
	float frameDeltaPos;
	float deltaPos;
	/**
	 * How far inertia may carry past a rim before cycle turns it into a bounce; 0 disables this.
	 */
	float cushionRage;
	boolean speedPositive;
	boolean bInTouchRect;

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public XScrollHandler(XScrollNode scrollNode, float rimTop, float rimBottom) {
		this(scrollNode, -Float.MAX_VALUE, rimTop, Float.MAX_VALUE, rimBottom);
	}

	public XScrollHandler(XScrollNode scrollNode) {
		this(scrollNode, -Float.MAX_VALUE, Float.MAX_VALUE);
	}

	public XScrollHandler(XScrollNode scrollNode, float rimLeft, float rimTop, float rimRight, float rimBottom) {
		this.scrollNode = scrollNode;
		this.rimTop = rimTop;
		this.rimBottom = rimBottom;
		this.rimLeft = rimLeft;
		this.rimRight = rimRight;
	}

	public void setRimTop(float rimTop) {
		this.rimTop = rimTop;
	}

	public void setRimBottom(float rimBottom) {
		this.rimBottom = rimBottom;
	}

	public void setRimLeft(float rimLeft) {
		this.rimLeft = rimLeft;
	}

	public void setRimRight(float rimRight) {
		this.rimRight = rimRight;
	}

	public void setTouchRage(float left, float top, float right, float bottom) {
		touchLeft = left;
		touchTop = top;
		touchRight = right;
		touchBottom = bottom;
	}

	/**
	 * Events outside the touch rectangle are treated like a release, which can trigger the bounce
	 * back from the rim.
	 */
	public void handleEvent(XMotionEvent event) {
		if (scrollNode == null) {
			return;
		}

		float x, y;
		x = event.getX();
		y = event.getY();
		bInTouchRect = x > touchLeft && x < touchRight && y > touchTop && y < touchBottom;

		// If the node sits past a rim when the finger lifts or leaves the rectangle, a 165 ms
		// bounce to that rim is planned.
		if (!bInTouchRect || event.getAction() == XMotionEvent.ACTION_UP) {
			elapsed = 0;
			duration = -1;
			if (direction == DIR_VERTICAL
					&& (scrollNode.getScrollY() < rimTop || scrollNode.getScrollY() > rimBottom)) {
				state = ST_MOVING;
				duration = 165;
				if (scrollNode.getScrollY() < rimTop) {
					nodeDesPos = rimTop;
				} else {
					nodeDesPos = rimBottom;
				}
				// Splits the gap evenly over duration/INTERVAL_UPDATE ticks, e.g. a 66 px gap with
				// a 33 ms tick gives 5 steps of 13.2 px.
				frameDeltaPos = (nodeDesPos - scrollNode.getScrollY()) / (duration / Common.INTERVAL_UPDATE);
			}

			if (direction == DIR_HORIZONTAL
					&& (scrollNode.getScrollX() < rimLeft || scrollNode.getScrollX() > rimRight)) {
				state = ST_MOVING;
				duration = 165;
				if (scrollNode.getScrollX() < rimLeft) {
					nodeDesPos = rimLeft;
				} else {
					nodeDesPos = rimRight;
				}
				frameDeltaPos = (nodeDesPos - scrollNode.getScrollX()) / (duration / Common.INTERVAL_UPDATE);
			}

			// Only a planned bounce returns here; otherwise an in-rectangle UP falls through to
			// the fling code.
			if (duration > 0) {
				return;
			}
		}

		if (bInTouchRect) {
			if (event.getAction() == XMotionEvent.ACTION_DOWN) {
				// Touching halts any motion and seeds all three history levels with the same
				// point, so an immediate UP measures from here.
				state = ST_STOP;

				preEventAction = event.getAction();

				preTime = System.currentTimeMillis();
				ppreTime = preTime;
				startTime = preTime;

				float xNode = scrollNode.getScrollX();
				float yNode = scrollNode.getScrollY();
				nodePPrePosX = xNode;
				nodePrePosX = xNode;
				nodeStartPosX = xNode;
				nodePPrePosY = yNode;
				nodePrePosY = yNode;
				nodeStartPosY = yNode;

				touchPPrePosX = x;
				touchPrePosX = x;
				touchStartPosX = x;
				touchPPrePosY = y;
				touchPrePosY = y;
				touchStartPosY = y;
			} else if (event.getAction() == XMotionEvent.ACTION_MOVE) {
				preEventAction = event.getAction();
				// Shifts the history back one level before recording the current node position.
				ppreTime = preTime;
				nodePPrePosX = nodePrePosX;
				nodePPrePosY = nodePrePosY;

				preTime = System.currentTimeMillis();
				nodePrePosX = scrollNode.getScrollX();
				nodePrePosY = scrollNode.getScrollY();

				// Moves under half a pixel on the active axis plan nothing, but the touch history
				// below is still updated.
				if ((direction == DIR_VERTICAL && (Math.abs(touchPrePosY - y) >= 0.5f))
						|| (direction == DIR_HORIZONTAL && (Math.abs(touchPrePosX - x) >= 0.5f))) {
					state = ST_MOVING;
					elapsed = 0;
					duration = 99;
					if (direction == DIR_VERTICAL) {
						// The target is absolute, node start plus finger offset since DOWN, so
						// rounding in earlier steps cannot build up drift.
						nodeDesPos = nodeStartPosY + y - touchStartPosY;
					} else {
						nodeDesPos = nodeStartPosX + x - touchStartPosX;
					}
					// Rubber band: the overshoot past the rim is scaled by 1 - overshoot/(1.5 *
					// view size), clamped to [0,1]; with viewHeight 800, 300 px over shows as 225,
					// and 1200 or more pins the node at the rim.
					if ((direction == DIR_VERTICAL && (nodeDesPos < rimTop || nodeDesPos > rimBottom))
							|| (direction == DIR_HORIZONTAL && (nodeDesPos < rimLeft || nodeDesPos > rimRight))) {
						float deltaPosRealToLocation;
						float ratio;

						if (direction == DIR_VERTICAL) {
							if (nodeDesPos < rimTop) {
								deltaPosRealToLocation = Math.abs(nodeDesPos - rimTop);
							} else {
								deltaPosRealToLocation = Math.abs(rimBottom - nodeDesPos);
							}
							ratio = 1 - deltaPosRealToLocation / (Common.viewHeight * 1.5f);
						} else {
							if (nodeDesPos < rimLeft) {
								deltaPosRealToLocation = Math.abs(nodeDesPos - rimLeft);
							} else {
								deltaPosRealToLocation = Math.abs(rimRight - nodeDesPos);
							}
							ratio = 1 - deltaPosRealToLocation / (Common.viewWidth * 1.5f);
						}

						if (ratio > 1) {
							ratio = 1;
						} else if (ratio < 0) {
							ratio = 0;
						}

						deltaPosRealToLocation *= ratio;
						if (direction == DIR_VERTICAL) {
							if (nodeDesPos < rimTop) {
								nodeDesPos = rimTop - deltaPosRealToLocation;
							} else {
								nodeDesPos = rimBottom + deltaPosRealToLocation;
							}
						} else {
							if (nodeDesPos < rimLeft) {
								nodeDesPos = rimLeft - deltaPosRealToLocation;
							} else {
								nodeDesPos = rimRight + deltaPosRealToLocation;
							}
						}
					}
					if (direction == DIR_VERTICAL) {
						// The node is eased to the target over 99 ms; the next MOVE replaces the
						// target before that time ends.
						frameDeltaPos = (nodeDesPos - scrollNode.getScrollY()) / (duration / Common.INTERVAL_UPDATE);
					} else {
						frameDeltaPos = (nodeDesPos - scrollNode.getScrollX()) / (duration / Common.INTERVAL_UPDATE);
					}
				}
				touchPPrePosX = touchPrePosX;
				touchPPrePosY = touchPrePosY;
				touchPrePosX = x;
				touchPrePosY = y;
			} else if (event.getAction() == XMotionEvent.ACTION_UP) {
				state = ST_INERTIA;
				// if preEvent is ACTION_MOVE and touch x and y do not move.
				if (preEventAction == XMotionEvent.ACTION_MOVE && XTool.isEqual(x, touchPrePosX)
						&& XTool.isEqual(y, touchPrePosY)) {
					pTouchX = touchPPrePosX;
					pTouchY = touchPPrePosY;
					pNodeX = nodePPrePosX;
					pNodeY = nodePPrePosY;
					pTime = ppreTime;
				} else {
					pTouchX = touchPrePosX;
					pTouchY = touchPrePosY;
					pNodeX = nodePrePosX;
					pNodeY = nodePrePosY;
					pTime = preTime;
				}
				// A release within 1 px of both the start and the sample is a tap and stops
				// without a fling.
				float minAbs_touchMove = 1;
				if (XTool.isEqual(touchStartPosX, x, minAbs_touchMove)
						&& XTool.isEqual(touchStartPosY, y, minAbs_touchMove)) {
					if (XTool.isEqual(pTouchX, x, minAbs_touchMove) && XTool.isEqual(pTouchY, y, minAbs_touchMove)) {
						state = ST_STOP;
						return;
					}
				}

				long time = System.currentTimeMillis();
				float dTime = (time - pTime) / 1000f;
				// Raises the time gap to at least 33 ms, so that close event timestamps do not
				// give huge speeds.
				if (dTime < 0.033f) {
					dTime = 0.033f;
				}

				float dTouch;
				if (direction == DIR_VERTICAL) {
					dTouch = y - pTouchY;
				} else {
					dTouch = x - pTouchX;
				}

				// Speed in px/s, clamped to ±1500; e.g. 300 px in 0.1 s gives 3000, which becomes
				// 1500.
				speed = dTouch / dTime;
				speedPositive = speed > 0 ? true : false;
				if (Math.abs(speed) > DEFAULT_MAX_SPEED) {
					speed = (speedPositive ? 1 : -1) * DEFAULT_MAX_SPEED;
				}
				elapsed = 0;
				// Time to reach zero at deceleration a, and distance v*t/2 under that constant
				// deceleration; 1500 px/s gives 1.5 s and 1125 px, and the time is then turned
				// into ms.
				duration = Math.abs(speed / a);
				deltaPos = speed * duration / 2;
				duration *= 1000;

				if (direction == DIR_VERTICAL) {
					nodeDesPos = pNodeY + deltaPos;
				} else {
					nodeDesPos = pNodeX + deltaPos;
				}
				// Cushion is half the predicted overshoot, capped at 50: 30 px over gives 15, 200
				// px over gives 50.
				cushionRage = 0;// cushionRage ∈[0,DEFAULT_CUSHION_RAGE]
				if ((direction == DIR_VERTICAL && (nodeDesPos < rimTop || nodeDesPos > rimBottom))
						|| (direction == DIR_HORIZONTAL && (nodeDesPos < rimLeft || nodeDesPos > rimRight))) {
					float deltaPosRealToLocation;
					if (direction == DIR_VERTICAL) {
						if (nodeDesPos < rimTop) {
							deltaPosRealToLocation = Math.abs(rimTop - nodeDesPos);
						} else {
							deltaPosRealToLocation = Math.abs(nodeDesPos - rimBottom);
						}
						if (deltaPosRealToLocation > DEFAULT_CUSHION_RAGE) {
							cushionRage = DEFAULT_CUSHION_RAGE;
						} else {
							cushionRage = deltaPosRealToLocation / 2f;
						}
					}
					if (direction == DIR_HORIZONTAL) {
						if (nodeDesPos < rimLeft) {
							deltaPosRealToLocation = Math.abs(rimLeft - nodeDesPos);
						} else {
							deltaPosRealToLocation = Math.abs(nodeDesPos - rimRight);
						}
						if (deltaPosRealToLocation > DEFAULT_CUSHION_RAGE) {
							cushionRage = DEFAULT_CUSHION_RAGE;
						} else {
							cushionRage = deltaPosRealToLocation / 2f;
						}
					}
				}
			}
		}
	}

	/**
	 * Advances one INTERVAL_UPDATE tick; it is meant to be called once per update.
	 */
	public void cycle() {
		if (scrollNode == null) {
			return;
		}
		if (state == ST_MOVING) {
			// A move ends when its time is up or the node is within 1 px of the target.
			if (elapsed >= duration
					|| (direction == DIR_VERTICAL && Math.abs(scrollNode.getScrollY() - nodeDesPos) < 1)
					|| (direction == DIR_HORIZONTAL && Math.abs(scrollNode.getScrollX() - nodeDesPos) < 1)) {
				state = ST_STOP;
			} else {
				elapsed += Common.INTERVAL_UPDATE;
				if (direction == DIR_VERTICAL) {
					scrollNode.setScrollY(scrollNode.getScrollY() + frameDeltaPos);
				} else {
					scrollNode.setScrollX(scrollNode.getScrollX() + frameDeltaPos);
				}
			}
		} else if (state == ST_INERTIA) {
			if (elapsed >= duration) {
				state = ST_STOP;
			} else {
				elapsed += Common.INTERVAL_UPDATE;
				// Reaching the cushion edge switches from inertia to a bounce back to the rim that
				// was crossed.
				if ((cushionRage > 0 && direction == DIR_VERTICAL
						&& (scrollNode.getScrollY() <= rimTop - cushionRage
								|| scrollNode.getScrollY() >= rimBottom + cushionRage))
						|| (cushionRage > 0 && direction == DIR_HORIZONTAL && (scrollNode.getScrollX() <= rimLeft - cushionRage
								|| scrollNode.getScrollX() >= rimRight + cushionRage))) {
					state = ST_MOVING;
					elapsed = 0;
					// Uses the speed left after decay, so faster overshoots bounce sooner: 750
					// px/s gives 250 ms, rounded down to whole ticks, with 165 ms as the minimum.
					duration = Math.abs((1 - Math.abs(speed / DEFAULT_MAX_SPEED)) * 500);
					duration = (long) (duration / Common.INTERVAL_UPDATE) * Common.INTERVAL_UPDATE;
					if (duration < 165) {
						duration = 165;
					}
					if (direction == DIR_VERTICAL) {
						nodeDesPos = scrollNode.getScrollY() <= rimTop - cushionRage ? rimTop : rimBottom;
					} else {
						nodeDesPos = scrollNode.getScrollX() <= rimLeft - cushionRage ? rimLeft : rimRight;
					}
					if (direction == DIR_VERTICAL) {
						frameDeltaPos = (nodeDesPos - scrollNode.getScrollY()) / (duration / Common.INTERVAL_UPDATE);
					} else {
						frameDeltaPos = (nodeDesPos - scrollNode.getScrollX()) / (duration / Common.INTERVAL_UPDATE);
					}
				} else {
					float preSpeed = speed;
					// Speed drops by aPerFrame toward zero; if it has already crossed zero, it is
					// set to 0 rather than reversing.
					if ((speedPositive && speed > 0) || (!speedPositive && speed < 0)) {
						if (Math.abs(speed) < aPerFrame) {
							speed = 0;
						} else {
							speed = Math.abs(speed) - aPerFrame;
							speed = (!speedPositive ? -1 : 1) * speed;
						}
					} else {
						speed = 0;// avoid gige shake
					}
					// Moves by the average of old and new speed times the tick in seconds, which
					// is trapezoid integration of the decaying speed.
					frameDeltaPos = (preSpeed + speed) / 2 * Common.INTERVAL_UPDATE / 1000f;
					if (direction == DIR_VERTICAL) {
						scrollNode.setScrollY(scrollNode.getScrollY() + frameDeltaPos);
					} else {
						scrollNode.setScrollX(scrollNode.getScrollX() + frameDeltaPos);
					}
				}
			}
		}
	}
}
