/*
 * Matcher that records which span of the text contains one fixed index; getResult hands back the
 * matcher itself.
 */
package app.emoji;

public final class PositionMatcher implements EmojiMatcher {
    public final int targetIndex;
    /**
     * Both fields stay -1 until a span containing targetIndex is seen.
     */
    public int matchStart = -1;
    public int matchEnd = -1;

    public PositionMatcher(int i) {
        this.targetIndex = i;
    }

    @Override // app.emoji.EmojiMatcher
    public final Object getResult() {
        return this;
    }

    @Override // app.emoji.EmojiMatcher
    public final boolean matches(CharSequence charSequence, int i, int i2, StartCallback startCallback) {
        int i3 = this.targetIndex;
        if (i <= i3 && i3 < i2) {
            this.matchStart = i;
            this.matchEnd = i2;
            return false;
        }
        return i2 <= i3;
    }
}
