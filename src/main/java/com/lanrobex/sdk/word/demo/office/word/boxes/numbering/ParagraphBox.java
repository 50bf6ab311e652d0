/*
 * Abstract base for paragraph layout: subclasses implement layout and computeRange, and read
 * paragraph properties through the document of the boxes model. setModel must run before any
 * property read, since getDocument dereferences the model reference.
 */
package com.lanrobex.sdk.word.demo.office.word.boxes.numbering;

import com.lanrobex.sdk.word.demo.office.word.document.DocumentModel;
import com.lanrobex.sdk.word.demo.office.word.props.PropertyType;
import com.lanrobex.sdk.word.demo.office.word.text.TextRange;

import java.lang.ref.WeakReference;

/**
 * 段落的排版
 */

public abstract class ParagraphBox 
{
	/**
	 * Held weakly so a paragraph box does not keep the boxes model alive; once the model is
	 * collected, getDocument throws NullPointerException.
	 */
	protected WeakReference<DocBoxesModel> modelRef;

    public boolean needsRefresh;

    public abstract void layout();

    protected final int readParagraphProperty(int property)
    {
        return getDocument().countElementsAt(property, PropertyType.paragraphProperties);
    }

    protected final int readParagraphPropertyMax(int property)
    {
        return getDocument().countToEnd(property, PropertyType.paragraphProperties);
    }

    protected final DocumentModel getDocument()
    {
        return modelRef.get().textDocument;
    }

    public void setModel(DocBoxesModel model)
    {
        this.modelRef = new WeakReference<>(model);
    }

    /**
     * Computes and returns a text range.
     */
    public abstract TextRange computeRange(int runEnd, int prevCounter, int modelSerial);

    public interface Callback
    {
        public void onStart();

        boolean isCanceled();

        void onError(Throwable e);

        void onFinish();
    }

}
