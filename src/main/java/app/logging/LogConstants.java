package app.logging;

public abstract class LogConstants {
    public static final int DEFAULT = 0;
}
