/*
 * Shows a three-column grid of check boxes as a popup where one item can be picked; subclasses
 * supply each item's text, the initial-pick test and the reaction to a choice. selectedIndex marks
 * the checked position: a click stores it, refreshes the grid, calls onItemChosen and closes the
 * popup.
 */
package com.solnotix.community.activity.info;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import com.solnotix.community.R;
import com.solnotix.community.adapter.CommonListAdapter;
import com.solnotix.community.adapter.CommonViewHolder;

import java.util.List;

/**
 * 单选对话框
 */
public abstract class SingleChoiceDialog<T> extends SizedPopupWindow {

	private int selectedIndex = -1;
	private GridView gridView;
	private CommonListAdapter<T> adapter;

	public SingleChoiceDialog(Context context, final List<T> items) {
		super(context);

		// isItemSelected runs during construction, before a subclass's own field initialisers and
		// constructor body; if several items match, the last one is checked.
		for(int i=0; i<items.size(); i++){
			T item = items.get(i);
			if(isItemSelected(item)){
				selectedIndex = i;
			}
		}
		
		adapter = new CommonListAdapter<T>(getContext(), items, R.layout.layout_single_choice_popup_window) {
			@Override
			public void convert(CommonViewHolder holder, final T item,final int position) {

				final CheckBox checkBox = (CheckBox) holder.getView(R.id.cbItem);

				checkBox.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						selectedIndex = position; 
						adapter.notifyDataSetChanged();
						onItemChosen(item);
						dismiss();
					}
				});

				checkBox.setText(getItemText(item));

				// Every bind sets the state both ways, so only the box at selectedIndex shows
				// checked, and -1 leaves all unchecked.
				if( selectedIndex == position){
					checkBox.setChecked(true);
				}else{
					checkBox.setChecked(false);
				}
			}
		};
		// gridView comes from buildView and must exist by this point.
		gridView.setAdapter(adapter);
	}

	@Override
	protected void buildView(Context context) {
		gridView = new GridView(getContext());
		gridView.setBackgroundColor(Color.WHITE);
		gridView.setNumColumns(3);
		setContentView(gridView);
	}

	@Override
	protected void bindData() {
		this.configure(-1, -2, R.style.MyPopupAnimation);
	}

	/**
	 * 选项显示的文本内容
	 */
	public abstract String getItemText(T item);
	
	/**
	 * 选中的事件
	 */
	public abstract void onItemChosen(T item);
	
	/**
	 * 判断数据项是否选中
	 */
	public abstract boolean isItemSelected(T item);

}
