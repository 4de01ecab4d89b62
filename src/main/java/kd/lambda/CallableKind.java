/*
 * Names four callable kinds; their ordinals index the table in CallableKindMapping.
 */
package kd.lambda;

public enum CallableKind {
    FUNCTION,
    PROPERTY,
    PROPERTY_GETTER,
    PROPERTY_SETTER;

    CallableKind() {
    }
}
