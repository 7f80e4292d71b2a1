/*
 * Runtime field annotation; MyDBHelper builds columns from name and BaseDaoImpl reads and writes
 * values by it.
 */
package com.syderel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段对应的列名，length为文本列的长度
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	String name();

	int length() default 0;
}
