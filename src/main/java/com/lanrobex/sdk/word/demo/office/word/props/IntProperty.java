/*
 * Wraps one int as a Property whose value has no setter. valueOf, fromInt and of share one path,
 * which returns the shared ZERO for 0 and a new instance otherwise; DEFAULT and DEFAULT_VALUE are
 * that same ZERO object. equalTo compares values, so two nonzero instances of equal value are
 * equal without being identical.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

public class IntProperty extends Property {
    public static final IntProperty ZERO = new IntProperty(0);

    public static final IntProperty DEFAULT = ZERO;
    public static final IntProperty DEFAULT_VALUE = ZERO;

    private static final long serialVersionUID = -8926776458450769262L;

    /**
	 * Static factory method used to obtain an instance of this class.
	 *
	 * @param value
	 * @return instance of this class
	 */
    public static IntProperty valueOf(int value) {
        return (value != 0) ? new IntProperty(value) : ZERO;
    }

    public static IntProperty fromInt(int value) {
        return valueOf(value);
    }

    public static IntProperty of(int value) {
        return valueOf(value);
    }

    private int value;

    protected IntProperty(int value) {
        this.value = value;
    }

    @Override
    public boolean equalTo(Property p) {
        if (p instanceof IntProperty) {
            return value == ((IntProperty) p).value;
        }
        return false;
    }

    public final int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "I(" + value + ")";
    }
}
