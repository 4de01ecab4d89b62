package app.core;

/**
 * The one-value holder that WrapResultCoroutine unwraps and wraps again (R8 merged
 * it under the ResultUtilsKt name); only its value and constructor are called.
 */
public final class ResultUtilsKt {
    public final Object value;

    public ResultUtilsKt(Object value) {
        this.value = value;
    }
}
