package com.lanrobex.sdk.word.demo.office.word.props;

/**
 * Properties of a bookmark: 400 holds its name, 401 is set for a hidden bookmark (one whose name
 * starts with '_').
 */
public class PropertySet extends PropertyMap {

	private static final long serialVersionUID = 1L;
}
