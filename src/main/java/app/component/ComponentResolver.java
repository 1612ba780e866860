package app.component;

import il.a_2;
import il.b_2;

/**
 * Utility class aiding component lookup.
 */
public abstract class ComponentResolver {

    /**
     * Resolves a component of the given type from a component or a component holder.
     * Holders are unwrapped recursively; any other object causes an {@link IllegalStateException}.
     *
     * @param obj the component or holder to inspect
     * @param componentType the target component class
     * @return the component cast to the target type
     */
    public static Object resolveComponent(Object obj, Class componentType) {

        if (obj instanceof a_2) {

            // Throws ClassCastException if the component is not of componentType.
            return componentType.cast(obj);
        } else if (obj instanceof b_2) {

            // Recursion has no depth limit; a holder chain that loops back overflows the stack.
            return resolveComponent(((b_2) obj).c(), componentType);
        } else {
            // A null obj or holder result reaches here and fails on getClass().
            throw new IllegalStateException(String.format("Given component holder %s does not implement %s or %s", obj.getClass(), a_2.class, b_2.class));
        }
    }
}
