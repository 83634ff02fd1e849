/*
 * Base for one network's adapter. The mediation core sets its listener, privacy and user ID, calls
 * initMain to start the network, and asks initBidding for bidding units of each format. The
 * adapter reports the start through onInitialized, which posts to the main thread. Global flags
 * come from the shared CAS settings.
 */
package com.velvovik.mediation;

import android.util.Log;

import com.cleversolutions.ads.AdSize;
import com.cleversolutions.ads.AdsSettings;
import com.cleversolutions.ads.android.CAS;
import com.velvovik.mediation.bidding.BiddingUnit;
import com.velvovik.sdk.base.CASHandler;

import kotlin.reflect.KClass;

/**
 * Starts one network for the mediation core and creates its bidding units.
 */
public abstract class MediationAdapter {
    private final String net;
    /**
     * Starts with no answers: no COPPA or consent value, and GDPR not applying.
     */
    private MediationPrivacy privacySettings = new MediationPrivacy();
    /**
     * Starts empty rather than null.
     */
    private String userID = "";
    private MediationListener listener;

    public MediationAdapter(String net) {
        this.net = net;
    }

    public abstract KClass<?> getNetworkClass();

    public abstract String getRequiredVersion();

    public abstract String getAdapterVersion();

    public abstract String getVersionAndVerify();

    public abstract boolean isInitialized();

    public abstract int supportBidding();

    public abstract BiddingUnit initBidding(int biddingType, MediationInfo info, AdSize size);

    public abstract void onDebugModeChanged(boolean enabled);

    public abstract void initMain();

    public abstract void onUserPrivacyChanged(MediationPrivacy privacy);

    /**
     * A null error means the network started.
     */
    public void onInitialized(String error) {
        CASHandler.post(() -> {
            // Read when the post runs, so a listener cleared in between drops the event and one
            // set in between receives it.
            MediationListener target = listener;
            if (target != null) {
                target.onInitialized(this, error);
            }
        });
    }

    public AdsSettings getSettings() {
        return CAS.settings;
    }

    public boolean isDemoAdMode() {
        return getSettings().getDemoAdMode();
    }

    public MediationPrivacy getPrivacySettings() {
        return privacySettings;
    }

    public void setPrivacySettings(MediationPrivacy privacySettings) {
        this.privacySettings = privacySettings;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public MediationListener getListener() {
        return listener;
    }

    public void setListener(MediationListener listener) {
        this.listener = listener;
    }

    public ContextService getContextService() {
        return ContextService.INSTANCE;
    }

    public void warning(String message) {
        // The network name given to the constructor is the log tag.
        Log.w(net, message);
    }

    /**
     * Reads a public static field by reflection; a missing class or field throws.
     */
    public String getConstValue(String className, String fieldName) throws ReflectiveOperationException {
        // String.valueOf turns a static field holding null into the text null, and a numeric field
        // into its decimal text.
        return String.valueOf(Class.forName(className).getField(fieldName).get(null));
    }
}
