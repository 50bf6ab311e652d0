package com.lanrobex.sdk.word.demo.office.word.model;

import com.lanrobex.sdk.word.demo.office.word.document.LoaderListener;

/**
 * The load listener under the name the api implements.
 */
public interface ImportListener extends LoaderListener {
}
