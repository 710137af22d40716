/*
 * Limits a file picker to import or backup files and orders its listing. isItemVisible hides
 * single-selection files whose extension, found by getExtension, is not in the list chosen by
 * file_extension, and compareFiles sorts the entries. goUp and isBackTop let the host activity
 * walk back up through folders until it reaches the start path or root.
 */
package com.draleto.bookkeeper.filechooser;

import android.os.Bundle;

import com.nononsenseapps.filepicker.FilePickerFragment;

import java.io.File;

//region Class Level Declaration
public class FilteredFilePickerFragment extends FilePickerFragment {
    private static String[] EXTENSIONS;
    //endregion Class Level Declaration

    //region Overridden Methods
    private String getExtension(final File file) {
        // Returns the text from the last dot of the whole path, dot included, so "/sd/Data.CSV"
        // gives ".CSV". A path with no dot gives null.
        final String path = file.getPath();
        final int i = path.lastIndexOf(".");

        if (i < 0) {
            return null;
        } else {
            return path.substring(i);
        }
    }

    @Override
    protected boolean isItemVisible(final File file) {
        boolean superVisible = super.isItemVisible(file);

        // Only filter by extension for file modes (0 and 2) with single selection
        if (superVisible && !isDir(file) && (mode == 0 || mode == 2) && !allowMultiple) {
            // Directories are never filtered, so the user can still navigate.
            String ext = getExtension(file);
            if (ext != null) {
                // A file_extension of 4 selects CSV; any other value selects the backup
                // extensions. Matching ignores case, so ".CSV" passes.
                if(file_extension ==4) {
                    EXTENSIONS = new String[] {".csv"};
                } else {
                    EXTENSIONS = new String[] {".db_BookKeeper_Backup",".db"};
                }
                for (final String s : EXTENSIONS) {
                    if (s.equalsIgnoreCase(ext)) {
                        return true;
                    }
                }
            }
            // A file with no extension is hidden in the filtered modes.
            return false;
        }

        return superVisible;
    }
    //endregion Overridden Methods

    //region Public Methods
    public File getBackTop() {
        final Bundle b = getArguments();
        // Falls back to root when no start path was passed.
        String p = b.getString("KEY_START_PATH", "/");
        return getPath(p);
    }

    public boolean isBackTop() {
        // Equality here compares the full paths, so a nested folder with a matching name is not
        // taken for the top.
        return mCurrentPath.equals(getBackTop())
                || mCurrentPath.equals(new File("/"));
    }

    //refresh the current path once the back navigation performed.
    @Override
    public void goUp() {
        mCurrentPath = getParent(mCurrentPath);
        // Selections from the folder being left are cleared so they do not carry over.
        mCheckedItems.clear();
        mCheckedVisibleViewHolders.clear();
        refresh(mCurrentPath);
    }

    /**
     * Orders files before directories, then by extension, then by name.
     *
     * @return negative int if first should come before second. 0 if equal.
     * Positive if first should come after second
     */
    @Override
    protected int compareFiles(final File file1, final File file2) {
        if (file1.isDirectory() && !file2.isDirectory()) {
            return 1;
        } else if (file2.isDirectory() && !file1.isDirectory()) {
            return -1;
        } else {
            // Example: "a.csv" against "b" returns -1, and ".db" against ".csv" is positive, so
            // CSV files are listed before DB files.
            if ((getExtension(file1) != null && getExtension(file1).equalsIgnoreCase(getExtension(file2)))
                    || (getExtension(file1) == null && getExtension(file2) == null)) {
                return file1.getName().compareToIgnoreCase(file2.getName());
            } else {
                if (getExtension(file1) != null && getExtension(file2) != null) {
                    return (getExtension(file1)).compareToIgnoreCase(getExtension(file2));
                }
                if (getExtension(file1) != null) {
                    return -1;
                } else {
                    return 1;
                }
            }
        }
    }

    //endregion Public Methods
}
