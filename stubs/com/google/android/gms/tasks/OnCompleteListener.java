// Stand-in for the Google Play services tasks API, used by the local document store in stubs/.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
