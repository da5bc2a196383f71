/*
 * Stand-in for a Firebase Realtime Database snapshot (see FirebaseDatabase): a node of the JSON tree.
 * Children come in Firebase's key order (keys that are 32-bit integers first, by value, then the rest by
 * text); getValue(Class) fills the class's fields, under their @PropertyName where they have one.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(field -> {
        PropertyName name = field.getAnnotation(PropertyName.class);
        return name != null ? name.value() : field.getName();
    }).create();

    private final JsonElement node;

    DataSnapshot(JsonElement node) {
        this.node = node;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node != null && node.isJsonObject()) {
            List<Map.Entry<String, JsonElement>> entries = new ArrayList<>(node.getAsJsonObject().entrySet());
            entries.sort(Comparator.comparing(Map.Entry::getKey, DataSnapshot::compareKeys));
            for (Map.Entry<String, JsonElement> entry : entries) {
                children.add(new DataSnapshot(entry.getValue()));
            }
        }
        return children;
    }

    public Object getValue() {
        return GSON.fromJson(node, Object.class);
    }

    public <T> T getValue(Class<T> valueType) {
        return GSON.fromJson(node, valueType);
    }

    private static int compareKeys(String a, String b) {
        Integer intA = asInt(a);
        Integer intB = asInt(b);
        if (intA != null && intB != null) return Integer.compare(intA, intB);
        if (intA != null) return -1;
        if (intB != null) return 1;
        return a.compareTo(b);
    }

    private static Integer asInt(String key) {
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
