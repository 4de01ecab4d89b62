/*
 * Four access modes ordered WRITE, EDIT, READ, RAN, with no extra members.
 */
package app.model;

public enum ToolAccessMode {
    WRITE,
    EDIT,
    READ,
    RAN
}
