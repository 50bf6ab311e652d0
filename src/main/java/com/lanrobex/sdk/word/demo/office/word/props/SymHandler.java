package com.lanrobex.sdk.word.demo.office.word.props;

/**
 * Class of {@link Property#EMPTY}, the value that marks a property as unset.
 */
class SymHandler extends Property {
	private static final long serialVersionUID = 1L;

	@Override
	public boolean equalTo(Property property) {
		return property instanceof SymHandler;
	}

	@Override
	public String toString() {
		return "EMPTY";
	}
}
