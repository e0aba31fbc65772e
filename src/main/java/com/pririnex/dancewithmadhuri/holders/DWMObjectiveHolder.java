/*
 * Holds an objective's title with a target count and a current count, set independently through
 * plain accessors.
 */
package com.pririnex.dancewithmadhuri.holders;

public class DWMObjectiveHolder extends DWMBaseHolder {

    String objectiveTitle;
    /**
     * Neither count is checked against the other, so the current count may exceed the target or go
     * negative, and a target of 0 is allowed.
     */
    int objectiveTargetCount;
    int objectiveCurrentCount;

    public String getObjectiveTitle() {
        return objectiveTitle;
    }

    public void setObjectiveTitle(String objectiveTitle) {
        this.objectiveTitle = objectiveTitle;
    }

    public int getObjectiveTargetCount() {
        return objectiveTargetCount;
    }

    public void setObjectiveTargetCount(int objectiveTargetCount) {
        this.objectiveTargetCount = objectiveTargetCount;
    }

    public int getObjectiveCurrentCount() {
        return objectiveCurrentCount;
    }

    public void setObjectiveCurrentCount(int objectiveCurrentCount) {
        this.objectiveCurrentCount = objectiveCurrentCount;
    }
}
