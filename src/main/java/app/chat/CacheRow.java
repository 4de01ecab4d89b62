package app.chat;

/**
 * The row WrapResultCoroutine maps a ResultUtilsKt holder to, carrying the same
 * value; only its constructor is called.
 */
public final class CacheRow {
    public final Object value;

    public CacheRow(Object value) {
        this.value = value;
    }
}
