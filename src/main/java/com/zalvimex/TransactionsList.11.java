/*
 * Declares a screen that receives date-picker results and lists rows kept as string-keyed maps,
 * with a holder grouping each row's views.
 */
package com.zalvimex;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageButton;
import com.zalvimex.customdatepicker.CustomDatePicker;
import java.util.HashMap;

public class TransactionsList extends PermissionsBaseActivity implements CustomDatePicker.DatePickerDialogListener {

    /**
     * Each item is a HashMap from field name to value, so row data is read by key, not typed
     * fields.
     */
    private class CustomAdapter extends ArrayAdapter<HashMap<String, Object>> {
        /**
         * Groups one row's labels, colour view, action buttons and layout.
         */
        private class ViewHolder {
            TextView crAccount, drAccount, vchAmount,vchNarration, vchDate, vchStatus, vchType, vchNo, vchNoDisplay, invoiceStatus, invDetails, vchSupplierInvoiceNumber, eInvoiceGenerateStatus;
            View viewColor;
            AppCompatImageButton imgView, imgPrint, imgShare, imgViewWhatsApp, imgMore, imgAttachment;
            LinearLayout ll;
        }
    }
}
