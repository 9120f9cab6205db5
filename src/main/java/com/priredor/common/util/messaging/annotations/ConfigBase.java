package com.priredor.common.util.messaging.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime because MessageLoader and DefaultGenerator read it reflectively from the class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ConfigBase {
	/** The file the values and relating base path are stored in */
	String file();

	/** The base path for each of this class' {@link ConfigValue} fields, can be empty */
	String path() default "";
}
