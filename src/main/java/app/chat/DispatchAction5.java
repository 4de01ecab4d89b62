/*
 * Disposal callback for a Compose disposable effect that releases its key from a detail cache when
 * the effect leaves composition. Every kind value releases the same key.
 */
package app.chat;

import androidx.compose.runtime.DisposableEffectResult;

public final class DispatchAction5 implements DisposableEffectResult {
    public final int kind;
    public final DetailCache cache;
    public final String key;

    public DispatchAction5(DetailCache cache, String key, int kind) {
        this.kind = kind;
        this.cache = cache;
        this.key = key;
    }

    @Override
    public final void dispose() {
        switch (kind) {
            case 0:
                cache.release(key);
                return;
            default:
                cache.release(key);
                return;
        }
    }
}
