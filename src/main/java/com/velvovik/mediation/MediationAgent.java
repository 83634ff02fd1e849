/*
 * Base for an agent that loads and shows a single ad of one network. Subclasses implement
 * requestAd and report through the onAd methods. Each of those posts one listener event through
 * notifyListener, so events arrive on the main thread after the callback returns.
 * requestMainThread and destroyMainThread move work onto the main thread, and disposeAd is the
 * release hook.
 */
package com.velvovik.mediation;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velvovik.sdk.base.CASHandler;
import com.velvovik.sdk.nativead.NativeAdContent;

/**
 * Loads and shows one ad; the network's callbacks become the events below.
 */
public abstract class MediationAgent extends MediationUnit {

    public MediationAgent(String id) {
        // The id becomes the placement id; an agent carries no network name.
        super(id, null);
    }

    public Context getContext() {
        // Every agent uses the Application, not an Activity, as its context.
        return ContextService.INSTANCE.getApplication();
    }

    public abstract void requestAd();

    /**
     * An agent that cannot show itself is never ready.
     */
    public void showAd(Activity activity) {
        onAdNotReadyToShow();
    }

    /**
     * Subclasses release their ad here; the listener stays, so a later show reports not ready.
     */
    public void disposeAd() {
    }

    public final void requestMainThread() {
        CASHandler.main(0, this::onRequestMainThread);
    }

    protected void onRequestMainThread() {
    }

    public final void destroyMainThread(Object target) {
        // A null target schedules nothing.
        if (target != null) {
            CASHandler.main(0, () -> onDestroyMainThread(target));
        }
    }

    /**
     * A view is removed from its parent.
     */
    protected void onDestroyMainThread(Object target) {
        // Anything other than a view with a ViewGroup parent is left alone, so a second call on an
        // already detached view does nothing.
        if (target instanceof View view && view.getParent() instanceof ViewGroup parent) {
            parent.removeView(view);
        }
    }

    public void onAdLoaded() {
        notifyListener(listener -> listener.onAdLoaded(this));
    }

    public void onNativeAdLoaded(NativeAdContent content) {
        // The content is not stored here; the listener gets the same loaded event as for any other
        // ad.
        onAdLoaded();
    }

    public void onAdFailedToLoad(int code) {
        // Code-only failures carry a null message, and the listener receives it as null.
        onAdFailedToLoad(null, code);
    }

    public void onAdFailedToLoad(String message, int code) {
        notifyListener(listener -> listener.onAdFailedToLoad(this, message, code));
    }

    public void onAdShown() {
        notifyListener(listener -> listener.onAdShown(this));
    }

    public void onAdClicked() {
        notifyListener(listener -> listener.onAdClicked(this));
    }

    public void onAdClosed() {
        notifyListener(listener -> listener.onAdClosed(this));
    }

    public void onAdCompleted() {
        notifyListener(listener -> listener.onAdCompleted(this));
    }

    public void onAdNotReadyToShow() {
        notifyListener(listener -> listener.onAdNotReadyToShow(this));
    }

    public void onAdFailedToShow(Throwable error) {
        notifyListener(listener -> listener.onAdFailedToShow(this, error));
    }

    public void onAdRevenuePaid() {
        notifyListener(listener -> listener.onAdRevenuePaid(this));
    }
}
