/*
 * Abstract serializable base for property values, compared through equalTo; EMPTY is one shared
 * SymHandler instance.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

import java.io.Serializable;

public abstract class Property implements Serializable
{
	private static final long serialVersionUID = 1L;

	public static final Property EMPTY = new SymHandler();

	public abstract boolean equalTo(Property obj);
}
