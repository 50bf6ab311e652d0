package com.lanrobex.sdk.word.demo.office.word.props;

import java.util.Calendar;

/**
 * Date property.
 */
public class DateProperty extends Property {

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 5138449895698223446L;

	/**
	 * Date.
	 */
	protected Calendar date;

	/**
	 * Constructor.
	 * 
	 * @param date
	 *            Date.
	 */
	public DateProperty(Calendar date) {
		// A null date leaves the field null. equalTo and toString dereference it, so they need a
		// non-null date.
		if (date != null) {
			this.date = date;
		}
	}

	/**
	 * Two dates are considered equal if they contain the same value.
	 * 
	 * @param property
	 *            Property to be verified.
	 * @return true if the two properties contain the same value.
	 */
	@Override
	public boolean equalTo(Property property) {
		boolean ret = false;
		if (property instanceof DateProperty) {
			// Calendar.compareTo compares time values, so the same instant in different time zones
			// counts as equal.
			ret = this.date.compareTo(((DateProperty) property).date) == 0;
		}

		return ret;
	}

	/**
	 * Returns date.
	 * 
	 * @return Date.
	 */
	public Calendar getDate() {
		return date;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanrobex.sdk.word.demo.office.word.props.Property#toString()
	 */
	@Override
	public String toString() {
		return date.getTime().toString();
	}

}
