/*
 * Part of the Cloud Firestore stand-in: turns objects into document fields and back, by their
 * getters and setters (or public fields), named by @PropertyName where present, as Firestore's
 * own mapper does.
 */
package com.google.firebase.firestore;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

final class Mapper {
    private Mapper() {
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> toMap(Object data) {
        if (data instanceof Map) {
            return new LinkedHashMap<>((Map<String, Object>) data);
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        // A nested object is stored as the object itself, where Firestore's mapper turns it into a
        // map of its own fields.
        for (Method method : data.getClass().getMethods()) {
            String name = method.getName();
            boolean getter = method.getParameterCount() == 0 && method.getDeclaringClass() != Object.class
                    && !Modifier.isStatic(method.getModifiers())
                    && (name.startsWith("get") && name.length() > 3 || name.startsWith("is") && name.length() > 2);
            if (getter) {
                try {
                    fields.put(propertyName(method, name.substring(name.startsWith("is") ? 2 : 3)), method.invoke(data));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        for (Field field : data.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                try {
                    fields.putIfAbsent(propertyName(field, field.getName()), field.get(data));
                } catch (IllegalAccessException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return fields;
    }

    /** Whole numbers are stored as Long and fractions as Double, as Firestore stores them. */
    static Object stored(Object value) {
        return eachValue(value, leaf -> leaf instanceof Integer || leaf instanceof Short || leaf instanceof Byte
                ? (Object) ((Number) leaf).longValue()
                : leaf instanceof Float ? (Object) ((Float) leaf).doubleValue() : leaf);
    }

    static <T> T toObject(Map<String, Object> data, Class<T> type) {
        try {
            T object = type.getDeclaredConstructor().newInstance();
            for (Method method : type.getMethods()) {
                String name = method.getName();
                if (name.startsWith("set") && name.length() > 3 && method.getParameterCount() == 1) {
                    String property = propertyName(method, name.substring(3));
                    // A document field with no matching setter or public field is skipped
                    // silently, where Firestore's mapper logs a warning for it.
                    if (data.containsKey(property)) {
                        method.invoke(object, convert(data.get(property), method.getParameterTypes()[0]));
                    }
                }
            }
            for (Field field : type.getFields()) {
                String property = propertyName(field, field.getName());
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && data.containsKey(property)) {
                    field.set(object, convert(data.get(property), field.getType()));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot map a document to " + type.getName(), e);
        }
    }

    private static String propertyName(java.lang.reflect.AnnotatedElement element, String beanName) {
        PropertyName name = element.getAnnotation(PropertyName.class);
        if (name != null) {
            return name.value();
        }
        // Only the first letter is lowered, so getURL maps to "uRL", where Firestore's mapper
        // lowers every leading capital and gives "url".
        return element instanceof Field ? beanName : Character.toLowerCase(beanName.charAt(0)) + beanName.substring(1);
    }

    private static Object convert(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number number = (Number) value;
            // A long beyond the int range wraps here, where Firestore's mapper throws an
            // out-of-range error.
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == long.class || type == Long.class) return number.longValue();
            if (type == double.class || type == Double.class) return number.doubleValue();
            if (type == float.class || type == Float.class) return number.floatValue();
        }
        return value;
    }

    /** Gson reads every number as a double; whole numbers become longs, as Firestore stores them. */
    @SuppressWarnings("unchecked")
    static <T> T fromJson(T value) {
        return (T) eachValue(value, leaf -> leaf instanceof Double && (Double) leaf == Math.rint((Double) leaf)
                ? (Object) ((Double) leaf).longValue() : leaf);
    }

    /** Converts each value that is not a map or a list, inside maps and lists too. */
    @SuppressWarnings("unchecked")
    private static Object eachValue(Object value, UnaryOperator<Object> convert) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                map.put(entry.getKey(), eachValue(entry.getValue(), convert));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object element : (List<Object>) value) {
                list.add(eachValue(element, convert));
            }
            return list;
        }
        return convert.apply(value);
    }
}
