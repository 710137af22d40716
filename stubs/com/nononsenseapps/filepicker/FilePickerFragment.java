/*
 * Stand-in for FilePickerFragment of NoNonsense-FilePicker (the fork the app was built on; see
 * Utils). It lists the current folder, visible entries only (no hidden files; no files in folder
 * mode 1), sorted folders first; a click on a folder opens it, a click on a file returns it to the
 * activity's caller as a file:// Uri.
 */
package com.nononsenseapps.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilePickerFragment extends AbstractFilePickerFragment<File> {

    private final List<File> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            File file = entries.get(position);
            if (isDir(file)) {
                mCheckedItems.clear();
                refresh(file);
            } else {
                Activity activity = requireActivity();
                activity.setResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
                activity.finish();
            }
        });
        refresh(mCurrentPath);
        return list;
    }

    @Override
    protected File getPath(String path) {
        return new File(path);
    }

    @Override
    protected File getParent(File from) {
        return from.getParentFile() != null ? from.getParentFile() : from;
    }

    @Override
    protected boolean isDir(File path) {
        return path.isDirectory();
    }

    @Override
    protected void refresh(File nextPath) {
        mCurrentPath = nextPath;
        entries.clear();
        File[] files = nextPath.listFiles();
        if (files != null) {
            for (File f : files) {
                if (isItemVisible(f)) entries.add(f);
            }
        }
        entries.sort(this::compareFiles);
        if (adapter != null) {
            adapter.clear();
            for (File f : entries) adapter.add(isDir(f) ? f.getName() + "/" : f.getName());
        }
    }

    protected boolean isItemVisible(File file) {
        return !file.isHidden() && (isDir(file) || mode != 1);
    }

    /** Folders before files, then by name ignoring case. */
    protected int compareFiles(File file1, File file2) {
        if (file1.isDirectory() != file2.isDirectory()) {
            return file1.isDirectory() ? -1 : 1;
        }
        return file1.getName().compareToIgnoreCase(file2.getName());
    }
}
