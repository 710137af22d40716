/*
 * Static helpers for storage paths and a dialog for choosing a storage type. Both path helpers use
 * the app-specific external files directory on API 30 and later and the shared external storage
 * root before that. They print the absolute path to standard output and return it.
 * chooseStorageTypeDialog shows two buttons and reports the choice through StorageCallback.
 */
package com.draleto.bookkeeper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import java.io.File;

public class Utils
{
    /**
     * Example: "a.xml" gives <app external files>/BookKeeper/a.xml on API 30+, else <external
     * storage>/BookKeeper/a.xml; an empty filename gives the BookKeeper directory itself.
     */
    public static String getBKDirectoryPath(Context context, String filename)
    {
        File file;
        
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            file = new File(context.getExternalFilesDir("BookKeeper"), filename);
        }
        else
        {
            file = new File(Environment.getExternalStorageDirectory(), "BookKeeper/".concat(filename));
        }
        
        System.out.println("DirectoryPath TallyBK : " + file.getAbsolutePath());
        return file.getAbsolutePath();
    }
    
    /**
     * The same split with a caller-chosen folder. Before API 30 an empty folder puts the file
     * straight in the storage root; otherwise the path is folder/filename under that root.
     */
    public static String getDirectoryPath(Context context,String folder, String filename)
    {
        File file;
    
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            file = new File(context.getExternalFilesDir(folder), filename);
        }
        else
        {
            if(folder.isEmpty())
            {
                file = new File(Environment.getExternalStorageDirectory(), filename);
            }
            else
                file = new File(Environment.getExternalStorageDirectory(), folder + "/".concat(filename));
        }
        
        System.out.println("DirectoryPath Tally: " + file.getAbsolutePath());
        return file.getAbsolutePath();
    }
    
    /**
     * Each button dismisses the dialog before calling its callback method, so one tap runs exactly
     * one of the two methods. Closing the dialog any other way calls neither.
     */
    public static void chooseStorageTypeDialog(Activity Context, StorageCallback storageCallback)
    {
        View promptsView = Context.getLayoutInflater().inflate(R.layout.dilaog_choose_storage_type, null);
    
        AppCompatButton button_app_storage = promptsView.findViewById(R.id.btn_app_storage);
        AppCompatButton button_external_storage = promptsView.findViewById(R.id.btn_external_storage);
        
        AlertDialog.Builder storageTypeDialog = new AlertDialog.Builder(Context);
        storageTypeDialog.setView(promptsView);
        Dialog dialog = storageTypeDialog.create();
    
        button_app_storage.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                dialog.dismiss();
                storageCallback.appStorageSelected();
            }
        });
    
        button_external_storage.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                dialog.dismiss();
                storageCallback.externalStorageSelected();
            }
        });
    
        dialog.show();
    }
    
    /**
     * Receives the user's choice from chooseStorageTypeDialog, one method per button.
     */
    public interface StorageCallback
    {
        void appStorageSelected();
    
        void externalStorageSelected();
    }
}
