package com.lanrobex.sdk.word.demo.office.word.props;

/**
 * Property that holds a nested set of properties, e.g. the paragraph (909) and character (910)
 * properties of a list level.
 */
public class ObjectProp extends Property {
	private static final long serialVersionUID = 1L;

	private final ElementProperties object;

	public ObjectProp(ElementProperties object) {
		this.object = object;
	}

	public ElementProperties getObject() {
		return object;
	}

	@Override
	public boolean equalTo(Property property) {
		return property instanceof ObjectProp && ((ObjectProp) property).object == object;
	}

	@Override
	public String toString() {
		return "O(" + object + ")";
	}
}
