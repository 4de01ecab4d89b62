/*
 * Three thread-safety modes for lazy values, listed in ordinal order 0, 1 and 2.
 */
package util.core;

public enum LazyThreadSafetyMode {
    SYNCHRONIZED,
    PUBLICATION,
    NONE;
    LazyThreadSafetyMode() {
    }
}
