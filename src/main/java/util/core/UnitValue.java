/*
 * Single shared unit instance whose toString returns the Kotlin unit name.
 */
package util.core;

public final class UnitValue {

    public static final UnitValue instance;


    @Override
    public final String toString() {
        return "kotlin.Unit";
    }
    static {
        instance = new UnitValue();
    }
}
