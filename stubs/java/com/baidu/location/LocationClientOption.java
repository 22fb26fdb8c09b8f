// Stands in for the Baidu location service's LocationClientOption: the settings of a location request.
package com.baidu.location;

public class LocationClientOption {

    String coorType;
    boolean needAddress;
    boolean openGps;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }
}
