/*
 * Application subclass that, when the process starts, stores the application context in a static
 * field for code that has no context of its own, initialises Guru, and registers a Glide loader
 * that turns a storage reference into an input stream.
 */
package io.gartenia.highlights.covers.instagram.story;

import android.app.Application;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.github.squti.guru.Guru;
import com.google.firebase.storage.StorageReference;

import java.io.InputStream;

public class MyApp extends Application {

    /**
     * Assigned in onCreate, so getContext returns null until the application has been created.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context, not the Application itself, is kept, so the static field holds
        // the context that lives as long as the process.
        context = getApplicationContext();
        Guru.init(this);
        // Lets Glide load the preview and highlight images straight from their storage references.
        Glide.get(this).getRegistry().append(StorageReference.class, InputStream.class, new FirebaseImageLoader.Factory());
    }
}
