/*
 * Stand-in for the vendor's servers, which can't be had (DEVELOPERS.md, "What is missing"): a small
 * HTTP server on this machine's loopback, started in the JVM of the tests or of the local start
 * command by VendorServer.start(context), which points the settings the app reads (the base URLs
 * in API_Constants and the stored admin-portal URL config) at it. Nothing in the app calls it.
 *
 * It serves the endpoints the app calls, with the request and response shapes of the app's request
 * builders and DTOs, and keeps everything in memory: users, devices, issued OTPs and QR codes, and
 * per online company the rows the app posts, keyed by table name (the sync sections of
 * retrofit/online/sync/Response), from which the company list, the master sync and the QR join are
 * answered. OTPs, voucher numbers, IRNs and payment links are computed from the request; a link is
 * paid by a POST to its own URL (base/pay/<id>, the customer's payment), and its status and the
 * gateway's answers are read from that. Mails are refused for a malformed address and kept
 * (recipient, subject, attachment size) on the company. Three pages are served: the Saudi e-invoice
 * settings form (base/einvoice/<id>), a company's audit trail (base/audit/<id>) and an invoice shared
 * on WhatsApp (base/sharedinvoice?id=<id>).
 * The device registration never grants a licence (no days_remaining), so the local licence file and
 * the trial decide; a login or QR join reports as licence date only this device's own trial end
 * (the install time it registered + 14 days) and is refused for a device that has not registered.
 * Trial extensions are refused, and a plan purchase is recorded only when purchaseVerifier, which
 * refuses unless a test replaces it, answers that the store was paid.
 */
