/*
 * Builds the first page of the company-details screen: company name, business-type spinner, the
 * accounting/inventory radio pair and the online-company checkbox. With no arguments the page
 * serves company creation; with arguments it is prefilled for editing, hides the online option and
 * shows a five-page business-card pager. Each card page reads its data as JSON from the host
 * activity, which must be CompanyDetailsNew because every access casts to it. The pager is rebuilt
 * whenever the host's updateCard emits true, since the adapter reports every page as changed.
 * Small helpers convert and build year-month-day date strings.
 */
package com.zalvimex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalvimex.card.CardActivity;
import com.zalvimex.helper.DialogUtils;
import com.zalvimex.simpleinvoiceview.ViewUtilsKt;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields; all view state lives in the inflated layout and the host activity.
 */
public class CompanyDetailsFrag1 extends Fragment {

    /**
     * Whether getArguments() returns a bundle decides the mode: null means creating a company,
     * non-null means editing one and drives the prefill branch further down.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle params = getArguments();

        // Set the view from fragment
        final View root = inflater.inflate(R.layout.company_details_frag1, container, false);
        BKConstants.findViews(getActivity(), root);

        TextView desc = root.findViewById(R.id.tv_maintain_desc);

        RadioButton accInv = root.findViewById(R.id.check_acc_inv);
        ImageView info_icon = root.findViewById(R.id.infoIcon);

        Spinner spinner = root.findViewById(R.id.spinnerBusinessType);

        // Only the collapsed spinner view has its left padding zeroed, because getDropDownView is
        // not overridden and dropdown rows keep their padding. The same adapter is used later by
        // getPosition to map a saved business type back to an index.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.select_industry)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                view.setPadding(0, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
                return view;
            }
        };

        spinner.setAdapter(adapter);

        // Tapping the info icon only shows an explanatory dialog and changes no state.
        info_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.Companion.showDialog(getActivity(), getString(R.string.bk_web), getString(R.string.message_bkweb));
            }
        });

        // In the accounting app the radio choice also tells the host to show or hide inventory
        // features; in every other case it only swaps the description text.
        accInv.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (Singleton.INSTANCE.isAccountingApplication(getActivity())) {
                    ((CompanyDetailsNew) getActivity()).hideShowFeature(isChecked);
                    if (isChecked == true) {
                        desc.setText(getString(R.string.acc_with_inv_desc));
                    } else {
                        desc.setText(getString(R.string.acc_only_desc));
                    }
                } else {
                    if (isChecked == true) {
                        desc.setText(getString(R.string.acc_with_inv_desc));
                    } else {
                        desc.setText(getString(R.string.acc_only_desc));
                    }
                }

            }
        });

        ((CompanyDetailsNew) getActivity()).hideShowFeature(Singleton.INSTANCE.isAccountingApplication(getActivity()));

        // Both branches give the inventory description at start-up; the edit branch below may
        // replace it with the accounting-only text.
        if (!Singleton.INSTANCE.isAccountingApplication(getActivity())) {
            desc.setText(getString(R.string.acc_with_inv_desc));
        } else {
            desc.setText(getString(R.string.acc_with_inv_desc));
        }


        CardView bkWebLayout = root.findViewById(R.id.llBKWebEnable);
        final CheckBox bkWebCheckBox = root.findViewById(R.id.cbCreateCompanyOnline);

        // The preference defaults to true, so the online-company card shows unless the key was
        // stored as false.
        boolean isEnabledBKWeb = Singleton.INSTANCE.getSharedPreferences(this.getActivity()).getBoolean("display_company_local_dropbox", true);
        if (isEnabledBKWeb) {
            // When a local company cannot be created, the checkbox starts checked, so the company
            // is created online.
            boolean bkWeb = BKConstants.canCreateLocalCompany(getActivity());
            bkWebCheckBox.setChecked(!bkWeb);
            bkWebLayout.setVisibility(View.VISIBLE);
        } else {
            // With the card hidden the box is still checked, so a hidden option counts as online.
            bkWebCheckBox.setChecked(true);
            bkWebLayout.setVisibility(View.GONE);
        }


        // Edit mode: fill the fields from the arguments and turn off the online option.
        if (params != null) {
            // Hide bkweb option always in update case
            EditText c_name = root.findViewById(R.id.c_name);
            c_name.setText(params.getString("c_name"));
            // Bundle.getBoolean gives false for a missing key, so arguments without acc_inv select
            // accounting only.
            if (params.getBoolean("acc_inv") == true) {
                accInv.setChecked(true);
                RadioButton accOnly = root.findViewById(R.id.check_acc_only);
                accOnly.setChecked(false);
                desc.setText(getString(R.string.acc_with_inv_desc));
            } else {
                accInv.setChecked(false);
                RadioButton accOnly = root.findViewById(R.id.check_acc_only);
                accOnly.setChecked(true);
                desc.setText(getString(R.string.acc_only_desc));
            }
            // The online option is hidden and unchecked in edit mode whatever the preference above
            // gave.
            bkWebLayout.setVisibility(View.GONE);
            bkWebCheckBox.setChecked(false);

            // The business-card preview is set up only in edit mode; in create mode card_layout
            // keeps its visibility from the layout file.
            setUpViewPager(root);

            // The stored text must match an entry of R.array.select_industry exactly for
            // getPosition to find its index.
            String item = params.getString("business_type");
            if (!item.isEmpty()) {
                int itemPosition = adapter.getPosition(item);
                spinner.setSelection(itemPosition);
            }
        }

        // The listener is attached only in create mode and only after every setChecked call above,
        // so those initial changes do not fire it.
        if (params == null) {
            bkWebCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    // The admin-device view belongs to the activity layout, not this root, so it
                    // is looked up through getActivity(); it is hidden while online creation is
                    // checked.
                    getActivity().findViewById(R.id.check_this_is_Admin_Device).setVisibility(View.GONE);
                } else
                    getActivity().findViewById(R.id.check_this_is_Admin_Device).setVisibility(View.VISIBLE);
            });

        }
        return root;
    }

    /**
     * Expects "year-month-day" with numeric parts, as written by returnDate; a part that is not a
     * number makes Integer.valueOf throw, and fewer than three parts makes the array access throw.
     */
    public String dateSqliteToNormal(String date) {

        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        // The output pattern comes from the user's dateFormatPref and falls back to "dd-MM-yyyy".
        String format = mSharedPreferences.getString("dateFormatPref", "dd-MM-yyyy");
        String[] divide = date.split("-");
        int month = Integer.valueOf(divide[1]);
        int year = Integer.valueOf(divide[0]);
        int day = Integer.valueOf(divide[2]);

        // GregorianCalendar months are zero-based, hence month - 1.
        String toReturn = DateFormat.format(format,
                new GregorianCalendar(year, month - 1, day)).toString();

        return toReturn;

    }

