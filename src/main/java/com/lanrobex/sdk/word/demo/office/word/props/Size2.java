package com.lanrobex.sdk.word.demo.office.word.props;

/**
 * Size property.
 */
public class Size2 implements PropertyValue {

	/**
	 * Zero value.
	 */
	public static final int ZERO = 0;

	/**
	 * "Unset" value.
	 */
	public static final int UNSET = -1;

	/**
	 * Empty size property.
	 */
	public static final Size2 EMPTY_SIZE = new Size2(-1, 0);

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 983317074379464423L;

	/**
	 * Width.
	 */
	protected int width;

	/**
	 * Height.
	 */
	protected int height;

	/**
	 * Constructor.
	 * 
	 * @param width Width.
	 * @param height Height.
	 */
	public Size2(int width, int height) {
		// No range check is made. UNSET (-1) is accepted, and EMPTY_SIZE uses it as width with a
		// ZERO height.
		this.width = width;
		this.height = height;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanrobex.sdk.word.demo.office.word.props.PropertyValue#clone()
	 */
	@Override
	public Object clone() {
		// Builds a new Size2 from the fields, so a subclass that does not override this clones to
		// a plain Size2.
		return new Size2(width, height);
	}

	/**
	 * Returns height.
	 * 
	 * @return Height.
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * Returns width.
	 * 
	 * @return Width.
	 */
	public int getWidth() {
		return width;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "(" + width + ", " + height + ")";
	}

}
