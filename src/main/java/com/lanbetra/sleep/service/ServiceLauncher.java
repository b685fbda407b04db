/*
 * Static helpers that each start one of the four IntentService classes with an explicit intent;
 * the private constructor keeps the class from being instantiated.
 */
package com.lanbetra.sleep.service;

import android.content.Context;
import android.content.Intent;

public class ServiceLauncher {
    private ServiceLauncher() {}

    /**
     * Each call queues another intent, so repeated starts run the service's work again, in order.
     */
    public static void startInitService(Context context) {
        Intent intent = new Intent(context, InitService.class);
        context.startService(intent);
    }

    public static void startLazyInitService(Context context) {
        Intent intent = new Intent(context, LazyInitService.class);
        context.startService(intent);
    }
    
    public static void startAuthorizeService(Context context) {
        Intent intent = new Intent(context, AuthorizeService.class);
        context.startService(intent);
    }
    public static void startDebugInitDataService(Context context) {
        Intent intent = new Intent(context, DebugLoadDataService.class);
        context.startService(intent);
    }
}
