/*
 * Stand-in for a Firebase Realtime Database query (see FirebaseDatabase): reads the node at its path.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class Query {
    private static final Set<ValueEventListener> LISTENING = Collections.newSetFromMap(new WeakHashMap<>());
    final String path;

    Query(String path) {
        this.path = path;
    }

    /**
     * Children always come in key order, so ordering by key changes nothing here.
     */
    public Query orderByKey() {
        return this;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        LISTENING.add(listener);
        File file = new File(System.getProperty("stubs.data", "stubs/data"), "database.json");
        try (Reader reader = new FileReader(file)) {
            JsonElement node = JsonParser.parseReader(reader);
            for (String key : path.split("/")) {
                if (key.isEmpty()) continue;
                node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
            }
            DataSnapshot snapshot = new DataSnapshot(node);
            mainHandler.post(() -> {
                if (LISTENING.contains(listener)) listener.onDataChange(snapshot);
            });
        } catch (Exception e) {
            mainHandler.post(() -> {
                if (LISTENING.contains(listener)) listener.onCancelled(DatabaseError.fromException(e));
            });
        }
        return listener;
    }

    /**
     * A removed listener gets nothing more, whichever query of the tree it was added to.
     */
    public void removeEventListener(ValueEventListener listener) {
        LISTENING.remove(listener);
    }
}
