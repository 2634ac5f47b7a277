// Stand-in for Play services tasks' OnSuccessListener (com.google.android.gms.tasks), which no registry serves for the support-library era.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
