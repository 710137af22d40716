package com.zalvimex;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.zalvimex.customdatepicker.Keys;
import com.zalvimex.helper.DialogUtils;
import com.zalvimex.helper.EnumHelper;
import com.zalvimex.helper.NewUserEvent;
import com.zalvimex.model.BatchExpiryModel;
import com.zalvimex.model.BuyerDetails;
import com.zalvimex.model.DocumentSummary;
import com.zalvimex.model.GoldPlanModel;
import com.zalvimex.model.Gstr1NilExempt;
import com.zalvimex.model.Settings2Model;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.zalvimex.simpleinvoiceview.CreateContraActivity;
import com.zalvimex.simpleinvoiceview.CreateExpenseActivity;
import com.zalvimex.simpleinvoiceview.CreateInvoicePurchaseActivity;
import com.zalvimex.simpleinvoiceview.CreateReceiptPaymentActivity;
import com.zalvimex.simpleinvoiceview.DisplayContraActivity;
import com.zalvimex.simpleinvoiceview.DisplayExpenseActivity;
import com.zalvimex.simpleinvoiceview.DisplayInvoicePurchaseActivity;
import com.zalvimex.simpleinvoiceview.DisplayReceiptPaymentActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's shared helpers and constants: number, date, text and JSON conversions, country and plan
 * checks read from the stored settings, server URLs from the admin-portal configuration, storage
 * paths, theme colours, intents for viewing and editing vouchers, and the GST report helpers.
 * Everything is static, so Java calls BKConstants.x(..) and Kotlin may import the members by name.
 */
public class BKConstants {

    // ------------------------------------------------------------------ constants

    /** Report types passed as the "report_type" extra (read with getShort). */
    public static final short TYPE_SALES = 1;
    public static final short TYPE_PURCHASE = 2;
    public static final short TYPE_CREDIT_NOTE = 3;
    public static final short TYPE_DEBIT_NOTE = 4;

    /** GST invoice type stored in vouchers.gstIndiaInvoice_type. */
    public static final short GST_INVOICE_TYPE_LOCAL = 1;
    public static final short GST_INVOICE_TYPE_INTERSTATE = 2;

    /** Licence file holding the expiry date, the device id and PAID/FREE. */
    public static final String glFileName = "bk_licence.txt";

    /** Dropbox uploads in progress; downloads wait while it is above zero. */
    public static int uploadCount = 0;

    /** Analytics event names. */
    public static final String eventManufacturing = "Company_Settings";
    public static final String eventWidget = "Widget";
    public static final String eventLocale = "Locale";

    /** Tooltip colours and the tooltip preference file with one key per tour. */
    public static final int ToolTipColor3 = Color.parseColor("#3F51B5");
    public static final int ToolTipColor4 = Color.parseColor("#009688");
    public static final String ToolTipPref = "ToolTipPref";
    public static final String ToolTipPrefCompany = "ToolTipPrefCompany";
    public static final String ToolTipPrefMainScreen = "ToolTipPrefMainScreen";
    public static final String ToolTipPrefAllAccounts = "ToolTipPrefAllAccounts";
    public static final String ToolTipPrefCustomers = "ToolTipPrefCustomers";
    public static final String ToolTipPrefSuppliers = "ToolTipPrefSuppliers";
    public static final String ToolTipPrefCreateInvoice = "ToolTipPrefCreateInvoice";
    public static final String ToolTipPrefCreatePurchase = "ToolTipPrefCreatePurchase";
    public static final String ToolTipPrefSendInvoice = "ToolTipPrefSendInvoice";
    public static final String ToolTipPrefAddItemService = "ToolTipPrefAddItemService";
    public static final String ToolTipPrefAddCustomer = "ToolTipPrefAddCustomer";
    public static final String ToolTipPrefAddSupplier = "ToolTipPrefAddSupplier";
    public static final String ToolTipPrefAddOtherCharge = "ToolTipPrefAddOtherCharge";
    public static final String ToolTipPrefCreateReceipt = "ToolTipPrefCreateReceipt";
    public static final String ToolTipPrefCreatePayment = "ToolTipPrefCreatePayment";
    public static final String ToolTipPrefCreateExpense = "ToolTipPrefCreateExpense";
    public static final String ToolTipPrefTransactionsList = "ToolTipPrefTransactionsList";
    public static final String ToolTipPrefReports = "ToolTipPrefReports";
    public static final String ToolTipPrefDBSynced = "ToolTipPrefDBSynced";
    public static final String ToolTipPrefDBUpload = "ToolTipPrefDBUpload";
    public static final String ToolTipPrefDBDownload = "ToolTipPrefDBDownload";
    public static final String ToolTipPrefConfigureShortcut = "ToolTipPrefConfigureShortcut";
    public static final String ToolTipPrefFetchContact = "ToolTipPrefFetchContact";
    public static final String ToolTipPrefCompanyDetails = "ToolTipPrefCompanyDetails";

    /** Additional-configuration preference file and its six column keys (ConfigAddtional). */
    public static final String PrefAddtionalConfig = "PrefAddtionalConfig";
    public static final String PrefCol1String = "PrefCol1String";
    public static final String PrefCol2String = "PrefCol2String";
    public static final String PrefCol3String = "PrefCol3String";
    public static final String PrefCol4String = "PrefCol4String";
    public static final String PrefCol5String = "PrefCol5String";
    public static final String PrefCol6String = "PrefCol6String";
    public static final String PrefCol1Boolean = "PrefCol1Boolean";
    public static final String PrefCol2Boolean = "PrefCol2Boolean";
    public static final String PrefCol3Boolean = "PrefCol3Boolean";
    public static final String PrefCol4Boolean = "PrefCol4Boolean";
    public static final String PrefCol5Boolean = "PrefCol5Boolean";
    public static final String PrefCol6Boolean = "PrefCol6Boolean";

    /**
     * Script put in a report's head: attachFilter(table, headerRows) adds a text box above the
     * table that hides the body rows not containing the typed text.
     */
    public static final String filterJavaScript = "<script type=\"text/javascript\">"
            + "function attachFilter(table, headerRows){"
            + " if(!table) return;"
            + " var input=document.createElement('input');"
            + " input.type='text'; input.placeholder='Search'; input.style.width='100%';"
            + " input.onkeyup=function(){"
            + "  var q=input.value.toLowerCase();"
            + "  for(var i=headerRows;i<table.rows.length;i++){"
            + "   var r=table.rows[i];"
            + "   r.style.display=(r.textContent||r.innerText).toLowerCase().indexOf(q)>-1?'':'none';"
            + "  }"
            + " };"
            + " table.parentNode.insertBefore(input, table);"
            + "}"
            + "</script>";

    // ------------------------------------------------------------------ callbacks

    /** Result of createWebPrintJob. */
    public interface PdfCreateListener {
        /**
         * Called by createWebPrintJob on the thread that ran it, after the PDF step; it carries no
         * path or error, so the caller already knows where the file was meant to go.
         */
        void success();
    }

    /** Result of deleteTransactionFileForUser. */
    public interface OnJsonFileDeleted {
        /**
         * Also used when the file was already missing on Dropbox, because any DeleteErrorException
         * is passed here as well.
         */
        void success();

        /**
         * Any other failure while deleting, such as a network error, which means the voucher's
         * change file may still be on Dropbox.
         */
        void error();
    }

    /** Result of the Stripe, Instamojo and PayU link requests: the link and its payment id. */
    public interface StripeCallback {
        /**
         * paymentId is the gateway's own id for the link: Stripe's payment-link id, Instamojo's
         * payment-request id or PayU's invoiceNumber, as the three link helpers below pass it.
         */
        void success(String paymentLink, String paymentId);

        /**
         * No reason is passed, so a caller can't tell a missing key from a rejected or failed
         * request.
         */
        void failure();
    }

    /** Result of the Cashfree link request. */
    public interface CashFreeCallback {
        /**
         * cashFreePaymentId is the link_id returned in the response, which is the id
         * generatePaymentLink built and sent.
         */
        void success(String paymentLink, String cashFreePaymentId);

        void failure();
    }

    /** Result of generateVoucherNumber. */
    public interface VoucherSeriesCallback {
        /**
         * The series prefix and serial returned by the server, joined with no separator; either
         * part that is null becomes empty.
         */
        void success(String voucherSeriesNumber);

        /**
         * A localized message ready to show: no internet connection, or the generic try-later text
         * when the request failed.
         */
        void failure(String errorMessage);
    }

    // ------------------------------------------------------------------ text and numbers

