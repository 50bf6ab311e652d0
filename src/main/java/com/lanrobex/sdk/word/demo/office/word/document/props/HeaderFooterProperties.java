package com.lanrobex.sdk.word.demo.office.word.document.props;

import com.lanrobex.sdk.word.demo.office.word.props.PropertyMap;

/**
 * Properties of one header or footer entry: 1600 is its kind (0 default, 1 even, 2 first page).
 */
public class HeaderFooterProperties extends PropertyMap
{
	private static final long serialVersionUID = 1L;
}
