package com.lanbetra.sleep.event.base;

import android.os.Handler;
import android.os.Looper;

import com.lanbetra.sleep.log.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands each posted event to every registered subscriber, once, through the subscriber's public
 * onEvent method whose parameter accepts the event (the most derived override runs). Delivery is
 * on the main thread: at once when posted there, else through a Handler on the main looper.
 * Only subscribers registered when the event is posted, and still registered when it is
 * delivered, get it; a failing subscriber is logged and the others still get the event.
 */
public class EventBus {
    public static final String TAG = "EventBus";
    private static EventBus mInstance;
    private final List<Object> mSubscribers = new ArrayList<Object>();

    private EventBus() {
    }

    public static synchronized EventBus getDefault() {
        if (mInstance == null) {
            mInstance = new EventBus();
        }
        return mInstance;
    }

    public void register(Object subscriber) {
        synchronized (mSubscribers) {
            if (!mSubscribers.contains(subscriber)) {
                mSubscribers.add(subscriber);
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (mSubscribers) {
            mSubscribers.remove(subscriber);
        }
    }

    public void post(final Object event) {
        final List<Object> subscribers;
        synchronized (mSubscribers) {
            subscribers = new ArrayList<Object>(mSubscribers);
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event, subscribers);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(event, subscribers);
                }
            });
        }
    }

    private void deliver(Object event, List<Object> subscribers) {
        for (Object subscriber : subscribers) {
            synchronized (mSubscribers) {
                if (!mSubscribers.contains(subscriber)) {
                    continue;
                }
            }
            Method method = findOnEvent(subscriber.getClass(), event);
            if (method == null) {
                continue;
            }
            try {
                method.setAccessible(true);
                method.invoke(subscriber, event);
            } catch (IllegalAccessException e) {
                LogUtil.e(TAG, "=== onEvent not accessible ===", e);
            } catch (InvocationTargetException e) {
                LogUtil.e(TAG, "=== onEvent failed ===", e.getCause());
            }
        }
    }

    private static Method findOnEvent(Class<?> subscriberClass, Object event) {
        for (Method method : subscriberClass.getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if ("onEvent".equals(method.getName()) && params.length == 1 && params[0].isInstance(event)) {
                return method;
            }
        }
        return null;
    }
}
