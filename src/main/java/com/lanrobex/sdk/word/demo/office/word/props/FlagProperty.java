/*
 * Reads the inherited int value as a bit field, each isBitN testing the single bit 1 shifted left
 * by N for N from 0 to 11.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

public class FlagProperty extends IntProperty {
	private static final long serialVersionUID = -8004863165717423944L;
	/**
	 * With value 0 every isBitN test returns false.
	 */
	public static final FlagProperty EMPTY = new FlagProperty(0);

	protected FlagProperty(int value) {
		super(value);
	}

	public boolean isBit5() {
		// Example: a value of 0x30 makes isBit4 and isBit5 true and every other test false.
		return (getValue() & 0x20) != 0;
	}

	public boolean isBit7() {
		return (getValue() & 0x80) != 0;
	}

	public boolean isBit4() {
		return (getValue() & 0x10) != 0;
	}

	public boolean isBit6() {
		return (getValue() & 0x40) != 0;
	}

	public boolean isBit9() {
		return (getValue() & 0x200) != 0;
	}

	public boolean isBit11() {
		return (getValue() & 0x800) != 0;
	}

	public boolean isBit8() {
		return (getValue() & 0x100) != 0;
	}

	public boolean isBit10() {
		return (getValue() & 0x400) != 0;
	}

	public boolean isBit3() {
		return (getValue() & 0x8) != 0;
	}

	public boolean isBit2() {
		return (getValue() & 0x4) != 0;
	}

	public boolean isBit1() {
		return (getValue() & 0x2) != 0;
	}

	public boolean isBit0() {
		return (getValue() & 0x1) != 0;
	}
}
