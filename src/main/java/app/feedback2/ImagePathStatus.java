/*
 * Four path outcomes, of which ResultSwitchMaps numbers only Failed and leaves the others at 0.
 */
package app.feedback2;

public enum ImagePathStatus {
    NoPath,
    Missing,
    Deleted,
    Failed
}
