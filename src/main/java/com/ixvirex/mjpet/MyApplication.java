/*
 * Application entry point that, at process start, installs multidex support, keeps itself as a
 * static context, registers the app with the WeChat SDK, starts the ad SDK holder and configures
 * Umeng analytics. onCreate must set the static context before registerToWX, which builds the
 * WeChat API from it.
 */
package com.ixvirex.mjpet;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.ixvirex.mjpet.utils.TTAdManagerHolder;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Field;

public class MyApplication extends MultiDexApplication {

    public static IWXAPI mWXapi;
    private static Context sInstance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext so secondary dex files are loaded before
        // onCreate or any other class lookup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        registerToWX();
        TTAdManagerHolder.init(this);
        UMConfigure.setLogEnabled(false);//设置组件化的Log开关
        //通过反射列出UMConfigure声明的字段名和类型
        try {
            // Logs each declared field name and type of UMConfigure; if the class is missing, only
            // the stack trace is printed and startup continues.
            Class cls = Class.forName("com.umeng.commonsdk.UMConfigure");
            Field[] fieldArray = cls.getDeclaredFields();
            for (Field field : fieldArray) {
                Log.e("xxxxxx", "ff=" + field.getName() + "   " + field.getType().getName());
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        UMConfigure.init(this, "UMENG_APP_KEY_PLACEHOLDER", "wz_reading", UMConfigure.DEVICE_TYPE_PHONE, null);
        //初始化组件化基础库, 所有友盟业务SDK都必须调用此初始化接口
        UMConfigure.setProcessEvent(true);//支持多进程打点
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);//采用AUTO页面采集模式
    }

    private void registerToWX() {
        mWXapi = WXAPIFactory.createWXAPI(sInstance, "WX_APP_ID_PLACEHOLDER", false);
        mWXapi.registerApp("WX_APP_ID_PLACEHOLDER");
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return sInstance;
    }
}
