/*
 * Stand-in for a Firebase Storage reference (see FirebaseStorage): getFile copies the file at the
 * reference's path, getBytes reads it; both fail when there is none. Their listeners run on the main
 * thread.
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder childPath = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) childPath.append('/').append(segment);
        }
        return new StorageReference(childPath.toString());
    }

    public String getPath() {
        return path;
    }

    public Task<File> getFile(File destinationFile) {
        try {
            Files.copy(storedFile().toPath(), destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return Tasks.forResult(destinationFile);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        try {
            return Tasks.forResult(Files.readAllBytes(storedFile().toPath()));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    private File storedFile() {
        return new File(new File(System.getProperty("stubs.data", "stubs/data"), "storage"), path);
    }
}
