package com.lanrobex.sdk.word.demo.office.word.props;

import java.io.Serializable;

/**
 * An item of a {@link PropertyList}; copyItems clones each item.
 */
public interface PropertyValue extends Serializable, Cloneable {
	Object clone();
}
