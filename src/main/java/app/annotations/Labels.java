/*
 * Annotation type holding an array of string labels in its single value element.
 */
package app.annotations;

public @interface Labels {
    String[] value();
}
