/*
 * Reports the four arrow keys as handled, so as the preview key filter in DrawerSlot it stops them
 * before they reach content behind the drawer.
 */
package app.ui

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent

object NavigationKeyFilter : (KeyEvent) -> Boolean {
    // Returns true for the keys this filter handles.
    override fun invoke(localItems: KeyEvent): Boolean {
        val localInput = localItems.nativeKeyEvent
        // Matching uses the key code alone, so both press and release of an arrow return true.
        val localValue = Key(localInput.keyCode)
        return localValue == Key.DirectionUp || localValue == Key.DirectionDown || localValue == Key.DirectionLeft || localValue == Key.DirectionRight
    }
}
