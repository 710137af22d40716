/*
 * Turns a tap on a colour swatch into a saved theme. The swatch's drawable selects one of the
 * numbered CustomActionBarTheme styles and a label. Both are written through one editor, and then
 * the activity finishes and a restart toast appears. After that the label is read back to send an
 * analytics event. Order matters here: the editor is applied before the read-back, so a read from
 * the same preferences sees the new label.
 */
package com.zalvimex.helper

import android.app.Activity
import android.preference.PreferenceManager
import android.widget.Toast

import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.adapter.ColorsAdapter

/**
 * Saves the chosen theme style and a display name to default shared preferences, then closes the
 * activity so the theme applies on restart.
 */
class ColorClickListener(private val activity: Activity) : ColorsAdapter.OnClickListener {
    /**
     * Only model.color decides the result, so the same drawable gives the same theme at any list
     * position.
     */
    override fun onClick(position: Int, model: ColorsTable) {

        // All writes go through this one editor and are stored together by the single apply()
        // after the when.
        val editor = PreferenceManager.getDefaultSharedPreferences(activity).edit()

        // A drawable outside these thirty cases writes nothing, but the activity
        // is still finished and the restart toast still shown.
        when (model.color) {
            // Each drawable maps to the CustomActionBarTheme style with the same number. For
            // example, ic_color_change7 maps to CustomActionBarTheme7 and "Green". The "theme" and
            // "theme_name" keys must stay paired so the stored style and its label agree.
            R.drawable.ic_color_change1 -> {
                // Swatch 1 maps to the base style name with no number. Swatches 2 to 30 map to the
                // numbered styles.
                editor.putInt("theme", R.style.CustomActionBarTheme)
                // Cases 1–5 take their name from the model, while cases 6–30 store a fixed English
                // name.
                editor.putString("theme_name", model.colorName)
            }

            R.drawable.ic_color_change2 -> {
                editor.putInt("theme", R.style.CustomActionBarTheme2)
                // For swatches 1 to 5, a null colorName makes putString store null, which
                // SharedPreferences treats as removing theme_name. The later read then returns ""
                // and no event is sent.
                editor.putString("theme_name", model.colorName)
            }

            R.drawable.ic_color_change3 -> {
                editor.putInt("theme", R.style.CustomActionBarTheme3)
                editor.putString("theme_name", model.colorName)
            }

            R.drawable.ic_color_change4 -> {
                editor.putInt("theme", R.style.CustomActionBarTheme4)
                editor.putString("theme_name", model.colorName)
            }

            R.drawable.ic_color_change5 -> {
                editor.putInt("theme", R.style.CustomActionBarTheme5)
                editor.putString("theme_name", model.colorName)
            }

            R.drawable.ic_color_change6 -> {
                editor.putInt("theme", R.style.CustomActionBarTheme6)
                // From this case on the label is a literal, so changing colorName in the model
                // does not change what is stored for swatches 6 to 30.
                editor.putString(
                    "theme_name",
                    "Lite Blue"
                )
            }

            R.drawable.ic_color_change7 -> {
                editor.putInt("theme", R.style.CustomActionBarTheme7)
                editor.putString(
                    "theme_name",
                    "Green"
                )
            }

            R.drawable.ic_color_change8 -> {
                editor.putInt("theme", R.style.CustomActionBarTheme8)
                editor.putString(
                    "theme_name",
                    "Orange"
                )
            }

            R.drawable.ic_color_change9 -> {
                editor.putInt("theme", R.style.CustomActionBarTheme9)
                editor.putString(
                    "theme_name",
                    "Yellow"
                )
            }

            R.drawable.ic_color_change10 -> {
                editor.putInt("theme", R.style.CustomActionBarTheme10)
                editor.putString(
                    "theme_name",
                    "Purple"
                )
            }

            R.drawable.ic_color_change11 -> {
                editor.putInt("theme", R.style.CustomActionBarTheme11)
                editor.putString(
                    "theme_name",
                    "Brown"
                )
            }

            R.drawable.ic_color_change12 -> {
                editor.putInt("theme", R.style.CustomActionBarTheme12)
                editor.putString(
                    "theme_name",
                    "Red"
                )
            }

            R.drawable.ic_color_change13 -> {
                editor.putInt("theme", R.style.CustomActionBarTheme13)
                editor.putString(
                    "theme_name",
                    "Olive"
                )
            }

            R.drawable.ic_color_change14 -> {
                editor.putInt("theme", R.style.CustomActionBarTheme14)
                editor.putString(
                    "theme_name",
                    "Maroon"
                )
            }

            R.drawable.ic_color_change15 -> {
                editor.putInt("theme", R.style.CustomActionBarTheme15)
                editor.putString(
                    "theme_name",
                    "Charcoal"
                )
            }

            R.drawable.ic_color_change16 -> {
                editor.putInt("theme", R.style.CustomActionBarTheme16)
                editor.putString(
                    "theme_name",
                    "Bronze"
                )
            }

            R.drawable.ic_color_change17 -> {
                editor.putInt("theme", R.style.CustomActionBarTheme17)
                editor.putString(
                    "theme_name",
                    "Tan"
                )
            }

            R.drawable.ic_color_change18 -> {
                editor.putInt("theme", R.style.CustomActionBarTheme18)
                editor.putString(
                    "theme_name",
                    "Teal"
                )
            }

            R.drawable.ic_color_change19 -> {
                editor.putInt("theme", R.style.CustomActionBarTheme19)
                editor.putString(
                    "theme_name",
                    "Mustard"
                )
            }

            R.drawable.ic_color_change20 -> {
                editor.putInt("theme", R.style.CustomActionBarTheme20)
                // A stored label can contain a space, as here and in "Lite Blue".
                editor.putString(
                    "theme_name",
                    "Navy Blue"
                )
            }

            R.drawable.ic_color_change21 -> {
                editor.putInt("theme", R.style.CustomActionBarTheme21)
                editor.putString(
                    "theme_name",
                    "Coral"
                )
            }

            R.drawable.ic_color_change22 -> {
                editor.putInt("theme", R.style.CustomActionBarTheme22)
                editor.putString(
                    "theme_name",
                    "Burgundy"
                )
            }

            R.drawable.ic_color_change23 -> {
                editor.putInt("theme", R.style.CustomActionBarTheme23)
                editor.putString(
                    "theme_name",
                    "Lavender"
                )
            }

            R.drawable.ic_color_change24 -> {
                editor.putInt("theme", R.style.CustomActionBarTheme24)
                editor.putString(
                    "theme_name",
                    "Mauve"
                )
            }

            R.drawable.ic_color_change25 -> {
                editor.putInt("theme", R.style.CustomActionBarTheme25)
                editor.putString(
                    "theme_name",
                    "Rust"
                )
            }

            R.drawable.ic_color_change26 -> {
                editor.putInt("theme", R.style.CustomActionBarTheme26)
                editor.putString(
                    "theme_name",
                    "Gold"
                )
            }

            R.drawable.ic_color_change27 -> {
                editor.putInt("theme", R.style.CustomActionBarTheme27)
                editor.putString(
                    "theme_name",
                    "Pink"
                )
            }

            R.drawable.ic_color_change28 -> {
                editor.putInt("theme", R.style.CustomActionBarTheme28)
                // "OrangeRed" and "SeaGreen" are stored as single words, so any code that compares
                // stored labels must match this exact spelling.
                editor.putString(
                    "theme_name",
                    "OrangeRed"
                )
            }

            R.drawable.ic_color_change29 -> {
                editor.putInt("theme", R.style.CustomActionBarTheme29)
                editor.putString(
                    "theme_name",
                    "Diamond"
                )
            }

            R.drawable.ic_color_change30 -> {
                // CustomActionBarTheme30 is the highest style number mapped here.
                editor.putInt("theme", R.style.CustomActionBarTheme30)
                editor.putString(
                    "theme_name",
                    "SeaGreen"
                )
            }
        }

        // apply() writes asynchronously, so the finish below does not wait for the disk write.
        editor.apply()
        // The activity is finished before the toast, so the toast uses the finishing activity as
        // its context.
        activity.finish()

        // The activity still works as the toast's context after finish(), because finish only
        // schedules the close and the object stays valid in this call.
        Toast.makeText(activity, activity.getString(R.string.restart_app), Toast.LENGTH_SHORT).show()

        // Reads the name back from the preferences returned by Singleton. A null or blank name
        // skips the analytics event.
        val sp = Singleton.getSharedPreferences(activity)
        // apply() updates the in-memory copy at once, so a read from the same preferences sees the
        // new label before the disk write ends. For example, ic_color_change12 sends the event
        // with "Red".
        sp.getString("theme_name", "")?.takeIf { it.isNotBlank() }?.let { themeName ->
            NewUserEvent.trackEventForAll(activity, "Settings", "ThemeColor", themeName)
        }
    }
}
