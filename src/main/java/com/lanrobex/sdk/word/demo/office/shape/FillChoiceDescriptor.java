package com.lanrobex.sdk.word.demo.office.shape;

/**
 * Receives the relationship id of the picture that a blip element names.
 */
public class FillChoiceDescriptor
{
	protected String imageId;

	public void setImageId(String imageId)
	{
		this.imageId = imageId;
	}
}
