/*
 * Wraps one JSON value; getValue fills stored fields by reflection through the same fields() that
 * DatabaseReference uses to write.
 */
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Replacement for a Firebase Realtime Database snapshot: the JSON value read at one location.
 */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                children.add(new DataSnapshot(((JSONArray) value).opt(i)));
            }
        } else if (value instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                children.add(new DataSnapshot(((JSONObject) value).opt(keys.next())));
            }
        }
        return children;
    }

    /** A new instance of type filled from the fields of this object; fails when the value is not an object. */
    public <T> T getValue(Class<T> type) {
        if (value == null) {
            return null;
        }
        // A string value throws here even for getValue(String.class), which Firebase returns as
        // is.
        if (!(value instanceof JSONObject)) {
            throw new IllegalStateException("Can't convert object of type " + value.getClass().getName()
                    + " to type " + type.getName());
        }
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Field field : fields(type)) {
                Object fieldValue = ((JSONObject) value).opt(field.getName());
                if (fieldValue == null || fieldValue == JSONObject.NULL) {
                    continue;
                }
                if (field.getType() == int.class || field.getType() == Integer.class) {
                    fieldValue = ((Number) fieldValue).intValue();
                } else if (field.getType() == String.class) {
                    fieldValue = fieldValue.toString();
                }
                field.set(object, fieldValue);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stored fields of a class and its superclasses, made accessible. */
    static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Private fields are read and set too, where Firebase maps only public fields and
                // getters and setters.
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
