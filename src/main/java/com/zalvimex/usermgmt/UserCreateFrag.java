/*
 * Shows a form for creating or editing a user, with username, initials and a password entered
 * twice, and a live label saying whether the two passwords match. When the app is online, radio
 * buttons let the username be either a plain name or an email address. Arguments carrying "uname"
 * and "initial" pre-fill the form and load the stored password through the host activity's
 * DataHelper, which turns creation into editing. The next menu action runs validateValues, which
 * checks the format rules first and then queries the database; on success the values are bundled
 * and UserPermissionsFrag replaces this fragment on the back stack. The host activity must be
 * UserManagementMain, because its dh field is cast and used here.
 */
package com.zalvimex.usermgmt;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zalvimex.DataHelper;
import com.zalvimex.R;
import com.zalvimex.Singleton;

public class UserCreateFrag extends Fragment {
    /**
     * These are assigned in onCreateView, and onOptionsItemSelected and validateValues read them,
     * so they are only usable once the view exists.
     */
    EditText etUsername, etInitials, etPasswd, etRepeatPasswd;
    RadioGroup radioGroup;
    RadioButton rbtnName, rbtnEmail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.user_create, null);

        // Without this call the fragment's menu callbacks are never invoked, so the next action
        // would not appear.
        setHasOptionsMenu(true);

        etUsername = v.findViewById(R.id.et_uname);
        etInitials = v.findViewById(R.id.et_initials);
        etPasswd = v.findViewById(R.id.et_password);
        etRepeatPasswd = v.findViewById(R.id.et_confirm_password);
        radioGroup = v.findViewById(R.id.radio_group);
        rbtnName = v.findViewById(R.id.rbtnName);
        rbtnEmail = v.findViewById(R.id.rbtnEmail);
        TextView tvUname = v.findViewById(R.id.tvUname);
        LinearLayout llInitialView = v.findViewById(R.id.llInitialView);
        TextView tvInitialNote = v.findViewById(R.id.tvInitialNote);
        TextView tvError = v.findViewById(R.id.tv_error);

        // The password field gets an identical watcher below, so the match label updates whichever
        // field is edited; the label is only informative, and validateValues compares the
        // passwords again.
        etRepeatPasswd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etPasswd.getText().toString().equals(etRepeatPasswd.getText().toString())) {
                    tvError.setText(getString(R.string.pass_match));
                } else {
                    tvError.setText(getString(R.string.pass_no_match));
                }
            }
        });
        etPasswd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etPasswd.getText().toString().equals(etRepeatPasswd.getText().toString())) {
                    tvError.setText(getString(R.string.pass_match));
                } else {
                    tvError.setText(getString(R.string.pass_no_match));
                }
            }
        });
        // Every username edit copies the whole username into initials and overwrites anything
        // typed there, so initials have to be adjusted after the username.
        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                etInitials.setText(s.toString());
            }
        });
        // Online, the initials row is hidden but still filled by the username watcher, so the
        // username must be at least three characters to pass the initials length check; for
        // example, "ab" gives initials "ab" and is rejected.
        if (Singleton.INSTANCE.isOnline(getActivity())) {
            llInitialView.setVisibility(View.GONE);
            tvInitialNote.setVisibility(View.GONE);

            v.findViewById(R.id.view_line).setVisibility(View.VISIBLE);
            radioGroup.setVisibility(View.VISIBLE);
            // The label and keyboard follow the checked button: rbtnName gives the username label
            // and plain text input, and rbtnEmail gives the email label and email-address input.
            radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                RadioButton checkedRadioButton = group.findViewById(checkedId);
                if (checkedRadioButton.getId() == R.id.rbtnName) {
                    if (checkedRadioButton.isChecked()) {
                        tvUname.setText(getString(R.string.username));
                        etUsername.setInputType(InputType.TYPE_CLASS_TEXT);
                    } else {
                        tvUname.setText(getString(R.string.email_id));
                        etUsername.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    }
                } else {
                    if (checkedRadioButton.isChecked()) {
                        tvUname.setText(getString(R.string.email_id));
                        etUsername.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    } else {
                        tvUname.setText(getString(R.string.username));
                        etUsername.setInputType(InputType.TYPE_CLASS_TEXT);
                    }
                }
            });
        }
        Bundle args = getArguments();
        if (args != null) {
            String uname = args.getString("uname");
            // This triggers the username watcher, which copies uname into initials, so the next
            // line has to run afterwards to restore the stored initials.
            etUsername.setText(uname);
            etInitials.setText(args.getString("initial"));
            // The stored password fills both fields, so an unchanged edit passes the match check.
            String password = ((UserManagementMain) getActivity()).dh.getPasswordGivenUName(uname);
            etPasswd.setText(password);
            etRepeatPasswd.setText(password);
            if (Singleton.INSTANCE.isOnline(getActivity())) {
                // The listener registered above is already in place, so checking the email button
                // here also switches the label and input type for an existing email username.
                if (Patterns.EMAIL_ADDRESS.matcher(uname).matches()) {
                    rbtnEmail.setChecked(true);
                }
            }
        }

        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft keyboard is forced open when the form appears and is hidden again before
        // leaving through either menu action.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.recon_menu_main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_next:
                // Navigation happens only after every validation passes; otherwise validateValues
                // has already shown a toast, and the item is still reported as handled.
                if (validateValues()) {
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(etUsername.getWindowToken(), 0);

                    UserPermissionsFrag upf = new UserPermissionsFrag();
                    Bundle args = new Bundle();
                    // The username and initials are trimmed the same way validation checked them,
                    // while the password is passed untrimmed; the initials travel under the key
                    // "remarks".
                    args.putString("uname", etUsername.getText().toString().trim());
                    args.putString("password", etPasswd.getText().toString());
                    args.putString("remarks", etInitials.getText().toString().trim());

                    if (Singleton.INSTANCE.isOnline(getActivity())) {
                        // Offline there are no radio buttons to consult, so the username is never
                        // flagged as an email.
                        args.putBoolean("isEmail", rbtnEmail.isChecked());
                    } else {
                        args.putBoolean("isEmail", false);
                    }

                    Bundle inComingBundle = getArguments();
                    if (inComingBundle != null) {
                        // This is present only when the form was opened with arguments (editing)
                        // and carries the username as it was before any change.
                        args.putString("old_uname", inComingBundle.getString("uname"));
                    }

                    upf.setArguments(args);

                    // Adding to the back stack lets back navigation return to this form.
                    getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null)
                            .replace(R.id.fragment_container, upf).commit();
                }
                return true;
            case android.R.id.home:
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(etUsername.getWindowToken(), 0);
                // Up navigation is handled like the back key, after the keyboard is dismissed.
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Checks run in a fixed order and the first failure shows its toast and returns false:
     * reserved name, forbidden characters, empty fields, email format, initials length, voucher
     * clash for new users, password match, then duplicate username and initials.
     */
    private boolean validateValues() {
        // The comparison is exact and case-sensitive after trimming, so "Admin" passes this check.
        if (etUsername.getText().toString().trim().equals("admin")) {
            Toast.makeText(getActivity(), getString(R.string.cant_create_admin_user), Toast.LENGTH_SHORT).show();
            return false;
        } else if (containSpecialCharacters(etUsername.getText().toString().trim())) {
            Toast.makeText(getActivity(), getString(R.string.uname_no_special_characters), Toast.LENGTH_SHORT).show();
            return false;
        } else if (etUsername.getText().toString().trim().length() == 0 ||
                etPasswd.getText().toString().length() == 0 ||
                etInitials.getText().toString().trim().length() == 0) {
            Toast.makeText(getActivity(), getString(R.string.mandatory_fields_missing), Toast.LENGTH_SHORT).show();
            return false;
        } else if (Singleton.INSTANCE.isOnline(getActivity()) &&
                (rbtnEmail.isChecked() &&
                        !Patterns.EMAIL_ADDRESS.matcher(etUsername.getText().toString().trim()).matches())) {
            Toast.makeText(getActivity(), getString(R.string.invalid_email_format), Toast.LENGTH_SHORT).show();
            return false;
        } else if (etInitials.getText().toString().trim().length() < 3) {
            Toast.makeText(getActivity(), getString(R.string.initials_min_3_char), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // Absent or empty original values mean a new user is being created; otherwise they
            // identify the user being edited.
            Bundle args = getArguments();
            String uname = null, initial = null;
            if (args != null) {
                uname = args.getString("uname");
                initial = args.getString("initial");
            }
            DataHelper dh = ((UserManagementMain) getActivity()).dh;
            // New users must not pick initials that already appear in voucher numbers
            if (uname == null || uname.equals("")) {
                // The trimmed initials are matched as a substring of any voucher number, so
                // initials "ABC" clash with a voucher numbered "XABC12".
                Cursor cursor = dh.executeQuery("SELECT * FROM vouchers WHERE vch_no LIKE ?",
                        new String[]{"%" + etInitials.getText().toString().trim() + "%"});

                // The cursor is closed on both branches before returning.
                if (cursor.getCount() > 0) {
                    cursor.close();
                    Toast.makeText(getActivity(), getString(R.string.initials_not_similar_to_voucher), Toast.LENGTH_SHORT)
                            .show();
                    return false;
                }
                cursor.close();
            }
            if (!etPasswd.getText().toString().equals(etRepeatPasswd.getText().toString())) {
                Toast.makeText(getActivity(), getString(R.string.pass_no_match), Toast.LENGTH_SHORT).show();
                return false;
            } else if ((uname != null && uname.equals(etUsername.getText().toString().trim())) ||
                    !dh.usernameAlreadyExists(etUsername.getText().toString().trim())) {
                // Initials follow the same rule, unchanged when editing or unused in the database,
                // and a clash reports the same username_exists message as a duplicate username.
                if ((initial != null && initial.equals(etInitials.getText().toString().trim())) ||
                        !dh.initialAlreadyExists(etInitials.getText().toString().trim())) {
                    return true;
                } else {
                    Toast.makeText(getActivity(), getString(R.string.username_exists), Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                Toast.makeText(getActivity(), getString(R.string.username_exists), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
    }

    public boolean containSpecialCharacters(String value) {
        // A single occurrence of any listed character anywhere in the value rejects it; "a/b"
        // returns true, while spaces and other punctuation are allowed.
        String[] invalidValues = {"\\", "/", ":", "*", "?", "\"", ">", "<", "|"};
        for (String str : invalidValues) {
            if (value.contains(str)) {
                return true;
            }
        }
        return false;
    }
}
