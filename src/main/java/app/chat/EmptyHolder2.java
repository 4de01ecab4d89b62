/*
 * A final class with no members; its instances carry no state.
 */
package app.chat;

public final class EmptyHolder2 {
}
