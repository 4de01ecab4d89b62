/*
 * Its single method takes an enum entry proto, a string and two C_2 values and returns a
 * KotlinType.
 */
package kd.lambda;

import od.C_2;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public interface ConstantResolver {
    KotlinType resolveConstant(ProtoBuf.EnumEntry protoEnumEntry, String str, C_2 expectedType, C_2 expectedType2);
}
