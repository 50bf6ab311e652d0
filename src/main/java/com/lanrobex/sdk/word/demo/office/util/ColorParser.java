/*
 * Turns hex strings into ARGB ints with the alpha byte forced to FF. Characters that are not hex
 * digits count as zero, and digits beyond each method's limit are ignored.
 */
package com.lanrobex.sdk.word.demo.office.util;

public class ColorParser
{
	public static int parseHexColor(String hex)
	{
		int ret = 0;
		for (int i = 0; (i < 8) && (i < hex.length()); ++i)
		{
			int x = 0;
			char ch = hex.charAt(i);
			if ((ch >= '0') && (ch <= '9'))
				x = ch - '0';
			else if ((ch >= 'a') && (ch <= 'f'))
				x = 10 + (ch - 'a');
			else if ((ch >= 'A') && (ch <= 'F'))
				x = 10 + (ch - 'A');
			ret <<= 4;
			ret |= x;
		}
		// The OR also overrides any alpha given in an eight-digit string: "80FF0000" and "FF0000"
		// both give 0xFFFF0000.
		ret |= 0xff000000;
		return ret;
	}

	public static int parseHexShortColor(String hex)
	{
		int ret = 0;
		for (int i = 0; (i < 4) && (i < hex.length()); i++)
		{
			int x = 0;
			char ch = hex.charAt(i);
			if ((ch >= '0') && (ch <= '9'))
				x = ch - '0';
			else if ((ch >= 'a') && (ch <= 'f'))
				x = 10 + (ch - 'a');
			else if ((ch >= 'A') && (ch <= 'F'))
				x = 10 + (ch - 'A');
			ret <<= 4;
			ret |= x;
		}
		// At most four digits are read: "ABCD" gives 0xFF00ABCD.
		ret |= 0xff000000;
		return ret;
	}

	public static int parseHexGray(String hex)
	{
		int ret = 0;
		for (int i = 0; (i < 2) && (i < hex.length()); i++)
		{
			int x = 0;
			char ch = hex.charAt(i);
			if ((ch >= '0') && (ch <= '9'))
				x = ch - '0';
			else if ((ch >= 'a') && (ch <= 'f'))
				x = 10 + (ch - 'a');
			else if ((ch >= 'A') && (ch <= 'F'))
				x = 10 + (ch - 'A');
			ret <<= 4;
			ret |= x;
		}
		// Two digits fill only the lowest byte, the blue channel: "80" gives 0xFF000080.
		ret |= 0xff000000;
		return ret;
	}
}
