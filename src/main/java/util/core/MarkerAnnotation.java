/*
 * Annotation type with no elements, usable only as a marker.
 */
package util.core;

public @interface MarkerAnnotation { }
