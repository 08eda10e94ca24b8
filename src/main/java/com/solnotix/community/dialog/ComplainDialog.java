/*
 * Shows a fixed list of complaint reasons in an AlertDialog, lets the user pick at most one, and
 * passes the picked text to an OnComplainListener on OK. onItemClick records the picked index and
 * text and tells the adapter, which redraws so only the matching row's icon is selected. Cancel
 * just dismisses.
 */
package com.solnotix.community.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnotix.community.R;

public class ComplainDialog extends DialogFragment implements View.OnClickListener,AdapterView.OnItemClickListener{

	
	// 要显示的布局
	private View						rootView;
	/**
	 * Also used by the inner adapter to inflate rows.
	 */
	private LayoutInflater			    inflater;
	private ListView                    listView;
	
	private ComplainAdapter				adapter;
	private OnComplainListener			listener;
	private String[] 					items = {"1.回答的与我提出的问题不符","2.太简短没有参考意义","3.没有任何参考意义",
										    "4.没有回答完我提出的问题","5.该专家回答使用了不文明词汇","6.其它原因"};
	
	/**
	 * -1 means no row is picked, the same default the adapter uses.
	 */
	private int 						selectedIndex = -1;
	private String                       selectedText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(getActivity());
		rootView = inflater.inflate(R.layout.complain_dialog, null);
		listView = (ListView)rootView.findViewById(R.id.lv_complain_list);

		TextView btn_cancel = (TextView)rootView.findViewById(R.id.complain_cancel);
		TextView btn_ok = (TextView)rootView.findViewById(R.id.complain_ok);

		btn_cancel.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		
		adapter = new ComplainAdapter(items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
		.setView(rootView).create();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.complain_cancel:
			dismiss();
			break;
			
		case R.id.complain_ok:
			
			// Without a listener (e.g. after re-creation) OK only dismisses. selectedText is null
			// if no row was ever picked and "" if a pick was undone.
			if (listener != null) {
				listener.onSubmit(selectedText);
			}
			dismiss();
			break;
		}
	}
	
	public void setListener(OnComplainListener listener) {
		this.listener = listener;
	}
	
	public interface OnComplainListener {
		void onSubmit(String text);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping the picked row again clears the pick. For example, tapping row 2 twice leaves
		// index -1 and text "".
		if (selectedIndex == position) {
			selectedText = "";
			selectedIndex = -1;
		} else {
			selectedIndex = position;
			selectedText = items[position];
		}
		
		adapter.setSelectedPosition(selectedIndex);
	}
	
	/**
	 * Non-static so getView can use the dialog's inflater.
	 */
	class ComplainAdapter extends BaseAdapter {

		private int selectedPosition = -1;
		private String[] items;
						
		public ComplainAdapter(String[] items) {
			this.items = items;
		}
		
		public void setSelectedPosition(int position){
			this.selectedPosition = position;
            // Makes the list rebind its visible rows, so the icon state follows the new position.
            notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every later step sets selection and divider visibility
			// explicitly in both branches.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.complain_dialog_item, null);
			}
			TextView textView = (TextView)convertView.findViewById(R.id.tv_complain);
			ImageView iv = (ImageView)convertView.findViewById(R.id.iv_complain);
			if( selectedPosition == position){
				iv.setSelected(true);
			}else{
				iv.setSelected(false);
			}
			
			View  v_divs = convertView.findViewById(R.id.v_divs);
			View  v_div = convertView.findViewById(R.id.v_div);
			v_div.setVisibility(View.GONE);
			textView.setText(items[position]);
			// Only the last row shows v_div and hides v_divs; every other row does the reverse.
			if(position ==items.length-1){
				v_div.setVisibility(View.VISIBLE);
				v_divs.setVisibility(View.GONE);
			}else{
				v_div.setVisibility(View.GONE);
				v_divs.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}

}
