/*
 * First screen of the CSV import: the user picks whether accounts or items are imported, then the
 * file. From Android 11 on the file comes from the system picker and is passed as a content URI
 * under fileUri to ItemImportClass, whose AccountsImport and ItemsImport read it; below that FileChooser lists the
 * .csv files of the bookkeeper directory and gets the choice under accounts.
 */
package com.draleto.bookkeeper.csvimport;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.draleto.bookkeeper.R;
import com.draleto.bookkeeper.filechooser.ItemImportClass;

public class HomePageFragment extends Fragment {

    static final int PICK_CSV_FILE = 1;

    /** true when accounts are imported, false for items */
    boolean accounts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            accounts = savedInstanceState.getBoolean("accounts");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("accounts", accounts);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(getString(R.string.import_csv));
        ListView lv = new ListView(getActivity());
        lv.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                new String[]{getString(R.string.account), getString(R.string.item)}));
        lv.setOnItemClickListener((parent, view, position, id) -> {
            accounts = position == 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(intent, PICK_CSV_FILE);
            } else {
                FileChooser fc = new FileChooser();
                Bundle b = new Bundle();
                b.putBoolean("accounts", accounts);
                fc.setArguments(b);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fc).addToBackStack(null).commit();
            }
        });
        return lv;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_CSV_FILE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
            return;
        // ItemImportClass hosts the import and its tax-account mapping step
        startActivity(new Intent(getActivity(), ItemImportClass.class)
                .putExtra("comingFrmAcc", accounts).putExtra("fileUri", data.getData().toString()));
    }
}
