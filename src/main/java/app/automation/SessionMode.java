/*
 * Each mode carries the ViewMode it maps to; only EXISTING maps to DETAIL, and the other two map
 * to LIST.
 */
package app.automation;

public enum SessionMode {
    MANUAL(ViewMode.LIST),
    EXISTING_FROM_LIST(ViewMode.LIST),
    EXISTING(ViewMode.DETAIL);

    public final ViewMode screen;

    SessionMode(ViewMode viewMode) {
        this.screen = viewMode;
    }
}
