/*
 * Has only a private constructor and no members, so no instance can be made from outside.
 */
package com.pririnex.dancewithmadhuri.analytics;

public class GTMContainerHolderSingleton {
    private GTMContainerHolderSingleton() {
    }
}
