package app.chat;

/**
 * The box ValueWrapCoroutine copies a result's value into; only its constructor is
 * called.
 */
public final class ResultBox {
    public final Object value;

    public ResultBox(Object value) {
        this.value = value;
    }
}
