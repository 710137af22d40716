/*
 * Lets the user set the tax category, percentage and set-off (input credit) choice for one tax
 * account during CSV import, and reports each edit to the host activity. onAttach binds the host
 * as the taxInfoChange callback. onCreateView fills the controls from the "values" argument and
 * only then attaches listeners, so every later edit sends a cell in which just the changed setting
 * is non-null. The set-off question is shown only while the purchase category is selected.
 */
package com.draleto.bookkeeper.csvimport;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.draleto.bookkeeper.R;

//region Class Level Declaration
public class TaxAccountMappingFragment extends Fragment {
    RadioGroup setOffGroup;
    TextView setOffTv;

    // Container Activity must implement this interface to get tax details.
    taxInfoChange mCallback;
    // Container Activity must implement this interface.
    public interface taxInfoChange {
        void taxInfoChanged(TaxAccountMappingCell cell);
    }
    //endregion Class Level Declaration

    //region Listener
    RadioGroup.OnCheckedChangeListener radioGroupListener =new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // One listener serves both radio groups and tells them apart by the group's view id.
            // Each branch fills only the changed argument and leaves the others null, so the
            // receiver knows which setting changed. mCallback comes from onAttach and is used
            // without a null check, so the fragment must be attached first.
            int groupId =  group.getId();
            if (groupId == R.id.tax_category_group){
                // For example, choosing purchase sends the category "purchase" and shows the
                // set-off question, while sale or tds hide it again.
                if(checkedId== R.id.sale_radio){
                    mCallback.taxInfoChanged(new TaxAccountMappingCell(null,null,"sale",null));
                    setOffGroup.setVisibility(View.GONE);
                    setOffTv.setVisibility(View.GONE);
                }
                else if(checkedId== R.id.purchase_radio){
                    mCallback.taxInfoChanged(new TaxAccountMappingCell(null,null,"purchase",null));
                    setOffGroup.setVisibility(View.VISIBLE);
                    setOffTv.setVisibility(View.VISIBLE);
                }
                else if(checkedId== R.id.tds_radio){
                    mCallback.taxInfoChanged(new TaxAccountMappingCell(null,null,"tds",null));
                    setOffGroup.setVisibility(View.GONE);
                    setOffTv.setVisibility(View.GONE);
                }
            }
            else if(groupId == R.id.set_off_group){
                // Set-off answers are sent as the strings "yes" and "no".
                if(checkedId == R.id.yes_set_off){
                    mCallback.taxInfoChanged(new TaxAccountMappingCell(null,null,null,"yes"));
                }
                else if(checkedId== R.id.no_set_off){
                    mCallback.taxInfoChanged(new TaxAccountMappingCell(null,null,null,"no"));
                }
            }
        }
    };
    //endregion Listener

    //region Overridden Methods
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(getString(R.string.tax_mapping));
        View v =  inflater.inflate(R.layout.tax_account_details_mapping,null);
        final EditText percentEt = (EditText) v.findViewById(R.id.percent_et);
        setOffGroup = (RadioGroup) v.findViewById(R.id.set_off_group);
        setOffTv = (TextView) v.findViewById(R.id.set_off_tv);
        RadioGroup taxCateGroup = (RadioGroup) v.findViewById(R.id.tax_category_group);
        // Arguments are absent when the fragment is created before an account is chosen, and then
        // the controls keep their layout defaults.
        Bundle bundle = getArguments();
        if(bundle!=null){
            TaxAccountMappingCell cell = (TaxAccountMappingCell) bundle.getSerializable("values");
            // Values are restored only when all three are present. Any inputCredit other than
            // "yes" selects no, and any category other than sale or purchase selects tds.
            if(cell.percent!=null && cell.taxOn!=null && cell.inputCredit!=null){
                percentEt.setText(cell.percent);
                if(cell.inputCredit.equals("yes")){
                    setOffGroup.check(R.id.yes_set_off);
                }else{
                    setOffGroup.check(R.id.no_set_off);
                }
                if(cell.taxOn.equals("sale")){
                    taxCateGroup.check(R.id.sale_radio);
                }else if(cell.taxOn.equals("purchase")){
                    taxCateGroup.check(R.id.purchase_radio);
                }else {
                    taxCateGroup.check(R.id.tds_radio);
                }
            }
        }

        // This watcher is added after setText, so restoring the stored percentage does not echo it
        // back. Each keystroke then sends the whole trimmed text; for example, " 18 " is sent as
        // "18".
        percentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mCallback.taxInfoChanged(new TaxAccountMappingCell(null, percentEt.getText().toString().trim(),
                        null, null));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Listeners are attached after the restoring check() calls, so restoring a saved cell
        // fires no callback and does not change set-off visibility.
        setOffGroup.setOnCheckedChangeListener(radioGroupListener);
        taxCateGroup.setOnCheckedChangeListener(radioGroupListener);

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Throws, naming the activity in the message, if the host does not implement
            // taxInfoChange.
            mCallback = (taxInfoChange) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement taxInfoChange");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
        // The item comes from the host activity's menu; here it is relabelled as the start-import
        // action and made visible.
        MenuItem item =  menu.findItem(R.id.menu_item);
        item.setTitle(getString(R.string.start_import));
        item.setVisible(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is never invoked.
        setHasOptionsMenu(true);
    }
    //endregion Overridden Methods

}
