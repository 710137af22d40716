/*
 * Fetches one e-way bill from a remote API by its number and shows it as an HTML page in a
 * WebView. The page can then be saved as a PDF or sent to a printer. onCreate sets up the WebView
 * and starts getBillDetails. That method reads the credentials and bill number from the launching
 * intent, runs the HTTP call on the IO dispatcher and passes the parsed result object to html.
 * html builds the whole page as one string, including a QR code image and a base64 barcode, and
 * loads it into the WebView. The share and print buttons pass a tag to checkForPermissions, and
 * exportButtonClicked maps the same two tags to pdf or regularPrint, which both work from whatever
 * the WebView currently shows.
 */
package com.zalvimex.ewaybill

import android.Manifest
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Base64
import android.view.MenuItem
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.zalvimex.API_Constants
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.FirebaseTrackUserDb
import com.zalvimex.R
import com.zalvimex.ReportsBaseActivity
import com.zalvimex.databinding.ActivityPrintEwayBillBinding
import com.zalvimex.helper.DialogUtils
import com.zalvimex.retrofit.online.ApiAdapterForOtherApi
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Screen that shows one e-way bill. It relies on the launching intent carrying eway_bill_no,
 * username, password and from_gstin extras; a missing extra becomes an empty string rather than
 * failing.
 */
class PrintEwayBillActivity:ReportsBaseActivity() {
    /**
     * Created in onCreate by DataBindingUtil, so it must not be touched before setContentView has
     * run.
     */
    lateinit var binding: ActivityPrintEwayBillBinding
    /**
     * Stays null until initializeDatabase runs. Every use goes through ?., so export calls quietly
     * do nothing if it was never set.
     */
    private var dh: DataHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set after super.onCreate but before the layout is inflated, so the view
        // hierarchy picks up the saved style. CustomActionBarTheme is used when no "theme"
        // preference exists.
        setTheme( PreferenceManager.getDefaultSharedPreferences(this)
            .getInt("theme", R.style.CustomActionBarTheme))
        binding = DataBindingUtil.setContentView(this, R.layout.activity_print_eway_bill)

