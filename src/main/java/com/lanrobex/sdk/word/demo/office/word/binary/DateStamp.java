/*
 * Packs the current local time into one int: minutes in bits 0-5, hours in 6-10, day of month in
 * 11-15, month (1-12) in 16-19, years since 1900 in 20-28 and weekday (Sunday is 0) in 29-31.
 */
package com.lanrobex.sdk.word.demo.office.word.binary;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateStamp {
	public static int getDosDateTime() {
		GregorianCalendar calendar = new GregorianCalendar();

		int minutes = calendar.get(Calendar.MINUTE);
		int hours = calendar.get(Calendar.HOUR_OF_DAY);

		int days = calendar.get(Calendar.DAY_OF_MONTH);
		int months = calendar.get(Calendar.MONTH) + 1;
		int years = calendar.get(Calendar.YEAR) - 1900;
		int weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		// Weekdays 4 to 6 set bit 31, so the result is negative on those days. For example,
		// minutes 30 and hours 14 give 30 | 14 << 6 = 926 in the low bits.
		int retval = minutes | hours << 6 | days << 11 | months << 16 | years << 20 | weekday << 29;
		return retval;
	}
}
