/*
 * Times one guide prompt. The data's time in seconds becomes cycles at 33 ms each, and each cycle
 * raises bReady or bReadyToo, depending on the state, once the count reaches that time. setState
 * restarts the count only on a real change of state. Neither flag is cleared in this class.
 */
package a5game.leidian2.object;

import a5game.leidian2.data.GuideData;

public class Guide {

	public static final int ST_READY=0;
	public static final int ST_READYTOO=1;
	
	public static final int G_UPGRADE = 0;// 升级
	public static final int G_BOMB = 1;// 大招
	public static final int G_TRANS = 2;// 变形
	public static final int G_BALLISTIC = 3;// 弹道

	public int id;
	public int time;
	public String str;

	int countTime;
	int state;
	private boolean bReady;
	private boolean bReadyToo;
	private boolean bDead;


	public Guide(GuideData guideData) {
		this.id=guideData.id;
		// For example, 2 seconds become round(2000/33) = 61 cycles.
		this.time=Math.round(guideData.time*1000/33.0f);
		this.str=guideData.str;
		
	}


	public void die(){
		bDead=true;
	}
	
	public boolean isDead(){
		return this.bDead;
	}
	
	public void cycle(){
		countTime++;
		switch (state) {
		case ST_READY:
			if (countTime>=time) {
				bReady=true;
			}
			break;
		case ST_READYTOO:
			if (countTime>=time) {
				bReadyToo=true;
			}
			break;
		}
	}


	public boolean isReady() {
		return bReady;
	}


	public boolean isReadyToo() {
		return bReadyToo;
	}


	public void setState(int state) {
		if (this.state!=state) {
			this.state = state;
			countTime=0;
		}
	}
	
	
}
