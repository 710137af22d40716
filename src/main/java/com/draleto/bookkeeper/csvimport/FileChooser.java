/*
 * Shows the .csv files found in the app's bookkeeper directory as a plain list and, on a tap,
 * opens the matching import screen. The file list is built once in onCreate. The boolean accounts
 * argument decides whether the chosen name goes to AccountsImport or ItemsImport. Either way the
 * name is passed under fileName, and the new screen is added to the back stack.
 */
package com.draleto.bookkeeper.csvimport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.draleto.bookkeeper.R;
import com.draleto.bookkeeper.Utils;

import java.io.File;
import java.io.FilenameFilter;

public class FileChooser extends Fragment {

    String[] dbList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The directory is created if missing so that listing it can succeed; list returns bare
        // names, not full paths.
        File f=new File(Utils.getBKDirectoryPath(getContext(),""));
        if(!f.exists()){
            f.mkdirs();
        }
        dbList=f.list(new DBFilter());
        if(dbList==null)
            dbList=new String[0];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ListView lv= new ListView(getActivity());
        lv.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, dbList));
        getActivity().setTitle(getString(R.string.choose_file));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                   String fileName= lv.getItemAtPosition(position).toString();
                  // Without an accounts argument this defaults to false and opens the item import.
                  if(getArguments().getBoolean("accounts",false)) {
                      // The arguments passed to this class tell whether it is coming from accounts or from items
                     AccountsImport ai=new AccountsImport();
                      Bundle b=new Bundle();
                      b.putString("fileName",fileName);
                      ai.setArguments(b);
                      getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,ai).addToBackStack(null).commit();
                  }else{
                      ItemsImport ii=new ItemsImport();
                      Bundle b=new Bundle();
                      b.putString("fileName",fileName);
                      ii.setArguments(b);
                      getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,ii).addToBackStack(null).commit();
                  }

            }
        });
        return lv;
    }

    class DBFilter implements FilenameFilter {

        @Override
        public boolean accept(File dir, String filename) {
            // Matching is case-sensitive, so report.csv is listed but report.CSV is not.
            if (filename.endsWith(".csv"))
                return true;
            else
                return false;
        }
    }
}
