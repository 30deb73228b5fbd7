/*
 * Binds the rows of a choice list: each row's type id picks its click listener from a shared
 * id-to-listener map and, for id 0, its icon and texts by resource name. The map is stored on the
 * adapter's model through setCheckedItems and read on every bind, so it should be set before the
 * list is shown.
 */
package com.alderel;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * 列表弹出框Adapter
 *
 */
public final class ChoiceAdapter extends ListAdapterBase {
	private final static int[] itemTypes = new int[] {1, 3, 4};
	public ChoiceAdapter(final Context context, final List<Integer> items) {
		super(context, items, new ChoiceViewFactory(),itemTypes);
	}

	@Override
	protected final void bindItem(final Object itemType,
			final List viewHolders) {		
		ChoiceModel model = (ChoiceModel) super.model;
		int typeId = (Integer) itemType;
		ChoiceItem item = new ChoiceItem(model, (byte) 0);
		if (model.checkedItems != null) {
			// SparseArray.get gives null for ids without an entry, which leaves the row without a
			// click listener.
			item.listener = (View.OnClickListener) model.checkedItems.get(typeId);
		}
		if (typeId == 0) {
			item.iconName = "ehoo_sms_icon";
			item.textName = "ehoo_sms_prompt_text";
			item.subTextName = "ehoo_sms_prompt_text2";
		}
		// Holder order is fixed: root view, icon, title, subtitle.
		Context context = ((View) viewHolders.get(0)).getContext();
		((View) viewHolders.get(0)).setOnClickListener(item.listener);
		((ImageView) viewHolders.get(1)).setImageDrawable(ViewUtils.getDrawable(context, item.iconName));
		((TextView) viewHolders.get(2)).setText(ViewUtils.getString(context, item.textName));
		((TextView) viewHolders.get(2)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		((TextView) viewHolders.get(3)).setText(ViewUtils.getString(context, item.subTextName));
	}
	
	public final void setCheckedItems(final SparseArray<View.OnClickListener> checkedItems){
		((ChoiceModel) super.model).checkedItems = checkedItems;
	}
}
