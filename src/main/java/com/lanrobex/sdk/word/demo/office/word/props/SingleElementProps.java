package com.lanrobex.sdk.word.demo.office.word.props;

/**
 * Properties holding one value, e.g. the id of a single element range.
 */
public class SingleElementProps extends PropertyMap {
	private static final long serialVersionUID = 1L;

	public SingleElementProps(int key, Property value) {
		putProperty(key, value);
	}
}
