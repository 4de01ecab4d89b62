/*
 * Enum with exactly two constants, Tasks and Schedules, declared in that order.
 */
package app.cytalio;

public enum Category {
    Tasks,
    Schedules
}
