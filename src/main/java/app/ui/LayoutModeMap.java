/*
 * Abstract and memberless, so it holds no state and cannot be instantiated directly.
 */
package app.ui;

public abstract class LayoutModeMap {
}
