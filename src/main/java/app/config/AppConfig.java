/*
 * Holds the app's subscription state on one lazily built instance. The constructor starts the Play
 * connection; once setup succeeds, the purchases Play already knows are queried and fed to
 * onPurchasesUpdated. subscribe records a pending result, fetches the SKU's details and launches
 * the purchase flow; onPurchasesUpdated, reached from Play's listener, the start-up query and
 * subscribe's own failure paths, sets subscribed, acknowledges new purchases and completes the
 * pending result.
 */
package app.config;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.billing.PurchaseResult;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.video.videobrowser.app.VideoApplaction;

import java.util.Collections;
import java.util.List;

/**
 * The yearly subscription, on Google Play Billing. It counts as subscribed only once Play reports
 * a purchase of productId, at start-up or after a subscribe.
 */
public class AppConfig implements PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Only purchases that include this SKU set subscribed.
     */
    public static String productId = "com.video.videobrowser.yearly";
    public static AppConfig instance;

    public final BillingClient billingClient;
    public boolean subscribed;
    public boolean billingError;
    public PurchaseResult<List<Purchase>> pending;

    /**
     * Synchronized so concurrent first calls build one instance; VideoApplaction.instance must
     * already be set.
     */
    public static synchronized AppConfig getBilling() {
        if (instance == null) {
            instance = new AppConfig(VideoApplaction.instance);
        }
        return instance;
    }

    public AppConfig(Context context) {
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(this);
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public boolean isBillingError() {
        return billingError;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Log.i("AppConfig", "billing setup: " + billingResult.getDebugMessage());
        billingError = billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK;
        if (!billingError) {
            // A subscription bought earlier is restored here.
            billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, this::onPurchasesUpdated);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        billingError = true;
    }

    /**
     * Starts Play's purchase flow for sku. The result completes when Play reports the purchase, or
     * at once, unsuccessful, when billing is unavailable.
     */
    public PurchaseResult<List<Purchase>> subscribe(Activity activity, String sku) {
        PurchaseResult<List<Purchase>> result = new PurchaseResult<>();
        // Not connected: the result completes at once with null and false, and callbacks added
        // afterwards still run through PurchaseResult.
        if (!billingClient.isReady()) {
            billingError = true;
            result.complete(null, false);
            return result;
        }
        // Only the latest subscribe is kept here; onPurchasesUpdated completes and clears it.
        pending = result;
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(sku)).setType(BillingClient.SkuType.SUBS).build();
        billingClient.querySkuDetailsAsync(params, (billingResult, details) -> {
            if (details == null || details.isEmpty()) {
                // No details for the SKU: the query's response goes through the same path, so
                // pending completes with purchases null.
                onPurchasesUpdated(billingResult, null);
                return;
            }
            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(details.get(0)).build();
            BillingResult launched = billingClient.launchBillingFlow(activity, flowParams);
            // When launching succeeds, the outcome arrives later through Play's listener instead.
            if (launched.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                onPurchasesUpdated(launched, null);
            }
        });
        return result;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int code = billingResult.getResponseCode();
        // A user cancel is not a billing error: cancelling leaves billingError false, purchases
        // null, and pending completes with subscribed as it was.
        billingError = code != BillingClient.BillingResponseCode.OK && code != BillingClient.BillingResponseCode.USER_CANCELED;
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                // A purchase of productId still in another state, such as pending, is skipped
                // until Play reports it as PURCHASED.
                if (purchase.getSkus().contains(productId) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    subscribed = true;
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams ack = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken()).build();
                        billingClient.acknowledgePurchase(ack, r -> Log.i("AppConfig", "acknowledged: " + r.getResponseCode()));
                    }
                }
            }
        }
        if (pending != null) {
            // The success flag is subscribed, not the response code, so once subscribed a later
            // failure still completes true; a subscribe in flight can also be completed by the
            // start-up query.
            pending.complete(purchases, subscribed);
            pending = null;
        }
    }
}
