/*
 * Extends AnnotationLoader with loadFunction and loadProperty, each taking a container, a G_2
 * message and a KotlinType and returning Object.
 */
package kd.lambda;

import Sc.G_2;
import androidx.room.SharedSQLiteStatement;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public interface CallableAnnotationLoader extends AnnotationLoader {
    Object loadFunction(SharedSQLiteStatement container, G_2 messageLite, KotlinType type);

    Object loadProperty(SharedSQLiteStatement container, G_2 messageLite, KotlinType type);
}
