/*
 * Shows a modal alert whose text comes from the fragment arguments, and sends each button press
 * back to the host activity or target fragment through a direct method call. The caller supplies
 * title, message, optional button labels and a "from_class" key. That key is usually a host
 * class's full name or a fixed tag, with fName or company_folder added when the host needs them.
 * Each click handler compares from_class against a fixed list in order and casts getActivity() to
 * the matching type, so the host must really be that class.
 */
package com.zalvimex;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zalvimex.simpleinvoiceview.CreateEstimateActivity;
import com.zalvimex.simpleinvoiceview.CreateExpenseActivity;
import com.zalvimex.simpleinvoiceview.CreateInvoicePurchaseActivity;
import com.zalvimex.simpleinvoiceview.CreateReceiptPaymentActivity;

public class MyAlertDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Arguments must be set and from_class must be non-null, because both click handlers call
        // fromClass.equals. The title is only dereferenced inside the NavDrawer branches.
        final String title = getArguments().getString("title");
        String message = getArguments().getString("message");
        String positiveText = getArguments().getString("positive_text");
        String negativeText = getArguments().getString("negative_text");
        final String fName = getArguments().getString("fName");
        final String companyFolder = getArguments().getString("company_folder");
        final String fromClass = getArguments().getString("from_class");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Missing labels fall back to the yes/no string resources, so callers may pass only title,
        // message and from_class.
        if (positiveText == null) {
            positiveText = getString(R.string.yes);
        }
        if (negativeText == null) {
            negativeText = getString(R.string.no);
        }

        // The builder, the fragment and outside touches are all made non-cancelling, so the dialog
        // closes only through one of its two buttons.
        builder.setTitle(title)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Branches are tested from top to bottom and at most one runs. A
                        // from_class that matches none of them makes the positive button simply
                        // close the dialog.
                        if (fromClass.equals(EnterVoucher.class.getName())) {
                            ((EnterVoucher) getActivity()).checkDuplicateRefNo();
                        } else if (fromClass.equals(CreateInvoicePurchaseActivity.class.getName())) {
                            ((CreateInvoicePurchaseActivity) getActivity()).checkDuplicateRefNo();
                        } else if (fromClass.equals(CreateReceiptPaymentActivity.class.getName())) {
                            ((CreateReceiptPaymentActivity) getActivity()).positiveButtonAction();
                        } else if (fromClass.equals(EnterVoucherMultiple.class.getName())) {
                            ((EnterVoucherMultiple) getActivity()).positiveButtonAction();
                        } else if (fromClass.equals(CreateEstimateActivity.class.getName())) {
                            ((CreateEstimateActivity) getActivity()).positiveButtonAction();
                        } else if (fromClass.equals(CreateExpenseActivity.class.getName())) {
                            ((CreateExpenseActivity) getActivity()).positiveButtonAction();
                        } else if (fromClass.equals(PurchaseSalesOrder.class.getName())) {
                            ((PurchaseSalesOrder) getActivity()).positiveButtonAction();
                        } else if (fromClass.equals(ManufacturingJournal.class.getName())) {
                            ((ManufacturingJournal) getActivity()).positiveButtonAction();
                        } else if (fromClass.equals(RestoreFromMail.class.getName())) {
                            ((RestoreFromMail) getActivity()).positiveButtonAction(fName);
                        } else if (fromClass.equals("ItemsListInvoice")) {
                            // For the "ItemsListInvoice" tag the result goes to the target
                            // fragment rather than the activity, so the caller must have set an
                            // ItemDetailsFragment as the target.
                            ItemDetailsFragment itemDetailsFragment = ((ItemDetailsFragment) getTargetFragment());
                            itemDetailsFragment.updateItemDetailsInList();
                        } else if (fromClass.equals(NavDrawer.class.getName()) && !title.equals(getString(R.string.import_summary))) {
                            ((NavDrawer) getActivity()).userDataImport(companyFolder, true);
                        } else if (fromClass.equals(LoginScreen.class.getName())) {
                            ((LoginScreen) getActivity()).goToWebsite();
                        } else if (fromClass.equals("EnterVoucherDuplicateRefNo")) {
                            ((EnterVoucher) getActivity()).positiveButtonAction();
                        } else if (fromClass.equals("CreateInvoiceDuplicateRefNo")) {
                            ((CreateInvoicePurchaseActivity) getActivity()).positiveButtonAction();
                        } else if (fromClass.equals(NavDrawer.class.getName()) && title.equals(getString(R.string.import_summary))) {
                            ((NavDrawer) getActivity()).openImportSummaryFile();
                        } else if (fromClass.equals(DatabaseChangesActivity.class.getName())) {
                            ((DatabaseChangesActivity) getActivity()).goToWebsite();
                        } else if (fromClass.equals("ACCOUNT_NOT_EXIST")) {
                            ((EnterVoucher) getActivity()).createCustomerAccount();
                        }
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        // NavDrawer is split by title. With the import summary title, the positive
                        // button opens the summary file and the negative button does nothing. With
                        // any other title, both buttons call userDataImport, passing true or
                        // false.
                        if (fromClass.equals(RestoreFromMail.class.getName())) {
                            ((RestoreFromMail) getActivity()).negativeButtonAction(fName);
                        } else if (fromClass.equals(NavDrawer.class.getName()) && !title.equals(getString(R.string.import_summary))) {
                            ((NavDrawer) getActivity()).userDataImport(companyFolder, false);
                        } else if (fromClass.equals(DatabaseChangesActivity.class.getName())) {
                            // Declining here clears the open company's database name, starts the
                            // company list with the activities above it cleared, and then finishes
                            // this host.
                            Singleton.INSTANCE.getOpenCompanyPreferences(getActivity()).setDbName(null);
                            Intent intent = new Intent(getActivity(), MultipleCompaniesActivityNew.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            ((DatabaseChangesActivity) getActivity()).finish();
                        }
                    }
                });
        AlertDialog alert = builder.create();
        setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
        // The dialog is shown before its buttons are coloured because AlertDialog creates its
        // button views only when shown, so getButton would return null earlier.
        alert.show();
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(BKConstants.getColorCode(getActivity()));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(BKConstants.getColorCode(getActivity()));

        return alert;
    }

    /**
     * This empty public constructor lets the framework recreate the fragment, which then rebuilds
     * everything from its saved arguments.
     */
    public MyAlertDialogFragment() {
    }
}
