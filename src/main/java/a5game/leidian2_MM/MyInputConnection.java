/*
 * Keeps one shared string of user input that an Android input method edits through this
 * connection. commitText appends typed text and rebuilds labelWdj from the whole string for
 * drawing. sendKeyEvent, on key release, deletes the last character or appends a digit.
 */
package a5game.leidian2_MM;

import a5game.common.Common;
import a5game.motion.XLabel;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

public class MyInputConnection extends BaseInputConnection{
	/**
	 * Static, so every connection instance edits the same text, and it keeps its contents when a
	 * new connection is created.
	 */
	public static String inputString = "";
	public MyInputConnection(View targetView, boolean fullEditor) {
		super(targetView, fullEditor);
		Log.e("输入法初始", "初始化------------------------------------------");
	}
	
	public static XLabel labelWdj;
	public boolean commitText(CharSequence text, int newCursorPosition){
		Log.i("ime", "input text:" + text);
		// The length is checked before appending. At 10 characters a two-character commit still
		// goes in, giving 12, and from 11 on, commits are ignored.
		if(inputString.length() < 11){
			inputString += text;
		}
		int fontSizeWdj = 18;
		// A viewType of 1 selects the smaller size 12 font; any other value keeps 18.
		if(Common.viewType == 1)
		{
			fontSizeWdj = 12;
		}
		labelWdj = new XLabel(inputString,fontSizeWdj);
		Log.e("~~~~~~~~~~~~~~~",""+inputString);
		return true;
	}

	public boolean sendKeyEvent(KeyEvent event) {
		Log.i("ime", "sendKeyEvent()" + event.getKeyCode());
		if(event.getAction() == KeyEvent.ACTION_UP){
			if(event.getKeyCode() == KeyEvent.KEYCODE_DEL){
				if(inputString.length() > 0){
					String newinputString = inputString.substring(0,inputString.length()-1);
					inputString = newinputString;
				}else{
					inputString = "";
				}

			}
		}else if( event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
			Leidian2View.openImm(Leidian2Activity.getInstance());
		}
		// digit keys 0-9 append their digit once, on release like delete
		if (event.getAction() != KeyEvent.ACTION_UP) {
			return true;
		}
		switch (event.getKeyCode()) {
		case 7:
			if (inputString.length() < 11) {
				inputString += 0;
			}
			break;
		case 8:
			if (inputString.length() < 11) {
				inputString += 1;
			}
			break;
		case 9:
			if (inputString.length() < 11) {
				inputString += 2;
			}
			break;
		case 10:
			if (inputString.length() < 11) {
				inputString += 3;
			}
			break;
		case 11:
			if (inputString.length() < 11) {
				inputString += 4;
			}
			break;
		case 12:
			if (inputString.length() < 11) {
				inputString += 5;
			}
			break;
		case 13:
			if (inputString.length() < 11) {
				inputString += 6;
			}
			break;
		case 14:
			if (inputString.length() < 11) {
				inputString += 7;
			}
			break;
		case 15:
			if (inputString.length() < 11) {
				inputString += 8;
			}
			break;
		case 16:
			if (inputString.length() < 11) {
				inputString += 9;
			}
			break;
		}		
		return true;
	}
}
