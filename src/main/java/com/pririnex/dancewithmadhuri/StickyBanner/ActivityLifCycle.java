package com.pririnex.dancewithmadhuri.StickyBanner;

/**
 * Set-up steps a screen runs from onCreate: keep its context, look up its views, format them and
 * attach their listeners.
 */
public interface ActivityLifCycle {

    /**
     * Called in the order declared; later steps use what the earlier ones stored.
     */
    public void storeContext();

    public void storeUIHandles();

    public void formatUI();

    public void assignUIListeners();
}
