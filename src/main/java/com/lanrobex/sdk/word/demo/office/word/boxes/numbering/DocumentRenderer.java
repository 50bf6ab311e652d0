/*
 * Paints laid-out document boxes (text rows, tables and table cells) onto a GraphicsContext, and
 * maps between screen points and text offsets for the caret. renderPlain and renderPage reset the
 * ClipStack to the page bounds and call walkRenderPath. walkRenderPath gets from the box model the
 * stack of iterators leading to the start offset and walks rows and cells downward, calling a
 * RenderCallback at each box. PlainHandler whitens row and cell backgrounds; TableHandler draws
 * text, cell borders and selection and pushes or pops cell clips. hitTestCursor and
 * locateCursorAtOffset reuse the same path and row-offset arithmetic under the box model's lock to
 * fill a Cursor. The paragraph and run property cursors, the SymbolList, the reusable rectangle
 * and the drawOffsetX and pathXOffset fields are shared by all these entry points, and each entry
 * point resets them at its start.
 */
package com.lanrobex.sdk.word.demo.office.word.boxes.numbering;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import com.lanrobex.sdk.word.demo.office.StringResources;
import com.lanrobex.sdk.word.demo.office.util.BoolRef;
import com.lanrobex.sdk.word.demo.office.util.FloatRef;
import com.lanrobex.sdk.word.demo.office.util.MutableInt;
import com.lanrobex.sdk.word.demo.office.word.ImageLoader;
import com.lanrobex.sdk.word.demo.office.word.document.ControlChars;
import com.lanrobex.sdk.word.demo.office.word.document.DocumentContext;
import com.lanrobex.sdk.word.demo.office.word.document.DocumentModel;
import com.lanrobex.sdk.word.demo.office.word.document.ImageSource;
import com.lanrobex.sdk.word.demo.office.word.document2.ElementCursor;
import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;
import com.lanrobex.sdk.word.demo.office.word.props.ListProperties2;
import com.lanrobex.sdk.word.demo.office.word.props.ParagraphProperties;
import com.lanrobex.sdk.word.demo.office.word.props.PropertyType;
import com.lanrobex.sdk.word.demo.office.word.props.RunProperties;
import com.lanrobex.sdk.word.demo.office.word.util.NumberingUtil;
import com.lanrobex.sdk.word.demo.office.word.view.WordView;
import com.lanrobex.sdk.word.demo.office.word.layout.box.Box;
import com.lanrobex.sdk.word.demo.office.word.layout.box.BoxException;
import com.lanrobex.sdk.word.demo.office.word.layout.box.BoxIterator;
import com.lanrobex.sdk.word.demo.office.word.layout.box.ListItemInfo;
import com.lanrobex.sdk.word.demo.office.word.layout.box.TableBox;
import com.lanrobex.sdk.word.demo.office.word.layout.box.TableBox.TableBoxIterator;
import com.lanrobex.sdk.word.demo.office.word.layout.box.TableCellBox;
import com.lanrobex.sdk.word.demo.office.word.layout.box.TextBox;
import com.lanrobex.sdk.word.demo.office.word.draw.GraphicsContext;
import com.lanrobex.sdk.word.demo.office.word.text.Rect2;
import com.lanrobex.sdk.word.demo.util2.ArrayUtils;
import com.lanrobex.sdk.word.demo.util2.DefaultImage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DocumentRenderer{
    /**
     * Records one table cell that encloses the start offset: its table, its computed on-screen
     * rectangle and the iterator positioned at it. renderPathCells collects these innermost-first
     * and then draws them outermost-first. The baseBox argument is accepted but not stored.
     */
    private class TableCellInfo{
        protected Rect2 cellRect;
        protected TableBox cellTableBox;
        protected TableBoxIterator cellIterator;

        protected TableCellInfo(TableBox tableBox,Box baseBox,Rect2 brect,TableBoxIterator tableBoxIterator){
            this.cellTableBox = tableBox;
            this.cellRect = brect;
            this.cellIterator = tableBoxIterator;
        }
    }

    /**
     * Listener handed to ImageLoader.requestImage. Every outcome releases the document reference
     * for the image id. Only success also marks the whole view dirty, so the next draw repaints
     * with the loaded bitmap instead of the placeholder.
     */
    private class ImageCallback implements ImageLoader.ImageLoadListener{
        WordView view;

        public ImageCallback(WordView view){
            this.view = view;
        }

        @Override
        public void onLoadFailed(ImageSource source,int imageId,Throwable cause){
            DocumentRenderer.this.wordDocument.releaseReference(imageId);
        }

        @Override
        public void onLoadCancelled(ImageSource source,int imageId){
            DocumentRenderer.this.wordDocument.releaseReference(imageId);
        }

        @Override
        public void onLoadSucceeded(ImageSource source,int imageId,Bitmap bitmap){
            DocumentRenderer.this.wordDocument.releaseReference(imageId);
            this.view.markFullyDirty();
        }
    }

    /**
     * Hooks that walkRenderPath calls during a walk. onPathStart runs once with the initial
     * iterator path. onBoxBegin runs before each box on the deepest level. onBoxEnd runs through
     * notifyPathBoxes as enclosing boxes finish. onRenderEnd receives the final y. isTableAware
     * decides whether notifyPathBoxes reports anything.
     */
    public interface RenderCallback{
        public abstract void onPathStart(int x,int y,List baseboxiteratorList);

        public abstract void onBoxBegin(Box parent,BoxIterator upperPath,
                                        int x,int y,int textOffset,
                                        int parentTextOffset,int startOffset,int endOffset);

        public abstract void onBoxEnd(Box parent,Box box,
                                      int x,int y,int textOffset);

        public abstract void onRenderEnd(int yOffset);

        public abstract boolean isTableAware();
    }

    /**
     * Background pass. Each row, table or cell is filled white through renderUpperPath, box ends
     * are ignored, and after the walk the area below the last drawn y is filled when the walk
     * covered the whole text.
     */
    private class PlainHandler implements RenderCallback{
        @Override
        public void onPathStart(int startX,int startY,List list){
            DocumentRenderer.this.renderPathCells(startX,startY,list,false);
        }

        @Override
        public void onBoxBegin(Box baseBox,BoxIterator upperPath,
                               int startXOffset,int startYOffset,int startTextOffsetOfBox,
                               int posToUpperPath,int startTextOffset,int endTextOffset){
            DocumentRenderer.this.
                    renderUpperPath(baseBox,upperPath,startXOffset,startYOffset,
                            startTextOffsetOfBox,startTextOffset,endTextOffset);
        }

        @Override
        public void onBoxEnd(Box basebox,Box basebox1,
                             int x,int y,int textOffset){
        }

        @Override
        public void onRenderEnd(int yOffset){
            DocumentRenderer.this.fillBelowView(yOffset);
        }

        @Override
        public boolean isTableAware(){
            return false;
        }
    }

    /**
     * Content pass. Each box gets its text or cell borders and then its selection highlight. On a
     * cell's end the cell's clip is popped and the cell's selection rectangle is painted.
     */
    private class TableHandler implements RenderCallback{
        @Override
        public void onPathStart(int startX,int startY,List list){
            DocumentRenderer.this.renderPathCells(startX,startY,list,true);
        }

        @Override
        public void onBoxBegin(Box parent,BoxIterator boxI,int x,int y,
                               int textOffset,int parentTextOffset,int startOffset,int endOffset){
            DocumentRenderer.this.
                    renderUpperPathContent(parent,boxI,x,y,textOffset,startOffset,endOffset);
            DocumentRenderer.this.
                    drawUpperPathClipped(parent,boxI,x,y,
                            textOffset,parentTextOffset,startOffset,endOffset);
        }

        @Override
        public void onBoxEnd(Box parent,Box box,
                             int startX,int parentY,int textOffset){
            // Type 3 boxes are table cells. drawTableCellAt pushed a clip for the cell when it
            // began, so that clip is popped and the remaining clip reapplied before anything
            // outside the cell is drawn.
            if(box.getType()==3){
                DocumentRenderer.this.clipStack.removeClipFor(box);
                DocumentRenderer.this.clipStack.applyClip(DocumentRenderer.this.graphics);
            }

            DocumentRenderer.this.drawBoxIfCell(parent,box,startX,parentY,textOffset);
        }

        @Override
        public void onRenderEnd(int yOffset){
        }

        @Override
        public boolean isTableAware(){
            return true;
        }
    }

    /**
     * Nested clip rectangles, each tagged with the box that pushed it. clipRect holds the
     * intersection of pendingBounds (when set) and every entry's rect, and hasClip says whether
     * clipRect holds a value at all.
     */
    private static class ClipStack{
        protected static class ClipEntry{
            protected Box box;
            protected Rect2 rect;

            protected ClipEntry(Box basebox,Rect2 brect){
                this.box = basebox;
                this.rect = brect;
            }
        }

        protected ArrayList<ClipEntry> clipEntries = new ArrayList();
        protected boolean hasClip;
        protected Rect2 clipRect;
        protected Rect2 pendingBounds = null;

        protected ClipStack(){
            this.clipRect = new Rect2(0,0,0,0);
            this.hasClip = false;
        }

        /**
         * Pushes a clip and narrows clipRect incrementally, or copies the rect when no clip exists
         * yet. A null box or rect adds nothing.
         */
        protected void addClip(Box basebox,Rect2 brect){
            if(basebox==null||brect==null)
                return;
            ClipEntry clipobject =
                    new ClipEntry(basebox,brect);
            this.clipEntries.add(clipobject);

            if(this.hasClip)
                this.clipRect.intersect(brect);
            else
                this.clipRect.copyFrom(brect);
        }

        /**
         * Drops every entry. clipRect falls back to pendingBounds if one is set, otherwise to an
         * empty rect with hasClip false.
         */
        protected void clear(){
            this.clipEntries.clear();
            this.hasClip = false;

            if(this.pendingBounds!=null){
                this.clipRect.copyFrom(this.pendingBounds);
                this.hasClip = true;
            }else{
                this.clipRect.set(0,0,0,0);
            }
        }

        /**
         * Recomputes clipRect from scratch after entries are removed, because an intersection
         * cannot be undone step by step. Example: page 0..800 wide with entries 100..300 and
         * 200..400 gives 200..300; after removing the second entry the rebuild gives 100..300.
         */
        private void rebuildClip(){
            this.hasClip = false;

            if(this.pendingBounds!=null){
                this.clipRect.copyFrom(this.pendingBounds);
                this.hasClip = true;
            }else{
                this.clipRect.set(0,0,0,0);
            }

            int size = this.clipEntries.size();
            for(int j = 0;j<size;j++){
                ClipEntry clipobject = (ClipEntry) this.clipEntries.get(j);

                if(!this.hasClip){
                    this.clipRect.copyFrom(clipobject.rect);
                    this.hasClip = true;
                }else{
                    this.clipRect.intersect(clipobject.rect);
                }

                // Once the running intersection is no longer valid, the remaining entries are not
                // intersected.
                if(!this.clipRect.isValid())
                    break;
            }
        }

        /**
         * Finds the newest entry for the box and drops it together with every entry pushed after
         * it, so clips of inner cells never outlive their outer cell. A box that is not on the
         * stack leaves everything unchanged, including clipRect.
         */
        protected void removeClipFor(Box basebox){
            if(basebox==null)
                return;

            int clipSize = this.clipEntries.size();
            int foundIndex = -1;
            for(int clipIndex = clipSize-1;clipIndex>=0;clipIndex--){
                ClipEntry clipobject = (ClipEntry) this.clipEntries.get(clipIndex);
                if((clipobject==null)||(clipobject.box!=basebox))
                    continue;

                foundIndex = clipIndex;
                break;
            }

            if(foundIndex>=0){
                while(this.clipEntries.size()>foundIndex){
                    this.clipEntries.remove(this.clipEntries.size()-1);
                }
                rebuildClip();
            }
        }

        /**
         * Only sends clipRect to the context when one exists; otherwise the context keeps whatever
         * clip it had.
         */
        protected void applyClip(GraphicsContext _context){
            if(this.hasClip)
                _context.setClipRect(this.clipRect);
        }

        /**
         * Sets the base bounds that every clip is intersected with, stored by reference, and
         * rebuilds. renderPlain and renderPage call clear() and then this with the page bounds.
         */
        protected void setPendingBounds(Rect2 getBounds){
            this.pendingBounds = getBounds;
            rebuildClip();
        }
    }

    /**
     * Tracks whether text at the current offset lies in a highlighted section, the colour to use,
     * and the offset at which this must be rechecked. nextBoundary 0 forces a check at the first
     * offset; a negative value stops all further checks.
     */
    private static class HighlightState{
        protected static final int COLOR_FIRST = -6940;
        protected static final int COLOR_SECOND = -11052;
        protected boolean highlightActive;
        protected int color;
        protected int nextBoundary;

        protected HighlightState(){
            this.highlightActive = false;
            this.color = 0;
            this.nextBoundary = 0;
        }

        /**
         * Rechecks only once position reaches nextBoundary. A section cursor with one element
         * selects COLOR_FIRST, with two or more COLOR_SECOND, and with none highlighting turns
         * off.
         */
        protected void updateHighlight(DocumentModel document,int position){
            if(this.nextBoundary>=0&&position>=this.nextBoundary){
                ElementCursor it = document.getSectionAt(position);
                if(it.hasNext()){
                    this.highlightActive = true;
                    it.next();
                    this.color = COLOR_FIRST;
                    if(it.hasNext()){
                        this.color = COLOR_SECOND;
                    }
                }else{
                    this.highlightActive = false;
                }

                // getSectionStart's result is used as a distance from position: position 40 and a
                // result of 12 give the next check at 52. Zero or a negative result is stored
                // unchanged.
                this.nextBoundary = document.getSectionStart(position);
                if(this.nextBoundary>0){
                    this.nextBoundary += position;
                }
            }
        }

        protected void reset(){
            this.highlightActive = false;
            this.color = 0;
            this.nextBoundary = 0;
        }
    }

    /**
     * One space or tab in a row that needs its own width handling while drawing, measuring or hit
     * testing. position is the text offset; index counts tabs in scan order and stays 0 for
     * spaces.
     */
    private static class SpecialSymbol{
        static final int TYPE_SPACE = 0;
        static final int TYPE_TAB = 1;
        protected int type;
        protected int position;
        protected int index;

        private SpecialSymbol(){
            this.type = 0;
            this.position = 0;
            this.index = 0;
        }
    }

    /**
     * Per-row list of special symbols in text order plus a read cursor, symbolIndex. For justified
     * rows spaceJustify is set and avgSpaceWidth is the extra width given to every space. Callers
     * reset, let computeRowOffset set justification, scan, and then consume with nextSymbol or
     * restart with rewind.
     */
    private static class SymbolList{
        private ArrayList<SpecialSymbol> symbols;
        private boolean spaceJustify;
        private int symbolIndex;
        private float avgSpaceWidth;
        private float totalSpaceWidth;

        protected SymbolList(){
            this.symbols = new ArrayList();
            this.spaceJustify = false;
            this.symbolIndex = 0;
            this.avgSpaceWidth = 0.0F;
            this.totalSpaceWidth = 0.0F;
        }

        protected void reset(){
            this.symbols.clear();
            this.spaceJustify = false;
            this.symbolIndex = 0;
            this.avgSpaceWidth = 0.0F;
            this.totalSpaceWidth = 0.0F;
        }

        /**
         * Text position of the next unconsumed symbol, or -1 when all are consumed. The drawing,
         * measuring and hit-test loops compare it with their offset to choose between a symbol and
         * a text piece.
         */
        protected int getCurrentPosition(){
            int pos;
            if(this.symbols.size()<=this.symbolIndex)
                pos = -1;
            else
                pos = ((SpecialSymbol) this.symbols.get(this.symbolIndex)).position;
            return pos;
        }

        /**
         * Records tabs always and spaces only when spaceJustify is set, then spreads
         * totalSpaceWidth evenly over the recorded spaces. Example: 30 spare pixels over 6 spaces
         * gives avgSpaceWidth 5.
         */
        protected void scanSpecialSymbols(int startPos,int len,DocumentModel doc){
            CharSequence text = doc.getText(startPos,len);
            // The returned text may be shorter than requested, so the loop is bounded by what was
            // actually read.
            len = text.length();

            int tabIndex = 0;
            int spaceCount = 0;
            this.avgSpaceWidth = 0.0F;

            int charIndex = 0;
            SpecialSymbol symbol = null;
            while(charIndex<len){
                char c = text.charAt(charIndex);
                if((!this.spaceJustify)||(c!=' ')){
                    if(c=='\t'){
                        symbol = new SpecialSymbol();
                        symbol.position = (startPos+charIndex);
                        symbol.type = 1;
                        symbol.index = tabIndex;
                        tabIndex++;
                        this.symbols.add(symbol);
                    }
                }else{
                    symbol = new SpecialSymbol();
                    symbol.position = (startPos+charIndex);
                    symbol.type = 0;
                    this.symbols.add(symbol);
                    spaceCount++;
                }
                charIndex++;
            }

            this.avgSpaceWidth = (this.totalSpaceWidth/spaceCount);
        }

        protected void setSpaceJustify(boolean flag){
            this.spaceJustify = flag;
        }

        /**
         * Returns the next symbol and advances the cursor, or null when all are consumed.
         */
        protected SpecialSymbol nextSymbol(){
            SpecialSymbol specialsymbol = null;
            if(this.symbols.size()>this.symbolIndex){
                specialsymbol = (SpecialSymbol) this.symbols.get(this.symbolIndex);
                this.symbolIndex = (1+this.symbolIndex);
            }
            return specialsymbol;
        }

        /**
         * Lets measureSpanWidth walk the same row's symbols again from the first without
         * rescanning.
         */
        protected void rewind(){
            this.symbolIndex = 0;
        }

        protected void setTotalSpaceWidth(float totalWidth){
            this.totalSpaceWidth = totalWidth;
        }
    }

    private int visualModel = 0;
    protected GraphicsContext graphics;
    protected WordView view;
    protected DocBoxesModel boxModel;
    protected DocumentModel textDocument;
    protected DocumentContext wordDocument;
    private TableHandler tableHandler;
    private PlainHandler plainHandler;
    ImageCallback imageCallback;
    private Rect2 reusableRect;
    /**
     * Scaled ascent and descent of the run with the largest getCharSpacing value in lastRow.
     * measureRowFont caches them, and the highlight fills use them to size background bands.
     */
    private float ascentOffset;
    private float descentOffset;
    /**
     * Reusable 256-entry buffers for underline colour segments. ensureColorBuffer and
     * ensureXOffsetBuffer return a fresh larger array instead when a row needs more, without
     * replacing these fields.
     */
    private int[] colorBuffer;
    private float[] xOffsetBuffer;
    private SymbolList symbols = new SymbolList();
    /**
     * Negated horizontal draw origin. Tab widths are measured at positions that add this back, so
     * tab stops line up with the content rather than the screen.
     */
    private int drawOffsetX;
    /**
     * Property cursors moved to a text offset by update(). They describe the paragraph and the run
     * at whatever offset was last synced, so any method that reads them must sync first.
     */
    private ParagraphProperties paragraphCursor = new ParagraphProperties(false);
    private RunProperties runCursor = new RunProperties();
    /**
     * Span properties last applied to graphics. syncElementProperties skips applyTo while the
     * object stays the same, and code that sets the font another way resets this to null to force
     * a reapply.
     */
    ElementProperties lastElementProps = null;
    /**
     * End offset of the current walk, kept so fillBelowView can tell whether the walk reached the
     * end of the document text.
     */
    private int validZoneEnd;
    private boolean showFormattingMarks;
    /**
     * Row whose font metrics are cached in ascentOffset and descentOffset.
     */
    private TextBox lastRow;
    private static final int COLOR_TEXT = Color.rgb(48,48,48);
    private static final int COLOR_GRAY = Color.rgb(106,106,106);
    private static final int COLOR_LIGHT_GREEN = Color.rgb(198,239,205);
    private static final int COLOR_DARK_GREEN = Color.rgb(18,81,26);

    protected static final int COLOR_WHITE = -1;
    protected static final int COLOR_BLACK = -16777216;
    protected static final int COLOR_DEFAULT_BG = -1;
    protected static final String PARAGRAPH_MARK = "¶";
    protected static final int COLOR_SELECTION = 1342209511;
    protected static final String SPACE_CHAR = " ";
    protected static final String TAB_ARROW_RIGHT = "→";
    protected static final String TAB_ARROW_LEFT = "←";
    private static final int BUFFER_SIZE = 256;
    /**
     * Holds the per-table horizontal scroll values read by getScroll and written by putScroll.
     */
    private BreakHandler breakHandler = new BreakHandler();
    /**
     * Top-level table found by the last hit test. The scroll getters and setters that take no box
     * act on it.
     */
    private Box focusedTable = null;
    /**
     * Horizontal scroll of the top-level table being walked. It is subtracted from x positions so
     * a scrolled table draws shifted, and tab measurements add it back.
     */
    private int pathXOffset = 0;
    private ClipStack clipStack = new ClipStack();
    private HighlightState highlightState = new HighlightState();
    /**
     * Clip in force before drawRowContent narrowed it to the row; restored on every exit from that
     * method.
     */
    private Rect2 cachedRect = new Rect2();
    /**
     * Out flag set by requestImage. When it is true, drawImageInRow releases the image reference
     * at once and draws the returned bitmap, or a placeholder when none came back. When it is
     * false, the reference is left for ImageCallback.
     */
    private BoolRef imageRef = new BoolRef();

    /**
     * view, graphicsContext and wordDocument are required and checked with AssertionError; the box
     * model and text document are stored unchecked. The two handlers and the image callback are
     * created once here and reused by every walk.
     */
    public DocumentRenderer(WordView view,GraphicsContext graphicsContext,
                            DocBoxesModel boxesModel,DocumentModel textDocument,DocumentContext wordDocument){

        this.colorBuffer = new int[256];
        this.xOffsetBuffer = new float[256];
        if(view==null)
            throw new AssertionError();
        if(graphicsContext==null)
            throw new AssertionError();
        if(wordDocument==null)
            throw new AssertionError();

        this.graphics = graphicsContext;
        this.view = view;
        this.boxModel = boxesModel;
        this.textDocument = textDocument;
        this.wordDocument = wordDocument;
        this.reusableRect = new Rect2();

        this.tableHandler = new TableHandler();
        this.plainHandler = new PlainHandler();
        this.showFormattingMarks = false;
        this.imageCallback = new ImageCallback(view);
    }

    /**
     * Among the non-picture runs of a row, finds the run with the largest getCharSpacing value,
     * applies its font to read the scaled ascent and descent, then moves runCursor back to its
     * earlier position and reapplies it. Results are cached per row, so repeated highlight fills
     * within one row cost a single scan.
     */
    private void measureRowFont(TextBox rowBox,int startTextOffsetOfBox){
        if(this.lastRow!=rowBox){
            int textOffsetStartBackup = this.runCursor.getPosition();
            int boxLength = startTextOffsetOfBox+rowBox.getLength();
            int fontsize = -1;
            int textOffsetStart = startTextOffsetOfBox;
            do{
                this.runCursor.update(this.wordDocument,this.textDocument,startTextOffsetOfBox);
                // Runs are visited by jumping one past each span end: a row starting at 100 with a
                // span ending at 104 gives len 5, and the next run starts at 105.
                int len = 1+(this.runCursor.getSpanEnd()-startTextOffsetOfBox);
                if(!this.runCursor.hasPictureScale()){
                    int fontsizeTmp = this.runCursor.getCharSpacing();
                    if(fontsizeTmp>fontsize){
                        fontsize = fontsizeTmp;
                        textOffsetStart = startTextOffsetOfBox;
                    }
                }
                startTextOffsetOfBox += len;
            }while(startTextOffsetOfBox<boxLength);

            // The chosen run is applied only long enough to read metrics. Restoring the saved
            // position afterwards keeps runCursor consistent with the piece the drawing loop is
            // on.
            this.runCursor.update(this.wordDocument,this.textDocument,textOffsetStart);

            this.runCursor.applyTo(this.graphics);
            this.ascentOffset = this.graphics.getFont().getScaledAscent();
            this.descentOffset = this.graphics.getFont().getScaledDescent();

            this.runCursor.update(this.wordDocument,this.textDocument,textOffsetStartBackup);
            this.runCursor.applyTo(this.graphics);

            this.lastRow = rowBox;
        }
    }

    /**
     * PlainHandler's dispatch on the box at the iterator's current position. Rows (type 0), tables
     * (type 2) and cells (type 3) each get a white fill; other types draw nothing.
     */
    private void renderUpperPath(Box baseBox,BoxIterator upperPath,
                                 int startXOffset,int startYOffset,int startTextOffsetOfBox,int startTextOffset,
                                 int endTextOffset){

        if(upperPath!=null){
            Box upperBox = upperPath.getCurrentBox();

            switch(upperBox.getType()){
            case 0:
                drawRowBox(baseBox,(TextBox) upperBox,startXOffset,startYOffset,
                        startTextOffsetOfBox,startTextOffset,endTextOffset);
                break;

            case 2:
                drawTableBox(baseBox,(TableBox) upperBox,upperPath,startXOffset,
                        startYOffset,startTextOffsetOfBox,startTextOffset,endTextOffset);
                break;

            case 3:
                drawTableCellRange((TableBox) baseBox,(TableCellBox) upperBox,
                        (TableBoxIterator) upperPath,startXOffset,
                        startYOffset,startTextOffsetOfBox,startTextOffset,endTextOffset);
                break;

            default:
                break;
            }
        }
    }

    /**
     * Only when the walk's end offset equals the document length is the area from startYOffset to
     * the bottom of the page bounds filled white. A walk that ends earlier leaves that area
     * untouched.
     */
    private void fillBelowView(int startYOffset){
        if(this.textDocument.getTextLength()==this.validZoneEnd){
            int viewEnd = this.view.getPageBounds().top+
                    this.view.getPageBounds().height();

            if(viewEnd>startYOffset){
                Rect2 brect = getReusableRect();

                brect.top = startYOffset;
                brect.bottom = viewEnd;
                brect.left = this.view.getPageBounds().left;
                brect.right = this.view.getPageBounds().right;

                this.graphics.setColor(COLOR_WHITE);
                this.graphics.fillRect(brect);
            }
        }
    }

    /**
     * Background pass over a text range. Clips are reset to the page, walkRenderPath runs with
     * PlainHandler, and the page clip is restored afterwards so a leftover cell clip cannot limit
     * later drawing.
     */
    public void renderPlain(int startXOffsetForDraw,int startYOffset,int startTextOffset,
                            int maxYOffset,int textOffsetEnd){
        this.clipStack.clear();
        this.clipStack.setPendingBounds(this.view.getPageBounds());
        this.graphics.setClipRect(this.clipStack.clipRect);
        this.drawOffsetX = (-startXOffsetForDraw);
        walkRenderPath(startXOffsetForDraw,startYOffset,startTextOffset,maxYOffset,
                textOffsetEnd,this.plainHandler);

        this.graphics.setClipRect(this.view.getPageBounds());
    }

    private void resetRunCursor(){
        this.paragraphCursor.clear();
    }

    /**
     * Fills a row's band white when the row overlaps the page horizontally. Inside a table cell
     * the band is widened left by the left padding minus one and its width trimmed by
     * getTopBorder; other parents give their own width, and with no parent the page width is used.
     */
    private void drawRowBox(Box basebox,TextBox rowbox,
                            int startXOffset,int startYOffset,int startTextOffsetOfBox,
                            int startTextOffset,int endTextOffset){

        if((startXOffset<=this.view.getPageBounds().right)&&(startXOffset+
                rowbox.getWidth()>=this.view.getPageBounds().left)){

            Rect2 brect = getReusableRect();

            brect.top = startYOffset;
            brect.bottom = (startYOffset+rowbox.getHeight());
            brect.left = startXOffset;
            if(basebox!=null){
                if(basebox.getType()!=3){
                    brect.right = (startXOffset+basebox.getWidth());
                }else{
                    brect.left -= (((TableCellBox) basebox).getLeftPadding()-1);
                    brect.right = ((int) (0.5+(brect.left+basebox.getWidth())-
                            ((TableCellBox) basebox).getTopBorder()));
                }
            }else{
                brect.right = (startXOffset+this.view.getPageBounds().width());
            }

            this.graphics.setColor(-1);
            this.graphics.fillRect(brect);
        }
    }

    /**
     * Fills a nested table white only when it sits directly in a cell, overlaps the range and ends
     * at or before endTextOffset. Top-level tables get no fill here.
     */
    private void drawTableBox(Box basebox,
                              TableBox tablebox,
                              BoxIterator upperPath,int startXOffset,int startYOffset,
                              int startTextOffsetOfBox,int startTextOffset,int endTextOffset){

        if(basebox!=null){
            if(basebox.getType()==3){
                if((startTextOffsetOfBox<=endTextOffset)&&
                        (startTextOffsetOfBox+tablebox.getLength()>=startTextOffset)&&
                        ((startTextOffsetOfBox>startTextOffset)||
                                (startTextOffsetOfBox+tablebox.getLength()<=endTextOffset))&&(
                        startTextOffsetOfBox+tablebox.getLength()<=endTextOffset)&&
                        (startXOffset<=this.view.getPageBounds().right)&&
                        (startXOffset+tablebox.getWidth()>=this.view.getPageBounds().left)){

                    Rect2 brect = getReusableRect();

                    brect.top = startYOffset;
                    brect.left = startXOffset;
                    brect.left -= (((TableCellBox) basebox).getLeftPadding()-1);
                    brect.right = ((int) (0.5+(brect.left+basebox.getWidth())-
                            ((TableCellBox) basebox).getTopBorder()));
                    brect.bottom = (startYOffset+tablebox.getHeight());

                    this.graphics.setColor(-1);
                    this.graphics.fillRect(brect);
                }
            }
        }
    }

    /**
     * Fills a cell white across every row it spans. For a merged cell (hasCell), getCellRow gives
     * the index of the merge's first cell, and that cell's getCellColumn gives an index whose row
     * ends the span; the first cell also supplies the width.
     */
    private void drawTableCellRange(TableBox tablebox,
                                    TableCellBox tablecellbox,
                                    TableBoxIterator tableboxiterator,int startXOffset,int startYOffset,
                                    int startTextOffsetOfBox,int startTextOffset,int endTextOffset){

        if((startTextOffsetOfBox<=endTextOffset)&&
                (startTextOffsetOfBox+tablecellbox.getLength()>=startTextOffset)&&
                ((startTextOffsetOfBox>startTextOffset)||
                        (startTextOffsetOfBox+tablecellbox.getLength()<=endTextOffset))&&
                (startXOffset<=this.view.getPageBounds().right)&&
                (startXOffset+tablecellbox.getWidth()>=this.view.getPageBounds().left)){

            if((startXOffset<=this.view.getPageBounds().right)&&
                    (startXOffset+tablecellbox.getWidth()>=this.view.getPageBounds().left)){

                Rect2 brect = getReusableRect();

                brect.top = startYOffset;
                brect.left = startXOffset;

                int firstRowIndex;
                int lastRowIndex;
                if(tablecellbox.hasCell()){
                    int cellIndex = tablecellbox.getCellRow();
                    firstRowIndex = tablebox.rowOfCell(cellIndex);
                    tablecellbox = tablebox.getCell(cellIndex);
                    lastRowIndex = tablebox.rowOfCell(tablecellbox.getCellColumn());
                }else{
                    firstRowIndex = tablebox.rowOfCell(tableboxiterator.nextIndex());
                    lastRowIndex = firstRowIndex;
                }

                // Height is the sum of the spanned rows: rows of 20 and 25 pixels give bottom = y
                // + 45.
                brect.bottom = startYOffset;
                for(;firstRowIndex<=lastRowIndex;firstRowIndex++){
                    brect.bottom += tablebox.getRowHeight(firstRowIndex);
                }

                brect.right = (startXOffset+tablecellbox.getWidth());

                this.graphics.setColor(-1);
                this.graphics.fillRect(brect);
                return;
            }
        }
    }

    /**
     * Draws a cell's borders and pushes a clip the cell's width wide and spanWidthAt's value high.
     * The row text drawn afterwards then stays inside the cell until onBoxEnd pops the clip.
     */
    private void drawTableCellAt(TableBox tablebox,
                                 TableCellBox tablecellbox,
                                 TableBoxIterator tableboxiterator,int startX,int startY){

        int xWidth = tablecellbox.getWidth();
        int yHeight = tablebox.spanWidthAt(tableboxiterator);

        drawCellBorders(tablecellbox,startX,startY,xWidth,yHeight,
                tablebox.isInLastRow(tableboxiterator));
        Rect2 brect = new Rect2(startX,startY,startX+xWidth,startY+yHeight);

        this.clipStack.addClip(tablecellbox,brect);
        this.clipStack.applyClip(this.graphics);
    }

    /**
     * PlainHandler's treatment of cells that enclose the start offset. Only the bottom padding
     * strip and the right padding strip are filled white, not the whole cell.
     */
    private void drawTableCellOutline(TableBox tablebox,
                                      TableBoxIterator tableboxiterator,int xOffset,int yOffset){

        if((tableboxiterator==null)||(tablebox==null)||(!tableboxiterator.hasNext())){
            return;
        }

        TableCellBox tablecellbox = (TableCellBox)tableboxiterator.getCurrentBox();
        if((xOffset<=this.view.getPageBounds().right)&&
                (xOffset+tablecellbox.getWidth()>=this.view.getPageBounds().left)){

            Rect2 brect = getReusableRect();

            brect.top = yOffset;
            brect.left = xOffset;

            int firstRowIndex;
            int lastRowIndex;
            if(tablecellbox.hasCell()){
                int cellIndex = tablecellbox.getCellRow();
                firstRowIndex = tablebox.rowOfCell(cellIndex);
                tablecellbox = tablebox.getCell(cellIndex);
                lastRowIndex = tablebox.rowOfCell(tablecellbox.getCellColumn());
            }else{
                firstRowIndex = tablebox.rowOfCell(tableboxiterator.nextIndex());
                lastRowIndex = firstRowIndex;
            }

            brect.bottom = yOffset;
            for(;firstRowIndex<=lastRowIndex;firstRowIndex++){
                brect.bottom += tablebox.getRowHeight(firstRowIndex);
            }

            brect.right = (xOffset+tablecellbox.getWidth());
            int top = brect.top;
            // The top moves to where the bottom padding begins (cell top plus height minus bottom
            // padding), so only that strip down to the end of the spanned rows is filled.
            brect.top += (tablecellbox.getHeight()-tablecellbox.getBottomPadding());
            this.graphics.setColor(-1);
            this.graphics.fillRect(brect);

            brect.top = top;
            brect.left = (brect.right-tablecellbox.getRightPadding());
            this.graphics.fillRect(brect);
        }
    }

    /**
     * Runs renderPage with a fixed height limit of 30000, so in practice the walk stops at the
     * range end.
     */
    public void renderAll(int startXOffsetForDraw,int startYOffset,int startTextOffset,
                          int textOffsetEnd){
        this.drawOffsetX = (-startXOffsetForDraw);
        renderPage(startXOffsetForDraw,startYOffset,startTextOffset,30000,textOffsetEnd);
    }

    /**
     * TableHandler's dispatch. Rows get their text drawn and cells get borders and a pushed clip;
     * tables and other types draw nothing themselves.
     */
    private void renderUpperPathContent(Box baseBox,BoxIterator upperPath,
                                        int startXOffset,int startYOffset,int startTextOffsetOfBox,int startTextOffset,
                                        int endTextOffset){

        if(upperPath!=null){
            Box upperBox = upperPath.getCurrentBox();

            switch(upperBox.getType()){
            case 0:
                drawRowContent(baseBox,(TextBox) upperBox,startXOffset,startYOffset,
                        startTextOffsetOfBox,startTextOffset,endTextOffset);
                break;

            case 3:
                drawTableCellAt((TableBox) baseBox,(TableCellBox) upperBox,
                        (TableBoxIterator) upperPath,startXOffset,startYOffset);
                break;

            default:
                break;
            }
        }
    }

    /**
     * Draws 1-pixel black cell edges. The top edge is skipped when startY is negative. With flag
     * set (last row) the bottom line is drawn at startY+yLen-1, inside the clip pushed for the
     * cell; otherwise it is drawn at startY+yLen.
     */
    private void drawCellBorders(TableCellBox tablecellbox,int startX,int startY,
                                 int xLen,int yLen,boolean flag){

        this.graphics.setColor(-16777216);

        this.graphics.setStrokeWidth(1.0F);

        if(startY>=0){
            this.graphics.drawLine(startX,startY,startX+xLen,startY);
        }

        this.graphics.drawLine(startX,startY,startX,
                startY+yLen-1);

        this.graphics.drawLine(startX+xLen,startY,startX+xLen,
                startY+yLen);

        if(!flag){
            this.graphics.drawLine(startX,startY+yLen,startX+xLen,
                    startY+yLen);
            return;
        }
        this.graphics.drawLine(startX,startY+yLen-1,startX+xLen,
                startY+yLen-1);
    }

    /**
     * Draws the caret as a 2-pixel vertical line. For text rows the top is the row baseline minus
     * the cursor ascent. Bits 0xC add a V-shaped marker at the bottom, closed by a flat base when
     * bit 0x4 is set; bits 0x3 do the same at the top with bit 0x1.
     */
    public void drawCursor(int x,int y,Cursor cursor,int state){
        if(cursor==null)
            return;

        this.graphics.setColor(-16777216);
        this.graphics.setStrokeWidth(2.0F);

        int startX = x+cursor.x;
        int startY = y+cursor.y;

        if((cursor.box instanceof TextBox)){
            startY += (((TextBox) cursor.box).getBaseline()-cursor.ascent);
        }
        int endY = startY+cursor.height;

        int fixHeight = cursor.height/5;

        // Each marker is height/5 tall and shortens the stem by that much: a height of 20 gives
        // 4-pixel markers, and the stem then ends 4 pixels higher.
        if((state&0xC)!=0){
            this.graphics.drawLine(startX-fixHeight,endY,startX,endY-fixHeight);
            this.graphics.drawLine(startX+fixHeight,endY,startX,endY-fixHeight);

            if((state&0x4)!=0){
                this.graphics.drawLine(startX-fixHeight,endY,startX+fixHeight,endY);
            }
            endY -= fixHeight;
        }

        if((state&0x3)!=0){
            this.graphics.drawLine(startX-fixHeight,startY,startX,startY+fixHeight);
            this.graphics.drawLine(startX+fixHeight,startY,startX,startY+fixHeight);

            if((state&0x1)!=0){
                this.graphics.drawLine(startX-fixHeight,startY,startX+fixHeight,startY);
            }
            startY += fixHeight;
        }
        this.graphics.drawLine(startX,startY,startX,endY);
    }

    /**
     * Draws a frame with black top and left edges and the right and bottom edges in a second
     * colour, restoring the caller's colour afterwards. Inside it goes the loader's source bitmap
     * cropped to the box size, or a stroked rectangle when the loader has no such bitmap.
     */
    private void drawImagePlaceholder(float startXOffset,float startYOffset,int imgWidth,int imgHeight){

        int color = this.graphics.getColor();

        this.graphics.setColor(-16777216);
        this.graphics.drawLine(startXOffset,startYOffset,
                startXOffset+imgWidth,startYOffset);
        this.graphics.drawLine(startXOffset,startYOffset,
                startXOffset,startYOffset+imgHeight);

        this.graphics.setColor(-5592406);
        this.graphics.drawLine(startXOffset+imgWidth,startYOffset,
                startXOffset+imgWidth,startYOffset+imgHeight);
        this.graphics.drawLine(startXOffset,startYOffset+imgHeight,
                startXOffset+imgWidth,startYOffset+imgHeight);

        this.graphics.setColor(color);

        Bitmap bitmap = this.graphics.getImageLoader().getSourceBitmap();
        if(bitmap!=null){
            imgWidth = Math.min(bitmap.getWidth(),imgWidth);
            imgHeight = Math.min(bitmap.getHeight(),imgHeight);
            this.graphics.drawBitmap(bitmap,startXOffset,startYOffset,imgWidth,imgHeight);
        }else{
            this.graphics.strokeRect(
                    new Rect2((int) startXOffset,(int) startYOffset,
                            (int) startXOffset+imgWidth,(int) startYOffset+imgHeight));
        }
    }

    /**
     * Content pass over a text range with TableHandler after resetting clips to the page. Then two
     * strings base64-decoded from DefaultImage are drawn, one at the bottom-right corner in an
     * 11-point font and one centred in a font fitted to the page width, and the page clip is
     * restored.
     */
    public void renderPage(int startXOffsetForDraw,int startYOffset,int startTextOffset,
                           int maxYOffset,int textOffsetEnd){

        this.clipStack.clear();
        this.clipStack.setPendingBounds(this.view.getPageBounds());
        this.graphics.setClipRect(this.clipStack.clipRect);

        this.drawOffsetX = (-startXOffsetForDraw);

        walkRenderPath(startXOffsetForDraw,startYOffset,startTextOffset,maxYOffset,
                textOffsetEnd,this.tableHandler);

        // The corner text is right-aligned 2 pixels from the page edge, with its baseline one
        // scaled descent above the bottom.
        applyPlaceholderFont();
        this.graphics.getTextRenderer().drawText(
                new String(ArrayUtils.decodeBase64(DefaultImage.CORNER_TEXT)),this.view.getPageBounds().right-
                        this.graphics.getFont().
                                measureStringWidth(new String(ArrayUtils.decodeBase64(DefaultImage.CORNER_TEXT)))-2.0F,
                this.view.getPageBounds().bottom-this.graphics.getFont().
                        getScaledDescent());

        applyFittedFont();

        // Centring: x is half the spare width, and y places the line box in the middle and adds
        // the ascent to reach the baseline.
        float x = ((this.view.getPageBounds().width()-this.graphics.getFont().
                measureStringWidth(new String(ArrayUtils.decodeBase64(DefaultImage.CENTER_TEXT)))) / 2.0F);

        float y = ((this.view.getPageBounds().height()-this.graphics.getFont().
                getFontSpacing()+this.graphics.getFont().
                getScaledAscent())/2.0F);

        this.graphics.getTextRenderer().drawText(new String(
                ArrayUtils.decodeBase64(DefaultImage.CENTER_TEXT)),x,y);

        this.graphics.setClipRect(this.view.getPageBounds());
    }

    /**
     * Resets the shared font to plain 11-point black Times New Roman with offsets, decorations and
     * spacing cleared, so run formatting left by the walk does not carry into the corner text.
     */
    private void applyPlaceholderFont(){
        this.graphics.getFont().setFontName("Times New Roman");
        this.graphics.getFont().setColor(-16777216);
        this.graphics.getFont().setTextSize(11.0F);

        this.graphics.getFont().setBold(false);
        this.graphics.getFont().setItalic(false);

        this.graphics.getFont().setHorizontalOffset(0);
        this.graphics.getFont().clearDecorations();
        this.graphics.getFont().setMeasureMode(0);
        this.graphics.getFont().setBaselineShift(0);
        this.graphics.getFont().setCharSpacing(0);
    }

    private void applyFittedFont(){
        this.graphics.getFont().setFontName("Times New Roman");
        this.graphics.getFont().setColor(-1996554240);

        // grow the size until the text no longer fits, then step back one size
        int size = 22;
        // The first test measures at the size left by applyPlaceholderFont; each pass sets the
        // next size and tests again. If the first test already fails, no size is set in the loop
        // and the result is 21.
        while(this.view.getPageBounds().width()>this.graphics.getFont().
                measureStringWidth(new String(ArrayUtils.decodeBase64(DefaultImage.CENTER_TEXT)))+20.0F){
            size++;
            this.graphics.getFont().setTextSize(size);
        }
        size--;
        this.graphics.getFont().setTextSize(size);

        this.graphics.getFont().setBold(true);
        this.graphics.getFont().setItalic(false);
        this.graphics.getFont().setHorizontalOffset(0);
        this.graphics.getFont().clearDecorations();
        this.graphics.getFont().setMeasureMode(0);
        this.graphics.getFont().setBaselineShift(0);
        this.graphics.getFont().setCharSpacing(0);
    }

    /**
     * Strokes the row's measured width in one colour, then the extension from getWidth to
     * getWidthWithLastSpaces in another, using a fresh Paint.
     */
    private void drawRowOutline(Box tablecellbox,TextBox rowbox,int x,int y){

        Paint p = new Paint();
        p.setColor(-65536);
        p.setStyle(Paint.Style.STROKE);

        Rect2 brect = getReusableRect();

        brect.top = y;
        brect.bottom = (y+rowbox.getHeight());

        brect.left = x;
        brect.right = (x+rowbox.getWidth());

        this.graphics.drawRectWithPaint(brect,p);

        p.setColor(-16776961);

        brect.left = brect.right;
        brect.right = (x+rowbox.getWidthWithLastSpaces());

        this.graphics.drawRectWithPaint(brect,p);
    }

    /**
     * Draws the picture run at runCursor and returns its drawn width. The size comes from the run
     * in EMUs converted to pixels, or, when either dimension is -1, from the image's own info or
     * else the loader's default info. Images wider than leftWidth are scaled down, keeping the
     * aspect ratio.
     */
    private float drawImageInRow(float startXOffset,float startYOffset,float leftWidth){

        int imageId = this.runCursor.getSizeIndex();

        int imgWidth = this.runCursor.getPictureWidth();
        int imgHeight = this.runCursor.getPictureHeight();

        ImageSource imgSrc = this.wordDocument.getImageSource(imageId);
        if((imgWidth==-1)||(imgHeight==-1)){
            ImageLoader.ImageInfo imageInfo = null;

            try{
                imageInfo = this.graphics.getImageLoader().getImageInfo(imgSrc);
            }catch(IOException localIOException){
            }
            if(imageInfo==null)
                imageInfo = this.graphics.getImageLoader().getSourceInfo();

            imgWidth = imageInfo.width;
            imgHeight = imageInfo.height;
        }else{
            // Adding 0.999 before truncating rounds any fractional pixel up: 120.2 becomes 121.
            imgWidth = ((int) (0.999+this.graphics.emuToPixels(imgWidth)));
            imgHeight = ((int) (0.999+this.graphics.emuToPixels(imgHeight)));
        }

        // Example: a 400x200 image into 300 pixels gives factor 0.75 and 300x150. The height never
        // drops below 1.
        if(imgWidth>leftWidth){
            float zoomFactor = (leftWidth/imgWidth);
            imgWidth = (int) leftWidth;
            imgHeight = ((int) (zoomFactor*imgHeight));
            if(imgHeight==0)
                imgHeight = 1;
        }
        Bitmap image =
                this.graphics.getImageLoader().requestImage(imgSrc,imageId,imgWidth,
                        imgHeight, this.imageRef, this.imageCallback);
        if(this.imageRef.value){
            this.wordDocument.releaseReference(imageId);

            if(image==null){
                drawImagePlaceholder(startXOffset,startYOffset,imgWidth,imgHeight);
                this.graphics.getImageLoader().getSourceBitmap();

            }else{
                this.graphics.drawBitmap(image,startXOffset,startYOffset,imgWidth,imgHeight);
            }
        }else{
            drawImagePlaceholder(startXOffset,startYOffset,imgWidth,imgHeight);
        }

        return (imgWidth);
    }

    /**
     * Draws the list label of a row that starts a list item, anchored at x by the label alignment,
     * with its background and underline. It then highlights the gap up to the text, draws an arrow
     * in that gap when formatting marks are on and getLevelIndent is 0, and decorates the gap.
     */
    private void drawListItem(float x,float y,TextBox rowbox,int textOffset){

        ListItemInfo listiteminfo = rowbox.getListItemInfo();
        if(listiteminfo==null)
            return;

        String listText = NumberingUtil.formatListText(this.wordDocument,listiteminfo,this.paragraphCursor);

        ListProperties2 listProperties = this.paragraphCursor.getListProperties();
        listProperties.applyTo(this.graphics);

        // The list properties were applied straight to graphics, so the cached span identity is
        // cleared to make the next text piece reapply its own font.
        this.lastElementProps = null;

        float baseY = (y+rowbox.getBaseline());

        float textWidth = this.graphics.getFont().measureStringWidth(listText);

        float extraWidth = 0.0F;

        // getFollowIndent sets the label position relative to x: 2 ends at x, 1 centres on x, 0
        // starts at x. extraWidth is the part of the label to the right of x.
        int alignment = listProperties.getFollowIndent();

        boolean isRtl = this.paragraphCursor.isRightToLeft();
        // Right-to-left labels always end at x, whatever the alignment.
        if(isRtl){
            x -= textWidth;
        }else{
            switch(alignment){
            case 2:
                x -= textWidth;

                break;

            case 1:
                x -= (textWidth / 2.0F);

                extraWidth = (textWidth/2.0F);
                break;

            case 0:
                extraWidth = textWidth;
                break;

            default:
                break;
            }
        }

        fillHighlightRange(listProperties.getHighlightColor(),rowbox,textOffset,x,baseY,textWidth);

        listProperties.applyTo(this.graphics);

        this.graphics.getTextRenderer().drawText(listText,x,baseY);

        // Named getters supply the underline here: getFontSize gives the line style (0 means
        // none), a getNumberStyle of 2 suppresses it, and getUnderlineColor gives the colour. The
        // alignment variable is reused to hold the colour and then the y.
        int underlineKind = listProperties.getFontSize();
        int underlineStyle = listProperties.getNumberStyle();
        alignment = listProperties.getUnderlineColor();
        if((underlineKind!=0)&&(underlineStyle!=2)){
            float descent = this.graphics.getFont().getScaledDescent();
            // The underline sits half a descent below the baseline and is a quarter of a descent
            // thick.
            int underlineY = (int) (rowbox.getBaseline()+(descent/2.0F));

            float descentQuarter = (descent/4.0F);

            int[] colors = ensureColorBuffer(1);
            float[] offsets = ensureXOffsetBuffer(1);

            colors[0] = alignment;
            offsets[0] = (x+textWidth);

            alignment = ((int) (y+underlineY));
            drawUnderlineSegments(x,underlineKind,alignment,descentQuarter,colors,offsets,1);
        }

        // extraWidth becomes the gap after the label: the list indent minus the part of the label
        // right of x. Example: indent 36 with a left-aligned label 20 wide gives a 16-pixel gap
        // starting at x+20.
        extraWidth = (NumberingUtil.measureListIndent(this.wordDocument,listiteminfo,this.graphics,
                this.paragraphCursor)-extraWidth);

        if(!isRtl)
            textWidth = x+textWidth;
        else{
            textWidth = x-extraWidth;
        }

        fillHighlightRange(listProperties.getHighlightColor(),rowbox,textOffset,textWidth,baseY,extraWidth);

        listProperties.applyTo(this.graphics);
        // The arrow is clipped to the gap and centred in it when it fits. The font's char spacing
        // is zeroed while measuring and drawing the arrow and restored afterwards, as is the clip.
        if(this.showFormattingMarks&&(listProperties.getLevelIndent()==0)){
            int oldCharSpacing = this.graphics.getFont().getCharSpacing();
            this.graphics.getFont().setCharSpacing(0);
            float arrowWidth = this.graphics.getFont().measureStringWidth("→");

            Rect2 brect = new Rect2();
            brect.copyFrom(this.graphics.getClipBounds());

            Rect2 brect1 = new Rect2();
            brect1.set((int) textWidth,(int) y,(int) extraWidth,rowbox.getHeight());
            this.graphics.setClipRect(brect1);

            float arrowSpace = (extraWidth-arrowWidth);
            if(!isRtl){
                if(arrowSpace>0.0F)
                    arrowSpace /= 2.0F;
                this.graphics.getTextRenderer().drawText("→",textWidth+arrowSpace,baseY);
            }else{
                float arrowOffset;
                if(arrowSpace<=0.0F)
                    arrowOffset = 0.0F;
                else
                    arrowOffset = arrowSpace/2.0F;
                this.graphics.getTextRenderer().drawText("←",textWidth+arrowOffset,baseY);
            }

            this.graphics.setClipRect(brect);

            this.graphics.getFont().setCharSpacing(oldCharSpacing);
        }

        // drawUnderline decorates the gap only when the font's getCharSpacing is non-zero.
        drawUnderline(textWidth,baseY,extraWidth);
    }

    /**
     * Measures the paragraph mark in the current run font and draws it at the baseline only when
     * formatting marks are shown; the width is returned either way. In right-to-left paragraphs
     * the mark ends at startX.
     */
    private float drawParagraphMark(TextBox rowbox,float startX,float startY){
        float yOffset = (startY+rowbox.getBaseline());

        syncElementProperties();

        float textWidth = this.graphics.getFont().measureWidth("¶");
        if(this.paragraphCursor.isRightToLeft()){
            startX -= textWidth;
        }
        if(this.showFormattingMarks){
            this.graphics.getTextRenderer().drawText("¶",startX,yOffset);
        }
        return textWidth;
    }

    /**
     * Draws one text row. The clip is narrowed to the row within its parent, the indent and
     * alignment offset is computed, the list label is drawn, and the row's text is walked piece by
     * piece. Each step draws a text piece cut at the next symbol and at highlight boundaries, one
     * space or tab, or a picture, moving drawX forward for left-to-right and backward for
     * right-to-left pieces. Underlines are batched per style and drawn when the style changes or
     * the row ends. The saved clip is restored on every exit.
     */
    private void drawRowContent(Box parent,TextBox row,int x,int y,
                                int textOffset,int startOffset,int endOffset){

        if(x>=this.view.getPageBounds().right){
            restoreClip(this.cachedRect);
            return;
        }
        this.highlightState.updateHighlight(this.textDocument,textOffset);

        // paragraphEndPos is the offset just past the paragraph containing textOffset, taken from
        // the count of characters sharing its paragraph properties.
        int paragraphEndPos = textOffset+this.textDocument.countToEnd(textOffset,PropertyType.paragraphProperties);

        syncParagraphProperties(textOffset);

        boolean rtol = this.paragraphCursor.isRightToLeft();

        this.cachedRect.copyFrom(this.graphics.getClipBounds());

        drawRowRect(parent,row,x,y);

        this.symbols.reset();

        FloatRef listWrapWidth = new FloatRef();
        int offsetX = computeRowOffset(parent,row,textOffset,this.symbols,listWrapWidth);
        float drawX = (x+offsetX);

        int endDraw = textOffset+row.getLengthWithoutSpaces();
        int rowEnd = textOffset+row.getLength();
        boolean bParagraphEnd = false;
        // When the row ends its paragraph, rowEnd moves back by one; endDraw also moves back when
        // it reaches the paragraph end, so that last character is not drawn as text.
        if(rowEnd==paragraphEndPos){
            rowEnd--;
            bParagraphEnd = true;
            if(paragraphEndPos==endDraw){
                endDraw--;
            }
        }
        if(row.getWidth()+drawX<this.view.getPageBounds().left){
            restoreClip(this.cachedRect);
            return;
        }
        // The list label anchor sits listWrapWidth before the text start: left of drawX for
        // left-to-right paragraphs, right of it for right-to-left.
        if(!rtol){
            drawListItem(drawX-listWrapWidth.value,y,row,textOffset);
        }else{
            drawListItem(drawX+listWrapWidth.value,y,row,textOffset);
        }
        // Symbols are scanned only up to endDraw, so trailing spaces get no entries.
        this.symbols.scanSpecialSymbols(textOffset,endDraw-textOffset,this.textDocument);

        int underline = 0;
        int underlineOffset = 0;
        float underlineHeight = 0.0F;
        int underlineSymbolsCount = 0;
        // One slot per character is enough, since at most one colour segment starts per drawn
        // piece and every piece holds at least one character.
        int[] underlineColors = ensureColorBuffer(endDraw-textOffset);
        float[] underlineXOffsets = ensureXOffsetBuffer(endDraw-textOffset);
        int numXOffsets = 0;

        int offset = 0;
        int spanLength = 0;
        int charsToDraw = 0;

        offset = textOffset;
        int symbolPos = this.symbols.getCurrentPosition();
        boolean getNextSpan = true;

        float spanWidth = 0.0F;
        this.runCursor.update(this.wordDocument,this.textDocument,offset);

        float reversedSpanWidth = 0.0F;

        boolean addX = true;
        BoolRef addXRef = new BoolRef();

        while(offset<endDraw){
            if(getNextSpan){
                this.runCursor.update(this.wordDocument,this.textDocument,offset);
                spanLength = (this.runCursor.getSpanEnd()-offset+1);

                // When a run's direction differs from the paragraph's, the whole following
                // opposite-direction stretch is measured once and drawX jumps to its far end, so
                // its pieces draw back toward the start. When the direction matches again, the
                // stored width is added back and drawX resumes after the stretch.
                if(this.runCursor.isRightToLeft()==rtol){
                    drawX += reversedSpanWidth;
                    reversedSpanWidth = 0.0F;
                }else if(reversedSpanWidth==0.0F){
                    reversedSpanWidth = measureSpanRange(offset,endDraw,!rtol);
                    if(rtol){
                        reversedSpanWidth = (-reversedSpanWidth);
                    }
                    drawX += reversedSpanWidth;
                }

                // A highlight boundary inside the run shortens the piece, so the background colour
                // can change exactly there.
                if((this.highlightState.nextBoundary>offset)&&
                        (this.highlightState.nextBoundary<offset+spanLength)){
                    spanLength = (this.highlightState.nextBoundary-offset);
                }
            }
            if(!this.runCursor.hasPictureScale()){
                if(symbolPos!=offset){
                    charsToDraw = spanLength;
                    if(offset+charsToDraw>endDraw){
                        charsToDraw = (endDraw-offset);
                    }
                    // A symbol inside the piece cuts it short. getNextSpan becomes false, so the
                    // rest of the same run continues after the symbol without a new run lookup.
                    if((symbolPos<offset+charsToDraw)&&(symbolPos>offset)){
                        charsToDraw = (symbolPos-offset);
                        getNextSpan = false;
                    }
                    spanWidth = drawTextSpan(row,textOffset,drawX,y,offset,charsToDraw);

                    if(!this.runCursor.isRightToLeft()){
                        addX = true;
                    }else{
                        addX = false;
                    }
                }else{
                    charsToDraw = 1;
                    spanWidth = drawSpecialSymbol(this.symbols.nextSymbol(),row,textOffset,drawX,y,
                            offset,addXRef,offsetX);
                    addX = addXRef.value;
                    symbolPos = this.symbols.getCurrentPosition();
                }
            }else{
                // A picture may use the row width that remains after what has been drawn since the
                // row's content start.
                float imgWidth = row.getWidth()-(
                        drawX-x-offsetX);
                spanWidth = drawImageInRow(drawX,y,imgWidth);
                charsToDraw = spanLength;

                if(!rtol){
                    addX = true;
                }else{
                    addX = false;
                }
            }

            // Run getters supply the underline state: getCharScaling is the style (0 for none), a
            // getFontSize of 2 forces the pending underline out, and getUnderlineColor is the
            // colour.
            int u = this.runCursor.getCharScaling();

            int b1 = this.runCursor.getFontSize();
            int uc = this.runCursor.getUnderlineColor();
            // A change of style flushes the batched underline up to the current drawX before a new
            // batch starts.
            if((underline!=0)&&((underline!=u)||(b1==2))){
                drawUnderlineSegments(drawX,underline,y+underlineOffset,
                        underlineHeight/underlineSymbolsCount,
                        underlineColors,underlineXOffsets,numXOffsets);
                underline = 0;
            }
            if(u!=underline){
                underline = u;
                underlineHeight = 0.0F;
                underlineSymbolsCount = 0;
                underlineOffset = 0;
                numXOffsets = 0;
            }
            // Thickness is averaged per character: each piece adds a quarter descent per character
            // and the flush divides by the character count. The y offset keeps the lowest position
            // seen, half a descent below the baseline.
            if(underline!=0){
                float descent = this.graphics.getFont().getScaledDescent();
                int uo = (int) (row.getBaseline()+(descent/2.0F));
                if(underlineOffset<uo)
                    underlineOffset = uo;
                underlineHeight += (descent/4.0F)*charsToDraw;
                underlineSymbolsCount += charsToDraw;

                // A new colour segment starts only when the colour differs from the previous
                // segment, so adjacent pieces sharing a colour form one line.
                if((numXOffsets==0)||(underlineColors[numXOffsets-1]!=uc)){
                    underlineColors[numXOffsets] = uc;
                    underlineXOffsets[numXOffsets] = drawX;
                    numXOffsets++;
                }
            }
            if(addX){
                drawX += spanWidth;
            }else{
                drawX -= spanWidth;
            }
            offset += charsToDraw;
            spanLength -= charsToDraw;

            // Pieces were cut at nextBoundary, so offset reaches it exactly at a piece end, and
            // the highlight state is refreshed before the next piece.
            if(offset>=this.highlightState.nextBoundary){
                this.highlightState.updateHighlight(this.textDocument,offset);
            }

            if(spanLength<=0){
                getNextSpan = true;
            }
        }

        if(underline!=0){
            drawUnderlineSegments(drawX,underline,y+underlineOffset,
                    underlineHeight/underlineSymbolsCount,underlineColors,
                    underlineXOffsets,numXOffsets);
        }

        if(bParagraphEnd)
            drawX += reversedSpanWidth;
        restoreClip(this.cachedRect);
    }

    /**
     * Paints the selection colour over the part of a row inside the current selection. The row
     * range is clamped to the selection, and x positions come from measureSpanWidth, which walks
     * runs and symbols the same way drawing does. When the end lies in an opposite-direction
     * stretch, the range is split into two rectangles using the stretch bounds returned through
     * the MutableInt refs; a measured end before the start swaps the edges.
     */
    private void drawRowSegment(Box basebox,TextBox rowbox,
                                int startXOffset,int startYOffset,int startTextOffsetOfBox,int posToUpperPath,
                                int startTextOffset,int endTextOffset){

        if((startXOffset<=this.view.getPageBounds().right)&&
                (startXOffset+rowbox.getWidth()>=this.view.getPageBounds().left)){
            int startVisualPos = this.view.getSelection().getStartIndex();
            int endVisualPos = this.view.getSelection().getSelectionEnd();
            if((startTextOffsetOfBox>=endVisualPos)||
                    (startTextOffsetOfBox+rowbox.getLength())<startVisualPos){
                return;
            }
            int boxTextSize = rowbox.getLength();
            int boxEndOffset = startTextOffsetOfBox+rowbox.getLength();
            this.symbols.reset();
            boolean rtol = this.paragraphCursor.isRightToLeft();
            int leftRowOffset = computeRowOffset(basebox,rowbox,startTextOffsetOfBox,this.symbols,null);
            this.symbols.scanSpecialSymbols(startTextOffsetOfBox,
                    rowbox.getLengthWithoutSpaces(),this.textDocument);
            // Selection type 0 skips rows whose parent offset lies strictly inside the selection.
            // Other types skip rows in a cell that the selection starts before or fully covers.
            // drawCellSelection paints such cells whole.
            if(this.view.getSelection().getSelectionType()==0){
                if((posToUpperPath>this.view.getSelection().getStartIndex())&&
                        (posToUpperPath<this.view.getSelection().getSelectionEnd())){
                    return;
                }
            }else{
                if((basebox!=null)&&(basebox.getType()==3)&&
                        ((startVisualPos<posToUpperPath)||
                                ((startVisualPos==posToUpperPath)&&
                                        (endVisualPos>=posToUpperPath+basebox.getLength())))){
                    return;
                }
            }
            int selStart = this.view.getSelection().getStartIndex();
            if(startTextOffsetOfBox>selStart){
                selStart = startTextOffsetOfBox;
            }
            int selEnd = this.view.getSelection().getSelectionEnd();
            if(selEnd>boxEndOffset){
                selEnd = boxEndOffset;
            }
            if(selStart>=selEnd){
                return;
            }
            // getKeepLines is read as the paragraph alignment, 3 being the justified case as in
            // computeRowOffset. Justified rows and selections ending inside the row use the
            // measured end; otherwise the row's width with trailing spaces is used.
            int align = this.paragraphCursor.getKeepLines();
            if(rtol){
                int rowRight = startXOffset+leftRowOffset;
                Rect2 tmpRect = getReusableRect();
                tmpRect.top = startYOffset;
                tmpRect.bottom = (startYOffset+rowbox.getHeight());
                tmpRect.right = rowRight;
                tmpRect.left = (rowRight-
                        rowbox.getWidthWithLastSpaces());

                MutableInt intref2 = new MutableInt();
                MutableInt intref = new MutableInt();

                int rowLeft = (rowRight-rowbox.getWidth());

                if(selStart>startTextOffsetOfBox){
                    tmpRect.right -= measureSpanWidth(rowbox,startTextOffsetOfBox,selStart,rowLeft,null,null);
                }
                if((selEnd<startTextOffsetOfBox+boxTextSize)||(align==3)){
                    tmpRect.left = (rowRight-
                            measureSpanWidth(rowbox,startTextOffsetOfBox,selEnd,rowLeft,intref2,intref));
                    if(tmpRect.right>=tmpRect.left){
                        if(intref2.value>0){
                            int savedRight = tmpRect.right;
                            tmpRect.left = (rowRight-intref2.value);
                            fillRect(tmpRect);
                            tmpRect.right = savedRight;
                            tmpRect.left = (rowRight+intref.value);
                        }
                        fillRect(tmpRect);
                    }else{
                        int savedRight = tmpRect.right;
                        tmpRect.right = tmpRect.left;
                        tmpRect.left = savedRight;
                        fillRect(tmpRect);
                    }
                }else{
                    fillRect(tmpRect);
                }
            }else{
                int rowLeft = startXOffset+leftRowOffset;
                Rect2 brect = getReusableRect();
                brect.top = startYOffset;
                brect.bottom = (startYOffset+rowbox.getHeight());

                brect.left = rowLeft;
                brect.right = (rowLeft+rowbox.getWidthWithLastSpaces());

                MutableInt intref3 = new MutableInt();
                MutableInt intref1 = new MutableInt();

                // Example, left-to-right: content start 50, text before selStart measuring 30 and
                // before selEnd measuring 70 gives a rectangle from 80 to 120.
                if(selStart>startTextOffsetOfBox){
                    brect.left += measureSpanWidth(rowbox,startTextOffsetOfBox,selStart,leftRowOffset,null,null);
                }
                if((selEnd<startTextOffsetOfBox+boxTextSize)||(align==3)){
                    brect.right = (rowLeft+
                            measureSpanWidth(rowbox,startTextOffsetOfBox,selEnd,leftRowOffset,intref3,intref1));
                    if(brect.right>=brect.left){
                        if(intref3.value>0){
                            int savedRight = brect.right;
                            brect.right = (rowLeft+intref3.value);
                            fillRect(brect);
                            brect.left = savedRight;
                            brect.right = (rowLeft+intref1.value);
                        }
                        fillRect(brect);
                    }else{
                        int savedRight = brect.right;
                        brect.right = brect.left;
                        brect.left = savedRight;
                        fillRect(brect);
                    }
                }else{
                    fillRect(brect);
                }
            }
        }
    }

    /**
     * Selection drawing for text rows only, skipped while the selection is incomplete or the
     * iterator is null.
     */
    private void drawUpperPathClipped(Box basebox,
                                      BoxIterator baseboxiteratorupperPath,int startXOffset,
                                      int startYOffset,int startTextOffsetOfBox,int posToUpperPath,int startTextOffset,
                                      int endTextOffset){

        if(!this.view.getSelection().isIncomplete()){
            if(baseboxiteratorupperPath==null)
                return;
            Box basebox1 = baseboxiteratorupperPath.getCurrentBox();
            switch(basebox1.getType()){
            case 0:
                drawRowSegment(basebox,(TextBox) basebox1,startXOffset,
                        startYOffset,startTextOffsetOfBox,posToUpperPath,startTextOffset,endTextOffset);
                break;

            default:
                break;
            }
        }
    }

    /**
     * Selection for a finished box; only cells (type 3) paint, and nothing happens while the
     * selection is incomplete.
     */
    private void drawBoxIfCell(Box parent,Box box,
                               int x,int y,int textOffset){

        if(this.view.getSelection().isIncomplete())
            return;
        if(box==null)
            return;

        switch(box.getType()){
        case 3:
            drawCellSelection(parent,(TableCellBox) box,x,y,textOffset);
            break;
        default:
            break;
        }
    }

    /**
     * Fills with the selection colour constant; that colour stays set on graphics afterwards.
     */
    private void fillRect(Rect2 brect){
        this.graphics.setColor(1342209511);
        this.graphics.fillRect(brect);
    }

    /**
     * Draws one piece of a run at the row baseline and returns its width. Right-to-left pieces end
     * at startXOffset. The background is filled first so the text lands on top. Hidden runs are
     * measured and advance x as usual but draw their text only when formatting marks are shown.
     */
    private float drawTextSpan(TextBox rowbox,int startTextOffsetOfBox,
                               float startXOffset,int startYOffset,int textOffsetForDraw,int drawingLength){
        float actualStartYOffset = (startYOffset+rowbox.getBaseline());
        CharSequence charsequence = getDisplayText(textOffsetForDraw,drawingLength);
        syncElementProperties();

        float textWidth = this.graphics.getFont().measureWidth(charsequence);

        if(this.runCursor.isRightToLeft()){
            startXOffset -= textWidth;
        }

        fillHighlight(rowbox,startTextOffsetOfBox,startXOffset,actualStartYOffset,textWidth);
        if(!this.runCursor.isHidden()||this.showFormattingMarks){
            this.graphics.getTextRenderer().drawText(charsequence,startXOffset,actualStartYOffset);
        }
        return textWidth;
    }

    /**
     * Fills a background band from the tallest run's ascent above the baseline to its descent
     * below, widened by half a pixel each way, then restores the previous colour. A colour of -1,
     * the value COLOR_WHITE also holds, skips the fill.
     */
    private void fillHighlightRange(int backColor,TextBox rowbox,
                                    int startTextOffsetOfBox,float startXOffset,float actualStartYOffset,
                                    float itemWidth){

        if(backColor!=-1){
            measureRowFont(rowbox,startTextOffsetOfBox);

            Rect2 brect = getReusableRect();
            brect.left = ((int) startXOffset);
            brect.top = ((int) (actualStartYOffset-this.ascentOffset-0.5F));
            brect.right = ((int) (startXOffset+itemWidth));
            brect.bottom = ((int) (0.5F+(actualStartYOffset+
                    this.descentOffset)));

            int backupColor = this.graphics.getColor();
            this.graphics.setColor(backColor);
            this.graphics.fillRect(brect);
            this.graphics.setColor(backupColor);
        }
    }

    /**
     * Uses the section highlight colour when active, otherwise the run's getFontColor value, as
     * the background; -1 skips the fill. Unlike fillHighlightRange, the colour is then set to the
     * run's getColor rather than restored, ready for the text drawn next.
     */
    private void fillHighlight(TextBox rowbox,int startTextOffsetOfBox,float startXOffset,
                               float actualStartYOffset,float textWidth){
        int backColor;
        if(this.highlightState.highlightActive){
            backColor = this.highlightState.color;
        }else
            backColor = this.runCursor.getFontColor();
        if(backColor!=-1){
            measureRowFont(rowbox,startTextOffsetOfBox);

            Rect2 brect = getReusableRect();
            brect.left = ((int) startXOffset);
            brect.top = ((int) (actualStartYOffset-this.ascentOffset-0.5F));
            brect.right = ((int) (startXOffset+textWidth));
            brect.bottom = ((int) (0.5F+(actualStartYOffset+
                    this.descentOffset)));
            this.graphics.setColor(backColor);
            this.graphics.fillRect(brect);
            backColor = this.runCursor.getColor();
            this.graphics.setColor(backColor);
        }
    }

    /**
     * Draws the text renderer's decoration over the width only when the font's getCharSpacing is
     * non-zero.
     */
    private void drawUnderline(float startXOffset,float actualStartYOffset,float width){
        if(this.graphics.getFont().getCharSpacing()!=0)
            this.graphics.getTextRenderer().drawDecoration(startXOffset,actualStartYOffset,
                    width);
    }

    /**
     * Draws one space or tab and returns its width, setting isLeftToRight false when x must move
     * backward. A space is a measured space plus the justification extra; a tab's width comes from
     * paragraphCursor.measureRight at a content-relative position. Both get the background and
     * decoration; a tab shows an arrow only with formatting marks on.
     */
    private float drawSpecialSymbol(SpecialSymbol specialsymbol,
                                    TextBox rowbox,int startTextOffsetOfBox,
                                    float startXOffset,float startYOffset,int textOffsetStart,BoolRef isLeftToRight,
                                    float leftSpace){

        boolean isRightToLeft = false;
        if(this.paragraphCursor.isRightToLeft())
            isRightToLeft = true;

        float actualStartYOffset = (startYOffset+rowbox.
                getBaseline());
        isLeftToRight.value = true;

        float width = 0.0F;
        if(specialsymbol.type==0){
            syncElementProperties();
            // Example: a 4-pixel space in a justified row with avgSpaceWidth 2.5 is drawn 6.5
            // pixels wide.
            width = (this.graphics.getFont().measureWidth(" ")+
                    this.symbols.avgSpaceWidth);

            if(this.runCursor.isRightToLeft()){
                startXOffset -= width;
                isLeftToRight.value = false;
            }

            fillHighlight(rowbox,startTextOffsetOfBox,startXOffset,actualStartYOffset,width);

            drawUnderline(startXOffset,actualStartYOffset,width);

            this.graphics.getTextRenderer().drawText(" ",startXOffset,actualStartYOffset);
        }else if(specialsymbol.type==1){
            syncParagraphProperties(startTextOffsetOfBox);

            // The position given to measureRight undoes drawOffsetX and pathXOffset, subtracts the
            // row's content offset and adds the pixel indent, so tab stops count from the indent
            // rather than from the screen.
            width = measureTabIndent(startTextOffsetOfBox);
            width = this.paragraphCursor.measureRight(startXOffset+
                    this.drawOffsetX-this.pathXOffset-leftSpace+width,this.graphics);
            // Tabs follow the paragraph direction, while spaces above follow the run direction.
            if(isRightToLeft){
                startXOffset -= width;
                isLeftToRight.value = false;
            }
            fillHighlight(rowbox,startTextOffsetOfBox,startXOffset,actualStartYOffset,width);
            if(this.showFormattingMarks){
                int oldCharSpacing = this.graphics.getFont().getCharSpacing();
                this.graphics.getFont().setCharSpacing(0);
                float tabItemWidth = this.graphics.getFont().measureStringWidth("→");
                Rect2 r = new Rect2();
                r.copyFrom(this.graphics.getClipBounds());
                Rect2 r2 = new Rect2();
                r2.set((int) startXOffset,(int) startYOffset,
                        (int) width,rowbox.getHeight());
                this.graphics.setClipRect(r2);
                tabItemWidth = (width-tabItemWidth);
                if(tabItemWidth>0.0F)
                    tabItemWidth /= 2.0F;
                if(!isRightToLeft){
                    this.graphics.getTextRenderer().drawText("→",startXOffset+tabItemWidth,
                            actualStartYOffset);
                }else{
                    this.graphics.getTextRenderer().drawText("←",startXOffset+
                            tabItemWidth,actualStartYOffset);
                }
                this.graphics.setClipRect(r);
                this.graphics.getFont().setCharSpacing(oldCharSpacing);
            }
            drawUnderline(startXOffset,actualStartYOffset,width);
        }
        return width;
    }

    /**
     * Same as drawTableCellAt but takes the cell from the iterator. renderPathCells uses it for
     * cells that enclose the start offset and for the earlier cells of their rows.
     */
    private void drawTableCellFromIterator(TableBox tablebox,
                                           TableBoxIterator tableboxiterator,int startX,int startY){

        TableCellBox tablecellbox = (TableCellBox) tableboxiterator.getCurrentBox();
        int xWidth = tablecellbox.getWidth();
        int yHeight = tablebox.spanWidthAt(tableboxiterator);

        drawCellBorders(tablecellbox,startX,startY,xWidth,yHeight,
                tablebox.isInLastRow(tableboxiterator));
        Rect2 brect = new Rect2(startX,startY,startX+xWidth,startY+yHeight);

        this.clipStack.addClip(tablecellbox,brect);
        this.clipStack.applyClip(this.graphics);
    }

    /**
     * Paints a whole cell, over every row it spans, in the selection colour when it falls inside
     * the selection at the selection's table nesting level. Type 0 needs the cell start strictly
     * inside the selection range. Type 2 is a cell-block selection: the cell's table must be the
     * start table and isCellInSpan must accept the cell's index between the start and end cells.
     * Other types need the cell start in the half-open range.
     */
    private void drawCellSelection(Box table,Box cell,
                                   int x,int y,int textOffset){
        if(cell==null||table==null)
            return;
        if(x>this.view.getPageBounds().right||cell.getWidth()+x<this.view.getPageBounds().left)
            return;

        if(this.view.getSelection().getType()==0){
            if((textOffset<=this.view.getSelection().getStartPosition())||
                    (textOffset>=this.view.getSelection().getEndPosition())){
                return;
            }
            if(this.textDocument.getTableNestingLevel(textOffset)!=this.view.getSelection().getLevel())
                return;
        }else{
            if((this.view.getSelection().getType()!=2)&&
                    ((textOffset<this.view.getSelection().getStartPosition())||
                            (textOffset>=this.view.getSelection().getEndPosition()))){
                return;
            }
            if(this.textDocument.getTableNestingLevel(cell.getLength()+textOffset-1)!=
                    this.view.getSelection().getLevel()){
                return;
            }
            if(this.view.getSelection().getType()==2){
                if(table!=this.view.getSelection().getStartTable())
                    return;
                int firstSelCell = 0;
                int lastSelCell = 0;
                int cellIndex = 0;

                firstSelCell = ((TableBox) table).indexOfCell(this.view.getSelection().
                        getStartCell());
                lastSelCell = ((TableBox) table).indexOfCell(this.view.getSelection().getEndCell());

                cellIndex = ((TableBox) table).indexOfCell((TableCellBox) cell);
                if(!((TableBox) table).isCellInSpan(firstSelCell,lastSelCell,
                        cellIndex))
                    return;
            }
        }
        int cellI = 0;
        Rect2 rct = getReusableRect();
        rct.top = y;
        rct.left = x;

        int row1 = 0;
        int row2 = 0;

        if(((TableCellBox) cell).hasCell()){
            cellI = ((TableCellBox) cell).getCellRow();
            row1 = ((TableBox) table).rowOfCell(cellI);
            cell = ((TableBox) table).getCell(cellI);
            cellI = ((TableCellBox) cell).getCellColumn();
            row2 = ((TableBox) table).rowOfCell(cellI);
        }else{
            cellI = ((TableBox) table).indexOfCell((TableCellBox) cell);
            row1 = ((TableBox) table).rowOfCell(cellI);
            row2 = row1;
        }
        rct.bottom = y;
        for(int i1 = row1;i1<=row2;i1++){
            rct.bottom += ((TableBox) table).getRowHeight(i1);
        }

        rct.right = (((TableCellBox) cell).getWidth()+x);

        fillRect(rct);
    }

    /**
     * Prepares the cells that enclose the start offset, which the walk starts inside and never
     * begins. The first pass totals column offsets and left paddings along the path. The second
     * goes from inner to outer levels, removing those again while adding the heights of earlier
     * boxes and top paddings, to place each cell's rectangle above startY. Cells are then drawn
     * outermost first: with applyClip each gets borders and a pushed clip; without it only its
     * padding strips are whitened.
     */
    private void renderPathCells(int startX,int startY,List path,
                                 boolean applyClip){
        int listSize = path.size();
        int yOffset = 0;
        int xOffset = 0;

        for(int index = 0;index<listSize;index++){
            BoxIterator baseboxiterator = (BoxIterator) path.get(index);
            if(!baseboxiterator.hasNext())
                continue;
            Box basebox = baseboxiterator.getCurrentBox();

            if(basebox.getType()==3){
                // The entry before a cell's iterator is read as the iterator of its table.
                TableBox tablebox = (TableBox) ((BoxIterator) path.get(index-1)).getCurrentBox();
                xOffset += tablebox.getColumnOffset((TableBoxIterator) baseboxiterator);
                xOffset += ((TableCellBox) basebox).getLeftPadding();
            }
        }

        ArrayList arraylist = new ArrayList();
        for(int listIndex = listSize-1;listIndex>0;listIndex--){
            BoxIterator baseboxiterator1 = (BoxIterator) path.get(listIndex);
            if(!baseboxiterator1.hasNext())
                continue;
            Box basebox = baseboxiterator1.getCurrentBox();
            if(basebox.getType()!=3){
                yOffset += sumPreviousHeights(baseboxiterator1);
            }else{
                TableBox tablebox = (TableBox) ((BoxIterator) path.get(listIndex-1)).getCurrentBox();
                xOffset -= ((TableCellBox) basebox).getLeftPadding();
                yOffset += ((TableCellBox) basebox).getTopPadding();

                Rect2 brect = new Rect2();
                brect.left = (startX+xOffset);

                // yOffset measures upward from startY: 30 pixels of earlier rows plus 4 of top
                // padding put the cell top at startY-34.
                brect.top = (startY-yOffset);
                brect.right = (brect.left+basebox.getWidth());

                brect.bottom = (brect.top+basebox.getHeight());

                arraylist.add(new TableCellInfo(tablebox,basebox,brect,
                        (TableBoxIterator) baseboxiterator1));
                yOffset += tablebox.heightAbove((TableBoxIterator) baseboxiterator1);
                xOffset -= tablebox.getColumnOffset((TableBoxIterator) baseboxiterator1);
            }
        }

        for(int cellInfoIndex = arraylist.size()-1;cellInfoIndex>=0;cellInfoIndex--){
            TableCellInfo cellInfo = (TableCellInfo) arraylist.get(cellInfoIndex);
            if(applyClip){
                // Earlier cells in the same row lie before the start offset and are not visited by
                // the walk, so their borders are drawn here from right to left. Each of their
                // clips is popped straight away, since nothing is drawn inside them.
                if(cellInfo.cellIterator.hasPrevious()&&
                        (!cellInfo.cellTableBox.isRowStart(cellInfo.cellIterator))){
                    TableBoxIterator tableboxiterator = (TableBoxIterator) cellInfo.cellIterator.
                            iteratorAtCurrentOffset();

                    int cellLeftOffset = cellInfo.cellRect.left;
                    yOffset = cellInfo.cellRect.top;

                    while(tableboxiterator.hasPrevious()){
                        if(cellInfo.cellTableBox.isRowStart(tableboxiterator))
                            break;
                        TableCellBox tablecellbox = (TableCellBox) tableboxiterator.previousBox();
                        cellLeftOffset -= tablecellbox.getWidth();
                        drawTableCellFromIterator(cellInfo.cellTableBox,
                                tableboxiterator,
                                cellLeftOffset,yOffset);

                        this.clipStack.removeClipFor(tablecellbox);
                        this.clipStack.applyClip(this.graphics);
                    }
                }

                drawTableCellFromIterator(cellInfo.cellTableBox,
                        cellInfo.cellIterator,
                        cellInfo.cellRect.left,cellInfo.cellRect.top);

            }else{
                drawTableCellOutline(cellInfo.cellTableBox,
                        cellInfo.cellIterator,
                        cellInfo.cellRect.left,cellInfo.cellRect.top);
            }
        }
    }

    private void drawUnderlineSegments(float endX,int type,int y,float height,int[] colors,
                                       float[] offsets,int numOffsets){
        this.graphics.setStrokeWidth(height);

        for(int index = 0;index<numOffsets;index++){
            this.graphics.setColor(colors[index]);
            float segmentEnd = endX;
            if(index<numOffsets-1)
                segmentEnd = offsets[(index+1)];
            this.graphics.drawLineStyled(offsets[index],y,segmentEnd,y,type);
        }
    }

    public Box getFocusedTable(){
        return this.focusedTable;
    }

    /**
     * Sums the horizontal shift of nested cells from the innermost path entry outward. Each table
     * adds the column offset of the cell iterator seen just inside it, and each cell other than
     * the innermost entry adds its left padding. A null path or one of one entry gives 0.
     */
    private int computeCellXOffset(List list){

        int xOffset = 0;
        if(list==null)
            return xOffset;

        int listIndex = list.size();
        if(listIndex<=1)
            return xOffset;
        listIndex--;

        int listSize = listIndex;
        TableBoxIterator tableboxiterator = null;
        while(listIndex>=0){
            BoxIterator baseboxiterator = (BoxIterator) list.get(listIndex);
            Box basebox = baseboxiterator.getCurrentBox();
            if(basebox.getType()!=3){
                if((tableboxiterator!=null)&&(basebox.getType()==2)){
                    xOffset += ((TableBox) basebox).getColumnOffset(tableboxiterator);
                    tableboxiterator = null;
                }
            }else{
                tableboxiterator = (TableBoxIterator) baseboxiterator;
                if(listSize!=listIndex){
                    xOffset += ((TableCellBox) basebox).getLeftPadding();
                }
            }
            listIndex--;
        }
        return xOffset;
    }

    /**
     * Width-only counterpart of drawImageInRow for measuring and hit testing. It uses the same
     * size sources, but the result is clamped to maxWidth without scaling, and a reference is
     * released only on the branch that looked up the image source.
     */
    private float measureImageWidth(float xoffset,float maxWidth){
        int imageId = this.runCursor.getSizeIndex();

        int imgWidth = this.runCursor.getPictureWidth();
        int imgHeight = this.runCursor.getPictureHeight();

        if((imgWidth==-1)||(imgHeight==-1)){
            ImageSource imgSrc = this.wordDocument.getImageSource(imageId);
            ImageLoader.ImageInfo imgInfo = null;

            try{
                imgInfo = this.graphics.getImageLoader().getImageInfo(imgSrc);
            }catch(IOException localIOException1){
            }
            if(imgInfo==null){
                imgInfo = this.graphics.getImageLoader().getSourceInfo();
            }
            imgWidth = imgInfo.width;

            this.wordDocument.releaseReference(imageId);
        }else{
            imgWidth = ((int) (0.999+this.graphics.emuToPixels(imgWidth)));
        }
        return imgWidth>maxWidth?maxWidth:imgWidth;
    }

    /**
     * Returns the x offset from the parent's edge to where the row's text starts. On a paragraph's
     * first row this adds the first-line indent and the list label width to the left indent.
     * Alignment comes from getKeepLines: 2 pushes the text to the right edge, 1 centres it, 3
     * enables space justification on rows before the paragraph's last, 0 leaves it. listWrapWidth
     * receives the label width.
     */
    private int computeRowOffset(Box parent,TextBox row,int rowStart,
                                 SymbolList symbols,FloatRef listWrapWidth){
        syncParagraphProperties(rowStart);

        float paragraphStart = this.paragraphCursor.getStartPos();
        int paragraphLength = this.paragraphCursor.getEndPos()-rowStart;

        boolean rtol = this.paragraphCursor.isRightToLeft();

        int leftOffset = this.paragraphCursor.getLeftIndent();

        float listItemWrapWidth = 0.0F;

        // First-line indent and list label width apply only to the paragraph's first row.
        if(paragraphStart==rowStart){
            leftOffset += this.paragraphCursor.getFirstLineIndent();

            ListItemInfo listiteminfo = row.getListItemInfo();
            if(listiteminfo!=null){
                this.paragraphCursor.getListProperties().applyTo(this.graphics);
                this.lastElementProps = null;
                listItemWrapWidth = NumberingUtil.measureListIndent(this.wordDocument,listiteminfo,this.graphics,
                        this.paragraphCursor);
            }
        }
        leftOffset = ((int) (0.5+this.graphics.tenthPointsToPixels(leftOffset)));

        int width = 0;
        if(parent!=null){
            if(parent.getType()!=3){
                width = parent.getWidth();
            }else{
                // Inside a cell the usable width loses the left padding less getTopBorder and the
                // right padding less getLeftBorder.
                width = (parent.getWidth()-
                        (((TableCellBox) parent).getLeftPadding()-
                                ((TableCellBox) parent).getTopBorder())-(
                        ((TableCellBox) parent).getRightPadding()-
                                ((TableCellBox) parent).getLeftBorder()));
            }
        }else
            width = this.view.getContentWidth();
        int rightOffset = (width-(leftOffset+
                (int) (0.5+this.graphics.tenthPointsToPixels(this.paragraphCursor.getRightIndent()))));

        if(rtol){
            // For right-to-left paragraphs the offset is rebuilt from rightOffset, and the
            // alignment shift below is subtracted instead of added.
            leftOffset = (rightOffset-leftOffset);
        }
        // Example, centred: width 600, left indent 30 pixels, no right indent, row 400 wide.
        // rightOffset is 570, add is (570-400)/2 = 85, and the result is 30 + 85.5 truncated to
        // 115.
        int align = this.paragraphCursor.getKeepLines();
        float add = 0.0F;
        switch(align){
        case 2:
            add = 0.0F+(rightOffset-row.getWidth()-listItemWrapWidth);
            break;
        case 1:
            add = 0.0F+(rightOffset-row.getWidth()-listItemWrapWidth)/2.0F;

            break;
        case 3:
            // Justification is skipped on the paragraph's last row, where the rest of the
            // paragraph fits in this row. Otherwise the spare width goes to the SymbolList to be
            // shared among the spaces.
            if((symbols!=null)&&(paragraphLength>row.getLength())){
                symbols.setSpaceJustify(true);
                symbols.setTotalSpaceWidth(rightOffset-row.getWidth()-listItemWrapWidth);
            }
        case 0:
        }

        if(listWrapWidth!=null){
            listWrapWidth.value = listItemWrapWidth;
        }
        add += (0.5+listItemWrapWidth);
        if(!rtol){
            leftOffset = (int) (add+leftOffset);
        }else
            leftOffset = (int) (leftOffset-add);
        return leftOffset;
    }

    /**
     * How far the focused table can scroll: its width beyond the content width, never negative,
     * and 0 without a focused table.
     */
    public int getMaxScrollX(){
        int maxScrollX;
        if((this.focusedTable!=null)&&(this.view!=null)){
            maxScrollX = (this.focusedTable.getWidth()-this.view.getContentWidth());
            if(maxScrollX<0)
                maxScrollX = 0;
        }else{
            maxScrollX = 0;
        }
        return maxScrollX;
    }

    /**
     * Width from the row's text start up to offset, walking runs, spaces, tabs and pictures as
     * drawRowContent does, but without painting. Returns 0 when offset is at or before the row
     * start. If the walk ends inside an opposite-direction stretch, rightOff gets the x where that
     * stretch began and inverseStart its far end; otherwise both get -1.
     */
    private int measureSpanWidth(TextBox row,int rowStart,
                                 int offset,int rowLeftOffset,MutableInt rightOff,MutableInt inverseStart){

        if(offset<=rowStart){
            return 0;
        }

        int pos = rowStart;

        int spanLength = 0;
        int endPos = 0;

        float x = 0.0F;
        float rX = 0.0F;
        float istart = 0.0F;

        // The symbols scanned for this row are consumed again from the first, in step with pos.
        this.symbols.rewind();

        int symbolPos = this.symbols.getCurrentPosition();
        int charsInSpan = 0;

        boolean getNextSpan = true;

        this.runCursor.update(this.wordDocument,this.textDocument,pos);

        boolean rtol = this.paragraphCursor.isRightToLeft();
        float reversedSpansWidth = 0.0F;
        int endDraw = rowStart+row.getLengthWithoutSpaces();
        while(pos<offset){
            if(getNextSpan){
                this.runCursor.update(this.wordDocument,this.textDocument,pos);
                spanLength = (this.runCursor.getSpanEnd()-pos+1);

                if(rtol==this.runCursor.isRightToLeft()){
                    x += reversedSpansWidth;
                    istart = (rX=-1.0F);
                    reversedSpansWidth = 0.0F;
                }else if(reversedSpansWidth==0.0F){
                    reversedSpansWidth = measureSpanRange(pos,endDraw,!rtol);
                    rX = x;
                    x += reversedSpansWidth;
                    istart = x;
                }
            }

            float add = 0.0F;
            if(this.runCursor.hasPictureScale()){
                add = measureImageWidth(x,row.getWidth()-x);
                endPos = (pos+spanLength);
                charsInSpan = spanLength;
                x += add;
            }else if(symbolPos==pos){
                charsInSpan = 1;

                SpecialSymbol symbol = this.symbols.nextSymbol();

                endPos = (pos+charsInSpan);

                add = measureSpecialSymbol(symbol,pos,rowLeftOffset+x-this.drawOffsetX,rowLeftOffset,
                        rowStart);

                symbolPos = this.symbols.getCurrentPosition();
                x += add;
            }else{
                charsInSpan = spanLength;
                if(pos+charsInSpan>offset){
                    charsInSpan = (offset-pos);
                }
                if((symbolPos<pos+charsInSpan)&&(symbolPos>pos)){
                    charsInSpan = (symbolPos-pos);
                    getNextSpan = false;
                }
                endPos = (pos+charsInSpan);

                add = measureTextRange(pos,endPos);

                // Text against the paragraph direction moves x back, because x jumped ahead by the
                // whole stretch width when the stretch began.
                if(rtol==this.runCursor.isRightToLeft()){
                    x += add;
                }else{
                    x -= add;
                }
            }
            pos = endPos;
            spanLength -= charsInSpan;

            if(spanLength<=0){
                getNextSpan = true;
            }
        }

        if(rightOff!=null){
            rightOff.value = ((int) rX);
        }
        if(inverseStart!=null){
            inverseStart.value = ((int) istart);
        }
        return (int) x;
    }

    /**
     * Total height of the boxes before the iterator's current one at its level. The count uses a
     * copy made by iteratorAtCurrentOffset, so the path's own iterator keeps its position; a null
     * iterator gives -1.
     */
    private int sumPreviousHeights(BoxIterator baseboxiterator){
        if(baseboxiterator!=null){
            int height = 0;

            for(BoxIterator iterator = baseboxiterator.iteratorAtCurrentOffset();
                iterator.hasPrevious();){
                height += iterator.previous().getHeight();
            }
            return height;
        }
        return -1;
    }

    /**
     * Rounded pixel indent, with the first-line indent added on the paragraph's first row.
     */
    private int measureTabIndent(int startTextOffsetOfBox){
        syncParagraphProperties(startTextOffsetOfBox);

        int paragraphStart = this.paragraphCursor.getStartPos();

        int indent = this.paragraphCursor.getLeftIndent();
        if(paragraphStart==startTextOffsetOfBox){
            indent += this.paragraphCursor.getFirstLineIndent();
        }
        return (int) (0.5+this.graphics.tenthPointsToPixels(indent));
    }

    /**
     * Width of text from start up to end, or up to the first run whose direction differs from
     * rightToLeft, summing whole runs clipped to end. The first run's end is read before any
     * update, so runCursor must already sit at start; it is moved back to start before returning.
     */
    private float measureSpanRange(int start,int end,boolean rightToLeft){

        int pos = start;

        float total = 0.0F;
        while(pos<end){
            int up;
            up = 1+this.runCursor.getSpanEnd();
            if(up>end){
                up = end;
            }
            total += measureTextRange(pos,up);
            pos = up;

            this.runCursor.update(this.wordDocument,this.textDocument,pos);

            if(this.runCursor.isRightToLeft()!=rightToLeft){
                break;
            }
        }
        this.runCursor.update(this.wordDocument,this.textDocument,start);
        return total;
    }

    /**
     * Scroll of the focused table from breakHandler, 0 without one.
     */
    public int getScrollX(){
        int scrollX;
        if(this.focusedTable!=null)
            scrollX = this.breakHandler.getScroll(this.focusedTable);
        else{
            scrollX = 0;
        }
        return scrollX;
    }

    public int getScrollXForBox(Box basebox){
        int scrollX;
        if(basebox!=null)
            scrollX = this.breakHandler.getScroll(basebox);
        else{
            scrollX = 0;
        }
        return scrollX;
    }

    /**
     * Returns the text to draw for a piece. Visible runs return the document text, except that a
     * run with spacing before or after, starting with a specific character code, shows
     * ControlChars.ASTERISK. Hidden runs starting with one of three specific codes show a
     * formatting-mark string when marks are on and a single space otherwise, so they are still
     * measured.
     */
    private CharSequence getDisplayText(int start,int length){

        Object obj;
        if(!this.runCursor.isHidden()){
            obj = this.textDocument.getText(start,length);

            if((this.runCursor.hasSpacingBefore()&&
                    (((CharSequence) obj).charAt(0)==57348))||(
                    this.runCursor.hasSpacingAfter()&&
                            (((CharSequence) obj).charAt(0)==57347)))
                obj = ControlChars.ASTERISK;
        }else{
            obj = this.textDocument.getText(start,length);
            switch(((CharSequence) obj).charAt(0)){
            case 57344:
                if(this.showFormattingMarks)
                    obj = StringResources.getString(0);
                else
                    obj = " ";
                break;
            case 57345:
                if(this.showFormattingMarks)
                    obj = StringResources.getString(1);
                else
                    obj = " ";
                break;
            case 57346:
                if(this.showFormattingMarks)
                    obj = "↲";
                else
                    obj = " ";
                break;
            default:
                break;
            }
        }
        return ((CharSequence)obj);
    }

    /**
     * Width of a space or tab exactly as drawSpecialSymbol draws it, for measureSpanWidth; other
     * types measure 0. A tab uses the paragraph at pos but the indent of rowStart.
     */
    private float measureSpecialSymbol(SpecialSymbol specialsymbol,
                                       int pos,float x,int leftOffset,int rowStart){
        float width = 0.0F;
        if(specialsymbol.type!=0){
            if(specialsymbol.type==1){
                syncParagraphProperties(pos);
                width = measureTabIndent(rowStart);
                width = this.paragraphCursor.measureRight(x+
                        this.drawOffsetX-this.pathXOffset-leftOffset+width,this.graphics);
            }
        }else{
            syncElementProperties();
            width = (
                    this.graphics.getFont().measureWidth(" ")+
                            this.symbols.avgSpaceWidth);
        }
        return width;
    }

    /**
     * Width to step past the current cell. A later part of a merged cell (hasCell with a first
     * index other than this one) uses the first cell's width; any other cell uses its own width.
     */
    private int measureCellWidth(TableBox tablebox,
                                 TableBoxIterator tableboxiterator){

        TableCellBox tablecellbox = (TableCellBox) tableboxiterator.getCurrentBox();
        int cellIndex = tableboxiterator.nextIndex();

        int cellWidth = 0;
        if(tablecellbox.hasCell()){
            int firstCellIndex = tablecellbox.getCellRow();
            if(firstCellIndex!=cellIndex){

                cellWidth = ((TableCellBox) tablebox.iteratorOf(firstCellIndex).
                        getCurrentBox()).getWidth();
            }else{
                cellWidth = tablecellbox.getWidth();
            }
        }else{
            cellWidth = tablecellbox.getWidth();
        }
        return cellWidth;
    }

    /**
     * Stored scroll for a table box; any other box or null gives 0.
     */
    private int getBoxScrollX(Box basebox){
        int scrollX;
        if((basebox!=null)&&(basebox.getType()==2))
            scrollX = this.breakHandler.getScroll(basebox);
        else{
            scrollX = 0;
        }
        return scrollX;
    }

    /**
     * Scroll of the outermost box on the path when it is a table, else 0. The walk and hit tests
     * store the result in pathXOffset.
     */
    private int getPathScrollX(List path){

        int x = 0;
        if(path.size()>0){
            BoxIterator baseboxiterator = (BoxIterator) path.get(0);
            if((baseboxiterator!=null)&&(baseboxiterator.hasNext())){
                Box basebox = baseboxiterator.getCurrentBox();
                if(basebox.getType()==2){
                    x = this.breakHandler.getScroll(basebox);
                }
            }
        }
        return x;
    }

    /**
     * Returns the shared buffer when it is large enough, otherwise a new array used only for this
     * call; the shared field is not grown.
     */
    private final int[] ensureColorBuffer(int size){
        int[] buffer;
        if(size>this.colorBuffer.length)
            buffer = new int[size];
        else
            buffer = this.colorBuffer;
        return buffer;
    }

    private final float[] ensureXOffsetBuffer(int size){

        float[] underlineXOffsets;
        if(size>this.xOffsetBuffer.length)
            underlineXOffsets = new float[size];
        else
            underlineXOffsets = this.xOffsetBuffer;
        return underlineXOffsets;
    }

    private Rect2 getReusableRect(){
        return this.reusableRect;
    }

    public int getVisualModel(){
        return this.visualModel;
    }

    /**
     * Width of [start, end) in the current run's font, with the same display substitutions as
     * drawing.
     */
    private float measureTextRange(int start,int end){
        CharSequence charsequence = getDisplayText(start,end-start);
        syncElementProperties();
        return this.graphics.getFont().measureWidth(charsequence);
    }

    /**
     * Walks the boxes of a text range. After validation it asks the box model for the iterator
     * stack (outermost level first, row level last) positioned at startPos and reports it to
     * onPathStart. While offset is below validZoneEnd, an inner loop steps along the deepest
     * iterator and reports each box through onBoxBegin. A table or cell with content becomes the
     * new deepest level; a row adds its height to y. When a level ends or the height limit is
     * reached, notifyPathBoxes reports finished boxes and advancePath moves to the next box.
     */
    private void walkRenderPath(int x,int y,int startPos,
                                int height,int validZoneEnd,RenderCallback handler){
        if(handler==null)
            return;

        this.validZoneEnd = validZoneEnd;
        resetRunCursor();
        this.runCursor.clear();
        this.highlightState.reset();
        this.pathXOffset = 0;
        // isRangeValid receives a start and a length. An invalid range draws nothing, not even
        // onRenderEnd.
        if(!this.boxModel.isRangeValid(startPos,validZoneEnd-startPos)){
            return;
        }
        MutableInt offsetInRow = new MutableInt();
        List path = this.boxModel.getOffsetPath(startPos,offsetInRow);
        if(path==null)
            return;
        int pathSize = path.size();
        if(pathSize<=0){
            return;
        }
        this.pathXOffset = getPathScrollX(path);

        handler.onPathStart(x-this.pathXOffset,y,path);

        BoxIterator upperPath = (BoxIterator) path.get(pathSize-1);
        // offsetInRow is how far startPos lies into its row, so offset starts at the row's first
        // character.
        int offset = startPos-offsetInRow.value;

        // Start x is the caller's x plus the column offsets and paddings of the enclosing cells.
        int tmpXoffsetStart = x+computeCellXOffset(path);
        int tmpYoffsetStart = y;

        MutableInt intref1 = new MutableInt();
        MutableInt intref2 = new MutableInt();

        int xoffsetStart1 = 0;
        int yoffsetStart1 = 0;

        Box basebox1= null;
        // With an enclosing box, xoffsetStart1 is the parent's text start and yoffsetStart1 its
        // top, derived from the iterator's offset and y within that parent.
        if(pathSize>1){
            if(upperPath.hasNext()){
                upperPath.getCurrentBox();
            }
            xoffsetStart1 = offset-upperPath.getCurrentOffset();

            basebox1= ((BoxIterator) path.get(pathSize-2)).getCurrentBox();
            yoffsetStart1 = y-upperPath.getYOffset();
        }

        while(offset<validZoneEnd){
            while(tmpYoffsetStart-y<height){
                boolean currentDirectoryOver = false;
                while(true){
                    if(!upperPath.hasNext()){

                        currentDirectoryOver = true;
                        break;
                    }
                    // Later parts of merged cells (isNewRowCell) have no content of their own.
                    // They are stepped over, adding their length to offset and their width to x;
                    // at a row's last cell x returns to the row start and y moves down by the row
                    // height.
                    if(!isNewRowCell(upperPath)){
                        break;
                    }
                    Box basebox2 = upperPath.next();
                    // At the top level a table's stored scroll becomes pathXOffset before its
                    // cells are measured.
                    if((basebox1== null)&&(basebox2.getType()==2)){
                        this.pathXOffset = getBoxScrollX(basebox2);
                    }
                    offset += basebox2.getLength();
                    if(offset>=validZoneEnd){
                        currentDirectoryOver = true;
                        break;
                    }
                    TableBox tablebox = (TableBox) basebox1;
                    // The iterator is stepped back so the table queries see the skipped cell as
                    // current, and then forward again.
                    upperPath.previous();
                    if (tablebox != null) {
                        tmpXoffsetStart += measureCellWidth(tablebox,
                                (TableBoxIterator) upperPath);
                        int rowIndex = tablebox.rowIndexOf((TableBoxIterator) upperPath);

                        if (tablebox.isLastCellOfRow(rowIndex,
                                (TableBoxIterator) upperPath)) {
                            tmpXoffsetStart -= tablebox.getRowWidth(rowIndex);
                            tmpYoffsetStart += tablebox.getRowHeight(rowIndex);
                        }
                    }
                    upperPath.next();
                }
                if(currentDirectoryOver) {
                    break;
                }
                handler.onBoxBegin(basebox1,upperPath,
                        tmpXoffsetStart-this.pathXOffset,tmpYoffsetStart,offset,
                        xoffsetStart1,startPos,validZoneEnd);

                Box basebox3 = upperPath.next();
                if((basebox1== null)&&(basebox3.getType()==2)){
                    this.pathXOffset = getBoxScrollX(basebox3);
                }
                BoxIterator baseboxiterator1 =
                        basebox3.iteratorAtTextOffset(0);
                // A box with content becomes the new deepest level. The parent iterator is stepped
                // back so it still points at this box when the inner level ends, and a cell's top
                // and left padding shift its content start.
                if((baseboxiterator1!=null)&&(baseboxiterator1.hasNext())){
                    yoffsetStart1 = tmpYoffsetStart;
                    if(basebox3.getType()==3){
                        tmpYoffsetStart += ((TableCellBox) basebox3).getTopPadding();
                        tmpXoffsetStart += ((TableCellBox) basebox3).getLeftPadding();
                    }
                    basebox1= basebox3;
                    xoffsetStart1 = offset;
                    upperPath.previous();
                    path.add(baseboxiterator1);

                    upperPath = baseboxiterator1;
                    pathSize++;
                }else{
                    // A box with no inner iterator is consumed whole: offset and y advance past
                    // it, and the walk stops when the range ends.
                    offset += basebox3.getLength();
                    if(offset>=validZoneEnd)
                        break;
                    tmpYoffsetStart += basebox3.getHeight();
                }
            }

            notifyPathBoxes(handler,path,xoffsetStart1,tmpXoffsetStart,yoffsetStart1);

            if(offset<validZoneEnd){
                if(upperPath.hasNext()){
                    upperPath.next();
                    Box previousBox = upperPath.previous();
                    // When the height limit stops the walk inside a table, the remaining cells are
                    // skipped. x first moves back over the cells before the last one in its row;
                    // then each later row adds its height once and each remaining cell adds its
                    // length, so offset and y land after the table.
                    if(previousBox.getType()==3){
                        TableBox tablebox = (TableBox) basebox1;
                        int rowIndex1 = -1;
                        int xRowIndex = tablebox.rowIndexOfCell((TableCellBox) previousBox);

                        // rowCellIndices[..][0] is taken as the first cell index of the row that
                        // rowIndexOfCell reports for this cell.
                        int beginCellIndex = tablebox.rowCellIndices[xRowIndex][0];
                        int endCellIndex = ((TableCellBox) previousBox).getIndex();
                        while(beginCellIndex<endCellIndex){
                            TableCellBox tablecellbox = tablebox.getCell(beginCellIndex);
                            if((tablecellbox.hasCell())&&
                                    (tablecellbox.getCellRow()!=tablecellbox.getIndex())){
                                tablecellbox = tablebox.getCell(tablecellbox.getCellRow());
                            }
                            tmpXoffsetStart -= tablecellbox.getWidth();
                            beginCellIndex++;
                        }
                        // Each time rowIndexOfCell gives a new value, that row's height is added once,
                        // and every remaining cell's length is added to the offset.
                        while(upperPath.hasNext()){
                            TableCellBox tablecellbox = (TableCellBox) upperPath.next();
                            int rowIndex2 = tablebox.rowIndexOfCell(tablecellbox);
                            if(rowIndex1!=rowIndex2){
                                rowIndex1 = rowIndex2;
                                tmpYoffsetStart += tablebox.getRowHeight(rowIndex1);
                            }
                            offset += tablecellbox.getLength();
                        }
                    }else if((previousBox.getType()==0)||
                            (previousBox.getType()==2)){
                        while(upperPath.hasNext()){
                            Box basebox = upperPath.next();
                            offset += basebox.getLength();
                            tmpYoffsetStart += basebox.getHeight();
                        }
                    }
                }
                // advancePath pops finished levels and steps the parent iterators. intref1 returns
                // the x to restart at (-1 when it has none) and intref2 the text length of cells
                // skipped because they lay off the page.
                tmpYoffsetStart = advancePath(path,tmpYoffsetStart,yoffsetStart1,tmpXoffsetStart,
                        intref1,intref2);

                if(intref2.value>0){
                    offset += intref2.value;
                }
                // The walk ends only when it is past the height limit and not in the middle of a
                // table row, so the later cells of a row still draw.
                if(isEndOfTableRow(tmpYoffsetStart-y,height,path)){
                    break;
                }
                pathSize = path.size();
                if(pathSize>0){
                    this.pathXOffset = getPathScrollX(path);
                    if(intref1.value!=-1){
                        tmpXoffsetStart = intref1.value;
                    }else{
                        // Without an x from advancePath, the start x is recomputed from the cell
                        // offsets of the new path.
                        tmpXoffsetStart = x+computeCellXOffset(path);
                    }
                    upperPath = (BoxIterator) path.get(pathSize-1);
                    if(pathSize<=1){
                        basebox1= null;
                        yoffsetStart1 = -1;
                        xoffsetStart1 = 0;
                    }else{
                        basebox1= ((BoxIterator) path.get(pathSize-2)).getCurrentBox();
                        if(upperPath.hasNext()){
                            upperPath.getCurrentBox();
                        }
                        yoffsetStart1 = tmpYoffsetStart-upperPath.getYOffset();
                        xoffsetStart1 = offset-upperPath.getCurrentOffset();
                    }
                }
            }
        }

        // After the walk the property cursors and the cached span identity are cleared, so the
        // next walk or hit test starts clean.
        handler.onRenderEnd(tmpYoffsetStart);

        this.paragraphCursor.clear();
        this.runCursor.clear();
        this.lastElementProps = null;
    }

    /**
     * Pops the exhausted deepest iterator and climbs the path to the first level that still has a
     * next box, removing levels that have none. On the way, cells update y (removing the cell
     * height less its bottom padding, adding the row height at a row end) and x, and cells lying
     * fully off the page horizontally are skipped, with their length summed into intref2. The
     * surviving iterator then steps to its next box, y is adjusted for a row change, and the new y
     * is returned.
     */
    private int advancePath(List path,int tmpYoffsetStart,
                            int yoffsetStart1,int textOffsetXBox,MutableInt intref1,
                            MutableInt intref2){

        if((path==null)||(path.size()<=0)){
            return tmpYoffsetStart;
        }
        int pathSize = path.size();
        // A one-entry path is emptied; y is returned unchanged and intref1 gets the current x.
        if(pathSize==1){
            path.remove(0);
            if(intref1!=null){
                intref1.value = textOffsetXBox;
            }
            return tmpYoffsetStart;
        }

        int returnValue = 0;

        int tmpXoffsetStart2 = pathSize-1;
        if(intref1!=null){
            intref1.value = -1;
        }
        if(intref2!=null){
            intref2.value = -1;
        }
        path.remove(tmpXoffsetStart2);
        int textOffsetBox1 = 0;
        tmpXoffsetStart2 = tmpXoffsetStart2-1;

        int tmpYoffsetStart1 = tmpYoffsetStart;
        int textOffsetXBox1 = textOffsetXBox;

        TableBoxIterator tableboxiterator = null;
        Box basebox=null;
        BoxIterator baseboxiterator=null;
        for(;tmpXoffsetStart2>=0;tmpXoffsetStart2 -= 1){
            baseboxiterator = (BoxIterator) path.get(tmpXoffsetStart2);
            if(baseboxiterator.hasNext()){
                basebox = baseboxiterator.next();
                if(baseboxiterator.hasNext()){
                    TableBox tablebox = null;
                    baseboxiterator.previous();
                    if(basebox.getType()!=3){
                        break;
                    }
                    TableBoxIterator tableboxiterator1 = (TableBoxIterator) baseboxiterator.iteratorAtCurrentOffset();

                    tableboxiterator = tableboxiterator1;

                    tablebox = findEnclosingTable(path,tmpXoffsetStart2);
                    if(((TableCellBox) basebox).hasCell()){
                        basebox = tablebox.getCell(((TableCellBox) basebox).getCellRow());
                    }
                    textOffsetXBox1 = textOffsetXBox1-
                            ((TableCellBox) basebox).getLeftPadding()+
                            ((TableCellBox) basebox).getWidth();

                    tmpYoffsetStart1 -= basebox.getHeight()-
                            ((TableCellBox) basebox).getBottomPadding();

                    int rowindex = tablebox.rowIndexOf((TableBoxIterator) baseboxiterator);
                    if(tablebox.isLastCellOfRow(rowindex,(TableBoxIterator) baseboxiterator)){
                        textOffsetXBox1 -= tablebox.getRowWidth(rowindex);
                        tmpYoffsetStart1 += tablebox.getRowHeight(rowindex);
                        rowindex++;
                    }
                    boolean flag = false;
                    baseboxiterator.next();

                    // Skips the following cells whose x span lies wholly left or right of the
                    // page, moving x by their widths and wrapping at row ends, and stops at the
                    // first visible one. Example: page 0..800 with a cell starting at 850 skips
                    // it.
                    while((!flag)&&(baseboxiterator.hasNext())){
                        TableCellBox tablecellbox = (TableCellBox) baseboxiterator.getCurrentBox();
                        int tablecelllength = tablecellbox.getLength();

                        flag = true;
                        if(tablecellbox.hasCell())
                            tablecellbox = tablebox.getCell(tablecellbox.getCellRow());
                        if((textOffsetXBox1-this.pathXOffset<=this.view.getPageBounds().right)&&
                                (textOffsetXBox1-this.pathXOffset+tablecellbox.getWidth()>=this.view.
                                        getPageBounds().left)){
                            flag = true;
                        }else{
                            flag = false;
                        }
                        if(!flag){
                            textOffsetXBox1 += tablecellbox.getWidth();
                            textOffsetBox1 += tablecelllength;
                            if(tablebox.isLastCellOfRow(rowindex,(TableBoxIterator) baseboxiterator)){
                                textOffsetXBox1 -= tablebox.getRowWidth(rowindex);
                                tmpYoffsetStart1 += tablebox.getRowHeight(rowindex);
                                rowindex++;
                            }
                            baseboxiterator.next();
                        }
                    }
                    if(intref1!=null){
                        intref1.value = textOffsetXBox1;
                    }
                    if(baseboxiterator.hasNext()){
                        break;
                    }
                }else{
                    baseboxiterator.previous();
                }
            }
            if(basebox.getType()==3){
                if(tableboxiterator==null){
                    TableBox tablebox = findEnclosingTable(path,tmpXoffsetStart2);
                    if(tablebox!=null){
                        if(((TableCellBox) basebox).hasCell()){
                            basebox = tablebox.getCell(((TableCellBox) basebox).getCellRow());
                        }
                        int rowindex = tablebox.rowIndexOf((TableBoxIterator) baseboxiterator);

                        tmpYoffsetStart1 = tmpYoffsetStart1-
                                (basebox.getHeight()-
                                        ((TableCellBox) basebox).getBottomPadding())+
                                tablebox.getRowHeight(rowindex);
                        textOffsetXBox1 = textOffsetXBox1+(
                                          basebox.getWidth()-
                                          ((TableCellBox) basebox).getLeftPadding())-
                                      tablebox.getRowWidth(rowindex);
                        if(intref1!=null)
                            intref1.value = textOffsetXBox1;
                    }
                }else{
                    tableboxiterator = null;
                }
            }
            path.remove(tmpXoffsetStart2);
            yoffsetStart1 = -1;
        }

        if((textOffsetBox1!=0)&&(intref2!=null)){
            intref2.value = textOffsetBox1;
        }
        if(tmpXoffsetStart2>=0){
            Box basebox1 = null;
            if(tableboxiterator==null){
                basebox1 = baseboxiterator.getCurrentBox();
            }else{
                basebox1 = tableboxiterator.getCurrentBox();
            }
            if(basebox1.getType()!=3){
                baseboxiterator.next();
            }else{
                TableBox tablebox = findEnclosingTable(path,tmpXoffsetStart2);
                if(tablebox==null)
                    return tmpYoffsetStart1;
                if(((TableCellBox) basebox1).hasCell()){
                    basebox1 = tablebox.getCell(((TableCellBox) basebox1).getCellRow());
                }
                if(tableboxiterator==null){
                    int rowindex = tablebox.rowIndexOf((TableBoxIterator) baseboxiterator);
                    // yoffsetStart1 is -1 when levels were removed in the loop above; then y is
                    // derived from the cell height, otherwise the parent's recorded top is reused.
                    if(yoffsetStart1<0){
                        tmpYoffsetStart1 -= basebox1.getHeight()-
                                ((TableCellBox) basebox1).getBottomPadding();
                    }else{
                        tmpYoffsetStart1 = yoffsetStart1;
                    }
                    baseboxiterator.next();
                    if(!baseboxiterator.hasNext()){
                        tmpYoffsetStart1 += tablebox.getRowHeight(rowindex);
                    }else{
                        baseboxiterator.getCurrentBox();
                        int rowindex1 = tablebox.rowIndexOf((TableBoxIterator) baseboxiterator);
                        int l1 = 0;
                        // Moving to a cell in another row adds the distance between the two row
                        // tops (tops 100 and 140 add 40); staying in the same row adds nothing.
                        if(rowindex!=rowindex1){
                            int rowffset1 = tablebox.getRowTop(rowindex);
                            l1 = (tablebox.getRowTop(rowindex1)-rowffset1);
                        }
                        tmpYoffsetStart1 += l1;
                    }
                }else{
                    int rowindex = tablebox.rowIndexOf(tableboxiterator);
                    if(!baseboxiterator.hasNext()){
                        tmpYoffsetStart1 += tablebox.getRowHeight(rowindex);
                    }
                }
            }
            returnValue = tmpYoffsetStart1;
        }else{
            returnValue = tmpYoffsetStart;
        }

        if(intref1!=null){
            intref1.value = textOffsetXBox1;
        }
        returnValue = tmpYoffsetStart1;
        return returnValue;
    }

    /**
     * Only for table-aware handlers: reports the ends of finished boxes. The box holding the
     * deepest level is reported first at the caller's x and y. Then each enclosing box is reported
     * while it is the last in its parent, stopping at the first level that has a next box.
     * Positions are unwound from the content point: cell paddings and columnWidthBefore move x
     * back, and y becomes each box's top by subtracting its height.
     */
    private void notifyPathBoxes(RenderCallback handler,List path,int parentOffset,
                                 int parentX,int parentY){
        if(!handler.isTableAware())
            return;
        int listSize = path.size()-2;

        int startY = parentY;
        int startX = parentX;

        Box tmpDirectlyBasebox = null;
        Box tmpNextBasebox1 = null;
        int startTextOffset = parentOffset;
        if(listSize>0){
            BoxIterator baseboxiterator1 = (BoxIterator) path.get(listSize);
            // If the parent iterator is already past its end, there is no box to report.
            if(!(baseboxiterator1.hasNext()))
                return;
            tmpDirectlyBasebox = baseboxiterator1.getCurrentBox();
            if(listSize>0){
                BoxIterator baseboxiterator = (BoxIterator) path.get(listSize-1);
                if(baseboxiterator.hasNext()){
                    tmpNextBasebox1 = baseboxiterator.getCurrentBox();
                }
            }
            if(tmpDirectlyBasebox.getType()==3)
                startX -= ((TableCellBox) tmpDirectlyBasebox).getLeftPadding();
            handler.onBoxEnd(tmpNextBasebox1,tmpDirectlyBasebox,
                    startX-this.pathXOffset,startY,startTextOffset);
            startTextOffset += tmpDirectlyBasebox.getLength();

            // After a cell, y moves by its row's height and x returns to the row's left edge
            // through columnWidthBefore.
            if(tmpDirectlyBasebox.getType()!=3){
                startY += tmpDirectlyBasebox.getHeight();
            }else if(tmpNextBasebox1 != null){
                int cellIndex = ((TableBoxIterator) baseboxiterator1).nextIndex();
                int rowIndex = ((TableBox) tmpNextBasebox1).rowOfCell(cellIndex);
                startY += ((TableBox) tmpNextBasebox1).getRowHeight(rowIndex);
                startX -= ((TableBox) tmpNextBasebox1).columnWidthBefore(rowIndex,cellIndex);
            }
        }
        listSize--;
        BoxIterator baseboxiterator = null;
        for(;listSize>=0;listSize -= 1){
            baseboxiterator = (BoxIterator) path.get(listSize);
            if(baseboxiterator.hasNext()){
                tmpDirectlyBasebox = baseboxiterator.next();
                // A level that still has a next box ends the chain; its iterator is stepped back
                // before returning.
                if(baseboxiterator.hasNext()){
                    if(baseboxiterator!=null){
                        baseboxiterator.previous();
                    }
                    return;
                }
                baseboxiterator.previous();
            }
            Box basebox2 = null;
            if(listSize>0){
                BoxIterator baseboxiterator2 = (BoxIterator) path.get(listSize-1);
                if(baseboxiterator2.hasNext()){
                    basebox2 = baseboxiterator2.getCurrentBox();
                }
            }
            if(tmpDirectlyBasebox.getType()==3){
                startX -= ((TableCellBox) tmpDirectlyBasebox).getLeftPadding();
                startY += ((TableCellBox) tmpDirectlyBasebox).getBottomPadding();
            }
            int startX1 = (startX-this.pathXOffset);
            int startY1 = (startY-tmpDirectlyBasebox.getHeight());
            int textOffset1 = (startTextOffset-tmpDirectlyBasebox.getLength());
            handler.onBoxEnd(basebox2,tmpDirectlyBasebox,
                    startX1,startY1,textOffset1);
            if((tmpDirectlyBasebox.getType()==3)&&
                    (basebox2!=null)){
                int cellIndex = ((TableBoxIterator) baseboxiterator).nextIndex();
                int rowIndex = ((TableBox) basebox2).rowOfCell(cellIndex);
                startX -= ((TableBox) basebox2).columnWidthBefore(rowIndex,cellIndex);
            }
        }
    }

    /**
     * Turns a point into a caret position while holding the box model lock. hitTestOffset finds
     * the hit row's start offset; the path to that row gives the enclosing cells' x offset and the
     * top-level table, which becomes focusedTable. The deepest box must be a text row (type 0),
     * checked with AssertionError, and locateCursorInRow finds the character nearest hitX.
     */
    public void hitTestCursor(int x,int y,int validRangeStart,int validRangeEnd,
                              Cursor cursor){
        synchronized(this.boxModel.getLock()){
            this.drawOffsetX = 0;
            this.focusedTable = null;
            resetRunCursor();
            this.runCursor.clear();
            if(!this.boxModel.isRangeValid(validRangeStart,
                    validRangeEnd-validRangeStart-1)){
                return;
            }
            MutableInt intref = new MutableInt();
            int start = 0;
            // A BoxException is printed and start stays 0.
            try{
                start =
                        this.boxModel.hitTestOffset(this.breakHandler,validRangeStart,x,y,intref);
            }catch(BoxException e1){
                e1.printStackTrace();
            }
            if(start>validRangeEnd){
                return;
            }
            // y is reduced by the value hitTestOffset returned in intref, before getOffsetPath
            // reuses intref for the offset within the row.
            y -= intref.value;
            List path = this.boxModel.getOffsetPath(start,intref);
            start -= intref.value;
            if(path==null)
                return;
            int pathSize = path.size();
            if(pathSize<=0){
                return;
            }
            this.pathXOffset = getPathScrollX(path);
            // Adding pathXOffset turns the screen x into a position within a scrolled table.
            x += this.pathXOffset;

            int rowX = computeCellXOffset(path);
            int hitX = x-rowX;

            BoxIterator boxI = (BoxIterator) path.get(0);
            if(boxI.hasNext()){
                Box box = boxI.getCurrentBox();
                if(box.getType()==2){
                    this.focusedTable = box;
                }
            }
            boxI = (BoxIterator) path.get(pathSize-1);
            if(boxI.hasNext()){
                Box box = boxI.getCurrentBox();
                if(box.getType()!=0){
                    throw new AssertionError();
                }
                Box basebox= null;
                if(pathSize>1){
                    BoxIterator baseboxiterator = (BoxIterator) path.get(pathSize-2);
                    if(baseboxiterator.hasNext()){
                        basebox= baseboxiterator.getCurrentBox();
                    }
                }
                fillCursorInfo(path,cursor);
                locateCursorInRow(basebox,(TextBox) box,rowX,y,start,hitX,
                        cursor);
            }
        }
    }

    /**
     * Finds the caret for a text offset while holding the lock. The row path gives the cells' x
     * offset, the box model gives the row's y from the range start, and locateCursorInRowOffset
     * measures within the row. Offsets at or past validRangeEnd leave the cursor untouched.
     */
    public void locateCursorAtOffset(int offset,int validRangeStart,int validRangeEnd,
                                     Cursor cursor){
        synchronized(this.boxModel.getLock()){
            this.paragraphCursor.clear();
            this.runCursor.clear();
            this.drawOffsetX = 0;
            this.pathXOffset = 0;
            if(!this.boxModel.isRangeValid(validRangeStart,validRangeEnd-validRangeStart-1)||(offset>=
                    validRangeEnd)){
                return;
            }
            List path = null;
            int start = 0;
            MutableInt ref = new MutableInt();
            path = this.boxModel.getOffsetPath(offset,ref);
            start = (offset-ref.value);
            if(path==null){
                return;
            }
            int pathSize = path.size();
            if(pathSize<=0){
                return;
            }
            int rowX = computeCellXOffset(path);

            int rowY = 0;
            try{
                rowY += this.boxModel.getHeight(validRangeStart,start);
            }catch(BoxException e1){
                e1.printStackTrace();
            }
            BoxIterator boxI = (BoxIterator) path.get(pathSize-1);
            if(boxI.hasNext()){
                Box box = boxI.getCurrentBox();
                if(box.getType()!=0){
                    throw new AssertionError();
                }
                Box parent= null;
                if(pathSize>1){
                    BoxIterator baseboxiterator = (BoxIterator) path.get(pathSize-2);
                    if(baseboxiterator.hasNext()){
                        parent= baseboxiterator.getCurrentBox();
                    }
                }
                fillCursorInfo(path,cursor);
                locateCursorInRowOffset(parent,(TextBox) box,rowX,rowY,start,offset-start,
                        cursor);
            }
        }
    }

    /**
     * Sets the cursor at the row start, then walks runs, symbols and pictures as drawRowContent
     * does, consuming offsetX (the point's distance into the row, mirrored for right-to-left)
     * until a piece contains it. fitTextToWidth and symbolFitsWidth report how many characters lie
     * before the point, rounding to the nearer character edge, and fx follows the caret x.
     * Direction and metrics come from the run where the walk stopped.
     */
    private void locateCursorInRow(Box parent,TextBox row,
                                   int rowX,int rowY,int rowTextPos,int offsetX,Cursor cursor){

        int paragraphEndPos = rowTextPos+this.textDocument.countToEnd(rowTextPos,PropertyType.paragraphProperties);

        this.symbols.reset();

        syncParagraphProperties(rowTextPos);

        int rowOffset = computeRowOffset(parent,row,rowTextPos,this.symbols,null);

        this.symbols.scanSpecialSymbols(rowTextPos,row.getLengthWithoutSpaces(),
                this.textDocument);

        boolean rtol = this.paragraphCursor.isRightToLeft();
        cursor.y = rowY;
        cursor.boxY = rowY;
        cursor.x = (rowX+rowOffset);
        cursor.box = row;
        cursor.offsetOfRow = rowTextPos;
        cursor.textPos = rowTextPos;
        cursor.upBoxOffset = 1;
        cursor.downBoxOffset = 1;
        cursor.rtol = false;
        if(cursor.cell!=null){
            cursor.cellX = (rowX-cursor.cell.getLeftPadding()-
                    cursor.cell.getTopBorder());
        }
        if(!rtol){
            offsetX -= rowOffset;
        }else{
            // In right-to-left rows a point right of the text start is outside the row; the cursor
            // keeps the values just set.
            if(offsetX>rowOffset+rowX){
                return;
            }
            offsetX = (rowOffset+rowX-offsetX);
        }
        int endPos = rowTextPos+row.getLength();
        int endDraw = rowTextPos+row.getLengthWithoutSpaces();
        if(endPos==paragraphEndPos){
            endPos--;
        }
        int pos = rowTextPos;

        int spanLength = 0;
        int charsInSpan = 0;

        MutableInt hitPos = new MutableInt();

        FloatRef xPos = new FloatRef();

        int symbolPos = this.symbols.getCurrentPosition();
        boolean getNextSpan = true;

        float fx = cursor.x;
        this.runCursor.update(this.wordDocument,this.textDocument,pos);

        float reversedSpansWidth = 0.0F;
        while(pos<endPos){
            if(getNextSpan){
                this.runCursor.update(this.wordDocument,this.textDocument,
                        pos);

                spanLength = (
                        this.runCursor.getSpanEnd()-pos+1);

                if(this.runCursor.isRightToLeft()==rtol){
                    fx += reversedSpansWidth;
                    reversedSpansWidth = 0.0F;
                }else if(reversedSpansWidth==0.0F){
                    reversedSpansWidth = measureSpanRange(pos,endDraw,
                            !rtol);
                    // Entering an opposite-direction stretch, a point inside it is mirrored: a
                    // stretch 80 wide with the point 30 into it becomes 50 from the far end.
                    if(offsetX<reversedSpansWidth){
                        offsetX =
                                ((int) (reversedSpansWidth-offsetX));
                    }
                    if(rtol){
                        reversedSpansWidth = (-reversedSpansWidth);
                    }
                    fx += reversedSpansWidth;
                }
            }

            if(this.runCursor.hasPictureScale()){
                xPos.value = 0.0F;
                hitPos.value = 0;
                int imgW = 0;
                if(rtol){
                    imgW = (int) measureImageWidth(fx,fx-rowX);
                }else
                    imgW =
                            (int) measureImageWidth(fx,row.getWidth()-fx+rowOffset);
                // A picture is one unit: a point past its middle puts the caret after it,
                // otherwise before it, and the walk stops when the point lies within the picture.
                if(imgW/2<offsetX){
                    xPos.value = imgW;
                    hitPos.value = spanLength;
                }
                fx += (rtol?-xPos.value:xPos.value);
                if(imgW>=offsetX){
                    cursor.textPos += hitPos.value;
                    break;
                }
                charsInSpan = spanLength;

            }else if(symbolPos==pos){
                charsInSpan = 1;

                SpecialSymbol symbol = this.symbols.nextSymbol();
                float xposForTab = rtol?(float)rowX+
                        row.getWidth()-fx:fx;

                boolean result = symbolFitsWidth(symbol,offsetX,pos,hitPos,xPos,xposForTab,
                        rowOffset,rowTextPos);

                fx += (rtol?-xPos.value:xPos.value);
                if(result){
                    cursor.textPos += hitPos.value;
                    break;
                }
                symbolPos = this.symbols.getCurrentPosition();
            }else{
                charsInSpan = spanLength;
                if(pos+charsInSpan>endPos){
                    charsInSpan = (endPos-pos);
                }
                if((symbolPos<=pos+charsInSpan)&&(symbolPos>pos)){
                    charsInSpan = (symbolPos-pos);
                    getNextSpan = false;
                }
                // fitTextToWidth returns true when the point lies inside this piece, with hitPos
                // the number of characters before it and xPos their width.
                boolean result = fitTextToWidth(offsetX,pos,charsInSpan,hitPos,xPos);

                fx += (this.runCursor.isRightToLeft()?-xPos.value:xPos.value);
                if(result){
                    cursor.textPos += hitPos.value;
                    break;
                }
            }
            cursor.textPos += hitPos.value;

            offsetX = ((int) (offsetX-xPos.value));
            pos += charsInSpan;
            spanLength -= charsInSpan;

            if(spanLength<=0){
                getNextSpan = true;
            }
        }
        cursor.rtol = this.runCursor.isRightToLeft();

        cursor.x = ((int) (0.5F+fx));

        updateCursorMetrics(cursor,row);
    }

    /**
     * Same walk as locateCursorInRow, driven by a character count instead of a distance.
     * textOffsetInRow shrinks by each piece, and the walk stops in the piece that holds the
     * remaining count, adding the width of that prefix to fx. A count of 0 or less leaves the
     * caret at the row start.
     */
    private void locateCursorInRowOffset(Box parent,TextBox row,
                                         int rowX,int rowY,int rowTextPos,int textOffsetInRow,Cursor cursor){
        this.symbols.reset();
        syncParagraphProperties(rowTextPos);
        int rowOffset = computeRowOffset(parent,row,rowTextPos,this.symbols,null);
        this.symbols.scanSpecialSymbols(rowTextPos,row.getLengthWithoutSpaces(),
                this.textDocument);
        boolean rtol = this.paragraphCursor.isRightToLeft();
        cursor.y = rowY;
        cursor.boxY = rowY;
        cursor.x = (rowX+rowOffset);
        cursor.box = row;
        cursor.offsetOfRow = rowTextPos;
        cursor.textPos = (rowTextPos+textOffsetInRow);
        cursor.upBoxOffset = 1;
        cursor.downBoxOffset = 1;
        cursor.rtol = false;
        if(cursor.cell!=null){
            cursor.cellX = (rowX-cursor.cell.getLeftPadding()-
                    cursor.cell.getTopBorder());
        }
        int endPos = rowTextPos+row.getLength();
        int pos = rowTextPos;
        int spanLength = 0;
        boolean getNextSpan = true;
        float fx = cursor.x;
        this.runCursor.update(this.wordDocument,this.textDocument,pos);
        if(textOffsetInRow<=0){
            updateCursorMetrics(cursor,row);
            return;
        }
        int charsInSpan = 0;

        FloatRef floatref = new FloatRef();
        float reversedSpansWidth = 0.0F;
        int symbolPos = this.symbols.getCurrentPosition();
        while(pos<endPos){
            if(getNextSpan){
                this.runCursor.update(this.wordDocument,this.textDocument,pos);
                spanLength = (1+this.runCursor.getSpanEnd()-pos);
                if(this.runCursor.isRightToLeft()==rtol){
                    fx += reversedSpansWidth;
                    reversedSpansWidth = 0.0F;
                }else if(reversedSpansWidth==0.0F){
                    boolean reversedRtol = !rtol?true:false;
                    reversedSpansWidth = measureSpanRange(pos,endPos,reversedRtol);
                    if(rtol){
                        reversedSpansWidth = (-reversedSpansWidth);
                    }
                    fx += reversedSpansWidth;
                }
            }
            if(!this.runCursor.hasPictureScale()){
                if(symbolPos==pos){
                    charsInSpan = 1;

                    SpecialSymbol symbol = this.symbols.nextSymbol();

                    boolean symbolHit = symbolReachesOffset(symbol,textOffsetInRow,pos,
                            floatref,
                            fx,
                            rowOffset,
                            rowTextPos);

                    if(!rtol){
                        fx += floatref.value;
                    }else{
                        fx -= floatref.value;
                    }
                    if(symbolHit){
                        break;
                    }
                    symbolPos = this.symbols.getCurrentPosition();
                }else{
                    charsInSpan = spanLength;
                    if(pos+charsInSpan>endPos){
                        charsInSpan = (endPos-pos);
                    }
                    int spanEnd = pos+charsInSpan;
                    if((symbolPos<spanEnd)&&(symbolPos>pos)){
                        charsInSpan = (symbolPos-pos);
                        getNextSpan = false;
                    }
                    boolean textHit = fitTextPrefix(textOffsetInRow,pos,charsInSpan,floatref);
                    if(!this.runCursor.isRightToLeft()){
                        fx += floatref.value;
                    }else{
                        fx -= floatref.value;
                    }
                    if(textHit){
                        break;
                    }
                }
            }else{
                // Pictures cannot be split, so a count ending inside one stops before it.
                if(textOffsetInRow<spanLength){
                    break;
                }
                charsInSpan = spanLength;
                float availableWidth = row.getWidth()-
                        (fx-rowOffset);
                floatref.value = ((int) measureImageWidth(fx,availableWidth));
                if(!rtol){
                    fx += floatref.value;
                }else{
                    fx -= floatref.value;
                }
            }
            pos += charsInSpan;
            textOffsetInRow -= charsInSpan;
            spanLength -= charsInSpan;
            if(spanLength <= 0){
                getNextSpan = true;
            }
        }
        cursor.rtol = this.runCursor.isRightToLeft();

        cursor.x = ((int) (0.5F+fx));

        updateCursorMetrics(cursor,row);
    }

    /**
     * Decides whether the point at distance width falls within this piece. A narrower piece counts
     * every character, returns its full width and false. Otherwise the font fits as many
     * characters as fit and adds the next one when the point is past its midpoint; hidden pieces
     * count as a single unit split at half width. Example with 10-pixel characters: width 25 gives
     * 2 characters (20 pixels); width 26 gives 3 (30 pixels).
     */
    private boolean fitTextToWidth(int width,int boxTextOffsetStart,
                                   int txtLength,MutableInt intref,FloatRef floatref){

        CharSequence charsequence = getDisplayText(boxTextOffsetStart,txtLength);

        boolean isSpecialSpan = this.runCursor.isHidden();
        syncElementProperties();

        float localWidth = this.graphics.getFont().measureWidth(charsequence);

        boolean partMatched;
        if(localWidth>=width){
            FloatRef floatref1 = new FloatRef();
            int matchedLen = 0;
            partMatched = true;
            if(!isSpecialSpan){
                matchedLen = this.graphics.getFont().fitText(charsequence,width,
                        floatref1);

                // When every character fits, the point is at the piece's end rather than inside
                // it, so the walk carries on.
                if(matchedLen==charsequence.length()){
                    partMatched = false;
                }
                if(partMatched){
                    localWidth = this.graphics.getFont().charWidth(charsequence,
                            matchedLen);
                    float f1 = (localWidth/2.0F);
                    if(width-floatref1.value >f1){
                        floatref1.value = (localWidth+floatref1.value );
                        matchedLen++;
                    }
                }
            }else{
                floatref1.value = 0.0F;
                if(width>localWidth/2.0F){
                    floatref1.value = (localWidth+floatref1.value );
                    matchedLen = 1;
                }
            }
            if(intref!=null){
                intref.value = matchedLen;
            }
            if(floatref!=null){
                floatref.value = floatref1.value;
            }
        }else{
            if(intref!=null){
                intref.value = txtLength;
            }
            if(floatref!=null){
                floatref.value = localWidth;
            }
            partMatched = false;
        }
        return partMatched;
    }

    /**
     * True when the remaining count textOffset ends within this piece, with xPos the width of that
     * many characters, or of the whole piece when hidden. Otherwise xPos is the piece width and
     * the walk continues.
     */
    private boolean fitTextPrefix(int textOffset,int startPos,int charsInSpan,
                                  FloatRef xPos){

        CharSequence text = getDisplayText(startPos,charsInSpan);

        boolean flag = false;
        float width = 0.0F;
        syncElementProperties();
        if(charsInSpan>=textOffset){
            if(!this.runCursor.isHidden()){
                width = this.graphics.getFont().measureRange(text,0,textOffset);

            }else{
                width = this.graphics.getFont().measureWidth(text);
            }

            if(xPos!=null){
                xPos.value = width;
            }
            flag = true;
        }else{
            width = this.graphics.getFont().measureWidth(text);

            if(xPos!=null){
                xPos.value = width;
            }
            flag = false;
        }
        return flag;
    }

    /**
     * Hit test for one space or tab. A point within its width puts the caret before it in the
     * first half and after it otherwise, returning true to stop. A point beyond it consumes the
     * symbol (one character, full width) and returns false. Example: a 40-pixel tab with offsetX
     * 15 gives before, with 25 after.
     */
    private boolean symbolFitsWidth(SpecialSymbol specialsymbol,
                                    int offsetX,int pos,MutableInt intref,FloatRef floatref,float x,
                                    int rowOffset,int rowStart){

        float width = 0.0F;
        if(specialsymbol.type!=0){
            if(specialsymbol.type==1){
                int indent = measureTabIndent(rowStart);

                width = this.paragraphCursor.measureRight(x+
                        this.drawOffsetX-this.pathXOffset-rowOffset+indent,this.graphics);
            }
        }else{
            syncElementProperties();

            width = (
                    this.graphics.getFont().measureWidth(" ")+this.symbols.avgSpaceWidth);
        }

        float result;
        if(width>=offsetX){
            result = width/2.0F;
            if(offsetX<=result){
                if(intref!=null){
                    intref.value = 0;
                }
                if(floatref!=null){
                    floatref.value = 0.0F;
                }
            }else{
                if(intref!=null){
                    intref.value = 1;
                }
                if(floatref!=null)
                    floatref.value = width;
            }
            result = 1.0F;
        }else{
            if(intref!=null){
                intref.value = 1;
            }
            if(floatref!=null){
                floatref.value = width;
            }
            result = 0.0F;
        }
        return result==1.0F;
    }

    /**
     * A remaining count of zero means the caret sits before this symbol: width 0 and true.
     * Otherwise the symbol's width is reported so the walk moves past it, and false is returned.
     */
    private boolean symbolReachesOffset(SpecialSymbol specialsymbol,int remaining,int pos,
                                        FloatRef floatref,float x,int rowOffset,int rowStart){

        float width = 0.0F;
        if(remaining!=0){
            if(specialsymbol.type!=0){
                if(specialsymbol.type==1){
                    width = measureTabIndent(rowStart);
                    width = this.paragraphCursor.measureRight(x+
                            this.drawOffsetX-this.pathXOffset-
                            rowOffset+width,this.graphics);
                }
            }else{
                syncElementProperties();
                width = (
                        this.graphics.getFont().measureWidth(" ")+this.symbols.avgSpaceWidth);
            }

            if(floatref!=null){
                floatref.value = width;
            }
            width = 0.0F;
        }else{
            if(floatref!=null){
                floatref.value = 0.0F;
            }
            width = 1.0F;
        }
        return width!=0.0F?true:false;
    }

    private void syncParagraphProperties(int startTextOffsetOfBox){
        this.paragraphCursor.update(this.wordDocument,
                this.textDocument,startTextOffsetOfBox);
    }

    public boolean isShowingFormattingMarks(){
        return this.showFormattingMarks;
    }

    /**
     * True only for a cell that belongs to a merge but is not its first cell (its iterator index
     * differs from getCellRow); the walk steps over such cells instead of drawing them.
     */
    private boolean isNewRowCell(BoxIterator baseboxiteratorupperPath){
        boolean flag;
        if(baseboxiteratorupperPath.hasNext()){
            Box basebox = baseboxiteratorupperPath.getCurrentBox();
            if(basebox.getType()==3){
                if(((TableCellBox) basebox).hasCell()){
                    if(((TableBoxIterator) baseboxiteratorupperPath).nextIndex()!=
                            ((TableCellBox) basebox).getCellRow()){
                        return true;
                    }
                    flag = false;
                }else{
                    flag = false;
                }
            }else{
                flag = false;
            }
        }else{
            flag = false;
        }
        return flag;
    }

    /**
     * Once y reaches the limit, decides whether the walk may stop. Outside tables it may. In a
     * single table it may only when the current cell is the last of its row. With two tables on
     * the path it may not.
     */
    private boolean isEndOfTableRow(int yOffset,int maxYOffset,List path){
        boolean flag;
        if(yOffset>=maxYOffset){
            int pathSize = path.size();
            TableBox tablebox = null;
            TableBoxIterator tableboxiterator = null;
            flag = false;
            int baseboxindex = 0;
            while(baseboxindex<pathSize){
                BoxIterator baseboxiterator = (BoxIterator) path.get(baseboxindex);
                if(baseboxiterator.hasNext()){
                    Box basebox = baseboxiterator.getCurrentBox();
                    if(basebox.getType()!=2){
                        if(basebox.getType()==3){
                            tableboxiterator = (TableBoxIterator) baseboxiterator;
                        }
                    }else{
                        if(tablebox!=null){
                            flag = false;
                            return flag;
                        }
                        tablebox = (TableBox) basebox;
                    }
                }
                baseboxindex++;
            }
            if(baseboxindex>=pathSize){
                if((tablebox!=null)&&(tableboxiterator!=null)){
                    flag = tablebox.isLastCellOfRow(tablebox.rowIndexOf(tableboxiterator),
                            tableboxiterator);
                }else
                    flag = true;
            }
        }else{
            flag = false;
        }
        return flag;
    }

    /**
     * Drops the references to the collaborators and handlers, so the renderer must not be used
     * after this call.
     */
    public void onDestroy(){
        this.graphics = null;
        this.view = null;
        this.boxModel = null;
        this.textDocument = null;
        this.wordDocument = null;
        this.reusableRect = null;

        this.tableHandler = null;
        this.plainHandler = null;
        this.imageCallback = null;
    }

    /**
     * Nearest table box on a level above currentTableBoxIndex, found by scanning outward; null
     * when the list is null or no level lies above.
     */
    private TableBox findEnclosingTable(List list,int currentTableBoxIndex){
        TableBox tablebox;
        if(list!=null){
            Box basebox = null;
            for(int listIndex = currentTableBoxIndex-1;listIndex>=0;listIndex--){
                basebox = ((BoxIterator) list.get(listIndex)).getCurrentBox();
                if(basebox.getType()==2){
                    break;
                }
            }
            tablebox = (TableBox) basebox;
        }else{
            tablebox = null;
        }
        return tablebox;
    }

    /**
     * A null rect falls back to the page bounds.
     */
    private void restoreClip(Rect2 brect){
        if(brect==null)
            this.graphics.setClipRect(this.view.getPageBounds());
        else
            this.graphics.setClipRect(brect);
    }

    /**
     * While holding the lock, hit tests the point and sets focusedTable to the box at the hit
     * offset when it is a table, else leaves it null. drawOffsetX becomes -x.
     */
    public void updateFocusedTable(int x,int y,int validRangeStart,int validRangeEnd){
        synchronized(this.boxModel.getLock()){
            int negatedX = -x;
            this.drawOffsetX = negatedX;
            this.focusedTable = null;
            if(!this.boxModel.isRangeValid(validRangeStart,validRangeEnd-validRangeStart-1)){
                return;
            }
            int start = 0;
            MutableInt ref = new MutableInt();
            try{
                start =
                        this.boxModel.hitTestOffset(this.breakHandler,validRangeStart,x,y,ref);
            }catch(BoxException e){
                e.printStackTrace();
            }
            if(start>validRangeEnd){
                return;
            }
            Box box = this.boxModel.getBoxAt(start);
            if((box!=null)&&(box.getType()==2)){
                this.focusedTable = box;
            }
        }
    }

    /**
     * Sizes the caret from the run font at the final position: ascent rounded, height rounded up
     * from the font spacing. When that is taller than the row, height is clamped to the row and
     * ascent becomes height minus descent, not below 0. Example: row 18, spacing 22.3, descent 5
     * gives height 18 and ascent 13.
     */
    private void updateCursorMetrics(Cursor cursor,TextBox rowbox){
        this.runCursor.applyTo(this.graphics);
        cursor.ascent = ((int) (0.5+this.graphics.getFont().getAscent()));
        cursor.height = ((int) (0.999+this.graphics.getFont().getFontSpacing()));
        if(cursor.height>rowbox.getHeight()){
            cursor.height = rowbox.getHeight();
            cursor.ascent = ((int) (cursor.height-
                    this.graphics.getFont().getDescent()));
            if(cursor.ascent<0)
                cursor.ascent = 0;
        }
    }

    /**
     * Restricts drawing to the row's band across its parent's width. A cell's band is shifted by
     * its left padding less getTopBorder and trimmed by getTopBorder, and without a parent the
     * page width is used, so text cannot spill past the row.
     */
    private void drawRowRect(Box parent,TextBox row,int x,int y){
        Rect2 brect = getReusableRect();
        brect.top = y;
        brect.bottom = (y+row.getHeight());

        brect.left = x;
        if(parent!=null){
            if(parent.getType()!=3)
                brect.right = (x+parent.getWidth());
            else{
                brect.left -= (((TableCellBox) parent).getLeftPadding()-
                        ((TableCellBox) parent).getTopBorder());
                brect.right = ((int) (0.5+(brect.left+parent.getWidth())-
                        ((TableCellBox) parent).getTopBorder()));
            }
        }else{
            brect.right = (x+this.view.getPageBounds().width());
        }
        this.graphics.clipToRect(brect);
    }

    /**
     * Stores a scroll value for the given box; null is ignored.
     */
    public void setBoxScrollX(Box basebox,int scrollX){
        if(basebox!=null)
            this.breakHandler.putScroll(basebox,new Integer(scrollX));
    }

    public void setScrollX(int scrollX){
        if(this.focusedTable!=null){
            this.breakHandler.putScroll(this.focusedTable,new Integer(scrollX));
        }
    }

    /**
     * Applies the run font to graphics only when the span properties object differs by identity
     * from the one applied last.
     */
    private void syncElementProperties(){
        ElementProperties elementproperties = this.runCursor.getSpanProperties();
        if(this.lastElementProps!=elementproperties){
            this.runCursor.applyTo(this.graphics);
            this.lastElementProps = elementproperties;
        }
    }

    /**
     * Records the caret's table context from the path: the innermost cell and table, how many
     * tables enclose the row, and the outermost table. When the row is first or last in its
     * innermost cell, the up or down offset becomes 1.5 plus that cell's top or bottom padding,
     * truncated; a bottom padding of 4 gives 5.
     */
    private void fillCursorInfo(List path,Cursor cursor){
        cursor.cell = null;
        cursor.table = null;

        cursor.upBoxOffset = 1;
        cursor.downBoxOffset = 1;

        cursor.parentTable = null;

        int pathSize = path.size();
        if(pathSize<=0)
            return;

        int pathIndex = pathSize-1;

        int tableLevel = 0;
        boolean bLastRow = false;
        boolean bParentCell = false;
        boolean bFirstRow = false;

        BoxIterator boxI = (BoxIterator) path.get(pathSize-1);
        if(!boxI.hasPrevious()){
            bFirstRow = true;
        }
        if(boxI.hasNext()){
            boxI.next();
            if(!boxI.hasNext()){
                bLastRow = true;
            }
            boxI.previous();
        }

        while(pathIndex>=0){
            BoxIterator baseboxiterator1 = (BoxIterator) path.get(pathIndex);
            if(baseboxiterator1.hasNext()){
                Box basebox = baseboxiterator1.getCurrentBox();
                if(basebox.getType()!=3){
                    if(basebox.getType()==2){
                        if(cursor.table==null){
                            cursor.table = basebox;
                        }
                        tableLevel++;
                    }
                }else{
                    if(!bParentCell){
                        bParentCell = true;
                        if(bLastRow){
                            cursor.downBoxOffset =(
                                    (int)(1.5+((TableCellBox)basebox).getBottomPadding()));
                        }
                        if(bFirstRow){
                            cursor.upBoxOffset= ((int)(1.5+
                                    ((TableCellBox) basebox).getTopPadding()));
                        }
                    }
                    if (cursor.cell == null)
                        cursor.cell = (TableCellBox) basebox;
                }
            }
            pathIndex--;
        }

        cursor.tableLevel = tableLevel;

        BoxIterator topBaseboxIterator = (BoxIterator) path.get(0);
        if(topBaseboxIterator.hasNext()){
            Box basebox = topBaseboxIterator.getCurrentBox();
            if(basebox.getType()!=2)
                return;
            cursor.parentTable = basebox;
        }
    }

    public void setVisualModel(int visualModel){
        this.visualModel = visualModel;
    }

    /**
     * Read while drawing and measuring, so a change shows on the next render.
     */
    public void setShowFormattingMarks(boolean flag){
        this.showFormattingMarks = flag;
    }
}
