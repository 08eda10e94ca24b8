/*
 * Fills a list with balance statement rows. Each row is inflated once from a layout, and its three
 * text views are cached in a holder stored as the view's tag. Recycled rows get that holder back
 * from the tag before bindView writes the statement's description, amount and time into it. The
 * amount's text color depends on whether the amount string contains a minus sign.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.network.bean.BalanceStatement;

import java.util.ArrayList;
import java.util.List;

public class BalanceStatementAdapter extends BaseAdapter {

	private Context context;
	private List<BalanceStatement> statements;

	public BalanceStatementAdapter(Context context, List<BalanceStatement> statements) {
		this.context = context;
		// A null list becomes an empty one, so getCount and getItem never dereference null; a
		// non-null list is kept by reference.
		if (statements == null) {
			this.statements = new ArrayList<BalanceStatement>();
		} else {
			this.statements = statements;
		}
	}

	@Override
	public int getCount() {
		return statements.size();
	}

	@Override
	public Object getItem(int arg0) {
		return statements.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BalanceViewHolder holder = null;
		if (convertView == null) {
			holder = new BalanceViewHolder();
			convertView = View.inflate(context, R.layout.usercenter_yue_xq_item, null);
			holder.typeText = (TextView) convertView.findViewById(R.id.tv_yue_type);
			holder.moneyText = (TextView) convertView.findViewById(R.id.tv_yue_money);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_yue_times);
			convertView.setTag(holder);
		} else {
			holder = (BalanceViewHolder) convertView.getTag();
		}
		bindView(statements.get(position), holder);
		return convertView;

	}

	class BalanceViewHolder {
		public TextView typeText;
		public TextView moneyText;
		public TextView timeText;
	}

	private void bindView(BalanceStatement statement, BalanceViewHolder holder) {
		// Appending an empty string turns a null description into the text "null" instead of
		// passing null to setText.
		holder.typeText.setText(statement.getDes() + "");
		String bean = statement.getBean();
		// A bean containing "-" anywhere, e.g. "-20", gets the first color, while "20" gets the
		// second.
		if (bean.contains("-")) {
			holder.moneyText.setTextColor(0xFF00FF00);
		} else {
			holder.moneyText.setTextColor(0xFFFF0000);
		}
		holder.moneyText.setText(bean);
		holder.timeText.setText(statement.getTime());
	}
}
