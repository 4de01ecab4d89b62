/*
 * Stand-in for com.umeng.analytics.MobclickAgent of the Umeng analytics SDK (no registry serves it): the profile
 * sign-in the crash reporting's device header update makes (app.diagnostics.ProfileSignInTracker). It keeps the
 * signed-in profile id and sends nothing anywhere; only the members the app calls.
 */
package com.umeng.analytics;

public final class MobclickAgent {
    private static volatile String profileId;

    private MobclickAgent() {
    }

    /** Records [id] as the signed-in profile a later analytics event would carry; the stand-in reports to no server. */
    public static void onProfileSignIn(String id) {
        profileId = id;
    }
}
