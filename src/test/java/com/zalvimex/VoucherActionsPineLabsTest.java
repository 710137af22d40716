/*
 * Tests the collect-payment path of a saved invoice with a card terminal, which is played by a
 * Messenger bound in place of the terminal service. Before each test, any bind to the terminal's
 * action and package is routed to a handler, and that handler answers every request with the JSON
 * held in the static answer field. payByCard saves an invoice, opens PineLabsActivity from the
 * row's more options and taps the payment button. Each test sets answer first, then checks the
 * toast and the customer's balance.
 */
package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.zalvimex.pinelabs.PineLabsActivity;
import com.zalvimex.pinelabs.helper.PineServiceHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * TransactionsList's "Collect payment" on a customer's invoice through the Pine Labs card terminal:
 * an approved card payment makes a receipt that clears the customer's balance; a declined one
 * shows the terminal's message and leaves the balance.
 */
public class VoucherActionsPineLabsTest extends VoucherScreensTest {

    /** The terminal's answer (the Plutus Smart app on the device stands in here as a bound messenger). */
    private static String answer;

    /**
     * Runs before each test, so every bind attempt made during the test gets this messenger. The
     * reply bundle is built at the time the message is handled, so it carries whatever answer the
     * test set.
     */
    @Before
    public void terminal() {
        Messenger terminal = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message request) {
                Message reply = Message.obtain();
                Bundle data = new Bundle();
                data.putString(PineServiceHelper.RESPONSE_TAG, answer);
                reply.setData(data);
                try {
                    // The reply goes to the request's replyTo messenger; the send fails with an
                    // AssertionError if that messenger is gone.
                    request.replyTo.send(reply);
                } catch (RemoteException e) {
                    throw new AssertionError(e);
                }
            }
        });
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(PineServiceHelper.PLUTUS_SMART_ACTION).setPackage(PineServiceHelper.PLUTUS_SMART_PACKAGE),
                new ComponentName(PineServiceHelper.PLUTUS_SMART_PACKAGE, "Server"), terminal.getBinder());
    }

    /**
     * Two idle() calls let the bind and the message round trip both run on the main looper before
     * the test checks the toast.
     */
    private void payByCard() throws Exception {
        savedInvoice("Asha Stores");
        VoucherActionsJobsTest.moreOption(transactions(), "Asha Stores", app.getString(R.string.collect_payment));
        Activity pay = start(nextScreen(PineLabsActivity.class));
        pay.findViewById(R.id.tvDrCrPayment).performClick();
        idle();
        idle();
    }

    @Test
    public void approvedCardPaymentMakesAReceipt() throws Exception {
        // ResponseCode 0 with APPROVED, plus the transaction details, must produce a receipt that
        // brings the 50.00 invoice's balance to 0.00.
        answer = "{\"Response\":{\"ResponseCode\":0,\"ResponseMsg\":\"APPROVED\"},\"Detail\":{\"InvoiceNumber\":\"77\","
                + "\"BillingRefNo\":\"1\",\"AcquirerName\":\"HDFC\",\"CardNumber\":\"************1234\",\"CardType\":\"VISA\","
                + "\"MerchantName\":\"Voucher Traders\",\"MerchantAddress\":\"Main Road\"}}";
        payByCard();
        assertEquals("APPROVED", ShadowToast.getTextOfLatestToast());
        assertEquals("0.00", balanceShown(R.id.rl_customer, "Asha Stores").replaceAll("[^0-9.]", ""));
    }

    @Test
    public void declinedPaymentLeavesTheBalance() throws Exception {
        // A nonzero code carries no Detail block; the toast shows the terminal's message, and the
        // invoice's 50.00 stays unpaid.
        answer = "{\"Response\":{\"ResponseCode\":1,\"ResponseMsg\":\"DECLINED\"}}";
        payByCard();
        assertEquals("DECLINED", ShadowToast.getTextOfLatestToast());
        assertEquals("50.00", balanceShown(R.id.rl_customer, "Asha Stores").replaceAll("[^0-9.]", ""));
    }
}
