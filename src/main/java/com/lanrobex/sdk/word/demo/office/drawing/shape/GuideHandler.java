package com.lanrobex.sdk.word.demo.office.drawing.shape;

/**
 * Reads the guides of a custom geometry into a collector that starts over for each shape.
 */
public class GuideHandler extends GuideParser
{
	public interface GuideCollector extends GuideParser.GuideConsumer
	{
		void reset();
	}

	public GuideHandler(GuideCollector collector)
	{
		super(collector);
	}
}
