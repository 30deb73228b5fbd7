/*
 * Builds a dialog from an options map: a true Boolean under isProgressDialog selects the progress
 * dialog, otherwise a message dialog, then optional title, content and up to three buttons are
 * applied. The map must be a LinkedHashMap, and the created view must itself be a Dialog for the
 * final cast.
 */
package com.alderel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alderel.app.DialogProxy;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public final class DialogFactory implements DialogProxy {
	@Override
	public final Dialog create(Context context, Object options) {
		
		LinkedHashMap optionMap = (LinkedHashMap) options;
		
		DialogView dialogView = null;
		
		Object progressFlag = optionMap.get("isProgressDialog");
		boolean isProgress = false;
		if ((progressFlag != null) && (progressFlag instanceof Boolean) && (((Boolean) progressFlag).booleanValue())) {
			isProgress = true;
		}

		if (isProgress) {
			dialogView = new ProgressDialog2(context);
		} else {
			dialogView = new MessageDialog(context);
		}

		// A key that is present with a null value makes toString throw.
		if (optionMap.containsKey("title"))
			dialogView.setTitle(optionMap.get("title").toString());
		if (optionMap.containsKey("content"))
			dialogView.setContent(optionMap.get("content").toString());
		if (optionMap.containsKey("btns")) {
			// Buttons take these ids in the btns map's insertion order, so two entries get
			// NEGATIVE then NEUTRAL, and entries past the third are not added.
			final int[] buttonIds = {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE};
			int i = 0;
			Iterator iterator = ((LinkedHashMap) optionMap.get("btns"))
					.entrySet().iterator();
			while ((iterator.hasNext()) && (i < buttonIds.length)) {
				Map.Entry entry = (Map.Entry) iterator.next();
				dialogView.addButton(buttonIds[i],
						(CharSequence) entry.getKey(),
						(DialogInterface.OnClickListener) entry
								.getValue());
				i++;
			}
		}
		return ((Dialog) dialogView);
	}
}
