/*
 * Configures the dashboard's plus-button shortcuts (toolbar "Configure shortcut"). Every shortcut
 * of plus_button_choices is a checkable row; the ticked positions are kept as a comma-separated
 * string under "PlusButtonChoice" in the "PlusButtonChoice" preferences, the value
 * NavDrawer seeds ("0,1,2,3,4,5"). Each tap is saved at once.
 */
package com.zalvimex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import com.zalvimex.databinding.CheckBoxSharedPrefBinding;
import com.zalvimex.helper.EdgeBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CheckBoxSharedPreferences extends EdgeBaseActivity {

    private CheckBoxSharedPrefBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme));
        super.onCreate(savedInstanceState);
        binding = CheckBoxSharedPrefBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(getString(R.string.configure_shortcuts));
        }

        final String[] choices = getResources().getStringArray(R.array.plus_button_choices);
        final ListView list = binding.list;
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, choices));

        final SharedPreferences plusPref = getSharedPreferences("PlusButtonChoice", Context.MODE_PRIVATE);
        List<String> saved = Arrays.asList(plusPref.getString("PlusButtonChoice", "").split(","));
        for (int i = 0; i < choices.length; i++) {
            list.setItemChecked(i, saved.contains(String.valueOf(i)));
        }

        list.setOnItemClickListener((parent, view, position, id) -> {
            SparseBooleanArray checked = list.getCheckedItemPositions();
            // Shortcuts still ticked keep their stored order; newly ticked ones go at the end.
            List<String> chosen = new ArrayList<>();
            for (String s : plusPref.getString("PlusButtonChoice", "").split(",")) {
                if (s.matches("\\d+") && Integer.parseInt(s) < choices.length && checked.get(Integer.parseInt(s))) {
                    chosen.add(s);
                }
            }
            for (int i = 0; i < choices.length; i++) {
                if (checked.get(i) && !chosen.contains(String.valueOf(i))) {
                    chosen.add(String.valueOf(i));
                }
            }
            plusPref.edit().putString("PlusButtonChoice", TextUtils.join(",", chosen)).apply();
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
