/*
 * Abstract base type with no members, state or behavior of its own.
 */
package app.chat;

public abstract class ComposerEventBase {
}
