/*
 * Lays out and draws multi-line text with an XFont. Setting the string splits it on newlines and
 * measures it, and an optional maximum width then re-breaks long lines character by character.
 * Every change ends in setLayout, which computes the vertical offset offY that draw starts from.
 * Width is the widest line, or the maximum width once wrapping happened, and height adds up the
 * line heights plus the gaps between lines.
 */
package a5game.motion;

import a5game.common.XFont;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

public class XLabel extends XSprite {
	
	//层对齐方式
	public static final byte LAYOUT_CENTER = 0;
	public static final byte LAYOUT_TOP = 1;
	public static final byte LAYOUT_BOTTOM = 2;
	
	public static final byte STROKE_MODE_NO_STROKE = 0;
	public static final byte STROKE_MODE_ALL_STROKE = 1;
	public static final byte STROKE_MODE_SHADE = 2;
	
	int lineSpace;
	int lineWidth,lineHeight;
	int maxWidth;
	
	private byte strokeMode = STROKE_MODE_NO_STROKE;
	
	/**
	 * 标签多行文字的竖直对齐方式，取 LAYOUT_* 常量
	 */
    public byte layout = LAYOUT_CENTER;
	
	String[] lineStrings;
	String string;

    int color, strokeColor;
    private int offY;
	XFont font;
	int anchor;

	public XLabel(String string, int fontSize) {
		this(string, fontSize, 20);
	}

    public XLabel(String string, int fontSize, int anchor) {
        super();

        color = 0xFFFFFFFF;
        strokeColor = 0xFF000000;
        font = new XFont(fontSize);
        this.anchor = anchor;

        setString(string);
        setLayout(layout);
    }

	public void setString(String string) {
		this.string = string;
		lineStrings = string.split("\n");
		lineWidth = 0;
		for (int i = 0; i < lineStrings.length; i++) {
			if (font.stringWidth(lineStrings[i]) > lineWidth) {
				lineWidth = font.stringWidth(lineStrings[i]);
			}
		}
		// Line height is measured once on the whole string and used for every line.
		lineHeight = font.stringHeight(string);
		// A maximum width set earlier is applied again to the new lines; otherwise only the offset
		// is recomputed.
		if (maxWidth > 0) {
			setMaxWidth(maxWidth);
		} else {
			setLayout(layout);
		}
	}

	/**
	 * 设置换行的行间距
	 * @param space
	 */
	public void setLineSpace(int space) {
		this.lineSpace = space;
		setLayout(layout);
	}
	
	/**
	 * 设置最大宽度，超出宽度的行会被拆成多行
	 * @param width
	 */
	public void setMaxWidth(int width) {
		this.maxWidth = width;
		// Only a width below the current widest line changes anything; a larger width keeps lines
		// already wrapped, since only setString re-splits the text.
		if (maxWidth < lineWidth) {
			lineWidth = maxWidth;
			Vector<String> strings = new Vector<String>();
			for (int i = 0; i < lineStrings.length; i++) {
				String s = lineStrings[i];
				if (font.stringWidth(s) > maxWidth) {
					while (s.length() > 0) {
						int wordNum;
						// Takes the longest prefix narrower than maxWidth. If even one character
						// is too wide, that character alone makes the line.
						for (wordNum = 0; wordNum + 1 <= s.length()
								&& font.stringWidth(s
										.substring(0, wordNum + 1)) < maxWidth; wordNum++);
						if (wordNum == 0) {
							wordNum = 1;
						}
						
						// Example: with maxWidth 10 and characters measuring 4 each, a 2-character
						// prefix measures 8 and a 3-character one 12, so the line takes 2
						// characters and the rest is broken again.
						strings.addElement(s.substring(0, wordNum));
						
						if (wordNum < s.length()) {
							s = s.substring(wordNum, s.length());
						}else{
							s="";
						}
					}
				} else {
					strings.addElement(s);
				}
			}
			lineStrings = new String[strings.size()];
			for (int i = 0; i < strings.size(); i++) {
				lineStrings[i] = strings.elementAt(i);
			}
		}
		setLayout(layout);
	}

    public void setLayout(byte layout) {
        this.layout = layout;

        if (this.layout == LAYOUT_TOP) {
            offY = 0;
        } else if (this.layout == LAYOUT_CENTER) {
            // Centres the block on the origin: with 3 lines, lineHeight 20 and lineSpace 4, offY
            // is -(2/2)*24 = -24, which puts the middle line at 0.
            offY = (int) (-(getLineNum() - 1) * 1.0f / 2 * (lineHeight + lineSpace));
        } else if (this.layout == LAYOUT_BOTTOM) {
            // Puts the last line at the origin: the same 3 lines give a height of 68, so offY is
            // -48 and the last line sits at -48 + 2*24 = 0. Any other layout value leaves offY
            // unchanged.
            offY = - getHeight() + lineHeight;
        }
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
    }

    public void setStrokeMode(byte strokeMode) {
        this.strokeMode = strokeMode;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getLineNum() {
        return this.lineStrings != null ? this.lineStrings.length : 0;
    }

    @Override
    public int getWidth() {
        return this.lineWidth;
    }

    @Override
    public int getHeight() {
        return getLineNum() * this.lineHeight + (getLineNum() > 0 ? (getLineNum() - 1) * this.lineSpace : 0);
    }

    @Override
	public void draw(Canvas c, Paint p) {
		for (int i = 0; i < lineStrings.length; i++) {
			if (strokeMode == STROKE_MODE_SHADE) {
				// Alpha is scaled by 255 to the integer the font takes; each line sits lineHeight
				// + lineSpace below the one before, starting at offY.
				font.drawString(c, lineStrings[i], 1, offY
						+ (lineHeight + lineSpace) * i + 1,
						Integer.MAX_VALUE, strokeColor, (int)(alpha * 255), anchor);
			}
			
			if (strokeMode == STROKE_MODE_NO_STROKE
					|| strokeMode == STROKE_MODE_SHADE) {
				// Shade mode draws a one-pixel offset copy in strokeColor above first, so it
				// lies behind the text drawn here.
				font.drawString(c, lineStrings[i], 0, offY
						+ (lineHeight + lineSpace) * i,
						Integer.MAX_VALUE, color, (int)(alpha * 255), anchor);
			}
			
			if (strokeMode == STROKE_MODE_ALL_STROKE) {
				font.drawStrokeString(c, lineStrings[i], 0, offY
						+ (lineHeight + lineSpace) * i,
						Integer.MAX_VALUE, 2, (int)(alpha * 255), color, strokeColor, anchor);
			}
		}
	}

	public String getString(){
		return string;
	}
}
