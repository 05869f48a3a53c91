package com.book.malayalambible;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs doInBackground on an executor and hands the result to onPostExecute on the main thread,
 * as android.os.AsyncTask does.
 */
public abstract class AsyncTask<Params, Progress, Result> {

	// One worker thread, so tasks run one after another in the order they were started.
	public static final Executor SERIAL_EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "AsyncTask serial");
			thread.setDaemon(true);
			return thread;
		}
	});

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	protected void onProgressUpdate(Progress... values) {
	}

	@SafeVarargs
	public final AsyncTask<Params, Progress, Result> execute(Params... params) {
		return executeOnExecutor(SERIAL_EXECUTOR, params);
	}

	// onPreExecute runs on the calling thread first; when doInBackground throws, onPostExecute is
	// not called.
	@SafeVarargs
	public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, final Params... params) {
		onPreExecute();
		exec.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final Result result = doInBackground(params);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							onPostExecute(result);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return this;
	}
}
