package com.lanrobex.sdk.word.demo.office.word.document2;

import android.util.SparseIntArray;

import com.lanrobex.sdk.word.demo.office.word.document.DocumentContext;
import com.lanrobex.sdk.word.demo.office.word.document.DocumentModel;
import com.lanrobex.sdk.word.demo.office.word.document.ImageSource;
import com.lanrobex.sdk.word.demo.office.word.importer.Importer;
import com.lanrobex.sdk.word.demo.office.word.model.style.StyleSheet;
import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;
import com.lanrobex.sdk.word.demo.tempfiles.TempFilesManager;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * The state of a Word document: its element property store, its text documents, fonts, styles, lists and image
 * sources, together with a state file and a log file kept in temporary storage.
 */
public class WordDocument implements DocumentContext {

    // file names for state and log files
    private static final String LOG0_FILE_NAME = "log0.bin";
    private static final String LOG1_FILE_NAME = "log1.bin";
    private static final String STATE_FILE_NAME = "state.bin";

    // default log file index.
    private static final int DEFAULT_LOG_INDEX = 0;

    // document states. Once STATE_ERROR is set, it is kept.
    public static final int STATE_CLEAN = 0;
    public static final int STATE_DIRTY = 1;
    public static final int STATE_ERROR = 2;

    // identifiers of the text documents held by a document
    private static final int DOC_TYPE_MAIN = 0;
    private static final int DOC_TYPE_STREAM_ONE = 1;
    private static final int DOC_TYPE_STREAM_TWO = 2;
    private static final int DOC_TYPE_STREAM_THREE = 3;
    private static final int DOC_TYPE_STREAM_FOUR = 4;
    private static final int DOC_TYPE_TABLE = 5;

    // size of each of the two blocks of the state file, which follow a leading int
    private static final int LOG_BLOCK_SIZE = 1024;

    // size of the shared buffer
    private static final int SMALL_BUFFER_SIZE = 128;

    // entry kinds
    private static final int ENTRY_KIND_0 = 0;
    private static final int ENTRY_KIND_1 = 1;
    private static final int ENTRY_KIND_2 = 2;
    private static final int ENTRY_KIND_3 = 3;
    private static final int ENTRY_KIND_4 = 4;
    private static final int ENTRY_KIND_5 = 5;
    protected static final int ENTRY_KIND_6 = 6;
    private static final int ENTRY_KIND_7 = 7;

    /**
     * The current log file
     */
    RandomAccessFile logFile;

    /**
     * The document's state file
     */
    RandomAccessFile stateFile;

    /**
     * The fonts list for the document.
     */
    FontTable fontsList;

    /**
     * The style sheet of the document.
     */
    private StyleSheet stylesTable;

    /**
     * A list of list formatting objects.
     */
    protected ArrayList listProperties;

    /**
     * The element property store of the document, text document 0.
     */
    ElementPropertyStore textDocument;

    /**
     * The text document of type 1, created on first use.
     */
    IndexedTextDocument mainStream;

    /**
     * The text document of type 2, created on first use.
     */
    IndexedTextDocument streamTwo;

    /**
     * The text document of type 3, created on first use.
     */
    IndexedTextDocument streamThree;

    /**
     * The text document of type 4, created on first use.
     */
    IndexedTextDocument streamFour;

    /**
     * The text document of type 5, created on first use.
     */
    IndexedTextDocument tableStream;

    boolean stateFlag;

    /**
     * The image sources of the document, each held in a wrapper so that it can be replaced later.
     */
    ArrayList<ImageSource> imageSources;

    /**
     * The reference count per image source index. This object is also the lock for image source access.
     */
    SparseIntArray referenceCounts;

    /**
     * The importer of the document.
     */
    private volatile Importer importer;

    /**
     * The document password.
     */
    private String password;

    /**
     * Whether the last set password differs from the previous one. Written to the state file.
     */
    private boolean passwordModified;

    /**
     * When set, the log file is neither synced nor followed by a state file write.
     */
    private boolean writeProtected;

    /**
     * The index of the current log file, 0 or 1.
     */
    int currentLogIndex;

    /**
     * Change counters; the saved one is set from the current one by resetChangeCounter().
     */
    int changeCounter;
    int savedChangeCounter;

