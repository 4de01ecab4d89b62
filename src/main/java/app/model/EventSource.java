/*
 * Two-constant enum naming TOOL_INPUT and DELIVERY_EVENT, with no extra members.
 */
package app.model;

public enum EventSource {
    TOOL_INPUT,
    DELIVERY_EVENT
}
