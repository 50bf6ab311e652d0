/*
 * Loads a plain text file into the main story of a document, one paragraph per line. parseContent
 * opens the file, sets default styles and looks up the "Plain Text" style. detectEncoding then
 * picks a charset from any byte-order mark, and decodeContent reads the file through its
 * FileChannel in 8192-byte chunks. Each decoded char goes to processChar, which turns CR, LF and
 * CR-LF into paragraph breaks and buffers other chars in charBuffer until they are flushed to
 * docSink. The lastChar, atParagraphStart and charBuffer fields carry state between these calls,
 * and releaseResources closes the file afterwards.
 */
package com.lanrobex.sdk.word.demo.office.word.loader.text;

import com.lanrobex.sdk.word.demo.office.word.document.EditActions;
import com.lanrobex.sdk.word.demo.office.word.document.LoaderListener;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.props.ParagraphDefaults;
import com.lanrobex.sdk.word.demo.office.word.loader.AbstractDocumentLoader;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

public class PlainTextLoader extends AbstractDocumentLoader {

    /**
     * Capacity of charBuffer and of both decode buffers.
     */
    private static final int BUFFER_SIZE = 8192;

    /**
     * Lets a LF directly after a CR be recognised as part of the same line break.
     */
    private transient char lastChar;

    protected transient RandomAccessFile inputFile;
    private transient CharBuffer charBuffer;
    private transient EditActions docSink;
    private String encoding;
    /**
     * True right after flushParagraph and cleared by appendChar. parseContent uses it to close a
     * last line that has no line end.
     */
    private transient boolean atParagraphStart;
    private transient IntProperty defaultSpanProps;

    private static final long serialVersionUID = 1L;

    public PlainTextLoader(String encoding) {
        charBuffer = CharBuffer.allocate(BUFFER_SIZE);
        this.encoding = encoding;
    }

    /**
     * Goes straight to appendChar and skips processChar, so CR and LF bytes are stored as text
     * rather than breaking paragraphs.
     */
    protected void feedBytes(byte[] bytes) throws Exception {
        for (int i = 0; i < bytes.length; ++i) {
            // Each byte is widened to a char without charset decoding. Bytes are taken as unsigned,
            // so byte 0xE9 becomes char 0x00E9.
            appendChar((char) (bytes[i] & 0xFF));
        }
    }

    /**
     * When the buffer fills to its 8192-char limit it is flushed, so one long line may reach
     * docSink in several insertText calls.
     */
    protected void appendChar(char ch) throws Exception {
        charBuffer.put(ch);
        atParagraphStart = false;
        if (charBuffer.position() != charBuffer.limit()) {
            return;
        }
        flushBuffer();
    }

    @Override
    protected boolean doLoad() throws Exception {
        return false;
    }

    @Override
    public void prepareWithListener(File file, LoaderListener listener) throws Exception {
        // do nothing.
    }

    @Override
    public void releaseResources() throws Exception {
       
        // Expects parseContent to have opened inputFile. The fields are nulled so the loader holds
        // no file or sink afterwards.
        inputFile.close();
        inputFile = null;
        charBuffer = null;
        docSink = null;
        super.releaseResources();

    }

    /**
     * Expects the buffer to be flipped (position 0), so it reads exactly limit chars.
     */
    private void appendBuffer(CharBuffer newBuffer) throws Exception {
        int limit = newBuffer.limit();
        for (int i = 0; i < limit; i++) {
            char ch = newBuffer.get();
            processChar(ch);
        }
    }

    /**
     * CR always ends a paragraph and LF only when it does not follow a CR. So "\r\n" gives one
     * break, while "\n\n" or "\r\r" give two, the second being an empty paragraph.
     */
    protected void processChar(char ch) throws Exception {
        switch (ch) {
            case '\n':
                // Don't do anything if a paragraph break has already been
                // inserted. (cr-lf)
                if (lastChar != '\r') {
                    flushParagraph();
                }
                break;
            case '\r':
                flushParagraph();
                break;
            default:
                appendChar(ch);
                break;
        }
        // Set after the switch so the next char sees this one.
        lastChar = ch;
    }
    
    @Override
    protected void parseContent() throws Exception{
        inputFile = new RandomAccessFile(file, "r");


        // Load default text properties
        documentLoader.initStyles();
        ParagraphDefaults defaultParaProps = new ParagraphDefaults();
        documentLoader.setDefaultParagraphProperties(defaultParaProps);

        int cClIndex = documentLoader.getStyleIndex("Plain Text");
        // Without the style the method returns before docSink is set, so no text is read or
        // inserted.
        if (cClIndex == -1) {
            return;
        }
        defaultSpanProps = IntProperty.valueOf(cClIndex);
        docSink = documentLoader.getMainStory();
        // Reads and inserts the whole file. For "a\r\nb", 'a' is buffered, '\r' ends paragraph
        // "a", '\n' is ignored, and 'b' is left pending for the check below.
        detectEncoding();

        // An empty file also leaves this flag false, so it still gets one empty paragraph.
        if (!atParagraphStart) {
            flushParagraph();
        }

        docSink.endSection();
        docSink.finish();
    }

