/*
 * Three constants, which ResultSwitchMaps numbers 1, 2 and 3 in declaration order.
 */
package app.feedback2;

public enum AttachmentLimitPolicy {
    IgnoreDuplicate,
    RejectLimit,
    Attach
}
