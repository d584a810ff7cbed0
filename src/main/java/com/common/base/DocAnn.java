/*
 * Field annotation kept at runtime so reflection can read its desc text, which is empty when
 * omitted.
 */
package com.common.base;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DocAnn{
	/**
	 * 字段描述
	 */
    String desc() default "";
}
