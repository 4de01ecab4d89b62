/*
 * Maps a ClassId to a ClassLookupResult through its single method findClass.
 */
package kd.lambda;

import kotlin.reflect.jvm.internal.impl.name.ClassId;

public interface ClassFinder {
    ClassLookupResult findClass(ClassId classId);
}
