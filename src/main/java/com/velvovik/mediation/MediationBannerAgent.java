/*
 * Base for banner agents: keeps the requested size, turns it into a standard size id and into
 * pixel layout params, and removes the view from its parent on dispose. Unless waitForPayments is
 * set, showing the banner also reports revenue at the cpm already set.
 */
package com.velvovik.mediation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cleversolutions.ads.AdSize;

public abstract class MediationBannerAgent extends MediationAgent {
    private boolean waitForPayments;
    private AdSize size = AdSize.BANNER;

    public MediationBannerAgent(String id) {
        super(id);
    }

    public abstract View getView();

    public boolean getWaitForPayments() {
        return waitForPayments;
    }

    /**
     * True when only onAdRevenuePaid reports revenue; else a shown banner reports it at once.
     */
    public void setWaitForPayments(boolean waitForPayments) {
        this.waitForPayments = waitForPayments;
    }

    public AdSize getSize() {
        return size;
    }

    public void setSize(AdSize size) {
        this.size = size;
    }

    /**
     * 0 banner, 1 leaderboard, 2 medium rectangle.
     */
    public int getSizeId() {
        AdSize closest = size.findClosestSize();
        // findClosestSize returns the shared constants, so reference comparison works. For
        // example, 320x50 gives 0, and 1024x768 gives 2 because the medium rectangle is checked
        // first.
        return closest == AdSize.MEDIUM_RECTANGLE ? 2 : closest == AdSize.LEADERBOARD ? 1 : 0;
    }

    public ViewGroup.LayoutParams createLayoutParams() {
        return createLayoutParams(getContext(), size);
    }

    /**
     * The size in dp, as pixels of the context's display.
     */
    public static ViewGroup.LayoutParams createLayoutParams(Context context, AdSize size) {
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2.0, a 320x50 banner becomes 640 by 100 pixels; at 1.5 it becomes 480 by 75.
        return new ViewGroup.LayoutParams(Math.round(size.getWidth() * density),
                Math.round(size.getHeight() * density));
    }

    @Override
    public void onAdShown() {
        super.onAdShown();
        if (!waitForPayments) {
            onAdRevenuePaid();
        }
    }

    @Override
    public void disposeAd() {
        super.disposeAd();
        // The view leaves its parent later, on the main thread; a null view schedules nothing.
        destroyMainThread(getView());
    }
}
