package com.lanrobex.sdk.word.demo.office.util.types;

/**
 * A flag that a document may leave unset.
 */
public enum OptionalBool
{
	UNSET, TRUE, FALSE
}
