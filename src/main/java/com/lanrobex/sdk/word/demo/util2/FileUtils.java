/*
 * Static file and URI helpers built on the external storage directory. Path equality ignores case
 * only when both paths lie under the storage root. File-scheme URIs are compared through their
 * paths by the same rule, and other URIs use Uri.equals. copyFile moves a file by rename and falls
 * back to a byte copy when the rename fails.
 */
package com.lanrobex.sdk.word.demo.util2;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    public static boolean equals(String path1, String path2) {
        boolean result;
        if (path1 == path2) {
            // Same object or both null.
            result = true;
        } else {
            if (path1 == null || path2 == null) {
                result = false;
            } else {
                String sdcardPath = getStorageRootWithSlash();
                // Both paths must start with the root plus a slash: "<root>/A.txt" and
                // "<root>/a.txt" are equal, while outside the root case counts.
                boolean insideSDCard = path1.startsWith(sdcardPath) && path2.startsWith(sdcardPath);

                result = insideSDCard ? path1.equalsIgnoreCase(path2) : path1.equals(path2);
            }
        }
        return result;
    }

    public static boolean urisEqual(Uri x, Uri y) {
        boolean result;
        if (x == y) {
            // Same object or both null.
            result = true;
        } else {
            if (x == null || y == null) {
                result = false;
            } else {
                if (isFileUri(x) && isFileUri(y)) {
                    String xPath = x.getPath();
                    String yPath = y.getPath();
                    result = equals(xPath, yPath);

                } else {
                    // Falls back to Uri.equals
                    result = x.equals(y);
                }
            }
        }

        return result;
    }

    public static String getStorageRootWithSlash() {
        String result = Environment.getExternalStorageDirectory().getPath();
        // The trailing slash keeps a sibling directory whose name merely begins with the root's
        // name from passing the prefix test in equals.
        if (!result.endsWith("/")) {
            result += "/";
        }
        return result;
    }

    public static String getStorageRootWithoutSlash() {
        String result = Environment.getExternalStorageDirectory().getPath();
        if (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    public static boolean isFileUri(Uri uri) {
        boolean result;
        if (uri != null) {
            String scheme = uri.getScheme();
            // A URI without a scheme gives null, and equalsIgnoreCase returns false for null.
            result = "file".equalsIgnoreCase(scheme);
        } else {
            result = false;
        }
        return result;
    }

    public static boolean isReadOnlyUri(Uri fileUri) {
        File file = new File(fileUri.getPath());
        // File.canWrite also returns false for a file that does not exist, so a missing file
        // counts as read-only.
        return file.canWrite() == false;
    }

    public static void copyFile(File oldFc, File newFc) throws IOException {
        // A missing source is created empty, together with its parent directories, so the rename
        // or copy below has a file to work from.
        if (oldFc.exists() == false)
        {
            oldFc.getParentFile().mkdirs();
            oldFc.createNewFile();
        }

        // A successful rename moves the source away; only the fallback stream copy leaves the
        // source in place.
        if (oldFc.renameTo(newFc) == false)
        {
            FileInputStream inStream = new FileInputStream(oldFc);
            try {
                FileOutputStream outStream = new FileOutputStream(newFc);
                try {
                    byte[] buffer = new byte[8196];
                    int n = -1;
                    while ((n = inStream.read(buffer)) >= 0) {
                        outStream.write(buffer, 0, n);
                    }
                } finally {
                    // The nested finally blocks close the output before the input, and close each
                    // stream even when reading or writing throws.
                    outStream.close();
                }
            } finally {
                inStream.close();
            }
        }
    }
}
