package com.ge81.openfoundation.async;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of a job that ends later. Callbacks run in the order added, on the thread that sets the
 * result, or at once on the caller's thread when the result is already set.
 */
public class AsyncResult<T> {

    public T data;
    private boolean success;

    private boolean done;
    private final List<ResultCallback<T>> callbacks = new ArrayList<>();

    public interface ResultCallback<T> {
        void onResult(AsyncResult<T> result);
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Stores the result, then runs every callback added so far.
     */
    public void setResult(boolean success, T data) {
        final List<ResultCallback<T>> toRun;
        synchronized (this) {
            this.success = success;
            this.data = data;
            done = true;
            toRun = new ArrayList<>(callbacks);
        }
        for (ResultCallback<T> callback : toRun) {
            callback.onResult(this);
        }
    }

    public AsyncResult<T> addCallback(ResultCallback<T> callback) {
        if (callback == null) {
            return this;
        }
        final boolean runNow;
        synchronized (this) {
            callbacks.add(callback);
            runNow = done;
        }
        if (runNow) {
            callback.onResult(this);
        }
        return this;
    }
}
