/*
 * Abstract callback that records its concrete type argument in mType when constructed, so that
 * type is available at runtime.
 */
package com.facebook.internal.net.util;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class YYZRequestCompleted<T> {
	public Type mType;
	/**
	 * The subclass must name T directly, as in an anonymous new YYZRequestCompleted<Foo>(){}; a
	 * raw subclass makes this cast throw ClassCastException.
	 */
	public static Type getSuperclassTypeParameter(Class<?> subclass) {
		Type superclass = subclass.getGenericSuperclass();
		ParameterizedType parameterized = (ParameterizedType) superclass;
		return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
	}

	public YYZRequestCompleted() {
		super();
		mType = getSuperclassTypeParameter(getClass());
	}

	public abstract void OnCompleted(boolean isSuccess, T resp);
}
