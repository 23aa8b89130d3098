/*
 * Captures the generic argument T of an anonymous subclass as a canonical reflection Type for use
 * with Gson, e.g. new TypeCapture<List<String>>(){} yields List<String>.
 */
package app.net;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeCapture<T>
{
	public Type type;

	public TypeCapture()
	{
		this.type = resolveTypeArgument(getClass());
	}

	public static Type resolveTypeArgument(Class<?> clazz)
	{
		Type t = clazz.getGenericSuperclass();
		boolean isRawClass = t instanceof Class;
		// Throws ClassCastException when TypeCapture is instantiated directly rather than through
		// a subclass, because the generic superclass is then the raw Object class.
		ParameterizedType type = (ParameterizedType) t;
		return $Gson$Types.canonicalize(type.getActualTypeArguments()[0]);
	}
}
