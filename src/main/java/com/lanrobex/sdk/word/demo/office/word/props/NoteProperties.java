/*
 * Holds four integer settings for a note, set only by the constructor in this class, compares them
 * field by field in equalTo and prints them in toString. The two shared DEFAULT instances are
 * built from the span and flag constants.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

/**
 * Note properties: position, level, flags and kind.
 */
public class NoteProperties extends Property {

	public static final int SPAN_START = 0;
	public static final int SPAN_END = 3;
	public static final int MAX_SPAN = SPAN_END;
	public static final int MIN_SPAN = SPAN_START;

	public static final int ZERO_FLAG = 0;
	public static final int ONE_FLAG = 1;
	/**
	 * Built from compile-time int constants, so KIND_ZERO being declared further down still gives
	 * 0 here. In constructor order of position, level, flags, kind, this yields 3, 3, 1, 0.
	 */
	public static final NoteProperties DEFAULT_TOP = new NoteProperties(
			SPAN_END, MAX_SPAN, ONE_FLAG, NoteProperties.KIND_ZERO);
	public static final NoteProperties DEFAULT_BOTTOM = new NoteProperties(
			SPAN_START, MIN_SPAN, ONE_FLAG, NoteProperties.KIND_ZERO); // 0, 0, 1, 0

	public static final int KIND_ZERO = 0;
	public static final int KIND_ONE = 1;
	public static final int KIND_TWO = 2;
	public static final int KIND_THREE = 3;

	public static final int ALT_ZERO = 0;
	public static final int ALT_ONE = 1;
	public static final int ALT_TWO = 2;

	private static final long serialVersionUID = -8506604741086634422L;

	protected int position;
	protected int kind;
	protected int level;
	protected int flags;

	/**
	 * The parameter order is not the field order: level comes second and kind comes last, matching
	 * the DEFAULT constructions above.
	 */
	public NoteProperties(int position, int level, int flags, int kind) {
		this.position = position;
		this.level = level;
		this.flags = flags;
		this.kind = kind;
	}

	/**
	 * Equal if position, level, flags and kind are all equal.
	 */
	@Override
	public boolean equalTo(Property prop) {
		// Any other type, and a null argument, fails the instanceof test and gives false.
		if (prop instanceof NoteProperties) {
			return this.position == ((NoteProperties) prop).position
					&& this.level == ((NoteProperties) prop).level
					&& this.flags == ((NoteProperties) prop).flags
					&& this.kind == ((NoteProperties) prop).kind;
		} else {
			return false;
		}
	}

	public int getLevel() {
		return level;
	}

	public int getPosition() {
		return position;
	}

	public int getKind() {
		return kind;
	}

	public int getFlags() {
		return flags;
	}

	@Override
	public String toString() {
		// Prints in constructor order, so DEFAULT_TOP prints as NoteProps(3, 3, 1, 0).
		StringBuilder strb = new StringBuilder();
		strb.append("NoteProps");
		strb.append("(");
		strb.append(this.position);
		strb.append(", ");
		strb.append(this.level);
		strb.append(", ");
		strb.append(this.flags);
		strb.append(", ");
		strb.append(this.kind);
		strb.append(")");
		return strb.toString();
	}

}
