/*
 * Declares how annotation lists are loaded from metadata protos, one method per declaration kind.
 * Classes and enum entries come with a NameResolver, type aliases with only their proto, and the
 * other kinds with a SharedSQLiteStatement container. Callable, delegate and parameter loads also
 * take a CallableKind to say which part of the callable is meant. Class, type alias and enum entry
 * loads return ArrayList, the rest return List.
 */
package kd.lambda;

import Sc.G_2;
import Yc.b_2;

import java.util.ArrayList;
import java.util.List;
import androidx.room.SharedSQLiteStatement;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver;

public interface AnnotationLoader {

    List loadFunctionAnnotations(SharedSQLiteStatement container, G_2 proto);

    List loadParameterAnnotations(SharedSQLiteStatement container, b_2 proto, CallableKind annotationCallableKind, int i, ProtoBuf.ValueParameter protoValueParameters);

    List loadConstructorAnnotations(SharedSQLiteStatement container, G_2 proto);

    ArrayList loadClassAnnotations(ProtoBuf.Class protoClass, NameResolver annotationSource);

    List loadDelegateAnnotations(SharedSQLiteStatement container, b_2 proto, CallableKind annotationCallableKind);

    List loadTypeParameterAnnotations(SharedSQLiteStatement container, ProtoBuf.TypeParameter protoTypeParameter);

    ArrayList loadTypeAliasAnnotations(ProtoTypeAlias protoTypeAlias);

    List loadCallableAnnotations(SharedSQLiteStatement container, b_2 proto, CallableKind annotationCallableKind);

    ArrayList loadEnumEntryAnnotations(ProtoBuf.EnumEntry protoEnumEntry, NameResolver annotationSource);
}
