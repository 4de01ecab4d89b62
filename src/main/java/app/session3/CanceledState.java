/*
 * Singleton Canceled voice input state; every CanceledState is equal to every other, so hashCode
 * returns one fixed constant to stay consistent with equals.
 */
package app.session3;

public final class CanceledState extends VoiceInputState {
    public static final CanceledState instance = new CanceledState();

    @Override
    public String toString() {
        return "Canceled";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CanceledState)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return 866529111;
    }
}
