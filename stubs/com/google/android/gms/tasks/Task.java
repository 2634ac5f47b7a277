// Stand-in for Play services tasks' Task (com.google.android.gms.tasks), which no registry serves for the
// support-library era: a task that has already completed with its result.
package com.google.android.gms.tasks;

public class Task<TResult> {

    private final TResult result;

    Task(TResult result) {
        this.result = result;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        listener.onSuccess(result);
        return this;
    }

    /** A completed task has not failed, so the listener is not called. */
    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return this;
    }
}
