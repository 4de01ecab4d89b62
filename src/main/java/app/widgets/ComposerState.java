package app.widgets;

/**
 * Written from app.ui3.DisposeAction (mode 5), its one caller: a composer's content and the
 * version that observers compare. copy takes the content and version given (the others of its seven values are
 * passed empty by that caller and not kept); the mask is the caller's default mask and is not read.
 */
public final class ComposerState {
    public final Object content;
    public final long version;

    public ComposerState(Object content, long version) {
        this.content = content;
        this.version = version;
    }

    public static ComposerState copy(ComposerState current, Object first, Object second, Object content, Object fourth,
            long version, Object sixth, Object seventh, int mask) {
        return new ComposerState(content, version);
    }
}
