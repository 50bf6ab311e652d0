/*
 * Creates scratch directories and wraps each in a TempFilesManager. createTempDir builds a hidden
 * name from the source file's name and thread id. It places that name under a package-named folder
 * in the storage root when the source file lives there, and otherwise in the app's private temp
 * directory.
 */
package com.lanrobex.sdk.word.demo.tempfiles;

import android.content.Context;

import com.lanrobex.sdk.word.demo.util2.FileUtils;

import java.io.File;

public class TempFiles {

    public static TempFilesManager openDir(String dirpath) {
        File f = new File(dirpath);
        f.mkdirs();
        // mkdirs returns false when the directory already exists, so the path's state is checked
        // instead of that result.
        if (!f.isDirectory() || !f.exists()) {
            throw new AssertionError();
        }
        return new TempFilesManager(f);
    }

    public static TempFilesManager createTempDir(final Context context, final String filepath) {
        File f = new File(filepath);
        String subDirName = "." + f.getName() + '.' + Thread.currentThread().getId() + ".tmp";
        File tmpdir = null;
        boolean success = false;
        int i = 0;
        if (filepath.startsWith(FileUtils.getStorageRootWithSlash())) {
            tmpdir = getPackageTempDir(context);
            // Probes numbered names until one is free: for doc.docx on thread 7 it tries
            // .doc.docx.7.tmp0, then .doc.docx.7.tmp1. A failed mkdirs is not retried with the
            // next number.
            for (i = 0; ; i++) {
                File newf = new File(tmpdir, subDirName + i);
                if (newf.exists()) {
                    continue;
                }
                success = newf.mkdirs();
                break;
            }
        } else if (!success) {
            tmpdir = getCacheTempDir(context);
            for (i = 0; ; i++) {
                File newf = new File(tmpdir, subDirName + i);
                if (newf.exists()) {
                    continue;
                }
                success = newf.mkdirs();
                break;
            }
        }
        if (!success) {
            throw new RuntimeException("Unable to create temp package.");
        }
        // i still holds the index that ended the loop, so this names the directory just made.
        return new TempFilesManager(new File(tmpdir, subDirName + i));
    }

    public static File getPackageTempDir(Context context) {
        return new File(FileUtils.getStorageRootWithSlash() + '.' + context.getPackageName());
    }

    public static File getCacheTempDir(Context context) {
        return context.getDir("temp", Context.MODE_PRIVATE);
    }

}
