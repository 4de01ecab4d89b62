/*
 * Six outcomes a render attempt can end in.
 */
package app.account;

public enum RenderOutcome {
    RENDERED,
    USER_DISMISSED,
    END_APPLIED,
    RENDER_FAILED,
    PERMISSION_DENIED,
    UNSUPPORTED
}
