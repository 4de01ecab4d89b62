package app.chat;

/**
 * Three-way setting whose int values do not follow declaration order: Off is 2, Auto is 0 and On
 * is 1.
 */
public enum TriState {
    Off(2, "off"),
    Auto(0, "auto"),
    On(1, "on");

    public final int value;
    public final String label;

    TriState(int i, String str) {
        this.value = i;
        this.label = str;
    }
}
