/*
 * Makes a wrapper's equality and hash code follow its wrapped Android KeyEvent, and prints that
 * event as the native key event.
 */
package input

import android.view.KeyEvent

/**
 * Wraps an Android [KeyEvent].
 */
class KeyEventWrapper(val keyEvent: KeyEvent) {
    override fun equals(other: Any?): Boolean {
        return if (other is KeyEventWrapper) {
            keyEvent == other.keyEvent
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return keyEvent.hashCode()
    }

    override fun toString(): String {
        return "KeyEvent(nativeKeyEvent=$keyEvent)"
    }
}
