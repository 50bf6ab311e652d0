package com.lanrobex.sdk.word.demo.office.theme;

import com.lanrobex.sdk.word.demo.graphics.Color2;

import java.util.Vector;

/**
 * Fill properties information
 */
public class FillProperties {

    /**
     * Not set
     */
    public static final int UNSET = -1;
    /**
     * Fill type
     */
    public int type;
    /**
     * Whether Rotate with shape
     */
    public boolean rotateWithShape;
    /**
     * Color list
     */
    public Vector<Color2> colors;
    /**
     * Positions list for colors
     */
    public Vector<Integer> positions;

    /**
     * Start color
     */
    public Color2 startColor;

    /**
     * End color
     */
    public Color2 endColor;

    /**
     * Angle
     */
    public int angle;

    /**
     * Offset of left
     */
    public int offsetLeft;
    /**
     * Offset of right
     */
    public int offsetRight;
    /**
     * Offset of top
     */
    public int offsetTop;
    /**
     * Offset of bottom
     */
    public int offsetBottom;

    /**
     * Constructor
     */
    public FillProperties() {
        // The lists start empty rather than null, so callers can add stops without a null check.
        colors = new Vector<Color2>();
        positions = new Vector<Integer>();
    }

    /**
     * Creates a shallow copy of this FillProperties; the color and position lists are shared.
     *
     * @return Clone of FillProperties.
     */
    public FillProperties copy() {
        // Scalars and Color references are copied one by one. The colors and positions lists are
        // not.
        FillProperties r = new FillProperties();
        r.type = type;
        r.startColor = startColor;
        r.endColor = endColor;
        r.rotateWithShape = rotateWithShape;
        // Shared with the source object: a stop added through either object shows up in both.
        r.colors = colors;
        r.positions = positions;
        r.angle = angle;
        r.offsetBottom = offsetBottom;
        r.offsetTop = offsetTop;
        r.offsetLeft = offsetLeft;
        r.offsetRight = offsetRight;
        return r;
    }
}
