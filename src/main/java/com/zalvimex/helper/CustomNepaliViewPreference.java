/*
 * Binds a settings row with a checkbox for the Nepali-date option and a button. The checkbox
 * starts from the flag passed to setNepaliDateStatus. Each toggle writes the new value to the
 * settings table, the online settings API and shared preferences, then calls updateDropBoxDb. The
 * button asks BKOnlineApi for Nepali data.
 */
package com.zalvimex.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.zalvimex.DataHelper;
import com.zalvimex.R;
import com.zalvimex.Singleton;
import com.zalvimex.retrofit.online.json.BKOnlineApi;

public class CustomNepaliViewPreference extends Preference {

    /**
     * Read only when the view is built, so calling setNepaliDateStatus after binding changes
     * nothing until the row is bound again.
     */
    private boolean checkNepali=false;
    /**
     * Stays null until provideDb is called; the checkbox listener uses it without a check, so
     * provideDb must come before the user can toggle.
     */
    private DataHelper db=null;

    public CustomNepaliViewPreference(Context context){
        super(context);
    }

    public CustomNepaliViewPreference(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public void setNepaliDateStatus(boolean checkNepali) {
        this.checkNepali=checkNepali;
    }

    public void provideDb(DataHelper dh){
        db=dh;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        View view = super.getView(convertView, parent);

        CheckBox checkBox = view.findViewById(R.id.checkNepali);
        Button findNepaliData = view.findViewById(R.id.btnReset);
        // Set with no listener attached, so on a fresh or reused row, restoring the saved
        // state does not trigger the writes below.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checkNepali);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            checkNepali=isChecked;
            db.insertOrUpdateRowsInSetting2Table(false, "trans_nepali_date","",isChecked ? 1:0,"",null);
            BKOnlineApi.Companion.updateSettings2Api(buttonView.getContext(),"trans_nepali_date","",isChecked ? 1:0, "");

            SharedPreferences sp = Singleton.INSTANCE.getSharedPreferences(buttonView.getContext());
            sp.edit().putBoolean("nepaliDatePref",isChecked).apply();
            db.updateDropBoxDb();
        });
        findNepaliData.setOnClickListener(arg0 -> BKOnlineApi.Companion.getNepaliData(arg0.getContext()));
        return view;
    }
}
