/*
 * A lazily created singleton owns the pool. Tasks extend TaskBase, whose call computes getResult
 * on a pool thread and posts the outcome to a Handler. That Handler invokes onComplete or onError,
 * and then anyway, on its own thread. The Future returned by submit also yields the result, or
 * null after a failure.
 */
package com.garvidex;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks asynchronously on a shared thread pool.
 */
public class TaskExecutor {
    private static final int THREAD_TIMEOUT_DURATION = 5;
    private static final int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
    private static final TimeUnit THREAD_TIMEOUT_UNIT = TimeUnit.SECONDS;
    /**
     * With an unbounded queue, tasks beyond the core thread count wait in the queue rather than
     * starting extra threads. The five-second keep-alive applies only to threads above the core
     * count.
     */
    private final ExecutorService executorService
            = new ThreadPoolExecutor(NUMBER_OF_CORES,
            NUMBER_OF_CORES * 2,
            THREAD_TIMEOUT_DURATION,
            THREAD_TIMEOUT_UNIT,
            new LinkedBlockingQueue<Runnable>());

    private TaskExecutor() {

    }

    /**
     * The holder class is initialised on the first getInstance call, and the JVM runs that
     * initialisation once, even when several threads call at the same time.
     */
    private static class SingletonHolder {
        public static final TaskExecutor INSTANCE = new TaskExecutor();
    }

    public static TaskExecutor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public Future submitDataSourceTask(TaskBase dataSourceTask) {
        return executorService.submit(dataSourceTask);
    }

    public static abstract class TaskBase<ResultType> implements Callable<ResultType> {
        private final Callback<ResultType, Exception> callback;
        private static final int MSG_CALLBACK_RESULT = 1;
        private static final int MSG_CALLBACK_ERROR = 2;

        /**
         * The no-argument Handler binds to the Looper of the thread that constructs the task, so
         * tasks must be created on a thread that has a Looper, and callbacks run there.
         */
        private final Handler callbackHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_CALLBACK_RESULT:
                        callback.onComplete((ResultType) msg.obj);
                        break;
                    case MSG_CALLBACK_ERROR:
                        callback.onError((Exception) msg.obj);
                }
                // Runs after either outcome, since both cases fall through to here.
                callback.anyway();
            }
        };


        public TaskBase(Callback<ResultType, Exception> callback) {
            // A null callback becomes the no-op stub, so the handler never needs a null check.
            this.callback = CallbackHelper.getNotNullCallback(callback);
        }

        protected abstract ResultType getResult();

        private void performCallback(int msgId, Object data) {
            callbackHandler.obtainMessage(msgId, data).sendToTarget();
        }

        @Override
        public ResultType call() throws Exception {
            ResultType result = null;
            try {
                result = getResult();
                performCallback(MSG_CALLBACK_RESULT, result);

            } catch (Exception e) {
                // The exception is passed to onError instead of being rethrown, so Future.get
                // returns null rather than throwing.
                performCallback(MSG_CALLBACK_ERROR, e);
            }
            return result;
        }
    }
}
