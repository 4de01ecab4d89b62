/*
 * An abstract class with no members; both InteractionHandler constructors take one.
 */
package app.voice4;

public abstract class SessionBase {}
