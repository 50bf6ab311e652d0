package com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.fill;

import com.lanrobex.sdk.word.demo.office.shape.PropertiesConsumer;
import com.lanrobex.sdk.word.demo.office.theme.FillProperties;

/**
 * Receives the fill that a fill element (noFill, solidFill, gradFill, blipFill, pattFill) or a
 * fill reference gives.
 */
public interface FillHandler extends PropertiesConsumer
{
	void setFill(FillProperties fill);
}
