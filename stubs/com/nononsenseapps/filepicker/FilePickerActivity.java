/*
 * Stand-in for FilePickerActivity of NoNonsense-FilePicker (the fork the app was built on; see
 * Utils): it shows the picker fragment its subclass makes in getFragment, starting at the folder
 * in the intent's "nononsense.intent.START_PATH" extra (as the library), or at the subclass's
 * default when there is none. The picked file comes back as the result's data Uri.
 */
package com.nononsenseapps.filepicker;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

public abstract class FilePickerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            String startPath = getIntent().getStringExtra("nononsense.intent.START_PATH");
            int mode = getIntent().getIntExtra("nononsense.intent.MODE", 0);
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), getFragment(startPath, mode, 0, false, false, false, true))
                    .commit();
        }
    }

    @NonNull
    protected abstract AbstractFilePickerFragment<File> getFragment(
            @Nullable String startPath, int mode, int filterMode, boolean allowMultiple,
            boolean allowCreateDir, boolean allowExistingFile, boolean singleClick);
}
