/*
 * Empty interface with no methods, so implementing it adds no obligations.
 */
package app.model;

public interface Marker {
}
