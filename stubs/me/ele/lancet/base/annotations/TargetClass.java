/*
 * Plain stand-in for the Lancet build-time hook library (me.ele.lancet): only what the hook classes
 * use, so that they compile. The hooks take effect only when the Lancet plugin weaves them in at
 * build time; without it nothing calls them, and Origin.call() cannot reach the hooked original,
 * so it throws UnsupportedOperationException.
 */
package me.ele.lancet.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import me.ele.lancet.base.Scope;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface TargetClass {
    String value();

    Scope scope() default Scope.SELF;
}
