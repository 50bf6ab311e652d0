package com.lanrobex.metafile.render;

/**
 * Marks a record that the reader recognised by its header but does not draw anything; the
 * renderers count the other records as recognised.
 */
public interface ControlRecord {
}