    /**
     * The time at which the document was created.
     */
    long lastSyncTime;

    /**
     * The current state of the document, one of STATE_CLEAN, STATE_DIRTY or STATE_ERROR.
     */
    int documentState;

    /**
     * The total number of references currently held on image sources.
     */
    int pendingReferences;

    /**
     * A shared buffer for requests of up to SMALL_BUFFER_SIZE bytes.
     */
    private final byte[] smallBuffer = new byte[SMALL_BUFFER_SIZE];

    /**
     * The manager of the temporary files that the document files use.
     */
    TempFilesManager tempFiles;

    /**
     * A listener notified when the lock state changes.
     */
    public DocumentBusyListener busyListener;

    /**
     * The facade of the document, created on first use.
     */
    DocumentFacade facade;

    /**
     * The current element properties.
     */
    ElementProperties currentProperties;

    /**
     * A field that stores the active read and write locks count.
     */
    private int readLockCount, writeLockCount;

    /**
     * Creates the document together with its state file and first log file. Any failure puts the document in
     * STATE_ERROR.
     *
     * @param manager   the manager of the temporary files
     * @param hasSyncer passed to the element property store; when false, the fonts and styles are reset at once
     */
    public WordDocument(TempFilesManager manager, boolean hasSyncer) {
        fontsList = new FontTable();
        stylesTable = new StyleSheet();
        listProperties = new ArrayList();
        documentState = STATE_CLEAN;
        changeCounter = 0;
        savedChangeCounter = 0;
        writeProtected = false;
        imageSources = new ArrayList<ImageSource>();
        referenceCounts = new SparseIntArray();
        pendingReferences = 0;
        readLockCount = 0;
        writeLockCount = 0;
        this.passwordModified = false;
        tempFiles = manager;
        try {
            // If any step throws, the later fields stay null. The document is then in STATE_ERROR,
            // and writeStateFile() does nothing for a null state file or an error state.
            textDocument = new ElementPropertyStore(this, ENTRY_KIND_0, hasSyncer);
            stateFile = tempFiles.openFile(STATE_FILE_NAME);
            // The state file is a leading int that selects the active block, followed by two
            // blocks of LOG_BLOCK_SIZE bytes: 2 * 1024 + 4 = 2052 bytes, with block 0 at offset 4
            // and block 1 at offset 1028.
            stateFile.setLength(2 * LOG_BLOCK_SIZE + 4);
            // Block 0 starts as the active one. writeStateFile() rejects any leading value other
            // than 0 or 1.
            stateFile.writeInt(0);
            // The header is synced to storage before any log file is opened, so a state file that
            // is read back always has a valid leading int.
            stateFile.getFD().sync();
            lastSyncTime = System.currentTimeMillis();

            currentLogIndex = DEFAULT_LOG_INDEX;
            logFile = tempFiles.openFile(logNameFor(currentLogIndex));
            if (!hasSyncer) {
                resetAll();
            }
        } catch (Exception e) {
            // Once set, STATE_ERROR cannot be replaced through setDocumentState().
            setDocumentState(STATE_ERROR);
            e.printStackTrace();
        }
    }

    /**
     * Resets the fonts list.
     */
    public void reset() {
        fontsList.reset();
    }

    /**
     * Resets the fonts list and reinitializes the style sheet.
     */
    public void resetAll() {
        fontsList.reset();
        stylesTable.applyBuiltinStyles(this);
        stylesTable.initDefaultProperties(this);
    }

    public int addElementProperties(ElementProperties p) {
        return fontsList.addElementProperties(p);
    }

    /**
     * Close all the underlying resources for this document. The state and log files and the text documents used so
     * far are closed.
     *
     * @param syncStreams 0 to also delete the current log file and the state file
     */
    public void closeAll(int syncStreams) throws IOException {
        if (stateFile != null) {
            stateFile.close();
        }
        if (logFile != null) {
            logFile.close();
        }
        if (textDocument != null) {
            textDocument.close();
        }
        // The indexed text documents are created lazily, so only the ones already created are
        // closed.
        if (streamThree != null) {
            streamThree.close();
        }
        if (mainStream != null) {
            mainStream.close();
        }
        if (streamTwo != null) {
            streamTwo.close();
        }
        if (streamFour != null) {
            streamFour.close();
        }
        if (tableStream != null) {
            tableStream.close();
        }
        // Only the log file for the current index and the state file are deleted. A log file with
        // the other index is left in place.
        if (syncStreams == 0) {
            tempFiles.deleteFile(logNameFor(currentLogIndex));
            tempFiles.deleteFile(STATE_FILE_NAME);
        }
        importer = null;
    }

