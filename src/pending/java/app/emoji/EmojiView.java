/*
 * Thin EmojiViewBase subclass forwarding its ResumeLambda, with one shared static NoopPool.
 */
package app.emoji;

import app.common.NoopPool;

public final class EmojiView extends EmojiViewBase {
    public static final NoopPool spanFactory = new NoopPool(3);

    public EmojiView(ResumeLambda resume) {
        super(resume);
    }
}
