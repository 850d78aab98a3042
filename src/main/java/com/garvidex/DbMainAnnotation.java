/*
 * Runtime-visible type annotation, inherited by subclasses, naming a table, its key fields (none
 * by default) and whether keys autoincrement (off by default).
 */
package com.garvidex;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface DbMainAnnotation {
    String tableName();

    String[] keyFields() default {};

    boolean autoincrement() default false;
}
