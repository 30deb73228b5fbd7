package com.alderel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alderel.app.DialogProxy;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds either a progress or a message dialog from a LinkedHashMap of options; the argument must
 * be a LinkedHashMap or the cast throws.
 */
@SuppressWarnings("unchecked")
public final class DialogFactory implements DialogProxy {
	@Override
	public final Dialog create(Context paramContext, Object paramObject) {
		
		LinkedHashMap paramMap = (LinkedHashMap) paramObject;
		
		DialogView dialogView = null;
		
		Object progressFlag = paramMap.get("isProgressDialog");
		boolean bool = false;
		// Only a Boolean true selects the progress dialog; a missing key, null or any other type
		// falls back to a message dialog.
		if ((progressFlag != null) && (progressFlag instanceof Boolean) && (((Boolean) progressFlag).booleanValue())) {
			bool = true;
		}

		if (bool) {
			dialogView = new ProgressDialog2(paramContext);
		} else {
			dialogView = new MessageDialog(paramContext);
		}

		if (paramMap.containsKey("title"))
			dialogView.setTitle(paramMap.get("title").toString());
		if (paramMap.containsKey("content"))
			dialogView.setContent(paramMap.get("content").toString());
		if (paramMap.containsKey("btns")) {
			// Buttons get these ids in the map's insertion order; entries after the third are
			// ignored.
			final int[] arrayOfInt = {-2, -3, -1};
			int i = 0;
			Iterator localIterator = ((LinkedHashMap) paramMap.get("btns"))
					.entrySet().iterator();
			while ((localIterator.hasNext()) && (i < arrayOfInt.length)) {
				Map.Entry localEntry = (Map.Entry) localIterator.next();
				dialogView.addButton(arrayOfInt[i],
						(CharSequence) localEntry.getKey(),
						(DialogInterface.OnClickListener) localEntry
								.getValue());
				i++;
			}
		}
		return ((Dialog) dialogView);
	}
}
