/*
 * Bundles the cell, row and table ElementProperties of a table position with its nesting levels,
 * and answers which of the three property sets apply there. Any PropertyType other than the three
 * table types makes the lookup methods throw IllegalArgumentException.
 */
package com.lanrobex.sdk.word.demo.office.word.document2;

import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;
import com.lanrobex.sdk.word.demo.office.word.props.PropertyType;

import java.io.Serializable;

class TablePropertiesHolder implements Serializable, Cloneable {
	private static final long serialVersionUID = -3444512853962857304L;
	int tableLevel = 0;
	int defaultLevel = 0;
	ElementProperties cellProperties = null;
	ElementProperties tableRowProperties = null;
	ElementProperties tableProperties = null;

	public TablePropertiesHolder() {
	}

	/**
	 * Copies the levels, and copies each non-null property set through ElementProperties.copy, so
	 * the new holder does not share those sets.
	 */
	protected TablePropertiesHolder copyHolder() {
		TablePropertiesHolder nh = new TablePropertiesHolder();
		nh.tableLevel = tableLevel;
		nh.defaultLevel = defaultLevel;
		if (cellProperties != null) {
			nh.cellProperties = cellProperties.copy();
		}
		if (tableRowProperties != null) {
			nh.tableRowProperties = tableRowProperties.copy();
		}
		if (tableProperties != null) {
			nh.tableProperties = tableProperties.copy();
		}
		return nh;
	}

	/**
	 * A holder with table properties reports level 0; otherwise tableLevel is used when positive,
	 * else defaultLevel, so tableLevel 0 with defaultLevel 2 gives 2.
	 */
	public int getLevel() {
		if (tableProperties == null) {
			return tableLevel > 0 ? tableLevel : defaultLevel;
		} else {
			return 0;
		}
	}

	public ElementProperties getProperties(PropertyType type) {
		ElementProperties p;
		if (type == PropertyType.cellProperties) {
			p = cellProperties;
		} else if (type == PropertyType.tableRowProperties) {
			p = tableRowProperties;
		} else if (type == PropertyType.tableProperties) {
			p = tableProperties;
		} else {
			throw new IllegalArgumentException("Not a table element.");
		}
		return p;
	}

	/**
	 * Cell properties apply only when no table properties are set; row properties apply under a
	 * positive tableLevel, or when row properties but no table properties are set; table
	 * properties apply only when tableLevel is above 0.
	 */
	public final boolean isEffective(PropertyType type) {
		if (type == PropertyType.cellProperties) {
			return tableProperties == null;
		} else if (type == PropertyType.tableRowProperties) {
			return tableLevel > 0 || (tableRowProperties != null && tableProperties == null);
		} else if (type == PropertyType.tableProperties) {
			return tableLevel > 0;
		} else {
			throw new IllegalArgumentException("Not a table element.");
		}
	}

	public final boolean hasProperties(PropertyType type) {
		if (type == PropertyType.cellProperties) {
			return cellProperties != null;
		} else if (type == PropertyType.tableRowProperties) {
			return tableRowProperties != null;
		} else if (type == PropertyType.tableProperties) {
			return tableProperties != null;
		} else {
			throw new IllegalArgumentException("Not a table element.");
		}
	}

	void setLevel(int level) {
		tableLevel = level;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return copyHolder();
	}

}
