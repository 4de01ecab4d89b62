/*
 * An empty final class with no fields, methods or behaviour.
 */
package app.voice4;

public final class ReservedScope {}