    /**
     * Release the locks held on this document. Calls to this method alert the busy listener that the status has changed.
     *
     * @param l the lock flags to release, 2 for read, 1 for write
     */
    public void releaseLock(int l) {
        // The counts are not clamped. Releasing more than was acquired makes a count negative, and
        // getLockState() then reports that lock as inactive.
        if ((l & 2) != 0) {
            readLockCount--;
        }
        if ((l & 1) != 0) {
            writeLockCount--;
        }
        if (busyListener != null) {
            busyListener.onBusyChanged(getLockState());
        }
    }

    /**
     * Marks the current changes as saved and clears the password modified flag.
     */
    public void resetChangeCounter() {
        // Unlike setPassword(), this does not write the state file.
        savedChangeCounter = changeCounter;
        passwordModified = false;
    }

    /**
     * Return the table of font names.
     */
    public String[] getFontNames() {
        return fontsList.getFontNames();
    }

    /**
     * Return the active locks of this document as flags. The returned field matches a combination of the following
     * fields:
     * <ul>
     * <li>1 (bit 1): at least one pending write lock is active.</li>
     * <li>2 (bit 2): at least one pending read lock is active.</li>
     * </ul>
     */
    public int getLockState() {
        // For example, one read lock and no write lock gives 2, and both kinds together give 3.
        return (((readLockCount > 0) ? 2 : 0)
                | ((writeLockCount > 0) ? 1 : 0));
    }

    /**
     * Returns the text document of type 5, creating it on first use.
     */
    public IndexedTextDocument getTableStream() {
        // On failure the field stays null, so the next call tries the creation again. The error
        // state set here is permanent.
        if (tableStream == null) {
            try {
                tableStream = new IndexedTextDocument(this, DOC_TYPE_TABLE);
            } catch (IOException e) {
                setDocumentState(STATE_ERROR);
                throw new RuntimeException(e);
            }
        }
        return tableStream;
    }

    public DocumentFacade getFacade() {
        if (facade == null) {
            facade = new DocumentFacade(this);
        }
        return facade;
    }

    public ElementProperties getCurrentProperties() {
        return currentProperties;
    }

    /**
     * Return the current state for this document, one of STATE_CLEAN, STATE_DIRTY or STATE_ERROR.
     */
    public int getDocumentState() {
        return documentState;
    }

    /**
     * Returns the text document of type 1, creating it on first use.
     */
    public IndexedTextDocument getMainStream() {
        if (mainStream == null) {
            try {
                mainStream = new IndexedTextDocument(this, DOC_TYPE_STREAM_ONE);
            } catch (IOException e) {
                setDocumentState(STATE_ERROR);
                throw new RuntimeException(e);
            }
        }
        return mainStream;
    }

    public ElementProperties getElementProperties(int pos) {
        return fontsList.getElementProperties(pos);
    }

    public int findFont(String name) {
        return fontsList.findFont(name);
    }

    public String getFontName(int index) {
        return fontsList.getFontName(index);
    }

    int getFontsCount() {
        return fontsList.getSize();
    }

    /**
     * Returns the text document of type 2, creating it on first use.
     */
    public IndexedTextDocument getStreamTwo() {
        if (streamTwo == null) {
            try {
                streamTwo = new IndexedTextDocument(this, DOC_TYPE_STREAM_TWO);
            } catch (IOException e) {
                setDocumentState(STATE_ERROR);
                throw new RuntimeException(e);
            }
        }
        return streamTwo;
    }

    /**
     * Returns the text document of type 3, creating it on first use.
     */
    public IndexedTextDocument getStreamThree() {
        if (streamThree == null) {
            try {
                streamThree = new IndexedTextDocument(this, DOC_TYPE_STREAM_THREE);
            } catch (IOException e) {
                setDocumentState(STATE_ERROR);
                throw new RuntimeException(e);
            }
        }
        return streamThree;
    }

