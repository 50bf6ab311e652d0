package com.lanrobex.sdk.word.demo.office.word.props;

/**
 * Class used to wrap a list level definition within a list properties object
 *
 */
public class ListPropsValue extends ObjectProp {

	/**
	 * Wraps the default {@link TableProperties} level definition.
	 */
	public static final ListPropsValue DEFAULT = new ListPropsValue(TableProperties.DEFAULT);

	private static final long serialVersionUID = -2627788208698723897L;

	/**
	 * Level definitions under ListProperties.LEVEL_n keys use this wrapper, because ListProperties2 casts them
	 * to it.
	 */
	public ListPropsValue(TableProperties level) {
		super(level);
	}
}
