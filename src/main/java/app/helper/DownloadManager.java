/*
 * Coordinates file downloads on OkDownload and shares one running task among all requests for the
 * same URL. At class load it installs an OkDownload singleton built with an OkHttp connection
 * factory. download() builds a task for each call, and unless the file is already complete it
 * stores the caller's listener and completion callback under the URL. One dispatching listener per
 * URL, made by createListener(), forwards each OkDownload event to the listeners stored for that
 * URL. On taskEnd it clears the URL's entries and then runs the callbacks if the task completed.
 */
package app.helper;

import com.sellelin.destiny.base.MainApplication;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.connection.DownloadOkHttp3Connection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.OkHttpClient;

/**
 * DownloadManager
 * Handles file downloads using OkDownload.
 *
 * <p>Tasks are keyed by URL:</p>
 *
 * <ul>
 *     <li>If a task for the same URL is already pending or running, a new request only registers its callbacks.</li>
 *     <li>All listeners registered for a URL receive the callbacks of that task.</li>
 *     <li>All completion callbacks registered for a URL fire once when the task ends as completed.</li>
 * </ul>
 */
public final class DownloadManager {

    public static final DownloadManager INSTANCE = new DownloadManager();
    /** The same instance, under the name some callers use. */
    public static final DownloadManager instance = INSTANCE;

    /**
     * Written only in the UNKNOWN branch of download() and cleared in taskEnd.
     */
    private static final Map<String, DownloadTask> pendingTasks = new LinkedHashMap<>();
    /**
     * Holds one dispatching listener per URL with an active task; download() reuses it so repeated
     * requests for the URL hand OkDownload the same instance, and taskEnd removes it.
     */
    private static final Map<String, DownloadListener> taskListeners = new LinkedHashMap<>();
    /**
     * Caller listeners per URL, in registration order. The dispatcher reads this list on each
     * event, so a listener added while a task runs receives only the later events.
     */
    private static final Map<String, List<DownloadListener>> listenersByUrl = new LinkedHashMap<>();
    /**
     * Completion callbacks per URL, appended by download() and removed as one batch in taskEnd.
     */
    private static final Map<String, List<Function1<? super DownloadTask, Unit>>> completionCallbacks = new LinkedHashMap<>();

    static {
        // Build configuration
        OkDownload.Builder okDownloadBuilder = new OkDownload.Builder(MainApplication.Companion.getContext());
        // OkDownload opens its connections through this factory, so the timeouts set on its
        // OkHttpClient builder below govern every download.
        DownloadOkHttp3Connection.Factory connectionFactory = new DownloadOkHttp3Connection.Factory();
        OkHttpClient.Builder clientBuilder = connectionFactory.builder();
        TimeUnit unit = TimeUnit.MILLISECONDS;
        clientBuilder.callTimeout(10000L, TimeUnit.SECONDS);
        connectionFactory.builder().connectTimeout(10000L, unit);
        connectionFactory.builder().readTimeout(10000L, unit);
        connectionFactory.builder().writeTimeout(10000L, unit);
        // Runs once on class load; the next line installs the built OkDownload as the global
        // singleton, so every task built by download() goes through this factory.
        okDownloadBuilder.connectionFactory(connectionFactory);
        // Apply configuration
        OkDownload.setSingletonInstance(okDownloadBuilder.build());
    }

    private DownloadManager() {
    }

    /**
     * Each event is passed to the listeners stored in listenersByUrl under task.getUrl(), in the order
     * they were registered.
     */
    private DownloadListener createListener() {
        // Each URL gets its own instance, but every method looks up the lists by task.getUrl() on
        // each event, so the instance keeps no state of its own.
        return new DownloadListener() {
            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception error) {
                // Remove the shared listener and pending task record for this URL
                taskListeners.remove(task.getUrl());
                pendingTasks.remove(task.getUrl());
                // Forward taskEnd to the registered listeners
                List<DownloadListener> listeners = listenersByUrl.get(task.getUrl());
                // All entries for the URL are dropped before any listener or callback runs. A
                // download() call for the same URL made from inside one of them therefore builds
                // fresh lists and a new dispatcher instead of appending to the list being
                // iterated, which would throw ConcurrentModificationException.
                listenersByUrl.remove(task.getUrl());
                List<Function1<? super DownloadTask, Unit>> callbacks = completionCallbacks.remove(task.getUrl());
                // taskEnd reaches the listeners for every cause, errors and cancels included.
                if (listeners != null) {
                    for (DownloadListener listener : listeners) {
                        listener.taskEnd(task, cause, error);
                    }
                }
                // Invoke completion callbacks
                if (cause == EndCause.COMPLETED) {
                    // Completion callbacks fire only for EndCause.COMPLETED. On an error or a
                    // cancel they are discarded without being called.
                    if (callbacks != null) {
                        // Callbacks run in registration order, after every listener has had
                        // taskEnd.
                        for (Function1<? super DownloadTask, Unit> callback : callbacks) {
                            callback.invoke(task);
                        }
                    }
                }
            }

            @Override
            public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
                List<DownloadListener> listeners = listenersByUrl.get(task.getUrl());
                // With no caller listener for this URL, for example when only onCompleted was
                // given, the event is dropped. The other event methods below follow the same
                // pattern.
                if (listeners == null) return;
                for (DownloadListener listener : listeners) {
                    listener.connectStart(task, blockIndex, requestHeaderFields);
                }
            }

