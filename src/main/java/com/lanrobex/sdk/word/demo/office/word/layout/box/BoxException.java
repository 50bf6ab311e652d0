package com.lanrobex.sdk.word.demo.office.word.layout.box;

/**
 * Thrown when a position or a box path points outside the laid-out boxes.
 */
public class BoxException extends Exception
{
    public BoxException(String message)
    {
        super(message);
    }
}
