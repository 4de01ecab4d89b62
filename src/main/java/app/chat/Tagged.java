package app.chat;

/**
 * A marker interface with no members; implementing it adds no methods.
 */
public interface Tagged {
}
