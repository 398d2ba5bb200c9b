package com.hn.home_lib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the service of the maker's home_lib library, which is not served: a plain service
 * that MainActivity can start. It does nothing and binds to nothing.
 */
public class ServiceLove extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
