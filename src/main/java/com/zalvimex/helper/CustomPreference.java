/*
 * A preference that keeps its own title and summary strings and writes them into the custom
 * tv_title and tv_summary views when bound. Each setter calls notifyChanged so the row is bound
 * again with the new text.
 */
package com.zalvimex.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.zalvimex.R;

public class CustomPreference extends Preference {

    /**
     * These hide the base class's text; the overridden setters store them here instead of passing
     * them to the superclass.
     */
    private String summary;
    private String title;

    public CustomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPreference(Context context) {
        super(context);
    }

    public void setSummary(String text) {
        summary = text;
        notifyChanged();
    }

    public void setTitle(String text) {
        title = text;
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Each text that is set is written to its own view on every bind, so both are shown
        // when both are non-null. A view missing from the layout is skipped.
        if (summary != null) {
            TextView summaryView = (TextView) holder.findViewById(R.id.tv_summary);
            if (summaryView != null)
                summaryView.setText(summary);
        }
        if (title != null) {
            TextView categoryView = (TextView) holder.findViewById(R.id.tv_title);
            if (categoryView != null)
                categoryView.setText(title);
        }
    }
}
