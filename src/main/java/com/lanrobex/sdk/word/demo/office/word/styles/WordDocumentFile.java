/*
 * Opens a Word binary file held in an OLE2 compound file through POI, rejects RTF input by its
 * signature, and hands out the WordDocument, table and Data streams as OleStreams. The constructor
 * reads the FileInformationBlock to choose between the 0Table and 1Table streams and to check the
 * encryption header size. setPassword reads the 52-byte RC4 header from the table stream and
 * stores the key. Streams requested after that decrypt with the key, and each leaves a different
 * clear prefix.
 */
package com.lanrobex.sdk.word.demo.office.word.styles;

import com.lanrobex.sdk.word.demo.office.crypt2.Rc4EncryptionHeader;
import com.lanrobex.sdk.word.demo.office.crypt2.Rc4StandardEncryption;
import com.lanrobex.sdk.word.demo.office.error.CorruptHeaderException;
import com.lanrobex.sdk.word.demo.office.error.InvalidHeaderException;
import com.lanrobex.sdk.word.demo.office.error.UnsupportedEncryptionException;
import com.lanrobex.sdk.word.demo.office.error.WrongPasswordException;
import com.lanrobex.sdk.word.demo.office.word.binary.FileInformationBlock;

import org.apache.poi.POIDocument;
import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.NotOLE2FileException;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WordDocumentFile extends POIDocument
{
    /**
     * Null while no password is set, so streams are returned undecrypted.
     */
    private Rc4StandardEncryption.KeyHolder encryptionKey = null;
    private String tableStreamName;

    protected static POIFSFileSystem openFile(final File file) throws IOException, FileNotFoundException, InvalidHeaderException {
        FileInputStream inputStream = new FileInputStream(file);
        final byte[] array = new byte[6];
        // A file shorter than five bytes leaves zeros in the array, so the signature test fails
        // and POI judges the file.
        inputStream.read(array);
        inputStream.close();
        // RTF files start with "{\rtf"
        if (array[0] == 123 && array[1] == 92 && array[2] == 114 && array[3] == 116 && array[4] == 102) {
            throw new CorruptDocumentException("The document is a RTF file");
        }
        // The first stream is closed after the peek, so a fresh one feeds the file system from
        // byte 0.
        inputStream = new FileInputStream(file);
        return new POIFSFileSystem(inputStream);
    }

    protected static POIFSFileSystem openStream(final InputStream inputStream) throws IOException, FileNotFoundException, InvalidHeaderException {
        // Streams without mark support are wrapped so that reset can return to the bytes just
        // peeked.
        final InputStream stream = inputStream.markSupported() ? inputStream : new BufferedInputStream(inputStream);
        final byte[] array = new byte[6];
        stream.mark(array.length);
        stream.read(array);
        // Reset returns to the mark at byte 0; the file system must see the bytes already
        // read here.
        stream.reset();
        // RTF files start with "{\rtf"
        if (array[0] == 123 && array[1] == 92 && array[2] == 114 && array[3] == 116 && array[4] == 102) {
            throw new CorruptDocumentException("The document is a RTF file");
        }
        return new POIFSFileSystem(stream);
    }

    public WordDocumentFile(final File file) throws IOException, NotOLE2FileException, InvalidHeaderException {
        this(openFile(file));
    }

    public WordDocumentFile(final InputStream inputStream) throws IOException, NotOLE2FileException, InvalidHeaderException {
        this(openStream(inputStream));
    }

    public WordDocumentFile(final POIFSFileSystem poiFsFile) throws IOException, NotOLE2FileException, InvalidHeaderException {
        this(poiFsFile.getRoot(), poiFsFile);
    }

    public WordDocumentFile(final DirectoryNode directory, final POIFSFileSystem poiFsFile) throws IOException, NotOLE2FileException, InvalidHeaderException {
        super(directory);
        // No password can be set yet when this runs, so the FIB is read without decryption.
        final FileInformationBlock fileInformationBlock = new FileInformationBlock(this.getWordDocumentStream());
        this.tableStreamName = "0Table";
        if (fileInformationBlock.isTable1Stream()) {
            this.tableStreamName = "1Table";
        }
        // Only a 52-byte encryption header is supported
        if (fileInformationBlock.isEncrypted() && !fileInformationBlock.isObfuscated() && fileInformationBlock.getEncryptionHeaderSize() != 52) {
            throw new CorruptHeaderException();
        }
    }

    public OleStream getDataStream() throws FileNotFoundException, IOException {
        final OleStream stream = this.getStream("Data");
        // Data has no clear prefix, so decryption starts at byte 0.
        stream.setEncryption(this.encryptionKey, 0);
        return stream;
    }

    private OleStream getStream(final String name) throws FileNotFoundException, IOException {
        // POI throws FileNotFoundException when the directory has no entry of that name.
        return new OleStream(this.getDirectory().createDocumentInputStream(name));
    }

    public OleStream getTableStream() throws FileNotFoundException, IOException {
        final OleStream stream = this.getStream(this.tableStreamName);
        // The first 52 bytes, which hold the encryption header, are left undecrypted.
        stream.setEncryption(this.encryptionKey, 52);
        return stream;
    }

    public OleStream getWordDocumentStream() throws FileNotFoundException, IOException {
        final OleStream stream = this.getStream("WordDocument");
        // The first 68 bytes of the WordDocument stream stay in clear text.
        stream.setEncryption(this.encryptionKey, 68);
        return stream;
    }

    @Override
    public void write(final OutputStream outputStream) {
    }

    @Override
    public void write() {
    }

    @Override
    public void write(final File file) {
    }

    void setPassword(final String password) throws FileNotFoundException, IOException, WrongPasswordException, UnsupportedEncryptionException {
        // A null password drops the key, so streams requested afterwards come back undecrypted.
        if (password == null) {
            this.encryptionKey = null;
            return;
        }
        // Even if a key is already set, the 52-byte clear prefix keeps the header readable as
        // stored.
        final OleStream tableStream = this.getTableStream();
        final byte[] header = new byte[52];
        if (tableStream.read(header) != 52) {
            throw new CorruptDocumentException();
        }
        // Only OleStreams created after this call pick up the new key; ones already handed out
        // keep their earlier setting.
        this.encryptionKey = new Rc4StandardEncryption(password, new Rc4EncryptionHeader(header), true).getKeyHolder();
    }
}
