/*
 * Keeps one dance style name, given only to the constructor, with no getter.
 */
package com.pririnex.dancewithmadhuri.holders;

public class DWMDanceStylesHolder
{
    private String danceStyle;

    public DWMDanceStylesHolder(String danceStyle)
    {
        super();
        this.danceStyle = danceStyle;
    }
}
