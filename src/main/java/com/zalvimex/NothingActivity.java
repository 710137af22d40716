/*
 * An activity that finishes itself right after creation and never shows any content.
 */
package com.zalvimex;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class NothingActivity extends AppCompatActivity {
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        finish();
    }
}
