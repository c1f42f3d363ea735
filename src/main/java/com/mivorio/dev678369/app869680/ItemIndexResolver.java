/*
 * Matches the screen's runtime class name against the list the screen supplies; the match is exact
 * and the first match wins.
 */
package com.mivorio.dev678369.app869680;

import java.util.Arrays;

public final class ItemIndexResolver {

    /**
     * The position of the activity's class among its screens, or -1 when it is not listed.
     */
    public static int resolve(MivorioActivity activity) {
        return Arrays.asList(activity.getActivityClassNames()).indexOf(activity.getClass().getName());
    }
}
