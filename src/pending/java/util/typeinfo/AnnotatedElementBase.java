/*
 * Abstract base storing the ElementSource an element came from; the four element classes here each
 * add one payload.
 */
package util.typeinfo;

import util.model.Element;
import util.source.ElementSource;

public abstract class AnnotatedElementBase implements Element {
   public final ElementSource element;

   public AnnotatedElementBase(ElementSource element) {
      this.element = element;
   }
}