    /**
     * Returns the text document of type 4, creating it on first use.
     */
    public IndexedTextDocument getStreamFour() {
        if (streamFour == null) {
            try {
                streamFour = new IndexedTextDocument(this, DOC_TYPE_STREAM_FOUR);
            } catch (IOException e) {
                setDocumentState(STATE_ERROR);
                throw new RuntimeException(e);
            }
        }
        return streamFour;
    }

    public ImageSource getImageSource(int i) {
        synchronized (referenceCounts) {
            // SparseIntArray.get() returns 0 for a missing key. Every call must be paired with
            // releaseReference(i), or waitAndSetImage() waits forever.
            referenceCounts.put(i, (referenceCounts.get(i) + 1));
            pendingReferences++;
        }
        return imageSources.get(i);
    }

    public int getImageCount() {
        return imageSources.size();
    }

    public Importer getImporter() {
        return importer;
    }

    public int getListCount() {
        return listProperties.size();
    }

    public ElementProperties getListProperties(int pos) {
        // An index out of range returns null instead of throwing.
        return (((pos >= 0) && (pos < listProperties.size()))
                ? (ElementProperties) listProperties.get(pos)
                : null);
    }

    /**
     * Return the log file name for the specified index.
     */
    private String logNameFor(int index) {
        String name = null;

        // Any index other than DEFAULT_LOG_INDEX maps to the second log file.
        switch (index) {
            case DEFAULT_LOG_INDEX:
                name = LOG0_FILE_NAME;
                break;
            default:
                name = LOG1_FILE_NAME;
                break;
        }
        return name;
    }

    public DocumentModel getInfoSource() {
        return textDocument;
    }

    public int getFontsSize() {
        return fontsList.getSize();
    }

    public int getImageSourceCount() {
        return imageSources.size();
    }

    public String getPasswordValue() {
        return password;
    }

    public StyleSheet getStylesTable() {
        return stylesTable;
    }

    /**
     * Return a buffer of at least the given size; the shared buffer when it is large enough.
     */
    private byte[] getBuffer(int size) {
        // Requests of up to 128 bytes all share one array, so its contents are overwritten by the
        // next small request. A request of 129 bytes gets a new array.
        return (size > SMALL_BUFFER_SIZE) ? new byte[size] : smallBuffer;
    }

    public IndexedTextDocument getNullStream() {
        return null;
    }

    /**
     * Streams that are not created yet, and unknown ids, give null. This method never creates a
     * stream.
     */
    private ElementPropertyStore getStreamByDocId(int type) {
        switch (type) {
            case DOC_TYPE_MAIN:
                return textDocument;
            case DOC_TYPE_STREAM_ONE:
                return mainStream;
            case DOC_TYPE_STREAM_TWO:
                return streamTwo;
            case DOC_TYPE_STREAM_THREE:
                return streamThree;
            case DOC_TYPE_STREAM_FOUR:
                return streamFour;
            case DOC_TYPE_TABLE:
                return tableStream;
            default:
                return null;
        }
    }

    /**
     * Acquire locks on this document. Calls to this method alert the busy listener that the status has changed.
     *
     * @param l the lock flags to acquire, 2 for read, 1 for write
     */
    public void acquireLock(int l) {
        if ((l & 2) != 0) {
            readLockCount++;
        }
        if ((l & 1) != 0) {
            writeLockCount++;
        }
        if (busyListener != null) {
            busyListener.onBusyChanged(getLockState());
        }
    }

    /**
     * Add an ImageSource to this document, wrapped so that it can be replaced later, and return its index.
     */
    public int addImageSource(ImageSource image) {
        synchronized (referenceCounts) {
            int num = imageSources.size();
            imageSources.add(new ImageSourceWrapper(image));
            // The key is the previous size, so keys are always appended in ascending order, which is
            // the case SparseIntArray.append() handles cheaply.
            referenceCounts.append(num, 0);
            return num;
        }
    }

    public boolean isWriteMode() {
        return (documentState == STATE_DIRTY);
    }

    public boolean isReadMode() {
        return (documentState == STATE_DIRTY);
    }

