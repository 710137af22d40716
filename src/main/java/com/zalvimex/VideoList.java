/*
 * The tutorial videos of the drawer's Help group. Each row is one of tutorial_video_titles; a tap
 * plays the matching YouTube code of tutorial_video_codes in PipActivity, which reads
 * "youtubeVideoCode" and "video_title".
 */
package com.zalvimex;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import com.zalvimex.helper.EdgeBaseActivity;

public class VideoList extends EdgeBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme));
        super.onCreate(savedInstanceState);
        // Parallel arrays: the title at position i plays the code at position i, so codes needs at
        // least as many entries as titles.
        final String[] titles = getResources().getStringArray(R.array.tutorial_video_titles);
        final String[] codes = getResources().getStringArray(R.array.tutorial_video_codes);

        // The list is built in code and becomes the whole content view, with no layout file.
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(VideoList.this, PipActivity.class);
            // The extra names PipActivity reads for the video and its title.
            intent.putExtra("youtubeVideoCode", codes[position]);
            intent.putExtra("video_title", titles[position]);
            startActivity(intent);
            // The player slides up while this list stays in place beneath it.
            overridePendingTransition(R.anim.slide_up, R.anim.stay);
        });
        setContentView(listView);
        // Insets go to the list itself, since it is the content view.
        applyEdgeToEdgeInsets(listView);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(getString(R.string.video_tutorials));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up simply closes the list.
        finish();
        return true;
    }
}
