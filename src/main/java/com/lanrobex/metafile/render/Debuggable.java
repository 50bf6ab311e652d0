package com.lanrobex.metafile.render;

/**
 * Marks the records and objects whose toString describes their content for the logs.
 */
public interface Debuggable {
}
