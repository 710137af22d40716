/*
 * Replaces Play Billing's client builder in Robolectric tests so that build() returns an
 * in-process store instead of a client that reaches Google Play. The builder shadow captures the
 * app's purchases listener and hands it to the store. The store answers every call at once on the
 * caller's thread, except a purchase, whose update is posted to the main looper. A purchase made
 * while paid is true puts its token into a shared set; wasPaid and acknowledgePurchase both answer
 * from that set, so tests call reset between runs.
 */
package com.zalvimex;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.ConnectionState;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Test-only Play store for the app's Play Billing client: with {@code @Config(shadows =
 * PlanBillingShadow.class)}, BillingClient.newBuilder(context)...build() gives a {@link Store} in
 * place of the library's client, which can't reach Google Play here. The store connects, prices every SKU asked
 * for at 50.00 USD (monthly 5.00), and answers a purchase as the store does for a payment not yet
 * made: PENDING, which can't be acknowledged. Only a test sets {@link #paid}; then the purchase
 * completes and its token is one the store answers paid ({@link #wasPaid}).
 */
@Implements(value = BillingClient.Builder.class, isInAndroidSdk = false)
public class PlanBillingShadow {

    /** Set by a test only: the next purchase is paid. */
    static boolean paid;
    /**
     * Tokens of purchases launched while paid was true. Being static, the set is shared by every
     * Store and lasts until reset clears it.
     */
    private static final Set<String> paidTokens = new HashSet<>();
    /**
     * Counts purchases across the whole run. reset leaves it alone, so tokens and order ids stay
     * distinct from one test to the next.
     */
    private static int purchases;
    @RealObject
    private BillingClient.Builder builder;
    /**
     * Captured by setListener on this builder. build passes on whatever is held at that moment, so
     * setListener has to be called first, or the store later posts to a null listener.
     */
    private PurchasesUpdatedListener listener;

    /**
     * Clears the flag and the paid tokens, so a token from an earlier test no longer counts as
     * paid.
     */
    static void reset() {
        paid = false;
        paidTokens.clear();
    }

    /** The store's answer for a purchase token: was it paid? */
    static boolean wasPaid(String purchaseToken) {
        return paidTokens.contains(purchaseToken);
    }

    /**
     * Keeps the listener and returns the real builder, so the app's chained builder calls carry
     * on.
     */
    @Implementation
    protected BillingClient.Builder setListener(PurchasesUpdatedListener listener) {
        this.listener = listener;
        return builder;
    }

    @Implementation
    protected BillingClient.Builder enablePendingPurchases() {
        return builder;
    }

    /**
     * Gives a fresh Store bound to the listener captured above, in place of the library's client.
     */
    @Implementation
    protected BillingClient build() {
        return new Store(listener);
    }

    /** The store the app's code talks to; what the app does not ask answers as a store with no purchases. */
    public static class Store extends BillingClient {
        private final PurchasesUpdatedListener listener;

        Store(PurchasesUpdatedListener listener) {
            this.listener = listener;
        }

        /**
         * Reports setup finished with OK inside startConnection itself, so the app's connection
         * callback has already run when this call returns.
         */
        @Override
        public void startConnection(BillingClientStateListener stateListener) {
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public void endConnection() {
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
            // Prices each requested SKU by its name. One containing "monthly" costs $5.00
            // (5,000,000 micros); any other costs $50.00 (50,000,000 micros); both are in USD. An
            // empty SKU list gives an empty list with OK.
            List<SkuDetails> details = new ArrayList<>();
            try {
                for (String sku : params.getSkusList()) {
                    boolean monthly = sku.contains("monthly");
                    details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.getSkuType())
                            .put("title", sku).put("price", monthly ? "$5.00" : "$50.00")
                            .put("price_amount_micros", monthly ? 5_000_000L : 50_000_000L)
                            .put("price_currency_code", "USD").toString()));
                }
            } catch (JSONException e) {
                // A failed JSON put becomes an unchecked exception, since the overridden method
                // declares none.
                throw new IllegalStateException(e);
            }
            responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK), details);
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            // Only the first element of the list from params.zzj() is bought; any further ones are
            // ignored.
            SkuDetails sku = params.zzj().get(0);
            // Example: the first purchase in a run, of a SKU named "yearly", gets token
            // "token-1-yearly" and order id "GPA.1".
            String token = "token-" + (++purchases) + "-" + sku.getSku();
            // The token counts as paid from this moment, before the app sees the purchase. A
            // server check made while the app handles the update therefore already finds it.
            if (paid) paidTokens.add(token);
            try {
                // purchaseState is 0 when paid and 4 otherwise. acknowledged starts false in both
                // cases, and the signature is empty.
                Purchase purchase = new Purchase(new JSONObject().put("orderId", "GPA." + purchases)
                        .put("productId", sku.getSku()).put("purchaseToken", token).put("purchaseTime", System.currentTimeMillis())
                        .put("purchaseState", paid ? 0 : 4).put("acknowledged", false).toString(), "");
                // Posting to the main looper delivers the update only after launchBillingFlow has
                // returned OK and the test idles the looper.
                new Handler(Looper.getMainLooper()).post(() ->
                        listener.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase)));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return result(BillingResponseCode.OK);
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
            // OK only for a token in paidTokens; an unpaid or unknown token gets ITEM_NOT_OWNED.
            responseListener.onAcknowledgePurchaseResponse(
                    result(wasPaid(params.getPurchaseToken()) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED));
        }

        @Override
        public int getConnectionState() {
            return ConnectionState.CONNECTED;
        }

        @Override
        public BillingResult isFeatureSupported(String feature) {
            // Every feature is reported unsupported, as are consuming and the price-change flow
            // below.
            return result(BillingResponseCode.FEATURE_NOT_SUPPORTED);
        }

        @Override
        public Purchase.PurchasesResult queryPurchases(String skuType) {
            // Purchase queries and the purchase history always find nothing, so the app never sees
            // an earlier purchase.
            return new Purchase.PurchasesResult(result(BillingResponseCode.OK), Collections.emptyList());
        }

        @Override
        public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
            responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), Collections.emptyList());
        }

        @Override
        public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener responseListener) {
            responseListener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), Collections.emptyList());
        }

        @Override
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
            responseListener.onConsumeResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED), params.getPurchaseToken());
        }

        @Override
        public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params, PriceChangeConfirmationListener l) {
            l.onPriceChangeConfirmationResult(result(BillingResponseCode.FEATURE_NOT_SUPPORTED));
        }
    }

    /**
     * Builds a result that carries only the response code, with no debug message.
     */
    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }
}
