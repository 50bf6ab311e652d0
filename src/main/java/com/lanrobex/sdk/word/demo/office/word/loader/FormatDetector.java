/*
 * Classifies a file as DOC, DOCX, PLAIN_TEXT or UNKNOWN by content first. detectFormat tries to
 * open it as an OLE2 file with POI, giving DOCX when an EncryptedPackage entry exists and DOC
 * otherwise. If that fails, it compares the first four bytes with a fixed header value for DOCX.
 * detectFormatWithHint adds a last step that uses the MIME type or the .txt extension, and only
 * that step can give PLAIN_TEXT.
 */
package com.lanrobex.sdk.word.demo.office.word.loader;

import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FormatDetector {
    /**
     * Set with detected format
     *
     */
    public enum FileFormat {
        /**
         * Any file not identified by this detector
         */
        UNKNOWN,
        /**
         * Plain text file
         */
        PLAIN_TEXT,
        /**
         * Microsoft Word binary document (.doc)
         */
        DOC,
        /**
         * Microsoft Open XML document (.docx)
         */
        DOCX
    }

    /**
     * Builds a little-endian int from the first four bytes: the first byte lands in the low 8
     * bits, so bytes 50 4B 03 04 give 0x04034B50.
     */
    private static FileFormat detectZipFormat(File file) throws IOException {
        int shift = 0;
        int ooxmlHeader = 0;
        // check ooxml
        FileInputStream fileInputStream = new FileInputStream(file);
        int read = fileInputStream.read();
        ooxmlHeader |= read << shift;
        shift += 8;
        read = fileInputStream.read();
        ooxmlHeader |= read << shift;
        shift += 8;
        read = fileInputStream.read();
        ooxmlHeader |= read << shift;
        shift += 8;
        read = fileInputStream.read();
        ooxmlHeader |= read << shift;
        // On a file shorter than four bytes, read returns -1, which sets every higher bit once
        // ORed in, so the value cannot match and the result is UNKNOWN.
        FileFormat detectedFormat = ooxmlHeader != 0x04034B50 ? FileFormat.UNKNOWN : FileFormat.DOCX;
        fileInputStream.close();
        return detectedFormat;
    }

    /**
     * fileName is opened as a path; the MIME type and name are consulted only when the content
     * check gives UNKNOWN.
     */
    public static FileFormat detectFormatWithHint(String mimeType, String fileName) throws IOException {
        FileFormat detected = FormatDetector.detectFormat(new File(fileName));
        if (FormatDetector.FileFormat.UNKNOWN == detected) {
            detected = FormatDetector.detectByMimeOrName(mimeType, fileName);
        }
        return detected;
    }

    public static FileFormat detectFormat(File file) throws IOException {
        FileFormat detected = FormatDetector.detectOleFile(file);
        if (FileFormat.UNKNOWN == detected) {
        	detected = FormatDetector.detectZipFormat(file);
        }
        return detected;
    }

    /**
     * Any exception, including content that POI cannot parse as OLE2 or an unreadable file, gives
     * UNKNOWN, so this method does not throw.
     */
    private static FileFormat detectOleFile(File file) {
        FileFormat detectedFormat = FileFormat.UNKNOWN;
        try {
            InputStream inputStream = new FileInputStream(file);
            try {
                POIFSFileSystem fileSystem = new POIFSFileSystem(inputStream);
                detectedFormat = FormatDetector.detectOleFormat(fileSystem);
            } finally {
                inputStream.close();
            }
            System.gc();
            System.runFinalization();
            System.gc();
        } catch (Exception e) {
        	detectedFormat = FileFormat.UNKNOWN;
		}
        return detectedFormat;
    }

    private static FileFormat detectOleFormat(POIFSFileSystem fileSystem) throws IOException {
        FileFormat detectedFormat = FormatDetector.hasEncryptedPackage(fileSystem.getRoot());
        if (detectedFormat == FileFormat.UNKNOWN) {
            detectedFormat = FileFormat.DOC;
        }
        return detectedFormat;
    }

    /**
     * POI's getEntry throws when the entry is absent, so the result is DOCX or UNKNOWN and never
     * stays null.
     */
    private static FileFormat hasEncryptedPackage(DirectoryNode directoryNode) {
        FileFormat foundForamt = null;
        try
        {
            directoryNode.getEntry("EncryptedPackage");
            foundForamt = FileFormat.DOCX;
            // no exception -> the node exists
        }
        catch(Exception ex)
        {
            foundForamt = FileFormat.UNKNOWN;
        }
        return foundForamt;
    }

    private static FileFormat detectByMimeOrName(String mimeType, String fileName) {
        FileFormat myFormat = FileFormat.UNKNOWN;

        // A non-null MIME type decides alone and the name is ignored; the case-sensitive .txt
        // check runs only when the type is null, and then fileName must be non-null.
        if (mimeType != null) {
            if ("text/plain".equalsIgnoreCase(mimeType) || "appl/text".equalsIgnoreCase(mimeType)) {
                myFormat = FileFormat.PLAIN_TEXT;
            }
        } else if (fileName.endsWith(".txt")) {
            myFormat = FileFormat.PLAIN_TEXT;
        }
        return myFormat;
    }
}
