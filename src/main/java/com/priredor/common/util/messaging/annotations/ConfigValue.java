package com.priredor.common.util.messaging.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a field as something that needs to be added to the default messages list */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ConfigValue {
	/** The config path in messages.yml */
	String path();
	/** The default value of this field in messages.yml */
	String def() default "";
}
