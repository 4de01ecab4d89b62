/*
 * Wraps one coroutine scope in a final field for passing as one object.
 */
package voice.overlay;

import kotlinx.coroutines.CoroutineScope;

public final class ControllerHolder {
    public final CoroutineScope controller;

    public ControllerHolder(CoroutineScope controller) {
        this.controller = controller;
    }
}
