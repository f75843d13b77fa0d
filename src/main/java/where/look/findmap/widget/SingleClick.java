/*
 * Runtime-visible method annotation holding a minimum interval in milliseconds between accepted
 * clicks, 1000 by default.
 */
package where.look.findmap.widget;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SingleClick
{
    long value() default 1000; // 默认时间间隔为1秒
}
