/*
 * Two constants, RM and QAS, with ordinals 0 and 1 in that order.
 */
package app.session2;

public enum Environment2 {

    RM,
    QAS
}
