/*
 * Holds what the mediation core tracks for one placement: its id, network name, cpm, price
 * accuracy, creative id and listener. Agents and bidding units send their events through
 * notifyListener, which posts them to the main thread.
 */
package com.velvovik.mediation;

import com.cleversolutions.ads.AdType;
import com.velvovik.sdk.base.CASHandler;

import java.util.function.Consumer;

/**
 * One placement of a network as the mediation core sees it; its events go to the listener.
 */
public class MediationUnit {
    private final String placementId;
    private final String net;
    /**
     * Set from a network's own precision value, such as the AdMob precisionType in AdMobUtils.
     */
    private int priceAccuracy;
    /**
     * Zero until set, so revenue reported before any price carries 0.0.
     */
    private double cpm;
    private String creativeIdentifier;
    private MediationListener listener;

    public MediationUnit(String placementId, String net) {
        this.placementId = placementId;
        this.net = net;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getNet() {
        return net;
    }

    public int getPriceAccuracy() {
        return priceAccuracy;
    }

    public void setPriceAccuracy(int priceAccuracy) {
        this.priceAccuracy = priceAccuracy;
    }

    public double getCpm() {
        return cpm;
    }

    public void setCpm(double cpm) {
        this.cpm = cpm;
    }

    public AdType getAdType() {
        return AdType.None;
    }

    public String getCreativeIdentifier() {
        return creativeIdentifier;
    }

    public void setCreativeIdentifier(String creativeIdentifier) {
        this.creativeIdentifier = creativeIdentifier;
    }

    public MediationListener getListener() {
        return listener;
    }

    public void setListener(MediationListener listener) {
        this.listener = listener;
    }

    /**
     * The event reaches the listener on the main thread, after the callback that raised it
     * returns.
     */
    protected void notifyListener(Consumer<MediationListener> event) {
        CASHandler.post(() -> {
            // The listener is read when the post runs, not when the event is raised; if it is null
            // then, the event is dropped.
            MediationListener target = listener;
            if (target != null) {
                event.accept(target);
            }
        });
    }
}
