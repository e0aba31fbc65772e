/*
 * Carries one analytics event's type, category, action, label and social network as a single
 * lazily created shared instance. createGAEvent overwrites all of these fields together, so each
 * call replaces whatever an earlier caller left there.
 */
package com.pririnex.dancewithmadhuri.analytics;

public class GAEvent {
    public static GAEvent instance;
    private String action;
    private GAUtils.EventType category;
    private String eventCategory;
    private String label;
    private String socialNetwork;

    public GAUtils.EventType getCategory() {
        return this.category;
    }

    public String getSocialNetwork() {
        return this.socialNetwork;
    }

    public void setSocialNetwork(String socialNetwork) {
        this.socialNetwork = socialNetwork;
    }

    /**
     * Created on first call and never replaced afterwards.
     */
    public static GAEvent getInstance() {
        if (instance == null) {
            instance = new GAEvent();
        }
        return instance;
    }

    public void setCategory(GAUtils.EventType category) {
        this.category = category;
    }

    public String getAction() {
        return this.action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getEventCategory() {
        return this.eventCategory;
    }

    public void setEventCategory(String eventCategory) {
        this.eventCategory = eventCategory;
    }

    /**
     * The value argument is not stored, and a null socialNetwork throws NullPointerException
     * through its toString call.
     */
    public void createGAEvent(GAUtils.EventType category, String eventCat, String action, String label, String value, GAUtils.SocialNetwork socialNetwork) {
        this.category = category;
        this.eventCategory = eventCat;
        this.action = action;
        this.label = label;
        this.socialNetwork = socialNetwork.toString();
    }
}
