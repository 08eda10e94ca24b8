/*
 * Parses a date string shaped like yyyy年MM月dd日HH:mm:ss into epoch milliseconds, through one shared
 * instance.
 */
package com.solnotix.community.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateParser {
	public final static DateParser INSTANCE = new DateParser();

	private DateParser() {
	};

	public static DateParser getInstance() {
		return INSTANCE;
	}

	/**
	 * 把日期字符串解析成毫秒时间
	 * 
	 * @param date
	 *            日期字符串
	 * @return long
	 * 
	 */
	@SuppressLint("SimpleDateFormat")
	public long parseMillis(String date) {
		SimpleDateFormat f;
		Calendar cal = Calendar.getInstance();
		try {
			// A fresh formatter is built on each call because SimpleDateFormat keeps internal
			// state between calls.
			f = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
			cal.setTime(f.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return cal.getTimeInMillis();

	}

}
