/*
 * Element that pairs its ElementSource with one Annotation instance, kept as a public final field.
 */
package util.typeinfo;

import util.source.ElementSource;

import java.lang.annotation.Annotation;

import util.model.Element;

public final class AnnotationElement extends AnnotatedElementBase implements Element {
   public final Annotation annotation;

   public AnnotationElement(ElementSource element, Annotation annotation) {
      super(element);
      this.annotation = annotation;
   }
}
