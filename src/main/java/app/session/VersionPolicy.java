/*
 * Enumerates two version policies, LATEST and PROCESS_FIXED, which carry no extra state.
 */
package app.session;

public enum VersionPolicy {
    LATEST,
    PROCESS_FIXED;
}
