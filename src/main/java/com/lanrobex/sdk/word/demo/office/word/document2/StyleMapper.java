package com.lanrobex.sdk.word.demo.office.word.document2;

import android.util.SparseIntArray;

import com.lanrobex.sdk.word.demo.office.word.model.style.StyleBase;

/**
 * Maps style indices of the source document's style table to indices in the target's table, and
 * caches each result so that a source index is resolved only once.
 */
public class StyleMapper
{
	SparseIntArray mappedIndices = new SparseIntArray();
	
	WordDocument sourceDocument;
	WordDocument targetDocument;
	
	SparseIntArray mapA = new SparseIntArray();
	SparseIntArray mapB = new SparseIntArray();
	
	boolean sameDocument;
	
	public StyleMapper(WordDocument sourceDoc, WordDocument targetDoc)
	{
		sourceDocument = sourceDoc;
		targetDocument = targetDoc;
		sameDocument = sourceDoc.lastSyncTime == targetDoc.lastSyncTime;
	}
	
	public int mapStyle(int sourceIndex)
	{
		// -1 marks a source index that has not been mapped yet.
		int newIndex = this.mappedIndices.get(sourceIndex, -1);

		if (newIndex == -1)
		{
			// If a style is unmapped, look for a style with the same name in the target document
			StyleBase sourceStyle = this.sourceDocument.getStylesTable().getStyle(sourceIndex);
			String styleName = sourceStyle.getName();
			newIndex = this.targetDocument.getStylesTable().indexOfStyle(styleName);
			if (this.targetDocument.getStylesTable().getStyle(newIndex) == null)
			{
				// Copy style from the source document
				newIndex = this.targetDocument.getStylesTable().addStyle(sourceStyle);
				this.mappedIndices.append(sourceIndex, newIndex);
				// The mapping is recorded before remapIndex runs. A style that reaches itself
				// again through this mapper then gets the cached index instead of being added a
				// second time.
				sourceStyle.remapIndex(this);
			}
			else
			{
				// If a style with the same name exists, we'll use that directly.
				this.mappedIndices.append(sourceIndex, newIndex);
			}
		}
		return newIndex;
	}
}
