/*
 * Builds a non-cancelable dialog whose content is a list of choice rows, optionally topped by a
 * header view from headerProvider. Row ids come from selectedItems or, when that is empty, from
 * NetworkUtils, with the header's own id left out. Each row's click listener is taken from
 * checkedStates by its row id.
 */
package com.alderel;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public final class ListPopupDialog extends BaseDialogBuilder {
	/**
	 * 列表项ID列表
	 */
	public List<Integer> selectedItems;

	/**
	 * 列表点击事件GroupId,OnClickListener
	 */
	public SparseArray<View.OnClickListener> checkedStates = new SparseArray<View.OnClickListener>();
	
	
	public TaskResult headerProvider;

	public ListPopupDialog(final Context context) {
		super(context);
		super.cancelable = false;
	}

	private boolean flag = false;

	@Override
	public final Dialog build() {
		View headerView = null;
		int headerId = -1;
		if (headerProvider != null ){		
			headerView = headerProvider.createHeaderView(super.context);
			headerId = headerProvider.getHeaderIndex();
		}
		List<Integer> items;		
		if (selectedItems != null && selectedItems.size() > 0)
		{
			items = new ArrayList<Integer> ();
			// Drops the header's id: with selectedItems 0, 3, 4 and a header index of 3, the list
			// becomes 0, 4.
			for (Integer typeId : selectedItems){
			      if (typeId != headerId){
				      items.add(typeId);
				  }
			}
		}else
			items = NetworkUtils.getItems(headerId);

		if (items != null && items.size() > 0) {
			ListView listView = new ListView(super.context);
			listView.setCacheColorHint(0);
			ResourceNamesBase names = ViewUtils.getResourceNames();
			if (names != null){
				listView.setDivider(ViewUtils.getDrawable(super.context, names.getDividerId()));
			}
			
			if (headerView != null)
				listView.addHeaderView(headerView);
			
			listView.addHeaderView(new HeaderViewFactory().createView(context));
			ChoiceAdapter adapter = new ChoiceAdapter(super.context, items);
			adapter.setCheckedItems(this.checkedStates);
			listView.setAdapter(adapter);
			// The list replaces the header as content, and the provider header remains only as the
			// list's first header. With no rows, the provider header alone becomes the content;
			// with neither, the base content view is kept.
			headerView = listView;
		}

		if (headerView != null)
			super.contentView = headerView;
		return super.build();
	}
}
