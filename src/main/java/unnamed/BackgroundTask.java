/*
 * Subclasses put their work in doInBackground and any UI update in onPostExecute, then call
 * start(); each call starts a new thread and runs the work again.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs doInBackground on a worker thread, then onPostExecute on the main thread unless cancel()
 * came first.
 */
public abstract class BackgroundTask {
    /**
     * Volatile, since cancel() and the check before onPostExecute may run on different threads.
     */
    private volatile boolean cancelled = false;

    public BackgroundTask(Context context) {
    }

    protected abstract void doInBackground();

    protected void onPostExecute() {
    }

    public void cancel() {
        cancelled = true;
    }

    public void start() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // cancel() does not stop this work; it only keeps the result step from running.
                doInBackground();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled) {
                            onPostExecute();
                        }
                    }
                });
            }
        }).start();
    }
}