    /** Rounds half up to the given number of decimals ("2" gives 2.345 -> 2.35). */
    public static double roundDouble(double value, String noOfDecimal) {
        // BigDecimal can't hold NaN or an infinity, so those come back unchanged instead of
        // throwing.
        if (Double.isNaN(value) || Double.isInfinite(value)) return value;
        // The decimal count arrives as text from the settings; blank or unparsable text gives 0
        // places, and a negative count is raised to 0, so the value is rounded to a whole number.
        int places = convertStringToInt(noOfDecimal);
        if (places < 0) places = 0;
        // Going through Double.toString gives BigDecimal the shortest decimal form of the double,
        // so 2.345 rounds as written to 2.35 rather than from its exact binary value, which may
        // lie just below the half.
        return new BigDecimal(Double.toString(value)).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    public static boolean isEmpty(String value) {
        // Whitespace-only text counts as empty, so "   " is treated like null.
        return value == null || value.trim().isEmpty();
    }

    public static boolean isNullOrBlank(String value) {
        // Also true for the word null in any case with surrounding spaces, so " NULL " counts as
        // blank.
        return value == null || value.trim().isEmpty() || value.trim().equalsIgnoreCase("null");
    }

    public static String nullCheck(String value) {
        // Only the exact word null, in any case and without trimming, becomes empty; any other
        // text comes back untrimmed, so " null " is returned as it is.
        return (value == null || value.equalsIgnoreCase("null")) ? "" : value;
    }

    public static String safeString(String value) {
        return value == null ? "" : value.trim();
    }

    public static boolean equalIgnoreCase(String first, String second) {
        // Two nulls count as equal and one null is never equal to a string; otherwise both sides
        // are trimmed and compared without regard to case.
        if (first == null || second == null) return first == null && second == null;
        return first.trim().equalsIgnoreCase(second.trim());
    }

    /** Whole numbers, also "12.0", give the int; anything unparsable gives 0. */
    public static int convertStringToInt(String value) {
        // Null, empty or blank text gives 0 without trying to parse.
        if (isEmpty(value)) return 0;
        String v = value.trim();
        try {
            // The fast path for plain integers; "12.0", "1,234" or a number beyond int range
            // throws here and goes on to the decimal path.
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            try {
                // Commas are stripped as thousands separators and the cast truncates toward zero:
                // "1,234.9" gives 1234 and "-2.7" gives -2; a value beyond int range is clamped to
                // Integer.MAX_VALUE or MIN_VALUE by the narrowing cast.
                return (int) Double.parseDouble(v.replace(",", ""));
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    public static double convertStringToDouble(String value) {
        if (isEmpty(value)) return 0;
        try {
            // Commas are removed as thousands separators before parsing, so "1,250.50" gives
            // 1250.5; text that still doesn't parse gives 0.
            return Double.parseDouble(value.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long convertStringToLong(String value) {
        if (isEmpty(value)) return 0;
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            try {
                // Commas are kept in this method, so "1,000" fails both parses and gives 0, while
                // "12.9" fails the long parse and is truncated to 12.
                return (long) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /** A plain string without trailing zeros (12.50 -> "12.5", 3.0 -> "3"); null gives "". */
    public static String convertDoubleToString(Double value) {
        if (value == null) return "";
        // toPlainString avoids exponent notation, so 1.0E7 prints as 10000000; stripTrailingZeros
        // after the Double.toString round trip turns 3.0 into 3 and 12.50 into 12.5.
        return new BigDecimal(Double.toString(value)).stripTrailingZeros().toPlainString();
    }

    /** 5.0 gives "5", 5.25 gives "5.25". */
    public static String convertDoubleToIntType(double value) {
        // rint equals the value only for whole numbers, and the cast to long then prints 5.0 as 5
        // without a decimal point; anything with a fraction goes to convertDoubleToString.
        if (value == Math.rint(value) && !Double.isInfinite(value)) return String.valueOf((long) value);
        return convertDoubleToString(value);
    }

    /** True when the text is not a plain Java number, so it must be parsed with the locale's NumberFormat. */
    public static boolean isNumberLocalized(String number) {
        try {
            // Double.parseDouble accepts only the dot-decimal Java form, so "1234.5" gives false
            // while "1.234,5" or "12,5" gives true; null also lands in the catch and gives true.
            Double.parseDouble(number);
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    public static double divide(double dividend, double divisor) {
        // A zero divisor gives 0 instead of Infinity or NaN, so a rate or average worked out from
        // an empty total stays a finite number.
        if (divisor == 0) return 0;
        return dividend / divisor;
    }

    /** Amount in cents for gateways that take the smallest unit (12.34 -> 1234). */
    public static long dollarToCent(Double amount) {
        if (amount == null) return 0;
        // Decimal arithmetic keeps 12.34 * 100 from landing just under a whole number as a binary
        // product would; half-up rounding then settles a third decimal, so 12.345 gives 1235.
        return new BigDecimal(Double.toString(amount)).multiply(BigDecimal.valueOf(100)).setScale(0, RoundingMode.HALF_UP).longValue();
    }

    /** In HTML the line breaks become &lt;br/&gt;; for a PDF or text they stay line breaks. */
    public static String replaceNewLine(Boolean isPdf, String text) {
        if (text == null) return "";
        // A null flag counts as HTML output.
        if (isPdf != null && isPdf) {
            // For a PDF or plain text the HTML breaks go back to line breaks; only the exact forms
            // <br/> and <br> are matched.
            return text.replace("<br/>", "\n").replace("<br>", "\n");
        }
        // Windows line ends are replaced first, so "\r\n" gives one <br/> rather than a stray "\r"
        // followed by a break.
        return text.replace("\r\n", "<br/>").replace("\n", "<br/>");
    }

    /** Keeps letters, digits, '/' and '-', the characters a GST document number may hold. */
    public static String replaceAllSpecialCharacters(String text, String replacement) {
        if (text == null) return "";
        // Every disallowed character is replaced on its own: "INV 12#3" with "" gives "INV123",
        // and a null replacement removes them.
        return text.replaceAll("[^A-Za-z0-9/\\-]", replacement == null ? "" : replacement);
    }

    /** The warehouse as it is kept in a '-'-joined user role: '-' and quotes can't appear there. */
    public static String warehouseReplace(String warehouse) {
        if (warehouse == null) return "";
        // "Main-Store" becomes "Main_Store" and an apostrophe also becomes '_', so the name can't
        // break the '-'-joined role text it is stored in.
        return warehouse.replace("-", "_").replace("'", "_");
    }

    public static String encodeUrl(String text) {
        if (text == null) return "";
        try {
            // Spaces come out as '+' and other unsafe characters as %XX of their UTF-8 bytes.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /** A query string "k1=v1&k2=v2" with both sides URL-encoded. */
    public static String encodeUrl(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) return "";
        // Pairs follow the map's iteration order, which is why callers pass a LinkedHashMap to
        // keep their order; a null value encodes to "" and is sent as "key=".
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(encodeUrl(e.getKey())).append('=').append(encodeUrl(e.getValue()));
        }
        return sb.toString();
    }

    public static String decodeUrl(String text) {
        if (text == null) return "";
        try {
            // A malformed escape such as a lone '%' makes the decoder throw, and the catch returns
            // the input unchanged.
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /** A query string appended to a file URL so the WebView doesn't show a cached image. */
    public static String randomCacheKey() {
        // Milliseconds followed by up to three random digits; the value is never parsed, it only
        // has to differ between loads of the same file.
        return "?" + System.currentTimeMillis() + new Random().nextInt(1000);
    }

    public static int generateFiveDigitRandomNumber() {
        // nextInt(90000) gives 0 to 89999, so the result is 10000 to 99999 and always has five
        // digits.
        return 10000 + new Random().nextInt(90000);
    }

    public static boolean isValidEmail(CharSequence email) {
        // Patterns.EMAIL_ADDRESS must match the whole text, so an address with surrounding spaces
        // fails.
        return email != null && email.length() > 0 && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** A ten-digit Indian mobile number (6-9 first) with an optional +91/91/0 prefix, as ten digits; else null. */
    public static String isValidMobileNumberIndiaOnly(String number) {
        if (number == null) return null;
        // Spaces, dashes and brackets are removed before the prefix checks.
        String digits = number.replaceAll("[\\s\\-()]", "");
        // "+91" is dropped at any length, "91" only from twelve digits and "0" only from eleven,
        // so a plain ten-digit number starting 91 keeps its digits; "+91 98765 43210" and "098765
        // 43210" both give "9876543210".
        if (digits.startsWith("+91")) digits = digits.substring(3);
        else if (digits.length() == 12 && digits.startsWith("91")) digits = digits.substring(2);
        else if (digits.length() == 11 && digits.startsWith("0")) digits = digits.substring(1);
        return digits.matches("[6-9][0-9]{9}") ? digits : null;
    }

    /** Saudi VAT numbers: 15 digits starting and ending with 3. */
    public static boolean isValid15DigitFirstLast3(String number) {
        // '3', thirteen digits and '3' make fifteen characters; matches() anchors both ends, so
        // longer text fails.
        return number != null && number.matches("3[0-9]{13}3");
    }

    /** GSTIN: 2-digit state, 10-character PAN, entity digit, 'Z', check character. */
    public static boolean checkForValidGSTIN(String gstin) {
        if (gstin == null) return false;
        // Upper-casing first lets a lower-case GSTIN pass; the 13th character must be 1-9 or a
        // letter, and the last only a letter or digit.
        return gstin.trim().toUpperCase(Locale.ENGLISH)
                .matches("[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z][1-9A-Z]Z[0-9A-Z]");
    }

    /** The PAN held in characters 3 to 12 of a GSTIN. */
    public static String extractPan(String gstin) {
        if (gstin == null || gstin.trim().length() < 12) return "";
        // substring(2, 12) takes the ten characters after the two-digit state code; any text of
        // twelve or more characters is accepted and the rest is cut.
        return gstin.trim().substring(2, 12).toUpperCase(Locale.ENGLISH);
    }

    /** The first six-digit number found in the text (an Indian pincode), or null. */
    public static String getPincodeFromAddress(String address) {
        if (address == null) return null;
        // The lookarounds stop a match inside a longer digit run, so a ten-digit phone number
        // yields nothing, and the first digit must be 1-9: "Pune 411001, ph 9876543210" gives
        // "411001".
        Matcher m = Pattern.compile("(?<![0-9])[1-9][0-9]{5}(?![0-9])").matcher(address);
        return m.find() ? m.group() : null;
    }

    public static String getPincode(String address) {
        String pin = getPincodeFromAddress(address);
        return pin == null ? "" : pin;
    }

    /** Tag-length-value field of the Saudi e-invoice QR code (tag, UTF-8 byte length, value). */
    public static String convertToTLV(int tag, String value) {
        if (value == null) value = "";
        // The length byte is the UTF-8 byte count, not the character count, so a two-byte
        // character counts twice.
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[bytes.length + 2];
        out[0] = (byte) tag;
        out[1] = (byte) bytes.length;
        System.arraycopy(bytes, 0, out, 2, bytes.length);
        // ISO-8859-1 maps each byte 0-255 to exactly one char, so the raw bytes survive inside a
        // String and come back unchanged when encoded with the same charset; tag 1 with "ABC"
        // gives the chars 0x01, 0x03, 'A', 'B', 'C'.
        return new String(out, StandardCharsets.ISO_8859_1);
    }

    /** Amount in the account's currency from a local amount (divided by the rate). */
    public static double convertToForeignCurrency(double amount, double exchangeRate, boolean isMultiCurrency, String noOfDecimal) {
        // Without multi-currency, or with a zero rate, the amount comes back unrounded; otherwise
        // 1600 at rate 80 gives 20.
        if (!isMultiCurrency || exchangeRate == 0) return amount;
        return roundDouble(amount / exchangeRate, noOfDecimal);
    }

    /** Local amount from an amount in the account's currency (multiplied by the rate). */
    public static double convertToLocalCurrency(double amount, double exchangeRate, boolean isMultiCurrency, String noOfDecimal) {
        // The inverse of convertToForeignCurrency: 20 at rate 80 gives 1600, rounded to the given
        // decimals.
        if (!isMultiCurrency || exchangeRate == 0) return amount;
        return roundDouble(amount * exchangeRate, noOfDecimal);
    }

    /** Resets every entry of the list to "" and pads it to the given size. */
    public static void resetArrayList(ArrayList<String> list, int size) {
        if (list == null) return;
        // The list is cleared and refilled in place, so any other holder of the same list object
        // sees the reset.
        list.clear();
        for (int i = 0; i < size; i++) list.add("");
    }

    /** The payment-reminder text from the template, with %%amount%%, %%company%% and %%name%% filled in. */
    public static String generateOutstandingMessage(Context context, String accountName, String balance, String companyName) {
        SharedPreferences sp = Singleton.getSharedPreferences(context);
        String template = sp.getString("outstandingMsgTemplatePref", "");
        // No template configured gives "", so nothing is filled in.
        if (template == null || template.trim().isEmpty()) return "";
        // currencySymbolPref may hold an ISO code, which getCurrencySymbol turns into a symbol;
        // "$" is used when the setting is missing.
        String symbol = getCurrencySymbol(sp.getString("currencySymbolPref", "$"));
        // The balance is inserted as the caller formatted it, after the symbol and a space:
        // currency "USD" in a US locale and balance "1,200.00" give "$ 1,200.00".
        return template.replace("%%amount%%", symbol + " " + balance)
                .replace("%%company%%", companyName == null ? "" : companyName)
                .replace("%%name%%", accountName == null ? "" : accountName);
    }

    // ------------------------------------------------------------------ dates

    private static Date parseSqliteDate(String date) {
        if (date == null) return null;
        try {
            // A fresh formatter per call, since SimpleDateFormat keeps mutable state and is not
            // thread-safe.
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            // Non-lenient parsing rejects impossible dates such as month 13 instead of rolling
            // them into the next year.
            f.setLenient(false);
            // parse reads a leading date and ignores whatever follows it, so a trailing time after
            // the date still parses; text that doesn't start with a date gives null.
            return f.parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private static String formatSqliteDate(String date, String pattern) {
        Date d = parseSqliteDate(date);
        // Text that isn't a yyyy-MM-dd date is returned unchanged rather than emptied, so a date
        // already in display form shows as it is; null gives "".
        if (d == null) return date == null ? "" : date;
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(d);
    }

    /** Seconds since the epoch. */
    public static int getUnixEpochTimeStamp() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    /** A timestamp in seconds shown as "dd MMM yyyy, hh:mm a" in the device's time zone. */
    public static String getNormalDateFromUnixEpochTimeStamp(Context context, int timeStamp) {
        // timeStamp * 1000L widens to long before multiplying, so the millisecond value doesn't
        // overflow int; Locale.ENGLISH keeps the month names English whatever the app language,
        // and the context is not read.
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(new Date(timeStamp * 1000L));
    }

    public static String getWalletDateFromUnixTimeStamp(Context context, int timeStamp) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date(timeStamp * 1000L));
    }

    public static String getLastSyncTimeFormat(int timeStamp) {
        // Unlike the two formats above this one shows seconds; like them it uses the device's
        // default time zone.
        return new SimpleDateFormat("dd MMM yyyy hh:mm:ss a", Locale.ENGLISH).format(new Date(timeStamp * 1000L));
    }

    /** "2025-03-31" shown as "31 Mar 2025". */
    public static String dateDisplay(String sqliteDate) {
        return formatSqliteDate(sqliteDate, "dd MMM yyyy");
    }

    /** "2025-03-31" as "31-03-2025". */
    public static String convertDateFormat(String sqliteDate) {
        return formatSqliteDate(sqliteDate, "dd-MM-yyyy");
    }

    /** GST portal invoice date: "2025-03-31" as "31-03-2025". */
    public static String convertDateFormatDDMMYYYY(String sqliteDate) {
        return formatSqliteDate(sqliteDate, "dd-MM-yyyy");
    }

    /** GST return period: "2025-03-01" as "032025". */
    public static String dateSqliteTommYYYY(String sqliteDate) {
        return formatSqliteDate(sqliteDate, "MMyyyy");
    }

    /** Days from the voucher date to the due date (both yyyy-MM-dd); 0 when either is missing. */
    public static long getDueDays(String voucherDate, String dueDate) {
        Date from = parseSqliteDate(voucherDate), to = parseSqliteDate(dueDate);
        if (from == null || to == null) return 0;
        // Both dates parse at local midnight; rounding the millisecond gap divided by a day
        // absorbs a daylight-saving hour, so a 23-hour span still counts as one day, and a due
        // date before the voucher date gives a negative count.
        return Math.round((to.getTime() - from.getTime()) / (24d * 60 * 60 * 1000));
    }

    /** True for dates on or after 1 May 2025, when the GSTR-1 HSN summary splits into B2B and B2C. */
    public static boolean dateFrom1May2025(String sqliteDate) {
        // yyyy-MM-dd strings sort in the same order as the dates they hold, so a plain string
        // comparison is enough for that format.
        return sqliteDate != null && sqliteDate.compareTo("2025-05-01") >= 0;
    }

    /** Month 1-12 as "January" or, short, "Jan". */
    public static String getMonthName(Boolean fullName, int month) {
        // Months outside 1-12 give "" instead of an index error.
        if (month < 1 || month > 12) return "";
        DateFormatSymbols symbols = new DateFormatSymbols(Locale.ENGLISH);
        // Months here are 1-based but the symbol arrays are 0-based, hence month - 1; a null flag
        // gives the short name.
        return (fullName != null && fullName) ? symbols.getMonths()[month - 1] : symbols.getShortMonths()[month - 1];
    }

    /** Start of the financial year (yyyy-MM-dd) in milliseconds, for a date picker's minimum. */
    public static long getFinancialYearInMilliseconds(String finYear) {
        Date d = parseSqliteDate(finYear);
        // An unreadable start gives 0, the epoch, as the minimum.
        return d == null ? 0 : d.getTime();
    }

    /**
     * The financial year "start-end" (e.g. "2024-2025") holding the date; finYear gives the
     * year's starting month and day.
     */
    public static String getCurrentFinancialYear(String date, String finYear) {
        Calendar cal = Calendar.getInstance();
        Date d = parseSqliteDate(date);
        // An unreadable date leaves the calendar at the current moment, so today's financial year
        // is returned.
        if (d != null) cal.setTime(d);
        int year = cal.get(Calendar.YEAR);
        Date fy = parseSqliteDate(finYear);
        // Without a readable finYear the year starts on 1 April; Calendar months are 0-based,
        // matching what get(MONTH) returns below.
        int startMonth = Calendar.APRIL, startDay = 1;
        if (fy != null) {
            Calendar f = Calendar.getInstance();
            f.setTime(fy);
            startMonth = f.get(Calendar.MONTH);
            startDay = f.get(Calendar.DAY_OF_MONTH);
        }
        int month = cal.get(Calendar.MONTH), day = cal.get(Calendar.DAY_OF_MONTH);
        // A date before the start day belongs to the year that began in the previous calendar
        // year: with a 1 April start, a February date in year Y gives Y-1 and a May date gives Y.
        int start = (month < startMonth || (month == startMonth && day < startDay)) ? year - 1 : year;
        // A year starting on 1 January lies inside one calendar year, so both halves name the same
        // year, as "Y-Y".
        if (startMonth == Calendar.JANUARY && startDay == 1) return start + "-" + start;
        return start + "-" + (start + 1);
    }

    /**
     * The date up to which account balances are shown: the end of the period chosen in periodPref
     * ("start:end"), else today.
     */
    public static String getEndDateBalance(SharedPreferences prefs, DataHelper dh) {
        // The default "2" has no colon, so without a custom period today's date is the end.
        String period = prefs == null ? null : prefs.getString("periodPref", "2");
        if (period != null && period.contains(":")) {
            String[] parts = period.split(":");
            // Only a ten-character yyyy-MM-dd end is taken; a blank or shorter end after the colon
            // falls back to dh.current_date().
            if (parts.length > 1 && parts[1].trim().length() == 10) return parts[1].trim();
        }
        return dh.current_date();
    }

    /**
     * The Nepali (Bikram Sambat) form "year month-name day" of a yyyy-MM-dd date when the
     * Nepali-date preference is on; "" when it is off or the date can't be read.
     */
    public static String setNepaliDate(String sqliteDate, boolean isNepaliDate, Context context) {
        if (!isNepaliDate || sqliteDate == null) return "";
        // The date must split into exactly three parts, year, month and day.
        String[] parts = sqliteDate.trim().split("-");
        if (parts.length != 3) return "";
        try {
            // Any exception, from a non-numeric part or from the converter, ends in the catch and
            // gives "".
            com.rensavik.dateconverter.Model np = Singleton.getDateConverterInstance()
                    .getNepaliDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            // The converter's month number is turned into a string resource id by
            // DateConverter.getNepaliMonth, so the month name follows the app's language
            // resources.
            return np.getYear() + " " + context.getResources().getString(
                    com.rensavik.dateconverter.DateConverter.getNepaliMonth(np.getMonth())) + " " + np.getDay();
        } catch (Exception e) {
            return "";
        }
    }

    // ------------------------------------------------------------------ JSON and cursors

    public static String getStringFromJson(JsonObject json, String key) {
        // A missing key, a null key, a null object and a JSON null all give "".
        if (json == null || key == null || !json.has(key) || json.get(key).isJsonNull()) return "";
        JsonElement e = json.get(key);
        // A primitive gives its text, so the number 12 gives "12"; an object or array gives its
        // JSON text instead of throwing.
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int getIntFromJson(JsonObject json, String key) {
        try {
            if (json == null || !json.has(key) || json.get(key).isJsonNull()) return 0;
            // getAsInt throws on text such as "12.5" or "abc" or on an object; the catch retries
            // through convertStringToInt, so "12.5" gives 12 and "abc" gives 0.
            return json.get(key).getAsInt();
        } catch (Exception e) {
            return convertStringToInt(getStringFromJson(json, key));
        }
    }

    public static boolean getBooleanFromJson(JsonObject json, String key) {
        try {
            if (json == null || !json.has(key) || json.get(key).isJsonNull()) return false;
            JsonElement e = json.get(key);
            // Numbers count as true when non-zero, so 1 and 2 give true and 0 false; text is read
            // by getAsBoolean, true only for "true" in any case; getAsJsonPrimitive throws on an
            // object or array, which the catch turns into false.
            if (e.getAsJsonPrimitive().isNumber()) return e.getAsInt() != 0;
            return e.getAsBoolean();
        } catch (Exception e) {
            return false;
        }
    }

    /** A JSON object text as a map (numbers come back as Double). */
    public static Map<String, Object> parseJsonToMap(String json) {
        Map<String, Object> map = new HashMap<>();
        if (isEmpty(json)) return map;
        try {
            // Gson reads every JSON number into an Object as Double, so 5 comes back as 5.0, and
            // nested objects come back as maps; text that isn't an object is logged and leaves the
            // map empty.
            Map<String, Object> parsed = new Gson().fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
            if (parsed != null) map.putAll(parsed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public static String getStringDataFromCursorString(Cursor cursor, String column) {
        // getColumnIndex gives -1 for a column the query didn't select, which returns "" instead
        // of throwing; an SQL NULL also gives "".
        int idx = cursor.getColumnIndex(column);
        if (idx < 0 || cursor.isNull(idx)) return "";
        return cursor.getString(idx);
    }

    public static int getIntDataFromCursorString(Cursor cursor, String column) {
        int idx = cursor.getColumnIndex(column);
        // A missing column and NULL both give 0, so the caller can't tell them from a stored 0.
        if (idx < 0 || cursor.isNull(idx)) return 0;
        return cursor.getInt(idx);
    }

    public static double getDoubleDataFromCursorString(Cursor cursor, String column) {
        int idx = cursor.getColumnIndex(column);
        // Same rule as the int reader: a missing column or NULL reads as 0.
        if (idx < 0 || cursor.isNull(idx)) return 0;
        return cursor.getDouble(idx);
    }

    // ------------------------------------------------------------------ settings, server URLs, device

    /** The admin-portal configuration array saved from the device/API responses, or null. */
    public static JsonArray getJsonArrayAdminPortalConfig(Context context) {
        String saved = Singleton.getSharedPreferences(context).getString("adminportal_config", null);
        // Nothing saved, or blank text, means no configuration.
        if (isEmpty(saved)) return null;
        try {
            JsonElement e = JsonParser.parseString(saved);
            // JSON that isn't an array is treated the same as no configuration, as is text that
            // fails to parse.
            return e.isJsonArray() ? e.getAsJsonArray() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The URL the server configured under key (adminportal_config: status 1 uses meta_value,
     * status 2 meta_value2). "" when the key is absent or off, and callers then use their default
     * endpoint from API_Constants.
     */
    public static String getUrlFromServer(Context context, String key) {
        JsonArray config = getJsonArrayAdminPortalConfig(context);
        String url = "";
        if (config == null || key == null) return url;
        // Every entry is scanned without stopping, so when a key appears twice the last matching
        // entry with status 1 or 2 wins, and a later entry with another status leaves the earlier
        // URL in place.
        for (JsonElement element : config) {
            if (!element.isJsonObject()) continue;
            JsonObject item = element.getAsJsonObject();
            if (!key.equals(getStringFromJson(item, "meta_key"))) continue;
            // The status picks which of the two stored values is live: 1 uses meta_value, 2 uses
            // meta_value2, and any other status counts as off and keeps "".
            int status = getIntFromJson(item, "status");
            if (status == 1) url = getStringFromJson(item, "meta_value");
            else if (status == 2) url = getStringFromJson(item, "meta_value2");
        }
        return url;
    }

    /** The configured URL for key, or defaultUrl when none is configured. */
    public static String getDynamicUrl(Context context, String key, String defaultUrl) {
        String url = getUrlFromServer(context, key);
        // isEmpty trims, so a blank configured value also falls back to the default.
        return isEmpty(url) ? defaultUrl : url;
    }

    /** The auth token as sent in "internal_version": encrypted with the app's key (SimpleCrypto). */
    public static String encryptPassword(String text) {
        if (text == null) return "";
        try {
            // The token is handed to SimpleCrypto.encrypt2 and its result is what the server
            // receives.
            return SimpleCrypto.encrypt2(text);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure is logged and gives "", so the request still goes out, carrying an empty
            // token.
            return "";
        }
    }

    /** This device's id (ANDROID_ID; a generated id kept in the settings when there is none). */
    public static String DEVICE_IMEI(Context context) {
        String id = null;
        try {
            // Reading ANDROID_ID can throw on unusual devices; the catch leaves id null so the
            // fallback below runs.
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        // A null, blank or "null" id is treated as absent.
        if (isNullOrBlank(id)) {
            SharedPreferences sp = Singleton.getSharedPreferences(context);
            // The generated id is stored under generated_device_id, so later calls on this install
            // return the same value.
            id = sp.getString("generated_device_id", null);
            if (isNullOrBlank(id)) {
                // Sixteen hex characters of a random UUID with the dashes removed, the same length
                // as an ANDROID_ID string.
                id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                sp.edit().putString("generated_device_id", id).apply();
            }
        }
        return id;
    }

    /**
     * The last millisecond value handed out by getUniqueServerID; shared by every caller in the
     * process and guarded by that method's class lock.
     */
    private static long lastUniqueId = 0;

    /** A server id for a new record: this device's id and the current time in milliseconds. */
    public static synchronized String getUniqueServerID(Context context) {
        long now = System.currentTimeMillis();
        // Two calls in the same millisecond, or a clock set back, would repeat a time, so the
        // value is bumped to one past the last: calls at t, t and t-5 give t, t+1 and t+2.
        if (now <= lastUniqueId) now = lastUniqueId + 1;
        lastUniqueId = now;
        return DEVICE_IMEI(context) + "_" + now;
    }

    /** A server id built from this device and a caller-supplied counter (one per row). */
    public static String newCompanyUniqueServerID(Context context, int timeStamp) {
        // No lock and no bump here, so ids differ only when the caller's timeStamp values differ.
        return DEVICE_IMEI(context) + "_" + timeStamp;
    }

    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for no extra package data; any failure gives "".
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        // A model name that already starts with the maker's name is shown alone, so maker "Foo"
        // and model "Foo 5" give "Foo 5" rather than "Foo Foo 5"; the comparison ignores case.
        if (model.toLowerCase(Locale.ENGLISH).startsWith(manufacturer.toLowerCase(Locale.ENGLISH))) return model;
        return manufacturer + " " + model;
    }

    /** The login e-mail, else the company's authorized e-mail. */
    public static String getLoginOrAuthorizedEmail(Context context) {
        SharedPreferences sp = Singleton.getSharedPreferences(context);
        String login = sp.getString("loginEmail", "");
        // The login e-mail is used only when it is a valid address; the authorized one is returned
        // as stored, even if blank.
        if (isValidEmail(login)) return login.trim();
        String authorized = sp.getString("authorizedEmailPref", "");
        return authorized == null ? "" : authorized.trim();
    }

    /** A configured value from the admin portal (support_number), else the given number. */
    public static String getSupportNumber(Context context, String defaultNumber) {
        // The admin-portal configuration holds plain values by key too, so the support number is
        // read the same way a URL is.
        String number = getUrlFromServer(context, "support_number");
        return isEmpty(number) ? defaultNumber : number;
    }

    public static String getPaymentOfferUrl(Context context) {
        return getDynamicUrl(context, "url_paymentOffer", "https://vendor.example/pricing");
    }

    /** Whether online payment links are on (preferred-mode switch and a mode other than None) and which mode. */
    public static Map<String, Object> getPaymentCheck(Context context) {
        SharedPreferences sp = Singleton.getSharedPreferences(context);
        String mode = sp.getString("onlinePaymentModePref", "");
        boolean preferred = sp.getBoolean("onlinePaymentPreferredModePref", false);
        Map<String, Object> map = new HashMap<>();
        // Both the switch and a real mode are needed: mode "Stripe" with the switch off gives
        // enable false; the mode itself is returned either way, "" when unset.
        map.put("enable", preferred && !isEmpty(mode) && !"None".equalsIgnoreCase(mode));
        map.put("onlinePaymentMode", mode == null ? "" : mode);
        return map;
    }

    /** Test mode of the ZRA e-invoice device, from the settings: 1 in test (sandbox) mode, else 0; sent as "test_mode". */
    public static int getTestMode() {
        Context context = BKAppFlurry.getAppContext();
        // Reads through the application context saved in BKAppFlurry.onCreate, so it needs no
        // context argument; before that context is set the result is 0.
        return context != null && Singleton.getSharedPreferences(context).getBoolean("zraTestModePref", false) ? 1 : 0;
    }

    /** Test mode of the e-way bill / e-invoice (NIC) APIs, from the settings. */
    public static boolean getE_Bill_EinvoiceInTestMode() {
        Context context = BKAppFlurry.getAppContext();
        // Same lookup through the saved application context; false before it is set or when the
        // setting is off.
        return context != null && Singleton.getSharedPreferences(context).getBoolean("eBillEInvoiceTestModePref", false);
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        // From API 23 the active network's capabilities are read; NET_CAPABILITY_INTERNET means
        // the network claims internet access, not that a server was reached. Older versions use
        // the deprecated NetworkInfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
            return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        android.net.NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The Dropbox token that marks a non-admin user syncing a shared (offline) company. */
    public static boolean hasToken(Context context) {
        // Only the presence of a token counts; an empty stored string still gives true.
        String token = context.getSharedPreferences("dropbox-bookkeeper", Context.MODE_PRIVATE).getString("access-token", null);
        return token != null;
    }

    /** Frequent sync of an online company: the "sync_frequency" setting (syncFrequencyPref) at 1. */
    public static boolean isFrequentSyncEnable(Context context) {
        // Only value 1 turns frequent sync on; the default 0 and any other value leave it off, and
        // a company that isn't online never qualifies.
        return Singleton.isOnline(context) && Singleton.getSharedPreferences(context).getInt("syncFrequencyPref", 0) == 1;
    }

    public static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        // A read-only mount still counts as available, since reading is possible.
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static boolean isExternalStorageReadOnly() {
        return Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState());
    }

    public static int getPendingIntentFlag() {
        // FLAG_IMMUTABLE exists from API 23, and Android 12 requires every PendingIntent to state
        // its mutability, so the flag is added wherever the platform knows it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
    }

    // ------------------------------------------------------------------ country

    /** The ISO code of the country the device is in (SIM, then network, then locale), upper case. */
    public static String getUserCountry(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String sim = tm.getSimCountryIso();
                // The SIM's country is tried first; telephony returns lower-case ISO codes,
                // upper-cased here to match Locale's form.
                if (sim != null && sim.length() == 2) return sim.toUpperCase(Locale.ENGLISH);
                // On CDMA phones the network country is not used and the locale decides instead.
                if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                    String net = tm.getNetworkCountryIso();
                    if (net != null && net.length() == 2) return net.toUpperCase(Locale.ENGLISH);
                }
            }
        } catch (Exception ignored) {
        }
        // The locale's country may be "" when the default locale has none, which is returned as
        // "".
        String country = Locale.getDefault().getCountry();
        return country == null ? "" : country.toUpperCase(Locale.ENGLISH);
    }

    /** English name of a country code ("IN" -> "India"); "" for none. */
    public static String getCountryName(String countryCode) {
        if (isEmpty(countryCode)) return "";
        // A display name equal to the code means the platform has no name for it, which gives ""
        // rather than echoing the code back.
        String name = new Locale("", countryCode.trim()).getDisplayCountry(Locale.ENGLISH);
        return name == null || name.equalsIgnoreCase(countryCode.trim()) ? "" : name;
    }

    /** The company's country from the settings, else the country the device is in. */
    public static String getCountryName(Context context) {
        // A stored company country is already an English name and is returned as is; only the
        // device's ISO code is converted, so both branches give the same kind of value.
        String company = Singleton.getSharedPreferences(context).getString("companyCountry", null);
        if (!isNullOrBlank(company)) return company;
        return getCountryName(getUserCountry(context));
    }

    /** ISO code of a country given by its English name ("India" -> "IN"); "" for none. */
    public static String getCountryCode(String countryName) {
        if (isEmpty(countryName)) return "";
        // Scans every ISO code and compares English display names ignoring case, so the first
        // matching code wins; a name the platform spells differently gives "".
        for (String code : Locale.getISOCountries()) {
            if (new Locale("", code).getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(countryName.trim())) return code;
        }
        return "";
    }

    private static String companyCountry(Context context) {
        // Unlike getCountryName(Context) there is no fallback to the device's country, so before a
        // company country is saved the country checks below are all false.
        String country = Singleton.getSharedPreferences(context).getString("companyCountry", null);
        return country == null ? "" : country.trim();
    }

    /** The company is in India (or, before a company exists, the device is). */
    public static boolean isIndia(Context context) {
        return "India".equalsIgnoreCase(getCountryName(context));
    }

    public static boolean isIndiaCountry(Context context) {
        return "India".equalsIgnoreCase(companyCountry(context));
    }

    public static boolean isUSA(Context context) {
        return "United States".equalsIgnoreCase(companyCountry(context));
    }

    public static boolean isSrilankaCountry(Context context) {
        return "Sri Lanka".equalsIgnoreCase(companyCountry(context));
    }

    public static boolean isZambiaCountry(Context context) {
        return "Zambia".equalsIgnoreCase(companyCountry(context));
    }

    /** A Zambian company whose ZRA e-invoicing device has been registered (ZRA mode). */
    public static boolean isZambia(Context context) {
        return isZambiaCountry(context) && Singleton.getZraEnabled(context, Singleton.getCompanyKey(context));
    }

    // ------------------------------------------------------------------ plan and permissions

    /** The e-invoice API allocation in the account details the device registration returned. */
    private static int getAllocatedEInvoiceApis(Context context) {
        // user_details is the JSON saved from the registration response; without it no API count
        // is known.
        String details = Singleton.getSharedPreferences(context).getString("user_details", null);
        if (isEmpty(details)) return 0;
        try {
            JsonObject user = JsonParser.parseString(details).getAsJsonObject();
            // BalanceApis must be an object holding total_einvoice_api; a missing or differently
            // shaped part gives 0, and so does any parse error.
            if (!user.has("BalanceApis") || !user.get("BalanceApis").isJsonObject()) return 0;
            return getIntFromJson(user.getAsJsonObject("BalanceApis"), "total_einvoice_api");
        } catch (Exception e) {
            return 0;
        }
    }

    /** ZRA e-invoicing is part of the user's plan only when e-invoice APIs are allocated to it. */
    public static boolean isZRAEInvoicePlanActive(Context context) {
        return getAllocatedEInvoiceApis(context) > 0;
    }

    /** Features added in November 2024 (multiple pricing, cost and gross profit) need a Gold or Diamond plan. */
    public static boolean hideFeatureBefore_1Nov2024_PlanPurchase(Context context) {
        return !Singleton.isGoldOrDiamondPlan(context);
    }

    /** Whether a local (offline, Dropbox-synced) company may be created besides online ones. */
    public static boolean canCreateLocalCompany(Context context) {
        return true;
    }

    /** "Diamond", "Gold" or "Free" from the stored plan id. */
    public static String getPlanType(Context context) {
        // Diamond is tested first, so a plan id that passes both checks reports Diamond.
        if (Singleton.isDiamondPlan(context)) return "Diamond";
        if (Singleton.isGoldPlan(context)) return "Gold";
        return "Free";
    }

    /** A non-admin user logged in with web (BK web) permissions. */
    public static boolean isUserBkWebLogined(Context context) {
        // Depends only on the static UserPermissions.bkWebPermission; the context argument is not
        // read.
        return UserPermissions.bkWebPermission != null;
    }

    /** Admins and legacy users see every user's report; web users only when their permission allows it. */
    public static boolean isUserReportPermissionAllowed(Context context) {
        // The admin flag is checked first; a user without web permissions (bkWebPermission null)
        // is also allowed, so only web users can be restricted here.
        if (Singleton.getSharedPreferences(context).getBoolean("isAdmin", false)) return true;
        if (UserPermissions.bkWebPermission == null) return true;
        return UserPermissions.bkWebPermission.canAllowUserToSeeOtherUsersReport();
    }

    /**
     * Whether a web user may see an account of group (a_type) whose account_group is given: the
     * group's permission list must hold "ALL" or that account_group. Other users see every account.
     */
    public static boolean hasAccountPermission(boolean isBkWebUser, String group, String accountGroup, List<String> permissionList) {
        if (!isBkWebUser) return true;
        // A list passed in replaces the lookup, so a caller checking many accounts of one group
        // can fetch the list once.
        List<String> list = permissionList != null ? permissionList : UserPermissions.getAccountPermission(group);
        // NONE denies even if ALL is also present, because it is tested first; an empty or missing
        // list also denies.
        if (list == null || list.isEmpty() || list.contains("NONE")) return false;
        if (list.contains("ALL")) return true;
        // Without ALL, the account's own account_group must be listed; an account with no group
        // (null) is denied.
        return accountGroup != null && list.contains(accountGroup);
    }

    /** True when a web user's permission for the group is "NONE", so the group is hidden. */
    public static boolean hasAccountPermissionNone(boolean isBkWebUser, String group, List<String> permissionList) {
        // Non-web users never have a group hidden.
        if (!isBkWebUser) return false;
        List<String> list = permissionList != null ? permissionList : UserPermissions.getAccountPermission(group);
        return list != null && list.contains("NONE");
    }

    /** Whether a web user may see vouchers of this account (its group and account_group permitted). */
    public static boolean shouldShowVoucher(DataHelper dh, boolean isBkWebUser, String accountName) {
        // A voucher without an account name is shown. The account's group (a_type) and
        // account_group come from two dh calls per voucher checked.
        if (!isBkWebUser || isNullOrBlank(accountName)) return true;
        String type = dh.getAccountType(accountName);
        String accountGroup = dh.getAccountColumn(accountName, "account_group");
        return hasAccountPermission(true, type, accountGroup, null);
    }

    public static List<String> getUserBkWebWarehouse(Context context) {
        return UserPermissions.getUserWarehouses(context);
    }

    public static List<String> getUserOnboardWarehouse(Context context, String deviceWarehouse) {
        return UserPermissions.getOnboardWarehouses(context, deviceWarehouse);
    }

    // ------------------------------------------------------------------ theme and views

    private static int resolveThemeColor(Context context, int attr, int fallback) {
        // The theme is stored as a style resource id, defaulting to CustomActionBarTheme when none
        // was chosen.
        int themeId = Singleton.getSharedPreferences(context).getInt("theme", R.style.CustomActionBarTheme);
        // Wrapping the application context in that theme reads attributes from the user's chosen
        // theme rather than from whatever theme the calling activity runs with.
        android.view.ContextThemeWrapper wrapper = new android.view.ContextThemeWrapper(context.getApplicationContext(), themeId);
        TypedValue value = new TypedValue();
        if (wrapper.getTheme().resolveAttribute(attr, value, true)) {
            // A colour literal in the theme is returned directly; a reference to a colour resource
            // is resolved through the wrapper. Anything else, or an attribute the theme doesn't
            // define, gives the fallback.
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) return value.data;
            if (value.resourceId != 0) return ContextCompat.getColor(wrapper, value.resourceId);
        }
        return fallback;
    }

    /** The primary colour of the theme the user picked (the "theme" setting). */
    public static int getColorCode(Context context) {
        // Falls back to the app's colorPrimary resource when the theme doesn't define the
        // attribute.
        return resolveThemeColor(context, androidx.appcompat.R.attr.colorPrimary, ContextCompat.getColor(context, R.color.colorPrimary));
    }

    /** The status-bar (dark primary) colour of the picked theme. */
    public static int getStatusBarColorCode(Context context) {
        // A theme without a dark primary gives the status bar the primary colour instead.
        return resolveThemeColor(context, androidx.appcompat.R.attr.colorPrimaryDark, getColorCode(context));
    }

    /**
     * Applies the picked theme colour to a screen: buttons, floating buttons, check boxes, radio
     * buttons and progress bars under the root take it as their tint.
     */
    public static void findViews(Activity activity, View root) {
        if (activity == null || root == null) return;
        // One ColorStateList is built for the whole tree and shared by every view that takes it.
        applyThemeColor(root, ColorStateList.valueOf(getColorCode(activity)));
    }

    private static void applyThemeColor(View view, ColorStateList tint) {
        // CheckBox and RadioButton are tested before Button because both are Button subclasses;
        // they take a tint on their check mark rather than on their background.
        if (view instanceof com.google.android.material.floatingactionbutton.FloatingActionButton) {
            ((com.google.android.material.floatingactionbutton.FloatingActionButton) view).setBackgroundTintList(tint);
        } else if (view instanceof CheckBox) {
            androidx.core.widget.CompoundButtonCompat.setButtonTintList((CheckBox) view, tint);
        } else if (view instanceof RadioButton) {
            androidx.core.widget.CompoundButtonCompat.setButtonTintList((RadioButton) view, tint);
        } else if (view instanceof Button) {
            androidx.core.view.ViewCompat.setBackgroundTintList(view, tint);
        } else if (view instanceof ProgressBar) {
            ((ProgressBar) view).setIndeterminateTintList(tint);
        }
        // The walk reaches every descendant: a view is tinted by its type, then, if it is a group,
        // its children are visited with the same tint.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) applyThemeColor(group.getChildAt(i), tint);
        }
    }

    /** Gives the view the theme colour: plain backgrounds are replaced, shaped ones are tinted. */
    public static void changeBackgroundColor(Context context, View view) {
        if (context == null || view == null) return;
        int color = getColorCode(context);
        Drawable background = view.getBackground();
        // No background or a ColorDrawable is a plain fill and is replaced; any other drawable
        // keeps its shape, such as rounded corners or a ripple, and is only tinted.
        if (background == null || background instanceof android.graphics.drawable.ColorDrawable) {
            view.setBackgroundColor(color);
        } else {
            androidx.core.view.ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color));
        }
    }

    /** Tints the view's own background drawable (e.g. a rounded box) with the theme colour. */
    public static void changeBackgroundDrawable(Context context, View view) {
        if (context == null || view == null) return;
        Drawable background = view.getBackground();
        if (background == null) {
            view.setBackgroundColor(getColorCode(context));
            return;
        }
        // mutate() gives this view its own drawable state, so the tint doesn't spread to other
        // views that share the same drawable resource.
        Drawable wrapped = DrawableCompat.wrap(background.mutate());
        DrawableCompat.setTint(wrapped, getColorCode(context));
        view.setBackground(wrapped);
    }

    public static void changeBackgroundColorCardView(Context context, CardView cardView) {
        if (context == null || cardView == null) return;
        cardView.setCardBackgroundColor(getColorCode(context));
    }

    public static void changeToolBarColor(Context context, Toolbar toolbar) {
        if (toolbar != null) toolbar.setBackgroundColor(getColorCode(context));
    }

    /** Shows the message on the field (focused) or, for views without an error slot, as a toast. */
    public static void displayErrorMsg(String message, View field) {
        // Button is a TextView too, so it is excluded and sent to the toast branch; other
        // TextViews, EditText included, show the error on the field.
        if (field instanceof TextView && !(field instanceof Button)) {
            ((TextView) field).setError(message);
            // Focus moves to the field so its error popup appears next to it.
            field.requestFocus();
        } else if (field != null) {
            // A null field shows nothing at all, since the toast needs the field's context.
            Toast.makeText(field.getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /** The "nothing here yet" view with an add button, for empty lists. */
    public static View emptyView(Activity activity) {
        // Inflated without a parent, so the layout's root parameters take effect only once the
        // caller attaches the view.
        return LayoutInflater.from(activity).inflate(R.layout.empty_list_view, null);
    }

    public static void openAlertDialog(Context context, String message) {
        openAlertDialog(context, null, message);
    }

    public static void openAlertDialog(Context context, String title, String message) {
        // Showing a dialog on a finishing activity can fail with a bad window token, so the alert
        // is dropped instead.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) builder.setTitle(title);
        builder.setMessage(message)
                .setPositiveButton(context.getString(R.string.ok), (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** An alert that must be acknowledged: it can't be dismissed by tapping outside. */
    public static void openAlertDialog2(Context context, String message) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.ok), (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** A toast, shown only when the call was made with its loader (a user-started request). */
    public static void showToast(Activity activity, String message, Boolean show) {
        // The show flag is the caller's loader flag: requests started without a loader pass false
        // and show nothing. A null message shows the generic try-later text.
        if (activity == null || show == null || !show || activity.isFinishing()) return;
        Toast.makeText(activity, message == null ? activity.getString(R.string.some_error_try_later) : message, Toast.LENGTH_SHORT).show();
    }

    /** Fills the field's suggestions with the list and opens them on focus or tap. */
    public static void setupAdapter(Context context, AutoCompleteTextView field, List<String> items) {
        if (context == null || field == null) return;
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line,
                items == null ? new ArrayList<String>() : items);
        field.setAdapter(adapter);
        // Threshold 1 starts suggesting after one typed character.
        field.setThreshold(1);
        field.setOnFocusChangeListener((v, hasFocus) -> {
            // showDropDown needs the field attached to a window, hence the window-token check on
            // focus.
            if (hasFocus && field.getWindowToken() != null) field.showDropDown();
        });
        field.setOnClickListener(v -> field.showDropDown());
    }

    /** A WebView for printing generated HTML. */
    public static WebView createWebView(Context context) {
        WebView webView = new WebView(context);
        // JavaScript lets scripts such as filterJavaScript run in the report page.
        webView.getSettings().setJavaScriptEnabled(true);
        // File access lets the HTML load local images and stylesheets by file path.
        webView.getSettings().setAllowFileAccess(true);
        return webView;
    }

    /** Registers the receiver: system broadcasts from outside the app, the app's own ones only from inside. */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // Only the first action is inspected: a filter whose first action starts with "android."
        // is treated as system broadcasts and exported; any other, including a filter with no
        // actions, is registered not exported.
        boolean system = filter.countActions() > 0 && filter.getAction(0).startsWith("android.");
        ContextCompat.registerReceiver(context, receiver, filter,
                system ? ContextCompat.RECEIVER_EXPORTED : ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public static void clearNotification(Context context, int notificationId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // NotificationManager can be null from getSystemService, in which case nothing is
        // cancelled.
        if (nm != null) nm.cancel(notificationId);
    }

    /** Opens the app's system settings page (for a permission denied for good). */
    public static void goToAppInfo(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI selects this app's details page in the system settings.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /** Applies the chosen app language (languagePref) to the resources. */
    public static void setLocale(Context context) {
        String language = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString("languagePref", "en");
        if (language == null || language.isEmpty()) return;
        Locale locale = new Locale(language);
        // Locale.setDefault changes formatting for the whole process too, for example the
        // default-locale String.format used by hsnKey and numberFormatQty's pattern.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        // updateConfiguration changes this Resources object in place; screens already drawn keep
        // their old text until they are recreated.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /** Loads an image file or URL into the view, showing the progress bar until it is there. */
    public static void loadImage(Context context, String path, ImageView imageView, ProgressBar progressBar) {
        if (imageView == null) return;
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        // Anything not starting with "http" is treated as a local path and loaded from a File; a
        // null path stays null.
        Object source = path;
        if (path != null && !path.startsWith("http")) source = new File(path);
        com.bumptech.glide.Glide.with(context).load(source)
                .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model,
                                                com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                        if (progressBar != null) progressBar.setVisibility(View.GONE);
                        imageView.setImageResource(R.drawable.ic_fa_file_photo_o);
                        // Returning true tells Glide the failure is handled, so it doesn't replace
                        // the placeholder image set just above.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                                   com.bumptech.glide.request.target.Target<Drawable> target,
                                                   com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        if (progressBar != null) progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide put the loaded image into the view as usual.
                        return false;
                    }
                })
                .into(imageView);
    }

    // ------------------------------------------------------------------ number formats and print widths

    private static Locale currencyLocale(SharedPreferences prefs, String[] parts) {
        // Parts from the caller are used when they hold at least language and country; otherwise
        // currencyFormatPref, such as "en_US", is split at '_'.
        if (parts == null || parts.length < 2) {
            String pref = prefs.getString("currencyFormatPref", "en_US");
            parts = pref == null ? new String[]{"en", "US"} : pref.split("_");
        }
        // A single part gives a language-only locale, so grouping and decimal signs follow that
        // language's defaults.
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    /** Amount format from the currency-format and decimal-places settings. */
    public static NumberFormat getNumberFormat(Context context) {
        SharedPreferences prefs = Singleton.getSharedPreferences(context);
        NumberFormat nf = NumberFormat.getNumberInstance(currencyLocale(prefs, null));
        int decimals = convertStringToInt(prefs.getString("noOfDecimalPref", "2"));
        // Minimum and maximum fraction digits are equal, so with 2 places 5 prints as 5.00; locale
        // "de_DE" prints 1234.5 as 1.234,50. NumberFormat rounds half-even by default, unlike
        // roundDouble's half-up.
        nf.setMinimumFractionDigits(decimals);
        nf.setMaximumFractionDigits(decimals);
        return nf;
    }

    /** Quantity format: the currency locale with the quantity decimal places (noOfDecimalQtyPref). */
    public static NumberFormat numberFormatQty(SharedPreferences prefs, String[] localeParts) {
        // Same locale rule as getNumberFormat, except the caller can pass the locale parts; only
        // the decimal count setting differs.
        NumberFormat nf = NumberFormat.getNumberInstance(currencyLocale(prefs, localeParts));
        int decimals = convertStringToInt(prefs.getString("noOfDecimalQtyPref", "2"));
        nf.setMinimumFractionDigits(decimals);
        nf.setMaximumFractionDigits(decimals);
        return nf;
    }

    /** The String.format pattern for quantities, e.g. "%.2f". */
    public static String numberFormatQty(SharedPreferences prefs) {
        // With noOfDecimalQtyPref "3" this gives "%.3f"; String.format with it uses the default
        // locale's decimal separator.
        return "%." + convertStringToInt(prefs.getString("noOfDecimalQtyPref", "2")) + "f";
    }

    /** Characters per line of the thermal printer: 32 for 2-inch paper, 48 for 3-inch. */
    public static int getMaxLengthThermalPrinter(SharedPreferences prefs) {
        String size = prefs.getString("thermalPrinterSizePref", "2");
        // Any value other than "3", including the default "2", gives 32 characters.
        return "3".equals(size) ? 48 : 32;
    }

    /** Widths for n columns in the proportions given (the last takes the rest), one space between columns. */
    private static int[] splitWidths(int lineWidth, double... shares) {
        // n is one more than the shares given, because the last column takes what remains of the
        // line.
        int n = shares.length + 1;
        // One space separates neighbouring columns, so the columns share lineWidth - (n - 1)
        // characters.
        int available = lineWidth - (n - 1);
        int[] widths = new int[n];
        int used = 0;
        for (int i = 0; i < shares.length; i++) {
            // Each share is floored and held at least 1, so flooring never pushes the line past
            // its width; the characters lost to flooring go to the last column.
            widths[i] = Math.max(1, (int) Math.floor(available * shares[i]));
            used += widths[i];
        }
        // Example: 32 characters with shares 0.1 and 0.65 leave 30 available, widths 3 and 19, and
        // the last gets 30 - 22 = 8.
        widths[n - 1] = Math.max(1, available - used);
        return widths;
    }

    /**
     * Receipt column widths that fit the printer's line: type 1 is "#, description, qty"; type 2
     * the value line (qty, rate, discount, tax %, amount in item mode 0, else qty, rate, amount);
     * type 3 a label and a value.
     */
    public static int[] getColWidths(SharedPreferences prefs, int type, int itemModeOrAlign) {
        int max = getMaxLengthThermalPrinter(prefs);
        switch (type) {
            case 1:
                // On 32 characters: 30 available gives 3 for "#", 19 for the description and 8 for
                // the quantity.
                return splitWidths(max, 0.1, 0.65);
            case 2:
                // Mode 0 has five columns: on 48 characters, 44 available gives 7, 8, 7, 6 and 16
                // for the amount; other modes have three, 9, 9 and 12 on 32 characters.
                return itemModeOrAlign == 0 ? splitWidths(max, 0.18, 0.2, 0.16, 0.14) : splitWidths(max, 0.3, 0.3);
            default:
                // Any type other than 1 or 2 is the label and value pair: on 32 characters, 31
                // available gives 17 and 14.
                return splitWidths(max, 0.55);
        }
    }

    /** Widths of the three-column "particulars, debit, credit" receipt. */
    public static int[] getColWidths(SharedPreferences prefs) {
        // On 32 characters: 30 available gives 15 for particulars, 7 for debit and 8 for credit.
        return splitWidths(getMaxLengthThermalPrinter(prefs), 0.5, 0.25);
    }

    /** The first entry of the item tax picker, chosen when an item carries no tax. */
    public static String getTaxLabel(Context context) {
        return context.getString(R.string.select_tax_account);
    }

    /** The names offered for the warehouse (storage location) label. */
    public static List<String> getStorageOptions() {
        // A new mutable list on each call, so a caller may add or remove entries without affecting
        // others.
        return new ArrayList<>(Arrays.asList("Warehouse", "Godown", "Store", "Location", "Branch", "Outlet"));
    }

    /** A batch with every field empty, for rows without a batch. */
    public static BatchExpiryModel getEmptyBatchModel() {
        return new BatchExpiryModel();
    }

    /** A local story id: the story kind followed by the year and month, so it recurs monthly. */
    public static String getStoryid(int storyKind) {
        // The kind is joined as text before the year and month: kind 3 gives "3" followed by
        // yyyyMM, so the id is the same all month for that kind and changes with the month.
        return storyKind + new SimpleDateFormat("yyyyMM", Locale.ENGLISH).format(new Date());
    }

    // ------------------------------------------------------------------ files, images, QR codes

    private static File storageBase(String folder) {
        Context context = BKAppFlurry.getAppContext();
        // From API 30 the app-specific external folder is used, which needs no storage permission
        // and is removed with the app; without the saved application context shared storage is
        // used even there.
        if (Build.VERSION.SDK_INT >= 30 && context != null) {
            // A null or empty folder gives the root of the app's external files itself.
            File dir = context.getExternalFilesDir(folder == null || folder.isEmpty() ? null : folder);
            if (dir != null) return dir;
            // getExternalFilesDir returns null when external storage isn't available, and then the
            // app's internal files folder is used.
            return new File(context.getFilesDir(), folder == null ? "" : folder);
        }
        // Before API 30 paths go under shared storage's root, through the deprecated
        // getExternalStorageDirectory.
        File root = Environment.getExternalStorageDirectory();
        return folder == null || folder.isEmpty() ? root : new File(root, folder);
    }

    /**
     * A path in the app's BookKeeper folder (the app's external files on Android 11+, shared
     * storage before); "" gives the folder itself.
     */
    public static String getBKDirectoryPath(String name) {
        File base = storageBase("BookKeeper");
        // Only a path is built; nothing is created here, unlike getExportPath.
        return (name == null || name.isEmpty() ? base : new File(base, name)).getAbsolutePath();
    }

    /** A file in the given storage folder ("" for the storage root). */
    public static String getDirectoryPath(String folder, String fileName) {
        File base = storageBase(folder);
        return (fileName == null || fileName.isEmpty() ? base : new File(base, fileName)).getAbsolutePath();
    }

    /** The export folder for a file type under the BookKeeper folder, created when missing. */
    public static String getExportPath(String fileType) {
        File dir = new File(getBKDirectoryPath(fileType));
        // mkdirs also creates the app folder above it when that is missing.
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The company's folder name: its database file name without the extension ("shop.db" -> "shop"). */
    public static String getCmpFolderName(String dbName) {
        if (dbName == null) return "";
        // Only the last extension goes: "shop.v2.db" gives "shop.v2", and a name without a dot is
        // unchanged.
        return dbName.replaceFirst("[.][^.]+$", "");
    }

    /** The CSV holding the default items of a business type. */
    public static File getBusinessTyleCsvPath(String businessType) {
        File dir = new File(getBKDirectoryPath("BusinessType"));
        if (!dir.exists()) dir.mkdirs();
        // Characters not allowed in file names become '_', so "Food/Beverage" gives
        // "Food_Beverage.csv".
        String name = businessType == null ? "" : businessType.replaceAll("[\\\\/:*?\"<>|]", "_");
        return new File(dir, name + ".csv");
    }

    /**
     * Where a document or image attached to an item or voucher is kept: a path is used as is; a
     * bare name is looked for in the company folder, then in Ref_Doc. A name not found locally is
     * returned unchanged (it is still on Dropbox).
     */
    public static String fullPathOfDoc(Context context, String docPath) {
        // Any '/' marks a path, which comes back without checking that it exists; null comes back
        // as null.
        if (docPath == null || docPath.contains("/")) return docPath;
        String dbName = Singleton.getSharedPreferences(context).getString("globalDatabaseName", "");
        // The company folder comes from the open database name, so the result depends on which
        // company is open.
        File cmpFile = new File(getBKDirectoryPath(getCmpFolderName(dbName)), docPath);
        if (cmpFile.exists()) return cmpFile.getAbsolutePath();
        File refFile = new File(getBKDirectoryPath("Ref_Doc"), docPath);
        if (refFile.exists()) return refFile.getAbsolutePath();
        return docPath;
    }

    public static void copyFile(File source, File destination) throws IOException {
        // Missing parent folders of the destination are created; an existing destination file is
        // overwritten.
        if (destination.getParentFile() != null && !destination.getParentFile().exists()) destination.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            // The loop ends when read reports the end of the stream; try-with-resources closes
            // both streams even if a write fails.
            int read;
            while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
        }
    }

    /** A database name is valid when it is not one of the app's own helper databases. */
    public static boolean checkValidDatabase(String dbName) {
        if (dbName == null) return false;
        String lower = dbName.toLowerCase(Locale.ENGLISH);
        // Names are lower-cased first, so the prefixes are matched case-blind; any name containing
        // "journal", such as SQLite's "-journal" files, is rejected.
        return !(lower.startsWith("google_") || lower.startsWith("webview") || lower.contains("journal")
                || lower.startsWith("mixpanel") || lower.startsWith("com.") || lower.startsWith("-")
                || lower.startsWith("bkonline_")); // the sync's working copy of an online company
    }

    /** An image file scaled down to at most about 1024 pixels on its longer side. */
    public static Bitmap decodeFile(File file) {
        if (file == null || !file.exists()) return null;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the size into bounds, allocating no pixels.
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int scale = 1;
        while (bounds.outWidth / scale > 1024 || bounds.outHeight / scale > 1024) scale *= 2;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        // BitmapFactory gives null for a file it can't decode.
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    public static Bitmap getBitmapfromUrl(String imageUrl) {
        HttpURLConnection connection = null;
        try {
            // The request runs on the calling thread, so this must not be called on the main
            // thread, where Android throws NetworkOnMainThreadException.
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, a bad URL, an HTTP error or an I/O problem, gives null.
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /** A barcode of the text in the given format and size. */
    public static Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        if (contents == null) return null;
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Margin 1 keeps a one-module quiet zone instead of the writer's wider default, so the
        // code fills more of the image.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new MultiFormatWriter().encode(contents, format, width, height, hints);
        // The writer may return a matrix of a different size than asked, so the bitmap is sized
        // from the matrix itself.
        int w = matrix.getWidth(), h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            // Row-major fill: pixel (x, y) sits at y * w + x, as setPixels with stride w expects.
            for (int x = 0; x < w; x++) pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** A QR code of the data, or null. */
    public static Bitmap createQRCodeBitmapImage(Uri data) {
        if (data == null) return null;
        try {
            // 500 by 500 pixels; any encoding failure is logged and gives null.
            return encodeAsBitmap(data.toString(), BarcodeFormat.QR_CODE, 500, 500);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String saveBitmap(Bitmap bitmap, String fileName) {
        // A null bitmap gives "" without touching the disk.
        if (bitmap == null) return "";
        File dir = new File(getBKDirectoryPath(""));
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 100 is still lossy and drops transparency; a file of the same name
            // is overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Writes a QR code of the data to the BookKeeper folder and returns its path ("" on failure). */
    public static String createQRCodeImage(Uri data, String fileName) {
        // Without a name every QR code goes to "QRCode.jpg", each call replacing the last one.
        return saveBitmap(createQRCodeBitmapImage(data), fileName == null ? "QRCode.jpg" : fileName);
    }

    public static String createQRCodeImageForEwayBill(Uri data) {
        return createQRCodeImage(data, "ewayBillQRCode.jpg");
    }

    /** Copies the drawable (the "pay now" button) to a JPEG in the BookKeeper folder. */
    public static void createPayNowImage(Context context, String fileName, int drawableRes) {
        // decodeResource gives null for a drawable that isn't a bitmap, such as a vector, and
        // saveBitmap then writes nothing.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableRes);
        saveBitmap(bitmap, fileName);
    }

    /** Reads a text asset (e.g. a stylesheet); "" when it is missing. */
    public static String readCssFromAsseetsFolder(Context context, String assetName) {
        StringBuilder sb = new StringBuilder();
        // Each line gets its '\n' back, including the last; a missing asset is logged and whatever
        // was read, usually nothing, is returned.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(assetName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) sb.append(line).append('\n');
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Turns a report's HTML tables into CSV: one line per row, cells quoted, tags removed.
     */
    public static void convertHtmlToCsv(String html, File file) {
        StringBuilder csv = new StringBuilder();
        // (?is) makes the tags case-blind and lets '.' cross line breaks; the lazy .*? stops at
        // the first closing tag, so rows and cells are found only with their closing </tr>, </td>
        // or </th>.
        Matcher rows = Pattern.compile("(?is)<tr[^>]*>(.*?)</tr>").matcher(html == null ? "" : html);
        Pattern cell = Pattern.compile("(?is)<t[dh][^>]*>(.*?)</t[dh]>");
        while (rows.find()) {
            Matcher cells = cell.matcher(rows.group(1));
            StringBuilder line = new StringBuilder();
            while (cells.find()) {
                // Line breaks inside a cell become spaces, other tags are stripped, and the
                // non-breaking space, ampersand and percent entities are decoded.
                String text = cells.group(1).replaceAll("(?i)<br\\s*/?>", " ").replaceAll("<[^>]+>", "")
                        .replace("&nbsp;", " ").replace("&amp;", "&").replace("&#37;", "%").trim();
                if (line.length() > 0) line.append(',');
                // Each cell is quoted and inner quotes are doubled, so 5" pipe becomes "5"" pipe".
                line.append('"').append(text.replace("\"", "\"\"")).append('"');
            }
            // A row with no cells still adds an empty line.
            csv.append(line).append('\n');
        }
        // FileWriter uses the default charset, UTF-8 on Android; a write failure is logged.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(csv.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes what the WebView shows to a PDF at outputPath (A4 pages, the page scaled to the
     * page width) and then calls the listener.
     */
    public static void createWebPrintJob(Context context, WebView webView, String outputPath, PdfCreateListener listener) {
        createWebPrintJob(context, webView, outputPath, listener, false);
    }

    /** As above; landscape pages (A4 turned) for wide reports, e.g. a register with its tax columns. */
    public static void createWebPrintJob(Context context, WebView webView, String outputPath, PdfCreateListener listener, boolean landscape) {
        android.graphics.pdf.PdfDocument document = new android.graphics.pdf.PdfDocument();
        try {
            // 595 by 842 points is A4 at 72 points per inch; landscape swaps the two.
            int pageWidth = landscape ? 842 : 595, pageHeight = landscape ? 595 : 842;
            int viewWidth = Math.max(1, webView.getWidth());
            // The view's width is fitted to the page width: a 1080-pixel-wide view on a 595-point
            // page gives a scale of about 0.551.
            float scale = pageWidth / (float) viewWidth;
            // getContentHeight is in CSS pixels, so it is multiplied by the density for view
            // pixels; the larger of that and the view's own height is used.
            int contentHeight = Math.max(webView.getHeight(), (int) (webView.getContentHeight() * webView.getResources().getDisplayMetrics().density));
            // View pixels that fit on one page: 842 / 0.551 is about 1528.
            int viewPageHeight = Math.max(1, (int) (pageHeight / scale));
            // A 4000-pixel page then needs ceil(4000 / 1528) = 3 PDF pages, and at least one page
            // is made for an empty view.
            int pages = Math.max(1, (int) Math.ceil(contentHeight / (double) viewPageHeight));
            for (int i = 0; i < pages; i++) {
                android.graphics.pdf.PdfDocument.Page page = document.startPage(
                        new android.graphics.pdf.PdfDocument.PageInfo.Builder(pageWidth, pageHeight, i + 1).create());
                android.graphics.Canvas canvas = page.getCanvas();
                canvas.scale(scale, scale);
                // Each page shifts the canvas up by one page of view pixels, so page i shows the
                // slice starting at i * viewPageHeight.
                canvas.translate(0, -i * viewPageHeight);
                // The whole view is drawn on every page; the page bounds clip each draw to its
                // slice.
                webView.draw(canvas);
                document.finishPage(page);
            }
            File out = new File(outputPath);
            if (out.getParentFile() != null && !out.getParentFile().exists()) out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                document.writeTo(stream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // close releases the document in every case, after writing or after an exception.
            document.close();
        }
        if (listener != null) listener.success();
    }

    /** Sends receipt text (and a ZRA QR text) to the Bluetooth thermal printer screen. */
    public static void printDataViaThermalPrinter(Activity activity, String printData, String zraBarcodeText) {
        Intent intent = new Intent(activity, com.zalvimex.thermalprinter.BluetoothPrintActivity.class);
        // The print text and the ZRA QR text travel as extras; the Bluetooth printing is done by
        // BluetoothPrintActivity.
        intent.putExtra("print_data", printData);
        intent.putExtra("zra_barcode_text", zraBarcodeText);
        activity.startActivity(intent);
    }

    /**
     * The signatory label split for the "signature between" layout: the first line goes above the
     * signature, the rest below it.
     */
    public static String[] getSignBetweenHtml(Context context, boolean isSignBetween, String label) {
        if (label == null) label = "";
        // Without the layout everything goes below the signature: [0] "" and [1] the whole label.
        if (!isSignBetween) return new String[]{"", label};
        // Breaks may be HTML or newlines, so both forms become '\n' before finding the first.
        String normalized = label.replace("<br/>", "\n").replace("<br>", "\n");
        int cut = normalized.indexOf('\n');
        // A single-line label has nothing to put above, so it stays below as given.
        if (cut < 0) return new String[]{"", label};
        // "For ABC<br/>Authorised Signatory<br/>Stamp" gives "For ABC" above and "Authorised
        // Signatory<br/>Stamp" below, the remaining breaks restored as <br/>.
        return new String[]{normalized.substring(0, cut).trim(), normalized.substring(cut + 1).trim().replace("\n", "<br/>")};
    }

    // ------------------------------------------------------------------ screens for vouchers

    private static boolean isManufacturingType(Context context, String vType) {
        // Voucher types are compared with string resources exactly, case included.
        return vType != null && (vType.equals(context.getString(R.string.manufacturing))
                || vType.equals(context.getString(R.string.stock_journal))
                || vType.equals(context.getString(R.string.stock_adjustment)));
    }

    /** The lite screen for a voucher type (sales/purchase and returns, receipt/payment, contra, expense). */
    private static Class<?> liteEditorFor(Context context, String vType, DataHelper dh, String vchId) {
        // Contra first; receipt and payment split by isExpenseIncome; any other type, returns
        // included, opens the invoice and purchase editor.
        if (vType.equals(context.getString(R.string.v_type_contra))) return CreateContraActivity.class;
        if (vType.equals(context.getString(R.string.v_type_receipt)) || vType.equals(context.getString(R.string.v_type_payment))) {
            return isExpenseIncome(context, dh, vchId) ? CreateExpenseActivity.class : CreateReceiptPaymentActivity.class;
        }
        return CreateInvoicePurchaseActivity.class;
    }

    /** A receipt or payment whose other side is an income or expense account. */
    private static boolean isExpenseIncome(Context context, DataHelper dh, String vchId) {
        // Either side in a direct or indirect income or expense group makes it true: a payment
        // debiting an indirect-expense account opens the expense screens.
        for (String column : new String[]{"debit", "credit"}) {
            String account = dh.getVoucherColumnDataStringType(vchId, column);
            // A null account name or type is passed over.
            String type = account == null ? null : dh.getAccountType(account);
            if (type != null && (type.equals(context.getString(R.string.group_direct_expenses))
                    || type.equals(context.getString(R.string.group_indirect_expenses))
                    || type.equals(context.getString(R.string.group_direct_income))
                    || type.equals(context.getString(R.string.group_indirect_income)))) return true;
        }
        return false;
    }

    /**
     * The screen that shows a voucher: in the accounting app sales, purchases and their returns
     * open DisplaySalesInvoice with their report type, manufacturing and stock journals
     * DisplayManufacturingJournal and every other voucher DisplayJournalExpenseIncomeVoucher; the
     * lite app uses its own display screens. Null when the voucher doesn't exist.
     */
    public static Intent viewInvoiceReceiptCrNote(String vchId, boolean exportPdf, boolean printReport, DataHelper dh, Context context) {
        // A null id or a voucher without a type gives null, so callers must check before starting
        // the intent.
        if (vchId == null) return null;
        String vType = dh.getVoucherType(vchId);
        if (vType == null) return null;
        Intent intent;
        if (Singleton.isAccountingApplication(context)) {
            // -1 marks a type that has no sales-invoice display.
            short reportType = -1;
            if (vType.equals(context.getString(R.string.v_type_sales))) reportType = TYPE_SALES;
            else if (vType.equals(context.getString(R.string.v_type_purchase))) reportType = TYPE_PURCHASE;
            else if (vType.equals(context.getString(R.string.v_type_sr))) reportType = TYPE_CREDIT_NOTE;
            else if (vType.equals(context.getString(R.string.v_type_pr))) reportType = TYPE_DEBIT_NOTE;
            // Only sales, purchases and their two return types get a positive report type and the
            // DisplaySalesInvoice screen.
            if (reportType > 0) {
                intent = new Intent(context, DisplaySalesInvoice.class);
                intent.putExtra("report_type", reportType);
            } else {
                // Manufacturing, stock journal and stock adjustment go to
                // DisplayManufacturingJournal; every other type, receipts and journals included,
                // to DisplayJournalExpenseIncomeVoucher with its type.
                intent = new Intent(context, isManufacturingType(context, vType) ? DisplayManufacturingJournal.class
                        : DisplayJournalExpenseIncomeVoucher.class);
                intent.putExtra("voucher_type", vType);
            }
            // The accounting screens take the voucher number as an int, converted from vchId (0
            // when it isn't numeric); the lite screens below take the string.
            intent.putExtra("voucher_no", convertStringToInt(vchId));
        } else {
            if (vType.equals(context.getString(R.string.v_type_contra))) intent = new Intent(context, DisplayContraActivity.class);
            else if (vType.equals(context.getString(R.string.v_type_receipt)) || vType.equals(context.getString(R.string.v_type_payment)))
                intent = new Intent(context, isExpenseIncome(context, dh, vchId) ? DisplayExpenseActivity.class : DisplayReceiptPaymentActivity.class);
            else intent = new Intent(context, DisplayInvoicePurchaseActivity.class);
            intent.putExtra("voucher_no", vchId);
            intent.putExtra("voucher_type", vType);
        }
        // Both flags are set on every intent, whichever screen it opens.
        intent.putExtra("export_pdf", exportPdf);
        intent.putExtra("print_report", printReport);
        return intent;
    }

    private static Intent voucherEditor(String vchId, Context context, DataHelper dh) {
        if (vchId == null) return null;
        String vType = dh.getVoucherType(vchId);
        if (vType == null) return null;
        Class<?> target;
        // Stock vouchers go to ManufacturingJournal in both app flavours; the accounting app sends
        // journals and expense or income receipts and payments to EnterVoucherMultiple and other
        // types to EnterVoucher.
        if (isManufacturingType(context, vType)) target = ManufacturingJournal.class;
        else if (Singleton.isAccountingApplication(context)) target = vType.equals(context.getString(R.string.v_type_journal))
                || isExpenseIncome(context, dh, vchId) ? EnterVoucherMultiple.class : EnterVoucher.class;
        else target = liteEditorFor(context, vType, dh, vchId);
        Intent intent = new Intent(context, target);
        intent.putExtra("voucher_type", vType);
        // Only ManufacturingJournal gets its rows through the intent; the other editors get the
        // type here and the voucher number from the caller.
        if (target == ManufacturingJournal.class) {
            int vid = convertStringToInt(vchId);
            // Sales rows are the source side with their sp_per_unit rate, purchases rows the
            // manufactured side with cost_per_unit; the 's' and 'p' prefixes keep batch keys from
            // the two tables apart when rowids coincide.
            putStockRows(intent, dh.getVoucherDetailsFromSales(vid), "Source", "sp_per_unit", "s");
            putStockRows(intent, dh.getDetailsFromPurchasesGivenVoucherID(vid), "Manufactured", "cost_per_unit", "p");
        }
        return intent;
    }

    /**
     * A stock voucher's rows as ManufacturingJournal rebuilds them when editing or copying: its sales
     * rows (items consumed) under the Source arrays, its purchases rows (items made or added) under the
     * Manufactured arrays, index i of every array the same row; a row's batch key is its table and rowid.
     */
    private static void putStockRows(Intent intent, Cursor c, String side, String rateColumn, String keyPrefix) {
        // The arrays are sized from getCount and index i is filled as the cursor moves, so every
        // array stays aligned row by row.
        int n = c.getCount();
        String[] items = new String[n], warehouses = new String[n];
        double[] qty = new double[n], rates = new double[n], percents = new double[n];
        ArrayList<BatchExpiryModel> batches = new ArrayList<>();
        // moveToNext starts before the first row only on a fresh cursor; a cursor already moved
        // would leave the last array slots empty.
        for (int i = 0; c.moveToNext(); i++) {
            // getColumnIndex returns -1 for a missing column and the get then throws, so the query
            // must select every column read here.
            items[i] = c.getString(c.getColumnIndex("item"));
            qty[i] = c.getDouble(c.getColumnIndex("units"));
            rates[i] = c.getDouble(c.getColumnIndex(rateColumn));
            percents[i] = c.getDouble(c.getColumnIndex("discount"));
            warehouses[i] = c.getString(c.getColumnIndex("w_name"));
            BatchExpiryModel batch = new BatchExpiryModel();
            // The key is the table prefix plus the row's _id, so sales row 42 becomes "s42".
            batch.setId(keyPrefix + c.getString(c.getColumnIndex("_id")));
            batch.setBatch(c.getString(c.getColumnIndex("batch")));
            batch.setBrand(c.getString(c.getColumnIndex("brand")));
            batch.setMfg_date_hidden(c.getString(c.getColumnIndex("mfg_date")));
            batch.setExp_date_hidden(c.getString(c.getColumnIndex("exp_date")));
            batch.setWeight(c.getString(c.getColumnIndex("weight")));
            batch.setHeight(c.getString(c.getColumnIndex("height")));
            batch.setCount(c.getString(c.getColumnIndex("count")));
            batches.add(batch);
        }
        // The cursor is closed here, so the caller must not use it afterwards.
        c.close();
        // Keys end with the side: arrayItemSource, arrayQtyManufactured and so on.
        intent.putExtra("arrayItem" + side, items);
        intent.putExtra("arrayQty" + side, qty);
        intent.putExtra("arrayCostPerUnit" + side, rates);
        intent.putExtra("arrayPercent" + side, percents);
        intent.putExtra("arrayWarehouse" + side, warehouses);
        // BatchExpiryModel goes in as a Parcelable list, so the model must stay Parcelable.
        intent.putParcelableArrayListExtra("arrayBatchExpiry" + side, batches);
    }

    /** The editor of an existing voucher ("voucher_no"); null when it doesn't exist. */
    public static Intent editVoucher(String vchId, Context context, DataHelper dh) {
        Intent intent = voucherEditor(vchId, context, dh);
        // Here the id goes in as a String, while viewInvoiceReceiptCrNote's accounting path puts
        // an int under the same key.
        if (intent != null) intent.putExtra("voucher_no", vchId);
        return intent;
    }

    /** A new voucher prefilled from an existing one ("duplicate_vch_no"). */
    public static Intent duplicateVoucher(String vchId, Context context, DataHelper dh) {
        Intent intent = voucherEditor(vchId, context, dh);
        // An unknown voucher still opens EnterVoucher with the id, instead of returning null like
        // editVoucher.
        if (intent == null) intent = new Intent(context, EnterVoucher.class);
        intent.putExtra("duplicate_vch_no", vchId);
        return intent;
    }

    /** The stock journal screen prefilled from a purchase, to spread landed costs over its items. */
    public static Intent addLendingCost(String vchId, Context context, DataHelper dh) {
        // No rows are put here; the stock journal gets only the purchase's id under
        // duplicate_vch_no, and dh is not read.
        Intent intent = new Intent(context, ManufacturingJournal.class);
        intent.putExtra("voucher_type", context.getString(R.string.stock_journal));
        intent.putExtra("duplicate_vch_no", vchId);
        return intent;
    }

    /** The voucher's subtype code (expense, income, drawings...), used with its type for the user-permission check. */
    public static String getVoucherSubType(Context context, DataHelper dh, String vchType, String vchId) {
        if (vchId == null) return null;
        // The type and context are not read; whatever dh.getJournalVchSubType returns is turned
        // into text.
        return String.valueOf(dh.getJournalVchSubType(vchId));
    }

    /**
     * Deletes this user's pending change file of the voucher (offline shared company) from
     * Dropbox before the voucher itself is edited or deleted; a file that is already gone counts
     * as deleted.
     */
    public static void deleteTransactionFileForUser(Activity activity, String vchId, boolean isOrder, DataHelper dh, OnJsonFileDeleted callback) {
        // Dropbox paths start at the root, so a leading '/' is added to the relative path from
        // getDropboxFilePath.
        String path = "/" + getDropboxFilePath(activity, vchId, isOrder, dh);
        new DropboxDeleteFileTask(DropboxClientFactory.getClient(), new DropboxDeleteFileTask.Callback() {
            @Override
            public void onDeleteComplete(com.dropbox.core.v2.files.Metadata result) {
                callback.success();
            }

            @Override
            public void onError(Exception e) {
                // Any DeleteErrorException goes to success; other failures, such as network
                // errors, go to error.
                if (e instanceof com.dropbox.core.v2.files.DeleteErrorException) callback.success();
                else callback.error();
            }
        }).execute(path);
    }

    /**
     * This user's change file of a voucher (or order) on Dropbox, without the leading slash:
     * company/user/Type_id.json (Delivery_Challan_id.json for challans, PO_id.json for orders),
     * named as JsonExportImport writes it.
     */
    public static String getDropboxFilePath(Activity activity, String fileName, Boolean isOrder, DataHelper dh) {
        SharedPreferences sp = Singleton.getSharedPreferences(activity);
        // The company folder is the open database name without its extension, the same folder name
        // fullPathOfDoc uses.
        String company = getCmpFolderName(sp.getString("globalDatabaseName", ""));
        String user = sp.getString("username", "");
        String name;
        if (isOrder != null && isOrder) {
            name = "PO_" + fileName + ".json";
        } else {
            String vType = dh.getVoucherType(fileName);
            if (vType != null && vType.equals(activity.getString(R.string.v_type_sales))) {
                int invoiceType = dh.getVoucherColumnDataIntType(fileName, "invoice_type");
                // Sales with invoice_type 2 or 3 are filed as challans: a challan with id 15 gives
                // "Delivery_Challan_15.json".
                if (invoiceType == 2 || invoiceType == 3) vType = "Delivery_Challan";
            }
            // Other vouchers keep their stored type text: a receipt with id 7 gives its type
            // followed by "_7.json".
            name = vType + "_" + fileName + ".json";
        }
        return company + "/" + user + "/" + name;
    }

    // ------------------------------------------------------------------ other screens and dialogs

    /**
     * Lite plans can't use the accounting screens: explains it and offers the plans, noting where
     * the user asked from.
     */
    public static void upgradeLiteToProIntent(Context context, String source) {
        Map<String, String> params = new HashMap<>();
        params.put("source", source == null ? "" : source);
        // The source is logged as a Flurry event parameter before the dialog appears.
        com.flurry.android.FlurryAgent.logEvent("UpgradeLiteToPro", params);
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.upgrade_plan))
                .setMessage("This feature is available with the accounting plans. Upgrade to use it.")
                .setPositiveButton(context.getString(R.string.upgrade_plan), (dialog, which) -> {
                    dialog.dismiss();
                    // Upgrading opens the plan screen with type 2, Gold.
                    openPaymentScreenByPlanType(context, 2);
                })
                .setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** The plan purchase screen for the given plan type (1 Diamond, 2 Gold). */
    public static void openPaymentScreenByPlanType(Context context, int planType) {
        Intent intent = new Intent(context, com.zalvimex.buybk.PlanAndPricingActivity.class);
        intent.putExtra("param_plan_type", planType);
        intent.putExtra("param_email", getLoginOrAuthorizedEmail(context));
        context.startActivity(intent);
    }

    /** Back to the company list, closing the screens above it. */
    public static void openMultipleCompany(Activity activity) {
        if (activity == null) return;
        Intent intent = new Intent(activity, MultipleCompaniesActivityNew.class);
        // CLEAR_TOP brings back an existing company list and closes the screens above it instead
        // of stacking a second list; finish also ends the calling screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /** Days until the licence in the licence file expires, or null without one. */
    private static Long daysToExpiry(Activity context) {
        // The text DataHelper.fileRead returns must begin with a yyyy-MM-dd date, since
        // parseSqliteDate reads only a leading date.
        String expiry = DataHelper.fileRead(glFileName, context);
        Date date = parseSqliteDate(expiry);
        if (date == null) return null;
        // Integer division truncates, so 10.9 days left count as 10 and less than a day as 0; an
        // expiry already past gives a negative count.
        return (date.getTime() - System.currentTimeMillis()) / (24L * 60 * 60 * 1000);
    }

    /** Once a day in the last ten days before the licence expires, reminds the user to renew. */
    public static void showExpiryReminderDialog(androidx.fragment.app.FragmentActivity activity, DataHelper dh) {
        Long days = daysToExpiry(activity);
        // Only 0 to 10 days left qualify; an expired licence or a later expiry shows nothing.
        if (days == null || days < 0 || days > 10) return;
        // DialogUtils decides whether a day has passed since the last reminder; the time saved
        // next is in seconds since the epoch.
        if (!DialogUtils.Companion.oneDayCheckForExpiryReminder(activity)) return;
        Singleton.getSharedPreferences(activity).edit()
                .putLong("expiry_reminder_dialog_show_time", System.currentTimeMillis() / 1000).apply();
        com.zalvimex.buybk.PlanExpiryAlertDialog.Companion.newInstance(false, days, dh, null)
                .show(activity.getSupportFragmentManager(), "expiry_reminder");
    }

    /** Opens the purchase page for additional API credits (e-invoice/e-way bill or ZRA). */
    public static void buyMoreApi(Context context, Boolean isEInvoice) {
        String url = getDynamicUrl(context, "url_BK_purchaseSubscription", API_Constants.BK_API_BASE_URL + "buyMoreApi");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("email", getLoginOrAuthorizedEmail(context));
        // A null or false flag asks for ZRA credits.
        params.put("type", (isEInvoice != null && isEInvoice) ? "einvoice" : "zra");
        // The query is joined with '&' when the configured URL already has one, otherwise with
        // '?'.
        openUrl(context, url + (url.contains("?") ? "&" : "?") + encodeUrl(params));
    }

    /** The AI bill-upload credits: the same purchase page for the open company. */
    public static void buyMoreApi(Context context, DataHelper dh) {
        String url = getDynamicUrl(context, "url_BK_purchaseSubscription", API_Constants.BK_API_BASE_URL + "buyMoreApi");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("email", getLoginOrAuthorizedEmail(context));
        params.put("type", "purchase_bill_upload");
        // A null DataHelper sends an empty company name.
        params.put("company", dh == null ? "" : dh.get_company_name());
        openUrl(context, url + (url.contains("?") ? "&" : "?") + encodeUrl(params));
    }

    private static void openUrl(Context context, String url) {
        try {
            // ACTION_VIEW opens the link in whatever app handles it.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // With no app for the link the URL is shown in a long toast, so the user can still
            // read it.
            Toast.makeText(context, url, Toast.LENGTH_LONG).show();
        }
    }

    /** The support contacts: call, WhatsApp or e-mail the support number / address. */
    public static void showContactUsDialog(Activity activity) {
        // The number and address come from the admin-portal configuration, falling back to the
        // built-in defaults.
        String number = getSupportNumber(activity, "+15550100000");
        String email = getDynamicUrl(activity, "support_email", "support@vendor.example");
        String[] options = {"Call " + number, "WhatsApp " + number, "E-mail " + email};
        new AlertDialog.Builder(activity)
                .setItems(options, (dialog, which) -> {
                    if (which == 0) {
                        // ACTION_DIAL only fills in the dialler and needs no call permission.
                        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
                    } else if (which == 1) {
                        // wa.me wants digits only, so '+' and spaces are removed; other characters
                        // such as dashes are kept.
                        openUrl(activity, "https://wa.me/" + number.replace("+", "").replace(" ", ""));
                    } else {
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(activity, email, Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .show();
    }

    /** Shows the message a push (type 4) left in the settings, once. */
    public static void showNotificationView(Activity activity) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        String title = sp.getString("notification_title_pref", "");
        String description = sp.getString("notification_desc_pref", "");
        String url = sp.getString("notification_url_pref", "");
        String positive = sp.getString("notification_positive_pref", null);
        String negative = sp.getString("notification_negative_pref", null);
        // The flag is cleared before anything else, so the message shows at most once even when it
        // turns out empty.
        sp.edit().putBoolean("notification_dialog_pref", false).apply();
        // Nothing is shown when both title and description are blank.
        if (isEmpty(title) && isEmpty(description)) return;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_notification_view, null);
        ((TextView) view.findViewById(R.id.tv_notification_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_notification_description)).setText(description);
        TextView positiveButton = view.findViewById(R.id.btn_notification_positive);
        TextView negativeButton = view.findViewById(R.id.btn_notification_negative);
        // Button labels keep the layout's text unless the push gave its own.
        if (!isEmpty(positive)) positiveButton.setText(positive);
        if (!isEmpty(negative)) negativeButton.setText(negative);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        positiveButton.setOnClickListener(v -> {
            dialog.dismiss();
            // Only the positive button opens the URL, after dismissing; with a blank URL it just
            // closes.
            if (!isEmpty(url)) openUrl(activity, url);
        });
        negativeButton.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /** Opens what a tapped notification points at: a new invoice, the transactions, or a screen by class name. */
    public static void openActivityFromNotification(Activity activity, String eventType) {
        // schedule_demo, like a blank type, opens nothing here.
        if (isEmpty(eventType) || "schedule_demo".equals(eventType)) return;
        Intent intent;
        if ("invoice".equals(eventType)) {
            // A new sales voucher: EnterVoucher in the accounting app, the lite invoice screen
            // otherwise.
            intent = new Intent(activity, Singleton.isAccountingApplication(activity) ? EnterVoucher.class : CreateInvoicePurchaseActivity.class);
            intent.putExtra("voucher_type", activity.getString(R.string.v_type_sales));
        } else if ("transaction_list".equals(eventType)) {
            intent = new Intent(activity, TransactionsList.class);
        } else {
            intent = new Intent();
            // Any other type is taken as a class name inside the app's package: "Reports" becomes
            // the package name plus ".Reports".
            intent.setClassName(activity.getPackageName(), activity.getPackageName() + "." + eventType);
            // resolveActivity returns null for a class not declared as an activity, so an unknown
            // name is dropped instead of crashing startActivity.
            if (activity.getPackageManager().resolveActivity(intent, 0) == null) return;
        }
        activity.startActivity(intent);
    }

    /** Asks for the notification permission (Android 13+) when it isn't granted. */
    public static void notificationPermission(Activity activity, int requestCode, boolean ask) {
        // Below Android 13 posting notifications needs no runtime permission, and ask false skips
        // the request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || !ask) return;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // The result arrives in the activity's onRequestPermissionsResult with requestCode.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, requestCode);
        }
    }

    /** Opens the demo booking page filled with the company's name, phone and address. */
    public static void scheduleDemoIntent(Context context, String companyName, String phone, String address1, String address2) {
        String url = getDynamicUrl(context, "url_BK_bookADemo", "https://demo-booking.example/book-a-demo/?hide=true");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("company", nullCheck(companyName));
        params.put("phone", nullCheck(phone));
        // The two address lines are joined with a space and trimmed, so a blank second line leaves
        // no trailing space.
        params.put("address", (nullCheck(address1) + " " + nullCheck(address2)).trim());
        params.put("email", getLoginOrAuthorizedEmail(context));
        openUrl(context, url + (url.contains("?") ? "&" : "?") + encodeUrl(params));
    }

    /**
     * Asks for a Play Store rating every tenth time (or now, when forced) until the user rated or
     * declined for good.
     */
    public static void appReviewReminder(Activity activity, boolean force) {
        if (activity == null || activity.isFinishing()) return;
        SharedPreferences sp = Singleton.getSharedPreferences(activity);
        if (sp.getBoolean("app_review_done", false)) return;
        // Every call counts, forced or not, so a forced ask also moves the counter.
        int count = sp.getInt("app_review_count", 0) + 1;
        sp.edit().putInt("app_review_count", count).apply();
        // Unforced asks come on the 10th, 20th, 30th call and so on.
        if (!force && count % 10 != 0) return;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_rating, null);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        view.findViewById(R.id.dialog_rating_button_positive).setOnClickListener(v -> {
            dialog.dismiss();
            // app_review_done is set only by the positive button; the negative one only closes, so
            // the next tenth call asks again.
            sp.edit().putBoolean("app_review_done", true).apply();
            try {
                // The market: URI opens the Play Store app; when nothing handles it, the web page
                // opens instead.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
            } catch (ActivityNotFoundException e) {
                openUrl(activity, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
            }
        });
        view.findViewById(R.id.dialog_rating_button_negative).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public static boolean appInstalledOrNot(Context context, String packageName) {
        try {
            // From Android 11 another package is visible here only if the manifest declares it in
            // <queries>; a hidden package reads as not installed.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** International dialling codes of the countries the app serves, by ISO code. */
    private static final Map<String, String> CALLING_CODES = new HashMap<>();

    static {
        // Pairs of ISO code then dialling code, read two at a time; several countries share "1".
        String[] pairs = {"IN", "91", "ZM", "260", "LK", "94", "US", "1", "CA", "1", "GB", "44", "AE", "971",
                "SA", "966", "BH", "973", "KW", "965", "OM", "968", "QA", "974", "KE", "254", "NP", "977",
                "NG", "234", "ZA", "27", "AU", "61", "NZ", "64", "SG", "65", "MY", "60", "PK", "92", "BD", "880",
                "GH", "233", "TZ", "255", "UG", "256", "ZW", "263", "MW", "265", "BW", "267", "NA", "264",
                "MZ", "258", "RW", "250", "ET", "251", "EG", "20", "PH", "63", "ID", "62", "TH", "66",
                "VN", "84", "DE", "49", "FR", "33", "IT", "39", "ES", "34", "NL", "31", "IE", "353",
                "MU", "230", "MV", "960", "BT", "975", "MM", "95", "JM", "1", "TT", "1", "GY", "592", "FJ", "679"};
        // A repeated ISO code would keep its last pair, since put replaces.
        for (int i = 0; i < pairs.length; i += 2) CALLING_CODES.put(pairs[i], pairs[i + 1]);
    }

    /**
     * The phone number with the country's dialling code and without '+', spaces or a leading 0,
     * as wa.me links want it; "" when there is no usable number.
     */
    public static String getFormattedMobileNumber(Context context, String phone, String country) {
        if (isNullOrBlank(phone)) return "";
        // Everything except digits and '+' is dropped, so brackets, dashes and spaces disappear.
        String digits = phone.replaceAll("[^0-9+]", "");
        // A leading '+' already carries the country code, so only the '+' is removed; a leading
        // "00", the international prefix, is dropped the same way.
        if (digits.startsWith("+")) return digits.substring(1);
        if (digits.startsWith("00")) return digits.substring(2);
        // The country argument is an English country name; blank falls back to the company's or
        // device's country, and getCountryCode turns the name into the map's ISO key.
        String iso = isNullOrBlank(country) ? getCountryCode(getCountryName(context)) : getCountryCode(country);
        String code = CALLING_CODES.containsKey(iso) ? CALLING_CODES.get(iso) : "";
        while (digits.startsWith("0")) digits = digits.substring(1);
        // Fewer than six digits is not a usable number.
        if (digits.length() < 6) return "";
        // A number already starting with the code is kept as it is, so "919876543210" stays; a
        // country missing from the map gets no code added.
        if (!code.isEmpty() && !code.equals("0") && !digits.startsWith(code)) return code + digits;
        return digits;
    }

    /** Sends the account's payment reminder by WhatsApp (when installed) or SMS. */
    public static void sendOutstandingMsg(Activity activity, String accountName, String balance, String phone, String companyName, String country) {
        String message = generateOutstandingMessage(activity, accountName, balance, companyName);
        String number = getFormattedMobileNumber(activity, phone, country);
        if (number.isEmpty()) {
            Toast.makeText(activity, activity.getString(R.string.call_sms_note), Toast.LENGTH_SHORT).show();
            return;
        }
        // Either the consumer app or the business app counts; the wa.me link is opened by
        // whichever handles it.
        if (appInstalledOrNot(activity, "com.whatsapp") || appInstalledOrNot(activity, "com.whatsapp.w4b")) {
            // Uri.encode escapes the message for the query string, spaces included.
            openUrl(activity, "https://wa.me/" + number + "?text=" + Uri.encode(message));
        } else {
            Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
            // sms_body is the extra that messaging apps read for prefilled text.
            sms.putExtra("sms_body", message);
            activity.startActivity(sms);
        }
    }

    /** Dials the account's phone number. */
    public static void callAccount(Activity activity, String accountName, DataHelper dh) {
        String phone = dh.getAccountPhoneNumber(accountName);
        if (isNullOrBlank(phone)) {
            Toast.makeText(activity, activity.getString(R.string.call_sms_note), Toast.LENGTH_SHORT).show();
            return;
        }
        // The stored number is dialled as saved, without the country-code formatting used for
        // messages.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim())));
    }

    /**
     * Marks a company as opened: its database name and title (null keeps the current ones) and
     * the open mode (3 = open the company on the next start), saved in the settings.
     */
    public static void setOpenCompanyPref(Context context, String dbName, int openMode, String companyName) {
        SharedPreferences.Editor editor = Singleton.getSharedPreferences(context).edit();
        if (dbName != null) editor.putString("globalDatabaseName", dbName);
        if (companyName != null) editor.putString("globalCompanyName", companyName);
        // The mode is written even when both names are null.
        editor.putInt("openCompanyPref", openMode);
        editor.apply();
        // The same names also go to the object from Singleton.getOpenCompanyPreferences, so it
        // matches the saved settings.
        if (dbName != null) Singleton.getOpenCompanyPreferences(context).setDbName(dbName);
        if (companyName != null) Singleton.getOpenCompanyPreferences(context).setCompanyName(companyName);
    }

    /** Forgets the open company, so the company list opens next. */
    public static void setOpenCompanyPref(Context context) {
        // globalDatabaseName stays in the settings; only the mode is reset and the open-company
        // object's name cleared.
        Singleton.getSharedPreferences(context).edit().putInt("openCompanyPref", 0).apply();
        Singleton.getOpenCompanyPreferences(context).setDbName(null);
    }

    public static void logFlurry(Context context, String event, String key, String value) {
        Map<String, String> params = new HashMap<>();
        // One key and value per event, sent to both Flurry and Mixpanel; a null value is sent as
        // "".
        params.put(key, value == null ? "" : value);
        com.flurry.android.FlurryAgent.logEvent(event, params);
        com.zalvimex.helper.MixPanelUtils.Companion.track(context, event, params);
    }

    /** Reports a handled exception with a note to Crashlytics. */
    public static void recordException(String message, Exception e) {
        try {
            // The note is logged first so it is attached to the exception report that follows; if
            // Crashlytics itself fails, the stack trace is printed instead.
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(message == null ? "" : message);
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        } catch (Exception ignored) {
            e.printStackTrace();
        }
    }

    /** Tells Mixpanel whether this user is on a paid or the free plan. */
    public static void setMixPanelUserPropertiesToPaidFree(Context context) {
        try {
            JSONObject props = new JSONObject();
            // Registered as super properties, so the plan goes with every later Mixpanel event
            // from this install.
            props.put("Plan", Singleton.isFreeUser(context) ? "Free" : "Paid");
            // loginPlanId defaults to "1" when none is stored.
            props.put("PlanId", Singleton.getSharedPreferences(context).getString("loginPlanId", "1"));
            Singleton.getMixPanelInstance(context).registerSuperProperties(props);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static File logoutFile(Context context) {
        // Internal storage under a fixed name, so a second logout overwrites the first record.
        return new File(context.getFilesDir(), "logout_record.json");
    }

    /** Stores a logout record (company, user, device, time) to be sent at the next login. */
    public static void writeLogoutJson(Context context) {
        JsonObject json = new JsonObject();
        json.addProperty("company_key", Singleton.getCompanyKey(context));
        json.addProperty("user_id", Singleton.getUserName(context));
        json.addProperty("device_id", DEVICE_IMEI(context));
        json.addProperty("task", "Logout");
        // time_stamp is in seconds, from getUnixEpochTimeStamp.
        json.addProperty("time_stamp", getUnixEpochTimeStamp());
        try (FileWriter writer = new FileWriter(logoutFile(context))) {
            writer.write(json.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The stored logout record, or null when there is none. */
    public static JsonObject readLogoutJson(Context context) {
        File file = logoutFile(context);
        if (!file.exists()) return null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            // A file that isn't a JSON object, or can't be read, gives null as if there were none.
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static void deleteLogoutFile(Context context) {
        File file = logoutFile(context);
        if (file.exists()) file.delete();
    }

    /** The Gold (planType 2) or Diamond (1) feature list shown on the plan screen. */
    public static List<GoldPlanModel> getPlanDetails(Context context, int planType) {
        List<GoldPlanModel> list = new ArrayList<>();
        // Only planType 2 shows the gold crown; any other value, Diamond's 1 included, is treated
        // as Diamond.
        int logo = planType == 2 ? R.drawable.gold_crown : R.drawable.ic_diamond;
        list.add(new GoldPlanModel(1, "15+ Invoice Templates", "Professional invoice designs for every business.", logo, true, "Android", "Web"));
        list.add(new GoldPlanModel(2, "Restore Deleted Vouchers", "Bring back vouchers deleted by mistake.", logo, true, "Web", ""));
        list.add(new GoldPlanModel(3, "Send Bulk SMS", "Remind all your customers at once.", logo, true, "Android", ""));
        list.add(new GoldPlanModel(5, "Sync Your Account and Companies", "Use the same company on several devices.", logo, true, "Android", "Web"));
        list.add(new GoldPlanModel(6, "Save Sales Voucher as Draft", "Finish an invoice later.", logo, true, "Android", "Web"));
        list.add(new GoldPlanModel(7, "Multiple Payment Gateways", "Collect payments through payment links.", logo, true, "Android", "Web"));
        list.add(new GoldPlanModel(8, "Lead Manager and CRM Integration", "Turn leads into invoices.", logo, true, "Android", "Web"));
        list.add(new GoldPlanModel(10, "App Themes", "Gold and Diamond colour themes.", logo, true, "Android", ""));
        list.add(new GoldPlanModel(13, "Close Financial Year", "Carry balances into a new year.", logo, true, "Web", ""));
        list.add(new GoldPlanModel(14, "Delivery Challan", "Create delivery challans and convert them to invoices.", logo, true, "Android", "Web"));
        list.add(new GoldPlanModel(15, "Audit Trail", "See who changed what.", logo, true, "Web", ""));
        // Diamond gets the eleven shared entries and five more.
        if (planType != 2) {
            list.add(new GoldPlanModel(106, "Multi currency", "Invoice and receive in foreign currencies.", logo, true, "Android", "Web"));
            list.add(new GoldPlanModel(107, "App Themes", "Diamond colour themes.", logo, true, "Android", ""));
            list.add(new GoldPlanModel(108, "Loyalty Point", "Reward repeat customers.", logo, true, "Android", "Web"));
            list.add(new GoldPlanModel(109, "Display Account - Active, Inactive, Both", "Hide accounts you no longer use.", logo, true, "Android", ""));
            list.add(new GoldPlanModel(110, "Audit Trail", "Edit logs of every voucher.", logo, true, "Web", ""));
        }
        return list;
    }

    // ------------------------------------------------------------------ accounts, currencies, items

    /**
     * The accounts of the selected groups (quoted IN lists, plus an additional list; none selected:
     * every account, as the ledger and interest pickers of an accounting plan ask) grouped under
     * their group, groups ordered by the CASE list when given. Each account carries its balance up
     * to getEndDateBalance (for income/expense accounts, over the chosen period), the account
     * filter setting (active/inactive/both) applies, zero balances can be hidden, and non-admin
     * users without account view see no balances. orderBy ",cl_bal" / ",cl_bal desc" sorts
     * accounts within a group by balance, otherwise by name.
     */
    public static ArrayList<DebitCreditListGroup> populateAccountList(DataHelper dh, String orderBy, String groupSelection,
                                                                      String groupPrioritySql, boolean isAdmin, NumberFormat nf,
                                                                      String debitOrCredit, Context context, boolean hideZeroBalance,
                                                                      String additionalGroups) {
        ArrayList<DebitCreditListGroup> result = new ArrayList<>();
        // The group text is spliced into the SQL as given, so groupSelection and additionalGroups
        // must already be quoted, comma-separated names such as "'Cash','Bank'".
        StringBuilder groups = new StringBuilder(groupSelection == null ? "" : groupSelection.trim());
        if (!isEmpty(additionalGroups)) {
            if (groups.length() > 0) groups.append(',');
            groups.append(additionalGroups.trim());
        }

        SharedPreferences sp = Singleton.getSharedPreferences(context);
        // account_filter 1 shows only active accounts, -1 only inactive ones (status -1), 0 or any
        // other value all of them.
        int accountFilter = sp.getInt("account_filter", 0);
        String endDate = getEndDateBalance(sp, dh);
        String period = sp.getString("periodPref", "2");
        // periodPref is an id or "id:end"; only the part before ':' is passed to dh as the period.
        period = period == null ? "2" : period.split(":")[0];
        boolean includeOpBal = sp.getBoolean("includeOpBal", false);
        // Non-admins see balances only with the accountsView permission; otherwise no balance is
        // worked out and the balance fields stay "".
        boolean showBalance = isAdmin || UserPermissions.accountsView;
        boolean webUser = isUserBkWebLogined(context);

        // groupPrioritySql holds WHEN ... THEN clauses; unlisted groups sort as 999, after the
        // listed ones, then by name: "WHEN 'Cash' THEN 1 WHEN 'Bank' THEN 2" gives Cash, Bank,
        // then the rest.
        String order = isEmpty(groupPrioritySql) ? "a_type" : "CASE a_type " + groupPrioritySql + " ELSE 999 END, a_type";
        String sql = "SELECT aname, a_type, ifnull(phone,'') AS phone, ifnull(display_name,'') AS display_name, "
                + "ifnull(account_group,'') AS account_group, ifnull(status,1) AS status FROM account_detail "
                + (groups.length() == 0 ? "" : "WHERE a_type IN (" + groups + ") ") + "ORDER BY " + order + ", aname COLLATE NOCASE";
        // LinkedHashMap keeps the groups in the SQL's order.
        LinkedHashMap<String, ArrayList<Object[]>> byGroup = new LinkedHashMap<>();
        Cursor c = dh.db.rawQuery(sql, null);
        try {
            while (c.moveToNext()) {
                int status = c.getInt(c.getColumnIndexOrThrow("status"));
                if (accountFilter == 1 && status == -1) continue;
                if (accountFilter == -1 && status != -1) continue;
                String name = c.getString(c.getColumnIndexOrThrow("aname"));
                String type = c.getString(c.getColumnIndexOrThrow("a_type"));
                // Web users also skip accounts whose group or account_group they may not see.
                if (webUser && !hasAccountPermission(true, type, c.getString(c.getColumnIndexOrThrow("account_group")), null)) continue;
                double balance = 0;
                if (showBalance) {
                    // Sales, purchases, both return groups and the two expense groups are period
                    // accounts: their balance covers the chosen period, with the opening balance
                    // only when includeOpBal is set; other accounts are balances up to endDate
                    // with the opening balance.
                    boolean periodAccount = type.equals(context.getString(R.string.group_sales)) || type.equals(context.getString(R.string.group_purchases))
                            || type.equals(context.getString(R.string.group_sr)) || type.equals(context.getString(R.string.group_pr))
                            || type.equals(context.getString(R.string.group_direct_expenses)) || type.equals(context.getString(R.string.group_indirect_expenses));
                    balance = periodAccount
                            ? dh.getOpeningOrClosingBalanceGivenDate(name, period, endDate, false, includeOpBal, false)
                            : dh.getOpeningOrClosingBalanceGivenDate(name, null, endDate, false, true, false);
                }
                // Zero is judged after rounding to the display decimals, so 0.004 with 2 places
                // counts as zero and is hidden.
                if (hideZeroBalance && roundDouble(balance, String.valueOf(nf.getMaximumFractionDigits())) == 0) continue;
                // Row layout: [0] name, [1] balance as Double, [2] display name, [3] phone.
                Object[] row = {name, balance, c.getString(c.getColumnIndexOrThrow("display_name")), c.getString(c.getColumnIndexOrThrow("phone"))};
                ArrayList<Object[]> list = byGroup.get(type);
                if (list == null) byGroup.put(type, list = new ArrayList<>());
                list.add(row);
            }
        } finally {
            c.close();
        }
        // Sorting happens in memory within each group; without "cl_bal" the SQL's name order
        // stands, and "desc" anywhere in orderBy reverses it.
        boolean byBalance = orderBy != null && orderBy.contains("cl_bal");
        boolean descending = orderBy != null && orderBy.toLowerCase(Locale.ENGLISH).contains("desc");
        for (Map.Entry<String, ArrayList<Object[]>> entry : byGroup.entrySet()) {
            ArrayList<Object[]> rows = entry.getValue();
            if (byBalance) {
                // Collections.sort is stable, so accounts with equal balances keep their name
                // order.
                Collections.sort(rows, (a, b) -> descending
                        ? Double.compare((Double) b[1], (Double) a[1]) : Double.compare((Double) a[1], (Double) b[1]));
            }
            ArrayList<DebitCreditListAccount> accounts = new ArrayList<>();
            for (Object[] row : rows) {
                double bal = (Double) row[1];
                DebitCreditListAccount account = new DebitCreditListAccount((String) row[0],
                        showBalance ? nf.format(bal) : "", (String) row[2], (String) row[3]);
                // The unformatted balance is kept beside the formatted one, for example "1234.5"
                // next to "1,234.50".
                account.setBalanceWithoutFormat(showBalance ? String.valueOf(bal) : "");
                accounts.add(account);
            }
            result.add(new DebitCreditListGroup(entry.getKey(), accounts));
        }
        return result;
    }

    /** The symbol for a currency setting: an ISO code ("INR") becomes its symbol, anything else stays. */
    public static String getCurrencySymbol(String currency) {
        if (currency == null) return "";
        String code = currency.trim();
        // Only exactly three capitals are tried as an ISO code; "inr" or a symbol such as "₹" is
        // returned as given, trimmed.
        if (code.matches("[A-Z]{3}")) {
            try {
                // The symbol follows the default locale, so "USD" may show as "$" or "US$".
                return Currency.getInstance(code).getSymbol(Locale.getDefault());
            } catch (IllegalArgumentException ignored) {
            }
        }
        // An unknown three-letter code such as "QQQ" throws inside the try and comes back
        // unchanged.
        return code;
    }

    /** The currency symbol of a multi-currency account, else the given default. */
    public static String getCurrencySymbol(DataHelper dh, String accountName, String defaultSymbol) {
        if (dh == null || isNullOrBlank(accountName)) return defaultSymbol;
        // The account's currencySymbol column; blank or "null" gives the default.
        String symbol = dh.getAccountColumn(accountName, "currencySymbol");
        return isNullOrBlank(symbol) ? defaultSymbol : symbol;
    }

    /** The currency code kept with a multi-currency party, else the given default. */
    public static String getCurrencyCode(DataHelper dh, String accountName, String defaultCode) {
        return getCurrencySymbol(dh, accountName, defaultCode);
    }

    /** Decimal places of a multi-currency account's currency (2 when none is kept). */
    public static int getCurrencyDecimal(DataHelper dh, String accountName) {
        if (dh == null || isNullOrBlank(accountName)) return 2;
        int decimals = dh.getAccountColumnInt(accountName, "currencyDecimal");
        // A negative stored count is replaced by 2; 0 is kept, for currencies without minor units.
        return decimals < 0 ? 2 : decimals;
    }

    /** The item's (or service's) RRP tax type (EnumHelper.TaxType value). */
    public static int getRRPTypeByItemName(DataHelper dh, String itemName) {
        // WITHOUT_RRP_EXCLUSIVE is the no-RRP value returned without a helper or item and used as
        // the column default.
        int none = EnumHelper.TaxType.WITHOUT_RRP_EXCLUSIVE.getValue();
        if (dh == null || itemName == null) return none;
        // Services and items keep rrp_tax_type in different tables, so the kind is checked first.
        if (dh.itemIsService(itemName)) return dh.getServiceColumnValue(itemName, "rrp_tax_type", none);
        return dh.getItemColumnValue(itemName, "rrp_tax_type", none);
    }

    /**
     * Tax per unit on the recommended retail price: RRP-exclusive adds the rate to the RRP,
     * RRP-inclusive takes it out of it; items without RRP pricing carry none.
     */
    public static double getRRPTaxAmt(DataHelper dh, String itemName, double rrp, String taxScheme, int rrpType) {
        // No scheme or a zero RRP carries no tax, without asking dh for a rate.
        if (isNullOrBlank(taxScheme) || rrp == 0) return 0;
        double rate = dh.getTaxPercentage(taxScheme);
        // Exclusive: the tax is added on top, so an RRP of 100 at 18% gives 18.
        if (rrpType == EnumHelper.TaxType.RRP_EXCLUSIVE.getValue()) return rrp * rate / 100;
        // Inclusive: the tax is inside the RRP, so 118 at 18% gives 118 * 18 / 118 = 18.
        if (rrpType == EnumHelper.TaxType.RRP_INCLUSIVE.getValue()) return rrp * rate / (100 + rate);
        return 0;
    }

    /** The units of measure a new company starts with. */
    public static void createDefaultUnitOfMeasure(DataHelper dh, Context context) {
        // Each row is the unit's name, short symbol and its GST UQC code.
        String[][] units = {
                {"Numbers", "nos", "NOS-NUMBERS"}, {"Pieces", "pcs", "PCS-PIECES"}, {"Kilograms", "kg", "KGS-KILOGRAMS"},
                {"Grams", "gm", "GMS-GRAMMES"}, {"Litres", "ltr", "LTR-LITRES"}, {"Meters", "mtr", "MTR-METERS"},
                {"Boxes", "box", "BOX-BOX"}, {"Dozens", "dzn", "DOZ-DOZENS"}};
        for (String[] unit : units) {
            // Existing units are left alone, so running this again adds only the missing ones.
            if (!dh.unitExists(unit[0])) dh.createUnitOfMeasure(unit[0], unit[1], unit[2]);
        }
    }

    /**
     * Standard GST rates in percent; each gives one IGST account, two CGST and SGST halves and a
     * GST group.
     */
    private static final double[] GST_RATES = {0, 0.25, 3, 5, 12, 18, 28};

    private static String rateText(double rate) {
        // Whole rates print without decimals: 18.0 gives "18", 2.5 gives "2.5".
        return convertDoubleToIntType(rate);
    }

    /**
     * GST on: creates the IGST accounts, the CGST/SGST halves and the GST groups joining them for
     * the standard rates, and returns what was created for the server (empty when nothing was).
     */
    public static JsonObject updateGSTChanges(DataHelper dh, Context context) {
        String finYear = dh.getFinYear();
        JsonArray taxes = new JsonArray();
        for (double rate : GST_RATES) {
            // For 18 this makes IGST@18%, CGST@9% and SGST@9%, grouped as GST@18%; for 5 the
            // halves are 2.5%.
            String igst = "IGST@" + rateText(rate) + "%";
            String half = rateText(rate / 2);
            String cgst = "CGST@" + half + "%", sgst = "SGST@" + half + "%", group = "GST@" + rateText(rate) + "%";
            for (Object[] account : new Object[][]{{igst, rate}, {cgst, rate / 2}, {sgst, rate / 2}}) {
                String name = (String) account[0];
                // Only missing accounts are created and reported, so a second run sends nothing
                // for them.
                if (!dh.accountExists(name)) {
                    // The last argument is true for these single-rate accounts and false for the
                    // group's account below.
                    dh.createTaxAccount(name, (Double) account[1], 0.0, finYear, true);
                    JsonObject tax = new JsonObject();
                    tax.addProperty("scheme_name", name);
                    tax.addProperty("percentage", (Double) account[1]);
                    // getUniqueServerID bumps the time, so records made in the same millisecond
                    // still get different ids.
                    tax.addProperty("unique_server_id", getUniqueServerID(context));
                    taxes.add(tax);
                }
            }
            // The group rows tie GST@rate to its CGST and SGST accounts, and the group also gets a
            // tax account at the full rate.
            if (!dh.taxGroupExists(group)) {
                dh.insertIntoTaxGroupTable(group, cgst, null);
                dh.insertIntoTaxGroupTable(group, sgst, null);
                dh.createTaxAccount(group, rate, 0.0, finYear, false);
                JsonObject tax = new JsonObject();
                tax.addProperty("group_name", group);
                tax.addProperty("percentage", rate);
                JsonArray components = new JsonArray();
                components.add(cgst);
                components.add(sgst);
                // For a group, scheme_name holds its two components as an array, unlike the plain
                // name of a single account.
                tax.add("scheme_name", components);
                tax.addProperty("unique_server_id", getUniqueServerID(context));
                taxes.add(tax);
            }
        }
        JsonObject json = new JsonObject();
        // An empty object tells the caller there is nothing to send; otherwise company, device and
        // token are added for the request.
        if (taxes.size() == 0) return json;
        json.addProperty("company_key", Singleton.getCompanyKey(context));
        json.addProperty("device_id", DEVICE_IMEI(context));
        json.addProperty("internal_version", encryptPassword(Singleton.getAuthToken(context)));
        json.add("tax_accounts", taxes);
        return json;
    }

    /** Composition scheme: bills carry no GST, so the nil-rate GST accounts must exist. */
    public static void updateCompositionChanges(DataHelper dh, Context context) {
        String finYear = dh.getFinYear();
        // Same naming as updateGSTChanges, limited to the 0% rate; nothing is reported to the
        // server here.
        for (String name : new String[]{"IGST@0%", "CGST@0%", "SGST@0%"}) {
            if (!dh.accountExists(name)) dh.createTaxAccount(name, 0.0, 0.0, finYear, true);
        }
        // The group rows are added only when GST@0% doesn't exist yet.
        if (!dh.taxGroupExists("GST@0%")) {
            dh.insertIntoTaxGroupTable("GST@0%", "CGST@0%", null);
            dh.insertIntoTaxGroupTable("GST@0%", "SGST@0%", null);
        }
    }

    /** VAT (GCC) on: the country's standard VAT rate and the zero rate. */
    public static void updateGCCChanges(DataHelper dh, Context context) {
        String country = companyCountry(context).toUpperCase(Locale.ENGLISH);
        // Saudi Arabia 15%, Bahrain 10%, any other country 5%; the stored name is upper-cased
        // before comparing.
        double rate = country.equals("SAUDI ARABIA") ? 15 : country.equals("BAHRAIN") ? 10 : 5;
        String finYear = dh.getFinYear();
        for (double r : new double[]{0, rate}) {
            // Gives VAT@0% and, for Saudi Arabia, VAT@15%.
            String name = "VAT@" + rateText(r) + "%";
            if (!dh.accountExists(name)) dh.createTaxAccount(name, r, 0.0, finYear, true);
        }
    }

    /** For price-difference vouchers: a service "item." exists for each item, so no stock moves. */
    public static void processItemsToService(ArrayList<String> itemNames, DataHelper dh, Context context) {
        if (itemNames == null) return;
        for (String item : itemNames) {
            // Names already ending in '.' are such services and are skipped, so passing a list
            // twice adds no "item..".
            if (isNullOrBlank(item) || item.endsWith(".")) continue;
            String service = item + ".";
            // Each service is created with unit "Numbers" and its other fields empty.
            if (!dh.serviceExists(service)) dh.insertService(service, "", "Numbers", "", "", "");
        }
    }

    /** Buyers used on this account's vouchers: the names shown and each one's details. */
    public static Object[] fillBuyerDetailsList(DataHelper dh, String accountName) {
        List<String> names = new ArrayList<>();
        HashMap<String, BuyerDetails> map = new HashMap<>();
        // detail1 to detail3 hold the buyer's name, phone and address on the voucher and taxRegNo
        // the GSTIN; only vouchers debiting this account with a name or phone are read.
        Cursor c = dh.db.rawQuery("SELECT ifnull(detail1,'') AS n, ifnull(detail2,'') AS p, ifnull(detail3,'') AS a, ifnull(taxRegNo,'') AS g "
                + "FROM vouchers WHERE debit=? AND (ifnull(detail1,'')!='' OR ifnull(detail2,'')!='') ORDER BY v_id DESC", new String[]{accountName});
        try {
            while (c.moveToNext()) {
                // Buyers are keyed by "name - phone", or the name alone without a phone: "Shop A -
                // 12345".
                String key = c.getString(0) + (isEmpty(c.getString(1)) ? "" : " - " + c.getString(1));
                if (map.containsKey(key)) continue;
                BuyerDetails bd = new BuyerDetails();
                bd.setName(c.getString(0));
                bd.setPhone(c.getString(1));
                bd.setAddress(c.getString(2));
                bd.setGstin(c.getString(3));
                map.put(key, bd);
                names.add(key);
            }
        } finally {
            c.close();
        }
        // [0] is the keys in newest-first order, [1] the map from key to details; callers cast
        // both.
        return new Object[]{names, map};
    }

    /** Shipping parties used on this account's vouchers, in the same shape as fillBuyerDetailsList. */
    public static Object[] fillShippingDetailsList(Activity activity, DataHelper dh, String accountName) {
        List<String> names = new ArrayList<>();
        HashMap<String, BuyerDetails> map = new HashMap<>();
        // Same shape as fillBuyerDetailsList, but read from detail5 to detail7 and detail11 into
        // the shipping fields.
        Cursor c = dh.db.rawQuery("SELECT ifnull(detail5,'') AS n, ifnull(detail6,'') AS p, ifnull(detail7,'') AS a, ifnull(detail11,'') AS g "
                + "FROM vouchers WHERE debit=? AND (ifnull(detail5,'')!='' OR ifnull(detail6,'')!='') ORDER BY v_id DESC", new String[]{accountName});
        try {
            while (c.moveToNext()) {
                String key = c.getString(0) + (isEmpty(c.getString(1)) ? "" : " - " + c.getString(1));
                if (map.containsKey(key)) continue;
                BuyerDetails bd = new BuyerDetails();
                bd.setShipppingName(c.getString(0));
                bd.setShipppingPhone(c.getString(1));
                bd.setShipppingAaddress(c.getString(2));
                bd.setShipppingGstin(c.getString(3));
                map.put(key, bd);
                names.add(key);
            }
        } finally {
            c.close();
        }
        // [0] the keys newest first, [1] the key-to-details map, as in fillBuyerDetailsList.
        return new Object[]{names, map};
    }

    /** The open company's name and phone, from its database. */
    public static String[] getCompanyNamePhoneNumber(Context context) {
        String dbName = Singleton.getSharedPreferences(context).getString("globalDatabaseName", "");
        String[] result = {"", ""};
        // No open company gives two empty strings without opening anything.
        if (isEmpty(dbName)) return result;
        // A separate helper on the saved database, closed in finally even if a read throws.
        DataHelper dh = new DataHelper(dbName, context);
        try {
            result[0] = nullCheck(dh.get_company_name());
            result[1] = nullCheck(dh.getCompanyDataByColumnName("phone"));
        } finally {
            dh.close();
        }
        return result;
    }

    private static boolean settingOn(DataHelper dh, String name) {
        Settings2Model setting = dh == null ? null : dh.getSettings2ByName(name);
        // A missing row or a null helper counts as off; only status 1 is on.
        return setting != null && setting.getStatus() == 1;
    }

    /** Saudi e-invoicing: VAT (GCC) on, company in Saudi Arabia and the e-invoice setting on. */
    public static boolean isSaudiEInvoiceEnabled(Context context, DataHelper dh) {
        // The country test compares case-blind with the stored English name.
        return Singleton.getSharedPreferences(context).getBoolean("vatGcc_pref", false)
                && "SAUDI ARABIA".equalsIgnoreCase(companyCountry(context)) && settingOn(dh, "saudi_einv_enabled");
    }

    public static boolean isSrilankaEInvoiceEnabled(Context context, DataHelper dh) {
        return isSrilankaCountry(context) && settingOn(dh, "srilanka_einv_enabled");
    }

    /** A UPI payment request for the amount to the company's UPI id; with linkForm the "upi://" scheme is left off. */
    public static Uri getUpiPayUrI(String amount, String payeeName, String vchNo, SharedPreferences prefs, boolean linkForm) {
        String payee = prefs == null ? "" : prefs.getString("payeeAddressPref", "");
        Uri.Builder builder = new Uri.Builder();
        if (!linkForm) builder.scheme("upi");
        builder.authority("pay")
                .appendQueryParameter("pa", payee == null ? "" : payee)
                .appendQueryParameter("pn", payeeName == null ? "" : payeeName)
                .appendQueryParameter("tn", vchNo == null ? "" : vchNo)
                .appendQueryParameter("am", amount == null ? "" : amount)
                .appendQueryParameter("cu", "INR");
        return builder.build();
    }

    /** The text sent with a shared invoice: the amount due and how to pay it (UPI link and/or payment link). */
    public static String createUPIMessageBody(Context context, String displayName, String companyName, DataHelper dh,
                                              int voucherId, String pendingAmount, Boolean upiEnabled, Boolean otherPayEnabled,
                                              String paymentLink) {
        SharedPreferences prefs = Singleton.getSharedPreferences(context);
        // The display number of the voucher comes from dh for the numeric id.
        String vchNo = dh.getSerialVoucherNo(String.valueOf(voucherId));
        String symbol = getCurrencySymbol(prefs.getString("currencySymbolPref", "$"));
        StringBuilder sb = new StringBuilder();
        sb.append("Dear ").append(nullCheck(displayName)).append(",\n");
        sb.append("Please find invoice ").append(nullCheck(vchNo)).append(" from ").append(nullCheck(companyName)).append('.');
        // Payment lines appear only when something is due; a paid invoice gets just the greeting
        // and the invoice line.
        if (convertStringToDouble(pendingAmount) > 0) {
            sb.append("\nAmount due: ").append(symbol).append(' ').append(pendingAmount);
            if (upiEnabled != null && upiEnabled) {
                // The scheme-less UPI request is appended to a fixed web address, so the message
                // carries an ordinary web link.
                String link = "https://payments.example/upipay/" + getUpiPayUrI(pendingAmount, companyName, vchNo, prefs, true);
                sb.append("\n\nPay Now\n").append(link.replace(" ", "%20"));
            }
            // The payment link is added only when given; both can appear, UPI first.
            if (otherPayEnabled != null && otherPayEnabled && !isEmpty(paymentLink)) {
                sb.append("\n\nPay online\n").append(paymentLink);
            }
        }
        return sb.toString();
    }

    /** The API request for a master record: its exported JSON with the company, device and auth token. */
    public static JsonObject getJsonObjectForApi(Context context, File file) {
        JsonObject json = new JsonObject();
        if (file != null && file.exists()) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
                JsonElement e = JsonParser.parseReader(reader);
                // A file that isn't a JSON object, or can't be read, leaves an empty object, so
                // the request still carries the identifying fields.
                if (e.isJsonObject()) json = e.getAsJsonObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return getJsonObjectForApi(context, json);
    }

    public static JsonObject getJsonObjectForApi(Context context, JsonObject exported) {
        // The object passed in is changed in place and returned, not copied.
        JsonObject json = exported == null ? new JsonObject() : exported;
        json.addProperty("company_key", Singleton.getCompanyKey(context));
        json.addProperty("device_id", DEVICE_IMEI(context));
        json.addProperty("internal_version", encryptPassword(Singleton.getAuthToken(context)));
        return json;
    }

    /** Fills the ZRA item-classification map from the stored classification list. */
    public static void parseClassCodeJson(Context context) {
        String stored = Singleton.getClassCode(context);
        if (isEmpty(stored)) return;
        try {
            JsonObject data = JsonParser.parseString(stored).getAsJsonObject();
            // The stored text must be an object with itemClsList; without the list nothing is
            // added.
            JsonArray list = data.has("itemClsList") ? data.getAsJsonArray("itemClsList") : new JsonArray();
            LinkedHashMap<String, String> map = Singleton.getClassCodeMap();
            for (JsonElement e : list) {
                JsonObject item = e.getAsJsonObject();
                // Entries are added to the existing map, so a reload must clear it first, as
                // fetchClassificationCode does; a repeated code keeps its last name.
                map.put(getStringFromJson(item, "itemClsCd"), getStringFromJson(item, "itemClsNm"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ZRA mode: loads the item classification codes from the ZRA wrapper when they aren't stored
     * yet (or always, when forced after registering the device), then fills the map.
     */
    public static void fetchClassificationCode(Activity activity, DataHelper dh, Boolean force) {
        boolean forced = force != null && force;
        // Unforced calls do nothing outside ZRA mode.
        if (!forced && !isZambia(activity)) return;
        // With codes already stored, no request is made; the map is only refilled when it is
        // empty.
        if (!forced && !isEmpty(Singleton.getClassCode(activity))) {
            if (Singleton.getClassCodeMap().isEmpty()) parseClassCodeJson(activity);
            return;
        }
        if (!isInternetConnected(activity) || dh == null) return;
        Settings2Model tpin = dh.getSettings2ByName("zra_tpin");
        Settings2Model branch = dh.getSettings2ByName("zra_branch_id");
        // Both ZRA settings, TPIN and branch id, must be saved; their labels are the values sent.
        if (tpin == null || branch == null) return;
        JsonObject request = new JsonObject();
        request.addProperty("tpin", tpin.getLabel());
        request.addProperty("bhfId", branch.getLabel());
        request.addProperty("company_key", Singleton.getCompanyKey(activity));
        request.addProperty("test_mode", getTestMode());
        String url = getDynamicUrl(activity, "url_selectItemsClass", API_Constants.ZRA_BK_URL + "selectItemsClass");
        BKOnlineApi.Companion.zraApi(activity, url, request, forced, new BKOnlineApi.Companion.ApiCallback() {
            @Override
            public void success(Object apiResponse) {
                try {
                    JsonObject response = (JsonObject) apiResponse;
                    // An error flag ends here, and a ZRA result other than "000" skips the save,
                    // so the stored codes stay as they were.
                    if (response.get("error").getAsBoolean()) return;
                    JsonObject zra = response.getAsJsonObject("zraResponse");
                    if ("000".equals(zra.get("resultCd").getAsString())) {
                        // The whole data object is saved, the form parseClassCodeJson reads, and
                        // the map is cleared before refilling so codes no longer listed drop out.
                        Singleton.setClassCode(activity, zra.getAsJsonObject("data").toString());
                        Singleton.getClassCodeMap().clear();
                        parseClassCodeJson(activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure() {
            }
        });
    }

    // ------------------------------------------------------------------ online payments

    private static void runInBackground(Runnable work) {
        // A new plain thread per call, with no pool and no way to cancel it.
        new Thread(work).start();
    }

    private static void onMain(Runnable work) {
        // Posting to the main looper lets callbacks touch views.
        new Handler(Looper.getMainLooper()).post(work);
    }

    /**
     * A Cashfree payment link for the invoice, with the app id and secret the company saved
     * ("appId:secret"). The link id is BK_date_name_time.
     */
    public static void generatePaymentLink(Activity activity, String debit, String buyerName, String buyerEmail, String sellerEmail,
                                           String companyPhone, String buyerPhone, double amount, String currency, String companyName,
                                           String vchNo, String vchDate, CashFreeCallback callback) {
        String keys = Singleton.getSharedPreferences(activity).getString("cash_free_app_id_pref", "");
        String[] parts = keys == null ? new String[0] : keys.split(":");
        // The setting holds "appId:secret"; fewer than two parts means the keys aren't set.
        if (parts.length < 2) {
            Toast.makeText(activity, "Cashfree keys are not set.", Toast.LENGTH_SHORT).show();
            callback.failure();
            return;
        }
        String name = isNullOrBlank(buyerName) ? debit : buyerName;
        // The first three characters of the name go into the link id.
        String shortName = name.length() >= 3 ? name.substring(0, 3) : name;
        // Characters other than letters, digits, '_' and '-' are removed: a buyer "R&D Corp"
        // contributes "RD", the date's dashes stay.
        String linkId = ("BK_" + vchDate + "_" + shortName + "_" + System.currentTimeMillis()).replaceAll("[^A-Za-z0-9_\\-]", "");
        String phone = isValidMobileNumberIndiaOnly(buyerPhone);
        // The buyer's valid Indian mobile is tried first, then the company's, then a fixed number.
        if (phone == null) phone = isValidMobileNumberIndiaOnly(companyPhone);
        if (phone == null) phone = "9000000000";
        // The same order for the e-mail: buyer, seller, then a fixed address.
        String email = !isNullOrBlank(buyerEmail) ? buyerEmail : (!isNullOrBlank(sellerEmail) ? sellerEmail : "no-reply@mail.example");

        JsonObject customer = new JsonObject();
        customer.addProperty("customer_name", name);
        customer.addProperty("customer_phone", phone);
        customer.addProperty("customer_email", email);
        JsonObject notify = new JsonObject();
        notify.addProperty("send_sms", false);
        // Cashfree is asked not to send its own SMS or e-mail about the link.
        notify.addProperty("send_email", false);
        JsonObject body = new JsonObject();
        body.addProperty("link_id", linkId);
        // The amount is rounded to 2 decimals whatever the app's decimal setting.
        body.addProperty("link_amount", roundDouble(amount, "2"));
        body.addProperty("link_currency", currency);
        body.addProperty("link_purpose", "Invoice " + nullCheck(vchNo) + " - " + nullCheck(companyName));
        body.add("customer_details", customer);
        body.add("link_notify", notify);

        // parts[0] is the app id and parts[1] the secret, given to the client.
        new com.zalvimex.retrofit.online.ApiAdapterCashFree().getApiClient(parts[0], parts[1])
                .getCashFreePaymentLinkResponse(body).enqueue(new retrofit2.Callback<JsonObject>() {
                    // Retrofit delivers these callbacks on the main thread on Android.
                    @Override
                    public void onResponse(retrofit2.Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                        JsonObject result = response.body();
                        // Success needs a 2xx response with link_url; anything else, including an
                        // error body, is a failure without detail.
                        if (response.isSuccessful() && result != null && result.has("link_url")) {
                            callback.success(result.get("link_url").getAsString(), getStringFromJson(result, "link_id"));
                        } else {
                            callback.failure();
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                        callback.failure();
                    }
                });
    }

    /**
     * A blocking call, run only inside runInBackground here.
     */
    private static JsonObject postForm(String url, String bearer, Map<String, String> form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Authorization", "Bearer " + bearer);
            // The body is form-encoded through encodeUrl, so keys such as "line_items[0][price]"
            // are percent-encoded as the form format requires.
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(encodeUrl(form).getBytes(StandardCharsets.UTF_8));
            }
            // Codes of 400 and above read the error stream, so an API error's JSON comes back
            // instead of an IOException; callers spot failure by missing fields.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                JsonElement e = JsonParser.parseReader(reader);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            }
        } finally {
            connection.disconnect();
        }
    }

    /** A Stripe payment link: a one-off price for the amount, then a link selling it once. */
    public static void generateStripePaymentLink(Activity activity, String debit, String secretKey, double amount, String currency,
                                                 StripeCallback callback) {
        // Without a secret key no request is made.
        if (isNullOrBlank(secretKey)) {
            callback.failure();
            return;
        }
        runInBackground(() -> {
            try {
                Map<String, String> price = new LinkedHashMap<>();
                // Stripe takes the smallest currency unit: 12.34 becomes 1234 through
                // dollarToCent.
                price.put("unit_amount", String.valueOf(dollarToCent(amount)));
                // Currency codes go lower case, "usd" for "USD".
                price.put("currency", currency.toLowerCase(Locale.ENGLISH));
                price.put("product_data[name]", "Invoice payment - " + nullCheck(debit));
                JsonObject priceResult = postForm("https://api.stripe.com/v1/prices", secretKey, price);
                // No id means the price wasn't created, so the link step is skipped.
                if (!priceResult.has("id")) {
                    onMain(callback::failure);
                    return;
                }
                Map<String, String> link = new LinkedHashMap<>();
                // The link sells one unit of that one-off price, so its amount equals the invoice
                // amount.
                link.put("line_items[0][price]", priceResult.get("id").getAsString());
                link.put("line_items[0][quantity]", "1");
                JsonObject linkResult = postForm("https://api.stripe.com/v1/payment_links", secretKey, link);
                if (linkResult.has("url")) {
                    String url = linkResult.get("url").getAsString(), id = getStringFromJson(linkResult, "id");
                    // The values are taken into final locals before posting, for the lambda run on
                    // the main thread.
                    onMain(() -> callback.success(url, id));
                } else {
                    onMain(callback::failure);
                }
            } catch (Exception e) {
                e.printStackTrace();
                onMain(callback::failure);
            }
        });
    }

    /** An Instamojo payment request: a fresh access token (saved), then the request itself. */
    public static void getInstamojoTokenAndLink(Activity activity, JsonObject request, StripeCallback callback) {
        BKOnlineApi.Companion.getInstamojoTokenGeneration(activity, new BKOnlineApi.Companion.ApiCallback() {
            @Override
            public void success(Object apiResponse) {
                JsonObject token = (JsonObject) apiResponse;
                // The new token is saved before the link request is made.
                Singleton.getSharedPreferences(activity).edit().putString("instamojo_token_pref", getStringFromJson(token, "access_token")).apply();
                BKOnlineApi.Companion.getInstamojoPaymentLinkGeneration(activity, request, new BKOnlineApi.Companion.ApiCallback() {
                    @Override
                    public void success(Object linkResponse) {
                        JsonObject link = (JsonObject) linkResponse;
                        // The link may come wrapped in payment_request or at the top level; both
                        // are read.
                        if (link.has("payment_request") && link.get("payment_request").isJsonObject()) link = link.getAsJsonObject("payment_request");
                        String url = getStringFromJson(link, "longurl");
                        // No longurl means failure; the request's id is passed as the payment id.
                        if (isEmpty(url)) callback.failure();
                        else callback.success(url, getStringFromJson(link, "id"));
                    }

                    @Override
                    public void failure() {
                        callback.failure();
                    }
                });
            }

            @Override
            public void failure() {
                callback.failure();
            }
        });
    }

    /** A PayU payment link: a fresh access token (saved), then the link for the invoice. */
    public static void getPayUTokenAndLink(Activity activity, JsonObject request, StripeCallback callback) {
        BKOnlineApi.Companion.getPayUTokenGeneration(activity, new BKOnlineApi.Companion.ApiCallback() {
            @Override
            public void success(Object apiResponse) {
                JsonObject token = (JsonObject) apiResponse;
                // The new token is saved before the link request is made.
                Singleton.getSharedPreferences(activity).edit().putString("payu_token_pref", getStringFromJson(token, "access_token")).apply();
                BKOnlineApi.Companion.getPayULinkGeneration(activity, request, new BKOnlineApi.Companion.ApiCallback() {
                    @Override
                    public void success(Object linkResponse) {
                        JsonObject link = (JsonObject) linkResponse;
                        // The link may come inside result or at the top level; paymentLink is the
                        // URL and invoiceNumber is passed as the payment id.
                        if (link.has("result") && link.get("result").isJsonObject()) link = link.getAsJsonObject("result");
                        String url = getStringFromJson(link, "paymentLink");
                        if (isEmpty(url)) callback.failure();
                        else callback.success(url, getStringFromJson(link, "invoiceNumber"));
                    }

                    @Override
                    public void failure() {
                        callback.failure();
                    }
                });
            }

            @Override
            public void failure() {
                callback.failure();
            }
        });
    }

    /**
     * The next number of the company's single invoice series, kept on the server so every
     * device of an offline company numbers invoices from one series.
     */
    public static void generateVoucherNumber(Activity activity, String companyKey, VoucherSeriesCallback callback) {
        // No connection fails at once with the connect-internet message.
        if (!isInternetConnected(activity)) {
            callback.failure(activity.getString(R.string.connect_internet));
            return;
        }
        // The sales series name from the settings is sent, "" when none is stored.
        String series = Singleton.getSharedPreferences(activity).getString("salesSeriesName", "");
        BKOnlineApi.Companion.registrationVoucherSeriesApi(activity, "generateVoucherNumber", companyKey, series == null ? "" : series, "",
                new BKOnlineApi.Companion.ApiCallback() {
                    @Override
                    public void success(Object apiResponse) {
                        com.zalvimex.retrofit.pojo.RegisterVoucherSeriesResponse response =
                                (com.zalvimex.retrofit.pojo.RegisterVoucherSeriesResponse) apiResponse;
                        // Series and serial are joined without a separator: "INV-" and "12" give
                        // "INV-12".
                        callback.success(nullCheck(response.getSeries()) + nullCheck(response.getSerial()));
                    }

                    @Override
                    public void failure() {
                        callback.failure(activity.getString(R.string.some_error_try_later));
                    }
                });
    }

    // ------------------------------------------------------------------ sharing and mail

    private static JsonObject shareRequest(Activity activity, DataHelper dh, Intent data) {
        JsonObject json = new JsonObject();
        String invoice = data == null ? null : data.getStringExtra("jsondata");
        if (!isEmpty(invoice)) {
            try {
                // The invoice goes nested as parsed JSON when it parses, otherwise as a plain
                // string.
                json.add("invoice", JsonParser.parseString(invoice));
            } catch (Exception e) {
                json.addProperty("invoice", invoice);
            }
        }
        // A missing extra gives v_id 0.
        int vId = data == null ? 0 : convertStringToInt(data.getStringExtra("v_id")); // DisplaySalesInvoice returns it as text
        json.addProperty("v_id", vId);
        // The party is the voucher's debit account; its phone is formatted with its own country
        // for a wa.me link.
        String party = dh.getVoucherColumnDataStringType(String.valueOf(vId), "debit");
        json.addProperty("phone", getFormattedMobileNumber(activity, dh.getAccountPhoneNumber(party), dh.getAccountCountry(party)));
        json.addProperty("company_key", Singleton.getCompanyKey(activity));
        json.addProperty("device_id", DEVICE_IMEI(activity));
        json.addProperty("internal_version", encryptPassword(Singleton.getAuthToken(activity)));
        return json;
    }

    /**
     * Sends the invoice (the JSON DisplaySalesInvoice returned) to the server, which makes a
     * shareable invoice page and messages it; when sharing manually the link is opened in
     * WhatsApp. onDone runs afterwards either way.
     */
    public static void shareOnWhatApp(Activity activity, DataHelper dh, Intent data, boolean manual, Runnable onDone) {
        JsonObject json = shareRequest(activity, dh, data);
        json.addProperty("share_type", manual ? "Manual" : "Automatic");
        BKOnlineApi.Companion.sendWhatsAppMessageApi(activity, json, new BKOnlineApi.Companion.ApiCallback() {
            @Override
            public void success(Object apiResponse) {
                JsonObject result = apiResponse instanceof JsonObject ? (JsonObject) apiResponse : new JsonObject();
                String url = getStringFromJson(result, "url");
                // A manual share with a returned url opens WhatsApp to the party's number with the
                // link as text; otherwise the server's message, or the url when there is none, is
                // toasted.
                if (manual && !isEmpty(url)) {
                    String phone = getStringFromJson(json, "phone");
                    openUrl(activity, "https://wa.me/" + phone + "?text=" + Uri.encode(url));
                } else {
                    Toast.makeText(activity, isEmpty(getStringFromJson(result, "message")) ? url : getStringFromJson(result, "message"), Toast.LENGTH_SHORT).show();
                }
                // onDone runs on success and failure alike, so a caller can close its loader in
                // one place.
                if (onDone != null) onDone.run();
            }

            @Override
            public void failure() {
                if (onDone != null) onDone.run();
            }
        });
    }

    /** Stores the invoice's chosen format on the server, so its shared page matches the print. */
    public static void shareInvoiceFormatApi(Activity activity, DataHelper dh, Intent data) {
        JsonObject json = shareRequest(activity, dh, data);
        // Same request with share_type "Format"; the reply is ignored.
        json.addProperty("share_type", "Format");
        BKOnlineApi.Companion.sendWhatsAppMessageApi(activity, json, new BKOnlineApi.Companion.ApiCallback() {
            @Override
            public void success(Object apiResponse) {
            }

            @Override
            public void failure() {
            }
        });
    }

    /**
     * Once a month, for the admin of an online company, asks the server to mail the previous
     * month's summary to the login e-mail.
     */
    public static void sendPreviousMonthDataOnMail(Activity activity, boolean isAdmin, DataHelper dh) {
        // Only the admin of an online company with a connection sends the summary.
        if (!isAdmin || !Singleton.isOnline(activity) || !isInternetConnected(activity)) return;
        String email = getLoginOrAuthorizedEmail(activity);
        if (!isValidEmail(email)) return;
        String thisMonth = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH).format(new Date());
        SharedPreferences sp = Singleton.getSharedPreferences(activity);
        // The sent month is kept per company key, so each company mails once a month.
        String key = "monthly_summary_sent_" + Singleton.getCompanyKey(activity);
        // Already sent this month: nothing to do.
        if (thisMonth.equals(sp.getString(key, ""))) return;
        JsonObject json = new JsonObject();
        json.addProperty("company_key", Singleton.getCompanyKey(activity));
        json.addProperty("email", email);
        json.addProperty("company_name", dh.get_company_name());
        Calendar month = Calendar.getInstance();
        // One month back and day 1: run in March, from is 1 February and to is the last day of
        // February.
        month.add(Calendar.MONTH, -1);
        month.set(Calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat sqlite = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        json.addProperty("from_date", sqlite.format(month.getTime()));
        month.set(Calendar.DAY_OF_MONTH, month.getActualMaximum(Calendar.DAY_OF_MONTH));
        json.addProperty("to_date", sqlite.format(month.getTime()));
        json.addProperty("internal_version", encryptPassword(Singleton.getAuthToken(activity)));
        BKOnlineApi.Companion.sendDataOnMailApi(activity, json, new BKOnlineApi.Companion.ApiCallback() {
            @Override
            public void success(Object apiResponse) {
                // The month is recorded only on success, so a failed send is tried again on a
                // later call in the same month.
                sp.edit().putString(key, thisMonth).apply();
            }

            @Override
            public void failure() {
            }
        });
    }

    // ------------------------------------------------------------------ Dropbox, logo, location

    /** Starts the Dropbox client from the stored token (offline shared companies). */
    public static void initDropBox(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("dropbox-bookkeeper", Context.MODE_PRIVATE);
        // A stored credential is tried first; the bare access token is used when there is none or
        // it can't be read.
        String credential = prefs.getString("credential", null);
        try {
            if (credential != null) {
                DropboxClientFactory.init(com.dropbox.core.oauth.DbxCredential.Reader.readFully(credential));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String token = prefs.getString("access-token", null);
        if (token != null) DropboxClientFactory.init(token);
    }

    /**
     * Fetches the company's logo or signature ("logo"/"signature") from the company's Dropbox
     * folder into its local folder and records it in the company.
     */
    public static void downloadCompanyLogoAndSignature(Activity activity, String type, String dbName) {
        String folder = getCmpFolderName(dbName);
        File dir = new File(getBKDirectoryPath(folder));
        if (!dir.exists()) dir.mkdirs();
        // The local file is named after the type, "logo" or "signature", with no extension.
        File local = new File(dir, type);
        // The client is set up from the stored Dropbox login before the task uses it.
        initDropBox(activity);
        android.app.ProgressDialog dialog = new android.app.ProgressDialog(activity);
        dialog.setMessage(activity.getString(R.string.in_progress));
        dialog.show();
        new DropboxDownloadDocFileTask(DropboxClientFactory.getClient(), new DropboxDownloadDocFileTask.Callback() {
            @Override
            public void onDownloadComplete(com.dropbox.core.v2.files.FileMetadata result) {
                if (dialog.isShowing()) dialog.dismiss();
                // A separate helper on that company's database, closed after recording the path,
                // so it works even when that company isn't open.
                DataHelper dh = new DataHelper(dbName, activity);
                try {
                    dh.insertCompanyLogoAndSignature(local.getAbsolutePath(), folder);
                } finally {
                    dh.close();
                }
            }

            @Override
            public void onError(Exception e) {
                if (dialog.isShowing()) dialog.dismiss();
                Toast.makeText(activity, activity.getString(R.string.some_error_try_later), Toast.LENGTH_SHORT).show();
            }
        }).execute("/" + folder + "/" + type, local.getAbsolutePath());
    }

    /** The postal code at the location, or "" when it can't be found. */
    public static String getPinCode(Context context, double latitude, double longitude) {
        try {
            // Geocoder blocks while it looks the place up, so call this off the main thread; no
            // result or any failure gives "".
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getPostalCode() != null) {
                return addresses.get(0).getPostalCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** Fills a blank buyer or shipping city of the e-invoice form from its pincode. */
    public static void fillPincodeDetails(String buyerCity, String buyerPincode, String shippingCity, String shippingPincode,
                                          com.zalvimex.ewaybill.EInvoiceActivity activity) {
        if (isNullOrBlank(buyerCity) && !isNullOrBlank(buyerPincode)) {
            // The field is checked again when the reply arrives, so a city typed meanwhile isn't
            // overwritten.
            lookUpCity(activity, buyerPincode, city -> {
                if (isEmpty(activity.binding.etBuyerCity.getText().toString())) activity.binding.etBuyerCity.setText(city);
            });
        }
        if (isNullOrBlank(shippingCity) && !isNullOrBlank(shippingPincode)) {
            lookUpCity(activity, shippingPincode, city -> {
                if (isEmpty(activity.binding.etShippingCity.getText().toString())) activity.binding.etShippingCity.setText(city);
            });
        }
    }

    private interface CityFound {
        void found(String city);
    }

    private static void lookUpCity(Activity activity, String pincode, CityFound found) {
        BKOnlineApi.Companion.getDetailByPincode(activity, com.zalvimex.retrofit.online.json.RequestJson.Companion.getPincodeRequest(pincode),
                false, false, new BKOnlineApi.Companion.ApiCallback() {
                    @Override
                    public void success(Object apiResponse) {
                        try {
                            JsonObject data = ((JsonObject) apiResponse).getAsJsonObject("data");
                            String city = getStringFromJson(data, "district_name");
                            // The reply's district_name becomes the city; a finishing activity
                            // gets nothing.
                            if (!isEmpty(city) && !activity.isFinishing()) found.found(city);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure() {
                    }
                });
    }

    // ------------------------------------------------------------------ company registration

    /**
     * Records the chosen industry for the new company, adds its starter items and services, tells
     * the server (online company) and opens the company list.
     */
    public static void registrationApi(Activity activity, com.zalvimex.model.IndustryModel industry, String dbName, Boolean isOnline) {
        // Without a database name the open company's is used.
        String db = isNullOrBlank(dbName) ? Singleton.getSharedPreferences(activity).getString("globalDatabaseName", "") : dbName;
        if (industry != null && !isEmpty(db)) {
            DataHelper dh = new DataHelper(db, activity);
            try {
                if (industry.getItemList() != null) {
                    for (com.zalvimex.model.IndustryModel.Items item : industry.getItemList()) {
                        // Existing items are skipped, so running this again adds only new ones.
                        if (dh.itemExists(item.getItemName())) continue;
                        // A blank unit takes the localized "units" text; the other item fields get
                        // fixed defaults.
                        dh.insertItem(item.getItemName(), "", isEmpty(item.getUnitMeasure()) ? activity.getString(R.string.units) : item.getUnitMeasure(),
                                1, "", "", 0.0, 0.0, 0.0, "", 0.0, 0.0, 50.0, 0.0, 0.0, 0.0, 0.0, null, 0.0,
                                0.0, 0.0, 0, 0.0, "", 0, "", 0, "", "", "");
                    }
                }
                if (industry.getServiceList() != null) {
                    for (String service : industry.getServiceList()) {
                        // Services get unit "Numbers" and are skipped when they already exist.
                        if (!dh.serviceExists(service)) dh.insertService(service, "", "Numbers", "", "", "");
                    }
                }
                // A null isOnline counts as offline.
                saveIndustry(activity, dh, industry.getIndustryName(), isOnline != null && isOnline);
            } finally {
                dh.close();
            }
        }
        // The company list opens even when there was no industry or database.
        openCompanyList(activity);
    }

    /** After GettingStarted made the company: records its business type and opens the company list. */
    public static void registrationApi(Activity activity, String businessType, String dbName, boolean isOnline, String companyName, String phone) {
        if (!isEmpty(dbName)) {
            DataHelper dh = new DataHelper(dbName, activity);
            try {
                // Online companies record in the settings2 table that web mode is on and the key
                // they are registered under.
                if (isOnline) {
                    // the key an online company is registered under, as CompanyDetailsNew gives it
                    String key = com.zalvimex.retrofit.online.CreateCompanyApi.Companion.createCompanyKey(getLoginOrAuthorizedEmail(activity),
                            com.zalvimex.retrofit.online.CreateCompanyApi.Companion.getDbName(dbName));
                    HashMap<String, Settings2Model> map = new HashMap<>();
                    dh.insertOrUpdateRowsInSetting2Table(true, "isBKWebModeEnabled", "True", 1, "", map);
                    dh.insertOrUpdateRowsInSetting2Table(true, "companyKeyForBKWeb", key, 1, "", map);
                }
                saveIndustry(activity, dh, businessType, isOnline);
            } finally {
                dh.close();
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("Company", nullCheck(companyName));
        params.put("Phone", nullCheck(phone));
        params.put("BusinessType", nullCheck(businessType));
        // The registration details go to Flurry as event parameters.
        com.flurry.android.FlurryAgent.logEvent("Company_Registration", params);
        openCompanyList(activity);
    }

    private static void saveIndustry(Activity activity, DataHelper dh, String industry, boolean isOnline) {
        if (isEmpty(industry)) return;
        Singleton.getSharedPreferences(activity).edit().putString("industryNamePref", industry).apply();
        // The first argument asks for an insert when the row doesn't exist yet and an update when
        // it does; a map is passed only for an insert.
        boolean exists = dh.getSettings2ByName("companyBusinessType") != null;
        dh.insertOrUpdateRowsInSetting2Table(!exists, "companyBusinessType", industry, 1, "", exists ? null : new HashMap<>());
        NewUserEvent.Companion.setUserProfileForAll(activity, "industryType", industry);
        // Online companies also send the setting to the server.
        if (isOnline) BKOnlineApi.Companion.updateSettings2Api(activity, "companyBusinessType", industry, 1, "");
    }

    private static void openCompanyList(Activity activity) {
        Intent intent = new Intent(activity, MultipleCompaniesActivityNew.class);
        // CLEAR_TASK empties the whole task, so back can't return to the registration screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    // ------------------------------------------------------------------ GST: lines and taxes

    /** One item or service line of a voucher, with its taxable value and tax split. */
    private static final class TaxLine {
        /**
         * Filled once in loadTaxLines; amounts stay positive, and sign says whether the line adds
         * (1) or subtracts (-1) in totals.
         */
        int vId;
        String vType, date, vchNo, item, party, gstin, placeOfSupply;
        boolean service;
        /**
         * taxable is qty * rate less the discount; igst to cess are amounts, rateTotal the summed
         * non-cess percentage, 18 for CGST 9 plus SGST 9.
         */
        double qty, rate, discountAmount, taxable, igst, cgst, sgst, cess, addOnCess, rateTotal;
        /**
         * Lines of the negative types, returns, get -1.
         */
        int sign = 1;
    }

    /** The tax accounts (with their rates) a scheme stands for: the group's members, or the scheme itself. */
    private static List<Object[]> taxComponents(DataHelper dh, String scheme, Map<String, List<Object[]>> cache) {
        // A blank scheme gives a fixed empty list, which isn't cached.
        if (isNullOrBlank(scheme)) return Collections.emptyList();
        // One cache per report run, so a scheme is resolved once however many lines use it.
        List<Object[]> cached = cache.get(scheme);
        if (cached != null) return cached;
        List<Object[]> list = new ArrayList<>();
        // A group scheme yields its member accounts with their percentages; a member without a tax
        // row counts as 0%.
        Cursor c = dh.db.rawQuery("SELECT g.scheme_name, ifnull(t.percentage,0) FROM tax_group g LEFT JOIN tax t ON t.scheme_name=g.scheme_name WHERE g.group_name=?",
                new String[]{scheme});
        try {
            while (c.moveToNext()) list.add(new Object[]{c.getString(0), c.getDouble(1)});
        } finally {
            c.close();
        }
        // Not a group: the scheme is a single tax account; an unknown scheme caches an empty list
        // and carries no tax.
        if (list.isEmpty()) {
            Cursor t = dh.db.rawQuery("SELECT scheme_name, ifnull(percentage,0) FROM tax WHERE scheme_name=?", new String[]{scheme});
            try {
                if (t.moveToFirst()) list.add(new Object[]{t.getString(0), t.getDouble(1)});
            } finally {
                t.close();
            }
        }
        cache.put(scheme, list);
        return list;
    }

    private static void applyTax(TaxLine line, List<Object[]> components) {
        for (Object[] component : components) {
            // The kind comes from the account name: anything containing CESS is cess, then IGST,
            // CGST and SGST or UTGST by prefix; any other tax, such as VAT@5%, goes to igst.
            String name = ((String) component[0]).toUpperCase(Locale.ENGLISH);
            double pct = (Double) component[1];
            // Every component is a percentage of the same taxable value: 1000 under GST@18% gives
            // cgst 90 and sgst 90.
            double amount = line.taxable * pct / 100;
            if (name.contains("CESS")) line.cess += amount;
            else if (name.startsWith("IGST")) line.igst += amount;
            else if (name.startsWith("CGST")) line.cgst += amount;
            else if (name.startsWith("SGST") || name.startsWith("UTGST")) line.sgst += amount;
            else line.igst += amount;
            // Cess is left out of rateTotal, so GST@18% with a 1% cess still counts as the 18%
            // rate.
            if (!name.contains("CESS")) line.rateTotal += pct;
        }
    }

    /**
     * The item/service lines of vouchers of the given types in a date range (or of one voucher when
     * vId > 0), with taxable values and taxes. Goods lines come from the sales or purchases table as
     * the voucher type stores them, services from service_sales.
     */
    private static List<TaxLine> loadTaxLines(DataHelper dh, Context context, String from, String to, List<String> types,
                                              List<String> negativeTypes, int vId, String itemFilter, Boolean servicesOnly) {
        List<TaxLine> lines = new ArrayList<>();
        Map<String, List<Object[]>> cache = new HashMap<>();
        String sales = context.getString(R.string.v_type_sales), pr = context.getString(R.string.v_type_pr);
        List<String> all = new ArrayList<>(types);
        all.addAll(negativeTypes);
        // negativeTypes load together with types in one IN list and are told apart later by sign.
        if (all.isEmpty()) return lines;
        StringBuilder in = new StringBuilder();
        // One placeholder per type: three types give "?,?,?".
        for (int i = 0; i < all.size(); i++) in.append(i == 0 ? "?" : ",?");
        // Goods lines live in sales or purchases and service lines in service_sales, so each table
        // is queried in turn.
        for (String table : new String[]{"sales", "purchases", "service_sales"}) {
            boolean serviceTable = table.equals("service_sales");
            // servicesOnly null reads all three tables, TRUE only service_sales, FALSE only the
            // goods tables.
            if (servicesOnly != null && servicesOnly != serviceTable) continue;
            String itemCol = serviceTable ? "l.service" : "l.item";
            // Rate column by table: sp_per_unit in sales, cost_per_unit in purchases,
            // rate_per_unit for services.
            String rateCol = serviceTable ? "l.rate_per_unit" : (table.equals("sales") ? "l.sp_per_unit" : "l.cost_per_unit");
            String dateCol = "v.date";
            StringBuilder sql = new StringBuilder("SELECT v.v_id, v.v_type, " + dateCol + ", ifnull(v.vch_no,''), " + itemCol + ", ifnull(l.units,0), ifnull(" + rateCol
                    + ",0), ifnull(l.discount,0), ifnull(l.scheme_name,''), v.debit, v.credit, ifnull(v.taxRegNo,''), ifnull(v.place_of_supply,''), ifnull(v.item_mode,0) FROM "
                    + table + " l JOIN vouchers v ON v.v_id=l.v_id WHERE v.v_type IN (" + in + ")");
            List<String> args = new ArrayList<>(all);
            // A single voucher ignores the date range; otherwise BETWEEN includes both ends and
            // relies on yyyy-MM-dd text order.
            if (vId > 0) {
                sql.append(" AND v.v_id=?");
                args.add(String.valueOf(vId));
            } else {
                sql.append(" AND v.date BETWEEN ? AND ?");
                args.add(from);
                args.add(to);
            }
            // itemFilter limits the lines to one item or service name.
            if (itemFilter != null) {
                sql.append(" AND ").append(itemCol).append("=?");
                args.add(itemFilter);
            }
            sql.append(" ORDER BY v.date, v.v_id");
            Cursor c = dh.db.rawQuery(sql.toString(), args.toArray(new String[0]));
            try {
                while (c.moveToNext()) {
                    String vType = c.getString(1);
                    // goods lines of sales and purchase returns are in sales, the others in purchases
                    boolean outOfStock = vType.equals(sales) || vType.equals(pr);
                    // A goods row is kept only from the table its voucher type uses; service rows
                    // are kept whatever the type.
                    if (!serviceTable && outOfStock != table.equals("sales")) continue;
                    TaxLine line = new TaxLine();
                    line.vId = c.getInt(0);
                    line.vType = vType;
                    line.date = c.getString(2);
                    line.vchNo = c.getString(3);
                    line.item = c.getString(4);
                    line.service = serviceTable;
                    line.qty = c.getDouble(5);
                    line.rate = c.getDouble(6);
                    double discountPct = c.getDouble(7);
                    // The discount is a percentage of qty * rate: 10 units at 50 with 5% gives 25
                    // off and taxable 475.
                    line.discountAmount = line.qty * line.rate * discountPct / 100;
                    line.taxable = line.qty * line.rate - line.discountAmount;
                    String scheme = c.getString(8);
                    // The party is the debit account for sales and purchase returns, the credit
                    // account otherwise.
                    line.party = outOfStock ? c.getString(9) : c.getString(10);
                    line.gstin = c.getString(11);
                    // A voucher without a GSTIN takes the party account's tax_regn.
                    if (isNullOrBlank(line.gstin) && line.party != null) line.gstin = nullCheck(dh.getAccountColumn(line.party, "tax_regn"));
                    line.placeOfSupply = c.getString(12);
                    // A line without its own scheme on a voucher with item_mode 1 takes the
                    // voucher's first voucher_tax scheme.
                    if (isNullOrBlank(scheme) && c.getInt(13) == 1) {
                        Cursor vt = dh.db.rawQuery("SELECT scheme_name FROM voucher_tax WHERE voucher_id=? LIMIT 1", new String[]{String.valueOf(line.vId)});
                        try {
                            if (vt.moveToFirst()) scheme = vt.getString(0);
                        } finally {
                            vt.close();
                        }
                    }
                    applyTax(line, taxComponents(dh, scheme, cache));
                    if (!serviceTable) {
                        // Goods also carry an additional cess per unit from the item times the
                        // quantity: 2 per unit on 10 units adds 20.
                        line.addOnCess = dh.returnAdditionalCessForItem(line.item) * line.qty;
                        line.cess += line.addOnCess;
                    }
                    // Types listed as negative get sign -1; the amounts themselves stay positive.
                    if (negativeTypes.contains(vType)) line.sign = -1;
                    lines.add(line);
                }
            } finally {
                c.close();
            }
        }
        return lines;
    }

    private static String[] itemHsnDescUqc(DataHelper dh, String item, boolean service) {
        // [0] the HSN or SAC kept in sku, [1] the description, [2] the unit's UQC.
        String sql = service
                ? "SELECT ifnull(s.sku,''), ifnull(s.service_desc,''), ifnull(u.uqc,'') FROM service s LEFT JOIN units_measure u ON u.units_name=s.units_name WHERE s.service_name=?"
                : "SELECT ifnull(i.sku,''), ifnull(i.item_desc,''), ifnull(u.uqc,'') FROM item_measure i LEFT JOIN units_measure u ON u.units_name=i.units_name WHERE i.item=?";
        Cursor c = dh.db.rawQuery(sql, new String[]{item});
        try {
            if (c.moveToFirst()) return new String[]{c.getString(0), c.getString(1), c.getString(2)};
        } finally {
            c.close();
        }
        // An unknown name gives three empty strings.
        return new String[]{"", "", ""};
    }

    private static void addTo(GstrlHsnSummary s, TaxLine line) {
        int sign = line.sign;
        s.total_qty += sign * line.qty;
        s.total_taxable_value += sign * line.taxable;
        s.igst += sign * line.igst;
        s.cgst += sign * line.cgst;
        s.sgst += sign * line.sgst;
        s.cess += sign * line.cess;
        // total_value is taxable plus every tax: a sale of 1000 at 18% adds 1180 and a return of
        // 200 takes away 236.
        s.total_value += sign * (line.taxable + line.igst + line.cgst + line.sgst + line.cess);
    }

    private static String hsnKey(GstrlHsnSummary s) {
        // Items without an HSN are grouped by description.
        String base = isEmpty(s.hsn) ? s.description : s.hsn;
        // The rate is formatted with the default locale, giving "18.00" or "18,00"; the key only
        // has to be consistent within one run.
        return base + String.format(Locale.getDefault(), "%.2f", s.igst_rate);
    }

    /** Groups lines by HSN (or description) and rate into the map, one entry per item and rate. */
    private static void summarise(DataHelper dh, List<TaxLine> lines, Map<String, GstrlHsnSummary> map) {
        // info caches each item's HSN, description and UQC for this call.
        Map<String, String[]> info = new HashMap<>();
        for (TaxLine line : lines) {
            String[] hdu = info.get(line.item);
            if (hdu == null) info.put(line.item, hdu = itemHsnDescUqc(dh, line.item, line.service));
            // probe holds the grouping fields so hsnKey can compute the key; it becomes the entry
            // only when the key is new.
            GstrlHsnSummary probe = new GstrlHsnSummary();
            probe.hsn = hdu[0];
            probe.description = isEmpty(hdu[1]) ? line.item : hdu[1];
            probe.igst_rate = line.rateTotal;
            String key = hsnKey(probe);
            // Two items with the same HSN and rate share one entry, which keeps the first item's
            // name and UQC.
            GstrlHsnSummary s = map.get(key);
            if (s == null) {
                s = probe;
                s.itemName = line.item;
                // Services take the fixed UQC "OTH-OTHERS".
                s.uqc = line.service ? "OTH-OTHERS" : hdu[2];
                s.taxRate = line.rateTotal;
                map.put(key, s);
            }
            // The line's signed values go into the entry, new or existing.
            addTo(s, line);
        }
    }

    /**
     * Opening of a styled header cell; callers append "left;'>" or "right;'>" and then the label.
     */
    private static final String TH = "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: ";

    private static String hsnTable(String anchor, String caption, Map<String, GstrlHsnSummary> map, NumberFormat nf) {
        StringBuilder html = new StringBuilder();
        // The anchor lets the report's index link jump to this table.
        html.append("<a name='").append(anchor).append("'></a><table width='100%' cellpadding=3><caption>").append(caption).append("</caption>")
                .append("<tr style='background-color:#C9C9C9;font-weight:bold;text-transform: uppercase;'>")
                .append(TH).append("left;'>HSN").append(TH).append("left;'>Description").append(TH).append("left;'>UQC")
                .append(TH).append("right;'>Total Quantity").append(TH).append("right;'>Total Value")
                .append(TH).append("right;'>Rate").append(TH).append("right;'>Taxable Value")
                .append(TH).append("right;'>Integrated Tax").append(TH).append("right;'>Central Tax")
                .append(TH).append("right;'>State/UT Tax").append(TH).append("right;'>Cess");
        // Rows follow the map's order, first seen for a LinkedHashMap; cells and rows have no
        // closing tags and the table is left open for the caller.
        for (GstrlHsnSummary s : map.values()) {
            html.append("<tr><td>").append(s.hsn).append("<td>").append(s.description).append("<td>").append(nullCheck(s.uqc))
                    .append("<td align=right>").append(nf.format(s.total_qty)).append("<td align=right>").append(nf.format(s.total_value))
                    .append("<td align=right>").append(nf.format(s.igst_rate)).append("<td align=right>").append(nf.format(s.total_taxable_value))
                    .append("<td align=right>").append(nf.format(s.igst)).append("<td align=right>").append(nf.format(s.cgst))
                    .append("<td align=right>").append(nf.format(s.sgst)).append("<td align=right>").append(nf.format(s.cess));
        }
        return html.toString();
    }

    /**
     * The GSTR-1 HSN summary of outward supplies (sales less sales returns) for the period. Fills
     * allMap and, when split (returns from 1 May 2025), the B2B (buyer with GSTIN) and B2C maps.
     * [0] is the HTML, the last table left open; [1] the whole summary as JSON.
     */
    public static String[] generateHSNSummaryNew(String from, String to, LinkedHashMap<String, GstrlHsnSummary> allMap,
                                                 LinkedHashMap<String, GstrlHsnSummary> b2bMap, LinkedHashMap<String, GstrlHsnSummary> b2cMap,
                                                 boolean split, boolean includeServices, DataHelper dh, Context context) {
        // Sales add and sales returns subtract; -1 reads the date range, and services are left out
        // unless includeServices.
        List<TaxLine> lines = loadTaxLines(dh, context, from, to, Collections.singletonList(context.getString(R.string.v_type_sales)),
                Collections.singletonList(context.getString(R.string.v_type_sr)), -1, null, includeServices ? null : Boolean.FALSE);
        // allMap gets every line, split or not.
        summarise(dh, lines, allMap);
        List<TaxLine> b2b = new ArrayList<>(), b2c = new ArrayList<>();
        // A line goes to B2B when it has a GSTIN, from the voucher or the party account, otherwise
        // to B2C.
        for (TaxLine line : lines) (isNullOrBlank(line.gstin) ? b2c : b2b).add(line);
        // The B2B and B2C maps are filled even when split is false; only the HTML depends on
        // split.
        summarise(dh, b2b, b2bMap);
        summarise(dh, b2c, b2cMap);
        NumberFormat nf = getNumberFormat(context);
        String html;
        if (split) {
            // The split output closes the B2B table and leaves the B2C one open.
            html = hsnTable("hsnsummaryb2b", "HSN Summary (B2B)", b2bMap, nf) + "</table><br><br>"
                    + hsnTable("hsnsummaryb2c", "HSN Summary (B2C)", b2cMap, nf);
        } else {
            html = hsnTable("hsnsummary", "HSN Summary", allMap, nf);
        }
        // [1] is allMap as JSON, also when split.
        return new String[]{html, new Gson().toJson(allMap)};
    }

    /** The HSN summary of inward supplies (purchases less purchase returns) or outward ones, as in GSTR-2. */
    public static String[] generateHSNSummary(String from, String to, HashMap<String, GstrlHsnSummary> map, boolean isOutward,
                                              DataHelper dh, Context context) {
        // isOutward picks sales with sales returns, otherwise purchases with purchase returns;
        // services are included.
        List<String> plus = Collections.singletonList(context.getString(isOutward ? R.string.v_type_sales : R.string.v_type_purchase));
        List<String> minus = Collections.singletonList(context.getString(isOutward ? R.string.v_type_sr : R.string.v_type_pr));
        List<TaxLine> lines = loadTaxLines(dh, context, from, to, plus, minus, -1, null, null);
        // An ordered map first keeps the HTML in first-seen order, then its entries go into the
        // caller's map.
        LinkedHashMap<String, GstrlHsnSummary> ordered = new LinkedHashMap<>();
        summarise(dh, lines, ordered);
        map.putAll(ordered);
        return new String[]{hsnTable("hsnsummary", "HSN Summary", ordered, getNumberFormat(context)), new Gson().toJson(ordered)};
    }

    /**
     * One item's (or service's) totals: in one voucher when vId > 0, else over the range on the
     * outward (sales less returns) or inward (purchases less returns) side. The totals are added to
     * summary; [0] is an HTML row, [1] the totals as JSON.
     */
    public static String[] getHSNSummaryOfItem(String from, String to, String item, String hsn, String desc, String uqc, boolean isGoods,
                                               GstrlHsnSummary summary, boolean isOutward, int vId, DataHelper dh, Context context) {
        List<String> plus = new ArrayList<>(), minus = new ArrayList<>();
        // With a voucher id all four types count as positive, since one voucher has one type.
        if (vId > 0) {
            plus.add(context.getString(R.string.v_type_sales));
            plus.add(context.getString(R.string.v_type_purchase));
            plus.add(context.getString(R.string.v_type_sr));
            plus.add(context.getString(R.string.v_type_pr));
        } else {
            plus.add(context.getString(isOutward ? R.string.v_type_sales : R.string.v_type_purchase));
            minus.add(context.getString(isOutward ? R.string.v_type_sr : R.string.v_type_pr));
        }
        // isGoods picks the goods tables; false reads service_sales only.
        List<TaxLine> lines = loadTaxLines(dh, context, from, to, plus, minus, vId, item, !isGoods);
        String[] hdu = itemHsnDescUqc(dh, item, !isGoods);
        summary.itemName = item;
        // Values passed in win; blank ones are filled from the item, the description falling back
        // to the name.
        summary.hsn = isEmpty(hsn) ? hdu[0] : hsn;
        summary.description = isEmpty(desc) ? (isEmpty(hdu[1]) ? item : hdu[1]) : desc;
        summary.uqc = isEmpty(uqc) ? hdu[2] : uqc;
        for (TaxLine line : lines) {
            addTo(summary, line);
            // The rate is taken from the last line read, so lines at different rates report the
            // last one.
            summary.igst_rate = line.rateTotal;
            summary.taxRate = line.rateTotal;
        }
        NumberFormat nf = getNumberFormat(context);
        // This row has no rate column, unlike the rows of hsnTable.
        String row = "<tr><td>" + summary.hsn + "<td>" + summary.description + "<td>" + nullCheck(summary.uqc)
                + "<td align=right>" + nf.format(summary.total_qty) + "<td align=right>" + nf.format(summary.total_value)
                + "<td align=right>" + nf.format(summary.total_taxable_value) + "<td align=right>" + nf.format(summary.igst)
                + "<td align=right>" + nf.format(summary.cgst) + "<td align=right>" + nf.format(summary.sgst)
                + "<td align=right>" + nf.format(summary.cess);
        return new String[]{row, new Gson().toJson(summary)};
    }

    /**
     * Item/service lines with their taxes for e-invoices, e-way bills and the stock summary: [0]
     * maps each item to its inward and outward amounts, [1] lists every sales line (with v_id) in
     * the range. A party other than "" or All limits both to its vouchers.
     */
    public static Object[] getHSNSummaryOfAllItemsInDataTable(Context context, String from, String to, boolean salesSide, boolean includeServices,
                                                              DataHelper dh, boolean byItem, String accountName, boolean withLines, boolean outwardOnly) {
        // Blank or the localized "All" means every party.
        boolean allParties = isEmpty(accountName) || accountName.equals(context.getString(R.string.all));
        String sales = context.getString(R.string.v_type_sales), purchase = context.getString(R.string.v_type_purchase);
        String sr = context.getString(R.string.v_type_sr), pr = context.getString(R.string.v_type_pr);
        // All four types load as positive; returns are subtracted by hand below.
        List<TaxLine> lines = loadTaxLines(dh, context, from, to, Arrays.asList(sales, purchase, sr, pr), Collections.<String>emptyList(), -1, null, null);
        HashMap<String, Gstr1HSNSummary> byItemMap = new HashMap<>();
        ArrayList<Gstr1HSNSummary> lineList = new ArrayList<>();
        Map<String, String[]> info = new HashMap<>();
        for (TaxLine line : lines) {
            if (!allParties && !accountName.equals(line.party)) continue;
            // outward is true for sales and purchase returns.
            boolean outward = line.vType.equals(sales) || line.vType.equals(pr);
            double amount = line.taxable;
            Gstr1HSNSummary total = byItemMap.get(line.item);
            if (total == null) {
                total = new Gstr1HSNSummary();
                total.setItemName(line.item);
                byItemMap.put(line.item, total);
            }
            // Per item, on taxable value: sales add and sales returns subtract on the outward
            // amount, purchases add and purchase returns subtract on the inward one.
            if (line.vType.equals(sales)) total.setOutwardAmt(total.getOutwardAmt() + amount);
            else if (line.vType.equals(purchase)) total.setInwardAmt(total.getInwardAmt() + amount);
            else if (line.vType.equals(sr)) total.setOutwardAmt(total.getOutwardAmt() - amount);
            else total.setInwardAmt(total.getInwardAmt() - amount);
            // Only sales lines go on to the detail list.
            if (!line.vType.equals(sales) || (outwardOnly && !outward)) continue;
            // Service lines are dropped only when both includeServices and salesSide are false.
            if (!includeServices && !salesSide && line.service) continue;
            String[] hdu = info.get(line.item);
            if (hdu == null) info.put(line.item, hdu = itemHsnDescUqc(dh, line.item, line.service));
            Gstr1HSNSummary row = new Gstr1HSNSummary();
            row.setV_id(String.valueOf(line.vId));
            row.setItemName(line.item);
            row.setHsnCode(hdu[0]);
            row.setItem_desc(hdu[1]);
            row.setUqc(hdu[2]);
            row.setQty(line.qty);
            row.setRate(line.rate);
            row.setDiscount(line.discountAmount);
            row.setTaxableValue(line.taxable);
            row.setIgst(line.igst);
            row.setCgst(line.cgst);
            row.setSgst(line.sgst);
            row.setCess(line.cess);
            row.setAddOnCess(line.addOnCess);
            lineList.add(row);
        }
        // [0] is the per-item map, [1] the detail list.
        return new Object[]{byItemMap, lineList};
    }

    // ------------------------------------------------------------------ GST: nil, exempt, documents, checks

    private static boolean isInterState(String companyGstin, String placeOfSupply, String partyGstin) {
        // The company's state comes from its GSTIN.
        String company = returnStateCodeFromGSTIN(companyGstin);
        // The party's state comes from its GSTIN or, when unregistered, from the place of supply.
        String party = !isNullOrBlank(partyGstin) ? returnStateCodeFromGSTIN(partyGstin) : returnStateCode(placeOfSupply);
        // Either state unknown counts as intra-state; company 27 with party 29 is inter-state.
        return !isEmpty(company) && !isEmpty(party) && !company.equals(party);
    }

    /**
     * Nil-rated (0% tax) and exempt (no tax) outward supplies of the period by inter/intra-state and
     * registered/unregistered buyer. [0] is the HTML, [1]-[8] the totals (inter/intra x
     * registered/unregistered, nil then exempt), [9] the eight detail pages; the lines are also
     * collected by category in nilMap. When filtering, only vouchers in nilValueVouchers count.
     */
    public static Object[] generateNilRatedExceptedGSTR1New(String from, String to, Context context, DataHelper dh, boolean filter,
                                                            ArrayList<String> nilValueVouchers, LinkedHashMap<String, ArrayList<Gstr1NilExempt>> nilMap) {
        String companyGstin = dh.getCompanyGSTIN();
        List<TaxLine> lines = loadTaxLines(dh, context, from, to, Collections.singletonList(context.getString(R.string.v_type_sales)),
                Collections.singletonList(context.getString(R.string.v_type_sr)), -1, null, null);
        // Keys 0 to 3 are nil, 4 to 7 exempt; within each four: inter registered, intra
        // registered, inter unregistered, intra unregistered.
        String[] keys = {"inter_registered_nil", "intra_registered_nil", "inter_unregistered_nil", "intra_unregistered_nil",
                "inter_registered_exempt", "intra_registered_exempt", "inter_unregistered_exempt", "intra_unregistered_exempt"};
        double[] totals = new double[8];
        StringBuilder[] pages = new StringBuilder[8];
        for (int i = 0; i < 8; i++) {
            pages[i] = new StringBuilder("<table width='100%' cellpadding=3><tr style='background-color:#C9C9C9;font-weight:bold;'><th>Particulars<th>Voucher No<th>Date<th>Place of Supply<th align=right>Taxable Value");
            // The caller's nilMap gets eight new empty lists on every call.
            nilMap.put(keys[i], new ArrayList<Gstr1NilExempt>());
        }
        NumberFormat nf = getNumberFormat(context);
        for (TaxLine line : lines) {
            // Lines with any IGST, CGST or SGST are taxable and skipped; cess alone doesn't count.
            if (line.igst + line.cgst + line.sgst != 0) continue;
            // The voucher filter applies only when it is on and the list is not empty.
            if (filter && nilValueVouchers != null && !nilValueVouchers.isEmpty() && !nilValueVouchers.contains(String.valueOf(line.vId))) continue;
            // Exempt means the line has no scheme at all; a line under a 0% scheme is nil-rated.
            boolean exempt = line.rateTotal == 0 && isNullOrBlank(schemeOf(dh, line));
            boolean inter = isInterState(companyGstin, line.placeOfSupply, line.gstin);
            boolean registered = !isNullOrBlank(line.gstin);
            // Index = 4 if exempt, + 2 if unregistered, + 1 if intra-state: an exempt intra-state
            // sale to an unregistered buyer lands at 7.
            int idx = (exempt ? 4 : 0) + (registered ? 0 : 2) + (inter ? 0 : 1);
            // Returns come in negative and reduce the totals.
            double value = line.sign * line.taxable;
            totals[idx] += value;
            Gstr1NilExempt entry = new Gstr1NilExempt();
            entry.setParticulars(line.party);
            entry.setVch_no(line.vchNo);
            entry.setVoucher_date(line.date);
            entry.setPlace_of_supply(line.placeOfSupply);
            entry.setTaxable_value(value);
            nilMap.get(keys[idx]).add(entry);
            pages[idx].append("<tr><td>").append(line.party).append("<td>").append(line.vchNo).append("<td>").append(dh.dateSqliteToNormal(line.date))
                    .append("<td>").append(line.placeOfSupply).append("<td align=right>").append(nf.format(value));
        }
        String[] detail = new String[8];
        // Each detail page is closed with </table> before it is returned.
        for (int i = 0; i < 8; i++) detail[i] = pages[i].append("</table>").toString();
        StringBuilder html = new StringBuilder("<a name='nilrated'></a><table width='100%' cellpadding=3><caption>Nil Rated, Exempted and Non GST supplies</caption>")
                .append("<tr style='background-color:#C9C9C9;font-weight:bold;text-transform: uppercase;'>")
                .append(TH).append("left;'>Description").append(TH).append("right;'>Nil Rated Supplies").append(TH).append("right;'>Exempted");
        String[] labels = {"Inter-State supplies to registered persons", "Intra-State supplies to registered persons",
                "Inter-State supplies to unregistered persons", "Intra-State supplies to unregistered persons"};
        for (int i = 0; i < 4; i++) {
            html.append("<tr><td>").append(labels[i])
                    .append("<td align=right><a href='bk://").append(keys[i]).append("'>").append(nf.format(totals[i])).append("</a>")
                    .append("<td align=right><a href='bk://").append(keys[i + 4]).append("'>").append(nf.format(totals[i + 4])).append("</a>");
        }
        // element order: inter reg nil, inter reg exempt, intra reg nil, intra reg exempt, inter unreg nil/exempt, intra unreg nil/exempt
        return new Object[]{html.toString(), totals[0], totals[4], totals[1], totals[5], totals[2], totals[6], totals[3], totals[7], detail};
    }

    private static String schemeOf(DataHelper dh, TaxLine line) {
        // The table follows the line: service_sales for services, sales for sales vouchers,
        // purchases for the rest; the sales type text is read through BKAppFlurry's saved context.
        String table = line.service ? "service_sales" : (line.vType.equals(BKAppFlurry.getAppContext() == null ? "" : BKAppFlurry.getAppContext().getString(R.string.v_type_sales)) ? "sales" : "purchases");
        String col = line.service ? "service" : "item";
        // The first row of that item in the voucher decides; no row gives "".
        Cursor c = dh.db.rawQuery("SELECT ifnull(scheme_name,'') FROM " + table + " WHERE v_id=? AND " + col + "=? LIMIT 1",
                new String[]{String.valueOf(line.vId), line.item});
        try {
            return c.moveToFirst() ? c.getString(0) : "";
        } finally {
            c.close();
        }
    }

    /**
     * GSTR-3B table 5: nil-rated and exempt inward and outward supplies of the period by inter/intra
     * state. [0] is the HTML rows, [1]-[8] the values (inter/intra nil and exempt, outward then
     * inward); the voucher ids counted are added to vIds.
     */
    public static Object[] generateNilRatedExceptedGSTR3B(String from, String to, Context context, DataHelper dh, boolean splitB2bB2c,
                                                          ArrayList<String> vIds) {
        String companyGstin = dh.getCompanyGSTIN();
        double[] v = new double[8];
        String[][] sides = {{context.getString(R.string.v_type_sales), context.getString(R.string.v_type_sr)},
                {context.getString(R.string.v_type_purchase), context.getString(R.string.v_type_pr)}};
        // Side 0 is outward (sales less sales returns), side 1 inward (purchases less purchase
        // returns).
        for (int side = 0; side < 2; side++) {
            List<TaxLine> lines = loadTaxLines(dh, context, from, to, Collections.singletonList(sides[side][0]),
                    Collections.singletonList(sides[side][1]), -1, null, null);
            for (TaxLine line : lines) {
                if (line.igst + line.cgst + line.sgst != 0) continue;
                boolean exempt = line.rateTotal == 0 && isNullOrBlank(schemeOf(dh, line));
                boolean inter = isInterState(companyGstin, line.placeOfSupply, line.gstin);
                // Index = side * 4, + 2 if intra-state, + 1 if exempt: v[0] is outward inter-state
                // nil, v[3] outward intra-state exempt, v[4] to v[7] the same for inward.
                v[side * 4 + (inter ? 0 : 2) + (exempt ? 1 : 0)] += line.sign * line.taxable;
                // Each voucher id is added once.
                if (vIds != null && !vIds.contains(String.valueOf(line.vId))) vIds.add(String.valueOf(line.vId));
            }
        }
        NumberFormat nf = getNumberFormat(context);
        // Each row shows inter-state nil plus exempt, then intra-state nil plus exempt.
        String html = "<tr><td>Outward nil rated and exempted supplies<td align=right>" + nf.format(v[0] + v[1]) + "<td align=right>" + nf.format(v[2] + v[3])
                + "<tr><td>Inward nil rated and exempted supplies<td align=right>" + nf.format(v[4] + v[5]) + "<td align=right>" + nf.format(v[6] + v[7]);
        return new Object[]{html, v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7]};
    }

    /**
     * GSTR-1 table 13: the documents issued in the period per type and number series (prefix):
     * first and last number, count, cancelled and net issued; also kept in map ("type~series").
     */
    public static String getDocumenSummaryDetails(Context context, DataHelper dh, String from, String to, LinkedHashMap<String, DocumentSummary> map) {
        String[][] types = {{context.getString(R.string.v_type_sales), "Invoices for outward supply"},
                {context.getString(R.string.v_type_sr), "Credit Note"}, {context.getString(R.string.v_type_pr), "Debit Note"},
                {context.getString(R.string.v_type_receipt), "Receipt Voucher"}, {context.getString(R.string.v_type_payment), "Payment Voucher"}};
        for (String[] type : types) {
            // Vouchers of one type are read in v_id order within the period.
            Cursor c = dh.db.rawQuery("SELECT ifnull(vch_no,''), ifnull(nature_of_transaction,0) FROM vouchers WHERE v_type=? AND date BETWEEN ? AND ? ORDER BY v_id",
                    new String[]{type[0], from, to});
            try {
                while (c.moveToNext()) {
                    String vchNo = c.getString(0);
                    // The number splits into a prefix and its trailing digits: "INV/24/0012" gives
                    // prefix "INV/24/" and 12; a number without trailing digits is its own prefix
                    // with number 0.
                    Matcher m = Pattern.compile("^(.*?)(\\d+)$").matcher(vchNo);
                    String prefix = m.find() ? m.group(1) : vchNo;
                    int number = m.find(0) ? convertStringToInt(m.group(2)) : 0;
                    // Series are kept per document type and prefix, so "INV-" and "CN-" are
                    // separate rows.
                    String key = type[1] + "~" + prefix;
                    DocumentSummary d = map.get(key);
                    if (d == null) {
                        d = new DocumentSummary();
                        d.setDocType(type[1]);
                        d.setFromVoucherNumber(vchNo);
                        d.setMinNumber(number);
                        d.setMaxNumber(number);
                        d.setToVoucherNumber(vchNo);
                        map.put(key, d);
                    }
                    // The lowest and highest numbers give From and To; a tie on the highest moves
                    // To to the later voucher.
                    if (number < d.getMinNumber()) {
                        d.setMinNumber(number);
                        d.setFromVoucherNumber(vchNo);
                    }
                    if (number >= d.getMaxNumber()) {
                        d.setMaxNumber(number);
                        d.setToVoucherNumber(vchNo);
                    }
                    d.setTotalVoucher(d.getTotalVoucher() + 1);
                    // Cancelled vouchers count in the total and are then subtracted for net
                    // issued.
                    if (c.getInt(1) == EnterVoucher.NatureOfTransaction.CANCELED_VOUCHER.value) d.setCancelledVoucher(d.getCancelledVoucher() + 1);
                    d.setNetIssue(d.getTotalVoucher() - d.getCancelledVoucher());
                }
            } finally {
                c.close();
            }
        }
        StringBuilder html = new StringBuilder("<a name='docsummary'></a><table width='100%' cellpadding=3><caption>Document Summary</caption>")
                .append("<tr style='background-color:#C9C9C9;font-weight:bold;text-transform: uppercase;'>")
                .append(TH).append("left;'>Nature of Document").append(TH).append("left;'>Sr. No. From").append(TH).append("left;'>Sr. No. To")
                .append(TH).append("right;'>Total Number").append(TH).append("right;'>Cancelled").append(TH).append("right;'>Net Issued");
        // Rows follow the map's order, so a LinkedHashMap lists series as first met, after any
        // entries the caller already put.
        for (DocumentSummary d : map.values()) {
            html.append("<tr><td>").append(d.getDocType()).append("<td>").append(d.getFromVoucherNumber()).append("<td>").append(d.getToVoucherNumber())
                    .append("<td align=right>").append(d.getTotalVoucher()).append("<td align=right>").append(d.getCancelledVoucher())
                    .append("<td align=right>").append(d.getNetIssue());
        }
        return html.append("</table><br><br>").toString();
    }

    private static String checkSection(int[] counter, StringBuilder index, String anchor, String caption, String header, StringBuilder rows) {
        // A check without rows adds nothing, not even an index entry, so section numbers stay
        // consecutive.
        if (rows.length() == 0) return "";
        // counter is a one-element array so the running number carries across the check methods
        // that share it.
        counter[0]++;
        index.append("<tr><td><a href='#").append(anchor).append("'>").append(counter[0]).append(") ").append(caption).append("</a></td></tr>");
        // The index link and the section carry the same number and anchor.
        return "<br><a name='" + anchor + "'><table width='100%' cellpadding=3><caption>" + counter[0] + ") " + caption + "</caption>"
                + "<tr style='background-color:#C9C9C9;font-weight:bold;text-transform: uppercase;'>" + header + "</tr>" + rows + "</table>";
    }

    /**
     * Sales whose posted tax (vouchers_all to tax accounts) differs from the tax their lines work
     * out to, by more than one unit.
     */
    public static String taxMismatchInGSTR1(Context context, DataHelper dh, String from, String to, int[] counter, StringBuilder index,
                                            List<HashMap<String, String>> found) {
        List<TaxLine> lines = loadTaxLines(dh, context, from, to, Collections.singletonList(context.getString(R.string.v_type_sales)),
                Collections.<String>emptyList(), -1, null, null);
        LinkedHashMap<Integer, double[]> computed = new LinkedHashMap<>();
        Map<Integer, String> numbers = new HashMap<>();
        for (TaxLine line : lines) {
            double[] t = computed.get(line.vId);
            // One computed total per voucher: every line tax, cess included.
            if (t == null) computed.put(line.vId, t = new double[1]);
            t[0] += line.igst + line.cgst + line.sgst + line.cess;
            numbers.put(line.vId, line.vchNo);
        }
        StringBuilder rows = new StringBuilder();
        NumberFormat nf = getNumberFormat(context);
        for (Map.Entry<Integer, double[]> e : computed.entrySet()) {
            // Posted tax is the sum of vouchers_all amounts credited to any tax account for that
            // voucher.
            Cursor c = dh.db.rawQuery("SELECT ifnull(sum(amount),0) FROM vouchers_all WHERE v_id=? AND credit IN (SELECT scheme_name FROM tax)",
                    new String[]{String.valueOf(e.getKey())});
            double posted;
            try {
                posted = c.moveToFirst() ? c.getDouble(0) : 0;
            } finally {
                c.close();
            }
            // More than one unit apart flags the voucher: 180.40 posted against 181.90 computed is
            // 1.5 apart and listed, against 181.00 it isn't.
            if (Math.abs(posted - e.getValue()[0]) > 1) {
                rows.append("<tr><td><a href='bk://voucher?").append(e.getKey()).append("'>").append(numbers.get(e.getKey())).append("</a>")
                        .append("<td align=right>").append(nf.format(posted)).append("<td align=right>").append(nf.format(e.getValue()[0])).append("</tr>");
                HashMap<String, String> map = new HashMap<>();
                map.put("v_id", String.valueOf(e.getKey()));
                map.put("vch_no", numbers.get(e.getKey()));
                map.put("posted_tax", String.valueOf(roundDouble(posted, "2")));
                map.put("computed_tax", String.valueOf(roundDouble(e.getValue()[0], "2")));
                found.add(map);
            }
        }
        return checkSection(counter, index, "taxMismatch", "Tax Mismatch",
                TH + "left;'>Voucher No</th>" + TH + "right;'>Tax Posted</th>" + TH + "right;'>Tax On Items</th>", rows);
    }

    /** Sales and credit notes of the period with a zero or negative amount. */
    public static String zeroOrNegativeValueVoucherInGSTR1(Context context, DataHelper dh, String from, String to, int[] counter,
                                                           StringBuilder index, List<HashMap<String, String>> found) {
        StringBuilder rows = new StringBuilder();
        NumberFormat nf = getNumberFormat(context);
        // ifnull counts a missing amount as 0, so such vouchers are listed too.
        Cursor c = dh.db.rawQuery("SELECT v_id, ifnull(vch_no,''), date, ifnull(amount,0), v_type FROM vouchers WHERE v_type IN (?,?) AND date BETWEEN ? AND ? AND ifnull(amount,0)<=0 ORDER BY date, v_id",
                new String[]{context.getString(R.string.v_type_sales), context.getString(R.string.v_type_sr), from, to});
        try {
            while (c.moveToNext()) {
                rows.append("<tr><td><a href='bk://voucher?").append(c.getInt(0)).append("'>").append(c.getString(1)).append("</a><td>")
                        .append(c.getString(4)).append("<td>").append(dh.dateSqliteToNormal(c.getString(2))).append("<td align=right>")
                        .append(nf.format(c.getDouble(3))).append("</tr>");
                HashMap<String, String> map = new HashMap<>();
                map.put("v_id", String.valueOf(c.getInt(0)));
                map.put("vch_no", c.getString(1));
                map.put("v_type", c.getString(4));
                map.put("date", c.getString(2));
                map.put("amount", String.valueOf(roundDouble(c.getDouble(3), "2")));
                found.add(map);
            }
        } finally {
            c.close();
        }
        return checkSection(counter, index, "zeroNegativeVoucher", "Zero Or Negative Value Vouchers",
                TH + "left;'>Voucher No</th>" + TH + "left;'>Type</th>" + TH + "left;'>Date</th>" + TH + "right;'>Amount</th>", rows);
    }

    /**
     * Sales and credit-note numbers the GST portal refuses: empty, longer than 16 characters, with
     * characters other than letters, digits, '/' and '-', or used twice in the period.
     */
    public static String voucherNumberCheck(Context context, DataHelper dh, String from, String to, int[] counter, StringBuilder index,
                                            List<HashMap<String, String>> found) {
        StringBuilder rows = new StringBuilder();
        Map<String, Integer> seen = new HashMap<>();
        Cursor c = dh.db.rawQuery("SELECT v_id, ifnull(vch_no,''), date, v_type FROM vouchers WHERE v_type IN (?,?) AND date BETWEEN ? AND ? ORDER BY date, v_id",
                new String[]{context.getString(R.string.v_type_sales), context.getString(R.string.v_type_sr), from, to});
        try {
            while (c.moveToNext()) {
                // Numbers are trimmed first, so surrounding spaces aren't reported.
                String vchNo = c.getString(1).trim();
                String reason = null;
                // Reasons are checked in order and only the first one found is reported.
                if (vchNo.isEmpty()) reason = "Empty voucher number";
                else if (vchNo.length() > 16) reason = "More than 16 characters";
                else if (!vchNo.matches("[A-Za-z0-9/\\-]+")) reason = "Special characters other than / and -";
                else if (seen.containsKey(c.getString(3) + vchNo.toUpperCase(Locale.ENGLISH))) reason = "Duplicate voucher number";
                // Every number is recorded, invalid ones too, so the second of two equal numbers
                // is the one flagged.
                seen.put(c.getString(3) + vchNo.toUpperCase(Locale.ENGLISH), c.getInt(0));
                if (reason == null) continue;
                rows.append("<tr><td><a href='bk://voucher?").append(c.getInt(0)).append("'>").append(vchNo).append("</a><td>")
                        .append(dh.dateSqliteToNormal(c.getString(2))).append("<td>").append(reason).append("</tr>");
                HashMap<String, String> map = new HashMap<>();
                map.put("v_id", String.valueOf(c.getInt(0)));
                map.put("vch_no", vchNo);
                map.put("date", c.getString(2));
                map.put("reason", reason);
                found.add(map);
            }
        } finally {
            c.close();
        }
        return checkSection(counter, index, "invalidVoucherNo", "Invalid Voucher Numbers",
                TH + "left;'>Voucher No</th>" + TH + "left;'>Date</th>" + TH + "left;'>Reason</th>", rows);
    }


    // ---------------------------------------------------------------- Indian GST state codes

    /** GST state codes in the order of R.array.stateListArray (after its "Choose" placeholder). */
    private static final String[][] GST_STATES = {
            {"01", "Jammu and Kashmir"}, {"02", "Himachal Pradesh"}, {"03", "Punjab"}, {"04", "Chandigarh"},
            {"05", "Uttarakhand"}, {"06", "Haryana"}, {"07", "Delhi"}, {"08", "Rajasthan"}, {"09", "Uttar Pradesh"},
            {"10", "Bihar"}, {"11", "Sikkim"}, {"12", "Arunachal Pradesh"}, {"13", "Nagaland"}, {"14", "Manipur"},
            {"15", "Mizoram"}, {"16", "Tripura"}, {"17", "Meghalaya"}, {"18", "Assam"}, {"19", "West Bengal"},
            {"20", "Jharkhand"}, {"21", "Odisha"}, {"22", "Chhattisgarh"}, {"23", "Madhya Pradesh"}, {"24", "Gujarat"},
            {"25", "Daman and Diu"}, {"26", "Dadra and Nagar Haveli"}, {"27", "Maharashtra"},
            {"28", "Andhra Pradesh (Old)"}, {"29", "Karnataka"}, {"30", "Goa"}, {"31", "Lakshadweep"}, {"32", "Kerala"},
            {"33", "Tamil Nadu"}, {"34", "Puducherry"}, {"35", "Andaman and Nicobar Islands"}, {"36", "Telangana"},
            {"37", "Andhra Pradesh"}, {"38", "Ladakh"}, {"97", "Other Territory"}
    };

    /** Other spellings found in addresses and older records, mapped to their code. */
    private static final String[][] GST_STATE_ALIASES = {
            {"26", "Dadra and Nagar Haveli and Daman and Diu"}, {"01", "Jammu & Kashmir"}, {"25", "Daman & Diu"},
            {"26", "Dadra & Nagar Haveli"}, {"35", "Andaman & Nicobar Islands"}, {"35", "Andaman and Nicobar"},
            {"35", "Andaman & Nicobar"}, {"36", "Telengana"}, {"21", "Orissa"}, {"34", "Pondicherry"},
            {"05", "Uttaranchal"}, {"22", "Chattisgarh"}, {"07", "New Delhi"}, {"28", "Andhra Pradesh Old"}
    };

    /**
     * Looser than checkForValidGSTIN: any letters or digits in the last three places, either case;
     * only the state digits are captured.
     */
    private static final Pattern GSTIN_LIKE = Pattern.compile("^\\s*([0-9]{2})[A-Za-z]{5}[0-9]{4}[A-Za-z][0-9A-Za-z]{3}\\s*$");
    /**
     * One or two leading digits followed by '-' or the end of the text.
     */
    private static final Pattern CODE_PREFIX = Pattern.compile("^\\s*([0-9]{1,2})\\s*(-|$)");

    private static String stateNameOfCode(String code) {
        // Only GST_STATES is searched, not the aliases, so an unknown code gives null.
        for (String[] s : GST_STATES) if (s[0].equals(code)) return s[1];
        return null;
    }

    /**
     * The two-digit GST state code named by a text: a GSTIN gives its first two digits, a
     * "27-Maharashtra" line or a bare "27" gives its code, otherwise the state name that occurs
     * last in the text (an address normally ends with its state). null when nothing matches.
     */
    public static String returnStateCode(String text) {
        if (text == null || text.trim().isEmpty()) return null;
        Matcher m = GSTIN_LIKE.matcher(text);
        // A GSTIN counts only when its first two digits are a known state code.
        if (m.find() && stateNameOfCode(m.group(1)) != null) return m.group(1);
        m = CODE_PREFIX.matcher(text);
        if (m.find()) {
            // a bare code, or a "27-Maharashtra" line; an address starting "12-B ..." is no code
            String code = m.group(1).length() == 1 ? "0" + m.group(1) : m.group(1);
            String name = stateNameOfCode(code);
            String rest = text.substring(m.end()).trim().toLowerCase(Locale.ENGLISH);
            // The code stands alone, or the text after '-' starts with that code's state name:
            // "27-Maharashtra" gives "27", while "12-B Park Road" would need "arunachal pradesh"
            // after the dash and fails.
            if (name != null && (m.group(2).isEmpty() || rest.startsWith(name.toLowerCase(Locale.ENGLISH)))) return code;
        }
        // Otherwise every state name and alias is looked for, lower-cased, as whole words.
        String lower = text.toLowerCase(Locale.ENGLISH);
        List<int[]> found = new ArrayList<>(); // {start, end, code}
        for (String[][] table : new String[][][]{GST_STATES, GST_STATE_ALIASES}) {
            for (String[] s : table) {
                // The lookarounds stop a name matching inside a longer word, and Pattern.quote
                // keeps "(Old)" and '&' literal.
                Matcher nm = Pattern.compile("(?<![a-z])" + Pattern.quote(s[1].toLowerCase(Locale.ENGLISH)) + "(?![a-z])").matcher(lower);
                while (nm.find()) found.add(new int[]{nm.start(), nm.end(), Integer.parseInt(s[0])});
            }
        }
        // A name inside a longer name ("Andhra Pradesh" in "Andhra Pradesh (Old)", "Daman and Diu" in
        // "Dadra and Nagar Haveli and Daman and Diu") does not count; of the rest the last one wins.
        int[] best = null;
        for (int[] f : found) {
            boolean inside = false;
            for (int[] g : found) {
                // g contains f when it starts no later, ends no earlier and is strictly longer.
                if (g != f && g[0] <= f[0] && g[1] >= f[1] && (g[1] - g[0]) > (f[1] - f[0])) { inside = true; break; }
            }
            // Of the remaining matches the one starting last wins: "Shipped from Gujarat to
            // Maharashtra" gives 27.
            if (!inside && (best == null || f[0] > best[0])) best = f;
        }
        // Codes were stored as int in the match array, so they are padded back to two digits, 7 to
        // "07".
        return best == null ? null : String.format(Locale.ENGLISH, "%02d", best[2]);
    }

    /** "27-Maharashtra" for a state code ("27", "7" or "07"); "" when the code is unknown or empty. */
    public static String returnStateCodeWithStateName(String stateCode) {
        if (stateCode == null) return "";
        String code = stateCode.trim();
        // Trimmed and padded: "27" gives "27-Maharashtra", and an unknown code such as "99" gives
        // "".
        if (code.length() == 1) code = "0" + code;
        String name = stateNameOfCode(code);
        return name == null ? "" : code + "-" + name;
    }

    public static String returnStateCodeWithStateName(int stateCode) {
        // The int is padded first: 7 gives "07-Delhi".
        return returnStateCodeWithStateName(String.format(Locale.ENGLISH, "%02d", stateCode));
    }

    /** The state code that starts a GSTIN (its first two digits); "" when the GSTIN has none. */
    public static String returnStateCodeFromGSTIN(String gstin) {
        if (gstin == null) return "";
        String g = gstin.trim();
        // Both first characters must be digits after trimming, so " 27..." still reads "27".
        if (g.length() < 2 || !Character.isDigit(g.charAt(0)) || !Character.isDigit(g.charAt(1))) return "";
        return g.substring(0, 2);
    }
}
