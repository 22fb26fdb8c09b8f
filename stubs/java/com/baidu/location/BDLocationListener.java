// Stands in for the Baidu location service's BDLocationListener: receives located places.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String message, int state);
}
