package com.lanrobex.sdk.word.demo.office.util;

import android.util.DisplayMetrics;

/**
 * The UnitConverter class holds the default DisplayMetrics
 * object and converts between measurements such as EMUs,
 * twips, points, eighths of a point and inches.<br />This class consists of 
 * methods called internally by others system objects. 
 */
public class UnitConverter {
	/**
	 * Holds the platform defaults rather than a real screen. getDisplayMetrics returns this
	 * shared, mutable instance.
	 */
	private static DisplayMetrics displayMetrics = new DisplayMetrics();
	static {
		displayMetrics.setToDefaults();
	}

	/**
	 * Method returns int from intended parameter
	 * @param i int parameter
	 * @return int value from intended parameter
	 */
	public static int emuToTwips(int i) {
		// Adding 317 (half of 635, truncated) rounds non-negative input to the nearest unit. 952
		// gives 1, and 951 gives 1 as well.
		return (i + 317) / 635;
	}
	/**
	 * Method returns int from intended parameter
	 * @param i int parameter
	 * @return int value from intended parameter
	 */
	public static int emuToEighths(int i) {
		// The long product keeps 2 * i from overflowing, and the result is truncated. 3175 gives
		// 2.
		return (int) (2L * i / 3175L);
	}
	/**
	 * Method returns int from intended parameter
	 * @param i int parameter
	 * @return int value from intended parameter
	 */
	public static int emuToPoints(int i) {
		// Adding half of 12700 rounds to nearest for non-negative input. 6350 gives 1.
		return  (i + 6350) / 12700;
	}

	/**
	 * Method returns int from intended parameter
	 * @param a int parameter
	 * @param b int parameter
	 * @return int value from intended parameter
	 */
	public static int roundedTwipsRatio(int a, int b) {
		// Rounds to nearest for positive b, and b = 0 throws ArithmeticException. a = 1, b = 96
		// gives (1440 + 48) / 96 = 15.
		return (int) ((1440L * a  + b / 2) / b);
	}
	
	/**
	 * Method returns int from intended parameter
	 * @param i int parameter
	 * @return int value from intended parameter
	 */
	public static int pointsToTwips(int i) {
		return i * 20;
	}

	/**
	 * Method returns int from intended parameter
	 * @param i int parameter
	 * @return int value from intended parameter
	 */
	public static int pointsToEighths(int i) {
		// Equivalent to i * 8. The product i * 576 overflows int above 3728270.
		return i * 576 / 72;
	}
	/**
	 * Method returns int from intended parameter
	 * @param i int parameter
	 * @return int value from intended parameter
	 */
	public static int scaledEighthsToPoints(int i) {
		// Equivalent to i / 8, truncated toward zero. The product overflows int above 29826161.
		return i * 72 / 576;
	}
	/**
	 * Method returns int from intended parameter
	 * @param i int parameter
	 * @return int value from intended parameter
	 */
	public static int eighthsToPoints(int i) {
		return i / 8;
	}
	/**
	 * Method returns int from intended parameter
	 * @param i int parameter
	 * @return int value from intended parameter
	 */
	public static int twipsToInches(int i) {
		// Rounds half up for non-negative input. 720 gives 1, and 719 gives 0.
		return (i + 720) / 1440;
	}
	
	/**
	 * Method returns int from intended parameter
	 * @param i int parameter
	 * @return int value from intended parameter
	 */
	public static int twipsToEmu(int i) {
		// Overflows int for input above 3381863.
		return i * 635;
	}
	
	/**
	 * Method returns int from intended parameter
	 * @param i int parameter
	 * @return int value from intended parameter
	 */
	public static int degreesToFixedPoint(int i) {
		// Shifting in long avoids overflow. i = 0 gives 32768, and i = 60000 gives 98304.
		return (int) (((long) (i + 30000) << 16) / 60000L);
	}
	/**
	 * Method returns int from intended parameter
	 * @param i int parameter
	 * @return int value from intended parameter
	 */
	public static int convertBy27Over125(int i) {
		// Truncates. 125 gives 27, and the product overflows int above 79536431.
		return i * 27 /125;
	}
	/**
	 * Method returns int from intended parameter
	 * @param i int parameter
	 * @return int value from intended parameter
	 */
	public static int roundedDivideBy10(int i) {
		// Rounds half up for non-negative input. 15 gives 2, and 14 gives 1.
		return (i + 5) / 10;
	}
	/**
	 * Method returns int from intended parameter
	 * @param i int parameter
	 * @return int value from intended parameter
	 */
	public static int roundedDivideBy20(int i) {
		return (i + 10) / 20;
	}
	
	/**
	 * Method returns string from intended parameter
	 * @param halfPoints halfpoints parameter
	 * @return string value equal to halfpoint parameter
	 */
	public static String halfPointsToString(int halfPoints) {
		// The low bit selects the ".0" or ".5" suffix. 21 gives "10.5pt".
		int points = halfPoints >> 1;
		
		return String.valueOf(points) + "." + String.valueOf(5 * (halfPoints & 1)) + "pt";
	}
	/**
	 * Method returns string from intended parameter
	 * @param halfPoints halfpoints parameter
	 * @return string value equal to halfpoint parameter
	 */
	public static String roundedHalfPointsString(int halfPoints) {
		// Halves with rounding away from zero, then prints the result as tenths. 25 gives i = 13
		// and "1.3pt".
		int i = halfPoints >= 0 ? (halfPoints + 1) / 2 : (halfPoints - 1) / 2; 
		return String.valueOf(i / 10) + "." + String.valueOf(Math.abs(i) % 10) + "pt";
	}
	/**
	 * Method returns string from intended parameter
	 * @param halfPoints halfpoints parameter
	 * @return string value equal to halfpoint parameter
	 */
	public static String roundedHalfPointsStringAlt(int halfPoints) {
		int i = halfPoints >= 0 ? (halfPoints + 1) / 2 : (halfPoints - 1) / 2; 
		return String.valueOf(i / 10) + "." + String.valueOf(Math.abs(i) % 10) + "pt";
	}
	/**
	 * Method returns string from intended parameter
	 * @param eighths eighths of a point parameter
	 * @return string value in points
	 */
	public static String eighthsToPointString(int eighths) {
		// Converts to tenths of a point, rounding half away from zero. 12 gives (120 + 4) / 8 = 15
		// and "1.5pt".
		int i = eighths >= 0 ? (eighths * 10 + 4) / 8 : (eighths * 10 - 4) / 8; 
		return String.valueOf(i / 10) + "." + String.valueOf(Math.abs(i) % 10) + "pt";
	}
	/**
	 * Method returns string from intended parameter
	 * @param fiftieths fiftieths of a percent parameter
	 * @return string value as percent
	 */
	public static String fiftiethsToPercentString(int fiftieths) {
		// Converts to tenths of a percent, rounding half away from zero. 2500 gives 500 and
		// "50.0%".
		int i = fiftieths >= 0 ? (fiftieths * 10 + 25) / 50 : (fiftieths * 10 - 25) / 50;
		return String.valueOf(i / 10) + "." + String.valueOf(Math.abs(i) % 10) + "%";
	}
	/**
	 * Method returns DisplayMetrics object from which different
	 * measurement values could be computed and converted each to
	 * other.
	 * @return DispayMetrics object
	 */
	public static DisplayMetrics getDisplayMetrics() {
		return displayMetrics;
	}
}
