/*
 * Presents a Java element's annotations as annotation descriptors, converting each one lazily
 * through a memoized mapper. Iteration and lookup both merge the owner's own annotations with one
 * extra annotation that JavaAnnotationMapper may find for the owner.
 */
package app.java.resolve

import util.typeinfo.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotationOwner
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationMapper
import util.typeinfo.JavaAnnotation
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import app.report.ComponentContainer
import vc.m_2

class LazyJavaAnnotations(
    val c: ComponentContainer,
    val annotationOwner: JavaAnnotationOwner,
    val fromClassFile: Boolean,
) : Annotations {
    /**
     * Keyed per JavaAnnotation, so each source annotation is mapped at most once, including those
     * that map to null.
     */
    val annotationCache = c.components.storageManager.createMemoizedFunctionWithNullableValues { annotation: JavaAnnotation ->
        JavaAnnotationMapper.mapOrResolveJavaAnnotation(annotation, c, fromClassFile)
    }

    /**
     * Empty only when the owner has no annotations and the mapper finds nothing for m_2.m.
     */
    override fun isEmpty(): Boolean = annotationOwner.annotations.isEmpty() &&
        JavaAnnotationMapper.findMappedJavaAnnotation(m_2.m, annotationOwner, c) == null


    override fun iterator(): Iterator<AnnotationDescriptor> {
        // Converted owner annotations come first, then the mapper's result for m_2.m; nulls from
        // either source are dropped.
        return annotationOwner.annotations.asSequence()
            .map { annotationCache.invoke(it) }
            .plus(
                sequenceOf(
                    JavaAnnotationMapper.findMappedJavaAnnotation(m_2.m, annotationOwner, c),
                )
            )
            .filterNotNull()
            .iterator()
    }


    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? {
        // Falls back to the mapper's lookup when the owner lacks this annotation or it converts to
        // null.
        val javaAnnotation = annotationOwner.findAnnotation((fqName))
        if (javaAnnotation != null) {
            val annotation = annotationCache.invoke(javaAnnotation)
            if (annotation != null) return annotation
        }
        return JavaAnnotationMapper.findMappedJavaAnnotation(fqName, annotationOwner, c)
    }
}
