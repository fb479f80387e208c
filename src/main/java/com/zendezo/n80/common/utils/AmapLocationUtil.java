/*
 * Starts continuous AMap location updates and copies each successful fix into static fields that
 * any code can read. initLocation builds a client with fixed options and attaches the inner
 * listener. That listener is the only writer of the static fields, so every instance shares the
 * same latest position.
 */
package com.zendezo.n80.common.utils;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class AmapLocationUtil {

    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;

    //声明AMapLocationClientOption类对象
    private AMapLocationClientOption locationOption = null;
    //声明定位回调监听器
    private MyLocationListener myLocationListener = new MyLocationListener();

    /**
     * All of these stay null until the first successful fix.
     */
    public static String last_addr = null,
            last_time = null,
            province = null,
            city = null,
            district = null;
    /**
     * x is longitude, y latitude and z altitude. They stay 0 until the first successful fix.
     */
    public static double x = 0,y = 0, z = 0;


    private Context context;

    public AmapLocationUtil(Context context) {
        this.context =context;
    }



    /**
     * Each call creates and starts a new client without stopping any earlier one. Updates then
     * arrive on the listener about every 10 seconds.
     */
    public void initLocation(){
        //初始化client
        locationClient = new AMapLocationClient(context);

        //设置定位参数
        locationOption = getDefaultOption();

        locationClient.setLocationOption(locationOption);

        // 设置定位监听
        locationClient.setLocationListener(myLocationListener);


        //启动定位
        locationClient.startLocation();

    }



    //默认的定位参数
    private AMapLocationClientOption getDefaultOption(){
        // Continuous high-accuracy mode, with GPS preferred, a 10 s interval and a 30 s network
        // timeout. Address lookup is on so the address fields below get filled.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(true);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setInterval(10000);//可选，设置定位间隔。默认为2秒

        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
        mOption.setOnceLocation(false);//可选，设置是否单次定位。默认是false
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        // A static setter, so HTTPS applies to the location protocol as a whole, not just to this
        // option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);//可选， 设置网络请求的协议（http或者https）。默认为http
        mOption.setSensorEnable(false);//可选，设置是否使用传感器。默认是false
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位，默认为true
        return mOption;
    }

    /**
     * An inner class, so each listener is tied to its AmapLocationUtil instance, but it writes
     * only the static fields.
     */
    public class MyLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation location) {

            // Logs the code and text of every callback, failed or not, before the success check.
            String errorCode = location.getErrorCode()+location.getErrorInfo();

            Log.d("AmapLocationUtil",errorCode);

            // A failed fix keeps the last good one.
            if (location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
                return;
            }
            // All fields are overwritten together from one successful fix, so they always describe
            // the same reading.
            last_addr = location.getAddress();
            last_time = MUtil.DateFormat.formatUTC(location.getTime(),"yyyy-MM-dd HH:mm:ss");
            x = location.getLongitude();
            y = location.getLatitude();
            z = location.getAltitude();
            province = location.getProvince();
            city = location.getCity();
            district = location.getDistrict();


            String logInfo = "x:"+x+",y:"+y+",z:"+z+",last_addr:"+last_addr+",last_time:"+last_time+",province:"+province+",province:"+city+",province:"+district;
            Log.d("AmapLocationUtil",logInfo);

        }
    }


}