            @Override
            public void connectEnd(
                    DownloadTask task,
                    int blockIndex,
                    int responseCode,
                    Map<String, List<String>> responseHeaderFields
            ) {
                List<DownloadListener> listeners = listenersByUrl.get(task.getUrl());
                if (listeners == null) return;
                for (DownloadListener listener : listeners) {
                    listener.connectEnd(task, blockIndex, responseCode, responseHeaderFields);
                }
            }

            @Override
            public void taskStart(DownloadTask task) {
                List<DownloadListener> listeners = listenersByUrl.get(task.getUrl());
                if (listeners == null) return;
                for (DownloadListener listener : listeners) {
                    listener.taskStart(task);
                }
            }

            @Override
            public void connectTrialStart(DownloadTask task, Map<String, List<String>> requestHeaderFields) {
                List<DownloadListener> listeners = listenersByUrl.get(task.getUrl());
                if (listeners == null) return;
                for (DownloadListener listener : listeners) {
                    listener.connectTrialStart(task, requestHeaderFields);
                }
            }

            @Override
            public void connectTrialEnd(DownloadTask task, int responseCode, Map<String, List<String>> responseHeaderFields) {
                List<DownloadListener> listeners = listenersByUrl.get(task.getUrl());
                if (listeners == null) return;
                for (DownloadListener listener : listeners) {
                    listener.connectTrialEnd(task, responseCode, responseHeaderFields);
                }
            }

            @Override
            public void downloadFromBeginning(
                    DownloadTask task,
                    BreakpointInfo info,
                    ResumeFailedCause cause
            ) {
                List<DownloadListener> listeners = listenersByUrl.get(task.getUrl());
                if (listeners == null) return;
                for (DownloadListener listener : listeners) {
                    listener.downloadFromBeginning(task, info, cause);
                }
            }

            @Override
            public void downloadFromBreakpoint(DownloadTask task, BreakpointInfo info) {
                List<DownloadListener> listeners = listenersByUrl.get(task.getUrl());
                if (listeners == null) return;
                for (DownloadListener listener : listeners) {
                    listener.downloadFromBreakpoint(task, info);
                }
            }

            @Override
            public void fetchStart(DownloadTask task, int blockIndex, long contentLength) {
                List<DownloadListener> listeners = listenersByUrl.get(task.getUrl());
                if (listeners == null) return;
                for (DownloadListener listener : listeners) {
                    listener.fetchStart(task, blockIndex, contentLength);
                }
            }

            @Override
            public void fetchProgress(DownloadTask task, int blockIndex, long increaseBytes) {
                List<DownloadListener> listeners = listenersByUrl.get(task.getUrl());
                if (listeners == null) return;
                for (DownloadListener listener : listeners) {
                    // increaseBytes counts the bytes since the previous progress event, not a
                    // running total; the 1000 ms minimum interval set in download() limits how
                    // often this fires.
                    listener.fetchProgress(task, blockIndex, increaseBytes);
                }
            }

