/*
 * Binds a settings row with a checkbox for party-wise rates and an info button. The checkbox
 * starts from the flag passed to setPartyWiseRateStatus, and each toggle saves the value locally,
 * online and in shared preferences before calling updateDropBoxDb. The info button shows a warning
 * dialog. It is visible only while the multi-currency setting is on and the account is on the
 * diamond plan.
 */
package com.zalvimex.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.zalvimex.BKConstants;
import com.zalvimex.DataHelper;
import com.zalvimex.R;
import com.zalvimex.Singleton;
import com.zalvimex.model.Settings2Model;
import com.zalvimex.retrofit.online.json.BKOnlineApi;

public class CustomPartWiseRateDiscPreference extends Preference {

    /**
     * Defaults to checked, so the row shows as on unless setPartyWiseRateStatus(false) is called
     * before binding.
     */
    private boolean checkPartWise = true;
    private DataHelper db=null;

    public CustomPartWiseRateDiscPreference(Context context){
        super(context);
    }

    public CustomPartWiseRateDiscPreference(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public void setPartyWiseRateStatus(boolean checkPartWise) {
        this.checkPartWise = checkPartWise;
    }

    public void provideDb(DataHelper dh){
        db = dh;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        View view = super.getView(convertView, parent);

        CheckBox checkBox = view.findViewById(R.id.checkPartWiseRate);
        ImageButton infoButton = view.findViewById(R.id.btnInfo);
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checkPartWise);

        // A missing row, a status other than 1, or any non-diamond plan all hide the button. For
        // example, status 1 on a lower plan gives GONE, which also frees the button's layout
        // space.
        Settings2Model model = db.getSettings2ByName("isMultiCurrencyEnabled");
        if(model!=null && model.getStatus()==1 && Singleton.INSTANCE.isDiamondPlan(view.getContext())){
            infoButton.setVisibility(View.VISIBLE);
        } else {
            infoButton.setVisibility(View.GONE);
        }

        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            checkPartWise = isChecked;
            // The flag is written as 1 or 0 under the same key sent to the API on the next line.
            // The shared-preference key mirrors it as a boolean.
            db.insertOrUpdateRowsInSetting2Table(false, "trans_party_wise_rate","",isChecked ? 1:0,"",null);
            BKOnlineApi.Companion.updateSettings2Api(buttonView.getContext(),"trans_party_wise_rate","",isChecked ? 1:0, "");

            SharedPreferences sp = Singleton.INSTANCE.getSharedPreferences(buttonView.getContext());
            sp.edit().putBoolean("partyWiseRatePref",isChecked).apply();
            db.updateDropBoxDb();
        });
        infoButton.setOnClickListener(arg0 -> BKConstants.openAlertDialog(arg0.getContext(),arg0.getContext().getString(R.string.rate_disc_warning_msg)));
        return view;
    }
}
