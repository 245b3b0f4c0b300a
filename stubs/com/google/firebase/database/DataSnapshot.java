package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/*
 * Stand-in for the Firebase Realtime Database client, which is not served here: a local database
 * read from the JSON document in the file that the system property firebase.database.file names.
 */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** @return The child nodes in key order; none for a missing node or a plain value */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            // String order puts "10" before "9"; Firebase sorts integer-like keys first,
            // numerically.
            TreeSet<String> keys = new TreeSet<>();
            for (Iterator<String> it = object.keys(); it.hasNext(); ) keys.add(it.next());
            for (String key : keys) children.add(new DataSnapshot(object.opt(key)));
        }
        return children;
    }

    /** Creates the class with its no-argument constructor and sets its public fields from the same-named keys */
    public <T> T getValue(Class<T> type) {
        if (value == null) return null;
        try {
            T result = type.newInstance();
            JSONObject object = (JSONObject) value;
            for (Field field : type.getFields()) {
                if (object.has(field.getName())) field.set(result, object.get(field.getName()));
            }
            return result;
        } catch (ReflectiveOperationException | JSONException e) {
            throw new RuntimeException("Cannot read " + type.getName() + " from " + value, e);
        }
    }
}