    public void releaseReference(int id) {
        synchronized (referenceCounts) {
            referenceCounts.put(id, (referenceCounts.get(id) - 1));
            pendingReferences--;
            // This wakes the threads blocked in waitAndSetImage() so they can check the total
            // count again.
            referenceCounts.notifyAll();
        }
    }

    public void waitAndSetImage(int id, ImageSource image) {
        synchronized (referenceCounts) {
            // The wait lasts until no reference is held on any image, not only on image id.
            // Interrupts are swallowed and the wait continues.
            while (pendingReferences != 0) {
                try {
                    referenceCounts.wait();
                } catch (InterruptedException e) {
                    // ignore
                }
            }
            ((ImageSourceWrapper) imageSources.get(id)).replaceSource(image);
        }
    }

    /**
     * Sync the current log file to the non-volatile storage, then update the state file. Nothing is done while
     * writeProtected is set.
     */
    private void syncLogFile() throws IOException {
        if (!writeProtected) {
            try {
                // The log is synced before the state file records its position, so the state file
                // never points past log data that is not yet on storage.
                logFile.getFD().sync();
            } catch (IOException e) {
                setDocumentState(STATE_ERROR);
                throw e;
            }
            writeStateFile();
        }
    }

    /**
     * Write the current log index, the log file position, the password and its modified flag into the unused block
     * of the state file, then switch the state file to that block.
     */
    private void writeStateFile() throws IOException {
        // Nothing is written once the document is in STATE_ERROR or the state file was never
        // opened.
        if ((stateFile != null) && (documentState != STATE_ERROR)) {
            int index = 0;
            try {
                stateFile.seek(0);
                index = stateFile.readInt();
                if ((index != 0) && (index != 1)) {
                    throw new IOException("Unexpected read!");
                }
            } catch (IOException e) {
                setDocumentState(STATE_ERROR);
                throw e;
            }
            // This selects the inactive block. Index 0 gives 1024 * 1 + 4 = 1028, which is block
            // 1, and index 1 gives 4, which is block 0. The active block stays intact until the
            // switch below.
            int pos = LOG_BLOCK_SIZE * (1 - index) + 4;
            stateFile.seek(pos);

            // write the current log informations
            stateFile.writeInt(0);
            stateFile.writeInt(currentLogIndex);
            // The position is cast to int, so offsets beyond Integer.MAX_VALUE wrap.
            stateFile.writeInt((int) logFile.getFilePointer());

            // write the password and its modified flag
            stateFile.writeUTF((password == null) ? "" : password);
            stateFile.writeBoolean(passwordModified);

            // switch to the newly written block
            stateFile.seek(0);
            // The active block changes only with this single write, made after the new block is
            // complete. A failure before this point leaves the old block in effect.
            stateFile.writeInt(1 - index);
            stateFile.getFD().sync();
        }
    }

    public void setBusyListener(DocumentBusyListener l) {
        busyListener = l;
    }

    public void setElementProperties(ElementProperties p) {
        currentProperties = p;
    }

    public void setDocumentState(int state) {
        // STATE_ERROR is permanent. All later state changes are ignored.
        if (documentState != STATE_ERROR) {
            documentState = state;
        }
    }

    /**
     * Replace the fonts list of the document.
     */
    void setFontsList(FontTable fonts) {
        fontsList = fonts;
    }

    void setFontsSize(int v) {
        fontsList.setSize(v);
    }

    public void setImporter(Importer source) {
        importer = source;
    }

    void setListProperties(ArrayList list) {
        listProperties = list;
    }

    void setListElement(int pos, ElementProperties list) {
        listProperties.set(pos, list);
    }

    public void setPassword(String pass) throws IOException {
        if (pass != null) {
            // Setting the same password again clears the modified flag, and so does null after
            // null.
            passwordModified = !pass.equals(password);
        } else {
            passwordModified = (password != null);
        }
        password = pass;
        // Unlike setPasswordValue(), this persists the password at once and may throw.
        writeStateFile();
    }

    public void setPasswordValue(String pass) {
        password = pass;
    }

    void setStylesTable(StyleSheet table) {
        stylesTable = table;
    }

    /**
     * A listener notified when the document's lock state changes.
     */
    public interface DocumentBusyListener {

        /**
         * Called when the lock state changes, with the flags returned by getLockState().
         */
        public void onBusyChanged(int lockFlags);
    }
}
