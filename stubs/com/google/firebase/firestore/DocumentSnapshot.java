/* Stand-in for Cloud Firestore's DocumentSnapshot: an immutable copy of one document of the
 * in-memory store (or of its absence), with a small reflective mapper that fills a bean through
 * its public setters (stubs/, not the real library). */
package com.google.firebase.firestore;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DocumentSnapshot {

    private final String id;
    private final Map<String, Object> data; // null: the document does not exist

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    /** The fields (a fresh copy), or null if the document does not exist. */
    public Map<String, Object> getData() {
        return data == null ? null : FirebaseFirestore.copyMap(data);
    }

    /** A field by name or dotted path; null if absent. */
    public Object get(String field) {
        Object v = FirebaseFirestore.lookup(data, field);
        return v == FirebaseFirestore.MISSING ? null : FirebaseFirestore.copyValue(v);
    }

    /** A String field; null if absent; like the real library, fails on a field of another type. */
    public String getString(String field) {
        Object v = get(field);
        if (v == null || v instanceof String) return (String) v;
        throw new RuntimeException("Field '" + field + "' is not a java.lang.String");
    }

    /** A new bean filled through its public one-argument setters; null if the document does not exist. */
    public <T> T toObject(Class<T> valueType) {
        // Fills the bean only through public setters, whereas the library's mapper also writes
        // public fields and honours its annotations, which this stub ignores.
        if (data == null) return null;
        T bean;
        try {
            Constructor<T> c = valueType.getDeclaredConstructor();
            c.setAccessible(true);
            bean = c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object. " + valueType.getName()
                    + " needs a no-argument constructor", e);
        }
        Map<String, List<Method>> setters = new HashMap<>();
        for (Method m : valueType.getMethods()) {
            String n = m.getName();
            if (n.length() > 3 && n.startsWith("set") && m.getParameterTypes().length == 1
                    && !Modifier.isStatic(m.getModifiers())) {
                String prop = Character.toLowerCase(n.charAt(3)) + n.substring(4);
                if (!setters.containsKey(prop)) setters.put(prop, new ArrayList<Method>());
                setters.get(prop).add(m);
            }
        }
        for (Map.Entry<String, Object> e : data.entrySet()) {
            List<Method> candidates = setters.get(e.getKey());
            if (candidates == null) continue; // no such property: ignored
            Object v = e.getValue();
            Method chosen = null;
            Object arg = null;
            for (Method m : candidates) {
                Class<?> t = boxed(m.getParameterTypes()[0]);
                if (v != null && t.isInstance(v)) {
                    chosen = m;
                    arg = v;
                    break;
                }
            }
            for (int i = 0; chosen == null && i < candidates.size(); i++) {
                Class<?> t = candidates.get(i).getParameterTypes()[0];
                if (v == null && t.isPrimitive()) continue;
                try {
                    arg = convert(v, boxed(t));
                    chosen = candidates.get(i);
                } catch (IllegalArgumentException ignored) {
                    // try the next overload
                }
            }
            if (chosen == null) {
                if (v == null) continue;
                throw new RuntimeException("Could not deserialize object. Failed to convert value of type "
                        + v.getClass().getName() + " for property '" + e.getKey() + "' of " + valueType.getName());
            }
            try {
                chosen.invoke(bean, arg);
            } catch (IllegalAccessException ex) {
                throw new RuntimeException(ex);
            } catch (InvocationTargetException ex) {
                throw new RuntimeException("Setter for '" + e.getKey() + "' failed", ex.getCause());
            }
        }
        return bean;
    }

    private static Class<?> boxed(Class<?> t) {
        if (!t.isPrimitive()) return t;
        if (t == int.class) return Integer.class;
        if (t == long.class) return Long.class;
        if (t == double.class) return Double.class;
        if (t == float.class) return Float.class;
        if (t == boolean.class) return Boolean.class;
        if (t == short.class) return Short.class;
        if (t == byte.class) return Byte.class;
        return Character.class;
    }

    /** Simple conversions between strings, numbers and booleans; IllegalArgumentException otherwise. */
    private static Object convert(Object v, Class<?> t) {
        if (v == null || t.isInstance(v)) return v;
        if (t == String.class) {
            if (v instanceof Number || v instanceof Boolean || v instanceof Character || v instanceof Date) {
                return String.valueOf(v);
            }
            throw new IllegalArgumentException();
        }
        if (t == Boolean.class) {
            if (v instanceof String && ("true".equalsIgnoreCase((String) v) || "false".equalsIgnoreCase((String) v))) {
                return Boolean.valueOf((String) v);
            }
            throw new IllegalArgumentException();
        }
        Number n;
        if (v instanceof Number) {
            n = (Number) v;
        } else if (v instanceof String) {
            String text = ((String) v).trim();
            try {
                n = text.matches("[-+]?\\d+") ? (Number) Long.valueOf(text) : (Number) Double.valueOf(text);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException(e);
            }
        } else {
            throw new IllegalArgumentException();
        }
        if (t == Integer.class) return n.intValue();
        if (t == Long.class) return n.longValue();
        if (t == Double.class) return n.doubleValue();
        if (t == Float.class) return n.floatValue();
        if (t == Short.class) return n.shortValue();
        if (t == Byte.class) return n.byteValue();
        if (t == Object.class || t == Number.class) return n;
        throw new IllegalArgumentException();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DocumentSnapshot)) return false;
        DocumentSnapshot d = (DocumentSnapshot) o;
        return id.equals(d.id) && Objects.equals(data, d.data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, data);
    }

    @Override
    public String toString() {
        return "DocumentSnapshot{id=" + id + ", data=" + data + "}";
    }
}
