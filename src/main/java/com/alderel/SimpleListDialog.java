/*
 * Builds a cancelable wide dialog whose body is a list of choice rows. Row ids come from items,
 * with -1 entries dropped, or from NetworkUtils when items is null or empty; if no ids result, the
 * base body view is left as it is.
 */
package com.alderel;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单列表窗口生成器
 *
 */
public final class SimpleListDialog extends WideDialogBuilder {
	
	public SimpleListDialog(final Context context) {
		super(context);
		super.cancelable = true;
	}
	
	/**
	 * 预加载Item列表，如果为空则使用默认列表，ID为-1的项不显示
	 */
	public List<Integer> items;
	
	/**
	 * 列表点击事件GroupId,OnClickListener
	 */
	private SparseArray<View.OnClickListener> checkedStates = new SparseArray<View.OnClickListener>();
	
	

	private boolean flag = false;

	@Override
	public final Dialog build() {
		ListView listView = null;
		List<Integer> items;
		if (this.items != null && this.items.size() > 0)
		{
			items = new ArrayList<Integer> ();
			for (Integer typeId : this.items){
			      // The comparison is done on the unboxed value, so an item list of 0, -1, 4
			      // becomes 0, 4.
			      if (typeId != -1){
				      items.add(typeId);
			      }
			}
		}else
			items = NetworkUtils.getItems(-1);

		if (items != null && items.size() > 0) {
			listView = new ListView(super.context);
			listView.setCacheColorHint(0);
			ResourceNamesBase names = ViewUtils.getResourceNames();
			if (names != null){
				listView.setDivider(ViewUtils.getDrawable(super.context, names.getDividerId()));
			}
			
			listView.addHeaderView(new HeaderViewFactory().createView(context));
			ChoiceAdapter adapter = new ChoiceAdapter(super.context, items);
			// Rows look up their click listeners in this map by id, and ids without an entry get
			// none.
			adapter.setCheckedItems(this.checkedStates);
			listView.setAdapter(adapter);
		}

		if (listView != null)
			super.bodyView = listView;
		return super.build();
	}
}
