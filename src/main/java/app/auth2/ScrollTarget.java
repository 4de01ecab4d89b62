/*
 * Single-constant enum whose only value is SCROLL.
 */
package app.auth2;

public enum ScrollTarget {
    SCROLL
}
