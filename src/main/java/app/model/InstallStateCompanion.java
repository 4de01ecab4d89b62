/*
 * Memberless final class; LaunchKind.Companion holds one instance of it.
 */
package app.model;

public final class InstallStateCompanion {
}
