/*
 * Empty interface that declares no methods for implementors to provide.
 */
package app.auth3;

public interface AuthStateStore {
}
