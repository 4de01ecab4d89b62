/*
 * Wraps one action thunk in a final field, passed around as the host.
 */
package voice.overlay;

import app.chat.ActionThunk;

public final class VoiceHost {
    public final ActionThunk host;

    public VoiceHost(ActionThunk host) {
        this.host = host;
    }
}
