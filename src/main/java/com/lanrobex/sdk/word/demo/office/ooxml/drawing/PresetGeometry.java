/*
 * Maps preset geometry names to integer shape type codes through a table that the static block
 * fills once; fromName looks a name up and falls back to NOT_PRIMITIVE.
 */
package com.lanrobex.sdk.word.demo.office.ooxml.drawing;

import java.util.HashMap;

/**
 * Shape type codes of DrawingML's preset geometries, numbered as the binary drawing format numbers
 * its shape types.
 */
public class PresetGeometry
{
	public static final int NOT_PRIMITIVE = 0;
	public static final int RECTANGLE = 1;
	public static final int ROUND_RECTANGLE = 2;
	public static final int ELLIPSE = 3;

	private static final HashMap<String, Integer> TYPES = new HashMap<String, Integer>();

	static
	{
		// Position gives the code: index i maps to i + 1, so rect is 1 and ellipse is 3, matching
		// the constants above. Each null leaves its code unassigned; for example, index 13 means
		// no name gets 14.
		String[] names = { "rect", "roundRect", "ellipse", "diamond", "triangle", "rtTriangle", "parallelogram",
				"trapezoid", "hexagon", "octagon", "plus", "star5", "rightArrow", null, "homePlate", "cube", null, null,
				"arc", "line", "plaque", "can", "donut" };
		for (int i = 0; i < names.length; i++)
		{
			if (names[i] != null)
			{
				TYPES.put(names[i], i + 1);
			}
		}
		// The codes from here on are not consecutive, so each one is put by hand.
		TYPES.put("straightConnector1", 32);
		TYPES.put("bentConnector2", 33);
		TYPES.put("bentConnector3", 34);
		TYPES.put("bentConnector4", 35);
		TYPES.put("bentConnector5", 36);
		TYPES.put("curvedConnector2", 37);
		TYPES.put("curvedConnector3", 38);
		TYPES.put("curvedConnector4", 39);
		TYPES.put("curvedConnector5", 40);
		TYPES.put("chevron", 55);
		TYPES.put("pentagon", 56);
		TYPES.put("leftArrow", 66);
		TYPES.put("downArrow", 67);
		TYPES.put("upArrow", 68);
		TYPES.put("leftRightArrow", 69);
		TYPES.put("upDownArrow", 70);
		TYPES.put("lightningBolt", 73);
		TYPES.put("heart", 74);
		TYPES.put("smileyFace", 96);
		TYPES.put("sun", 183);
		TYPES.put("moon", 184);
		TYPES.put("bracketPair", 185);
		TYPES.put("bracePair", 186);
		TYPES.put("star4", 187);
	}

	/**
	 * A name this table does not know, or null, gives NOT_PRIMITIVE.
	 */
	public static int fromName(String name)
	{
		// For example, "rect" gives 1, while "foo" or null gives 0.
		Integer type = name == null ? null : TYPES.get(name);
		return type == null ? NOT_PRIMITIVE : type;
	}
}
