/*
 * Immutable holder for a CacheGenerationKey and a Gate, both fixed by the constructor.
 */
package app.cytalio;

import app.auth3.CacheGenerationKey;
import coroutines.Gate;

public final class ReplyPair {
    public final CacheGenerationKey state;
    public final Gate config;

    public ReplyPair(CacheGenerationKey state, Gate config) {
        this.state = state;
        this.config = config;
    }
}
