package com.lanrobex.sdk.word.demo.office.word.props;

/**
 * Empty element properties (no property map).
 */
public class EmptyProperties extends ElementProperties {

	/**
	 * Empty element properties (no property map).
	 */
	public static EmptyProperties EMPTY = new EmptyProperties();

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 */
	private EmptyProperties() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lanrobex.sdk.word.demo.office.word.props.ElementProperties#applyTo
	 * (com.lanrobex.sdk.word.demo.office.word.props.PropertyMap)
	 */
	@Override
	public void applyTo(PropertyMap map) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanrobex.sdk.word.demo.office.word.props.ElementProperties#
	 * copy()
	 */
	@Override
	public ElementProperties copy() {
		// Always returns the shared instance, so copies and clones are never new objects.
		return EMPTY;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(Object)
	 */
	@Override
	public boolean equals(Object object) {
		// Equality is by type only, so any two EmptyProperties are equal.
		return object instanceof EmptyProperties;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanrobex.sdk.word.demo.office.word.props.PropertyContainer2#
	 * findProperty(int)
	 */
	@Override
	public Property findProperty(int propId) {
		// Always null, so every typed getter in PropertyContainer2 returns its default.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanrobex.sdk.word.demo.office.word.props.ElementProperties#
	 * isEmpty()
	 */
	@Override
	public boolean isEmpty() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "{no properties}";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

}
