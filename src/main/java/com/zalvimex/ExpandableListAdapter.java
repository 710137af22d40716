/*
 * Backs an expandable list whose groups are the header strings in _listDataHeader and whose
 * children are looked up in _listDataChild by that same header text. Group rows get an icon, a
 * colour scheme and optional extras (a dot badge or a wallet balance), chosen by matching the
 * header against localized string resources. Both row types reuse the convertView the list passes
 * back, so every bind must set each property it relies on. The adapter keeps the list and map it
 * was given, so they must stay consistent with each other for as long as it is attached.
 */
package com.zalvimex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Used to inflate rows, read colours and strings, and reach the preference helpers.
     */
    private Context _context;
    /**
     * Index is the group position; each title is also the key into _listDataChild.
     */
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;

    /**
     * References are stored as passed, not copied, so the caller's list and map are the data the
     * adapter reads on every call.
     */
    public ExpandableListAdapter(Context context, List<String> listDataHeader,
                                 HashMap<String, List<String>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Two-step lookup: the group position gives the header title, and the title gives the
        // child list. Every header must be a key in the map, or the map lookup returns null and
        // the second get fails.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // IDs are plain positions, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // The cast holds because the map only holds String lists.
        final String childText = (String) getChild(groupPosition, childPosition);

        // A recycled row already has the child layout, so inflation only happens for new rows.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item_drawer, null);
        }

        TextView txtListChild = convertView.findViewById(R.id.lblListItem);

        txtListChild.setText(childText);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A header mapped to an empty list gives 0, which getGroupView uses to hide the expand
        // indicator.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Position-based like getChildId.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);

        // Recycled group rows keep the styling of whatever header they showed last, so the steps
        // below reset and re-apply it.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }

        TextView lblListHeader = convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setText(headerTitle);
        ImageView navIcon = (ImageView) convertView.findViewById(R.id.img_nav_item);
        ImageView imgIndicator = convertView.findViewById(R.id.img_nav_indicator);
        View view = convertView.findViewById(R.id.view_seperator);
        AppCompatImageView imgDot = convertView.findViewById(R.id.img_nav_dot);
        AppCompatTextView tvWalletAmt = convertView.findViewById(R.id.tv_wallet_amt);
        RelativeLayout relativeLayout = convertView.findViewById(R.id.relative_main);

        // Gold and diamond rows change the background and text colour, so every bind first
        // restores the default white background before the title is matched.
        relativeLayout.setBackgroundColor(ContextCompat.getColor(_context, R.color.white_color));
        lblListHeader.setTextColor(ContextCompat.getColor(_context, R.color.tab_tint_black));
        // The separator depends only on the row's position, not its title: only the group at index
        // 6 shows it.
        if (groupPosition == 6) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps the indicator's space, so the row layout does not shift
        // between rows with and without children.
        if (getChildrenCount(groupPosition) == 0) {
            imgIndicator.setVisibility(View.INVISIBLE);
        } else {
            imgIndicator.setVisibility(View.VISIBLE);
            // For example, an expanded group with 3 children shows ic_fa_sort_up, and the same
            // group collapsed shows ic_fa_sort_down.
            int imgRes = (isExpanded) ? R.drawable.ic_fa_sort_up : R.drawable.ic_fa_sort_down;
            imgIndicator.setImageResource(imgRes);
        }

        // This replaces the colour set at the top of the method. Grey is the final text colour for
        // every row except the gold and diamond plan rows, which set their own below.
        lblListHeader.setTextColor(_context.getResources().getColor(R.color.grey_color));
        imgDot.setVisibility(View.GONE);
        tvWalletAmt.setVisibility(View.GONE);
        // Titles are compared with getString results, so matching follows the current locale's
        // strings. The chain stops at the first title that matches.
        if (headerTitle.equals(_context.getString(R.string.taxes))) {
            navIcon.setImageResource(R.drawable.ic_fa_tax);
            navIcon.setColorFilter(_context.getResources().getColor(R.color.tint_color));
        } else if (headerTitle.equals(_context.getString(R.string.settings))) {
            navIcon.setImageResource(R.drawable.ic_fa_gear);
            navIcon.setColorFilter(_context.getResources().getColor(R.color.tab_tint_black));
        } else if (headerTitle.equals(_context.getString(R.string.tools))) {
            navIcon.setImageResource(R.drawable.ic_fa_wrench);
            navIcon.setColorFilter(_context.getResources().getColor(R.color.tab_tint_black));
        } else if (headerTitle.equals(_context.getString(R.string.our_other_apps))) {
            navIcon.setImageResource(R.drawable.ic_action_vas);
            // The dot appears while lead_manager_pref is true, and that is also the value when the
            // preference was never written.
            if (Singleton.INSTANCE.getSharedPreferences(_context).getBoolean("lead_manager_pref", true)) {
                imgDot.setVisibility(View.VISIBLE);
            }
            tvWalletAmt.setVisibility(View.GONE);
            navIcon.setColorFilter(_context.getResources().getColor(R.color.tab_tint_black));
        } else if (headerTitle.equals(_context.getString(R.string.bk_cash))) {
            tvWalletAmt.setVisibility(View.VISIBLE);
            imgDot.setVisibility(View.GONE);
            navIcon.setImageResource(R.drawable.ic_action_wallet);
            // The label is a currency sign, a space and the balance read from the wallet
            // preferences at bind time, so it reflects the stored value whenever the list redraws.
            String wallerBalance = "\u20B9 " + Singleton.INSTANCE.getWalletPreferences(_context).getWalletBalance();
            tvWalletAmt.setText(wallerBalance);
            navIcon.setColorFilter(_context.getResources().getColor(R.color.tab_tint_black));
        } else if (headerTitle.equals(_context.getString(R.string.online_inv_pay))) {
            imgDot.setVisibility(View.GONE);
            tvWalletAmt.setVisibility(View.GONE);
            navIcon.setImageResource(R.drawable.ic_action_wallet);
            navIcon.setColorFilter(_context.getResources().getColor(R.color.tab_tint_black));
        } else if (headerTitle.equals(_context.getString(R.string.about_bk))) {
            imgDot.setVisibility(View.GONE);
            tvWalletAmt.setVisibility(View.GONE);
            navIcon.setImageResource(R.drawable.ic_action_about);
            navIcon.setColorFilter(_context.getResources().getColor(R.color.tab_tint_black));
        } else if (headerTitle.equals(_context.getString(R.string.business_summary))) {
            imgDot.setVisibility(View.GONE);
            tvWalletAmt.setVisibility(View.GONE);
            navIcon.setImageResource(R.drawable.ic_bar_chart);
            navIcon.setColorFilter(_context.getResources().getColor(R.color.tab_tint_black));
        } else if (headerTitle.equals(_context.getString(R.string.tab_transactions))) {
            imgDot.setVisibility(View.GONE);
            tvWalletAmt.setVisibility(View.GONE);
            navIcon.setImageResource(R.drawable.ic_fa_edit2);
            navIcon.setColorFilter(_context.getResources().getColor(R.color.tab_tint_black));
        } else if (headerTitle.equals(_context.getString(R.string.loan_Account))) {
            imgDot.setVisibility(View.GONE);
            tvWalletAmt.setVisibility(View.GONE);
            navIcon.setImageResource(R.drawable.loan_account);
            navIcon.setColorFilter(_context.getResources().getColor(R.color.tab_tint_black));
        } else if (headerTitle.equals(_context.getString(R.string.share_bank_account))) {
            imgDot.setVisibility(View.GONE);
            tvWalletAmt.setVisibility(View.GONE);
            navIcon.setImageResource(R.drawable.ic_fa_bank2);
            navIcon.setColorFilter(_context.getResources().getColor(R.color.tab_tint_black));
        } else if (headerTitle.equals(_context.getString(R.string.cheque_manager))) {
            imgDot.setVisibility(View.GONE);
            tvWalletAmt.setVisibility(View.GONE);
            navIcon.setImageResource(R.drawable.ic_cheque);
            navIcon.setColorFilter(_context.getResources().getColor(R.color.tab_tint_black));
        } else if (headerTitle.equals(_context.getString(R.string.gold_plan))) {
            imgDot.setVisibility(View.GONE);
            tvWalletAmt.setVisibility(View.GONE);
            navIcon.setImageResource(R.drawable.gold_crown);
            // The gold plan row inverts the scheme to a black background with golden text and
            // icon. This is why the default colours are restored at the start of every bind.
            relativeLayout.setBackgroundColor(ContextCompat.getColor(_context, R.color.black));
            lblListHeader.setTextColor(ContextCompat.getColor(_context, R.color.golden1));
            navIcon.setColorFilter(_context.getResources().getColor(R.color.golden1));
        } else if (headerTitle.equals(_context.getString(R.string.diamond_plan))) {
            imgDot.setVisibility(View.GONE);
            tvWalletAmt.setVisibility(View.GONE);
            navIcon.setImageResource(R.drawable.ic_diamond);
            // The diamond plan row gets its own background with white text and icon.
            relativeLayout.setBackgroundColor(ContextCompat.getColor(_context, R.color.diamond_color));
            lblListHeader.setTextColor(ContextCompat.getColor(_context, R.color.white_color));
            navIcon.setColorFilter(_context.getResources().getColor(R.color.white));
        } else if (headerTitle.equals(_context.getString(R.string.loyality_point))) {
            imgDot.setVisibility(View.GONE);
            tvWalletAmt.setVisibility(View.GONE);
            // Picks the loyalty icon variant from BKConstants.isIndia.
            if (BKConstants.isIndia(_context)) {
                navIcon.setImageResource(R.drawable.ic_loyalty_point);
            } else {
                navIcon.setImageResource(R.drawable.ic_loyalty_point_dollar);
            }
            navIcon.setColorFilter(_context.getResources().getColor(R.color.tab_tint_black));
        } else if (headerTitle.equals(_context.getString(R.string.zra_einvoice_settings))) {
            imgDot.setVisibility(View.GONE);
            tvWalletAmt.setVisibility(View.GONE);
            navIcon.setImageResource(R.drawable.zra_logo);
            // A transparent tint leaves the artwork in its own colours instead of the flat tint
            // the other rows use. The same applies to the two e-invoice rows below.
            navIcon.setColorFilter(_context.getResources().getColor(R.color.transparent));
        } else if (headerTitle.equals(_context.getString(R.string.srilank_einvoice))) {
            imgDot.setVisibility(View.GONE);
            tvWalletAmt.setVisibility(View.GONE);
            navIcon.setImageResource(R.drawable.ic_bill_invoice);
            navIcon.setColorFilter(_context.getResources().getColor(R.color.transparent));
        } else if (headerTitle.equals(_context.getString(R.string.saudi_einvoice_settings))) {
            imgDot.setVisibility(View.GONE);
            tvWalletAmt.setVisibility(View.GONE);
            navIcon.setImageResource(R.drawable.ic_saudi_arab);
            navIcon.setColorFilter(_context.getResources().getColor(R.color.transparent));
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Must stay false while IDs are positions, since a position no longer identifies the same
        // item after the data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row accepts clicks.
        return true;
    }
}
