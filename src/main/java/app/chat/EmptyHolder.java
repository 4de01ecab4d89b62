package app.chat;

/**
 * A final class with no fields or methods; its instances carry no state.
 */
public final class EmptyHolder {
}
