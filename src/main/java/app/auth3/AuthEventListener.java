/*
 * Empty interface that declares no methods, so implementors provide nothing.
 */
package app.auth3;

public interface AuthEventListener {
}
