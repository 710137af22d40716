/*
 * Stand-in for FileChooserActivity of aFileChooser (com.ipaulpro.afilechooser, never published
 * on Maven Central). The app only names it as an Activity type (ApiModelHelper); the file
 * explorer screen of the library is not here.
 */
package com.ipaulpro.afilechooser;

import androidx.fragment.app.FragmentActivity;

public class FileChooserActivity extends FragmentActivity {
}
