package com.lanrobex.sdk.word.demo.office.drawing.shape;

import com.lanrobex.sdk.word.demo.office.ooxml.drawing.theme.LineStyle;
import com.lanrobex.sdk.word.demo.office.shape.PropertiesConsumer;

/**
 * Receives the lines that ln and lnRef elements give.
 */
public interface LineChoiceConsumer extends PropertiesConsumer
{
	void addLine(LineStyle line);
}
