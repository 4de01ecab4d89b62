/*
 * One shared ConfigKey built from two fixed strings when the class loads.
 */
package app.settings;

import app.session.ConfigKey;

public abstract class SidebarBannerConfig {

    public static final ConfigKey sidebarBannerKey = new ConfigKey("alnevio-text", "sidebar_banner");
}
