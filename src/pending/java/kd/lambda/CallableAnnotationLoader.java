package kd.lambda;

import D7.f_2;
import Sc.G_2;
import od.x_2;

/**
 * Adds function and property loading on top of the AnnotationLoader methods.
 */
public interface CallableAnnotationLoader extends AnnotationLoader {
    Object loadFunction(f_2 container, G_2 messageLite, x_2 type);

    Object loadProperty(f_2 container, G_2 messageLite, x_2 type);
}
