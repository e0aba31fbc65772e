package com.pririnex.dancewithmadhuri.inapppurchaseutils.googleinapputils;

/**
 * In-app billing helper. DWMSubscriptionPhoneActivity keeps a field of this type but never
 * creates or calls one, so it has no members.
 */
public class IabHelper {
}
