/*
 * Acts as a singleton bridge whose public methods open app screens, start sharing, payment and
 * mini-program launches, pick and upload files, and adjust system bars, most of them returning a
 * boolean at once. Results that come later, such as picker selections, the storage-permission
 * outcome and upload progress and completion, go back through UnityExtensionsKt.callUnity with a
 * callback name and a JSON or flag string. pickMedia stores the selection limit in maxChoiceNum,
 * and handlePickMedia checks it when the picker result reaches onActivityResult. setAliyunInfo
 * must run before uploadMedia2Oss, because uploads read their credentials from the stored
 * aliOosResponse, and the shared uploadFile reports each file's progress and outcome.
 */
package com.drabetor.lib_hoo;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.drabetor.lib_hoo.core.FileUtil;
import com.drabetor.lib_hoo.core.HooMsgPopup;
import com.drabetor.lib_hoo.core.IActivityResult;
import com.drabetor.lib_hoo.core.InstallUtil;
import com.drabetor.lib_hoo.core.Logger;
import com.drabetor.lib_hoo.core.MimeType;
import com.drabetor.lib_hoo.core.MiniProgramConstant;
import com.drabetor.lib_hoo.core.onhttp.data.response.AliOosResponse;
import com.drabetor.lib_hoo.core.oos.AliyunUploadFile;
import com.drabetor.lib_hoo.ui.about.AboutActivity;
import com.drabetor.lib_hoo.ui.about.AlbumActivity;
import com.drabetor.lib_hoo.ui.about.FeedbackActivity;
import com.drabetor.lib_hoo.ui.about.PrivacyActivity;
import com.drabetor.lib_hoo.ui.account.AccountActivity;
import com.drabetor.lib_hoo.ui.delete.DeleteActivity;
import com.drabetor.lib_hoo.ui.dialog.FullScreenDialog;
import com.drabetor.lib_hoo.ui.login.BindPhoneActivity;
import com.drabetor.lib_hoo.ui.login.LoginActivity;
import com.drabetor.lib_hoo.ui.login.StartActivity;
import com.drabetor.lib_hoo.ui.msg.MsgHooActivity;
import com.drabetor.lib_hoo.ui.realname.RealNameActivity;
import com.drabetor.lib_hoo.ui.report.ReportActivity;
import com.drabetor.lib_hoo.ui.unity.UnityExtensionsKt;
import com.drabetor.lib_hoo.ui.unity.param.PickMediaBean;
import com.drabetor.lib_hoo.ui.wallet.WalletActivity;
import com.drabetor.lib_hoo.ui.web.RichTextActivity;
import com.drabetor.lib_hoo.ui.web.WebActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Unity2Android implements IActivityResult {

    /**
     * Each picker branch gets its own request code so that onActivityResult can route the returned
     * selection to the matching handling in handlePickMedia.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 10001;
    private static final int REQUEST_CODE_PICK_VIDEO = 10002;
    private static final int REQUEST_CODE_PICK_DOC = 10003;

    /**
     * REQUEST_CODE_MANAGE_OSS tags the all-files-access settings screen opened by
     * RequestStoragePermission. onActivityResult answers it before the RESULT_OK check.
     */
    private static final int REQUEST_CODE_MANAGE_OSS = 10004;
    private static final int REQUEST_CODE_MANAGE_PICKER = 10005;

    private int maxPickFiles = 0;
    /**
     * Holds maxImageCount from the latest pickMedia(String) call. handlePickMedia drops a
     * multi-select result with more items than this.
     */
    private int maxChoiceNum = 0;
    private int mediaType = 0;

    /**
     * Private so the only instance comes from Holder. It registers with Hoo as the activity-result
     * listener, and the request codes passed to Hoo.INSTANCE.startActivityForResult below come
     * back through onActivityResult.
     */
    private Unity2Android() {
        Hoo.INSTANCE.setActivityResultListener(this);
    }


    /**
     * The JVM initializes Holder on first access to its field, so the instance and its listener
     * registration are created lazily and only once.
     */
    private static class Holder {
        private static final Unity2Android unity2Android = new Unity2Android();
    }

    public static Unity2Android getInstance() {
        return Holder.unity2Android;
    }

    public boolean showToast(String msg) {
        ToastUtils.showShort(msg);
        return true;
    }

    /**
     * Initializes Hoo with the network type and channel, then runs startIntent so that a launch
     * link on the front activity's intent is handled right after init.
     */
    public boolean initApp(String httpType, String channelName, int channel) {
        Logger.d("initApp-------httpType=" + httpType +
                "---channelName=" + channelName + "--channel=" + channel);
        Hoo.INSTANCE.init(httpType, channelName, channel);
        startIntent();
        return true;
    }

    /**
     * Gets the channel name for the number from Hoo.INSTANCE.setChannelName and delegates to the
     * three-argument overload.
     */
    public boolean initApp(String httpType, int channel) {
        String channelName = Hoo.INSTANCE.setChannelName(channel);
        initApp(httpType, channelName, channel);
        return true;
    }

    public boolean startLogin() {
        Logger.d("--------startLogin-------");
        LoginActivity.start(ActivityUtils.getTopActivity(), "");
        return true;
    }

    public boolean startLogin(String msg) {
        Logger.d("--------startLogin-------" + msg);
        LoginActivity.start(ActivityUtils.getTopActivity(), msg);
        return true;
    }

    /**
     * Closes both the login and the bind-phone screens, so a flow that moved from login on to
     * phone binding is fully dismissed.
     */
    public boolean startFinishLogin() {
        Logger.d("-------startFinishLogin------");
        ActivityUtils.finishActivity(LoginActivity.class);
        ActivityUtils.finishActivity(BindPhoneActivity.class);
        return true;
    }

    /**
     * Loads the class by its fully qualified name and finishes any activity of that class. For
     * example, "com.drabetor.lib_hoo.ui.login.LoginActivity" closes the login screen. It returns
     * false only when no class of that name exists.
     */
    public boolean startFinish(String activityFullName) {
        try {
            Class<Activity> vClass = (Class<Activity>) Class.forName(activityFullName);
            ActivityUtils.finishActivity(vClass);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * This and the other start* screen methods launch from ActivityUtils.getTopActivity(), the
     * activity now in front, and return true once the launch call returns.
     */
    public boolean startPolicy() {
        Logger.d("--------startPolicy-------");
        StartActivity.start(ActivityUtils.getTopActivity());
        return true;
    }

    public boolean startDelete() {
        Logger.d("--------startDelete-------");
        DeleteActivity.start(ActivityUtils.getTopActivity());
        return true;
    }

    public boolean startAbout() {
        Logger.d("--------startAbout-------");
        AboutActivity.start(ActivityUtils.getTopActivity());
        return true;
    }

    public boolean startRealName() {
        Logger.d("--------startRealName-------");
        RealNameActivity.start(ActivityUtils.getTopActivity());
        return true;
    }

    public boolean startAccount() {
        Logger.d("--------startAccount-------");
        AccountActivity.start(ActivityUtils.getTopActivity());
        return true;
    }

    public boolean startPrivacy() {
        Logger.d("--------startPrivacy-------");
        PrivacyActivity.start(ActivityUtils.getTopActivity());
        return true;
    }

    public boolean startFeedback() {
        Logger.d("--------startFeedback-------");
        FeedbackActivity.start(ActivityUtils.getTopActivity());
        return true;
    }


    /**
     * The type arrives as a decimal string and is parsed with Integer.parseInt, so "2" becomes 2.
     * A non-numeric string throws NumberFormatException to the caller.
     */
    public boolean startRichText(String type) {
        Logger.d("--------startRichText-------" + type);
        RichTextActivity.start(ActivityUtils.getTopActivity(), Integer.parseInt(type));
        return true;
    }


    public boolean startWebUrl(String url) {
        Logger.d("--------startWebUrl-------" + url);
        WebActivity.start(ActivityUtils.getTopActivity(), url);
        return true;
    }

    public boolean startWallet() {
        Logger.d("--------startWallet-------");
        WalletActivity.start(ActivityUtils.getTopActivity());
        return true;
    }

    public boolean startAlbum() {
        Logger.d("--------startAlbum-------");
        AlbumActivity.start(ActivityUtils.getTopActivity());
        return true;
    }

    public boolean startMigu() {
        Hoo.INSTANCE.initMiguWeb();
        return true;
    }


    /**
     * Posts the share to the front activity's UI thread. The two byte-array overloads below call
     * Hoo directly on the calling thread instead.
     */
    public boolean startShare(String json) {
        Logger.d("--------startShare-------" + json);
        ActivityUtils.getTopActivity().runOnUiThread(() -> Hoo.INSTANCE.shareFriend(json));
        return true;
    }

    public boolean startShare(String json,byte[] thumbnail) {
        Hoo.INSTANCE.shareFriend(json,thumbnail);
        return true;
    }

    public boolean startShareByte(byte[] thumbnail ,String shareTarget) {
        Hoo.INSTANCE.shareByte(thumbnail,shareTarget);
        return true;
    }

    public boolean startMsgHoo() {
        Logger.d("--------startMsgHoo-------");
        MsgHooActivity.start(ActivityUtils.getTopActivity());
        return true;
    }

    /**
     * Both screenshot-listener toggles are posted to the UI thread of the front activity rather
     * than run on the caller's thread.
     */
    public boolean startScreenShotListen() {
        Logger.d("--------startScreenShotListen-------");
        Activity activity = ActivityUtils.getTopActivity();
        activity.runOnUiThread(Hoo.INSTANCE::startScreenShotListen);
        return true;
    }

    public boolean stopScreenShotListen() {
        Logger.d("--------stopScreenShotListen-------");
        Activity activity = ActivityUtils.getTopActivity();
        activity.runOnUiThread(Hoo.INSTANCE::stopScreenShotListen);
        return true;
    }

    /**
     * Reads a launch link from the front activity's intent. type=web opens the url parameter in
     * WebActivity. An integer type, such as type=3&params=x, goes with its params to
     * Hoo.INSTANCE.startCallUnityH5. Any other type is ignored.
     */
    public boolean startIntent() {
        Logger.d("--------startIntent-------");
        Intent unityIntent = ActivityUtils.getTopActivity().getIntent();
        Uri unityUri = unityIntent.getData();
        if (unityUri != null) {
            String type = unityUri.getQueryParameter("type");
            if (type != null) {
                Logger.d("--------startIntent-------" + type);
                if ("web".equals(type)) {
                    String url = unityUri.getQueryParameter("url");
                    if (url != null) {
                        WebActivity.start(ActivityUtils.getTopActivity(), url);
                    }
                } else if (RegexUtils.isMatch("^(-?[1-9]\\d*)|0$", type)) {
                    String params = unityUri.getQueryParameter("params");
                    // A link without a params parameter passes an empty string instead of null.
                    if (params == null) params = "";
                    Hoo.INSTANCE.startCallUnityH5(type, params);
                }
                // Clearing the data keeps a later startIntent call on the same activity, for
                // example from a second initApp, from handling the same link again. This happens
                // only when a type was present.
                ActivityUtils.getTopActivity().getIntent().setData(null);
            }
        }
        return true;
    }

    public boolean startReport(String userID, String contentType, String contentId) {
        Logger.d("--------startReport-------" + userID);
        ReportActivity.start(ActivityUtils.getTopActivity(), userID, contentType, contentId);
        return true;
    }

    public boolean startApk(String updateApk) {
        Logger.d("--------startApk-------" + updateApk);
        AppUtils.installApp(updateApk);
        return true;
    }

    /**
     * Removes the dots from the version name and reads the rest as an integer, so "1.2.3" becomes
     * 123. It stores that under "VersionName" and reports an upgrade only when a value was already
     * stored and the new number is larger. On the first run the stored value is 0, so it returns
     * false while saving the current number.
     */
    public boolean contrastVersionName() {
        boolean isUp = false;
        int version = SPUtils.getInstance().getInt("VersionName", 0);
        String versionName = AppUtils.getAppVersionName();
        String name = versionName.replace(".", "");
        Logger.d("-------contrastVersionName------version " +  version + "---name" + versionName + "---=" + name);
        if (!name.equals("")) {
            int num = Integer.parseInt(name);
            SPUtils.getInstance().put("VersionName", num);
            if (version != 0 & num > version) {
                isUp = true;
            }
        }
        return isUp;
    }

    /**
     * Uses the same scheme with the integer version code under "version". For example, stored 41
     * and current 42 returns true and stores 42. A second call then finds 42 and returns false, so
     * only the first check after an update reports true.
     */
    public boolean contrastVersion() {
        boolean isUp = false;
        int version = SPUtils.getInstance().getInt("version", 0);
        int num = AppUtils.getAppVersionCode();
        SPUtils.getInstance().put("version", num);
        Logger.d("dev", "------contrastVersion-------version " + version + "---code" + num);
        if (version != 0 & num > version) {
            isUp = true;
        }
        return isUp;
    }

    /**
     * A null or empty path returns false without touching the file system. Otherwise it returns
     * FileUtils.delete's result for that path.
     */
    public boolean deleteFile(final String path) {
        if (path == null || path.equals("")) {
            return false;
        }
        return FileUtils.delete(new File(path));
    }

    /**
     * Parses the JSON object into a map, rebuilds it as key=value pairs joined by &, and picks the
     * route from the paytype entry. A02 opens an Alipay mini program by URL scheme and W06 a
     * WeChat mini program. Any other value, or a parse that yields null, returns false. Each route
     * first checks that its app's package is installed.
     */
    public boolean newPay(String payUrl) {
        Map<String, Object> payMap = JSON.parseObject(payUrl, new TypeReference<HashMap<String, Object>>() {
        });
        String payType = "";
        if (payMap == null) return false;
        LogUtils.dTag("hooworld", "支付参数:" + payUrl);

        // Only the W06 branch uses s. For example, {"paytype":"W06","id":7} gives
        // paytype=W06&id=7, in whatever order the HashMap iterates.
        StringBuilder s = new StringBuilder();
        Iterator<Map.Entry<String, Object>> it = payMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            String key = entry.getKey();
            Object value = entry.getValue();

            if ("paytype".equals(key)) {
                payType = value.toString();
            }

            s.append(key).append("=").append(value);
            // The separator is added only while entries remain, so the string never ends with &.
            if (it.hasNext()) {
                s.append("&");
            }
        }
        if ("A02".equals(payType)) {
            //支付宝支付
            if (!appIsInstall("com.eg.android.AlipayGphone")) {
                ToastUtils.showLong("未安装支付宝APP");
                return false;
            }
            try {
                // Sets the shared Alipay flag in MiniProgramConstant before the app hands off to
                // the other app.
                MiniProgramConstant.openAliMiniProgram = 1;
                // The raw JSON is encoded once as the payinfo value, then the whole payinfo=...
                // query is encoded again so it travels as one parameter of the outer alipays URL.
                // For example, { becomes %7B and then %257B.
                String _payUrl = URLEncoder.encode(payUrl, "UTF-8");
                String query = "payinfo=" + _payUrl;
                query = URLEncoder.encode(query, "UTF-8");
                LogUtils.dTag("hooworld", "支付宝支付query:" + query);
                String url = "alipays://platformapi/startapp?appId=YOUR_ALIPAY_APP_ID&page=pages/orderDetail/orderDetail&thirdPartSchema=" + URLEncoder.encode("hooword://app.example:8888/", "UTF-8") + "&query=" + query;
                LogUtils.dTag("hooworld", "支付宝支付url:" + url);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                ActivityUtils.getTopActivity().startActivity(intent);
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this wrapper does not
                // fire for this encoding name.
                throw new RuntimeException(e);
            }
        } else if ("W06".equals(payType)) {
            if (!appIsInstall("com.tencent.mm")) {
                ToastUtils.showLong("未安装微信APP");
                return false;
            }
            // Sets the WeChat flag, then appends the rebuilt pairs as the page query, for example
            // pages/orderDetail/orderDetail?paytype=W06&id=7.
            MiniProgramConstant.openWxMiniProgram = 1;
            String userName = "YOUR_MINI_PROGRAM_ID";
            String path = "pages/orderDetail/orderDetail";
            path += "?";
            path += s.toString();
            openWxMiniProgram(userName, path);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Creates a WeChat API handle bound to the front activity and sends a launch request for the
     * mini program with the given original id and page path. The boolean returned by sendReq is
     * discarded.
     */
    private void openWxMiniProgram(String userName, String path) {
        String appId = "YOUR_WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(ActivityUtils.getTopActivity(), appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path;                  //拉起小程序页面的可带参路径
        LogUtils.dTag("hooworld", "微信小程序path:" + req.path);
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }


    /**
     * http and https addresses go to a plain VIEW intent. Any other string is treated as a local
     * path, turned into a content Uri by UriUtils.file2Uri, typed by the content resolver, and
     * opened with read access granted. A missing local file shows a toast and returns false.
     */
    public boolean openFile(String filePath) {
        if (filePath.startsWith("http://") || filePath.startsWith("https://")) {
            Uri uri = Uri.parse(filePath);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            ActivityUtils.getTopActivity().startActivity(intent);
        } else {
            File targetFile = new File(filePath);

            if (!targetFile.exists()) {
                ToastUtils.showShort("打开失败，原因：文件已经被移动或者删除");
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = UriUtils.file2Uri(targetFile);
            String mimeType = ActivityUtils.getTopActivity().getContentResolver().getType(uri);

            intent.setDataAndType(uri, mimeType);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The viewing app needs this grant to read the content Uri, because it does not hold
            // permissions to this app's files.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ActivityUtils.getTopActivity().startActivity(intent);
        }
        return true;
    }

    /**
     * Reads type and maxImageCount from the JSON. fastjson's getIntValue gives 0 for a missing
     * field, so a missing or zero count is refused. A count of 1 asks for single selection and
     * anything larger allows multiple, so maxImageCount 3 enables multi-select and later caps the
     * result at 3.
     */
    public boolean pickMedia(String pickJson) {
        JSONObject jsonObject = JSONObject.parseObject(pickJson);
        LogUtils.dTag("hooworld", "获取media信息=" + pickJson);
        int type = jsonObject.getIntValue("type");
        int pickCount = jsonObject.getIntValue("maxImageCount");
        if (pickCount < 1) {
            Log.d("hooworld", "最大限制数量小于1，pickCount=" + pickCount);
            return false;
        }
        boolean multiChoice = pickCount > 1;
        pickMedia(multiChoice, type);
        // maxChoiceNum is read only when the picker result comes back in handlePickMedia, after
        // the user has made a choice.
        maxChoiceNum = pickCount;
        mediaType = type;
        return true;
    }

    /**
     * Requests read and write storage permission, then builds a GET_CONTENT intent. mediaType 1
     * picks images, 2 picks documents, and any other value picks video. Nothing is launched until
     * permission is granted.
     */
    private void pickMedia(boolean multiChoice, int mediaType) {
        final String HOO_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        final String HOO_READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

        PermissionUtils.permission(HOO_READ_EXTERNAL_STORAGE, HOO_WRITE_EXTERNAL_STORAGE)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        Intent intent;
                        int requestCode;
                        // 1 图片，2 文档，其他为视频
                        if (mediaType == 1) {
                            requestCode = REQUEST_CODE_PICK_IMAGE;
                            intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType(MimeType.getImage());
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            if (multiChoice) {
                                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                            }
                        } else if (mediaType == 2) {
                            requestCode = REQUEST_CODE_PICK_DOC;
                            intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType(MimeType.getAll());
                            // EXTRA_MIME_TYPES supplies the document type list from
                            // MimeType.getDocSupported(), since setType accepts only one type.
                            intent.putExtra(Intent.EXTRA_MIME_TYPES, MimeType.getDocSupported());
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            if (multiChoice) {
                                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                            }
                        } else {
                            requestCode = REQUEST_CODE_PICK_VIDEO;
                            intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType(MimeType.getVideo());
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            if (multiChoice) {
                                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                            }
                        }
                        // Launched through Hoo, with which this object registered as the result
                        // listener in the constructor.
                        Hoo.INSTANCE.startActivityForResult(intent, requestCode);
                    }

                    @Override
                    public void onDenied() {
                        // On denial, a popup offers to open this app's system details page, where
                        // storage access can be granted by hand. Cancelling only shows a toast,
                        // and no pick callback is sent either way.
                        new HooMsgPopup().popWindow("您拒绝了文件读取权限,是否手动开启？", new HooMsgPopup.OnHooMsgListener() {
                            @Override
                            public void onCancel() {
                                ToastUtils.showShort("app正常使用需要文件读取权限", 0);
                            }

                            @Override
                            public void onConfirm() {
                                Intent _intent = new Intent();
                                _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                _intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", AppUtils.getAppPackageName(), null);
                                _intent.setData(uri);
                                ActivityUtils.getTopActivity().startActivity(_intent);
                            }
                        });
                    }
                })
                .request();
    }

    /**
     * On Android 11 (API 30) and later without all-files access, this opens the system page for
     * granting it, and onActivityResult answers once the user returns. Otherwise it reports "1" to
     * RequestStoragePermissionCallBack at once, which covers every release below Android 11.
     */
    public boolean RequestStoragePermission() {
        // android11显示授权页面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            Uri uri = Uri.parse("package:" + ActivityUtils.getTopActivity().getPackageName());
            intent.setData(uri);
            Hoo.INSTANCE.startActivityForResult(intent, REQUEST_CODE_MANAGE_OSS);
        } else {
            UnityExtensionsKt.callUnity(Hoo.INSTANCE.getUnityNative(),"RequestStoragePermissionCallBack","1");
        }
        return true;
    }

    public boolean uploadMedia2Oss(String path) {
        if (aliOosResponse == null) {
            LogUtils.dTag("hooworld", "未设置阿里oss相关参数：");
            return false;
        }
        LogUtils.dTag("hooworld", "已设置阿里oss相关参数，正在准备上传文件");
        if (path.startsWith("content://")) {
            //从本地选择的doc文件，需要uri格式的路径
            internalUploadDoc2Oss(Uri.parse(path));
        } else {
            internalUploadMedia2Oss(path);
        }

        return true;
    }

    private void internalUploadMedia2Oss(String filePath) {
        String mimeType = FileUtil.INSTANCE.getMimeTypeFromPath(filePath);
        String fileType = "image";
        if (MimeType.isImageSupported(mimeType)) {
            fileType = "image";
        } else if (MimeType.isVideoSupported(mimeType)) {
            fileType = "video";
        } else {
            fileType = "document"; //归到document类型
        }

        // The temporary credentials, endpoint and bucket all come from the last setAliyunInfo
        // call.
        uploadFile.UploadFile(ActivityUtils.getTopActivity(), aliOosResponse.data.accessKeyId, aliOosResponse.data.accessKeySecret,
                aliOosResponse.data.securityToken, aliOosResponse.data.endpoint,
                aliOosResponse.data.bucketName, "android/" + fileType + "/" + TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMdd") + "/hooworld_" + FileUtils.getFileName(filePath), filePath);
    }

    /**
     * Picked documents keep their content Uri and go under the document folder, with the name read
     * from the Uri rather than from a path.
     */
    private void internalUploadDoc2Oss(Uri fileUri) {
        if (fileUri == null) {
            LogUtils.dTag("hooworld", "------------------------internalUploadDoc2Oss,fileUri = null");
            return;
        }
        uploadFile.UploadFileUri(ActivityUtils.getTopActivity(), aliOosResponse.data.accessKeyId, aliOosResponse.data.accessKeySecret,
                aliOosResponse.data.securityToken, aliOosResponse.data.endpoint,
                aliOosResponse.data.bucketName, "android/document/" + TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMdd") + "/hooworld_" + FileUtil.INSTANCE.getFileNameFromUri(fileUri), fileUri);
    }


    /**
     * Replaces any earlier credentials. Every later upload uses the parsed object until the next
     * call.
     */
    public boolean setAliyunInfo(String aliyunInfo) {
        LogUtils.dTag("hooworld", "阿里oss相关参数=" + aliyunInfo);
        aliOosResponse = JSON.parseObject(aliyunInfo, AliOosResponse.class);
        return true;
    }

    /**
     * appType "1" checks the WeChat package and "2" the Alipay package, and any other value
     * reports state 0. The answer goes to NativeAppInstallCondition as JSON with state 1 or 0 and
     * the echoed appType. The boolean return does not carry the result.
     */
    public boolean InstallCondition(String json) {
        //检查指定应用是否安装
        JSONObject jsonObject = JSONObject.parseObject(json);
        String appType = jsonObject.getString("appType");
        boolean appInstalled = false;
        if ("1".equals(appType)) {
            //微信---com.tencent.mm
            appInstalled = appIsInstall("com.tencent.mm");
        } else if ("2".equals(appType)) {
            //支付宝----com.eg.android.AlipayGphone
            appInstalled = appIsInstall("com.eg.android.AlipayGphone");
        }

        Map<String, Object> retMap = new HashMap<>();
        retMap.put("state", appInstalled ? 1 : 0);
        retMap.put("appType", appType);

        UnityExtensionsKt.callUnity(Hoo.INSTANCE.getUnityNative(), "NativeAppInstallCondition", JSON.toJSONString(retMap));
        return true;
    }

    private boolean appIsInstall(String packageName) {
        return InstallUtil.INSTANCE.isAppInstall(packageName);
    }

    /**
     * Values other than "0" or "1", including a missing field, leave that setting unchanged. The
     * BarUtils calls run on the UI thread and fetch the front activity again at that time.
     */
    public boolean SetStatusBar(String json) {
        //设置全屏&状态栏文字颜色
        JSONObject jsonObject = JSONObject.parseObject(json);
        String state = jsonObject.getString("state");
        String style = jsonObject.getString("style");
        Activity activity = ActivityUtils.getTopActivity();
        activity.runOnUiThread(() -> {
            //state   0 全屏   1  不全屏
            if ("0".equals(state)) {
                BarUtils.setStatusBarVisibility(ActivityUtils.getTopActivity(), false);
                BarUtils.setNavBarVisibility(ActivityUtils.getTopActivity(), false);
            } else if ("1".equals(state)) {
                BarUtils.setStatusBarVisibility(ActivityUtils.getTopActivity(), true);
                BarUtils.setNavBarVisibility(ActivityUtils.getTopActivity(), true);
            }
            //style  0 浅色文字  1 深色文字
            if ("0".equals(style)) {
                BarUtils.setStatusBarLightMode(ActivityUtils.getTopActivity(), false);
                BarUtils.setNavBarLightMode(ActivityUtils.getTopActivity(), false);
            } else if ("1".equals(style)) {
                BarUtils.setStatusBarLightMode(ActivityUtils.getTopActivity(), true);
                BarUtils.setNavBarLightMode(ActivityUtils.getTopActivity(), true);
            }
        });
        return true;
    }

    /**
     * Passes the given mini-program id and page path straight to openWxMiniProgram, without the
     * install check that newPay performs.
     */
    public boolean JumpSmallProgram(String json) {
        JSONObject jsonObject = JSONObject.parseObject(json);
        String userName = jsonObject.getString("userName");
        String path = jsonObject.getString("path");
        openWxMiniProgram(userName, path);
        return true;
    }

    public boolean CopyCtrl(String json) {
        //复制内容到剪贴板
        JSONObject jsonObject = JSONObject.parseObject(json);
        String content = jsonObject.getString("content");
        ClipboardUtils.copyText(content);
        ToastUtils.showShort("复制成功");
        return true;
    }

    /**
     * Asks for read-storage permission first. Only on grant is the JSON parsed and the file at
     * path decoded to a Bitmap, which a FullScreenDialog shows on the front activity's UI thread.
     * On denial only a toast appears.
     */
    public boolean OpenImage(String json) {
        final String HOO_READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
        PermissionUtils.permission(HOO_READ_EXTERNAL_STORAGE)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        String path = jsonObject.getString("path");
                        Bitmap bitmap = FileUtil.INSTANCE.getBitmapFromPath(path);
                        Activity top = ActivityUtils.getTopActivity();
                        top.runOnUiThread(() -> new FullScreenDialog(top, bitmap).show());
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showShort("存储权限获取失败");
                    }
                })
                .request();
        return true;
    }

    public boolean AppBackground() {
        // With true, the whole task is sent to the background even when the front activity is not
        // the task's root, and no activity is finished.
        ActivityUtils.getTopActivity().moveTaskToBack(true);
        return true;
    }

    /**
     * Credentials parsed by setAliyunInfo. It stays null until then, and uploadMedia2Oss checks
     * for that.
     */
    private AliOosResponse aliOosResponse = null;
    /**
     * One uploader serves all uploads. Every callback carries the local path as filePath so the
     * receiver can match reports to files.
     */
    private final AliyunUploadFile uploadFile = new AliyunUploadFile(new AliyunUploadFile.AliyunUploadView() {
        @Override
        public void UploadSuccess(String localPath, String url) {
            Map<String, Object> retMap = new HashMap<>();
            retMap.put("code", 0);
            retMap.put("filePath", localPath);
            retMap.put("fileUrl", url);
            UnityExtensionsKt.callUnity(Hoo.INSTANCE.getUnityNative(), "UploadFilesResult", JSON.toJSONString(retMap));
        }

        @Override
        public void Uploaddefeated(String localPath, String msg) {
            Map<String, Object> retMap = new HashMap<>();
            retMap.put("code", -1);
            retMap.put("filePath", localPath);
            UnityExtensionsKt.callUnity(Hoo.INSTANCE.getUnityNative(), "UploadFilesResult", JSON.toJSONString(retMap));
        }

        @Override
        public void UploadProgress(String localPath, long currentSize, long totalSize) {
            Map<String, Object> retMap = new HashMap<>();
            retMap.put("filePath", localPath);
            retMap.put("totalByteSent", currentSize);
            retMap.put("totalBytesSentExpectedToSend", totalSize);
            UnityExtensionsKt.callUnity(Hoo.INSTANCE.getUnityNative(), "UploadFilesProgress", JSON.toJSONString(retMap));
        }
    });

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_MANAGE_OSS) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                UnityExtensionsKt.callUnity(Hoo.INSTANCE.getUnityNative(),"RequestStoragePermissionCallBack","0");
            } else{
                LogUtils.dTag("hooworld", "android11获取存储权限成功，阿里云oss继续上传任务");
                UnityExtensionsKt.callUnity(Hoo.INSTANCE.getUnityNative(),"RequestStoragePermissionCallBack","1");
            }
        }

        // Picker results need RESULT_OK, so a cancelled pick is only logged and sends no callback.
        // The settings request also reaches this point but has no case in the switch.
        if (resultCode != Activity.RESULT_OK) {
            LogUtils.dTag("hooworld", "onActivityResult结果码不匹配，resultCode=" + resultCode);
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE:
                handlePickMedia(data, REQUEST_CODE_PICK_IMAGE);
                break;
            case REQUEST_CODE_PICK_VIDEO:
                handlePickMedia(data, REQUEST_CODE_PICK_VIDEO);
                break;
            case REQUEST_CODE_PICK_DOC:
                handlePickMedia(data, REQUEST_CODE_PICK_DOC);
                break;
            default:
        }
    }

    /**
     * Multi-select results arrive in ClipData and single picks in getData(), and ClipData is
     * checked first. Both paths fill a list of PickMediaBean sent as a JSON array to
     * ChooseMediaCallBack. If neither is present, an empty array is sent.
     */
    private void handlePickMedia(Intent data, int requestCode) {
        if (data == null) {
            LogUtils.dTag("hooworld", "handlePickMedia，onActivityResult返回的data=null");
            return;
        }
        List<PickMediaBean> pickImages = new ArrayList<>();
        if (data.getClipData() != null) {
            // 处理多选情况
            ClipData pickData = data.getClipData();
            int count = pickData.getItemCount();
            // An over-limit selection, for example 5 items when maxImageCount was 3, is dropped
            // whole with a toast, and no callback is sent.
            if (count > maxChoiceNum) {
                LogUtils.dTag("hooworld", "选择文件数量超出最大限制," +
                        "当前=" + count, "最大=" + maxChoiceNum);
                ToastUtils.showLong("选择文件数量超出最大限制");
                return;
            }
            for (int i = 0; i < count; i++) {
                // 获得第i个文件的Uri
                Uri uri = pickData.getItemAt(i).getUri();
                // For documents, one unsupported item aborts the whole batch with no callback.
                // Images and videos are not type-checked here.
                if (requestCode == REQUEST_CODE_PICK_DOC && !MimeType.isDocSupported(uri)) {
                    LogUtils.dTag("hooworld", "选择文件包含非法类型：uri=" + uri);
                    ToastUtils.showLong("选择文件包含非法类型,仅支持DOC, DOCX, XLS, XLSX, PPT, PPTX, PDF, TXT");
                    return;
                }
                addMedia2List(uri, pickImages, requestCode);
            }
        } else if (data.getData() != null) {
            // 处理单选情况
            Uri uri = data.getData();
            if (requestCode == REQUEST_CODE_PICK_DOC && !MimeType.isDocSupported(uri)) {
                LogUtils.dTag("hooworld", "选择文件包含非法类型，uri=" + uri);
                ToastUtils.showLong("选择文件包含非法类型,仅支持DOC, DOCX, XLS, XLSX, PPT, PPTX, PDF, TXT");
                return;
            }
            addMedia2List(uri, pickImages, requestCode);
        }
        String jsonPickMedia = JSON.toJSONString(pickImages);
        UnityExtensionsKt.callUnity(Hoo.INSTANCE.getUnityNative(), "ChooseMediaCallBack", jsonPickMedia);
    }

    /**
     * Resolves the Uri to a file path and skips the item silently when none is found, so the sent
     * list can be shorter than the selection. Only videos get a cover path. Other types leave
     * coverPath null.
     */
    private void addMedia2List(Uri uri, List<PickMediaBean> pickImages, int requestCode) {
        LogUtils.dTag("hooworld", "----------------------选择的本地文件，uri=" + uri);
        LogUtils.dTag("hooworld", "----------------------选择的本地文件类型，uriType=" + MimeType.getMimeTypeForUri(uri));

        String filePath = FileUtil.INSTANCE.getFilePathFromUri(uri);
        LogUtils.dTag("hooworld", "----------------------选择的本地文件路径，filePath=" + filePath);
        if (ObjectUtils.isEmpty(filePath)) {
            LogUtils.dTag("hooworld", "----------------------选择的本地文件路径为空");
            return;
        }

        String coverPath = null;
        if (requestCode == REQUEST_CODE_PICK_VIDEO) {
            coverPath = FileUtil.INSTANCE.getVideoCoverFromUri(uri);
        }
        String filename = FileUtil.INSTANCE.getFileNameFromUri(uri);
        String fileSize = FileUtil.INSTANCE.getFileSizeFromUri(uri);
        PickMediaBean pickImage = new PickMediaBean(filePath, filename, fileSize, coverPath);
        pickImages.add(pickImage);
    }
}
