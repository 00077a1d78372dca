package com.google.android.gms.tasks;

/** Stand-in for Play Services' TaskCompletionSource: records the failure it is given. */
public class TaskCompletionSource<T> {
    private Exception failure;

    public void setException(Exception failure) {
        // Overwrites silently; Play Services throws once the task is complete.
        this.failure = failure;
    }
}
