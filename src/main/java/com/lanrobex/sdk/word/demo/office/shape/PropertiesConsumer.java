package com.lanrobex.sdk.word.demo.office.shape;

import com.lanrobex.sdk.word.demo.office.theme.ThemeStore;

/**
 * Receives what a DrawingML parser reads; gives the theme that scheme colours and fonts resolve
 * against.
 */
public interface PropertiesConsumer
{
	ThemeStore getTheme();
}
