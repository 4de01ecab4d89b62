package kd.lambda;

import D7.f_2;
import Sc.G_2;
import Sc.Q_2;
import Sc.W_2;
import Sc.Z_2;
import Uc.e_2;
import Yc.b_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads annotations for each kind of declaration element, passing the container alongside the
 * element.
 */
public interface AnnotationLoader {

    List loadFunctionAnnotations(f_2 container, G_2 proto);

    List loadParameterAnnotations(f_2 container, b_2 proto, CallableKind annotationCallableKind, int i, Z_2 protoValueParameters);

    List loadConstructorAnnotations(f_2 container, G_2 proto);

    ArrayList loadClassAnnotations(W_2 protoClass, e_2 annotationSource);

    List loadDelegateAnnotations(f_2 container, b_2 proto, CallableKind annotationCallableKind);

    List loadTypeParameterAnnotations(f_2 container, Sc.t_2 protoTypeParameter);

    ArrayList loadTypeAliasAnnotations(ProtoTypeAlias protoTypeAlias);

    /**
     * annotationCallableKind selects which part of the callable is targeted: function, property,
     * getter or setter.
     */
    List loadCallableAnnotations(f_2 container, b_2 proto, CallableKind annotationCallableKind);

    ArrayList loadEnumEntryAnnotations(Q_2 protoEnumEntry, e_2 annotationSource);
}
