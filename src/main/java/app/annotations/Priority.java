package app.annotations;

/**
 * Annotation type holding one integer level; it declares no retention, so reflection cannot read
 * it.
 */
public @interface Priority {
    int level();
}
