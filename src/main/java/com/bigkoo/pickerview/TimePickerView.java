/*
 * Builds a time picker on com.bigkoo.pickerview.e.a: the constructor inflates the layout, routes
 * both buttons to onClick and creates wheelTime at the current time. The string setter parses its
 * text with com.bigkoo.pickerview.e.b.a and moves the wheels. onClick parses wheelTime.a() with
 * that same parser, passes the Date to the listener, then calls f(). With no listener set, OK only
 * calls f().
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.solnotix.community.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器: slides up from the bottom of the activity with the wheels its Type asks for, and
 * reports the picked time when OK is tapped.
 */
public class TimePickerView extends com.bigkoo.pickerview.e.a implements View.OnClickListener {

	/** Which wheels are shown. */
	public enum Type {
		ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
	}

	private final com.bigkoo.pickerview.e.b wheelTime;
	/**
	 * Null until a(a) is called; OK then reports nothing.
	 */
	private a timeSelectListener;

	public TimePickerView(Context context, Type type) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.pickerview_time, b_3);
		a(R.id.btnOK).setOnClickListener(this);
		a(R.id.btnCancel).setOnClickListener(this);

		wheelTime = new com.bigkoo.pickerview.e.b(b_3, type);
		// The wheels start at the current time.
		final Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so January arrives as 0; the string setter passes months
		// the same way.
		wheelTime.a(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE));
	}

	/** 设置是否循环滚动 */
	public void a(boolean cyclic) {
		wheelTime.a(cyclic);
	}

	/**
	 * Turns the wheels to a "yyyy-MM-dd HH:mm" time. A string that does not parse leaves them
	 * where they are.
	 */
	public void a(String time) {
		try {
			final Calendar calendar = Calendar.getInstance();
			calendar.setTime(com.bigkoo.pickerview.e.b.a.parse(time));
			wheelTime.a(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
					calendar.get(Calendar.MINUTE));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/** 设置选中时间的回调 */
	public void a(a listener) {
		timeSelectListener = listener;
	}

	/** OK reports the time on the wheels; both buttons close the picker. */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnOK && timeSelectListener != null) {
			try {
				timeSelectListener.a(com.bigkoo.pickerview.e.b.a.parse(wheelTime.a()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// f() runs for either button, even when the parse failed.
		f();
	}

	/** 选中时间的回调 */
	public interface a {
		void a(Date date);
	}
}
