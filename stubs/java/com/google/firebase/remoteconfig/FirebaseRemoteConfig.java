/*
 * Stand-in for Firebase Remote Config, which no registry here serves. The parameter values live in
 * remote_config.json in the stand-ins' data folder (system property stubs.data, default stubs/data).
 * fetchAndActivate reads and activates them, or fails and keeps the active values when the file can't be
 * read; a missing key reads as 0, "" or false.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private JsonObject values = new JsonObject();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        File file = new File(System.getProperty("stubs.data", "stubs/data"), "remote_config.json");
        try (Reader reader = new FileReader(file)) {
            values = JsonParser.parseReader(reader).getAsJsonObject();
            return Tasks.forResult(true);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public String getString(String key) {
        JsonElement value = values.get(key);
        return value == null ? "" : value.getAsString();
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }
}
