/*
 * Wraps one boolean as a Property, backed by two shared instances that callers normally get
 * through fromBoolean and compare by value with equalTo.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

public class BooleanProperty extends Property {
	private static final long serialVersionUID = 7179831456054071119L;
	public static final BooleanProperty FALSE = new BooleanProperty(false);
	public static final BooleanProperty TRUE = new BooleanProperty(true);
	boolean value;

	/**
	 * Returns one of the two shared constants rather than allocating, because the constructor is
	 * private to this class.
	 */
	public static BooleanProperty fromBoolean(boolean value) {
		if (!value) {
			return FALSE;
		}
		return TRUE;
	}

	private BooleanProperty(boolean value) {
		this.value = value;
	}

	@Override
	public boolean equalTo(Property property) {
		// A null argument or any other Property type fails the instanceof test and compares
		// unequal, even if it carries an equivalent truth value.
		if ((property instanceof BooleanProperty)) {
			if (this.value != ((BooleanProperty) property).value)
				return false;
			else
				return true;
		}
		return false;
	}

	public boolean getBoolean() {
		return this.value;
	}

	@Override
	public String toString() {
		return !getBoolean() ? "FALSE" : "TRUE";
	}
}
