package com.pririnex.dancewithmadhuri.holders;

/**
 * Pairs one contest with one participant; both references start null until set.
 */
public class DWMContestResultHolder extends DWMBaseHolder
{

    DWMContestHolder contestHolder = null;

    DWMParticipantHolder participantHolder = null;

    /**
     * @return the contestHolder
     */
    public DWMContestHolder getContestHolder()
    {
        return contestHolder;
    }

    /**
     * @param contestHolder
     *            the contestHolder to set
     */
    public void setContestHolder(DWMContestHolder contestHolder)
    {
        this.contestHolder = contestHolder;
    }

    /**
     * @return the participantHolder
     */
    public DWMParticipantHolder getParticipantHolder()
    {
        return participantHolder;
    }

    /**
     * @param participantHolder
     *            the participantHolder to set
     */
    public void setParticipantHolder(DWMParticipantHolder participantHolder)
    {
        this.participantHolder = participantHolder;
    }

}
