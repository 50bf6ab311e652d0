/*
 * Carries a font signature as four usb integers and two csb integers, and exposes it as a Property
 * for comparison and printing. FontSignatureData holds the two arrays, and FontSignatureProperty
 * wraps one such object. equalTo treats two properties as equal only when all six integers match
 * position by position.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

import java.io.Serializable;

public class FontSignatureProperty extends Property {
    private static final long serialVersionUID = -1997809997564564431L;
	
	public static class FontSignatureData implements Serializable{
	    private static final long serialVersionUID = 6121327658173212169L;
		public int[] usb=new int[4]; 
		public int[] csb=new int[2];

		public FontSignatureData(){}
		/**
		 * Keeps the given arrays as they are. equalTo and toString read usb[0] to usb[3] and
		 * csb[0] to csb[1], so shorter arrays make them throw.
		 */
		public FontSignatureData(int[] usb, int[] csb){
			this.usb=usb;
			this.csb=csb;
		}
	}
	private FontSignatureData fontSignature;
	public FontSignatureProperty(FontSignatureData fontSignature) {
		this.fontSignature = fontSignature;
	}
	@Override
	public boolean equalTo(Property p) {
		// null and every other Property type fail this test and give false.
		if (p instanceof FontSignatureProperty) {
			return (fontSignature.usb[0]==((FontSignatureProperty) p).fontSignature.usb[0]
					&& fontSignature.usb[1]==((FontSignatureProperty) p).fontSignature.usb[1]
							&& fontSignature.usb[2]==((FontSignatureProperty) p).fontSignature.usb[2]
									&& fontSignature.usb[3]==((FontSignatureProperty) p).fontSignature.usb[3]
											&& fontSignature.csb[0]==((FontSignatureProperty) p).fontSignature.csb[0]
													&& fontSignature.csb[1]==((FontSignatureProperty) p).fontSignature.csb[1])
				;
		}
		return false;
	}

	public FontSignatureData getFontSignature() {
		return fontSignature;
	}

	@Override
	public String toString() {
		return "FontSignature( " + "USB("
		+ fontSignature.usb[0] +fontSignature.usb[1]+fontSignature.usb[2]+fontSignature.usb[3]+ "), " + "CSB("
		+ fontSignature.csb[0] +fontSignature.csb[1]+ "))";
	}
}
