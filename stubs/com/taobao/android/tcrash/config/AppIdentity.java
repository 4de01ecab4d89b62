/*
 * Stand-in for the crash SDK's app identity (no registry serves it): the application, app id and key, version,
 * channel and user the reports name. The build id is read back from the app's string resource "_app_build_id" when
 * the app ships one, else it is empty.
 */
package com.taobao.android.tcrash.config;

import android.app.Application;

public final class AppIdentity {
    public static final AppIdentity current = new AppIdentity();

    public volatile Application application;
    public volatile String appId;
    public volatile String appKey;
    public volatile String appVersion;
    public volatile String channel;
    public volatile String userId;

    private AppIdentity() {
    }

    public String resourceBuildId() {
        Application app = application;
        if (app == null) return "";
        int id = app.getResources().getIdentifier("_app_build_id", "string", app.getPackageName());
        return id == 0 ? "" : app.getString(id);
    }
}
