/*
 * Three-constant enum with UNKNOWN last; Companion holds an InstallStateCompanion.
 */
package app.model;

public enum LaunchKind {
    INSTALL,
    RESUME,
    UNKNOWN
    ;

    public static final InstallStateCompanion Companion = new InstallStateCompanion();
}
