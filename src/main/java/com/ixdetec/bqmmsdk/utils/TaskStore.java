package com.ixdetec.bqmmsdk.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The latest state of each package download, by package guid, told to the screens that show it.
 * Updated on the main thread (by the download handler).
 */
public class TaskStore {
    private static final TaskStore instance = new TaskStore();
    private final Map<String, DownloadTask> tasks = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    public interface Listener {
        void onTaskChanged(DownloadTask task);
    }

    public static TaskStore getInstance() {
        return instance;
    }

    public void update(DownloadTask task) {
        tasks.put(task.getPackage().getGuid(), task);
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onTaskChanged(task);
        }
    }

    public DownloadTask get(String guid) {
        return tasks.get(guid);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
