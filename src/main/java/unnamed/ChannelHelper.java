/*
 * Resolves the app's distribution channel: it finds the installed APK path from a Context, reads
 * Walle channel data from the package file, and falls back to Constants.channelId when no channel
 * is found. getChannel runs this through the singleton with the application context, so callers
 * need no Context of their own.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.quateto.AppApplication;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.ChannelReader;

import java.io.File;

/**
 * 渠道辅助类，通过 Walle 从 apk 中读取渠道号
 */
public class ChannelHelper {


    private static final String TAG = "ChannelHelper";

    private static ChannelHelper instance;

    private ChannelHelper() {

    }

    /**
     * Creates the single instance lazily; the whole check runs under the class lock, so concurrent
     * first calls still build only one.
     */
    public static ChannelHelper getInstance() {
        synchronized (ChannelHelper.class) {
            if (instance == null) {
                instance = new ChannelHelper();
            }
            return instance;
        }
    }

    /**
     * Prefers ApplicationInfo.sourceDir and uses getPackageResourcePath() only when no
     * ApplicationInfo is returned; any Throwable is swallowed and yields null.
     */
    private String getApkPath(Context context) {
        String apkPath = null;
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            Log.e(TAG, "context.getApplicationInfo() = " + applicationInfo);
            if (applicationInfo == null) {
                Log.e(TAG, "context.getPackageResourcePath() = " + context.getPackageResourcePath());
                apkPath = context.getPackageResourcePath();
            } else {
                apkPath = applicationInfo.sourceDir;
            }
            return apkPath;
        } catch (Throwable e) {
            // ignore
        }
        return apkPath;
    }

    /**
     * Returns null when no APK path is found; otherwise the path only decides whether to continue,
     * and the file handed to ChannelReader comes from getPackageResourcePath().
     */
    public ChannelInfo getChannelInfo(Context context) {
        String apkPath = getApkPath(context);
        Log.e(TAG, "apkPath =" + apkPath);
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }
        File file = new File(context.getPackageResourcePath());
        return  ChannelReader.get(file);
    }

    /**
     * A channel read from the APK is used only when it is non-empty; a null ChannelInfo or an
     * empty channel falls back to Constants.channelId.
     */
    public String getChannel() {
        String channel;
        ChannelInfo channelInfo = ChannelHelper.getInstance().getChannelInfo(AppApplication.getInstance().getApplicationContext());
        if (channelInfo != null && !TextUtils.isEmpty(channelInfo.getChannel())) {
            channel = channelInfo.getChannel();
        } else {
            channel = Constants.channelId;
        }
        // 保证channel不为空，否则使用默认渠道
        if (TextUtils.isEmpty(channel)) {
            channel = Constants.channelId;
        }
        return channel;
    }
}
