// Stand-in for the remote database's repo: an in-process tree of values plus the listeners on it.
package com.google.firebase.database.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.firebase.database.DataSnapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Repo {
    private Object root; // null, a leaf object, or a map of children
    private final List<EventRegistration> registrations = new ArrayList<>();

    // Runs work on the repo (synchronously).
    public void scheduleNow(Runnable r) {
        r.run();
    }

    // Stores a value (null removes it) and tells every listener at, above or below the path.
    public synchronized void setValue(String path, Object value) {
        root = put(root, split(path), 0, value);
        for (EventRegistration r : new ArrayList<>(registrations)) {
            String p = r.getQuerySpec().path;
            if (p.isEmpty() || path.isEmpty() || p.equals(path)
                    || p.startsWith(path + "/") || path.startsWith(p + "/")) {
                r.deliver(new DataSnapshot(p, get(p)));
            }
        }
    }

    // Adds a registration; like a remote server, its first value arrives only when online.
    public synchronized void addEventCallback(EventRegistration registration) {
        registrations.add(registration);
        if (online()) {
            String p = registration.getQuerySpec().path;
            registration.deliver(new DataSnapshot(p, get(p)));
        }
    }

    private Object get(String path) {
        Object node = root;
        for (String s : split(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(s) : null;
        }
        return node;
    }

    private static String[] split(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    // Copy-on-write, so maps handed out earlier never change.
    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] segs, int i, Object value) {
        if (i == segs.length) {
            return value;
        }
        Map<String, Object> map = node instanceof Map
                ? new HashMap<>((Map<String, Object>) node) : new HashMap<>();
        Object child = put(map.get(segs[i]), segs, i + 1, value);
        if (child == null) {
            map.remove(segs[i]);
        } else {
            map.put(segs[i], child);
        }
        return map.isEmpty() ? null : map;
    }

    @SuppressWarnings("deprecation")
    private static boolean online() {
        try {
            Context c = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            NetworkInfo info = c.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return true; // no context: treat as online
        }
    }
}