            @Override
            public void fetchEnd(DownloadTask task, int blockIndex, long contentLength) {
                List<DownloadListener> listeners = listenersByUrl.get(task.getUrl());
                if (listeners == null) return;
                for (DownloadListener listener : listeners) {
                    listener.fetchEnd(task, blockIndex, contentLength);
                }
            }
        };
    }

    private boolean isHttpUrl(String url) {
        return url.startsWith("http") || url.startsWith("https");
    }

    // Applies the default values of the arguments flagged in mask
    public static void downloadDefaults(
            DownloadManager manager,
            String downloadUrl,
            String parentPath,
            Function1 onCompleted,
            int priority,
            String filename,
            DownloadListener listener,
            int mask,
            Object marker
    ) {
        // Each set bit in mask replaces one argument with its default: 4 gives a null onCompleted,
        // 8 gives priority 0, 0x10 gives a null filename and 0x20 gives a null listener.
        // downloadUrl and parentPath always pass through. Example: mask 0x24 (4 + 0x20) keeps the
        // priority and filename but drops the callback and the listener.
        manager.download(downloadUrl, parentPath,
                (mask & 4) != 0 ? null : onCompleted,
                (mask & 8) != 0 ? 0 : priority,
                (mask & 0x10) != 0 ? null : filename,
                (mask & 0x20) != 0 ? null : listener);
    }

    /**
     * Create and start a download task
     * @param downloadUrl Resource URL; ignored unless it starts with "http"
     * @param parentPath Parent directory
     * @param onCompleted Called when the task ends as completed or is already completed
     * @param priority Value passed to the task builder
     * @param filename Filename; may be null
     * @param listener Download status callback
     */
    public synchronized void download(
            String downloadUrl,
            String parentPath,
            Function1<? super DownloadTask, Unit> onCompleted,
            int priority,
            String filename,
            DownloadListener listener
    ) {
        // Input that is not http returns at once, without calling onCompleted or the listener, so
        // the caller gets no signal.
        if (!isHttpUrl(downloadUrl)) return;

        DownloadTask.Builder taskBuilder = new DownloadTask.Builder(downloadUrl, parentPath, filename);
        // Progress callbacks come at least 1000 ms apart, the task uses a single connection, and
        // listener events are delivered on the main thread; priority is passed through unchanged.
        taskBuilder.setMinIntervalMillisCallbackProcess(1000);
        taskBuilder.setPriority(priority);
        taskBuilder.setConnectionCount(1);
        taskBuilder.setAutoCallbackToUIThread(true);
        DownloadTask downloadTask = taskBuilder.build();

        // Status is checked against OkDownload's records for this freshly built task; the branches
        // below handle COMPLETED, PENDING, RUNNING, IDLE and UNKNOWN.
        StatusUtil.Status downloadState = StatusUtil.getStatus(downloadTask);

        if (downloadState == StatusUtil.Status.COMPLETED) {
            // Already downloaded; invoke callbacks directly
            if (onCompleted != null) {
                // Only this call's own callback and listener are notified, synchronously on the
                // calling thread. Nothing is stored in the maps, and callbacks queued by earlier
                // calls for the URL are left untouched.
                onCompleted.invoke(downloadTask);
            }
            if (listener != null) {
                listener.taskEnd(downloadTask, EndCause.COMPLETED, null);
            }
            return;
        }

        DownloadListener downloadListener;
        // Reusing the stored dispatcher keeps one instance per URL, so events from the running
        // task and from this new one land in the same per-URL lists.
        if (taskListeners.containsKey(downloadUrl)) {
            downloadListener = taskListeners.get(downloadUrl);
        } else {
            downloadListener = createListener();
            taskListeners.put(downloadUrl, downloadListener);
        }

        if (listener != null) {
            // Lists are created on first use and only appended to, so duplicates are kept: a
            // listener registered twice gets each event twice.
            if (!listenersByUrl.containsKey(downloadUrl)) listenersByUrl.put(downloadUrl, new ArrayList<>());
            List<DownloadListener> listeners = listenersByUrl.get(downloadUrl);
            if (listeners != null) {
                listeners.add(listener);
            }
        }

        if (onCompleted != null) {
            if (!completionCallbacks.containsKey(downloadUrl)) completionCallbacks.put(downloadUrl, new ArrayList<>());
            List<Function1<? super DownloadTask, Unit>> callbacks = completionCallbacks.get(downloadUrl);
            if (callbacks != null) {
                callbacks.add(onCompleted);
            }
        }

        // For PENDING or RUNNING nothing is enqueued; the running task's dispatcher already reads
        // the lists just appended to, so this caller receives the remaining events and its
        // completion callback. IDLE and UNKNOWN both enqueue with the shared dispatcher, and
        // UNKNOWN also records the task in pendingTasks until taskEnd removes it.
        if (downloadState == StatusUtil.Status.PENDING || downloadState == StatusUtil.Status.RUNNING) {
            // Task already in queue
        } else if (downloadState == StatusUtil.Status.IDLE) {
            // Ready and not queued; start it
            downloadTask.enqueue(downloadListener);
        } else if (downloadState == StatusUtil.Status.UNKNOWN) {
            // Record as pending
            pendingTasks.put(downloadUrl, downloadTask);
            // Start the download
            downloadTask.enqueue(downloadListener);
        }
    }
}
