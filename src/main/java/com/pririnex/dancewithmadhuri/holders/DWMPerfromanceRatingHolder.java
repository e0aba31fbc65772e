/*
 * Holds one evaluation of a story by an evaluator, with float scores for five criteria and an
 * average. The identifying fields are Strings that start as null, and all values are set and read
 * through plain accessors.
 */
package com.pririnex.dancewithmadhuri.holders;

public class DWMPerfromanceRatingHolder extends DWMBaseHolder
{
    /**
     * A private String id declared in this class; getId and setId here read and write this field.
     */
    private String id = null;
    private String story = null;
    private String evaluator = null;
    private String user = null;
    /**
     * The five criterion scores default to 0.0f and are stored without range checks.
     */
    private float musicality;
    private float footwork;
    private float partnering;
    private float poise;
    private float presentation;
    /**
     * Stored as given: nothing here computes it from the five scores. Scores 4, 3, 5, 4 and 4 have
     * a mean of 4.0, but the caller must pass 4.0 to setAverage itself.
     */
    private float average;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStory() {
        return story;
    }

    public void setStory(String story) {
        this.story = story;
    }

    public String getEvaluator() {
        return evaluator;
    }

    public void setEvaluator(String evaluator) {
        this.evaluator = evaluator;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public float getMusicality() {
        return musicality;
    }

    public void setMusicality(float musicality) {
        this.musicality = musicality;
    }

    public float getFootwork() {
        return footwork;
    }

    public void setFootwork(float footwork) {
        this.footwork = footwork;
    }

    public float getPartnering() {
        return partnering;
    }

    public void setPartnering(float partnering) {
        this.partnering = partnering;
    }

    public float getPoise() {
        return poise;
    }

    public void setPoise(float poise) {
        this.poise = poise;
    }

    public float getPresentation() {
        return presentation;
    }

    public void setPresentation(float presentation) {
        this.presentation = presentation;
    }

    /**
     * Returns the stored average, which is 0.0f if setAverage was never called, whatever the
     * individual scores are.
     */
    public float getAverage() {
        return average;
    }

    public void setAverage(float average) {
        this.average = average;
    }
}
