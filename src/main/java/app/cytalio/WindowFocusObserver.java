/*
 * Reacts to window focus changes once registered with a view tree observer. A loss of focus asks
 * the held SelectionHost to clear its selection; regaining focus does nothing.
 */
package app.cytalio;

import android.view.ViewTreeObserver;

import app.chat.ui.SelectionHost;

/**
 * Clears the selection when the window loses focus.
 */
public final class WindowFocusObserver implements ViewTreeObserver.OnWindowFocusChangeListener {
    public final SelectionHost callback;

    public WindowFocusObserver(SelectionHost callback) {
        this.callback = callback;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            callback.clearSelection();
        }
    }
}
