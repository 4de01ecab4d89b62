/*
 * Contract for objects that are handed ranges of a character sequence and then return a result
 * object.
 */
package app.emoji;

public interface EmojiMatcher {
    Object getResult();

    boolean matches(CharSequence charSequence, int i, int i2, StartCallback startCallback);
}
