/*
 * Two-constant enum, WORKSPACE then VIRTUAL, with no extra members.
 */
package app.model;

public enum SandboxKind {
    WORKSPACE,
    VIRTUAL
}
