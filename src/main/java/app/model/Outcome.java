/*
 * Declares an interface with no members, so any class can implement it just to be typed as an
 * Outcome.
 */
package app.model;

public interface Outcome {
}
