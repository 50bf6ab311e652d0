package com.lanrobex.sdk.word.demo.tempfiles;

import java.io.IOException;

/**
 * Thrown when a load goes on after its temp files were given up (TempFilesManager.kill()).
 */
public class LoadAbortedException extends IOException {
    private static final long serialVersionUID = 1L;

    public LoadAbortedException(String message) {
        super(message);
    }
}
