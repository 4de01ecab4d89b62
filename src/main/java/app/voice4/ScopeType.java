/*
 * Three scopes, each with a lowercase value, plus one shared ScopeCompanion created at class load.
 */
package app.voice4;

public enum ScopeType {
    NONE("none"),
    PROJECT("project"),
    TASK("task");

    public static final ScopeCompanion Companion = new ScopeCompanion();
    public final String value;

    ScopeType(String value) {
        this.value = value;
    }
}
