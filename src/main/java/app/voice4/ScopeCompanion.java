/*
 * An empty class; ScopeType keeps one shared instance as Companion.
 */
package app.voice4;

public final class ScopeCompanion {}
