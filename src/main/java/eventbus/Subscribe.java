package eventbus;

import com.baidu.homework.eventbus.ThreadMode;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a one-argument method of a registered object as a receiver of events of its argument's
 * type. For {@link EventMessage} receivers, {@code eventId} limits delivery to messages with that
 * id; left at -1 the method gets every message.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    ThreadMode threadMode() default ThreadMode.POSTING;

    int eventId() default -1;

    boolean sticky() default false;

    int priority() default 0;
}
