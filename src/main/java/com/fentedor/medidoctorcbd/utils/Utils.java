package com.fentedor.medidoctorcbd.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.WebSettings;

import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.chat.common.IMChatSDKManager;
import com.fentedor.core.ui.bean.AudioBean;
import com.fentedor.medidoctorcbd.common.CookieManagers;
import com.fentedor.medidoctorcbd.common.PermissionsSettingClickCallBack;
import com.fentedor.medidoctorcbd.common.config.AppConfig;
import com.fentedor.medidoctorcbd.common.data.Constants;
import com.fentedor.maxim.util.CameraUtil;
import com.fentedor.medidoctorcbd.activity.CropImageActivity;
import com.fentedor.medidoctorcbd.ui.webview.LoginWebviewActivity;
import com.hybridsdk.core.HybridManager;
import com.hybridsdk.utils.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import common.dialog.MaterialDialog;

/**
 * App-wide helpers of the current screens: session, navigation to the login and main pages,
 * and the permission prompt.
 */
public class Utils {
    /**
     * Request code of {@link #cropImage(Activity, Uri)}; the result's extra "path" names the
     * cropped picture.
     */
    public static final int REQUEST_CROP = 6709;

    private static long lastClickTime;

    /**
     * Opens the main page the stored login calls for and closes the caller: a stored other
     * platform page ("other_main_url") opens "proMain", doctor type 1 (general practitioner)
     * "generalMain", 2 (specialist) "specialtyMain"; any other type (99 = clinic account, or none
     * stored) the hybrid home "doctorMain", which loads the "homeUrl" the login stored.
     */
    public static void intoMainPage(Activity activity) {
        String otherMainUrl = (String) SharedPrefUtils.readTempData(activity, Constants.OTHER_MAIN_URL, "");
        int doctorType = (int) SharedPrefUtils.readTempData(activity, Constants.DOCTOR_TYPE, 0);
        String route;
        if (!otherMainUrl.trim().isEmpty()) {
            route = Constants.PRO_MAIN;
        } else if (doctorType == 1) {
            route = Constants.GENERAL_MAIN;
        } else if (doctorType == 2) {
            route = Constants.SPECIALTY_MAIN;
        } else {
            route = Constants.DOCTOR_MAIN;
        }
        Routers.open(activity, Constants.ROUTER + route);
        activity.finish();
    }

    /**
     * Opens the H5 login page as the only screen of a new task; works from any context.
     */
    public static void gotoH5Login(Context context) {
        Intent intent = new Intent(context, LoginWebviewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Ends the session: the login flag and the member data are cleared and the cookies dropped.
     */
    public static void exitApp(Context context) {
        SharedPrefUtils.saveTempData(context, "is_Login", false);
        String[] keys = {"PushKey", "MemberId", "MemberUrl", "MemberNAME", "DoctorType", "ID",
                "nim_account", "nim_token", "homeUrl", "certified", "other_main_url"};
        for (String key : keys) {
            SharedPrefUtils.remove(context, key);
        }
        CookieManagers.getInstance().removeAllCookie();
    }

    /**
     * The version of the unpacked H5 package, "" when none was unpacked yet.
     */
    public static String getHybridVersion(Context context) {
        File file = new File(FileUtil.getRootDir(context), "hybrid_data_version");
        if (!file.exists()) {
            return "";
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }

    public static void showApplyPermission(Context context) {
        showApplyPermission(context, null);
    }

    /**
     * Explains that a permission was refused and offers the app's system settings page.
     */
    public static void showApplyPermission(final Context context, final PermissionsSettingClickCallBack callBack) {
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.setTitle("权限申请");
        dialog.setMessage("请在设置中打开所需权限");
        dialog.setPositiveButton("去设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callBack != null) {
                    callBack.isClickSetting();
                }
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static boolean isLogin(Context context) {
        return (boolean) SharedPrefUtils.readTempData(context, "is_Login", false);
    }

    /**
     * True while the sign-out dialog is on screen (it stores "login_failure").
     */
    public static boolean isShowSignOutDialog(Context context) {
        return (boolean) SharedPrefUtils.readTempData(context, "login_failure", false);
    }

    /**
     * True when the NIM chat SDK is set up in this process.
     */
    public static boolean isNimBeing(Context context) {
        return IMChatSDKManager.getInstance().isSdkReady();
    }

    /**
     * True when a second call comes within 500 ms of the previous one.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    /**
     * True when the activity named className is at the top of the app's task.
     */
    public static boolean isForeground(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        return top != null && className.equals(top.getClassName());
    }

    public static boolean isGpsOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * The first num characters of text, with "..." when it is longer.
     */
    public static String showNumText(String text, int num) {
        return text.length() > num ? text.substring(0, num) + "..." : text;
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void callPhone(Activity activity, String phone) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * The HTTP user agent: the system's, then the H5 package version and the app name, as the web
     * views send it.
     */
    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context) + "-" + AppConfig.HYBRID_VERSION + "-" + HybridManager.getAppName();
    }

    /**
     * Writes a JPEG copy of the picture at path, at most 1280 px on its long side, to the cache
     * folder and returns its path; the original path when it can't be read.
     */
    public static String compressionImage(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File out = new File(context.getCacheDir(), "img_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out.getAbsolutePath();
        } catch (Exception e) {
            return path;
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * Hands the downloaded apk to the system installer.
     */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Joins the items with commas, as the server takes id lists: ["1","5"] gives "1,5"; null or
     * empty gives "".
     */
    public static String listToString(List<String> list) {
        StringBuilder builder = new StringBuilder();
        if (list != null) {
            for (String item : list) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(item);
            }
        }
        return builder.toString();
    }

    /**
     * The photo of the phone contact with this id, or null when it has none or contacts can't be
     * read.
     */
    public static Bitmap getBitmap(Context context, long contactId) {
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        try (InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Opens the square crop screen for the picture at uri (camera or gallery), handing it the
     * picture's file path as extra "path". Its result comes to the activity's onActivityResult with
     * {@link #REQUEST_CROP}: RESULT_OK and the extra "path" of the cropped JPEG file.
     */
    public static void cropImage(Activity activity, Uri uri) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra("path", CameraUtil.getSelectPicPath(activity, uri));
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * The recorded voice files of the list that exist on this device, in list order.
     */
    public static ArrayList<File> getVoiceFileArr(List<AudioBean> audioList) {
        ArrayList<File> files = new ArrayList<>();
        if (audioList != null) {
            for (AudioBean bean : audioList) {
                if (bean != null && bean.getLocalAudioPath() != null) {
                    File file = new File(bean.getLocalAudioPath());
                    if (file.isFile()) {
                        files.add(file);
                    }
                }
            }
        }
        return files;
    }

    /**
     * Makes the tab indicator line as wide as the tab's title instead of the whole tab.
     */
    public static void setTabLine(TabLayout tabLayout) {
        if (tabLayout != null) {
            tabLayout.setTabIndicatorFullWidth(false);
        }
    }
}
