/*
 * Lists the seven states a connection can take, LOADING through ERROR.
 */
package app.cytalio;

public enum ConnectionState {
    LOADING,
    CONNECTING,
    LIVE,
    RECONNECTING,
    OFFLINE,
    PAUSED,
    ERROR
}