package com.zalvimex.localserver;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalvimex.API_Constants;
import com.zalvimex.retrofit.online.sync.Response;
import com.zalvimex.retrofit.pojo.Data;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public final class VendorServer {

    private static final int TRIAL_DAYS = 14; // SplashScreen.trialPeriod
    private static final String UNREGISTERED = "This device is not registered with the server yet; restart the app and try again.";
    private static final int FREE_GST_API_CALLS = 25; // e-invoice/e-way-bill calls before "Limit Exceeded"
    private static final List<String> CONTROL = Arrays.asList("internal_version", "company_key", "delete", "poso",
            "delivery_challan", "cancel_voucher", "name_list");
    // child tables of a voucher, and the ones that link it as voucher_id instead of v_id
    private static final List<String> VOUCHER_CHILDREN = Arrays.asList("vouchers_all", "bill", "combined_vouchers",
            "bill_receipt_payment", "sales", "purchases", "service_sales", "voucher_tax", "dispatch_details", "loyalty",
            "reference_docs");
    private static final List<String> BY_VOUCHER_ID = Arrays.asList("voucher_tax", "bill_receipt_payment");
    // endpoint -> table, name column, name parameter of a delete, old-name parameter of an update
    private static final String[][] ENTITIES = {
            {"accountdetails", "account_detail", "aname", "accName", "old_aname"},
            {"unitsmeasure", "units_measure", "units_name", "units_name", "old_units_name"},
            {"itemcategory", "item_category", "category_name", "category_name", "old_category_name"},
            {"itemsubcategory", "item_subcategory", "subcategory_name", "subcategory_name", "old_subcategory_name"},
            {"warehouse", "warehouse", "w_name", "w_name", "old_w_name"},
            {"service", "service", "service_name", "service_name", "old_service_name"},
            {"item", "item_measure", "item", "item", "old_item"},
            {"stock", "stock", "stock_name", "stock_name", "old_stock_name"},
            {"password", "passwords", "uname", "uname", "old_uname"},
    };

    private static VendorServer running;
    private static Map<String, Class<?>> sections; // sync section -> row DTO (null for untyped)

    private final HttpServer http;
    private final String base;
    private final byte[] secret = java.util.UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> devices = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, String[]> qrCodes = new HashMap<>();
    private final Map<String, Company> companies = new LinkedHashMap<>();
    private final Map<String, JsonObject> eInvoices = new LinkedHashMap<>();
    private final Map<String, JsonObject> eWayBills = new HashMap<>();
    private final java.util.Set<String> zraDevices = new java.util.LinkedHashSet<>(); // TPIN|branch|serial, in the order installed
    private final Map<String, Integer> zraReceipts = new HashMap<>(); // TPIN|branch|serial -> last receipt number
    private final List<JsonObject> zraSales = new ArrayList<>(); // sales receipts, as the buyer's purchase import lists them
    private final Map<String, JsonArray> zraLogs = new HashMap<>(); // company key -> its ZRA calls
    private final Map<String, String> zraImportStatus = new HashMap<>(); // TPIN|branch|taskCd|hsCd -> status the taxpayer set
    private final Map<String, Integer> apiCalls = new HashMap<>();
    private final Map<String, Integer> serials = new HashMap<>();
    private final java.util.Set<String> paidLinks = new java.util.HashSet<>(); // payment link ids the customer paid
    private final Map<String, JsonObject> links = new LinkedHashMap<>(); // payment link id -> the request that made it (and paid_at)
    private final Map<String, JsonArray> mails = new HashMap<>(); // company key (db name, else recipient) -> the mails sent
    private final Map<String, JsonObject> transIds = new HashMap<>(); // e-invoice transaction id -> what was posted
    private final Map<String, JsonObject> audits = new HashMap<>(); // audit trail id -> its request
    private int floor; // no row written after a sync answer gets that answer's timestamp
    private int counter;

    private static final class Company {
        final String key;
        final Map<String, LinkedHashMap<String, JsonObject>> tables = new HashMap<>();
        final Map<String, JsonObject> series = new LinkedHashMap<>();
        final Map<String, Integer> counters = new HashMap<>();
        final Map<Integer, JsonObject> deleted = new LinkedHashMap<>();

        Company(String key) {
            this.key = key;
        }

        LinkedHashMap<String, JsonObject> table(String name) {
            return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
        }

        int next(String name) {
            int n = counters.getOrDefault(name, 0) + 1;
            counters.put(name, n);
            return n;
        }
    }

    private static class Reply {
        final int code;
        final JsonObject json;
        String html; // a page instead of JSON

        Reply(int code, JsonObject json) {
            this.code = code;
            this.json = json;
        }
    }

    private VendorServer() throws java.io.IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "VendorServer");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /**
     * Starts the server once per JVM (class loader) and points the app at it: the base URLs in
     * API_Constants and, when a context is given, the admin-portal URL config the app reads through
     * BKConstants.getUrlFromServer. Returns the server's base URL.
     */
    public static synchronized String start(Context context) {
        if (running == null) {
            try {
                running = new VendorServer();
            } catch (java.io.IOException e) {
                throw new IllegalStateException("local vendor server could not start", e);
            }
        }
        String b = running.base;
        API_Constants.BK_API_BASE_URL = b + "/";
        API_Constants.PARTNER_API_BASE_URL = b;
        API_Constants.ONLINE_API_BASE_URL = b;
        API_Constants.BKSYNC_URL = b + "/v1/";
        API_Constants.ZRA_BK_URL = b + "/zra/v1/";
        API_Constants.LEAD_MANAGER_BK_LINK = b + "/leadmanager/v2/";
        API_Constants.PAYTM_CREATE_LINK = b + "/";
        API_Constants.CASHFREE_API_BASE_URL = b + "/cashfree/";
        API_Constants.BASYS_URL = b;
        if (context != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("adminportal_config", running.config().toString()).apply();
        }
        return b;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /** The OTP last issued to this e-mail address or phone number, or null. */
    public static String issuedOtp(String address) {
        VendorServer s = running;
        if (s == null) return null;
        synchronized (s) {
            return s.otps.get(address.trim().toLowerCase(Locale.US));
        }
    }

    /** The lead manager's notes kept on the company (no page shows them), or null. */
    public static String leadNotes(String companyKey) {
        VendorServer s = running;
        if (s == null) return null;
        synchronized (s) {
            return String.valueOf(s.leads.get(companyKey));
        }
    }

    /** URLs of the endpoints whose callers have no base URL setting of their own. */
    private JsonArray config() {
        String[][] keys = {{"url_loginusers", "/loginusers"}, {"url_userRegistration", "/userRegistration"},
                {"url_updateUserProfile", "/updateUserProfile"}, {"url_sendWelcomeMailFromDevice", "/sendWelcomeMailFromDevice"},
                {"url_default_base_server", "/"}};
        JsonArray a = new JsonArray();
        for (String[] k : keys) {
            JsonObject o = new JsonObject();
            o.addProperty("meta_key", k[0]);
            o.addProperty("meta_value", base + k[1]);
            o.addProperty("meta_value2", base + k[1]);
            o.addProperty("status", 1);
            a.add(o);
        }
        return a;
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath().toLowerCase(Locale.US);
            for (String prefix : new String[]{"/v1/", "/zra/v1/", "/leadmanager/v2/"}) {
                if (path.startsWith(prefix)) path = "/" + path.substring(prefix.length());
            }
            while (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            JsonObject body = parseBody(ex);
            synchronized (this) {
                reply = route(ex.getRequestMethod(), path.substring(1), body, ex);
            }
        } catch (Exception e) {
            reply = new Reply(500, error(String.valueOf(e)));
        }
        try {
            byte[] out = (reply.html != null ? reply.html : reply.json.toString()).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", (reply.html != null ? "text/html" : "application/json") + "; charset=utf-8");
            ex.sendResponseHeaders(reply.code, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception ignored) {
        } finally {
            ex.close();
        }
    }

    private static JsonObject parseBody(HttpExchange ex) throws java.io.IOException {
        JsonObject body = new JsonObject();
        formFields(ex.getRequestURI().getRawQuery(), body);
        byte[] raw = ex.getRequestBody().readAllBytes();
        String text = new String(raw, StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("form-urlencoded")) {
            formFields(text, body);
        } else if (type.contains("multipart") && type.contains("boundary=")) {
            multipart(new String(raw, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), body);
        } else if (!text.trim().isEmpty() && !type.contains("multipart")) {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) body.add(f.getKey(), f.getValue());
        }
        return body;
    }

    /** A multipart form (bytes as ISO-8859-1 chars): text parts as fields, a file part as its name and size in bytes. */
    private static void multipart(String raw, String boundary, JsonObject into) {
        for (String part : raw.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
            if (!name.find()) continue;
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2)); // less the CRLF before the next boundary
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, split));
            if (file.find()) {
                JsonObject f = new JsonObject();
                f.addProperty("file_name", file.group(1));
                f.addProperty("size", value.length());
                into.add(name.group(1), f);
            } else {
                into.addProperty(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void formFields(String raw, JsonObject into) throws java.io.UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) into.addProperty(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private Reply route(String method, String path, JsonObject b, HttpExchange ex) {
        // the customer pays on the link's page; the gateway's link status (Cashfree pg/links/{link_id},
        // the app's reference "BK_" + link id) then reads PAID
        if (path.startsWith("pay/") && "POST".equals(method)) {
            paidLinks.add(path.substring(4));
            if (links.containsKey(path.substring(4))) links.get(path.substring(4)).addProperty("paid_at", clock());
            return ok("Payment received");
        }
        // the pages the app opens: the Saudi e-invoice settings form and a company's audit trail
        if (path.startsWith("einvoice/")) return eInvoicePage(method, path.substring(9), b);
        if (path.startsWith("audit/")) return auditPage(path.substring(6));
        if (path.startsWith("cashfree/pg/links/")) {
            String id = path.substring("cashfree/pg/links/".length()).replaceFirst("^bk_", "");
            return ok("Link").addProperty("link_id", id).addProperty("link_status", paidLinks.contains(id) ? "PAID" : "ACTIVE");
        }
        // ReferralActivity: an e-mail's referral code, the same code every time for the same address
        if (path.startsWith("referrals/referralcodefromemail/")) {
            JsonObject code = new JsonObject();
            code.addProperty("my_referral_code", hash(path.substring(32).replaceFirst("\\.json$", "")).substring(0, 8).toUpperCase(Locale.US));
            JsonObject row = new JsonObject();
            row.add("referrals", code);
            JsonArray rows = new JsonArray();
            rows.add(row);
            return ok("Referral code").add("referrals", rows);
        }
        if (path.startsWith("api/invoice/") && "GET".equals(method)) return basysInvoiceStatus(path.substring(12), ex);
        for (String[] e : ENTITIES) {
            if (e[0].equals(path)) return entity(method, e, b);
        }
        switch (path) {
            case "getnepalidates": return nepaliDates();
            case "api/user/apikeys": return basysKeys(ex);
            case "api/invoice": return basysInvoice(b, ex);
            case "adddevice":
            case "devices/add.json": return addDevice(b);
            case "userregistration": return register(b);
            case "loginusers": return login(b);
            case "updateuserprofile": return updateProfile(b);
            case "signup":
            case "createcompany": return signUp(b);
            case "getotp": return otp(str(b, "emailid"), str(b, "emailid").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"));
            case "getmobileotp": return otp(str(b, "mobileno"), str(b, "mobileno").replaceAll("\\D", "").length() >= 10);
            case "addqrcode": return addQrCode(b);
            case "devicescanqrcode": return scanQrCode(b);
            case "getapiurls": return ok("URLs").add("data", config());
            case "teststatus": return ok("Server is running");
            case "listplans": return planList();
            case "userplan": return userPlan(b);
            case "extendtrial": return new Reply(200, error("The trial can't be extended"));
            case "sendwelcomemailfromdevice": return mail(400, "", str(obj(b, "User"), "email"),
                    "Welcome to Zalvimex Accounts, " + str(obj(b, "User"), "company_name"), 0);
            case "sendwindowsdownloadlink": return mail(200, str(b, "company_key"), str(b, "emailid"), "Zalvimex Accounts for Windows: download link", 0);
            case "mailinvoice": return mail(200, str(b, "db_name"), str(b, "customer_emailid"), str(b, "mail_subject"),
                    (long) num(obj(b, "invoice_file"), "size"));
            case "sendmonthlysummary": return mail(400, str(b, "company_key"), str(b, "email"),
                    "Summary of " + str(b, "company_name") + ", " + str(b, "from_date") + " to " + str(b, "to_date"), 0);
            case "resetpassword": return resetPassword(b);
            case "insertloginout": return loginLogout(b);
            case "createcompanybase": return createCompany(b);
            case "companylist": return companyList(b);
            case "company":
            case "companylogo":
            case "companysignature": return updateCompany(b);
            case "bulkdeletefordeletedcompany": companies.remove(str(b, "company_key")); return ok("Company deleted");
            case "mastersync": return masterSync(b);
            case "settings": return settings(b);
            case "settings2": return settings2(b);
            case "tax": return createTax(b);
            case "taxgroup": return createTaxGroup(b);
            case "voucher": return "DELETE".equals(method) ? deleteVouchers(b, str(b, "v_id")) : createVoucher(b);
            case "bulkdeletevoucher": return deleteVouchers(b, str(b, "v_id"));
            case "getdeletedvouchers": return deletedVouchers(b);
            case "deletedvoucherdata": return restoreVoucher(b);
            case "markpaid":
            case "markunpaid": return markPaid(b, path.equals("markpaid"));
            case "adjustloyalty": return adjustLoyalty(b);
            case "generateandshareauditurl": return auditUrl(b);
            case "posovoucher": return "DELETE".equals(method) ? deletePoso(b) : createPoso(b);
            case "voucherserieslist": return seriesList(b);
            case "registerserial":
            case "manageinsertserial": return registerSerial(b);
            case "registerserialnew": return updateSeries(b);
            case "generatepaymentlink": return paymentLink(b);
            case "paytm/getlink.php": return paytmLink(b);
            case "verifypaymentlink": return verifyLink(b);
            case "getpaymentgatewayresponses": return gatewayResponses(b);
            case "getdposervices": return dpoServices(b);
            case "closefinancialyear": return closeYear(b);
            case "generateandshareinvoiceurl": return shareUrl(b);
            case "sharedinvoice": return sharedInvoicePage(str(b, "id"));
            case "getconfig": return planFeatures();
            case "lead_by_bk": return leadNote(b);
            case "einvoiceapi": return eInvoice(b, ex);
            case "geteinvoicebyirn": return fetchEInvoice(b, ex);
            case "canceleinvoiceapi": return cancelEInvoice(b, ex);
            case "generatetransidandurl": return transIdAndUrl(b);
            case "selectinitinfo": return zraLog(b, path, zraInitInfo(b));
            case "einvoicejson": return zraLog(b, path, zraReceipt(b));
            case "selectcodes": case "selectitemsclass": case "selectnotices": return zraReference(b, path);
            case "getgstdata": return gstinDetails(str(b, "gstin").trim().toUpperCase(Locale.US));
            case "selecttrnspurchasesales": return zraLog(b, path, zraPurchases(b));
            case "selectimportitems": return zraLog(b, path, zraImports(b));
            case "updatezraimporteditemstatus": return zraLog(b, path, zraImportStatus(b));
            case "getzralogs": return ok("Logs").add("data", zraLogs.getOrDefault(str(b, "company_key"), new JsonArray()));
            case "ewaybillapi": return eWayBill(b);
            case "getewaybillbyewbno": return fetchEWayBill(b);
            // partner forms: a reply that echoes what was posted, so the app's toast shows what arrived
            case "createticketforlendingkart": return partnerTicket(b, str(b, "first_name") + " " + str(b, "last_name"), str(b, "user_business_type")
                    + ", " + str(b, "last_12_months_turnover") + ", " + str(b, "age_of_business"));
            case "goodhealthapi": return partnerTicket(b, str(b, "businessname") + " (" + str(b, "user_name") + ")", str(b, "user_service_name"));
            case "createticket": return partnerTicket(b, str(b, "user_name") + ", " + str(b, "user_city"), str(b, "user_service_name"));
            default: return new Reply(404, error("No such endpoint on the local server: " + path));
        }
    }

    /** A partner lead: refused without an e-mail or phone; else a lead id made from the request. */
    private Reply partnerTicket(JsonObject b, String who, String what) {
        if (str(b, "user_email").isEmpty() || str(b, "user_phone").isEmpty()) return new Reply(200, error("E-mail and phone are required"));
        JsonObject lead = new JsonObject();
        lead.addProperty("leadId", hash(b.toString()).substring(0, 8));
        lead.addProperty("applicationId", hash(b.toString()).substring(8, 16));
        lead.addProperty("message", "Lead created");
        return ok("Request received from " + who + ": " + what).add("lendingkartdata", lead);
    }

    // ------------------------------------------------------------------ devices, users, OTP, QR

    private Reply addDevice(JsonObject b) {
        JsonObject d = b.has("Device") ? b.getAsJsonObject("Device") : b;
        String imei = str(d, "imei");
        JsonObject known = devices.get(imei);
        if (known == null) {
            known = d.deepCopy();
            known.addProperty("token", hash(imei + "|token").substring(0, 32));
            devices.put(imei, known);
        } else if (!str(d, "startdate").isEmpty() && str(known, "startdate").isEmpty()) {
            known.add("startdate", d.get("startdate"));
        }
        JsonObject r = new JsonObject();
        r.addProperty("error", true);
        r.addProperty("message", "No licence is granted by this server; the licence file on the device and its trial decide.");
        JsonObject version = new JsonObject();
        version.addProperty("internal_version", str(known, "token"));
        r.add("version_details", version);
        r.add("adminportal_config", config());
        return new Reply(200, r);
    }

    private JsonObject user(String email) {
        return users.get(email.trim().toLowerCase(Locale.US));
    }

    private JsonObject newUser(String email) {
        JsonObject u = new JsonObject();
        u.addProperty("id", users.size() + 1);
        u.addProperty("username", email.trim());
        u.addProperty("email", email.trim());
        u.addProperty("password", hash(email + "|pwd").substring(0, 10));
        u.addProperty("plan_id", 200); // the plan GettingStarted gives a new user
        u.addProperty("created", System.currentTimeMillis() / 1000);
        users.put(email.trim().toLowerCase(Locale.US), u);
        return u;
    }

    /**
     * Asks the store whether the purchase a plan record names was paid (the vendor's server asks
     * Google Play or the gateway with its token). No store can be asked here, so it refuses; only a
     * test may replace it, with the answer of its own test billing.
     */
    public static volatile java.util.function.Predicate<JsonObject> purchaseVerifier = purchase -> false;

    /** A plan purchase record (userPlan): the user's plan changes only for a purchase the store answers paid. */
    private Reply userPlan(JsonObject b) {
        JsonObject u = null;
        for (JsonObject x : users.values()) if (str(x, "id").equals(str(b, "user_id"))) u = x;
        if (u == null || str(b, "purchase_token").isEmpty() || !purchaseVerifier.test(b.deepCopy())) {
            return new Reply(402, named("Payment not received; the plan is unchanged"));
        }
        u.addProperty("plan_id", (int) num(b, "plan_id"));
        JsonObject out = publicUser(u, null);
        out.addProperty("id", str(u, "id")); // the app compares it with the user id it sent, as text
        return ok("Plan updated").add("User", out);
    }

    /**
     * The plans on sale (PlanAndPricingActivity, GoldPlanActivity): Silver, Gold and Diamond for one
     * to five devices, a year each, with the ids the app's plan checks read (Gold 201-205, Diamond
     * 301-305, Silver below). Each further device adds half the one-device price; GST in India is 18%.
     */
    private Reply planList() {
        String[] types = {"Silver", "Gold", "Diamond"};
        double[] inr = {2000, 3000, 5000}; // one device, without GST
        double[] usd = {40, 60, 100};
        JsonArray plans = new JsonArray();
        for (int t = 0; t < types.length; t++) {
            for (int devices = 1; devices <= 5; devices++) {
                double factor = 1 + 0.5 * (devices - 1);
                JsonObject p = new JsonObject();
                p.addProperty("id", (t + 1) * 100 + devices);
                p.addProperty("plan_type", types[t]);
                p.addProperty("validity", 365);
                p.addProperty("device_limit", devices);
                p.addProperty("description", types[t] + " plan, " + devices + (devices == 1 ? " device" : " devices") + ", 1 year");
                p.addProperty("price_inr_without_gst", inr[t] * factor);
                p.addProperty("price_inr", Math.round(inr[t] * factor * 1.18));
                p.addProperty("mrp_inr", Math.round(inr[t] * factor * 1.18 * 1.5));
                p.addProperty("price", usd[t] * factor);
                p.addProperty("mrp_usd", usd[t] * factor * 1.5);
                p.addProperty("offer_USD_devp", usd[t] * factor / 2);
                p.addProperty("mrp_USD_devp", usd[t] * factor * 1.5 / 2);
                p.addProperty("india_payment_button_id", "");
                p.addProperty("outside_india_payment_button_id", "");
                JsonObject row = new JsonObject();
                row.add("Plan", p);
                plans.add(row);
            }
        }
        return ok("Plans").add("plans", plans);
    }

    private Reply register(JsonObject b) {
        JsonObject in = b.has("User") ? b.getAsJsonObject("User") : b;
        String email = str(in, "email").isEmpty() ? str(in, "username") : str(in, "email");
        if (email.isEmpty()) return new Reply(400, named("E-mail is required"));
        JsonObject u = user(email);
        boolean already = u != null && u.has("registered");
        if (u == null) u = newUser(email);
        for (String k : new String[]{"password", "phone", "first_name", "last_name", "country", "referred_by"}) {
            if (!str(in, k).isEmpty()) u.addProperty(k, str(in, k));
        }
        if (!str(in, "plan_id").isEmpty()) u.addProperty("plan_id", (int) num(in, "plan_id"));
        u.addProperty("registered", true);
        JsonObject out = publicUser(u, null);
        out.addProperty("isAlreadyRegistered", already ? 1 : 0);
        return ok(already ? "User already registered" : "User registered").add("User", out);
    }

    private Reply signUp(JsonObject b) {
        String email = str(b, "emailid");
        if (email.isEmpty()) return new Reply(400, error("emailid is required"));
        if (user(email) == null) newUser(email);
        if (!str(b, "phone").isEmpty()) user(email).addProperty("phone", str(b, "phone"));
        return ok("Signed up");
    }

    private Reply login(JsonObject b) {
        JsonObject in = b.has("User") ? b.getAsJsonObject("User") : b;
        JsonObject u = user(str(in, "username"));
        boolean passes = u != null && (str(u, "password").equals(str(in, "password")) || bool(in, "preAuthorized"));
        if (!passes) return new Reply(401, named("Invalid username or password"));
        if (!trialKnown(str(in, "imei"))) return new Reply(403, named(UNREGISTERED));
        JsonObject r = new JsonObject();
        r.add("User", publicUser(u, str(in, "imei")));
        return new Reply(200, r);
    }

    private Reply updateProfile(JsonObject b) {
        JsonObject in = b.has("User") ? b.getAsJsonObject("User") : b;
        JsonObject u = user(str(in, "username").isEmpty() ? str(in, "email") : str(in, "username"));
        if (u == null) return new Reply(404, named("No such user"));
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            if (!Arrays.asList("id", "username", "email", "password", "plan_id").contains(e.getKey())) u.add(e.getKey(), e.getValue());
        }
        return ok("Profile updated").add("User", publicUser(u, null));
    }

    private boolean trialKnown(String imei) {
        return devices.containsKey(imei) && num(devices.get(imei), "startdate") > 0;
    }

    /** The user as the app reads it; expirydate is this device's own trial end (see the header). */
    private JsonObject publicUser(JsonObject u, String imei) {
        JsonObject r = u.deepCopy();
        r.remove("password");
        r.remove("registered");
        if (imei != null) r.addProperty("expirydate", (long) num(devices.get(imei), "startdate") + TRIAL_DAYS * 86400L);
        return r;
    }

    private Reply otp(String address, boolean valid) {
        if (!valid) return new Reply(200, error("Enter a valid e-mail address or phone number"));
        String key = address.trim().toLowerCase(Locale.US);
        String h = hash(key + "|" + (++counter));
        String code = String.format(Locale.US, "%04d", Long.parseLong(h.substring(0, 8), 16) % 10000);
        otps.put(key, code);
        JsonObject r = ok("OTP sent to " + address.trim()).json;
        r.addProperty("OTP", code);
        return new Reply(200, r);
    }

    private Reply addQrCode(JsonObject b) {
        Company c = companies.get(str(b, "company_key"));
        JsonObject co = c == null ? null : companyRow(c);
        if (co == null || !str(co, "subscription_id").equalsIgnoreCase(str(b, "username"))) {
            return new Reply(200, error("The company is not registered for this user"));
        }
        String code = "BK" + hash(c.key + "|" + str(b, "username") + "|" + (++counter)).substring(0, 14).toUpperCase(Locale.US);
        qrCodes.put(code, new String[]{str(b, "username"), c.key});
        return ok("QR code").addProperty("qr_code", code);
    }

    private Reply scanQrCode(JsonObject b) {
        String[] entry = qrCodes.get(str(b, "qr_code").trim());
        JsonObject u = entry == null ? null : user(entry[0]);
        if (u == null || !companies.containsKey(entry[1])) return new Reply(200, error("Invalid QR code"));
        if (!trialKnown(str(b, "imei"))) return new Reply(403, named(UNREGISTERED));
        Company c = companies.get(entry[1]);
        boolean known = false;
        for (JsonObject d : live(c, "devices")) known |= str(d, "device_id").equals(str(b, "imei"));
        if (!known) {
            JsonObject d = new JsonObject();
            d.addProperty("device_id", str(b, "imei"));
            d.addProperty("device_type", str(b, "devicetype"));
            d.addProperty("isAdmin", 0);
            d.addProperty("device_name", str(devices.getOrDefault(str(b, "imei"), new JsonObject()), "model_number"));
            insert(c, "devices", d, null);
        }
        JsonObject user = publicUser(u, str(b, "imei"));
        user.addProperty("password", str(u, "password"));
        return ok("Device joined").addProperty("company_key", c.key).add("User", user);
    }

    /** A device's login to or logout from a company (LoginLogoutApi), kept with the company's rows. */
    private Reply loginLogout(JsonObject b) {
        Company c = company(b);
        if (c == null) return noCompany();
        insert(c, "login_logout", b, null);
        return ok("Login/logout recorded");
    }

    // ------------------------------------------------------------------ companies and sync

    private Company company(JsonObject b) {
        return companies.get(str(b, "company_key"));
    }

    private static Reply noCompany() {
        JsonObject e = error("Company not found");
        e.addProperty("company_exist", false);
        return new Reply(404, e);
    }

    private JsonObject companyRow(Company c) {
        List<JsonObject> rows = live(c, "company");
        return rows.isEmpty() ? null : rows.get(0);
    }

    private Reply createCompany(JsonObject b) {
        String key = str(b, "company_key");
        if (key.isEmpty() || !b.has("company")) return new Reply(400, error("company_key and company are required"));
        Company c = new Company(key);
        companies.put(key, c);
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                if (!row.isJsonObject()) continue;
                if (e.getKey().equals("voucher_series")) c.series.put(str(row.getAsJsonObject(), "v_type"), row.getAsJsonObject().deepCopy());
                else if (isSection(e.getKey().equals("groups") ? "groupss" : e.getKey())) insert(c, e.getKey().equals("groups") ? "groupss" : e.getKey(), row.getAsJsonObject(), null);
            }
        }
        return ok("Company registered").addProperty("company_key", key);
    }

    private Reply companyList(JsonObject b) {
        String subscription = str(b, "subscription_id");
        JsonArray data = new JsonArray();
        for (Company c : companies.values()) {
            JsonObject co = companyRow(c);
            if (co == null || !str(co, "subscription_id").equalsIgnoreCase(subscription)) continue;
            JsonObject d = shape(co, Data.class);
            d.addProperty("force_refresh_allowed_timestamp", 0);
            data.add(d);
        }
        JsonObject r = new JsonObject();
        r.add("data", data);
        r.add("companies_tobe_deleted", new JsonArray());
        r.addProperty("error", false);
        return new Reply(200, r);
    }

    private Reply updateCompany(JsonObject b) {
        Company c = company(b);
        if (c == null) return noCompany();
        JsonObject co = companyRow(c);
        if (co == null) co = insert(c, "company", new JsonObject(), null);
        JsonObject in = obj(b, "company").size() > 0 ? obj(b, "company") : b;
        in.entrySet().removeIf(e -> e.getValue().isJsonNull()); // a null logo or signature is unchanged
        merge(co, in);
        touch(co, 2);
        return written("Company updated", 0);
    }

    private Reply masterSync(JsonObject b) {
        Company c = company(b);
        if (c == null) return noCompany();
        long from = (long) num(b, "timestamp");
        long till = (long) num(b, "tilltimestamp");
        int now = clock();
        floor = Math.max(floor, now + 1);
        JsonObject resp = new JsonObject();
        for (Map.Entry<String, Class<?>> s : sections().entrySet()) {
            JsonArray data = new JsonArray();
            for (JsonObject row : c.table(s.getKey()).values()) {
                long ts = (long) num(row, "timestamp");
                if (s.getValue() != null && ts >= from && (till == 0 || ts <= till)) data.add(shape(row, s.getValue()));
            }
            JsonObject inner = new JsonObject();
            inner.add("data", data);
            inner.addProperty("error", false);
            JsonObject section = new JsonObject();
            section.add("response", inner);
            section.addProperty("status", 200);
            resp.add(s.getKey(), section);
        }
        resp.addProperty("timestamp", now);
        resp.addProperty("hasMoreData", "NO");
        resp.addProperty("weCanProvideOnlyTillTimeStamp", String.valueOf(now));
        JsonObject r = new JsonObject();
        r.addProperty("error", false);
        r.add("response", resp);
        return new Reply(200, r);
    }

    private Reply settings(JsonObject b) {
        Company c = company(b);
        if (c == null) return noCompany();
        List<JsonObject> rows = live(c, "settings");
        JsonObject row = rows.isEmpty() ? insert(c, "settings", new JsonObject(), null) : rows.get(0);
        if (b.has("settings") && b.get("settings").isJsonObject()) merge(row, b.getAsJsonObject("settings"));
        touch(row, 2);
        return written("Settings updated", 0);
    }

    private Reply settings2(JsonObject b) {
        Company c = company(b);
        if (c == null) return noCompany();
        for (JsonElement e : array(b, "settings2")) {
            JsonObject in = e.getAsJsonObject();
            List<JsonObject> rows = find(c, "settings2", "name", str(in, "name"));
            if (rows.isEmpty()) {
                insert(c, "settings2", in, null);
            } else {
                merge(rows.get(0), in);
                touch(rows.get(0), 1); // the app applies settings2 rows sent as inserts only
            }
        }
        return written("Settings updated", 0);
    }

    /** Create, update or delete of one master table (ENTITIES), as the app's request builders send them. */
    private Reply entity(String method, String[] e, JsonObject b) {
        Company c = company(b);
        if (c == null) return noCompany();
        String table = e[1], nameCol = e[2];
        if ("POST".equals(method)) {
            int id = 0;
            List<JsonElement> rows = new ArrayList<>();
            if (b.has(table) && b.get(table).isJsonArray()) array(b, table).forEach(rows::add);
            else rows.add(b);
            for (JsonElement r : rows) {
                JsonObject in = r.getAsJsonObject().deepCopy();
                if (table.equals("item_category")) in.addProperty("category_id", nextNumber(c, table, "category_id"));
                if (table.equals("item_subcategory")) {
                    List<JsonObject> cat = find(c, "item_category", "category_name", str(in, "category_name"));
                    if (!cat.isEmpty()) in.add("category_id", cat.get(0).get("category_id"));
                    in.addProperty("subcategory_id", nextNumber(c, table, "subcategory_id"));
                }
                JsonObject row = insert(c, table, in, null);
                id = (int) num(row, table.equals("item_category") ? "category_id" : table.equals("item_subcategory") ? "subcategory_id" : "id");
            }
            return written("Created", id);
        }
        List<JsonObject> targets = new ArrayList<>();
        if ("PUT".equals(method) && b.has("isTaxGroup") && bool(b, "isTaxGroup")) {
            for (JsonObject g : find(c, "tax_group", "group_name", str(b, "old_aname"))) rename(g, "group_name", str(b, "aname"));
            for (JsonObject t : find(c, "tax", "scheme_name", str(b, "old_aname"))) rename(t, "scheme_name", str(b, "aname"));
            return written("Updated", 0);
        }
        if ("PUT".equals(method)) {
            JsonObject row = c.table(table).get(str(b, "unique_server_id"));
            if (row != null && num(row, "action_status") != 0) targets.add(row);
            else targets.addAll(find(c, table, nameCol, str(b, b.has(e[4]) ? e[4] : nameCol)));
            for (JsonObject row1 : targets) {
                merge(row1, b);
                touch(row1, 2);
            }
        } else if ("DELETE".equals(method)) {
            targets.addAll(find(c, table, nameCol, str(b, e[3])));
            if (table.equals("item_subcategory") && b.has("category_id")) targets.removeIf(r -> !str(r, "category_id").equals(str(b, "category_id")));
            if (bool(b, "isTaxGroup")) {
                targets.addAll(find(c, "tax_group", "group_name", str(b, e[3])));
                targets.addAll(find(c, "tax", "scheme_name", str(b, e[3])));
            }
            if (bool(b, "isTaxAccount")) targets.addAll(find(c, "tax", "scheme_name", str(b, e[3])));
            for (JsonObject row : targets) touch(row, 0);
        }
        return targets.isEmpty() ? new Reply(404, error("Not found")) : written("Done", 0);
    }

    private Reply createTax(JsonObject b) {
        Company c = company(b);
        if (c == null) return noCompany();
        JsonObject tax = new JsonObject();
        for (String k : new String[]{"scheme_name", "input_credit", "tax_category", "percentage", "unique_server_id", "device_id"}) {
            if (b.has(k)) tax.add(k, b.get(k));
        }
        JsonObject row = insert(c, "tax", tax, null);
        String group = "Duties & Taxes";
        for (JsonObject a : live(c, "account_detail")) {
            if (!find(c, "tax", "scheme_name", str(a, "aname")).isEmpty() && !str(a, "a_type").isEmpty()) group = str(a, "a_type");
        }
        JsonObject acc = new JsonObject();
        acc.addProperty("aname", str(b, "scheme_name"));
        acc.addProperty("a_type", group);
        acc.addProperty("type", "c");
        acc.addProperty("op_bal", num(b, "op_bal"));
        acc.addProperty("date_created", str(b, "date_created"));
        acc.addProperty("unique_server_id", str(b, "unique_server_id") + "_acc");
        if (find(c, "account_detail", "aname", str(b, "scheme_name")).isEmpty()) insert(c, "account_detail", acc, null);
        return written("Tax created", (int) num(row, "id"));
    }

    private Reply createTaxGroup(JsonObject b) {
        Company c = company(b);
        if (c == null) return noCompany();
        String group = str(b, "group_name");
        for (JsonElement s : array(b, "scheme_name")) {
            JsonObject g = new JsonObject();
            g.addProperty("group_name", group);
            g.addProperty("scheme_name", s.isJsonObject() ? str(s.getAsJsonObject(), "scheme_name") : s.getAsString());
            insert(c, "tax_group", g, null);
        }
        JsonObject tax = new JsonObject();
        tax.addProperty("scheme_name", group);
        tax.addProperty("input_credit", "yes");
        tax.addProperty("tax_category", "sale");
        tax.addProperty("percentage", num(b, "percentage"));
        tax.addProperty("unique_server_id", str(b, "unique_server_id"));
        return written("Tax group created", (int) num(insert(c, "tax", tax, null), "id"));
    }

    // ------------------------------------------------------------------ vouchers and orders

    private Reply createVoucher(JsonObject b) {
        Company c = company(b);
        if (c == null) return noCompany();
        List<String> replacedNos = new ArrayList<>();
        for (JsonElement d : array(b, "delete")) {
            int vid = d.isJsonObject() ? (int) num(d.getAsJsonObject(), "v_id") : (int) toNum(d);
            JsonObject old = voucher(c, vid);
            if (old != null) replacedNos.add(str(old, "vch_no"));
            deleteVoucher(c, vid);
        }
        if (b.has("delivery_challan") && b.get("delivery_challan").isJsonObject()) {
            JsonObject dc = b.getAsJsonObject("delivery_challan");
            for (JsonElement d : array(dc, "delete")) deleteVoucher(c, (int) toNum(d));
            for (JsonElement holder : array(dc, "insert")) {
                for (Map.Entry<String, JsonElement> e : holder.getAsJsonObject().entrySet()) storeVoucher(c, e.getValue().getAsJsonObject(), new ArrayList<>());
            }
        }
        JsonArray poso = new JsonArray();
        if (b.has("poso") && b.get("poso").isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : b.getAsJsonObject("poso").entrySet()) {
                JsonObject order = storePoso(c, e.getValue().getAsJsonObject(), (int) toNum(new JsonPrimitive(e.getKey())));
                JsonObject inner = written("Order updated", (int) num(order, "v_id")).json;
                inner.addProperty("v_id", (int) num(order, "v_id"));
                inner.addProperty("vch_no", str(order, "vch_no"));
                JsonObject wrap = new JsonObject();
                wrap.add("response", inner);
                JsonObject entry = new JsonObject();
                entry.add(e.getKey(), wrap);
                poso.add(entry);
            }
        }
        JsonObject v = storeVoucher(c, b, replacedNos);
        return written("Voucher created", (int) num(v, "v_id")).addProperty("v_id", (int) num(v, "v_id"))
                .addProperty("vch_no", str(v, "vch_no")).add("poso", poso);
    }

    private JsonObject storeVoucher(Company c, JsonObject in, List<String> replacedNos) {
        JsonObject v = in.deepCopy();
        v.addProperty("v_id", c.next("v_id"));
        v.addProperty("vch_no", voucherNumber(c, in, replacedNos));
        return insert(c, "vouchers", v, null);
    }

    /** Online vouchers are numbered here from the company's series for their type. */
    private String voucherNumber(Company c, JsonObject in, List<String> replacedNos) {
        String posted = str(in, "vch_no");
        JsonObject s = c.series.get(str(in, "v_type"));
        if (posted.startsWith("DRAFT_") || replacedNos.contains(posted)) return posted;
        if (s == null) {
            return posted.isEmpty() ? String.valueOf(find(c, "vouchers", "v_type", str(in, "v_type")).size() + 1) : posted;
        }
        long n = Math.max(1, (long) num(s, "col_sr_no"));
        s.addProperty("col_sr_no", n + 1);
        return str(s, "series") + n;
    }

    private JsonObject voucher(Company c, int vid) {
        for (JsonObject v : live(c, "vouchers")) if ((int) num(v, "v_id") == vid) return v;
        return null;
    }

    private void deleteVoucher(Company c, int vid) {
        JsonObject v = voucher(c, vid);
        if (v == null) return;
        JsonObject saved = new JsonObject();
        saved.add("voucher", v.deepCopy());
        touch(v, 0);
        for (String t : VOUCHER_CHILDREN) {
            JsonArray rows = new JsonArray();
            for (JsonObject r : live(c, t)) {
                if ((int) num(r, BY_VOUCHER_ID.contains(t) ? "voucher_id" : "v_id") == vid) {
                    rows.add(r.deepCopy());
                    touch(r, 0);
                }
            }
            saved.add(t, rows);
        }
        c.deleted.put(vid, saved);
    }

    private Reply deleteVouchers(JsonObject b, String ids) {
        Company c = company(b);
        if (c == null) return noCompany();
        int n = 0;
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) continue;
            if (voucher(c, (int) toNum(new JsonPrimitive(id.trim()))) != null) n++;
            deleteVoucher(c, (int) toNum(new JsonPrimitive(id.trim())));
        }
        return n == 0 ? new Reply(404, error("Voucher not found")) : written("Voucher deleted", 0).add("data", new JsonArray());
    }

    /** A deleted voucher's rows, in master sync's sections, for the device that restores it. */
    private Reply restoreVoucher(JsonObject b) {
        Company c = company(b);
        if (c == null) return noCompany();
        JsonObject saved = c.deleted.remove((int) num(b, "v_id"));
        if (saved == null) return new Reply(404, error("Voucher not found"));
        JsonObject resp = new JsonObject();
        for (Map.Entry<String, Class<?>> s : sections().entrySet()) {
            JsonArray data = new JsonArray();
            JsonElement rows = s.getValue() == null ? null : "vouchers".equals(s.getKey()) ? saved.get("voucher") : saved.get(s.getKey());
            if (rows != null && rows.isJsonObject()) data.add(shape(rows.getAsJsonObject(), s.getValue()));
            else if (rows != null) for (JsonElement r : rows.getAsJsonArray()) data.add(shape(r.getAsJsonObject(), s.getValue()));
            JsonObject inner = new JsonObject();
            inner.add("data", data);
            inner.addProperty("error", false);
            JsonObject section = new JsonObject();
            section.add("response", inner);
            resp.add(s.getKey(), section);
        }
        JsonObject r = new JsonObject();
        r.addProperty("error", false);
        r.add("response", resp);
        return new Reply(200, r);
    }

    private Reply deletedVouchers(JsonObject b) {
        Company c = company(b);
        if (c == null) return noCompany();
        JsonArray data = new JsonArray();
        for (JsonObject saved : c.deleted.values()) {
            JsonObject v = saved.getAsJsonObject("voucher"), d = new JsonObject();
            for (String k : new String[]{"v_id", "debit", "credit", "amount", "date", "v_type", "vch_no"}) d.add(k, v.get(k));
            data.add(d);
        }
        return ok("Deleted vouchers").add("data", data);
    }

    private JsonObject storePoso(Company c, JsonObject in, int vid) {
        for (JsonObject o : live(c, "po_so_vouchers")) {
            if (vid > 0 && (int) num(o, "v_id") == vid) {
                for (Map.Entry<String, JsonElement> e : in.entrySet()) if (e.getValue().isJsonPrimitive()) o.add(e.getKey(), e.getValue());
                touch(o, 2);
                return o;
            }
        }
        JsonObject row = in.deepCopy();
        row.addProperty("v_id", c.next("po_so_v_id"));
        return insert(c, "po_so_vouchers", row, null);
    }

    private Reply createPoso(JsonObject b) {
        Company c = company(b);
        if (c == null) return noCompany();
        JsonObject o = storePoso(c, b, b.has("v_id") ? (int) num(b, "v_id") : 0);
        return written("Order saved", (int) num(o, "v_id")).addProperty("v_id", (int) num(o, "v_id")).addProperty("vch_no", str(o, "vch_no"));
    }

    private Reply deletePoso(JsonObject b) {
        Company c = company(b);
        if (c == null) return noCompany();
        int vid = (int) num(b, "v_id"), n = 0;
        for (String t : new String[]{"po_so_vouchers", "po_so_item", "po_so_tax"}) {
            for (JsonObject r : live(c, t)) {
                if ((int) num(r, "v_id") == vid) {
                    touch(r, 0);
                    n++;
                }
            }
        }
        return n == 0 ? new Reply(404, error("Order not found")) : written("Order deleted", 0);
    }

    private Reply seriesList(JsonObject b) {
        Company c = company(b);
        if (c == null) return noCompany();
        JsonArray data = new JsonArray();
        for (JsonObject s : c.series.values()) {
            JsonObject d = new JsonObject();
            d.addProperty("invoiceSr", str(s, "series"));
            d.addProperty("invoiceSrNo", Math.max(1, (long) num(s, "col_sr_no")));
            d.addProperty("v_type", str(s, "v_type"));
            data.add(d);
        }
        return ok("Voucher series").add("data", data);
    }

    private Reply updateSeries(JsonObject b) {
        Company c = company(b);
        if (c == null) return noCompany();
        JsonObject s = new JsonObject();
        s.addProperty("v_type", str(b, "v_type"));
        s.addProperty("series", str(b, "series"));
        s.addProperty("col_sr_no", (long) num(b, "col_sr_no"));
        c.series.put(str(b, "v_type"), s);
        return written("Voucher series updated", 0);
    }

    /** The next number of a named series shared by all devices of a company (col_sr_no, when given, sets it). */
    private Reply registerSerial(JsonObject b) {
        String key = str(b, "company_key") + "|" + str(b, "series");
        int n = str(b, "col_sr_no").isEmpty() ? serials.getOrDefault(key, 0) + 1 : (int) num(b, "col_sr_no");
        serials.put(key, n);
        JsonObject r = ok("Serial").json;
        r.addProperty("series", str(b, "series"));
        r.addProperty("serial", String.valueOf(n));
        return new Reply(200, r);
    }

    /**
     * Mark paid settles the voucher's bill as the app does (its bill row deleted, a bill_receipt_payment
     * row with voucher_id -1 for the amount); mark unpaid undoes it (that row deleted, the bill back
     * for the amount and due date sent). Sync hands both to the company's devices.
     */
    private Reply markPaid(JsonObject b, boolean paid) {
        Company c = company(b);
        if (c == null) return noCompany();
        int vid = (int) num(b, "v_id");
        if (voucher(c, vid) == null) return new Reply(404, error("Voucher not found"));
        JsonObject row = new JsonObject();
        if (paid) {
            for (JsonObject bill : live(c, "bill")) if ((int) num(bill, "v_id") == vid) touch(bill, 0);
            row.addProperty("voucher_id", -1);
            row.addProperty("b_v_id", vid);
            row.addProperty("amount", num(b, "amount"));
            insert(c, "bill_receipt_payment", row, null);
        } else {
            for (JsonObject r : live(c, "bill_receipt_payment")) if ((int) num(r, "voucher_id") == -1 && (int) num(r, "b_v_id") == vid) touch(r, 0);
            row.addProperty("v_id", vid);
            row.addProperty("amount", num(b, "amount"));
            row.addProperty("due_date", str(b, "due_date"));
            insert(c, "bill", row, null);
        }
        return written(paid ? "Voucher marked paid" : "Voucher marked unpaid", 0);
    }

    // ------------------------------------------------------------------ loyalty, mails, password reset, pages

    /**
     * A party's loyalty adjustment (AdjustLoyaltyFragment), kept as the party's loyalty row for that
     * v_id, replacing the earlier one as the app does; refused when it would leave the party below
     * zero points.
     */
    private Reply adjustLoyalty(JsonObject b) {
        Company c = company(b);
        if (c == null) return noCompany();
        List<JsonObject> replaced = new ArrayList<>();
        double balance = num(b, "increase_point") - num(b, "reduce_point");
        for (JsonObject r : find(c, "loyalty", "aname", str(b, "aname"))) {
            if ((int) num(r, "v_id") == (int) num(b, "v_id")) replaced.add(r);
            else balance += num(r, "increase_point") - num(r, "reduce_point");
        }
        if (balance < 0) return new Reply(200, error("Not enough loyalty points: " + str(b, "aname") + " would have " + balance));
        for (JsonObject r : replaced) touch(r, 0);
        JsonObject row = new JsonObject();
        for (String k : new String[]{"v_id", "create_date", "aname", "increase_point", "reduce_point", "device_id"}) if (b.has(k)) row.add(k, b.get(k));
        insert(c, "loyalty", row, null);
        return ok(str(b, "aname") + " now has " + balance + " loyalty points").addProperty("balance", balance);
    }

    /**
     * A mail the vendor's server sends: refused (with the code its caller reads as a failure) for a
     * malformed address; else kept, with its recipient, subject and attachment size, on the company
     * (key) or, without one, under the recipient.
     */
    private Reply mail(int refusal, String key, String to, String subject, long attachment) {
        to = to.trim();
        if (!to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return new Reply(refusal, named("Not a valid e-mail address: " + to));
        JsonObject m = new JsonObject();
        m.addProperty("to", to);
        m.addProperty("subject", subject);
        m.addProperty("attachment_size", attachment);
        m.addProperty("sent_at", clock());
        mails.computeIfAbsent(key.isEmpty() ? to.toLowerCase(Locale.US) : key, k -> new JsonArray()).add(m);
        return ok("Mail sent to " + to + (attachment > 0 ? " with " + attachment + " bytes attached" : ""));
    }

    /** Forgot password (LoginScreen): a user the server knows gets a new password by mail; an unknown address is refused. */
    private Reply resetPassword(JsonObject b) {
        String email = str(obj(b, "User"), "email").trim();
        JsonObject u = user(email);
        if (u == null) return new Reply(404, named("No user is registered with " + email));
        u.addProperty("password", hash(email + "|pwd|" + (++counter)).substring(0, 10));
        mail(200, "", email, "Your new password", 0);
        return ok("A new password was sent to " + email);
    }

    /** Audit trail (GoldPlanActivity): a page of the company's voucher changes between start_date and end_date. */
    private Reply auditUrl(JsonObject b) {
        if (company(b) == null) return noCompany();
        String id = sha256(b.toString() + "|" + (++counter)).substring(0, 20);
        audits.put(id, b.deepCopy());
        return ok("Audit trail of " + str(b, "company_name")).addProperty("invoice_url", base + "/audit/" + id);
    }

    private Reply auditPage(String id) {
        JsonObject a = audits.get(id);
        Company c = a == null ? null : company(a);
        if (c == null) return page(404, "Audit trail", "<p>No such audit trail.</p>");
        StringBuilder rows = new StringBuilder("<table><tr><th>When</th><th>Change</th><th>Voucher</th><th>No.</th><th>Party</th><th>Amount</th></tr>");
        for (JsonObject v : c.table("vouchers").values()) {
            long ts = (long) num(v, "timestamp");
            if (ts < num(a, "start_date") || ts > num(a, "end_date")) continue;
            rows.append("<tr><td>").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ts * 1000)))
                    .append("</td><td>").append(new String[]{"Deleted", "Created", "Edited"}[(int) num(v, "action_status")])
                    .append("</td><td>").append(esc(str(v, "v_type"))).append("</td><td>").append(esc(str(v, "vch_no")))
                    .append("</td><td>").append(esc(str(v, "debit"))).append("</td><td>").append(esc(str(v, "amount"))).append("</td></tr>");
        }
        return page(200, "Audit trail of " + str(a, "company_name"), rows.append("</table>").toString());
    }

    /** Close the financial year (CloseFinancialYearActivity): each voucher type's new series kept as registerserialnew keeps one. */
    private Reply closeYear(JsonObject b) {
        if (company(b) == null) return noCompany();
        for (JsonElement e : array(b, "data")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            s.addProperty("company_key", str(b, "company_key"));
            updateSeries(s);
        }
        return ok("Financial year closed: " + array(b, "data").size() + " voucher series set");
    }

    private final Map<String, JsonObject> sharedInvoices = new HashMap<>(); // shared invoice id -> the invoice sent

    /** WhatsApp share (BKConstants.shareOnWhatApp): the url of a page of the invoice sent (DisplaySalesInvoice's template fields). */
    private Reply shareUrl(JsonObject b) {
        if (company(b) == null) return noCompany();
        if (obj(b, "invoice").size() == 0) return new Reply(400, error("invoice is required"));
        String id = sha256(b.toString() + "|" + (++counter)).substring(0, 20);
        sharedInvoices.put(id, obj(b, "invoice").deepCopy());
        return ok("Invoice shared").addProperty("url", base + "/sharedinvoice?id=" + id);
    }

    /** The shared invoice's page: a template filled with the invoice's fields, as the app's templates place them (some hold HTML, and placeholders of their own). */
    private Reply sharedInvoicePage(String id) {
        JsonObject inv = sharedInvoices.get(id);
        if (inv == null) return page(404, "Invoice", "<p>No such invoice.</p>");
        String[] text = {"[voucher_name] [voucher_number] of [company_name]", "<p>[voucher_date_label]: [voucher_date]</p>"
                + "<p><strong>[voucher_bill_to_label]:</strong><br>[voucher_bill_to_detail]</p><table><tr>[item_table_header_th_columns]</tr>"
                + "[item_table_row_td_columns][item_table_total_row_HTML]</table><table>[item_table_footer_other_charge]</table>"};
        for (int pass = 0; pass < 2; pass++) {
            for (Map.Entry<String, JsonElement> f : inv.entrySet()) {
                for (int t = 0; t < text.length; t++) if (f.getValue().isJsonPrimitive()) text[t] = text[t].replace(f.getKey(), f.getValue().getAsString());
            }
        }
        return page(200, text[0], text[1]);
    }

    /** The plans' features (getconfig's silver_plan, gold_plan, diamond_plan), a few rows of its own: type 1 included, 0 not. */
    private static final String[][] PLAN_FEATURES = {{"Invoices, receipts and estimates", "1", "1", "1"},
            {"Close the financial year", "0", "1", "1"}, {"Lead manager integration", "0", "1", "1"}, {"Multi-currency parties", "0", "0", "1"}};

    private Reply planFeatures() {
        JsonArray data = new JsonArray();
        String[] plans = {"silver_plan", "gold_plan", "diamond_plan"};
        for (int p = 0; p < plans.length; p++) {
            JsonArray features = new JsonArray();
            for (String[] f : PLAN_FEATURES) {
                JsonObject o = new JsonObject();
                o.addProperty("detail", f[0]);
                o.addProperty("type", f[p + 1]);
                features.add(o);
            }
            JsonObject row = new JsonObject();
            row.addProperty("meta_key", plans[p]);
            row.addProperty("meta_value", features.toString());
            data.add(row);
        }
        return ok("Config").add("data", data);
    }

    private final Map<String, JsonArray> leads = new HashMap<>(); // company key -> the lead manager's notes

    /**
     * The lead manager's note of a sales invoice to a debtor (EnterVoucher.callingLeadManagerApi), kept on the
     * company whose lead manager settings (settings2 lm_reference_key and lm_company_email, as its devices
     * sync them) give the request's bk_ref_key and username; refused for any other.
     */
    private Reply leadNote(JsonObject b) {
        for (Company c : companies.values()) {
            List<JsonObject> key = find(c, "settings2", "name", "lm_reference_key"), mail = find(c, "settings2", "name", "lm_company_email");
            if (str(b, "bk_ref_key").isEmpty() || key.isEmpty() || mail.isEmpty() || !refKey(str(key.get(0), "label")).equals(str(b, "bk_ref_key"))
                    || !str(mail.get(0), "label").equalsIgnoreCase(str(b, "username"))) continue;
            JsonObject note = new JsonObject();
            for (String k : new String[]{"cust_name", "cust_email", "cust_phone", "cust_status", "cust_lead_source"}) note.addProperty(k, str(b, k));
            note.addProperty("cust_notes", URLDecoder.decode(str(b, "cust_notes"), StandardCharsets.UTF_8)); // RequestJson.textReplace encodes it
            note.addProperty("received_at", clock());
            leads.computeIfAbsent(c.key, k -> new JsonArray()).add(note);
            return ok("Lead note kept for " + str(b, "cust_name"));
        }
        return new Reply(404, error("No lead manager account has this reference key and e-mail"));
    }

    /** RequestJson.decodeRefKey: 3 padding characters at each end; '1' and '2' stand for A and Z, else even places shifted up by one, odd down. */
    private static String refKey(String padded) {
        if (padded.length() < 6) return "";
        char[] in = padded.substring(3, padded.length() - 3).trim().toCharArray();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < in.length; i++) out.append(in[i] == '1' ? 'A' : in[i] == '2' ? 'Z' : (char) (in[i] + (i % 2 == 0 ? -1 : 1)));
        return out.toString();
    }

    // the Saudi settings: request field, settings2 row the app reads it from, label on the form
    private static final String[][] SAUDI_SETTINGS = {{"einv_enabled", "saudi_einv_enabled", "E-invoicing enabled (1 or 0)"},
            {"cd_key", "saudi_einv_cd_key", "CD key"}, {"client_id", "saudi_einv_client_id", "Client id"},
            {"client_secret", "saudi_einv_client_secret", "Client secret"}};

    /**
     * base/einvoice/<id>: for the Saudi settings, a form that shows the company's settings as posted
     * and stores what is posted to it (on the company's settings2 rows, which sync hands to its
     * devices); for another transaction, the data posted.
     */
    private Reply eInvoicePage(String method, String id, JsonObject b) {
        JsonObject t = transIds.get(id);
        if (t == null) return page(404, "E-invoice", "<p>No such transaction.</p>");
        JsonObject data = obj(t, "jsondata");
        if (!str(t, "country").equals("SAUDI SETTINGS")) return page(200, "E-invoice " + id, "<pre>" + esc(String.valueOf(t.get("jsondata"))) + "</pre>");
        StringBuilder form = new StringBuilder();
        if ("POST".equals(method)) {
            JsonArray rows = new JsonArray();
            for (String[] f : SAUDI_SETTINGS) {
                data.addProperty(f[0], str(b, f[0]).trim());
                JsonObject row = new JsonObject();
                row.addProperty("name", f[1]);
                row.addProperty("label", f[0].equals("einv_enabled") ? "" : str(data, f[0]));
                row.addProperty("status", f[0].equals("einv_enabled") ? (int) num(data, f[0]) : 0);
                row.addProperty("remarks", "");
                rows.add(row);
            }
            JsonObject s2 = new JsonObject();
            s2.addProperty("company_key", str(data, "company_key"));
            s2.add("settings2", rows);
            form.append(settings2(s2).code == 200 ? "<p>Settings saved.</p>" : "<p>The company is not registered.</p>");
        }
        form.append("<form method=\"post\">");
        for (String[] f : SAUDI_SETTINGS) {
            form.append("<p><label>").append(f[2]).append(" <input name=\"").append(f[0]).append("\" value=\"").append(esc(str(data, f[0]))).append("\"></label></p>");
        }
        return page(200, "Saudi e-invoice settings", form.append("<p><button type=\"submit\">Save</button></p></form>").toString());
    }

    private static Reply page(int code, String title, String body) {
        Reply r = new Reply(code, new JsonObject());
        r.html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>"
                + body + "</body></html>";
        return r;
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ------------------------------------------------------------------ payment links, e-invoice

    private Reply paymentLink(JsonObject b) {
        String id = sha256(str(b, "company_token") + "|" + str(b, "voucher_no") + "|" + str(b, "voucher_date") + "|"
                + str(b, "amount") + "|" + str(b, "currency") + "|" + str(b, "customer_name")).substring(0, 16);
        links.put(id, b.deepCopy());
        return ok("Payment link").addProperty("payment_link", base + "/pay/" + id).addProperty("payment_link_id", id)
                .addProperty("onlinePaymentMode", str(b, "onlinePaymentMode"));
    }

    /** A link's status for the gateway token it was made with: success once the customer paid on the link's page. */
    private Reply verifyLink(JsonObject b) {
        JsonObject link = links.get(str(b, "payment_link_id"));
        if (link == null || !str(link, "company_token").equals(str(b, "company_token"))) return new Reply(200, error("Payment status not found."));
        return ok("Payment status").addProperty("payment_status", link.has("paid_at") ? "success" : "pending");
    }

    /** The gateway's answers for the company's paid links, as PaymentStatusActivity reads them (PaymentData). */
    private Reply gatewayResponses(JsonObject b) {
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonObject> e : links.entrySet()) {
            JsonObject l = e.getValue(), g = new JsonObject(), row = new JsonObject();
            if (!l.has("paid_at") || !str(l, "company_key").equals(str(b, "company_key"))) continue;
            for (String k : new String[]{"company_token", "company_key", "amount", "currency", "customer_name", "customer_phone", "customer_email"}) {
                g.addProperty(k, str(l, k));
            }
            g.addProperty("TransID", e.getKey());
            g.addProperty("CompanyRef", str(l, "voucher_no"));
            g.addProperty("result", "000");
            g.addProperty("result_explanation", "Transaction Paid");
            g.addProperty("payment_status", "success");
            row.addProperty("id", data.size() + 1);
            row.addProperty("company_key", str(l, "company_key"));
            row.addProperty("payment_mode", str(l, "onlinePaymentMode"));
            row.addProperty("payment_id", e.getKey());
            row.addProperty("payment_status", "success");
            row.addProperty("callback_type", "payment_link");
            row.add("gateway_response", g);
            row.addProperty("created_at", (long) num(l, "paid_at"));
            data.add(row);
        }
        return ok(data.size() == 0 ? "No payment received" : "Payments received").addProperty("total_records", data.size()).add("data", data);
    }

    /** DPO's service types, a few rows of its own data, listed for a company token of DPO's form (8-4-4-4-12 hex). */
    private static final String[][] DPO_SERVICES = {{"3854", "Test Product"}, {"5525", "Hotel Booking"}, {"9405", "Invoice Payment"}};

    private Reply dpoServices(JsonObject b) {
        JsonArray services = new JsonArray();
        if (str(b, "company_token").trim().matches("[0-9A-Fa-f]{8}(-[0-9A-Fa-f]{4}){3}-[0-9A-Fa-f]{12}")) {
            for (String[] d : DPO_SERVICES) {
                JsonObject o = new JsonObject();
                o.addProperty("service_id", d[0]);
                o.addProperty("service_name", d[1]);
                services.add(o);
            }
        }
        return ok(services.size() + " services").addProperty("total_services", services.size()).add("services", services);
    }

    private Reply paytmLink(JsonObject b) {
        JsonObject body = b.has("body") ? b.getAsJsonObject("body") : b;
        String h = sha256(str(body, "mid") + "|" + str(body, "amount") + "|" + body.get("customerContact"));
        long linkId = Long.parseLong(h.substring(0, 12), 16);
        JsonObject r = new JsonObject();
        r.addProperty("linkId", linkId);
        r.addProperty("shortUrl", base + "/pay/" + linkId);
        return new Reply(200, r);
    }

    private JsonObject apiData(String userName) {
        JsonObject a = new JsonObject();
        int used = apiCalls.getOrDefault(userName, 0);
        for (String k : new String[]{"gst", "ewaybill", "einvoice"}) {
            a.addProperty("total_" + k + "_api", String.valueOf(FREE_GST_API_CALLS));
        }
        a.addProperty("used_gst_api", "0");
        a.addProperty("used_ewaybill_api", "0");
        a.addProperty("used_einvoice_api", String.valueOf(used));
        return a;
    }

    private Reply portal(String userName, boolean success, String message, JsonObject result) {
        JsonObject inner = new JsonObject();
        inner.addProperty("success", success);
        inner.addProperty("message", message);
        if (result != null) inner.add("result", result);
        JsonObject r = new JsonObject();
        r.addProperty("statusCode", 200);
        r.addProperty("message", message);
        r.add("apiData", apiData(userName));
        r.addProperty("body", inner.toString());
        return new Reply(200, r);
    }

    /** IRN = SHA-256 of seller GSTIN, financial year, document type and number, as the tax portal defines it. */
    private Reply eInvoice(JsonObject b, HttpExchange ex) {
        String userName = str(b, "bk_username");
        JsonObject data = b.has("data") && b.get("data").isJsonObject() ? b.getAsJsonObject("data") : new JsonObject();
        JsonObject doc = obj(data, "DocDtls"), seller = obj(data, "SellerDtls");
        String gstin = str(seller, "Gstin").isEmpty() ? String.valueOf(ex.getRequestHeaders().getFirst("gstin")) : str(seller, "Gstin");
        String date = str(doc, "Dt");
        if (str(doc, "No").isEmpty() || date.length() < 10) return portal(userName, false, "Document number and date are required", null);
        String fy;
        try {
            int year = Integer.parseInt(date.substring(6, 10)), month = Integer.parseInt(date.substring(3, 5));
            fy = month >= 4 ? year + "-" + (year + 1) : (year - 1) + "-" + year;
        } catch (NumberFormatException e) {
            return portal(userName, false, "Document date must be dd/MM/yyyy", null);
        }
        String irn = sha256(gstin + fy + str(doc, "Typ") + str(doc, "No"));
        JsonObject result = eInvoices.get(irn);
        // A repeat request for a document whose IRN is already stored gets the stored result back
        // as a success. The government invoice registration portal instead refuses a duplicate IRN
        // with an error.
        if (result == null) {
            int used = apiCalls.getOrDefault(userName, 0);
            if (used >= FREE_GST_API_CALLS) {
                JsonObject r = error("API Limit Exceeded");
                r.addProperty("statusCode", 429);
                r.add("apiData", apiData(userName));
                return new Reply(200, r);
            }
            apiCalls.put(userName, used + 1);
            String ackDt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            JsonObject qr = new JsonObject();
            qr.addProperty("SellerGstin", gstin);
            qr.addProperty("BuyerGstin", str(obj(data, "BuyerDtls"), "Gstin"));
            qr.addProperty("DocNo", str(doc, "No"));
            qr.addProperty("DocTyp", str(doc, "Typ"));
            qr.addProperty("DocDt", date);
            qr.addProperty("TotInvVal", str(obj(data, "ValDtls"), "TotInvVal"));
            qr.addProperty("Irn", irn);
            qr.addProperty("IrnDt", ackDt);
            result = new JsonObject();
            result.addProperty("AckNo", String.valueOf(Long.parseLong(irn.substring(0, 13), 16) % 1000000000000000L));
            result.addProperty("AckDt", ackDt);
            result.addProperty("Irn", irn);
            // SignedInvoice and SignedQRCode are plain Base64 of the JSON here, with no header or
            // signature. The invoice registration portal returns both as signed JWS tokens, whose
            // payload carries these fields.
            result.addProperty("SignedInvoice", b64(data.toString()));
            result.addProperty("SignedQRCode", b64(qr.toString()));
            if (data.has("EwbDtls")) result.addProperty("EwbNo", String.valueOf(Long.parseLong(irn.substring(13, 24), 16) % 1000000000000L));
            result.addProperty("Status", "ACT");
            eInvoices.put(irn, result);
        }
        return portal(userName, true, "e-Invoice generated", result);
    }

    /**
     * An e-way bill: its 12-digit number from the supplier GSTIN and the document, valid one day for
     * every 200 km (or part) of the distance, to the end of that day, as the portal's rules set.
     */
    private Reply eWayBill(JsonObject b) {
        String userName = str(b, "bk_username");
        JsonObject data = obj(b, "data");
        int km = (int) num(data, "transDistance");
        if (str(data, "fromGstin").isEmpty() || str(data, "docNo").isEmpty() || km <= 0) {
            return portal(userName, false, "Supplier GSTIN, document number and distance are required", null);
        }
        String key = sha256(str(data, "fromGstin") + str(data, "docType") + str(data, "docNo") + str(data, "docDate"));
        Date now = new Date();
        JsonObject result = new JsonObject();
        result.addProperty("ewayBillNo", String.valueOf(100000000000L + Long.parseLong(key.substring(0, 12), 16) % 900000000000L));
        result.addProperty("ewayBillDate", new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.US).format(now));
        result.addProperty("validUpto", new SimpleDateFormat("dd/MM/yyyy", Locale.US)
                .format(new Date(now.getTime() + 86400000L * ((km + 199) / 200))) + " 11:59:00 PM");
        // kept as the portal's GetEwayBill answers it: the request's details, the number, dates and the vehicle
        JsonObject bill = data.deepCopy();
        for (String k : new String[]{"fromGstin", "fromTrdName", "fromAddr1", "fromAddr2", "fromPlace", "fromPincode", "toGstin",
                "toTrdName", "toAddr1", "toAddr2", "toPlace", "toPincode", "docNo", "docDate", "transactionType", "supplyType",
                "subSupplyType", "transporterId", "transporterName", "transMode", "vehicleNo", "transDocNo"}) {
            bill.addProperty(k, str(data, k));
        }
        bill.addProperty("totInvValue", num(data, "totInvValue"));
        if (!bill.has("itemList")) bill.add("itemList", new JsonArray());
        for (String k : new String[]{"ewayBillNo", "ewayBillDate", "validUpto"}) bill.add(k.equals("ewayBillNo") ? "ewbNo" : k, result.get(k));
        bill.addProperty("userGstin", str(data, "fromGstin"));
        bill.addProperty("actualDist", String.valueOf(km));
        JsonObject vehicle = new JsonObject();
        for (String k : new String[]{"transMode", "transDocNo", "vehicleNo", "fromPlace"}) vehicle.addProperty(k, str(data, k));
        vehicle.add("enteredDate", result.get("ewayBillDate"));
        vehicle.addProperty("userGSTINTransin", str(data, "transporterId").isEmpty() ? str(data, "fromGstin") : str(data, "transporterId"));
        JsonArray vehicles = new JsonArray();
        vehicles.add(vehicle);
        bill.add("VehiclListDetails", vehicles);
        eWayBills.put(str(result, "ewayBillNo"), bill);
        return portal(userName, true, "E-way bill generated", result);
    }

    private Reply fetchEWayBill(JsonObject b) {
        JsonObject bill = eWayBills.get(str(b, "ewbNo"));
        return bill == null ? portal(str(b, "bk_username"), false, "No e-way bill with this number", null)
                : portal(str(b, "bk_username"), true, "", bill);
    }

    private String irnOf(JsonObject b) {
        JsonObject data = obj(b, "data");
        return !str(b, "irn").isEmpty() ? str(b, "irn") : str(data, "irn").isEmpty() ? str(data, "Irn") : str(data, "irn");
    }

    private Reply fetchEInvoice(JsonObject b, HttpExchange ex) {
        JsonObject result = eInvoices.get(irnOf(b));
        return result == null ? portal(str(b, "bk_username"), false, "No e-invoice with this IRN", null)
                : portal(str(b, "bk_username"), true, "", result);
    }

    private Reply cancelEInvoice(JsonObject b, HttpExchange ex) {
        JsonObject result = eInvoices.get(irnOf(b));
        if (result == null) return portal(str(b, "bk_username"), false, "No e-invoice with this IRN", null);
        // Cancellation is accepted at any time after generation. The invoice registration portal
        // only allows an IRN to be cancelled within 24 hours of its generation.
        result.addProperty("Status", "CNL");
        JsonObject r = new JsonObject();
        r.addProperty("Irn", str(result, "Irn"));
        r.addProperty("CancelDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        return portal(str(b, "bk_username"), true, "e-Invoice cancelled", r);
    }

    /**
     * ZRA device initialisation (the tax authority's VSDC selectInitInfo), as the ZRA gateway relays it:
     * the first call for a TPIN, branch and device serial returns the device's info (code 000); a later
     * call for the same device answers 902, already installed; a TPIN that is not 10 digits is refused.
     */
    private Reply zraInitInfo(JsonObject b) {
        String tpin = str(b, "tpin"), branch = str(b, "bhfId"), serial = str(b, "dvcSrlNo");
        JsonObject zra = new JsonObject();
        if (!tpin.matches("[0-9]{10}") || branch.isEmpty() || serial.isEmpty()) {
            zra.addProperty("resultCd", "894");
            zra.addProperty("resultMsg", "Invalid TPIN, branch or device serial number");
        } else if (!zraDevices.add(tpin + "|" + branch + "|" + serial)) {
            zra.addProperty("resultCd", "902");
            zra.addProperty("resultMsg", "This device is installed");
        } else {
            JsonObject info = new JsonObject();
            info.addProperty("tin", tpin);
            info.addProperty("bhfId", branch);
            info.addProperty("dvcSrlNo", serial);
            info.addProperty("sdcId", "SDC" + sha256(tpin + branch + serial).substring(0, 9).toUpperCase(Locale.US));
            info.addProperty("lastSaleInvcNo", 0);
            JsonObject data = new JsonObject();
            data.add("info", info);
            zra.addProperty("resultCd", "000");
            zra.addProperty("resultMsg", "It is succeeded");
            zra.add("data", data);
        }
        if (company(b) != null && str(zra, "resultCd").matches("000|902")) { // the gateway keeps the device on the company: sync hands it to its devices
            JsonObject s2 = new JsonObject();
            JsonArray rows = new JsonArray();
            List<String[]> set = new ArrayList<>(Arrays.asList(new String[]{"zra_einvoice_enabled", "", str(b, "isEInvoiceEnabled")},
                    new String[]{"zra_tpin", tpin, "0"}, new String[]{"zra_branch_id", branch, "0"}, new String[]{"zra_device_serial_no", serial, "0"}));
            if (zra.has("data")) set.add(new String[]{"zra_device_info", zra.get("data").toString(), "0"});
            for (String[] s : set) {
                JsonObject row = new JsonObject();
                row.addProperty("name", s[0]);
                row.addProperty("label", s[1]);
                row.addProperty("status", s[2]);
                row.addProperty("remarks", "");
                rows.add(row);
            }
            s2.addProperty("company_key", str(b, "company_key"));
            s2.add("settings2", rows);
            settings2(s2);
        }
        return ok(str(zra, "resultMsg")).add("zraResponse", zra);
    }

    /**
     * The portal's taxpayer search, from what a GSTIN itself holds: its check digit (base-36,
     * weights 1 and 2 alternating) must match; the state code, the PAN and the PAN holder's kind
     * (its 4th letter) are read from it.
     */
    private Reply gstinDetails(String gstin) {
        String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        int sum = 0;
        for (int i = 0; gstin.length() == 15 && i < 14; i++) {
            int p = chars.indexOf(gstin.charAt(i)) * (i % 2 == 0 ? 1 : 2);
            sum += p / 36 + p % 36;
        }
        if (gstin.length() != 15 || chars.charAt((36 - sum % 36) % 36) != gstin.charAt(14)) {
            return new Reply(200, error("Invalid GSTIN: the check digit does not match"));
        }
        String pan = gstin.substring(2, 12), kinds = "PCHFATBLJG";
        String[] names = {"Individual", "Company", "Hindu Undivided Family", "Firm", "Association of Persons", "Trust",
                "Body of Individuals", "Local Authority", "Artificial Juridical Person", "Government"};
        int kind = kinds.indexOf(pan.charAt(3));
        JsonObject data = new JsonObject();
        data.addProperty("gstin", gstin);
        data.addProperty("trade_name", (kind < 0 ? "Taxpayer" : names[kind]) + " with PAN " + pan);
        data.addProperty("longname", str(data, "trade_name"));
        data.addProperty("gst_registration_type", gstin.charAt(13) == 'Z' ? "Regular" : "Other");
        for (String k : new String[]{"corr_addr", "adadr_pncd", "perm_addr", "pradr_pncd", "phoneno", "emailid"}) data.addProperty(k, "");
        data.addProperty("perm_addr", "State code " + gstin.substring(0, 2));
        return ok("GSTIN found").add("data", data);
    }

    /** Each ZRA call a company makes, with its request and answer, as getzralogs lists them. */
    private Reply zraLog(JsonObject b, String method, Reply reply) {
        JsonObject entry = new JsonObject();
        entry.addProperty("method_name", method);
        entry.addProperty("request_jsondata", b.toString());
        entry.addProperty("response_jsondata", reply.json.toString());
        entry.addProperty("status", "000".equals(str(obj(reply.json, "zraResponse"), "resultCd")) ? 1 : 0);
        zraLogs.computeIfAbsent(str(b, "company_key"), k -> new JsonArray()).add(entry);
        return reply;
    }

    /**
     * A receipt for a voucher sent from an installed device (TPIN and branch of the request's
     * einvoice_details; of several, the last installed): numbered in turn per device and signed over the request. Purchases and
     * debit notes to suppliers are only recorded (no receipt data), as the VSDC answers them.
     */
    private Reply zraReceipt(JsonObject b) {
        JsonObject det = obj(b, "einvoice_details"), zra = new JsonObject();
        String tpin = str(det, "zra_tpin"), branch = str(det, "zra_branch_id"), type = str(b, "v_type");
        String serial = null;
        for (String d : zraDevices) if (d.startsWith(tpin + "|" + branch + "|")) serial = d.substring(d.lastIndexOf('|') + 1);
        if (serial == null) {
            zra.addProperty("resultCd", "894");
            zra.addProperty("resultMsg", "No device is installed for this TPIN and branch");
            return ok(str(zra, "resultMsg")).add("zraResponse", zra);
        }
        zra.addProperty("resultCd", "000");
        zra.addProperty("resultMsg", "It is succeeded");
        if (type.equals("Purchase") || (type.equals("Purchase Return") && !det.has("accType"))) {
            if (type.equals("Purchase") && str(b, "transporter_name").startsWith("{")) { // the customs import lines it approves
                for (JsonElement e : array(JsonParser.parseString(str(b, "transporter_name")).getAsJsonObject(), "itemList")) {
                    JsonObject item = e.getAsJsonObject();
                    zraImportStatus.put(tpin + "|" + branch + "|" + str(item, "taskCd") + "|" + str(item, "hsCd"), str(item, "imptItemsttsCd"));
                }
            }
            zraKeep(b, type);
            return ok("It is succeeded").add("zraResponse", zra);
        }
        int no = zraReceipts.merge(tpin + "|" + branch + "|" + serial, 1, Integer::sum);
        String sdcId = "SDC" + sha256(tpin + branch + serial).substring(0, 9).toUpperCase(Locale.US), sign = sha256(sdcId + no + b);
        JsonObject data = new JsonObject();
        data.addProperty("rcptNo", no);
        data.addProperty("totRcptNo", no);
        data.addProperty("intrlData", sign.substring(0, 26).toUpperCase(Locale.US));
        data.addProperty("rcptSign", sign.substring(26, 42).toUpperCase(Locale.US));
        data.addProperty("vsdcRcptPbctDate", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()));
        data.addProperty("sdcId", sdcId);
        data.addProperty("mrcNo", "MRC" + sha256(serial).substring(0, 8).toUpperCase(Locale.US));
        data.addProperty("qrCodeUrl", base + "/zra/receipt?tpin=" + tpin + "&bhfId=" + branch + "&rcptSign=" + str(data, "rcptSign"));
        zra.add("data", data);
        if (type.equals("Sales")) { // what the buyer's purchase import finds
            JsonObject sale = new JsonObject();
            sale.addProperty("spplrTpin", tpin);
            sale.addProperty("spplrBhfId", branch);
            Company seller = companies.get(str(b, "company_key"));
            JsonObject co = seller == null ? null : companyRow(seller);
            sale.addProperty("spplrNm", co == null || str(co, "c_name").isEmpty() ? "TPIN " + tpin : str(co, "c_name"));
            sale.addProperty("spplrInvcNo", no);
            sale.addProperty("custTpin", str(b, "taxRegNo"));
            sale.addProperty("salesDt", str(data, "vsdcRcptPbctDate").substring(0, 8));
            sale.addProperty("cfmDt", str(data, "vsdcRcptPbctDate"));
            sale.addProperty("pmtTyCd", str(det, "pmtTyCd"));
            sale.addProperty("rcptTyCd", "S");
            sale.addProperty("totAmt", num(b, "amount"));
            JsonArray items = new JsonArray();
            double taxable = 0;
            for (JsonElement e : array(b, "sales")) {
                JsonObject line = e.getAsJsonObject(), item = new JsonObject();
                double amt = num(line, "units") * num(line, "sp_per_unit");
                taxable += amt;
                item.addProperty("itemSeq", items.size() + 1);
                item.addProperty("itemCd", str(line, "sku"));
                item.addProperty("itemNm", str(line, "item"));
                item.addProperty("qty", (int) num(line, "units"));
                item.addProperty("prc", num(line, "sp_per_unit"));
                item.addProperty("splyAmt", amt);
                item.addProperty("taxblAmt", amt);
                item.addProperty("totAmt", amt);
                item.addProperty("qtyUnitCd", str(line, "symbol"));
                item.addProperty("pkgUnitCd", str(line, "invDetail2"));
                items.add(item);
            }
            sale.add("itemList", items);
            sale.addProperty("totItemCnt", items.size());
            sale.addProperty("totTaxblAmt", taxable);
            sale.addProperty("totTaxAmt", num(b, "amount") - taxable);
            zraSales.add(sale);
        }
        zraKeep(b, data.toString());
        return ok("It is succeeded").add("zraResponse", zra);
    }

    /**
     * The gateway writes what the app stores for a submitted voucher (the receipt, or the voucher type
     * where there is none) onto the company's voucher the request names in "delete", so that sync hands
     * it to the company's devices.
     */
    private void zraKeep(JsonObject b, String stored) {
        Company c = company(b);
        JsonObject v = c == null || array(b, "delete").size() == 0 ? null : voucher(c, (int) num(array(b, "delete").get(0).getAsJsonObject(), "v_id"));
        if (v == null) return;
        v.addProperty("e_invoice_signed_invoice", stored);
        v.addProperty("vehicle_number", "ORIGINAL");
        touch(v, 2);
    }

    /** Sales receipts other taxpayers issued to this TPIN since lastReqDt: the buyer's purchases. */
    private Reply zraPurchases(JsonObject b) {
        JsonArray list = new JsonArray();
        for (JsonObject sale : zraSales) {
            if (str(sale, "custTpin").equals(str(b, "tpin")) && str(sale, "cfmDt").compareTo(str(b, "lastReqDt")) >= 0) list.add(sale);
        }
        JsonObject zra = new JsonObject(), data = new JsonObject();
        zra.addProperty("resultCd", list.size() == 0 ? "001" : "000");
        zra.addProperty("resultMsg", list.size() == 0 ? "There is no search result" : "It is succeeded");
        zra.addProperty("resultDt", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()));
        data.add("saleList", list);
        if (list.size() > 0) zra.add("data", data);
        return ok(str(zra, "resultMsg")).add("zraResponse", zra);
    }

    // ------------------------------------------------------------------ ZRA customs import items

    /**
     * Customs import declarations (taskCd, declared on dclDe) the authority holds for a taxpayer, one row
     * an item line, with the foreign-currency invoice amount and its exchange rate; status 2 is "waiting
     * for the taxpayer's approval" (3 approved, 4 rejected). Addressed to the TPIN of the device asking.
     */
    private static final JsonArray ZRA_IMPORTS = JsonParser.parseString("["
            + "{taskCd: 'IMP0001', dclDe: '20260310', hsCd: '1006300000', itemNm: 'Parboiled Rice', imptItemsttsCd: '2', qty: 50,"
            + " qtyUnitCd: 'KG', pkgUnitCd: 'BG', agntNm: 'Border Clearing Agency', invcFcurCd: 'USD', invcFcurAmt: 120, invcFcurExcrt: 20},"
            + "{taskCd: 'IMP0002', dclDe: '20260415', hsCd: '2201100000', itemNm: 'Spring Water', imptItemsttsCd: '2', qty: 24,"
            + " qtyUnitCd: 'U', pkgUnitCd: 'CT', agntNm: 'Border Clearing Agency', invcFcurCd: 'USD', invcFcurAmt: 12, invcFcurExcrt: 20}]")
            .getAsJsonArray();

    private boolean zraInstalled(JsonObject b) {
        for (String d : zraDevices) if (d.startsWith(str(b, "tpin") + "|" + str(b, "bhfId") + "|")) return true;
        return false;
    }

    /** The import item lines declared since lastReqDt for an installed device, each with the status last set. */
    private Reply zraImports(JsonObject b) {
        JsonArray list = new JsonArray();
        boolean installed = zraInstalled(b);
        for (JsonElement e : ZRA_IMPORTS) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.addProperty("imptItemsttsCd", zraImportStatus.getOrDefault(str(b, "tpin") + "|" + str(b, "bhfId") + "|"
                    + str(row, "taskCd") + "|" + str(row, "hsCd"), str(row, "imptItemsttsCd")));
            if (installed && (str(row, "dclDe") + "000000").compareTo(str(b, "lastReqDt")) >= 0) list.add(row);
        }
        JsonObject zra = new JsonObject(), data = new JsonObject();
        zra.addProperty("resultCd", !installed ? "894" : list.size() == 0 ? "001" : "000");
        zra.addProperty("resultMsg", !installed ? "No device is installed for this TPIN and branch"
                : list.size() == 0 ? "There is no search result" : "It is succeeded");
        zra.addProperty("resultDt", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()));
        data.add("itemList", list);
        if (list.size() > 0) zra.add("data", data);
        return ok(str(zra, "resultMsg")).add("zraResponse", zra);
    }

    /** Records the status (3 approved, 4 rejected) the taxpayer sets on declared import item lines. */
    private Reply zraImportStatus(JsonObject b) {
        if (!zraInstalled(b)) return new Reply(200, error("No device is installed for this TPIN and branch"));
        for (JsonElement e : array(b, "itemList")) {
            JsonObject item = e.getAsJsonObject();
            boolean declared = false;
            for (JsonElement d : ZRA_IMPORTS) declared |= str(d.getAsJsonObject(), "taskCd").equals(str(item, "taskCd"))
                    && str(d.getAsJsonObject(), "hsCd").equals(str(item, "hsCd"));
            if (!declared || !str(item, "imptItemsttsCd").matches("[34]")) return new Reply(200, error("Invalid import item or status"));
            zraImportStatus.put(str(b, "tpin") + "|" + str(b, "bhfId") + "|" + str(item, "taskCd") + "|" + str(item, "hsCd"), str(item, "imptItemsttsCd"));
        }
        JsonObject zra = new JsonObject();
        zra.addProperty("resultCd", "000");
        zra.addProperty("resultMsg", "It is succeeded");
        return ok("It is succeeded").add("zraResponse", zra);
    }

    // ------------------------------------------------------------------ ZRA reference lists

    /**
     * The authority's reference tables as its device serves them, a few rows each with the date each
     * last changed (chgDt; a notice's regDt): standard code classes (the app's own payment types and
     * credit-note reasons among them), item classification codes, and notices.
     */
    private static final JsonObject ZRA_REFERENCE = JsonParser.parseString("{"
            + "selectcodes: {list: 'clsList', rows: ["
            + " {cdCls: '01', cdClsNm: 'Tax Type', userDfnNm1: 'Rate', chgDt: '20260101000000', dtlList: ["
            + "  {cd: 'A', cdNm: 'Standard rated', userDfnCd1: '16'}, {cd: 'C', cdNm: 'Zero rated', userDfnCd1: '0'}]},"
            + " {cdCls: '02', cdClsNm: 'Payment Type', chgDt: '20260101000000', dtlList: ["
            + "  {cd: '01', cdNm: 'CASH'}, {cd: '02', cdNm: 'CREDIT'}, {cd: '06', cdNm: 'MOBILE MONEY'}]},"
            + " {cdCls: '03', cdClsNm: 'Credit Note Reason', chgDt: '20260301000000', dtlList: ["
            + "  {cd: '01', cdNm: 'Wrong product(s)'}, {cd: '02', cdNm: 'Wrong price'}]}]},"
            + "selectitemsclass: {list: 'itemClsList', rows: ["
            + " {itemClsCd: '5010100100', itemClsNm: 'Maize meal', itemClsLvl: 4, taxTyCd: 'A', mjrTgYn: 'Y', useYn: 'Y', chgDt: '20260101000000'},"
            + " {itemClsCd: '5010100200', itemClsNm: 'Rice', itemClsLvl: 4, taxTyCd: 'A', mjrTgYn: null, useYn: 'Y', chgDt: '20260101000000'},"
            + " {itemClsCd: '5020100100', itemClsNm: 'Bottled water', itemClsLvl: 4, taxTyCd: 'C', mjrTgYn: null, useYn: 'Y', chgDt: '20260301000000'}]},"
            + "selectnotices: {list: 'noticeList', rows: ["
            + " {noticeNo: 1, title: 'Buyer TPIN on invoices', cont: 'Invoices to registered buyers carry the buyer TPIN.', regrNm: 'Administrator', regDt: '20260105090000'},"
            + " {noticeNo: 2, title: 'Device maintenance', cont: 'The service pauses on Sunday from 02:00 to 04:00.', regrNm: 'Administrator', regDt: '20260302080000'}]}}")
            .getAsJsonObject();

    /**
     * A reference list for an installed device (TPIN and branch of the request): the rows changed after
     * the request's lastReqDt (all when it has none); none gives 001, "There is no search result".
     */
    private Reply zraReference(JsonObject b, String list) {
        JsonObject table = ZRA_REFERENCE.getAsJsonObject(list), zra = new JsonObject(), data = new JsonObject();
        JsonArray rows = new JsonArray();
        boolean installed = false;
        for (String d : zraDevices) installed |= d.startsWith(str(b, "tpin") + "|" + str(b, "bhfId") + "|");
        for (JsonElement e : table.getAsJsonArray("rows")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            if ((row.has("chgDt") ? str(row, "chgDt") : str(row, "regDt")).compareTo(str(b, "lastReqDt")) > 0) rows.add(row);
        }
        if (list.equals("selectnotices")) {
            for (JsonElement e : rows) e.getAsJsonObject().addProperty("dtlUrl", base + "/zra/notice/" + str(e.getAsJsonObject(), "noticeNo"));
        }
        zra.addProperty("resultCd", !installed ? "894" : rows.size() == 0 ? "001" : "000");
        zra.addProperty("resultMsg", !installed ? "No device is installed for this TPIN and branch"
                : rows.size() == 0 ? "There is no search result" : "It is succeeded");
        zra.addProperty("resultDt", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()));
        data.add(str(table, "list"), rows);
        if (installed && rows.size() > 0) zra.add("data", data);
        return ok(str(zra, "resultMsg")).add("zraResponse", zra);
    }

    private Reply transIdAndUrl(JsonObject b) {
        String id = sha256(String.valueOf(b.get("jsondata")) + "|" + str(b, "country")).substring(0, 20);
        transIds.put(id, b.deepCopy());
        return ok("Transaction").addProperty("trans_id", id).addProperty("invoice_url", base + "/einvoice/" + id);
    }

    // ------------------------------------------------------------------ the generic table store

    /** Stores a posted row: arrays named after a sync section go to that table, linked to the row. */
    private JsonObject insert(Company c, String table, JsonObject in, JsonObject parent) {
        JsonObject row = new JsonObject();
        Map<String, JsonArray> children = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            String child = table.equals("po_so_vouchers") && e.getKey().equals("items") ? "po_so_item"
                    : table.equals("po_so_vouchers") && e.getKey().equals("tax") ? "po_so_tax" : e.getKey();
            if (e.getValue().isJsonArray() && isSection(child)) children.put(child, e.getValue().getAsJsonArray());
            else if (!CONTROL.contains(e.getKey()) && !e.getKey().startsWith("old_")) row.add(e.getKey(), e.getValue().deepCopy());
        }
        if (parent != null) {
            JsonElement vid = parent.has("v_id") ? parent.get("v_id") : new JsonPrimitive(-1);
            if (!row.has("v_id")) row.add("v_id", vid);
            if (BY_VOUCHER_ID.contains(table) && !row.has("voucher_id")) row.add("voucher_id", vid);
            for (String k : new String[]{"item", "date", "aname"}) if (!row.has(k) && parent.has(k)) row.add(k, parent.get(k));
        }
        int id = c.next(table);
        row.addProperty("id", id);
        row.addProperty("company_key", c.key);
        if (str(row, "unique_server_id").isEmpty()) row.addProperty("unique_server_id", c.key + "_" + table + "_" + id);
        row.addProperty("created_date", clock());
        touch(row, 1);
        String key = str(row, "unique_server_id");
        JsonObject old = c.table(table).get(key);
        if (old != null && num(old, "action_status") == 0) {
            key = key + "#" + id; // a deleted row keeps its record for the devices still to sync
        } else if (old != null) {
            row.add("id", old.get("id"));
            touch(row, 2);
        }
        c.table(table).put(key, row);
        for (Map.Entry<String, JsonArray> e : children.entrySet()) {
            for (JsonElement ch : e.getValue()) if (ch.isJsonObject()) insert(c, e.getKey(), ch.getAsJsonObject(), row);
        }
        return row;
    }

    private void touch(JsonObject row, int actionStatus) {
        row.addProperty("action_status", actionStatus);
        row.addProperty("timestamp", clock());
    }

    private static void merge(JsonObject row, JsonObject in) {
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            if (!CONTROL.contains(e.getKey()) && !e.getKey().startsWith("old_") && !e.getKey().equals("unique_server_id")
                    && !e.getValue().isJsonArray()) row.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    private void rename(JsonObject row, String col, String value) {
        row.addProperty(col, value);
        touch(row, 2);
    }

    private List<JsonObject> live(Company c, String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : c.table(table).values()) if (num(r, "action_status") != 0) rows.add(r);
        return rows;
    }

    private List<JsonObject> find(Company c, String table, String col, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : live(c, table)) if (str(r, col).equals(value)) rows.add(r);
        return rows;
    }

    private int nextNumber(Company c, String table, String col) {
        int max = 0;
        for (JsonObject r : c.table(table).values()) max = Math.max(max, (int) num(r, col));
        return max + 1;
    }

    private int clock() {
        return Math.max((int) (System.currentTimeMillis() / 1000), floor);
    }

    /** The sync sections of retrofit/online/sync/Response and the DTO of their rows. */
    private static synchronized Map<String, Class<?>> sections() {
        if (sections == null) {
            sections = new LinkedHashMap<>();
            for (Field f : Response.class.getDeclaredFields()) {
                try {
                    Field data = f.getType().getDeclaredField("response").getType().getDeclaredField("data");
                    Type t = ((ParameterizedType) data.getGenericType()).getActualTypeArguments()[0];
                    if (t instanceof WildcardType) t = ((WildcardType) t).getUpperBounds()[0];
                    sections.put(f.getName(), t == Object.class ? null : (Class<?>) t);
                } catch (Exception notASection) {
                    // timestamp, hasMoreData, weCanProvideOnlyTillTimeStamp
                }
            }
        }
        return sections;
    }

    private static boolean isSection(String name) {
        return sections().containsKey(name);
    }

    /** A row as a DTO reads it: every field present, typed as the DTO declares it (the table's columns). */
    private static JsonObject shape(JsonObject row, Class<?> dto) {
        JsonObject out = row.deepCopy();
        for (Field f : dto.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            Class<?> t = f.getType();
            JsonElement v = out.get(f.getName());
            boolean missing = v == null || v.isJsonNull() || (t != String.class && t != Object.class && v.isJsonPrimitive() && v.getAsString().trim().isEmpty());
            if (t == String.class || t == Object.class) {
                if (missing) out.addProperty(f.getName(), "");
                else if (!v.isJsonPrimitive()) out.addProperty(f.getName(), v.toString());
            } else if (t == boolean.class || t == Boolean.class) {
                if (missing) out.add(f.getName(), t == Boolean.class ? JsonNull.INSTANCE : new JsonPrimitive(false));
                else out.addProperty(f.getName(), v.isJsonPrimitive() && (v.getAsString().equals("1") || v.getAsString().equalsIgnoreCase("true")));
            } else if (t.isPrimitive() || Number.class.isAssignableFrom(t)) {
                if (missing && !t.isPrimitive()) out.remove(f.getName());
                else if (t == int.class || t == Integer.class || t == long.class || t == Long.class) out.addProperty(f.getName(), missing ? 0 : (long) toNum(v));
                else out.addProperty(f.getName(), missing ? 0 : toNum(v));
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ Nepali calendar, Basys IQ Pro

    /** Days of the months Baishakh to Chaitra of the BS years this server's calendar holds (its own data). */
    private static final int[][] NEPALI_YEARS = {{2091, 31, 31, 32, 31, 31, 31, 30, 30, 29, 30, 30, 30},
            {2092, 30, 31, 32, 32, 31, 30, 30, 30, 29, 30, 30, 30}, {2093, 30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 30, 30}};

    /** The calendar as ApiResponseNepali reads it: data keyed by year, each {NepaliYr, index, month: {"1": days, ...}}. */
    private Reply nepaliDates() {
        JsonObject data = new JsonObject();
        for (int[] y : NEPALI_YEARS) {
            JsonObject year = new JsonObject(), months = new JsonObject();
            for (int m = 1; m <= 12; m++) months.addProperty(String.valueOf(m), y[m]);
            year.addProperty("NepaliYr", y[0]);
            year.addProperty("index", data.size());
            year.add("month", months);
            data.add(String.valueOf(y[0]), year);
        }
        return ok("Nepali dates").add("data", data);
    }

    private final Map<String, JsonObject> basysInvoices = new LinkedHashMap<>(); // Basys invoice id -> invoice (and its merchant)

    /** The merchant's key of a Basys call: a private key (api_ and letters and digits); null for none or another form (a public pub_ key). */
    private static String basysKey(HttpExchange ex) {
        String key = String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).trim();
        return key.matches("api_[0-9A-Za-z]{20,}") ? key : null;
    }

    /** A Basys answer: {status, msg, data}, with HTTP 200 for success. */
    private static Reply basys(int code, String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("status", code == 200 ? "success" : "failed");
        r.addProperty("msg", msg);
        if (data != null) r.add("data", data);
        return new Reply(code, r);
    }

    /** The key check of the gateway's set-up: the key it was called with, listed for a well-formed private key. */
    private Reply basysKeys(HttpExchange ex) {
        String key = basysKey(ex);
        if (key == null) return basys(401, "unauthorized: not a valid API key", null);
        JsonObject k = new JsonObject();
        k.addProperty("id", hash(key).substring(0, 20));
        k.addProperty("type", "api");
        JsonArray keys = new JsonArray();
        keys.add(k);
        return basys(200, "success", keys);
    }

    /** A new invoice of the key's merchant, for the sum of its items (cents), paid on its hosted_url by a POST (base/pay/<id>). */
    private Reply basysInvoice(JsonObject b, HttpExchange ex) {
        String key = basysKey(ex);
        if (key == null) return basys(401, "unauthorized: not a valid API key", null);
        long cents = 0;
        for (JsonElement e : array(b, "items")) cents += Math.round(num(e.getAsJsonObject(), "unit_price") * num(e.getAsJsonObject(), "quantity"));
        String id = hash(key + "|" + b + "|" + (++counter)).substring(0, 20);
        JsonObject invoice = b.deepCopy();
        invoice.addProperty("id", id);
        invoice.addProperty("amount_due", cents);
        invoice.addProperty("hosted_url", base + "/pay/" + id);
        invoice.addProperty("merchant", hash(key));
        basysInvoices.put(id, invoice);
        return basysInvoiceStatus(id, ex);
    }

    /** An invoice of the key's merchant, with status "paid" once the customer paid on its hosted_url, else "pending". */
    private Reply basysInvoiceStatus(String id, HttpExchange ex) {
        String key = basysKey(ex);
        JsonObject invoice = basysInvoices.get(id);
        if (key == null) return basys(401, "unauthorized: not a valid API key", null);
        if (invoice == null || !str(invoice, "merchant").equals(hash(key))) return basys(404, "invoice not found", null);
        JsonObject data = invoice.deepCopy();
        data.remove("merchant");
        data.addProperty("status", paidLinks.contains(id) ? "paid" : "pending");
        return basys(200, "success", data);
    }

    // ------------------------------------------------------------------ small helpers

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double num(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : toNum(e);
    }

    private static double toNum(JsonElement e) {
        try {
            return e.isJsonPrimitive() ? Double.parseDouble(e.getAsString().trim()) : 0;
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private static boolean bool(JsonObject o, String k) {
        String s = str(o, k);
        return s.equalsIgnoreCase("true") || s.equals("1");
    }

    private static JsonArray array(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    private static JsonObject obj(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : new JsonObject();
    }

    /** SHA-256 keyed with this run's secret, for what must not be guessed (tokens, OTPs, passwords, QR codes). */
    private String hash(String text) {
        return sha256(new String(secret, StandardCharsets.UTF_8) + text);
    }

    private static String sha256(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            StringBuilder sb = new StringBuilder();
            for (byte x : md.digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject error(String message) {
        JsonObject e = new JsonObject();
        e.addProperty("error", true);
        e.addProperty("message", message);
        return e;
    }

    /** An error for the NetworkManager callers, which show "name" (and LoginScreen "message"). */
    private static JsonObject named(String message) {
        JsonObject e = error(message);
        e.addProperty("name", message);
        return e;
    }

    private static Ok ok(String message) {
        Ok r = new Ok();
        r.json.addProperty("error", false);
        r.json.addProperty("message", message);
        return r;
    }

    /** A stored write, with its result under every name the app's response DTOs read it from. */
    private static Ok written(String message, int insertId) {
        JsonObject inner = new JsonObject();
        inner.addProperty("error", false);
        inner.addProperty("insertCount", insertId > 0 ? 1 : 0);
        inner.addProperty("insertId", insertId);
        inner.addProperty("affectedRows", 1);
        inner.addProperty("message", message);
        Ok r = ok(message);
        for (String k : new String[]{"response", "tax", "taxg", "accountDetails", "item_measure", "purchases",
                "po_so_item", "po_so_tax", "po_so_vouchers"}) {
            r.json.add(k, inner.deepCopy());
        }
        return r;
    }

    /** A 200 reply whose JSON can be extended in one expression. */
    private static final class Ok extends Reply {
        Ok() {
            super(200, new JsonObject());
        }

        Ok add(String k, JsonElement v) {
            json.add(k, v);
            return this;
        }

        Ok addProperty(String k, String v) {
            json.addProperty(k, v);
            return this;
        }

        Ok addProperty(String k, Number v) {
            json.addProperty(k, v);
            return this;
        }
    }
}
