/*
 * A mutable set of character formatting values with a hand-written deep copy. istd starts at -1,
 * and the numeric size and colour fields start at 128.
 */
package com.lanrobex.sdk.word.demo.office.word.binary;

import com.lanrobex.sdk.word.demo.office.word.props.CharacterDefaults;

public class SpanProperties implements Cloneable {
	public int istd = -1;
	public byte kerning = 0;
	int scale = 128;
	public boolean bold;
	public boolean italic;

	public char character;
	public boolean hidden;
	public CharacterDefaults shading;

	int fontSize = 128;
	int spacing = 128;
	int position = 128;
	int highlight = 128;
	int color = 128;

	public SpanProperties() {
		this.hidden = false;
		this.shading = new CharacterDefaults();
	}

	/**
	 * Builds a fresh instance through the constructor rather than super.clone, then copies every
	 * field one by one and gives shading its own copy via copy(). If a field is added to the
	 * class, clones leave it at its default unless a line is added here. This method never
	 * actually throws CloneNotSupportedException.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		SpanProperties props = new SpanProperties();
		props.shading = (CharacterDefaults) this.shading.copy();
		props.istd = this.istd;
		props.kerning = this.kerning;
		props.scale = this.scale;
		props.bold = this.bold;
		props.italic = this.italic;
		props.character = this.character;
		props.hidden = this.hidden;
		props.fontSize = this.fontSize;
		props.spacing = this.spacing;
		props.position = this.position;
		props.highlight = this.highlight;
		props.color = this.color;
		return props;
	}
}
