/*
 * Builds the root handler of the numbering part, mapping the abstractNum and num child names under
 * namespace key -1 to one AbstractNumHandler and one NumHandler, which share the given document
 * and are reused for every such child.
 */
package com.lanrobex.sdk.word.demo.office.word.part.numbering;

import com.lanrobex.sdk.word.demo.office.ooxml.MapElementHandler;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocumentHandler;

import java.util.HashMap;

public class NumberingHandler extends MapElementHandler {
    public NumberingHandler(DocumentHandler paramDocxDocument) {
        super("numbering");

        HashMap localHashMap = new HashMap<>();

        AbstractNumHandler localAbstractNumHandler = new AbstractNumHandler(
                paramDocxDocument);
        localHashMap.put("abstractNum", localAbstractNumHandler);

        NumHandler localNumHandler = new NumHandler(paramDocxDocument);
        localHashMap.put("num", localNumHandler);

        this.childHandlers.put(Integer.valueOf(-1), localHashMap);
    }
}
