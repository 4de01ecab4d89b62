/*
 * Pairs a String key with an ExecuteRequestContinuation; the pair is immutable and compares by
 * identity.
 */
package app.cytalio;

public final class KeyedEntry {

    public final String key;

    public final ExecuteRequestContinuation entry;

    public KeyedEntry(String key, ExecuteRequestContinuation entry) {
        this.key = key;
        this.entry = entry;
    }
}