    /**
     * Zero-pads month and day to two digits when dividing by 10 gives 0, that is for values 0 to
     * 9. For example, month 7 and day 12 give "07" and "12", joined with the year as year-07-12.
     * The year is appended as given, without padding.
     */
    public String returnDate(int year, int month, int day) {

        StringBuilder monthString = new StringBuilder();
        StringBuilder dayString = new StringBuilder();
        int monthParcel, monthZero;

        monthParcel = month / 10;
        monthZero = 0;

        if (monthParcel == monthZero) {
            monthString.append("0").append(month);
        } else {
            monthString.append(month);
        }

        int dayParcel, dayZero;
        dayParcel = day / 10;
        dayZero = 0;

        if (dayParcel == dayZero) {
            dayString.append("0").append(day);
        } else {
            dayString.append(day);
        }

        String newDate = year + "-" + monthString + "-" + dayString;
        return newDate;
    }

    public String current_date() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to give the 1 to 12 range that returnDate
        // pads.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        return returnDate(year, month, day);
    }

    /**
     * Only logs; no views or listeners are released here.
     */
    public void onDestroyView() {
        super.onDestroyView();
        Log.i("Text", "Destroyed Fragment Tab1");
    }

    /**
     * The adapter uses this fragment's child FragmentManager, so the card pages are managed by
     * this fragment.
     */
    public void setUpViewPager(View parentViewByPager) {
        parentViewByPager.findViewById(R.id.card_layout).setVisibility(View.VISIBLE);
        ViewPager viewPager = parentViewByPager.findViewById(R.id.view_pager);
        CircleIndicator indicator = parentViewByPager.findViewById(R.id.indicator);
        FloatingActionButton share = parentViewByPager.findViewById(R.id.share_button);
        ScreenSlidePagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The indicator is bound after the adapter is set, so it can draw one dot per page.
        indicator.setViewPager(viewPager);

        // Share sends the card data as a JSON string plus the page index now on screen, so
        // CardActivity can show the same card design.
        share.setOnClickListener(v -> {
            int index = viewPager.getCurrentItem();
            JSONObject object = ((CompanyDetailsNew) getActivity()).getDetailsForBusinessCard();
            // go to preview
            Intent mIntent = new Intent(getActivity(), CardActivity.class);
            mIntent.putExtra("param_json", object.toString());
            mIntent.putExtra("param_view_position", index);
            startActivity(mIntent);
        });

        // Listen for data changes
        ((CompanyDetailsNew) getActivity()).updateCard.observe(getViewLifecycleOwner(), aBoolean -> {
            // The observer is tied to this fragment's view lifecycle. A true value calls
            // notifyDataSetChanged, and because getItemPosition returns POSITION_NONE every page
            // is recreated and reads the latest JSON.
            if (aBoolean) {
                pagerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Renders one business-card design; each page inflates the full layout and makes only the card
     * matching its index visible.
     */
    public static class SliderFragment extends Fragment {
        public static final String PARAM_NUMBER = "Number";

        /**
         * Takes a 1-based index, as the pager adapter passes position + 1.
         */
        public static SliderFragment newInstance(int index) {
            SliderFragment pageFragment = new SliderFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(PARAM_NUMBER, index);
            pageFragment.setArguments(bundle);
            return pageFragment;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View cardLayout = inflater.inflate(R.layout.business_card_layout, container, false);
            // Converts back to 0-based. A missing argument gives -1, which matches no branch, so
            // the page stays an empty layout.
            int pos = getArguments().getInt(PARAM_NUMBER, 0) - 1;
            //get params
            JSONObject mObject = ((CompanyDetailsNew) getActivity()).getDetailsForBusinessCard();
            // Each getString throws JSONException when its key is missing. Reads happen before any
            // card is made visible, so a missing field leaves the page blank, and the exception is
            // only printed.
            try {
                String companyName = mObject.getString("param_comp_name");
                String phone = mObject.getString("param_phone");
                String email = mObject.getString("param_email");
                String street = mObject.getString("param_address");
                String dbName = mObject.getString("param_dbname");

                // logo from the company folder, else from param_logo_path if it is set
                Bitmap logoPreview;
                // isNull is true both for a missing key and for a JSON null, so imagePath stays
                // null in either case.
                String imagePath = null;
                if (!mObject.isNull("param_logo_path")) {
                    imagePath = mObject.getString("param_logo_path");
                }
                // A file named "logo" in the company's folder takes precedence over
                // param_logo_path; with neither present, logoPreview is null and the layout's own
                // image stays.
                File logo = new File(BKConstants.getBKDirectoryPath(BKConstants.getCmpFolderName(dbName)), "logo");
                if (logo.exists()) {
                    logoPreview = BKConstants.decodeFile(logo);
                } else if (imagePath != null && new File(imagePath).exists()) {
                    logoPreview = BKConstants.decodeFile(new File(imagePath));
                } else {
                    logoPreview = null;
                }

                // pos 0 to 4 selects card_layout1 to card_layout5; the adapter's count of 5 keeps
                // pos in this range.
                if (pos == 0) {
                    CardView cardLayout1 = cardLayout.findViewById(R.id.card_layout1);
                    cardLayout1.setVisibility(View.VISIBLE);
                    AppCompatTextView compNamePos0 = cardLayout.findViewById(R.id.compNamePos0);
                    AppCompatTextView phonePos0 = cardLayout.findViewById(R.id.phonePos0);
                    AppCompatTextView emailPos0 = cardLayout.findViewById(R.id.emailPos0);
                    AppCompatTextView addressPos0 = cardLayout.findViewById(R.id.addressPos0);
                    AppCompatImageView logoPos0 = cardLayout.findViewById(R.id.logoPos0);

                    compNamePos0.setText(companyName);
                    phonePos0.setText(phone);
                    emailPos0.setText(email);
                    addressPos0.setText(street);

                    // set for long text to next line
                    compNamePos0.post(() -> {
                        // Posting defers the check until the text has been laid out, because
                        // getLineCount is not valid before layout. The top margin shrinks as the
                        // name wraps onto more lines. With a density of 2.0, px is 2, so two lines
                        // give margins of 50 and 94. The density is kept as a float, so 1.5 gives
                        // margins of 37 and 70.
                        int count = compNamePos0.getLineCount();

                        if (count != 1) {
                            RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) compNamePos0.getLayoutParams());
                            float px = getResources().getDisplayMetrics().density;

                            if (count == 2) {
                                layoutParams.setMargins((int) (25 * px), (int) (47 * px), 0, 0);
                            } else if (count == 3) {
                                layoutParams.setMargins((int) (25 * px), (int) (35 * px), 0, 0);
                            } else {
                                layoutParams.setMargins((int) (25 * px), (int) (25 * px), 0, 0);
                            }
                            compNamePos0.setLayoutParams(layoutParams);
                        }
                    });

                    if (logoPreview != null) {
                        logoPos0.setImageBitmap(logoPreview);
                    }

                    // Tapping the logo asks the host to switch to its logo tab, where the logo can
                    // be changed.
                    logoPos0.setOnClickListener(v -> ((CompanyDetailsNew) getActivity()).switchToLogoTab());
                } else if (pos == 1) {
                    // This design has no logo view, so neither the bitmap nor a click listener is
                    // set.
                    CardView cardLayout2 = cardLayout.findViewById(R.id.card_layout2);
                    cardLayout2.setVisibility(View.VISIBLE);

                    AppCompatTextView compNamePos1 = cardLayout.findViewById(R.id.compNamePos1);
                    AppCompatTextView phonePos1 = cardLayout.findViewById(R.id.phonePos1);
                    AppCompatTextView emailPos1 = cardLayout.findViewById(R.id.emailPos1);
                    AppCompatTextView addressPos1 = cardLayout.findViewById(R.id.addressPos1);

                    compNamePos1.setText(companyName);
                    phonePos1.setText(phone);
                    emailPos1.setText(email);
                    addressPos1.setText(street);

                } else if (pos == 2) {
                    // Same fields as the first design but without line-count adjustment of the
                    // name.
                    CardView cardLayout3 = cardLayout.findViewById(R.id.card_layout3);
                    cardLayout3.setVisibility(View.VISIBLE);


                    AppCompatTextView compNamePos2 = cardLayout.findViewById(R.id.compNamePos2);
                    AppCompatTextView phonePos2 = cardLayout.findViewById(R.id.phonePos2);
                    AppCompatTextView emailPos2 = cardLayout.findViewById(R.id.emailPos2);
                    AppCompatTextView addressPos2 = cardLayout.findViewById(R.id.addressPos2);
                    AppCompatImageView logoPos2 = cardLayout.findViewById(R.id.logoPos2);

                    compNamePos2.setText(companyName);
                    phonePos2.setText(phone);
                    emailPos2.setText(email);
                    addressPos2.setText(street);

                    if (logoPreview != null) {
                        logoPos2.setImageBitmap(logoPreview);
                    }

                    logoPos2.setOnClickListener(v -> ((CompanyDetailsNew) getActivity()).switchToLogoTab());

                } else if (pos == 3) {
                    CardView cardLayout4 = cardLayout.findViewById(R.id.card_layout4);
                    cardLayout4.setVisibility(View.VISIBLE);

                    AppCompatTextView compNamePos3 = cardLayout.findViewById(R.id.compNamePos3);
                    AppCompatTextView phonePos3 = cardLayout.findViewById(R.id.phonePos3);
                    AppCompatTextView emailPos3 = cardLayout.findViewById(R.id.emailPos3);
                    AppCompatTextView addressPos3 = cardLayout.findViewById(R.id.addressPos3);
                    AppCompatImageView logoPos3 = cardLayout.findViewById(R.id.logoPos3);

                    compNamePos3.setText(companyName);
                    phonePos3.setText(phone);
                    emailPos3.setText(email);
                    addressPos3.setText(street);

                    // set for long text to next line
                    compNamePos3.post(() -> {
                        // Same margin scheme as the first design with smaller offsets; with px 2
                        // and three lines, the margins become 50 and 56.
                        int count = compNamePos3.getLineCount();
                        ViewUtilsKt.printLn("Line Count :" + count);
                        if (count != 1) {
                            RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) compNamePos3.getLayoutParams());
                            float px = getResources().getDisplayMetrics().density;

                            if (count == 2) {
                                layoutParams.setMargins((int) (25 * px), (int) (40 * px), 0, 0);
                            } else if (count == 3) {
                                layoutParams.setMargins((int) (25 * px), (int) (28 * px), 0, 0);
                            } else {
                                layoutParams.setMargins((int) (25 * px), (int) (17 * px), 0, 0);
                            }
                            compNamePos3.setLayoutParams(layoutParams);
                        }
                    });


                    if (logoPreview != null) {
                        logoPos3.setImageBitmap(logoPreview);
                    }

                    logoPos3.setOnClickListener(v -> ((CompanyDetailsNew) getActivity()).switchToLogoTab());

                } else if (pos == 4) {
                    // Fifth design: text fields plus the optional logo, with no margin adjustment.
                    CardView cardLayout5 = cardLayout.findViewById(R.id.card_layout5);
                    cardLayout5.setVisibility(View.VISIBLE);

                    AppCompatTextView compNamePos4 = cardLayout.findViewById(R.id.compNamePos4);
                    AppCompatTextView phonePos4 = cardLayout.findViewById(R.id.phonePos4);
                    AppCompatTextView emailPos4 = cardLayout.findViewById(R.id.emailPos4);
                    AppCompatTextView addressPos4 = cardLayout.findViewById(R.id.addressPos4);
                    AppCompatImageView logoPos4 = cardLayout.findViewById(R.id.logoPos4);

                    compNamePos4.setText(companyName);
                    phonePos4.setText(phone);
                    emailPos4.setText(email);
                    addressPos4.setText(street);

                    if (logoPreview != null) {
                        logoPos4.setImageBitmap(logoPreview);
                    }

                    logoPos4.setOnClickListener(v -> ((CompanyDetailsNew) getActivity()).switchToLogoTab());

                }

            } catch (JSONException e) {
                // On a JSON error the inflated layout is still returned, so the pager always
                // receives a view.
                e.printStackTrace();
            }
            return cardLayout;
        }
    }

    /**
     * Supplies the five card pages; nested and static, so it holds no reference to the outer
     * fragment.
     */
    private static class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Shifts to the 1-based index that newInstance expects.
            return SliderFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // Fixed at five to match the five card designs handled in SliderFragment.
            return 5;
        }

        /**
         * Returning POSITION_NONE for every object makes notifyDataSetChanged destroy and rebuild
         * all pages instead of keeping stale cards.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {

            // POSITION_NONE makes it possible to reload the PagerAdapter
            return POSITION_NONE;
        }
    }
}
