/*
 * Drives each purchase through the store's billing service. startSetup must come first: it binds,
 * checks in-app support and only then sets mSetupDone, which every later call tests.
 * launchPurchaseFlow and handleActivityResult form a pair linked by mRequestCode and
 * mPurchaseListener, while queryInventoryAsync and consumeAsync hand their work to one worker
 * thread through runAsync and come back through postToMain. dispose ends everything, and its
 * mDisposed flag silences results still in flight.
 */
package org.zaltador.sdk.korea.utils.google;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In-app billing (version 3) through the Play billing service: binds to the service, starts the
 * purchase screen, reads its result, lists owned purchases and consumes them. Every purchase is
 * accepted only when its signature verifies against the app's base64 RSA public key. Queries and
 * consumes run one at a time on a background thread; every listener is called on the main looper.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";

    /**
     * The service's success code, also used as this helper's own success code in every IabResult.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    /**
     * Negative codes are made by this helper, while codes from the service are passed on as they
     * arrive.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_MISSING_TOKEN = -1007;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;

    public static final String ITEM_TYPE_INAPP = "inapp";

    /**
     * Sent with every service call; isBillingSupported checks that this version handles in-app
     * items.
     */
    private static final int API_VERSION = 3;
    private static final String SERVICE_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    /**
     * The bind intent names this package, so only that app's billing service can answer it.
     */
    private static final String SERVICE_PACKAGE = "com.android.vending";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Context mContext;
    private final String mSignatureBase64;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread, so queries and consumes run one after another in the order they were submitted.
     */
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
    private boolean mDebugLog = false;
    /**
     * Written by the connection callbacks and dispose and read by the worker thread, hence
     * volatile; methods copy it to a local before using it.
     */
    private volatile IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    private volatile boolean mSetupDone = false;
    /**
     * Set once by dispose and never cleared, so a disposed helper cannot be set up again; make a
     * new instance instead.
     */
    private volatile boolean mDisposed = false;

    /**
     * -1 means no purchase screen is pending; it always travels together with mPurchaseListener.
     */
    private int mRequestCode = -1;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx;
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        // A second call throws, but after a failed bind mServiceConn is null again, so setup may
        // be retried.
        if (mSetupDone || mServiceConn != null) {
            throw new IllegalStateException("IabHelper is already set up.");
        }
        logDebug("Starting in-app billing setup.");
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // If dispose ran before the connection arrived, the listener is never called.
                if (mDisposed) return;
                mService = IInAppBillingService.Stub.asInterface(service);
                if (mService == null) {
                    finishSetup(listener, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                            "Billing service unavailable on device."));
                    return;
                }
                try {
                    // The service may answer but still lack in-app support for version 3; its code
                    // is then handed on as the setup result.
                    int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        finishSetup(listener, new IabResult(response, "Error checking for billing v3 support."));
                        return;
                    }
                } catch (RemoteException e) {
                    finishSetup(listener, new IabResult(IABHELPER_REMOTE_EXCEPTION,
                            "RemoteException while setting up in-app billing."));
                    return;
                }
                // Set only after support is confirmed; until then launchPurchaseFlow and the async
                // calls report "IAB helper is not set up."
                mSetupDone = true;
                finishSetup(listener, new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                logDebug("Billing service disconnected.");
                // mSetupDone stays true; calls made while mService is null get the not-set-up
                // result from their own null checks.
                mService = null;
            }
        };
        Intent serviceIntent = new Intent(SERVICE_ACTION).setPackage(SERVICE_PACKAGE);
        boolean bound;
        try {
            // When binding is refused or not allowed, the listener is told at once on the calling
            // thread; otherwise it hears later from onServiceConnected, which Android calls on the
            // main thread.
            bound = mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        if (!bound) {
            mServiceConn = null;
            finishSetup(listener, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    private void finishSetup(OnIabSetupFinishedListener listener, IabResult result) {
        logDebug("Setup finished: " + result);
        if (listener != null) listener.onIabSetupFinished(result);
    }

    public void dispose() {
        logDebug("Disposing.");
        // The flags change before unbinding, so new async calls are refused at once and results
        // already in flight are dropped by postToMain.
        mSetupDone = false;
        mDisposed = true;
        if (mServiceConn != null) {
            try {
                // unbindService throws IllegalArgumentException when the connection was never
                // bound; that case is only logged.
                mContext.unbindService(mServiceConn);
            } catch (IllegalArgumentException e) {
                logDebug("Service was not bound: " + e.getMessage());
            }
        }
        mServiceConn = null;
        mService = null;
        // A purchase screen that is still open is forgotten, so its later result makes
        // handleActivityResult return false.
        mPurchaseListener = null;
        // shutdownNow interrupts the running task and drops queued ones, whose listeners are never
        // called.
        mWorker.shutdownNow();
    }

    /**
     * Asks the billing service for a buy intent and starts its purchase screen for result with
     * requestCode; the result has to be handed to handleActivityResult.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        // Read once into a local, so a disconnect between the check and the call cannot turn it
        // null.
        IInAppBillingService service = mService;
        if (!mSetupDone || service == null) {
            purchaseFinished(listener, new IabResult(IABHELPER_UNKNOWN_ERROR, "IAB helper is not set up."), null);
            return;
        }
        try {
            Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, mContext.getPackageName(), sku,
                    ITEM_TYPE_INAPP, extraData);
            // A missing code counts as success; a code of an odd type throws
            // IllegalArgumentException, which is caught below as a bad response.
            int response = getResponseCode(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                purchaseFinished(listener, new IabResult(response, "Unable to buy item " + sku), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            if (pendingIntent == null) {
                purchaseFinished(listener, new IabResult(IABHELPER_BAD_RESPONSE, "No buy intent for " + sku), null);
                return;
            }
            // Saved only once the buy intent is in hand; a second launch before the first result
            // replaces the first listener, which then never hears back.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            logDebug("Launching buy intent for " + sku + ", request code " + requestCode);
            // The empty Intent and zero flags add nothing to the store's own intent.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // mRequestCode keeps its value, but with no listener set, handleActivityResult still
            // returns false for it.
            mPurchaseListener = null;
            purchaseFinished(listener, new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            purchaseFinished(listener, new IabResult(IABHELPER_REMOTE_EXCEPTION,
                    "Remote exception while starting purchase flow"), null);
        } catch (IllegalArgumentException e) {
            purchaseFinished(listener, new IabResult(IABHELPER_BAD_RESPONSE, e.getMessage()), null);
        }
    }

    /**
     * Reads the purchase screen's result. Returns false when requestCode is not the one the
     * purchase flow was started with.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Also false when no flow is pending, for example after dispose or for a result that was
        // already handled.
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Both are cleared before any callback, so each purchase flow reports exactly once.
        mPurchaseListener = null;
        mRequestCode = -1;

        if (data == null) {
            purchaseFinished(listener, new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        int responseCode;
        try {
            responseCode = getResponseCode(data.getExtras());
        } catch (IllegalArgumentException e) {
            purchaseFinished(listener, new IabResult(IABHELPER_BAD_RESPONSE, e.getMessage()), null);
            return true;
        }
        // Success needs both the activity's RESULT_OK and BILLING_RESPONSE_RESULT_OK from the
        // service in the extras.
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            if (purchaseData == null || dataSignature == null) {
                purchaseFinished(listener, new IabResult(IABHELPER_UNKNOWN_ERROR,
                        "IAB returned null purchaseData or dataSignature"), null);
                return true;
            }
            Purchase purchase;
            try {
                // Parsed before verifying so the failure message can name the sku; data that
                // cannot be parsed ends the flow with no purchase.
                purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, dataSignature);
            } catch (JSONException e) {
                purchaseFinished(listener, new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
                return true;
            }
            if (!verifyPurchase(purchaseData, dataSignature)) {
                // The parsed purchase is still passed along with the failure code, so a listener
                // must check the result code, not just whether the purchase is non-null.
                purchaseFinished(listener, new IabResult(IABHELPER_VERIFICATION_FAILED,
                        "Signature verification failed for sku " + purchase.getSku()), purchase);
                return true;
            }
            purchaseFinished(listener, new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            // The screen closed normally but the service refused; its response code is passed on
            // as it is.
            purchaseFinished(listener, new IabResult(responseCode, "Problem purchashing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            purchaseFinished(listener, new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else {
            purchaseFinished(listener, new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE,
                    "Unknown purchase response."), null);
        }
        return true;
    }

    private void purchaseFinished(OnIabPurchaseFinishedListener listener, IabResult result, Purchase purchase) {
        logDebug("Purchase finished: " + result);
        if (listener != null) listener.onIabPurchaseFinished(result, purchase);
    }

    /** Lists the purchases still owned (all pages); the listener hears the verified ones. */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                // Made before the query so purchases from pages read before an error still reach
                // the listener along with that error.
                final Inventory inventory = new Inventory();
                try {
                    result = queryPurchases(inventory);
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                } catch (IllegalArgumentException e) {
                    // Comes from getResponseCode when RESPONSE_CODE has an unexpected type.
                    result = new IabResult(IABHELPER_BAD_RESPONSE, e.getMessage());
                }
                final IabResult r = result;
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onQueryInventoryFinished(r, inventory);
                    }
                });
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Runs at once on the calling thread, not posted, and with a null inventory.
                if (listener != null) listener.onQueryInventoryFinished(notSetUp(), null);
            }
        });
    }

    private IabResult queryPurchases(Inventory inventory) throws RemoteException, JSONException {
        String continueToken = null;
        do {
            // Read again for each page, so a disconnect during paging ends the loop with the
            // not-set-up result.
            IInAppBillingService service = mService;
            if (service == null) return notSetUp();
            Bundle owned = service.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
            int response = getResponseCode(owned);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return new IabResult(response, "Error refreshing inventory (querying owned items).");
            }
            ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // The item list is only checked for presence; data and signatures are paired by index,
            // so their sizes must match.
            if (owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST") == null || dataList == null
                    || signatureList == null || dataList.size() != signatureList.size()) {
                return new IabResult(IABHELPER_BAD_RESPONSE, "Bundle returned from getPurchases() doesn't contain required fields.");
            }
            for (int i = 0; i < dataList.size(); i++) {
                String purchaseData = dataList.get(i);
                String signature = signatureList.get(i);
                // A purchase that fails verification is logged and left out, without failing the
                // whole query.
                if (verifyPurchase(purchaseData, signature)) {
                    // A JSONException from parsing one purchase aborts the whole query; purchases
                    // added before it stay in the inventory.
                    inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, purchaseData, signature));
                } else {
                    Log.w(TAG, "Purchase signature verification FAILED, purchase skipped: " + purchaseData);
                }
            }
            // The first request sends a null token; each page may return one, and the loop ends
            // when it is null or empty.
            continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continueToken));
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
    }

    /** Consumes a purchase by its token, so the item can be bought again. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                String token = purchase.getToken();
                IInAppBillingService service = mService;
                // The token is checked first, so a purchase without one is reported as
                // IABHELPER_MISSING_TOKEN even while disconnected.
                if (TextUtils.isEmpty(token)) {
                    result = new IabResult(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + purchase.getSku());
                } else if (service == null) {
                    result = notSetUp();
                } else {
                    try {
                        int response = service.consumePurchase(API_VERSION, mContext.getPackageName(), token);
                        // Any answer other than BILLING_RESPONSE_RESULT_OK is passed through as
                        // the result code.
                        result = response == BILLING_RESPONSE_RESULT_OK
                                ? new IabResult(response, "Successful consume of sku " + purchase.getSku())
                                : new IabResult(response, "Error consuming sku " + purchase.getSku());
                    } catch (RemoteException e) {
                        result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming.");
                    }
                }
                final IabResult r = result;
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onConsumeFinished(purchase, r);
                    }
                });
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onConsumeFinished(purchase, notSetUp());
            }
        });
    }

    private void runAsync(Runnable work, Runnable notReady) {
        // Checked when the work is submitted; a dispose that comes later is handled by postToMain
        // and shutdownNow.
        if (!mSetupDone || mDisposed) {
            notReady.run();
            return;
        }
        mWorker.execute(work);
    }

    private void postToMain(final Runnable r) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Results arriving after dispose are dropped, so the listener is never called for
                // them.
                if (!mDisposed) r.run();
            }
        });
    }

    private static IabResult notSetUp() {
        return new IabResult(IABHELPER_UNKNOWN_ERROR, "IAB helper is not set up.");
    }

    private static int getResponseCode(Bundle b) {
        Object o = b == null ? null : b.get("RESPONSE_CODE");
        // No RESPONSE_CODE, or no Bundle at all, counts as success; a Long such as 0L is narrowed
        // to int.
        if (o == null) return BILLING_RESPONSE_RESULT_OK;
        if (o instanceof Integer) return (Integer) o;
        if (o instanceof Long) return (int) ((Long) o).longValue();
        throw new IllegalArgumentException("Unexpected type for response code: " + o.getClass().getName());
    }

    /** True when signature is a valid SHA1withRSA signature of purchaseData under the app's key. */
    private boolean verifyPurchase(String purchaseData, String signature) {
        // An empty key, data or signature fails verification instead of throwing.
        if (TextUtils.isEmpty(purchaseData) || TextUtils.isEmpty(mSignatureBase64) || TextUtils.isEmpty(signature)) {
            Log.e(TAG, "Purchase verification failed: missing data.");
            return false;
        }
        try {
            // The key is decoded and rebuilt on every call; a bad key lands in the catch below and
            // counts as a failed check.
            byte[] decodedKey = Base64.decode(mSignatureBase64, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // The exact UTF-8 bytes received are verified, so the JSON text must not be re-encoded
            // or reformatted before this point.
            sig.update(purchaseData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e(TAG, "Purchase verification failed: " + e);
            return false;
        }
    }

    private void logDebug(String msg) {
        // Debug lines appear only after enableDebugLogging(true); errors and warnings are logged
        // either way.
        if (mDebugLog) Log.d(TAG, msg);
    }
}
