/*
 * Opens the filtered picker fragment and turns the back key into folder navigation. Each back
 * press moves up one folder until the picker reaches its start path or root, and then the activity
 * closes as usual.
 */
package com.draleto.bookkeeper.filechooser;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nononsenseapps.filepicker.AbstractFilePickerFragment;
import com.nononsenseapps.filepicker.FilePickerActivity;
import com.draleto.bookkeeper.Utils;

import java.io.File;

public class MyFilePickerActivity extends FilePickerActivity{
    /**
     * Kept so that back presses can reach the current picker.
     */
    FilteredFilePickerFragment currentFragment;
    @NonNull
    @Override
    protected AbstractFilePickerFragment<File> getFragment(
            @Nullable final String startPath, final int mode, final int filterMode,
            final boolean allowMultiple, final boolean allowCreateDir,final boolean allowExistingFile,final boolean singleClick) {
        currentFragment = new FilteredFilePickerFragment();

        // startPath is allowed to be null.
        // In that case, fall back to the directory from Utils.getDirectoryPath.
        currentFragment.setArgs(startPath!=null?startPath:Utils.getDirectoryPath(this,"",""), mode, filterMode, allowMultiple,
                allowCreateDir,allowExistingFile,singleClick);
        return currentFragment;
    }

    @Override
    public void onBackPressed() {
        // Null before the fragment has been created, in which case back acts normally.
        if (currentFragment != null && !currentFragment.isBackTop()){
            currentFragment.goUp();
        }else {
        super.onBackPressed();
      }
    }
}
