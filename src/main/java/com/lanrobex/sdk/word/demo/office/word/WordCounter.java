/*
 * Accumulates text statistics from characters fed one at a time to addChar; addText, addCharArray
 * and addTextWithFlag all loop over addChar. Ordinary non-whitespace characters each add one to
 * wordCount, whitespace adds to separatorCount, and cjkCount grows once per CJK or full-width
 * character and once at the start of every other non-whitespace run. inWord and prevChar carry
 * that run state between calls. endSegment closes a segment and counts a line, while sections are
 * only counted through setSectionCount and incrementSectionCount.
 */
package com.lanrobex.sdk.word.demo.office.word;

import com.lanrobex.sdk.word.demo.office.word.document.ControlChars;

public class WordCounter {
    private boolean finished;

    private char prevChar;

    private boolean inWord;

    private long wordCount;

    private long lineCount;

    private long sectionCount;

    private long separatorCount;

    private long cjkCount;

    private long runLength;

    public WordCounter() {
        reset();
    }

    public void endSegment() {
        if (prevChar == '\ue000')
        {
            runLength++;
            wordCount++;

            if (inWord) {
                cjkCount++;
            }
        }

        // runLength is cleared only by reset and resetRunLength, so without resetRunLength between
        // segments each later endSegment counts another line.
        if (runLength > 0) {
            lineCount++;
        }

        inWord = true;
        prevChar = 0;
    }

    public void markBoundary() {
        inWord = true;
    }

    public void addChar(char c) {
        if (prevChar == '\ue000') {
            inWord = true;
        }

        switch (c) {
        case '\ue00b':
            break;

        case '\u2013':
        case '\u2014':
            wordCount++;
            inWord = true;
            break;

        case '\ue000':
            break;

        case '\ue001':
            inWord = true;
            break;

        case '\ue002':
            inWord = true;
            separatorCount++;
            break;

        default: {
            // A second '-' in a row is treated like a dash
            if (c == '-' && prevChar == '-') {
                wordCount++;
                inWord = true;
                break;
            }
            if (ControlChars.isSpecialMark(c)) {
                break;
            }
            // Assume CJK characters are separate words.
            if (isFullWidth(c) || isCjk(c)) {
                wordCount++;
                inWord = true;
                cjkCount++;
                runLength++;
                break;
            }
            boolean isSeparator = isSeparator(c);
            if (!isSeparator) {
                runLength++;
                wordCount++;
            }

            else {
                separatorCount++;
            }

            // For characters isSpecialMark does not flag, "ab cd" after reset gives wordCount 4,
            // separatorCount 1 and cjkCount 2, since only 'a' and 'c' see inWord true.
            if (inWord && !isSeparator) {
                cjkCount++;
            }

            inWord = isSeparator;
        }
            break;
        }

        prevChar = c;
    }

    public void addTextWithFlag(CharSequence sequence, int i_spaceFlag) {

        addText(sequence);
        // Any flag other than 2 adds one implied separator after the text, and inWord is set so
        // the next character starts a new run.
        if (i_spaceFlag != 2) {
            separatorCount++;
        }
        inWord = true;

    }

    public void addCharArray(char[] characters, int begin, int end) {

        for (int i = begin; i < end; i++) {
            addChar(characters[i]);
        }

    }

    public void addText(CharSequence sb) {
        for (int i = 0; i < sb.length(); i++) {
            addChar(sb.charAt(i));
        }
    }

    public void finish() {
        // Only the finished flag is read and written under this instance's monitor.
        synchronized (this) {
            finished = true;
        }
    }

    public long getWordCount() {
        return wordCount;
    }

    public long getLineCount() {
        return lineCount;
    }

    public long getSectionCount() {
        return sectionCount;
    }

    public long getTokenCount() {
        // For "ab cd" this returns 5: four counted characters plus one separator.
        return separatorCount + wordCount;
    }

    public long getCjkCount() {
    	
    return cjkCount;
    }

    private boolean isFullWidth(char c) {
        // Bounds are strict: 0xff01 to 0xffee match, while 0xff00 and 0xffef do not.
        return (c > 0xff00 && c < 0xffef);
    }

    private boolean isCjk(char c) {
        if (c < 0x4e00) {
            return false;
        }
        if (c <= 0x9fcf) {
            return true;
        }
        return false;
    }

    public boolean isFinished() {
        synchronized (this) {
            return finished;
        }
    }

    /**
     * Space, no-break space, 0x09 to 0x0D and 0x85 split runs; overriding this changes what counts
     * as a separator.
     */
    protected boolean isSeparator(char c) {

        // Whitespace character
        if (c == 0x20 || c == 0xA0 || c >= 0x09 && c <= 0x0D || c == 0x85) {
            return true;
        }

        return false;
    }

    public void reset() {

        // inWord starts true so the first counted character opens a run in cjkCount.
        inWord = true;
        prevChar = 0;
        finished = false;
        wordCount = 0;
        separatorCount = 0;
        cjkCount = 0;
        lineCount = 0;
        sectionCount = 0;
        runLength = 0;
    }

    public void setSectionCount(long i_sectionCount) {
        this.sectionCount = i_sectionCount;
    }

    public void resetRunLength() {
        runLength = 0;
    }

    public void incrementSectionCount() {
        sectionCount++;
    }

}