        // The database must be opened here because exportToPdf, regularPrint and onDestroy all use
        // dh.
        initializeDatabase()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle("Eway Bill")
        // An initial scale of 1, together with overview mode and a wide viewport, shrinks the
        // fixed 1000px-wide page so it fits the screen width at first. The user can then zoom in
        // with pinch gestures, because the on-screen zoom buttons are hidden.
        binding.webview.setInitialScale(1)
        binding.webview.settings.loadWithOverviewMode=true
        binding.webview.settings.useWideViewPort=true
        binding.webview.settings.javaScriptEnabled = true
        binding.webview.settings.setSupportZoom(true)
        binding.webview.settings.builtInZoomControls = true
        binding.webview.settings.displayZoomControls = false
        binding.webview.settings.allowFileAccess=true
        binding.tvSharePdf.setTextColor(BKConstants.getColorCode(this))
        binding.tvPrint.setTextColor(BKConstants.getColorCode(this))
        // Starts the network request right away. The page stays empty, with the progress bar
        // showing, until html loads the result.
        getBillDetails()
        // Both buttons go through resultBack so that the storage permission is checked before any
        // export starts.
        binding.btnShare.setOnClickListener{
            resultBack("pdf")
        }
        binding.btnPrint.setOnClickListener{
            resultBack("regular_printer")
        }

    }

    fun initializeDatabase() {
        // The database name comes from the shared preference globalDatabaseName and falls back to
        // an empty string when that preference is unset.
        val dbName: String? = PreferenceManager.getDefaultSharedPreferences(applicationContext)
            .getString("globalDatabaseName", "")
        dh = DataHelper(dbName, this)
    }

    fun getBillDetails(){
        var ewb_no:String= intent.getStringExtra("eway_bill_no")?:""
        var username:String= intent.getStringExtra("username")?:""
        var password:String= intent.getStringExtra("password")?:""
        var gstin:String= intent.getStringExtra("from_gstin")?:""
        // The credentials and GSTIN are sent as request headers, while the bill number goes in the
        // JSON body together with the login email under bk_username.
        var requestHeader:HashMap<String,String> = HashMap()
        requestHeader["username"]=username
        requestHeader["password"]=password
        requestHeader["gstin"]=gstin
        // The request id is the current time down to the second, with an English month
        // abbreviation. Two requests in the same second share an id.
        val dateFormat = SimpleDateFormat("yyyyMMMddHHmmss", Locale.US)
        val sdt = dateFormat.format(Calendar.getInstance().getTime())
        requestHeader["requestid"]=sdt
        var requestBody: JsonObject = JsonObject()
        requestBody.addProperty("ewbNo",ewb_no)
        requestBody.addProperty("bk_username", BKConstants.getLoginOrAuthorizedEmail(this))
        // launchWhenCreated ties the request to the activity lifecycle, so the coroutine is
        // cancelled when the activity is destroyed.
        lifecycleScope.launchWhenCreated {
            val response = try {
                val apiClient = ApiAdapterForOtherApi().getApiClient(
                    "",
                    API_Constants.BK_API_BASE_URL,
                    "",
                )
                val url = BKConstants.getUrlFromServer(
                    this@PrintEwayBillActivity, "url_getEWayBillByEwbNo",
                )
                // A URL configured on the server under url_getEWayBillByEwbNo takes priority. The
                // endpoint overload without a URL is used only when that value is null or blank.
                val call = if (!url.isNullOrBlank()) {
                    apiClient.getEWayBillByEwbNo(url, requestHeader, requestBody)
                } else {
                    apiClient.getEWayBillByEwbNo(requestHeader, requestBody)
                }
                // execute blocks the calling thread, so it runs on the IO dispatcher. The
                // surrounding code resumes on the main thread, where the views are updated.
                withContext(Dispatchers.IO) {
                    call.execute()
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that a destroyed activity stops the coroutine
                // instead of showing a dialog.
                throw e
            } catch (e: Exception) {
                showAlert("Failed to fetch EWay Bill details.")
                return@launchWhenCreated
            }
            try {
                if (response != null && response.isSuccessful) {
                    val apiResponse = response.body()
                    // The response body wraps the real payload as a JSON string under "body", so
                    // it is parsed a second time into apiData.
                    val rawData = apiResponse!!.get("body").asString
                    val apiData = Gson().fromJson(rawData, JsonObject::class.java)
                    println("jsonBody ->> $apiData")
                    val success = apiData.get("success").asBoolean
                    // The message is read before success is checked. If either field is missing,
                    // the resulting exception lands in the catch below and the user sees the
                    // generic failure text instead.
                    val errorMsg = apiData.get("message").asString
                    if (success == true) {
                        // html also runs inside this try, so an exception raised while building
                        // the page, such as a missing field in result, is reported through the
                        // same generic alert.
                        val res= apiData.get("result").asJsonObject
                        html(res)
                    } else {
                        showAlert(errorMsg)
                    }
                } else {
                    showAlert("Failed to fetch EWay Bill details.")
                }
            } catch (e: Exception) {
                showAlert("Failed to fetch EWay Bill details.")
            }
        }
    }

    /**
     * Escapes HTML special characters such as <, > and &. It is applied to server-supplied text
     * before that text is placed inside the markup.
     */
    private fun esc(value: String): String = TextUtils.htmlEncode(value)

    /**
     * Every failure path in getBillDetails ends here. Confirming the dialog calls finish, so the
     * screen closes after any error.
     */
    fun showAlert(message: String) {
        DialogUtils.showDialog(this, "EWay Bill", message, object : DialogUtils.Companion.DialogCallback {
            override fun yes() {
                finish()
            }
        })
    }

    /**
     * Builds the page step by step: header, QR code, bill details (Part A), an optional vehicle
     * table (Part B) and finally a Code 128 barcode of the bill number. Any required field missing
     * from result throws, and that exception propagates to the catch in getBillDetails.
     */
    fun html(result:JsonObject){
        var html=""
        html="<html>"+
                "<style type='text/css'>"+
                " .pagelayout {"+
                        "width: 1000px;"+
                        "margin: 10px auto;"+
                "} "+
        "  .table_css {"+
                        "width: 1000px;"+
                        "margin: 10px auto;"+
                        "line-height: 30px;"+
                "} "+
        "  .gvtables th {"+
                        "background-color: #CBE9FE;"+
                        "color: #167EC6;"+
                "}  "+
        "  .gvtables {"+
                        "border: solid 1px #4d4d4d !important;"+
                "}  "+
        "  .gvtables tr {"+
                        "border: solid 1px #4d4d4d !important;"+
                "}  "+
        "  .gvtables td {"+
                        "border: 10px solid #4d4d4d !important;"+
                "}  "+
        "  .table_css {"+
                        "border-bottom: 0px !important;"+
                "}  "+
        "  .table_css th," +
                        ".table_css td {"+
                        "border: 1px !important;"+
                "}</style>"+
                "<body>"+
                "\t<table class='table_css table borderless ' border='0'>"+
                " <tbody>"+
                " <tr id='ctl00_ContentPlaceHolder1_tr_title'>"+
                        " <td colspan='2' class=' text-center' style='width: 500px'><span class='title_model'> </span></td>"+
                        " </tr>"+
                        " <tr>"+
                        " <td colspan='2'>"+
                        " <table id='ctl00_ContentPlaceHolder1_QRcode' border='0' class='QRHeader' style='width: 500px; margin: 0 auto'>"+
                        " <tbody>"+
                        " <tr>"+
                        " <td class=' text-center' style='width: 500px'>"+
                        " <div style='margin-left:15px'>"+
                        " <font size=5><b>e-Way Bill</b></font>"+
                        " </div>"+
                        " <br>"+
                        " <div style='height: 2px'></div>"+
                        " <div id='plBarCodeNew'>"+
                        " <img src=\"file://" +
                                BKConstants.createQRCodeImageForEwayBill(
                                Uri.parse(
                                    "${result.get("ewbNo").asString}/" +
                                    "${result.get("userGstin").asString}/" +
                                    "${result.get("ewayBillDate").asString}"
                                )
                            ) +BKConstants.randomCacheKey()+
                                "\" style=\"width:136px;height:136px;\"/>"+
                        "</td>"+
                        " </tr>"+
                        " </tbody>"+
                        " </table>"+
                        " </td>"+
                        " </tr>"+
                        " </tbody>"+
                        " </table>"+
                        "<table id='ctl00_ContentPlaceHolder1_table_details' class='table_css table borderless ' border='0' style='width: 700px'>"+
                        "<tbody>"+
                        "<tr><td style='width: 250px'><span id='ctl00_ContentPlaceHolder1_lblBillNo'>E-Way Bill No:</span></td>"+
                        "<td><span id='ctl00_ContentPlaceHolder1_lblBillNoDetails' style='font-size:18px;font-weight:bold;'>${esc(result.get("ewbNo").asString)}</span></td></tr>"+
                        "<tr><td><span id='ctl00_ContentPlaceHolder1_lblGenDate'>E-Way Bill Date:</span></td>"+
                        "<td><span id='ctl00_ContentPlaceHolder1_lblGenDateDetails' style='font-weight:bold;'>${esc(result.get("ewayBillDate").asString)}</span></td></tr>"+
                        "<tr><td><span id='ctl00_ContentPlaceHolder1_lglGen'>Generated By:</span></td>"+
                        "<td><span id='ctl00_ContentPlaceHolder1_lblGenDetails' style='font-weight:bold;'>${esc(result.get("userGstin").asString)}</span></td></tr>"+
                        "<tr id='ctl00_ContentPlaceHolder1_validate'><td><span id='ctl00_ContentPlaceHolder1_Label1'>Valid From:</span></td>" +
                    "<td><span id='ctl00_ContentPlaceHolder1_lblValidFrom' style='font-weight:bold;'>" +
                    "${esc(result.get("ewayBillDate").asString)} [${esc(result.get("actualDist").asString)}Kms]</span></td></tr>"+
                        "<tr id='ctl00_ContentPlaceHolder1_validate1'><td><span id='ctl00_ContentPlaceHolder1_Label2'>Valid Until:</span></td>"+
                        "<td><span id='ctl00_ContentPlaceHolder1_lblValidTo' style='font-weight:bold;'>${esc(result.get("validUpto").asString)}</span></td></tr>"+
                        "<tr style='border-top: 2px solid Gray'><td class='bg-primary' colspan='2' style='height: 20px; font-weight: bold;'>Part - A</td></tr>"+
                    "<tr><td>GSTIN of Supplier</td><td><span id='ctl00_ContentPlaceHolder1_lbl_gstnSupplier' style='font-weight:bold;'>${esc(result.get("fromGstin").asString)},${esc(result.get("fromTrdName").asString)}</span></td></tr>"+
                        "<tr><td>Place of Dispatch</td>"+
                        "<td><span id='ctl00_ContentPlaceHolder1_lbl_placeDispatc' style='font-weight:bold;'>" +
                    "${esc(result.get("fromAddr1").asString)}," +
                    "${esc(result.get("fromAddr2").asString)}," +
                    "${esc(result.get("fromPlace").asString)}-" +
                    "${esc(result.get("fromPincode").asString)}</span></td></tr>"+
                        "<tr><td>GSTIN of Recipient</td>"+
                        "<td><span id='ctl00_ContentPlaceHolder1_txtSypplyTo' style='font-weight:bold;'>"+
                    "${esc(result.get("toGstin").asString)} ,${esc(result.get("toTrdName").asString)}</span></td></tr>"+
                        "<tr><td>Place of Delivery</td>" +
                "<td><span id='ctl00_ContentPlaceHolder1_lblDeli'>" +
                "<span style='font-weight:bold;'>" +
                    "${esc(result.get("toAddr1").asString)}," +
                    "${esc(result.get("toAddr2").asString)}," +
                    "${esc(result.get("toPlace").asString)}-" +
                    "${esc(result.get("toPincode").asString)}</span>"+
                        " </span></td></tr>"+
                "<tr><td>Document No.</td>"+
                "<td><span id='ctl00_ContentPlaceHolder1_lblDocDet'>" +
                "<span style='font-weight:bold;'>${esc(result.get("docNo").asString)} </span>"+
                        "</span></td></tr>"+
                "<tr><td>Document Date</td>" +
                "<td><span id='ctl00_ContentPlaceHolder1_lblDocDt'>" +
                    "<span style='font-weight:bold;'>${esc(result.get("docDate").asString)} </span>" +
                        "</span></td></tr>"+
                "<tr><td><span id='ctl00_ContentPlaceHolder1_Label3'>Transaction Type:</span></td>" +
                "<td><span id='ctl00_ContentPlaceHolder1_lblTransType' style='font-weight:bold;'>"
        // Transaction type codes 1 to 4 map to labels. Any other code keeps the default "Regular".
        var declarationOfGoods:String="Regular"
        when(result.get("transactionType").asString){
            "1"->{declarationOfGoods="Regular"}
            "2"->{declarationOfGoods="Bill To - Ship To"}
            "3"->{declarationOfGoods="Bill From - Dispatch From"}
            "4"->{declarationOfGoods="Combination of 2 and 3"}
        }
        // totInvValue goes through Double.toString, so 1500 prints as "1500.0". Values of
        // 10,000,000 or more are printed as plain digits, not in exponent form.
        html+=declarationOfGoods+"</span></td></tr>"+
                        "<tr><td>Value of Goods</td>"+
                        "<td><span id='ctl00_ContentPlaceHolder1_lblVG' class='classfont' style='font-weight:bold;'> "+java.math.BigDecimal.valueOf(result.get("totInvValue").asDouble).toPlainString()+"</span></td></tr>"+
                        "<tr><td>HSN Code</td>"+
                        "<td><span id='ctl00_ContentPlaceHolder1_lblhsncode' class='form-control1' onkeydown='expandtext(this);'style='font-weight:bold;'>"
        var hsn:String=""
        // hsnCode is read as a string, so leading zeros and non-digit characters are kept.
        // Each item becomes "code-name" plus two spaces, e.g. 8471 and "Laptop" give "8471-Laptop
        // ". An empty itemList leaves the cell empty.
        for (it in result.get("itemList").asJsonArray) {
            val itemObj = it.asJsonObject
            hsn="$hsn" + esc(itemObj.get("hsnCode").asString) + "-" +esc(itemObj.get("productName").asString) + "  "
        }
        html+=hsn+
                "</span></td></tr>" +
                "<tr><td>Reason for Transportation</td>"
        var transportationReason=""
        // Any supplyType other than "I" is shown as Outward.
        transportationReason=if(result.get("supplyType").asString=="I"){
            "Inward - "
        }else{
            "Outward - "
        }
        // subSupplyType is trimmed first, so " 4 " still matches. With supplyType "O" it gives
        // "Outward - Job Work". An unknown code leaves only "Outward - " in the cell.
        when(result.get("subSupplyType").asString.trim()){
            "1"-> transportationReason+="Supply"
            "2"-> transportationReason+="Import"
            "3"-> transportationReason+="Export"
            "4"-> transportationReason+="Job Work"
            "5"-> transportationReason+="For Own Use"
            "6"-> transportationReason+="Job work Returns"
            "7"-> transportationReason+="Sales Return"
            "8"-> transportationReason+="Others"
            "9"-> transportationReason+="SKD/CKD/Lots"
            "10"-> transportationReason+="Line Sales"
            "11"-> transportationReason+="Recipient Not Known"
            "12"-> transportationReason+="Exhibition or Fairs"
        }
        html+="<td><span id='ctl00_ContentPlaceHolder1_lblTypeDetails' style='font-weight:bold;'>" +
                transportationReason+"</span></td></tr>"
        // The transporter row is added only when the ID and name joined together are not blank. If
        // both are "", the row is left out. If only the name is "X", the cell shows " & X".
        if((result.get("transporterId").asString+result.get("transporterName").asString).isNotBlank()){
            html += "<tr><td>Transporter</td>"
            html += "<td><span id='ctl00_ContentPlaceHolder1_lblTransportor' style='font-weight:bold;'>" +
                    "${esc(result.get("transporterId").asString)} &amp; ${esc(result.get("transporterName").asString)}</span></td></tr>"
        }
        // VehiclListDetails is required even when it is empty, because get returns null for a
        // missing key and asJsonArray then throws.
        val vehicleInfo=result.get("VehiclListDetails").asJsonArray
        // The Part B header and the table opening are written only when vehicles exist. The
        // closing tags below use the same check, so the markup stays balanced when the list is
        // empty.
        if (vehicleInfo.size()>0){
        html+="<tr id='ctl00_ContentPlaceHolder1_emptyVeh1' style='border-top: 2px solid Gray'><td class='bg-primary' colspan='2' style='height: 25px; font-weight: bold;'>Part - B</td></tr>"
        html+=" <tr id='ctl00_ContentPlaceHolder1_emptyGV'> <td colspan='2'> <div> <table cellspacing='0' cellpadding='3' rules='all' class='table  table-responsive   gvtables  ' border='1' id='ctl00_ContentPlaceHolder1_GVVehicleDetails' style='font-size:11px;border-collapse:collapse;'> <tbody> <tr> <th scope='col'>Mode</th> <th scope='col'>Vehicle / Trans <br> Doc No &amp; Dt.</th> <th scope='col'>From</th> <th scope='col'>Entered Date</th> <th scope='col'>Entered By</th> <th scope='col'>CEWB No. <br> (If any)</th> <th scope='col'>Multi Veh.Info <br> (If any)</th> </tr>"
        }
        vehicleInfo.forEach {
            val vInfo=it.asJsonObject
            var mode="Road"
            // Mode codes 2 to 5 map to named modes. Code 1, and any code not listed, shows as
            // "Road".
            when(vInfo.get("transMode").asString){
                "2"->{mode="Rail"}
                "3"->{mode="Air"}
                "4"->{mode="Ship"}
                "5"->{mode="inTransit"}
            }
            var docNo=vInfo.get("transDocNo").asString
            // A blank transport document number is shown as "-" so the cell is never empty.
            if(docNo.isNullOrBlank()){
                docNo="-"
            }
           // mode is not escaped because it always comes from the fixed labels above, while every
           // server value in the row goes through esc.
           html+="<tr> <td>${mode}</td> " +
                   "<td>${esc(vInfo.get("vehicleNo").asString)}</td>" +
                   " <td>${esc(vInfo.get("fromPlace").asString)}</td>" +
                   " <td>${esc(vInfo.get("enteredDate").asString)}</td>" +
                   " <td>${esc(vInfo.get("userGSTINTransin").asString)}</td>" +
                   " <td>${esc(docNo)}</td><td>-</td></tr>"
        }
        if (vehicleInfo.size()>0){
        html+="</tbody> </table> </div> </td> </tr>"
        }
        val eWayBillNo=result.get("ewbNo").asString
        var barcode:String="";
            try {

                // The bill number is drawn as a Code 128 barcode 600 by 300 pixels in size. The
                // page then scales it down to 136 by 50.
                val bitmap = BKConstants.encodeAsBitmap(
                    eWayBillNo, BarcodeFormat.CODE_128,
                    600, 300
                );
                val stream = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                val byteArray: ByteArray = stream.toByteArray()
                // Flag 0 selects Base64.DEFAULT. The PNG bytes are embedded inline as a data URI,
                // so no file is needed for the barcode.
                var encodedString =Base64.encodeToString(byteArray, 0);

                var base64 = "data:image/png;base64,"+ encodedString;
                barcode=base64
            } catch (e: WriterException) {
                e.printStackTrace();
            }

        html+="<tr><td><br><br><img src = '"+barcode+"' style='float:right;width:136px;height:50px;'/></td></tr>"
        html+="<tr><td style='float:right;margin-right:10px;'><font size='2'>"+esc(eWayBillNo)+"</font></td></tr>"
        html+="</tbody> </table> </body></html>"
        println("Html is : $html")
        // The progress bar is hidden only on success. Failures go to showAlert, which closes the
        // screen instead.
        binding.progressBar.isVisible=false
        binding.webview.loadDataWithBaseURL("",html, "text/html", "utf-8", "");
    }

    /**
     * Both tags request WRITE_EXTERNAL_STORAGE from the base class. Any other tag is ignored.
     */
    override fun resultBack(result:String){
        if (result == "pdf") {
            checkForPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "pdf",
                this
            )

        } else if (result == "regular_printer") {
            checkForPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "regular_printer",
                this
            )
        }
    }
    /**
     * Receives the same "pdf" and "regular_printer" tags that resultBack passes to
     * checkForPermissions. Any other tag does nothing.
     */
    public override fun exportButtonClicked(permissionTag: String) {
        if (permissionTag == "pdf") {
            pdf()
        } else if (permissionTag == "regular_printer") {
            regularPrint()
        }
    }
    fun pdf() {
        // Export is refused with a toast when external storage is reported unavailable, before any
        // file or dialog is created.
        if (!FirebaseTrackUserDb.isExternalStorageAvail) {
            val toast = Toast.makeText(
                this,
                getString(R.string.extern_storage_not_available),
                Toast.LENGTH_LONG
            )
            toast.show()
            return
        }
        exportToPdf("PDF")
    }
    private fun exportToPdf(fileType: String) {
        // The file name is built from the company name, or an empty string if there is none, and
        // the bill number. Slashes become underscores, so company "A/B" and bill "12" give
        // "A_B_eWay_bill_12.pdf".
        val ewb_no:String= intent.getStringExtra("eway_bill_no")?:""
        val companyName: String? = dh?.get_company_name()
        var reportName = "${companyName ?: ""}_eWay_bill_$ewb_no"
        val finalFile = File(BKConstants.getExportPath(""), reportName.replace("/", "_") + ".pdf")
        // An earlier export of the same bill is deleted so the print job writes a fresh file under
        // the same name.
        if (finalFile.exists()) finalFile.delete()
        val simpleProgressDialog = DialogUtils.showProgressDialog(this)
        // The PDF is made from the WebView's current content. If it runs before html has loaded
        // the page, the output does not contain the bill.
        BKConstants.createWebPrintJob(this, binding.webview, finalFile.absolutePath, object : BKConstants.PdfCreateListener {
            override fun success() {
                // The callback may arrive after the user has left the screen. The dialog is then
                // neither dismissed nor followed by the export dialog, so nothing touches a dead
                // activity.
                if (!isDestroyed && !this@PrintEwayBillActivity.isFinishing) {
                    if (simpleProgressDialog != null && simpleProgressDialog.isShowing) {
                        simpleProgressDialog.dismiss()
                    }
                    dh?.postExportReportDialog(finalFile, "", fileType, this@PrintEwayBillActivity, null, "")
                }
            }
        })
    }

    fun regularPrint(){
        // Uses the same external storage check as pdf, even though printing goes through dh rather
        // than writing a file here.
        if (!FirebaseTrackUserDb.isExternalStorageAvail) {
            val toast = Toast.makeText(
                this,
                getString(R.string.extern_storage_not_available),
                Toast.LENGTH_LONG
            )
            toast.show()
            return
        }
        // Printing is done by dh from the WebView's loaded page, so it needs dh to be initialized
        // and the page to have loaded.
        dh?.createWebPrintJob(binding.webview, this)
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action bar's up arrow behaves like the back button. Other menu items go to the base
        // class.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
    override fun onDestroy() {
        // The database is closed before super.onDestroy, which balances the DataHelper opened in
        // initializeDatabase.
        dh?.close()
        super.onDestroy()
    }
}
