/*
 * Declares a marker annotation with no elements, allowed only on methods and readable through
 * reflection at runtime.
 */
package net.raltatia.shield.springboot.page;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)       // 方法注释：仅在方法上有效
@Retention(RetentionPolicy.RUNTIME) // 运行时有效
public @interface PageSupport {

}
