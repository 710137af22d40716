/*
 * Stand-in for AbstractFilePickerFragment of NoNonsense-FilePicker, in the fork the app was built
 * on (a filter mode kept in file_extension; see Utils for why not the Maven Central 4.2.1). It
 * keeps the picker's arguments and state (current folder, checked items) and walks up folders;
 * FilePickerFragment lists the files.
 */
package com.nononsenseapps.filepicker;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.HashSet;

public abstract class AbstractFilePickerFragment<T> extends Fragment {

    protected int mode;
    protected int file_extension;
    protected boolean allowMultiple;
    protected T mCurrentPath;
    protected final HashSet<T> mCheckedItems = new HashSet<>();
    /** Rows shown checked; this picker picks with a single click, so none are. */
    protected final HashSet<View> mCheckedVisibleViewHolders = new HashSet<>();

    /**
     * allowCreateDir, allowExistingFile and singleClick are taken for the library's signature:
     * this picker has no new-folder button and always picks with a single click.
     */
    public void setArgs(@Nullable String startPath, int mode, int filterMode, boolean allowMultiple,
                        boolean allowCreateDir, boolean allowExistingFile, boolean singleClick) {
        Bundle b = new Bundle();
        b.putString("KEY_START_PATH", startPath);
        b.putInt("KEY_MODE", mode);
        b.putInt("KEY_FILTER_MODE", filterMode);
        b.putBoolean("KEY_ALLOW_MULTIPLE", allowMultiple);
        setArguments(b);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments() != null ? getArguments() : new Bundle();
        mode = b.getInt("KEY_MODE");
        file_extension = b.getInt("KEY_FILTER_MODE");
        allowMultiple = b.getBoolean("KEY_ALLOW_MULTIPLE");
        mCurrentPath = getPath(b.getString("KEY_START_PATH", "/"));
    }

    protected abstract T getPath(String path);

    protected abstract T getParent(T from);

    protected abstract boolean isDir(T path);

    protected abstract void refresh(T nextPath);

    public void goUp() {
        mCurrentPath = getParent(mCurrentPath);
        mCheckedItems.clear();
        refresh(mCurrentPath);
    }
}
