/*
 * Captures a full generic type at run time and exposes it along with its raw class. Callers either
 * subclass it anonymously, so that the protected constructor reads the type argument through e(),
 * or call a with a Class or b with any Type, which go through the private constructor. Both paths
 * canonicalize the type with Gson's $Gson$Types and compute its hash once. equals compares the
 * canonical types with $Gson$Types.equals, and hashCode returns the stored hash.
 */
package reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

import com.google.gson.internal.$Gson$Types;

public class TypeToken<T> {

    private final Type type;

    private final Class rawType;

    /**
     * Hash of the canonical type, computed once in whichever constructor runs and returned by
     * hashCode.
     */
    private final int c;

    protected TypeToken() {
        this.type = e();
        this.rawType = $Gson$Types.getRawType(this.type);
        this.c = type.hashCode();
    }

    public static TypeToken a(Class clz) {
        return new TypeToken(clz);
    }

    public static TypeToken b(Type type) {
        return new TypeToken(type);
    }

    // Reads the type argument of the anonymous subclass, e.g. new TypeToken<List<String>>() {}
    private Type e() {
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) superType;
            if (parameterized.getRawType() == TypeToken.class) {
                Type parameter = parameterized.getActualTypeArguments()[0];
                return $Gson$Types.canonicalize(parameter);
            }
        } else if (superType == TypeToken.class) {
            throw new IllegalStateException(
                    "TypeToken must be created with a type argument: new TypeToken<...>() {};" +
                    " When using code shrinkers (ProGuard, R8, ...) make sure that generic signatures are preserved.");
        }
        // Reached for deeper subclasses, whose direct superclass is another TypeToken subclass
        // rather than TypeToken itself.
        throw new IllegalStateException("Must only create direct subclasses of TypeToken");
    }

    public final Class getRawType() {
        return this.rawType;
    }

    public final Type getType() {
        return this.type;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeToken && $Gson$Types.equals(this.type, ((TypeToken) o).type);
    }

    @Override
    public final int hashCode() {
        return this.c;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(this.type);
    }

    private TypeToken(Type type) {
        // requireNonNull makes a null type fail with NullPointerException before canonicalization.
        this.type = $Gson$Types.canonicalize(Objects.requireNonNull(type));
        this.rawType = $Gson$Types.getRawType(this.type);
        this.c = this.type.hashCode();
    }

}
