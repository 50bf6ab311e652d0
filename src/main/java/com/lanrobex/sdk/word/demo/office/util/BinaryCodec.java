package com.lanrobex.sdk.word.demo.office.util;

/**
 * Marks a class that reads and writes little-endian binary values.
 */
public interface BinaryCodec {
}
