// Stands in for the Baidu location service's LocationClient (no location device here): once started it
// reports, on the main thread, the city named by the system property carparts.city (by default the
// app's Constants.DEFAULT_CITY) to every registered listener; without setIsNeedAddress(true) the place
// carries no city.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zk.carparts.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        String city = System.getProperty("carparts.city", Constants.DEFAULT_CITY);
        final BDLocation location = new BDLocation(option != null && option.needAddress ? city : null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
