/*
 * Gives named access to files inside one directory. kill sets a flag so later openFile and
 * openExistingFile calls throw LoadAbortedException, while listing, lookup and deletion keep
 * working. remove empties the directory through clear before deleting it, since File.delete fails
 * on a non-empty directory.
 */
package com.lanrobex.sdk.word.demo.tempfiles;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class TempFilesManager {
    private File dir;
    private boolean dead;

    TempFilesManager(File dir) {
        this.dir = dir;
    }

    private void checkAlive() throws IOException {
        if (dead) {
            throw new LoadAbortedException("TempFilesManager is dead");
        }
    }

    public String[] list() {
        return dir.list();
    }

    public RandomAccessFile openFile(String fname) throws IOException {
        checkAlive();
        File f = new File(dir, fname);
        // Mode rw creates the file when it is missing.
        return new RandomAccessFile(f, "rw");
    }

    public RandomAccessFile openExistingFile(String fname) throws IOException {
        checkAlive();
        File f = new File(dir, fname);
        if (!f.exists()) {
            // A missing file yields null rather than being created.
            return null;
        }
        return new RandomAccessFile(f, "rw");
    }

    public File getFile(String fname) {
        return new File(dir, fname);
    }

    public void deleteFile(String fname) {
        File f = new File(dir, fname);
        f.delete();
        if (f.exists()) {
            throw new AssertionError();
        }
    }

    public File getDir() {
        return dir;
    }

    public void kill() {
        this.dead = true;
    }

    public void remove() {
        clear();
        dir.delete();
        if (dir.exists()) {
            throw new AssertionError();
        }
    }

    public void clear() {
        String[] file = list();
        // list returns null when the directory is absent or unreadable, and that is treated as
        // nothing to delete.
        if (file == null) {
            return;
        }
        for (int i = 0; i < file.length; i++) {
            deleteFile(file[i]);
        }
    }

}
