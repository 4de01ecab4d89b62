package app.logging;

public enum LogLevel {
    ALL(0, "ALL"),
    V(0, ""),
    D(1, ""),
    I(2, ""),
    W(3, ""),
    E(4, ""),
    F(5, ""),
    N(6, ""),
    L(6, "");

    public final String label;

    LogLevel(int i, String str) {
        this.label = str;
    }
}
