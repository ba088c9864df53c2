/*
 * Returns a string chosen by two things: today's weekday name, and which of four fixed date ranges
 * the current moment falls in. getNum finds the range index, 0 to 3, and formats the weekday.
 * getNumByWeek then looks the value up in a fixed table, and a shared default string covers every
 * unmatched case.
 */
package com.mellenex.tool.xianxing;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BeiJingXianXing {

	public static String getNum() {
		Date dateTime = new Date();
		// "EEEE" gives the Chinese weekday name, the names getNumByWeek matches.
		SimpleDateFormat dateFm = new SimpleDateFormat("EEEE", Locale.CHINA);
		// Uses the device's default locale and time zone, so the range bounds are local times; the
		// current time is also printed to standard output.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		System.out.println(df.format(dateTime));
		Date date1;
		try {
			date1 = df.parse("2015-04-13 00:00:00");
			Date date2 = df.parse("2015-07-11 23:59:59");
			Date date3 = df.parse("2015-07-12 00:00:00");
			Date date4 = df.parse("2015-10-10 23:59:59");
			Date date5 = df.parse("2015-10-11 00:00:00");
			Date date6 = df.parse("2016-01-09 23:59:59");
			Date date7 = df.parse("2016-01-10 00:00:00");
			Date date8 = df.parse("2016-04-10 23:59:59");
			// after and before are strict, so a moment exactly equal to a bound matches no range
			// and gets the default.
			if (dateTime.after(date1) && dateTime.before(date2)) {
				return getNumByWeek(dateFm.format(dateTime), 0);
			} else if (dateTime.after(date3) && dateTime.before(date4)) {
				return getNumByWeek(dateFm.format(dateTime), 1);
			} else if (dateTime.after(date5) && dateTime.before(date6)) {
				return getNumByWeek(dateFm.format(dateTime), 2);
			} else if (dateTime.after(date7) && dateTime.before(date8)) {
				return getNumByWeek(dateFm.format(dateTime), 3);
			}
		} catch (ParseException e) {
			// A parse failure falls through to the default string.
			e.printStackTrace();
		}
		return "\u4e0d\u9650";
	}

	/**
	 * Only five weekday names are matched; any other name, or an index outside 0 to 3, returns the
	 * default. Each range rotates the values by one weekday: "16" sits on the first matched name
	 * in range 0, the second in range 1, the third in range 2 and the fourth in range 3.
	 */
	private static String getNumByWeek(String week, int xianNum) {
		if ("\u661f\u671f\u4e00".equals(week)) {
			if (xianNum == 0) {
				return "16";
			} else if (xianNum == 1) {
				return "50";
			} else if (xianNum == 2) {
				return "49";
			} else if (xianNum == 3) {
				return "38";
			}
		} else if ("\u661f\u671f\u4e8c".equals(week)) {
			if (xianNum == 0) {
				return "27";
			} else if (xianNum == 1) {
				return "16";
			} else if (xianNum == 2) {
				return "50";
			} else if (xianNum == 3) {
				return "49";
			}
		} else if ("\u661f\u671f\u4e09".equals(week)) {
			if (xianNum == 0) {
				return "38";
			} else if (xianNum == 1) {
				return "27";
			} else if (xianNum == 2) {
				return "16";
			} else if (xianNum == 3) {
				return "50";
			}
		} else if ("\u661f\u671f\u56db".equals(week)) {
			if (xianNum == 0) {
				return "49";
			} else if (xianNum == 1) {
				return "38";
			} else if (xianNum == 2) {
				return "27";
			} else if (xianNum == 3) {
				return "16";
			}
		} else if ("\u661f\u671f\u4e94".equals(week)) {
			if (xianNum == 0) {
				return "50";
			} else if (xianNum == 1) {
				return "49";
			} else if (xianNum == 2) {
				return "38";
			} else if (xianNum == 3) {
				return "27";
			}
		}
		return "\u4e0d\u9650";
	}
	
}
