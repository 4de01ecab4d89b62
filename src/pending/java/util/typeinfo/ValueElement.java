/*
 * Element pairing its ElementSource with an arbitrary value, which may be null.
 */
package util.typeinfo;

import util.model.Element;
import util.source.ElementSource;

public final class ValueElement extends AnnotatedElementBase implements Element {
   public final Object value;

   public ValueElement(ElementSource element, Object value) {
      super(element);
      this.value = value;
   }
}
