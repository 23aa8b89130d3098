/*
 * Gives a runtime ParameterizedType from a raw class and its argument types, e.g. List with
 * String, for reflection-based code that needs a generic type; the owner type is always null.
 */
package app.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * the impl of {@link java.lang.reflect.ParameterizedType}
 */
public class ParameterizedTypeImpl implements ParameterizedType {
    public final Class rawType;
    public final Type[] typeArguments;

    public ParameterizedTypeImpl(Class rawType, Type[] typeArguments) {
        this.rawType = rawType;
        // A null argument array is stored as an empty one, and getActualTypeArguments returns this
        // same array rather than a copy.
        this.typeArguments = typeArguments != null ? typeArguments : new Type[0];
    }

    @Override
    public Type[] getActualTypeArguments() {
        return typeArguments;
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }

}
