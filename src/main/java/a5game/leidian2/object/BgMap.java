/*
 * Draws a vertically scrolling background built from image tiles stacked in the order of the map's
 * index array, plus an optional ground object image that scrolls at its own speed. The constructor
 * loads the images and sums the tile heights into one loop length. Each tick, cycle advances both
 * positions and wraps them, and draw lays the tiles from the bottom of the view upward. Camera
 * offsets are divided by offRate, so a larger rate moves this layer less.
 */
package a5game.leidian2.object;

import a5game.common.Common;
import a5game.common.XTool;
import a5game.leidian2.data.MapData;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BgMap extends MapElement {

	float offRate;
	/**
	 * 地图数据
	 */
	MapData mapdata;
	/**
	 * 地图宽度
	 */
	private int width;
	/**
	 * 地图高度
	 */
	private int height;
	/**
	 * 地图在游戏中的绘制位置
	 */
	float mapPosX, mapPosY;
	/**
	 * 地图图片
	 */
	Bitmap[] mapImgs;
	/**
	 * 地图图片索引数组
	 */
	int[] mapIndexArray;
	/**
	 * 地图移动的速度
	 */
	public float bgSpeed;

	// map object.
	boolean bShowMapObject;
	Bitmap mapObjectImg;
	float mapObjectX, mapObjectY;
	public float ugSpeed;

	private boolean bDead;
	int mapLength;

	public BgMap(MapData mData, float rate) {
		offRate = rate;
		mapdata = mData;
		mapImgs = new Bitmap[mapdata.bgIimageStrs.length];
		for (int i = 0; i < mapImgs.length; i++) {
			mapImgs[i] = XTool.createImage("map/" + mapdata.bgIimageStrs[i]);
		}

		// Needs at least one background image; the first image's width centres the map, e.g. a
		// view of 480 and an image of 400 give x 40.
		setWidth(mapImgs[0].getWidth());
		height = mapImgs[0].getHeight();
		mapIndexArray = mapdata.mapIndexArray;
		mapPosX = Common.viewWidth / 2 - mapImgs[0].getWidth() / 2;
		mapPosY = 0;
		bgSpeed = mapdata.bgSpeed;

		bShowMapObject = mapdata.bUgImage;
		if (bShowMapObject) {
			mapObjectImg = XTool.createImage("map/" + mapdata.ugImageStr);
			mapObjectX = Common.viewWidth - mapObjectImg.getWidth();
			mapObjectY = -mapObjectImg.getHeight();
		}

		ugSpeed = mapdata.ugSpeed;

		mapLength = 0;
		// The loop length is the sum of tile heights in index order, e.g. heights 800, 800, 800
		// give 2400.
		for (int i = 0; i < mapIndexArray.length; i++) {
			mapLength += mapImgs[mapIndexArray[i]].getHeight();
		}
	}

	/**
	 * 设置地图初始位置
	 * 
	 * @param px
	 *            地图初始坐标X
	 * @param py
	 *            地图初始坐标Y
	 */
	public void initPos(float px, float py) {
		posX = px;
		posY = py;
	}

	public void die() {
		bDead = true;
	}

	public boolean isDead() {
		return bDead;
	}

	/**
	 * 地图逻辑:
	 * <p>
	 * 按速度滚动背景和地面物体，超出范围后循环
	 */
	@Override
	public void cycle() {
		countTime++;

		if (mapImgs != null) {
			mapPosY += bgSpeed;
			// Returns to 0 once a full loop of tiles has scrolled past.
			if (mapPosY >= mapLength) {
				mapPosY = 0;
			}
		}
		if (bShowMapObject) {
			mapObjectY += ugSpeed;
			// After it passes below the view it restarts just above the top edge.
			if (mapObjectY >= Common.viewHeight) {
				mapObjectY = -mapObjectImg.getHeight();
			}
		}
	}

	/**
	 * 地图绘制
	 * <p>
	 * 根据地图索引值循环绘制地图
	 */
	@Override
	public void draw(Canvas c, Paint p, float offX, float offY) {
		if (mapImgs != null) {
			int mapIndex = 0;

			// The first tile's bottom sits at view height plus the scroll, e.g. view 800, scroll
			// 100 and tile 800 give y 100; the next tile goes to -700, and the one after, at
			// -1500, ends the loop.
			float bgDrawY = (float) Common.viewHeight + mapPosY
					- mapImgs[mapIndexArray[mapIndex]].getHeight();

			while (bgDrawY > -mapImgs[mapIndexArray[mapIndex]].getHeight()) {// 必须加上一个图片的高度，否则图片不会画下一张
				// Tiles still below the view are skipped, but they still move the draw position
				// up.
				if (bgDrawY < Common.viewHeight) {
					XTool.drawImage(c, mapImgs[mapIndexArray[mapIndex]],
							mapPosX + offX / offRate, offY / offRate + bgDrawY);
				}

				bgDrawY -= mapImgs[mapIndexArray[mapIndex]].getHeight();
				mapIndex++;
				if (mapIndex >= mapIndexArray.length) {
					mapIndex = 0;
				}

			}
		}
		if (bShowMapObject) {
			XTool.drawImage(c, mapObjectImg, mapObjectX + offX / offRate,
					mapObjectY + offY / offRate);
		}
	}

	/**
	 * 获取地图绘制宽度
	 * 
	 * @return
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * 设置地图绘制宽度
	 */
	public void setWidth(int width) {
		this.width = width;
	}

}
