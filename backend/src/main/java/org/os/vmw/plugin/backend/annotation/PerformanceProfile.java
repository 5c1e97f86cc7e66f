/*
 * Marker for methods, kept at runtime so PerformanceProfileAspect can match and time their
 * executions.
 */
package org.os.vmw.plugin.backend.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PerformanceProfile {

}
