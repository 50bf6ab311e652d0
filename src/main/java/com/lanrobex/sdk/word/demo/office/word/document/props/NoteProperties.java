package com.lanrobex.sdk.word.demo.office.word.document.props;

import com.lanrobex.sdk.word.demo.office.word.props.PropertyMap;

/**
 * Properties of one footnote or endnote entry (1500).
 */
public class NoteProperties extends PropertyMap
{
	private static final long serialVersionUID = 1L;
}
