/*
 * Enum with two constants, TOO_LARGE and LOW_MEMORY, and no fields.
 */
package app.chat;

public enum MemoryPressure {
    TOO_LARGE,
    LOW_MEMORY;

    MemoryPressure() {
    }
}
