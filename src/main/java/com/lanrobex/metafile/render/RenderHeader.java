package com.lanrobex.metafile.render;

import android.graphics.Rect;

/**
 * Basic header in metafile format. Any two metafile formats must have same
 * header interface.
 *
 */
public interface RenderHeader {

    int getHeaderFlags();

    Rect getBounds();
}
