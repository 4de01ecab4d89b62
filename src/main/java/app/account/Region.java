/*
 * Two region values, CN and GLOBAL.
 */
package app.account;

public enum Region {
    CN,
    GLOBAL
}
