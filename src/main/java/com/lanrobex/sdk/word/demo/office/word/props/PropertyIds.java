/*
 * Holds 54 int constants KIND_0 to KIND_53, each equal to its own number and declared out of
 * numeric order; the shown code gives them no meaning.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

/**
 * Every field is public static final int with a distinct value, so
 * IntConstantRegistry.registerClass(PropertyIds.class) would store one name per value, 0 to 53,
 * with no clash to resolve.
 */
public class PropertyIds
{
	/**
	 * Declaration order does not matter to lookups; keep any new value unique, since
	 * IntConstantRegistry keeps only the first name registered for a value and getDeclaredFields
	 * has no guaranteed order.
	 */
	public static final int KIND_1 = 1;

	public static final int KIND_8 = 8;

	public static final int KIND_5 = 5;

	public static final int KIND_6 = 6;

	public static final int KIND_3 = 3;

	public static final int KIND_0 = 0;

	public static final int KIND_7 = 7;

	public static final int KIND_16 = 16;

	public static final int KIND_17 = 17;

	public static final int KIND_18 = 18;

	public static final int KIND_19 = 19;

	public static final int KIND_20 = 20;

	public static final int KIND_21 = 21;

	public static final int KIND_22 = 22;

	public static final int KIND_23 = 23;

	public static final int KIND_24 = 24;

	public static final int KIND_25 = 25;

	public static final int KIND_26 = 26;

	public static final int KIND_27 = 27;

	public static final int KIND_28 = 28;

	public static final int KIND_29 = 29;

	public static final int KIND_30 = 30;

	public static final int KIND_31 = 31;

	public static final int KIND_32 = 32;

	public static final int KIND_33 = 33;

	public static final int KIND_34 = 34;

	public static final int KIND_38 = 38;

	public static final int KIND_39 = 39;

	public static final int KIND_40 = 40;

	public static final int KIND_41 = 41;

	public static final int KIND_42 = 42;

	public static final int KIND_43 = 43;

	public static final int KIND_44 = 44;

	public static final int KIND_45 = 45;

	public static final int KIND_46 = 46;

	public static final int KIND_47 = 47;

	public static final int KIND_48 = 48;

	public static final int KIND_49 = 49;

	public static final int KIND_50 = 50;

	public static final int KIND_51 = 51;

	public static final int KIND_35 = 35;

	public static final int KIND_12 = 12;

	public static final int KIND_13 = 13;

	public static final int KIND_14 = 14;

	public static final int KIND_15 = 15;

	public static final int KIND_36 = 36;

	public static final int KIND_37 = 37;

	public static final int KIND_11 = 11;

	public static final int KIND_10 = 10;

	public static final int KIND_2 = 2;

	public static final int KIND_9 = 9;

	public static final int KIND_52 = 52;

	public static final int KIND_4 = 4;

	/**
	 * With registerClassFrom and a key base above zero, constants below that base, e.g. KIND_0 to
	 * KIND_9 for a base of 10, are left unnamed.
	 */
	public static final int KIND_53 = 53;
}
