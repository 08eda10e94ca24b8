/*
 * Converts between Date and the "yyyy-MM-dd HH:mm" text form, sorts such strings by time and
 * returns a timestamp shifted back by some hours. Every method builds its own formatter, and the
 * sorting and shifting reuse parseDate and formatDate.
 */
package com.solnotix.community.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class DateUtil {
	public static Date parseDate(String strTime){
		Date date = null;
		ParsePosition pos = new ParsePosition(0);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// This ParsePosition overload returns null instead of throwing when the text does not
		// match. It also ignores any text left after the minutes.
		date = formatter.parse(strTime, pos);
		return date;
	}
	public static String formatDate(Date curDate){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String ret = simpleDateFormat.format(curDate);
		return ret;
	}
	public static List<String> sortByTime(List<String> times){
		// Sorts the caller's list in place and returns that same list. Every entry must parse,
		// because compareTime calls after() on the result.
		Collections.sort(times, new Comparator(){
			@Override
			public int compare(Object a, Object b) {
				return compareTime((String)a, (String)b);
			}
			public int compareTime(String a, String b){
				Date datea = parseDate(a);
				Date dateb = parseDate(b);
				return datea.after(dateb)?1:(datea.before(dateb)?-1:0);
			}});
		return times;
	}
	public static String minusHours(Date curDate,int h){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(curDate);
		// Subtracts h hours with day roll-over, e.g. 01:30 minus 3 gives 22:30 of the previous
		// day. A negative h adds hours.
		calendar.add(Calendar.HOUR, -h);
		return formatDate(calendar.getTime());
	}
}
