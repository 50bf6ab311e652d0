package com.lanrobex.sdk.word.demo.office.ooxml.drawingml.parsers.fill;

import com.lanrobex.sdk.word.demo.office.shape.PropertiesConsumer;
import com.lanrobex.sdk.word.demo.office.theme.FillProperties;

/**
 * Receives each fill of a fill style list, in order.
 */
public interface FillConsumer extends PropertiesConsumer
{
	void accept(FillProperties fill);
}
