/*
 * Drives up to five wheel views (year, month, day, hour, minute) looked up in the supplied view.
 * a(int, int, int, int, int) must run first: it sets each wheel's bounds and start position and
 * installs year and month listeners that keep the day range matched to the month and year. It also
 * hides wheels according to the picker type. a(boolean) and a() then act on those same wheels.
 */
package com.bigkoo.pickerview.e;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.solnotix.community.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

/**
 * 日期时间滚轮
 * 
 */
public class b {
	public static DateFormat a = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private View b_3;
	private WheelView c;// 年
	private WheelView d;// 月
	private WheelView e;// 日
	private WheelView f;// 时
	private WheelView g;// 分
	private TimePickerView.Type h;
	/**
	 * The year adapter is given i and j as bounds; a year's wheel position is its offset from i,
	 * e.g. 2024 is position 34.
	 */
	private int i =1990;// 起始年份
	private int j =2100;// 结束年份
	
	public b(View view,TimePickerView.Type type) {
		super();
		this.b_3 = view;
		this.h = type;
		// Only stores the view again; the wheels are looked up later in a(int, int, int, int,
		// int).
		a(view);
	}

	/** 弹出日期时间选择器 */
	public void a(int year, int month, int day, int hour, int minute) {
		final List<String> list_big = Arrays.asList("1", "3", "5", "7", "8","10", "12");
		final List<String> list_little = Arrays.asList("4", "6", "9", "11");


		final Context context = b_3.getContext();
		// 年
		c = (WheelView) b_3.findViewById(R.id.year);
		c.setAdapter(new com.bigkoo.pickerview.a.a(i, j));// 设置"年"的显示数据
		c.setLabel(context.getString(R.string.pickerview_year));// 添加文字
		c.setCurrentItem(year - i);// 初始化时显示的数据

		// 月
		d = (WheelView) b_3.findViewById(R.id.month);
		d.setAdapter(new com.bigkoo.pickerview.a.a(1, 12));
		d.setLabel(context.getString(R.string.pickerview_month));
		// month is zero-based: it is used directly as the wheel position, and month + 1 is the
		// calendar month checked against the lists.
		d.setCurrentItem(month );

		// 日
		e = (WheelView) b_3.findViewById(R.id.day);

		// 判断大小月及是否闰年,用来确定"日"的数据
		if (list_big.contains(String.valueOf(month + 1))) {
			// The day bounds follow the month length; for February the Gregorian rule gives 2000
			// (divisible by 400) 29 days and 2100 (divisible by 100, not 400) 28.
			e.setAdapter(new com.bigkoo.pickerview.a.a(1, 31));
		} else if (list_little.contains(String.valueOf(month + 1))) {
			e.setAdapter(new com.bigkoo.pickerview.a.a(1, 30));
		} else {
			// 闰年
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
				e.setAdapter(new com.bigkoo.pickerview.a.a(1, 29));
			else
				e.setAdapter(new com.bigkoo.pickerview.a.a(1, 28));
		}
		e.setLabel(context.getString(R.string.pickerview_day));
		e.setCurrentItem(day - 1);

		// 时
		f = (WheelView) b_3.findViewById(R.id.hour);
		f.setAdapter(new com.bigkoo.pickerview.a.a(0, 23));
		f.setLabel(context.getString(R.string.pickerview_hours));// 添加文字
		f.setCurrentItem(hour);

		// 分
		g = (WheelView) b_3.findViewById(R.id.min);
		g.setAdapter(new com.bigkoo.pickerview.a.a(0, 59));
		g.setLabel(context.getString(R.string.pickerview_minutes));// 添加文字
		g.setCurrentItem(minute);

		// 添加"年"监听
		com.bigkoo.pickerview.b.b wheelListener_year = new com.bigkoo.pickerview.b.b() {
			@Override
			public void a(int index) {
				// The index is the year wheel position, so adding i gives the year, e.g. position
				// 10 is 2000.
				int year_num = index + i;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String
						.valueOf(d.getCurrentItem() + 1))) {
					e.setAdapter(new com.bigkoo.pickerview.a.a(1, 31));
					if (e.getCurrentItem() > 30) {
						e.setCurrentItem(30);
					}
				} else if (list_little.contains(String.valueOf(d
						.getCurrentItem() + 1))) {

					e.setAdapter(new com.bigkoo.pickerview.a.a(1, 30));
					if (e.getCurrentItem() > 29) {
						e.setCurrentItem(29);
					}
				} else {
					if ((year_num % 4 == 0 && year_num % 100 != 0)
							|| year_num % 400 == 0) {
						e.setAdapter(new com.bigkoo.pickerview.a.a(1, 29));
						if (e.getCurrentItem() > 28) {
							e.setCurrentItem(28);
						}
					} else {
						e.setAdapter(new com.bigkoo.pickerview.a.a(1, 28));
						if (e.getCurrentItem() > 27) {
							e.setCurrentItem(27);
						}
					}
				}
			}
		};
		// 添加"月"监听
		com.bigkoo.pickerview.b.b wheelListener_month = new com.bigkoo.pickerview.b.b() {
			@Override
			public void a(int index) {
				int month_num = index + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(month_num))) {
					e.setAdapter(new com.bigkoo.pickerview.a.a(1, 31));
					if (e.getCurrentItem() > 30) {
						e.setCurrentItem(30);
					}
				} else if (list_little.contains(String.valueOf(month_num))) {
					e.setAdapter(new com.bigkoo.pickerview.a.a(1, 30));
					// Pulls a position past the new end back to the last day: with March 31
					// selected (position 30), choosing April moves it to position 29, day 30.
					if (e.getCurrentItem() > 29) {
						e.setCurrentItem(29);
					}
				} else {
					// The year is rebuilt from the year wheel position plus i, since this listener
					// only receives the month index.
					if (((c.getCurrentItem() + i) % 4 == 0 && (c
							.getCurrentItem() + i) % 100 != 0)
							|| (c.getCurrentItem() + i) % 400 == 0) {
						e.setAdapter(new com.bigkoo.pickerview.a.a(1, 29));
						if (e.getCurrentItem() > 28) {
							e.setCurrentItem(28);
						}
					} else {
						e.setAdapter(new com.bigkoo.pickerview.a.a(1, 28));
						if (e.getCurrentItem() > 27) {
							e.setCurrentItem(27);
						}
					}
				}
			}
		};
		c.setOnItemSelectedListener(wheelListener_year);
		d.setOnItemSelectedListener(wheelListener_month);
		// 根据选择器类型来指定字体的大小
		int textSize = 6;


		// Picks a text size and hides unused wheels per type; a type not listed keeps size 6 with
		// all wheels visible.
		switch (h) {
		case ALL:
			textSize = 18;
			break;
		case YEAR_MONTH_DAY:
			textSize = 24;
			f.setVisibility(View.GONE);
			g.setVisibility(View.GONE);
			break;
			
		case HOURS_MINS:
			textSize = 24;
			c.setVisibility(View.GONE);
			d.setVisibility(View.GONE);
			e.setVisibility(View.GONE);
			break;
		case MONTH_DAY_HOUR_MIN:
			textSize = 18;
			c.setVisibility(View.GONE);
			break;
		case YEAR_MONTH:
			textSize = 24;
			e.setVisibility(View.GONE);
			f.setVisibility(View.GONE);
			g.setVisibility(View.GONE);
			
		}
		e.setTextSize(textSize);
		d.setTextSize(textSize);
		c.setTextSize(textSize);
		f.setTextSize(textSize);
		g.setTextSize(textSize);
	}

	/**
	 * 设置是否循环滚动
	 * @param cyclic
	 */
	public void a(boolean cyclic){
		// Uses the wheels assigned in a(int, int, int, int, int); if called before it, c is still
		// null and this throws NullPointerException.
		c.setCyclic(cyclic);
		d.setCyclic(cyclic);
		e.setCyclic(cyclic);
		f.setCyclic(cyclic);
		g.setCyclic(cyclic);
	}
	
	/** 获取选中时间 */
	public String a() {
		StringBuffer sb = new StringBuffer();
	 
			// Values are not zero-padded: year position 34, month position 2, day position 4, hour
			// 9 and minute 7 give 2024-3-5 9:7.
			sb.append((c.getCurrentItem() + i)).append("-")
					.append((d.getCurrentItem() + 1)).append("-")
					.append((e.getCurrentItem() + 1)).append(" ")
					.append(f.getCurrentItem()).append(":")
					.append(g.getCurrentItem());
	 
		 
		return sb.toString();
	}
	public void a(View view) {
		this.b_3 = view;
	}
	 
	 
	 
}
