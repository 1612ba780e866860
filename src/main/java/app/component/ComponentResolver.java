package app.component;

import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManager;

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

        if (obj instanceof GeneratedComponent) {

            // Throws ClassCastException if the component is not of componentType.
            return componentType.cast(obj);
        } else if (obj instanceof GeneratedComponentManager) {

            // Recursion has no depth limit; a holder chain that loops back overflows the stack.
            return resolveComponent(((GeneratedComponentManager) obj).generatedComponent(), componentType);
        } else {
            // A null obj or holder result reaches here and fails on getClass().
            throw new IllegalStateException(String.format("Given component holder %s does not implement %s or %s", obj.getClass(), GeneratedComponent.class, GeneratedComponentManager.class));
        }
    }
}
