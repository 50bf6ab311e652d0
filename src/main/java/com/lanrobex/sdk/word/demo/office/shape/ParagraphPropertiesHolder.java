/*
 * Collects paragraphs and their text runs, and holds paragraph properties per list level. reset()
 * must run first, because it creates the paragraph list and the level array. After reset there is
 * no current paragraph, so markNewParagraph or pushParagraph must come before addTextRun or
 * setParagraphProperties(props). markNewParagraph defers creating the paragraph until the next
 * text run arrives. New paragraphs start from properties derived from level 0.
 */
package com.lanrobex.sdk.word.demo.office.shape;

import com.lanrobex.sdk.word.demo.office.ooxml.drawing.shape.text.CharProperties;
import com.lanrobex.sdk.word.demo.office.ooxml.drawing.shape.text.ListLevelStylesHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.drawing.shape.text.ParagraphProperties;
import com.lanrobex.sdk.word.demo.office.theme.ThemeStore;

import java.util.Vector;

/**
 *      This class builds a list of paragraphs with their associated text runs.
 *      It is configured by a list style.
 */
public class ParagraphPropertiesHolder implements ListLevelStylesHandler.ListStylesConsumer
{
    protected ThemeStore theme;
    protected boolean enabled = true;
    protected int currentLevel = -1;
    /**
     * Set to -1 by reset.
     */
    private int startIndent;
    private int endIndent;
    private boolean rtl;
    /**
     * Set by markNewParagraph and consumed by the next addTextRun.
     */
    private boolean newParagraphPending;
    
    
    /**
     * Levels 0 to 9 are valid indexes into levelProperties.
     */
    private static final int MAX_LEVELS = 10;
    /**
     * Null until reset; entries stay null until set for their level.
     */
    private ParagraphProperties [] levelProperties;

    // Paragraph state data
    public static class TextRun 
    {
	    public TextRun(String txt,CharProperties props)
	    {
	    	text = txt;
	    	charProperties = props;
	    }

        public static final String RUN_MARKER = "#";
        
	    public String text;
	    public CharProperties charProperties;
    }
    public static class ParagraphState 
    {
        /**
         * Shared default instance; pushParagraph replaces it with a clone.
         */
        public ParagraphProperties properties = ParagraphProperties.DEFAULT_PROPERTIES;
        public Vector<TextRun> runs = new Vector<TextRun>();
    };
 
    protected Vector<ParagraphState> paragraphStates;
    protected ParagraphState current;
    
    
    public void addTextRun(String str,CharProperties charProperties)
    {
    	// A paragraph is created only once text arrives, so marking twice with no run between adds
    	// no empty paragraph.
    	if (newParagraphPending) {
    		newParagraphPending = false;
    		pushParagraph();
    	}
    	TextRun c = new TextRun(str, charProperties);
    	current.runs.add(c);
    }
    
    public int getLevel()
    {
        // Reads the current paragraph's level, not the currentLevel field.
        return current.properties.level;
    }

    
    /**
     * The style argument is ignored, and the result is always a clone: with only level 0 set, lvl
     * 3 yields a clone of level 0, and with nothing set, lvl 0 yields a clone of the defaults.
     */
    public ParagraphProperties getParagraphProperties(String style, int lvl)
    {
    	ParagraphProperties p;
        try
        {
            if (levelProperties[lvl] != null) {
            	p = (ParagraphProperties)levelProperties[lvl].clone();
            } else if (lvl > 0 && levelProperties[0] != null) {
            	p = (ParagraphProperties)levelProperties[0].clone();
            } else {
            	p = (ParagraphProperties)ParagraphProperties.DEFAULT_PROPERTIES.clone();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            p = new ParagraphProperties();
        }
        return p;
    }
    
    /**
     * Get array of paragraph properties, indexed based on paragraph level.
     * 
     * @return array of ParagraphProperties
     */
    public ParagraphProperties[] getLevelPropertiesArray(){
    	// Returns the live array, so writes through it change stored levels.
    	return levelProperties;
    }
    
    /**
     * Returns the start indentation.
     * 
     * @return int
     */
	public int getStartIndent()
    {
    	return startIndent;
    }
    
    /**
     * Returns the end indentation.
     * 
     * @return int
     */
    public int getEndIndent()
    {
    	return endIndent;
    }

    
    public Vector<ParagraphState> getParagraphStates() {
    	return paragraphStates;
    }
    
    public ThemeStore getTheme()
    {
    	return theme;
    }
    
    
    public int getCurrentLevel()
    {
    	return currentLevel;
    }
    
    public boolean isEnabled()
    {
    	return enabled;
    }
        
    public boolean isInheritingDefaults() {
    	// Returns the flag set by setRtl.
    	return rtl;
    }
    
    
    public void setStartIndent(int startIndent) {
    	this.startIndent = startIndent;
    }
    
    public void setEndIndent(int endIndent) {
    	this.endIndent = endIndent;
    }

    
    public void markNewParagraph() {
    	newParagraphPending = true;
    }
    
    public void setParagraphProperties(ParagraphProperties props) {
        // Replaces the current paragraph's properties; current must not be null.
        this.current.properties = props;
    }
    
    public void setParagraphProperties(String style, int lvl, ParagraphProperties props)
    {
    	// The style argument is ignored; lvl must be in 0..9 or the array access throws.
    	this.levelProperties[lvl] = props;
    }
  
    public void setRtl(boolean rtl) {
    	this.rtl = rtl;
    }

    public void setTheme(ThemeStore theme)
    {
    	this.theme = theme;
    }
    
    
    public void setCurrentLevel(int level)
    {
    	this.currentLevel = level;
    }
    
    /**
     * Sets the enabled flag.
     * 
     * @param enable boolean indicating whether this holder is enabled
     */
    public void setEnabled(boolean enable)
    {
    	this.enabled = enable;
    }
    
    public void pushParagraph()
    {
        this.current = new ParagraphState();
        this.paragraphStates.add(current);
        // Apply default properties.
        this.setParagraphProperties(this.getParagraphProperties("", 0));
    }
    
    /**
     * Restores the empty state; the theme and rtl flag are left as they are.
     */
    public void reset()
    {
        this.current = null;
        this.paragraphStates = new Vector<ParagraphState>();
        this.enabled = true;
        this.currentLevel = -1;
        this.startIndent = -1;
        this.endIndent = -1;
        this.levelProperties = new ParagraphProperties[MAX_LEVELS];
        this.newParagraphPending = false;
    }
}
