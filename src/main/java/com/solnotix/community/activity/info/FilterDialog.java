/*
 * Shows a popup with a grid of check boxes, one per item, an all/invert radio pair and cancel/OK
 * buttons; subclasses set each box's text through bindCheckBox. The choice lives in selectedItems,
 * which the radio listener, the per-box click listeners and the adapter's convert all read or
 * change, so the grid is refreshed after each bulk change. OK posts message 0 to the handler
 * passed in and closes the popup, and getSelectedFlags reports the choice as a 0/1 list in item
 * order.
 */
package com.solnotix.community.activity.info;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solnotix.community.R;
import com.solnotix.community.adapter.CommonListAdapter;
import com.solnotix.community.adapter.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽象类
 * 显示筛选选项；选项的内容和数量，由子类决定
 */
public abstract class FilterDialog<T> extends SizedPopupWindow implements View.OnClickListener {

	private List<T> items;
	private CheckItemAdapter adapter;
	/**
	 * Items currently chosen; membership uses contains and remove, so it follows the items'
	 * equals.
	 */
	private List<T> selectedItems = new ArrayList<T>();// 已选项
	private List<Integer> selectedFlags;

	private RadioGroup radioGroup;
	private RadioButton allRadio;
	private GridView gridView;
	private Button cancelButton;
	private Button okButton;
    private Handler handler;

	public FilterDialog(Context context, List<T> items,Handler handler) {
		super(context);
        this.handler=handler;
		this.items = items;
		// 已选项就是全部
		adapter = new CheckItemAdapter(getContext(), items, R.layout.shaixuandialog_item);
		// gridView and allRadio are already set here, so buildView has to have run before this
		// constructor body.
		gridView.setAdapter(adapter);
		// items must be assigned before this call, because checking the all option goes through
		// the radio listener, whose radio0 case copies every item into selectedItems and refreshes
		// the grid.
		allRadio.setChecked(true);
	}

	@Override
	protected void buildView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.shaixuandialog, null);
		setContentView(view);

		radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup1);
		allRadio = (RadioButton) view.findViewById(R.id.radio0);
		gridView = (GridView) view.findViewById(R.id.gvShaixuan);
		cancelButton = (Button) view.findViewById(R.id.btnCancel);
		okButton = (Button) view.findViewById(R.id.btnOK);

		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio0:
					selectedItems.clear();
					for (int i = 0; i < items.size(); i++) {
						T item = items.get(i);
						selectedItems.add(item);
					}
					break;
				case R.id.radio1:
					//反选
					for (int i = 0; i < items.size(); i++) {
						T item = items.get(i);
						// Each item's membership is flipped: items A, B, C with only B chosen end
						// with A and C chosen.
						if(selectedItems.contains(item)){
							selectedItems.remove(item);
						}else{
							selectedItems.add(item);
						}
					}
					break;
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 绑定checkbox的数据
	 */
	public abstract void bindCheckBox(CheckBox checkBox,T item);

	@Override
	protected void bindData() {
		this.configure(-1, -2, R.style.MyPopupAnimation);
	}

	class CheckItemAdapter extends CommonListAdapter<T>{

		public CheckItemAdapter(Context context, List<T> list,
				int layoutId) {
			super(context, list, layoutId);
		}

		/**
		 * 绑定数据
		 */
		@Override
		public void convert(CommonViewHolder holder, final T item,final int position) {
			final CheckBox checkBox = (CheckBox) holder.getView(R.id.cbItem);
			// 某类型的记录的子类决定显示内容
			bindCheckBox(checkBox,item);

			checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The listener runs after the box has toggled, so isChecked already gives the
					// new state.
					if (checkBox.isChecked()) {
						selectedItems.add(item);
					} else {
						selectedItems.remove(item);
					}
				}
			});
			// Both states are set explicitly so a view bound for another item shows this item's
			// state, not the previous one.
			if (selectedItems.contains(item)) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}
		}

	}

	/**
	 * 获取选中或者未选中的标记列表，某一项的标记值，跟相应数据项列表中的值相同
	 */
	public List<Integer> getSelectedFlags() {
		// Builds a fresh list on each call, aligned with items by index: items A, B, C with only B
		// chosen give 0, 1, 0.
		selectedFlags = new ArrayList<Integer>();
		for (int i = 0; i < items.size(); i++) {// 如果原始键数据列表有这个键
			T item = items.get(i);
			if (selectedItems.contains(item)) {
				selectedFlags.add(1);
			} else {
				selectedFlags.add(0);
			}
		}
		return selectedFlags;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
			// Cancel only closes; changes already made to selectedItems stay in place.
			dismiss();
			break;
		case R.id.btnOK:
			handler.sendEmptyMessage(0);
			dismiss();
			break;
		}

	}
}
