// Stand-in for Fabric io.fabric.sdk.android.services.concurrency.AsyncTask: delegates to
// android.os.AsyncTask, so doInBackground runs on its serial background executor and
// onPreExecute/onProgressUpdate/onPostExecute run on the main thread.
package io.fabric.sdk.android.services.concurrency;

public abstract class AsyncTask<Params, Progress, Result> {

    private final Delegate task = new Delegate();

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onPostExecute(Result result) {
    }

    protected final void publishProgress(Progress... values) {
        task.progress(values);
    }

    /**
     * Unlike the Fabric class, which is modelled on android.os.AsyncTask and has cancel and
     * executeOnExecutor, this stub only starts tasks through execute and cannot cancel them.
     */
    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        task.execute(params);
        return this;
    }

    private class Delegate extends android.os.AsyncTask<Params, Progress, Result> {
        @Override
        protected Result doInBackground(Params... params) {
            return AsyncTask.this.doInBackground(params);
        }

        @Override
        protected void onPreExecute() {
            AsyncTask.this.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Progress... values) {
            AsyncTask.this.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Result result) {
            AsyncTask.this.onPostExecute(result);
        }

        void progress(Progress... values) {
            publishProgress(values);
        }
    }
}
