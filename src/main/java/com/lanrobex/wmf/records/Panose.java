/*
 * Holds ten font classification values, read as ten single bytes in a fixed order, with a getter
 * and a setter for each; toString reports only the x-height.
 */
package com.lanrobex.wmf.records;

import com.lanrobex.metafile.render.Debuggable;
import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

public class Panose implements Debuggable {
	/**
	 * Each field keeps the raw byte value as read, with no range check, and the setters store any
	 * int unchanged.
	 */
	private int familyType;
	private int serifStyle;
	/**
	 * weightCode and weight are separate fields, each filled from its own byte.
	 */
	private int weightCode;
	private int weight;
	private int contrast;
	private int strokeVariation;
	private int armStyle;
	private int letterForm;
	private int midline;
	private int xHeight;
	
	public int getArmStyle() {
		return armStyle;
	}
	
	public int getContrast() {
		return contrast;
	}
	
	public int getFamilyType() {
		return familyType;
	}
	
	public int getLetterForm() {
		return letterForm;
	}
	
	public int getMidline() {
		return midline;
	}
	
	public int getWeightCode() {
		return weightCode;
	}
	
	public int getSerifStyle() {
		return serifStyle;
	}
	
	public int getStrokeVariation() {
		return strokeVariation;
	}
	
	public int getWeight() {
		return weight;
	}

	public int getXHeight() {
		return xHeight;
	}

	/**
	 * The size argument is not used; the method always consumes exactly ten bytes, and
	 * LogFontPanose passes 0.
	 */
	public void readFrom(DataReader reader, int size) throws IOException {
		// The read order is family type, serif style, weight code, weight, contrast, stroke
		// variation, arm style, letter form, midline, x-height; swapping two reads shifts every
		// field after them.
		familyType = reader.readByte();
		serifStyle = reader.readByte();
		weightCode = reader.readByte();
		weight = reader.readByte();
		contrast = reader.readByte();
		strokeVariation = reader.readByte();
		armStyle = reader.readByte();
		letterForm = reader.readByte();
		midline = reader.readByte();
		xHeight = reader.readByte();
	}

	public void setArmStyle(int armStyle) {
		this.armStyle = armStyle;
	}

	public void setContrast(int contrast) {
		this.contrast = contrast;
	}

	public void setFamilyType(int familyType) {
		this.familyType = familyType;
	}

	public void setLetterForm(int letterForm) {
		this.letterForm = letterForm;
	}

	public void setMidline(int midline) {
		this.midline = midline;
	}

	public void setWeightCode(int weightCode) {
		this.weightCode = weightCode;
	}

	public void setSerifStyle(int serifStyle) {
		this.serifStyle = serifStyle;
	}

	public void setStrokeVariation(int strokeVariation) {
		this.strokeVariation = strokeVariation;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public void setXHeight(int xHeight) {
		this.xHeight = xHeight;
	}
	
	@Override
	public String toString () {
		// No space separates label and number, so an x-height of 3 prints as Panose: xHeight3.
		return "Panose: xHeight" + xHeight;
	}
}