    /**
     * Pending text must be flushed before the newline is inserted, or it would land after the
     * break. The paragraph gets the "Plain Text" style index under property id 0.
     */
    private void flushParagraph() throws Exception {
        flushBuffer();
        docSink.insertText("\n");
        docSink.endSpan();
        ParagraphDefaults pProps = new ParagraphDefaults();
        pProps.setProperty(0, defaultSpanProps);
        docSink.applyParagraphProperties(pProps);
        docSink.endParagraph();
        atParagraphStart = true;
    }

    /**
     * flip makes the pending chars readable, the limit check skips an empty insert, and clear
     * returns the buffer to write mode.
     */
    protected void flushBuffer() throws Exception {
        charBuffer.flip();
        if (charBuffer.limit() > 0) {
            docSink.insertText(charBuffer);
        }
        charBuffer.clear();
    }

    public String getEncoding() {
        return this.encoding;
    }

    public int getProgress() {
        return 2;
    }

    /**
     * Matches FF FE to UTF-16LE, FE FF to UTF-16BE and EF BB BF to UTF-8. With a mark, the file
     * pointer is left just past it so the mark is not decoded as text. Otherwise it seeks back to
     * 0 and keeps the encoding given to the constructor.
     */
    private void detectEncoding() throws Exception
    {
        int byte1;
        int byte2;
        if (inputFile.length() < 2) {
            inputFile.seek(0);
            decodeContent();
            return;
        }
        byte1 = inputFile.read();
        byte2 = inputFile.read();
        if (byte1 == 0xff && byte2 == 0xfe) {
            encoding = "UTF-16LE";
            decodeContent();
            return;
        } else if (byte1 == 0xfe && byte2 == 0xff) {
            encoding = "UTF-16BE";
            decodeContent();
            return;
        } else if (inputFile.length() < 3) {
            inputFile.seek(0);
            decodeContent();
            return;
        }

        int byte3;

        byte3 = inputFile.read();
        if (byte1 == 0xef && byte2 == 0xbb && byte3 == 0xbf) {
            encoding = "UTF-8";
            decodeContent();
            return;
        } else {
            inputFile.seek(0);
            decodeContent();
            return;
        }

    }

    private void decodeContent() throws Exception
    {
        if (encoding == null || encoding.length() == 0) {
            // Default to something reasonable.
            encoding = "GBK";
        }
        Charset encodingCharset;
        encodingCharset = Charset.forName(encoding);
        CharsetDecoder decoder = encodingCharset.newDecoder();
        decoder = encodingCharset.newDecoder();
        // Malformed or unmappable bytes become replacement chars instead of stopping the load.
        decoder.onUnmappableCharacter(java.nio.charset.CodingErrorAction.REPLACE);
        decoder.onMalformedInput(java.nio.charset.CodingErrorAction.REPLACE);

        // input buffer
        CharBuffer buf = CharBuffer.allocate(BUFFER_SIZE);
        // The channel shares its position with inputFile, so reading starts after any byte-order
        // mark that detectEncoding consumed.
        ByteBuffer bbuf = ByteBuffer.allocateDirect(BUFFER_SIZE);

        final java.nio.channels.FileChannel channel;
        channel = inputFile.getChannel();
        try {
            decoder.reset();
            while (true) {
                // Fill the file buffer.
                if (channel.read(bbuf) == -1)
                    break;
                bbuf.flip();

                // endOfInput is false, so a multibyte sequence cut at the chunk end stays in bbuf,
                // and compact below moves it to the front for the next read.
                decoder.decode(bbuf, buf, false);

                // Make the output buffer readable
                buf.flip();
                appendBuffer(buf);
                buf.clear();
                bbuf.compact();

                // Reports progress in thousandths of the file. For example, 8192 of 16384 bytes
                // read gives 1000 * 8192 / 16384 = 500.
                onProgress((int) (1000 * inputFile.getFilePointer() / inputFile.length()));
            }
        } catch (Exception e) {
            // Decode what is left in the input buffer and stop.
            encodingCharset = Charset.defaultCharset();
            // Bytes still in bbuf are decoded as final input and flushed before rethrowing. The
            // finally block closes the channel as well.
            bbuf.flip();
            decoder.decode(bbuf, buf, true);
            decoder.flush(buf);

            buf.flip();
            appendBuffer(buf);

            flushBuffer();
            channel.close();
            throw e;

        } finally {
            // Close the file buffer channel
            channel.close();
        }

    }
}
