package com.quanotor.quanotor.helper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hands a posted notification to every observer of its id.
 */
public class NotificationCenter {
    public static final int sendWAMessage = 1;

    public interface NotificationCenterDelegate {
        void didReceivedNotification(int id, Object... args);
    }

    private static final NotificationCenter globalInstance = new NotificationCenter();
    private final HashMap<Integer, ArrayList<NotificationCenterDelegate>> observers = new HashMap<>();

    public static NotificationCenter getGlobalInstance() {
        return globalInstance;
    }

    public synchronized void addObserver(NotificationCenterDelegate observer, int id) {
        ArrayList<NotificationCenterDelegate> list = observers.get(id);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(id, list);
        }
        if (!list.contains(observer)) list.add(observer);
    }

    public synchronized void removeObserver(NotificationCenterDelegate observer, int id) {
        ArrayList<NotificationCenterDelegate> list = observers.get(id);
        if (list != null) list.remove(observer);
    }

    public void postNotificationName(int id, Object... args) {
        ArrayList<NotificationCenterDelegate> list;
        synchronized (this) {
            list = observers.get(id) == null ? new ArrayList<NotificationCenterDelegate>() : new ArrayList<>(observers.get(id));
        }
        for (NotificationCenterDelegate observer : list) {
            observer.didReceivedNotification(id, args);
        }
    }
}
