package com.lanbetra.sleep;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.lanbetra.sleep.activity.MainActivity;
import com.lanbetra.sleep.activity.WelcomeActivity;
import com.lanbetra.sleep.constans.ConsDownLoad;
import com.lanbetra.sleep.constans.ConsUrl;
import com.lanbetra.sleep.db.TusSp;
import com.lanbetra.sleep.download.DownLoadService;
import com.lanbetra.sleep.log.LogUtil;
import com.lanbetra.sleep.player.TusPlayer;
import com.lanbetra.sleep.player.TusPlayService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app under Robolectric, which Android itself does on a device:
 * the server stand-in on this machine, the storage permission, the services the app starts and
 * binds (with their real binders), MediaPlayer's media info, the activities the app starts, and
 * the main looper idled while the app's own threads work. It creates the app's real classes only.
 */
public final class Host {

    private static final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private static final List<Thread> intentServiceThreads = new ArrayList<>();

    private Host() {}

    /** Starts the server stand-in (once per JVM, or for its own data folder) and gives its port. */
    public static int server(String dataDir) {
        String key = "sleep.server." + dataDir;
        String known = System.getProperty(key);
        if (known != null) {
            return Integer.parseInt(known);
        }
        try {
            int port;
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            final Process p = new ProcessBuilder("java", "stubs/server/SleepServer.java", "" + port, dataDir)
                    .redirectErrorStream(true).redirectOutput(new File("target/server-" + port + ".log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
            long end = System.currentTimeMillis() + 60000;
            while (true) {
                try (Socket ignored = new Socket("127.0.0.1", port)) {
                    break;
                } catch (IOException e) {
                    if (!p.isAlive() || System.currentTimeMillis() > end) {
                        throw new IllegalStateException("the server stand-in did not start", e);
                    }
                    Thread.sleep(100);
                }
            }
            System.setProperty(key, "" + port);
            return port;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int server() {
        return server("stubs/server/data");
    }

    /**
     * A new app, as after a fresh install: forgets what the last test's app left in static fields
     * (singletons, the event bus, the download root), points the app's settings at the server
     * stand-in, grants the storage permission, gives MediaPlayer media info and registers the
     * binders of the services the app binds.
     */
    public static Application start(int port) {
        Application app = RuntimeEnvironment.getApplication();
        services.clear();
        intentServiceThreads.clear();
        resetStatics();
        LogUtil.sServiceRuning.set(false);
        TusPlayer.sService = null;
        String api = "http://127.0.0.1:" + port;
        TusSp.getInstance().saveStringToSp("api_url", api);
        TusSp.getInstance().saveStringToSp("config_url", api + "/android/sleepwave/sleepwaveConfig.json");
        TusSp.getInstance().saveStringToSp("root_url", api + "/");
        ConsUrl.API = api;
        ConsUrl.CONFIG = api + "/android/sleepwave/sleepwaveConfig.json";
        ConsUrl.ROOT = api + "/";
        ConsDownLoad.setDownLoadRootPath(null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        bind(app, TusPlayService.class);
        bind(app, DownLoadService.class);
        return app;
    }

    private static void bind(Application app, Class<? extends Service> cls) {
        ServiceController<? extends Service> controller = Robolectric.buildService(cls).create();
        services.put(cls, controller);
        Intent intent = new Intent(app, cls);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls),
                controller.get().onBind(intent));
    }

    /** The app's instance of a service the host created. */
    public static <T extends Service> T service(Class<T> cls) {
        return cls.cast(services.get(cls).get());
    }

    private static void resetStatics() {
        File root = new File("target/classes");
        List<String> names = new ArrayList<>();
        listClasses(root, root, names);
        for (String name : names) {
            try {
                Class<?> c = Class.forName(name, false, Host.class.getClassLoader());
                if (c == MyApp.class) {
                    continue;
                }
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) && !Modifier.isFinal(m) && f.getType() == c) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            } catch (Throwable ignored) {
                // a class that can't load here is not the app's singleton
            }
        }
    }

    private static void listClasses(File root, File dir, List<String> names) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                listClasses(root, f, names);
            } else if (f.getName().endsWith(".class") && !f.getName().contains("$")) {
                String path = root.toURI().relativize(f.toURI()).getPath();
                if (path.startsWith("com/lanbetra/") || path.startsWith("com/lidroid/")) {
                    names.add(path.substring(0, path.length() - 6).replace('/', '.'));
                }
            }
        }
    }

    /** Runs the services the app has started since the last call, as Android would. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            final Intent started = intent;
            Class<?> cls;
            try {
                cls = Class.forName(started.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            if (IntentService.class.isAssignableFrom(cls)) {
                // Created on the main thread; its work runs on a thread of its own, as on Android.
                final IntentService service = Robolectric.buildIntentService(
                        (Class<? extends IntentService>) cls, started).create().get();
                Thread t = new Thread(() -> {
                    try {
                        Method work = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                        work.setAccessible(true);
                        work.invoke(service, started);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e.getCause());
                    }
                }, cls.getSimpleName());
                t.setUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
                intentServiceThreads.add(t);
                t.start();
            } else {
                ServiceController<? extends Service> controller = services.get(cls);
                if (controller == null) {
                    controller = Robolectric.buildService((Class<? extends Service>) cls, started).create();
                    services.put(cls, controller);
                }
                controller.withIntent(started).startCommand(0, 1);
            }
        }
    }

    /** The started services' work and the main looper, until the condition holds (or 30 s pass). */
    public static boolean settle(Callable<Boolean> until) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (System.currentTimeMillis() < end) {
                runStartedServices();
                shadowOf(Looper.getMainLooper()).idle();
                if (until.call()) {
                    // A thread may end just after the idle, with work it queued still waiting.
                    shadowOf(Looper.getMainLooper()).idle();
                    if (until.call()) {
                        return true;
                    }
                }
                Thread.sleep(20);
            }
            return false;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the services the app started to finish their work, idling the main looper. */
    public static void settle() {
        settle(() -> {
            for (Thread t : intentServiceThreads) {
                if (t.isAlive()) {
                    return false;
                }
            }
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() == null;
        });
    }

    /** The launcher's start: WelcomeActivity, the app's init, then the home screen it opens. */
    public static MainActivity startHome() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        settle();
        MainActivity home = launchStarted(MainActivity.class);
        settle();
        return home;
    }

    /** Launches the activity the app started last, if it is of the given class. */
    public static <T extends Activity> T launchStarted(Class<T> cls) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || !cls.getName().equals(next.getComponent().getClassName())) {
            return null;
        }
        return top(Robolectric.buildActivity(cls, next).setup().get());
    }

    /** Makes the activity the one in front in the system's task list, as Android does when it resumes. */
    public static <T extends Activity> T top(T activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        return activity;
    }
}
