/*
 * Sets up the live-streaming SDK when the app starts. onCreate first stores itself in a static
 * holder. Then, only in the package's main process, it builds an app-info record (key, terminal
 * type, log directory, version bytes), initializes the signalling protocol manager with it, and
 * hands that manager and the same log path to the media engine. onTerminate releases them in the
 * reverse order.
 */
package com.velroren.ycloudlive;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.privonix.SDKParam.SDKParam;
import com.ycloud.live.YCMedia;
import com.ycsignal.outlet.IProtoMgr;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class LiveApplication extends Application {
    private static String TAG = "LiveApplication";
    

    private long mTerminalType = 131073L;
    private int mAppKey = 0; // app key placeholder
    private String mAppSecret = "YOUR_APP_SECRET";
    private int mAppVersion = 4;
    
    /**
     * Set in onCreate before any other step, so getInstance returns null until the application has
     * been created.
     */
    static private AtomicReference<LiveApplication> mInstance = new AtomicReference<LiveApplication>();
    
    static public LiveApplication getInstance() {
        return mInstance.get();
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        mInstance.set(this);
        // Android runs onCreate once in every process of the package, so this check keeps SDK
        // setup to the main process.
        if (isPkgMainProc() ) {
            Log.i(TAG, "LiveApplication onCreate, sdk version: " + YCMedia.getSdkVersion());
            String path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            if (path != null) {
                // For example, a storage root of /storage/emulated/0 becomes
                // /storage/emulated/0/ycmedia/Live.
                path = path + "/ycmedia/Live";
            }
            
            SDKParam.AppInfo appInfo = new SDKParam.AppInfo();
            appInfo.appKey = mAppKey;
            appInfo.terminalType = mTerminalType;
            appInfo.logPath = path.getBytes();
            // The version is sent as the bytes of its decimal text, so 4 becomes the single byte
            // of "4".
            appInfo.appVer = String.valueOf(mAppVersion).getBytes();
            
            IProtoMgr.instance().init(getApplicationContext(), appInfo, null);
            
            // This must come after the protocol manager's init, because the media engine is given
            // that same manager.
            YCMedia.getInstance().init(this, IProtoMgr.instance(), path);
            
        }
    }

    @Override
    public void onTerminate() {
        Log.d(TAG, "onTerminate");
        // The media engine is released before the protocol manager it was initialized with.
        YCMedia.getInstance().unInit();
        IProtoMgr.instance().deInit();
    }
    
    public boolean isPkgMainProc() {
        // Returns true when some running process has this pid and is named after the package,
        // which is the default name of the main process; otherwise it returns false.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();  
        String mainProcessName = getPackageName();  
        int myPid = android.os.Process.myPid();  
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {  
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {  
                return true;  
            }  
        }  
        return false;
    }
    
    public int getAppKey() {
        return mAppKey;
    }
    public int getAppVersion() {
        return mAppVersion;
    }
    public String getAppSecret() {
        return mAppSecret;
    }
}
