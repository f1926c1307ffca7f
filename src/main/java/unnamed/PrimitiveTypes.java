/*
 * Maps the runtime class of a reflective argument to the parameter type used to look up its
 * setter, so boxed values find methods declared with primitive parameters.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * 基本的数据类型与类对象间转换的工具类
 *
 */
public class PrimitiveTypes {

	private static final String TYPE_INTEGER = "Integer";

	private static final String TYPE_BYTE = "Byte";

	private static final String TYPE_CHAR = "Character";

	private static final String TYPE_SHORT = "Short";

	private static final String TYPE_LONG = "Long";

	private static final String TYPE_FLOAT = "Float";

	private static final String TYPE_DOUBLE = "Double";

	private static final String TYPE_BOOLEAN = "Boolean";

	private static final Map<String, Class<?>> PRIMITIVE_CLASSES = new HashMap<String, Class<?>>();

	static {
		PRIMITIVE_CLASSES.put(TYPE_INTEGER, int.class);
		PRIMITIVE_CLASSES.put(TYPE_BYTE, byte.class);
		PRIMITIVE_CLASSES.put(TYPE_CHAR, char.class);
		PRIMITIVE_CLASSES.put(TYPE_SHORT, short.class);
		PRIMITIVE_CLASSES.put(TYPE_LONG, long.class);
		PRIMITIVE_CLASSES.put(TYPE_FLOAT, float.class);
		PRIMITIVE_CLASSES.put(TYPE_DOUBLE, double.class);
		PRIMITIVE_CLASSES.put(TYPE_BOOLEAN, boolean.class);
	}

	/**
	 * 返回对应的java基本数据类型的class，而不是对应的类，主要用来应对兼容在Object类型参数的情况下做隐式转换
	 */
	public static Class<?> getParamClass(Object object) {
		// The boxed class's simple name is the key: a Float value yields float.class, while a
		// String or any type not in the table returns its own class. A null argument throws
		// NullPointerException.
		String typeclass = object.getClass().getSimpleName();
		if (PRIMITIVE_CLASSES.containsKey(typeclass)) {
			return PRIMITIVE_CLASSES.get(typeclass);
		}

		return object.getClass();
	}
}
