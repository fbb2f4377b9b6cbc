/*
 * Shows a transparent settings page in a WebView and relays between the page and the game screen.
 * newInstance packs the game detail and the playing flag into arguments. onCreateView reads them
 * and picks a portrait or landscape layout, and onViewCreated configures the WebView, installs the
 * H5Interface bridge and loads the page. A list given to setResolutions2 waits in
 * resolutions/currentName until GameSettingWebClient reports the page finished; pushResolutions
 * then sends it as JSON. Page actions come back through GameSettingCallback, and dismissal ends in
 * onDismiss, which notifies closeListener.
 */
package cn.telvebex.gamehall.widget.dialog.web;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.game.GameResolution;
import cn.telvebex.gamehall.model.bean.game.GameResolutionBean;
import cn.telvebex.gamehall.ui.activity.web.H5Interface;
import cn.telvebex.gamehall.util.AppUtils2;
import cn.telvebex.gamehall.util.LogUtil;

import com.google.gson.Gson;
import com.haima.hmcp.beans.ResolutionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏设置弹框(Web)
 *
 */
public class GameSettingWebDialog extends DialogFragment {
    private WebView webView;
    private View emptyView;
    private GameDetail detail;
    /**
     * Created in configureWebView; before then it is null, so executeJs calls made from
     * pushResolutions or updateResolutionStatus throw a NullPointerException, which is caught and
     * printed.
     */
    private H5Interface bridge;
    private String tag = "GameSettingWebDialog";
    /**
     * Holds a list handed over before the page finished loading; pushResolutions sets this field
     * and currentName back to null.
     */
    List<ResolutionInfo> resolutions;
    String currentName;
    /**
     * Set by the web client on page finish; later lists are pushed at once.
     */
    boolean pageLoaded;
    private boolean gaming; // 游戏中

    public interface CloseListener {
        void onClose();
    }

    public interface ResolutionListener {
        void onResolutionSelected(ResolutionInfo resolutionInfo, String name);
    }

    public interface ReadyListener {
        void onReady();
    }

    /**
     * Set by the host and allowed to stay null; GameSettingCallback and onDismiss check for null
     * before calling them.
     */
    CloseListener closeListener;
    ResolutionListener resolutionListener;
    ReadyListener readyListener;

    /**
     * Copy of the last list pushed, including the "流畅" entry the page never receives;
     * onChangeResolution searches it by name.
     */
    ArrayList<ResolutionInfo> resolutionList = new ArrayList<>();


    private H5Interface.H5ActionListener actionListener = new GameSettingCallback(this);

    /**
     * The arguments are stored under "gameDetail" and "isGaming" and read back in onCreateView, so
     * they survive the system recreating the fragment.
     */
    public static GameSettingWebDialog newInstance(GameDetail detail, boolean gaming) {
        GameSettingWebDialog fragment = new GameSettingWebDialog();
        Bundle args = new Bundle();
        args.putParcelable("gameDetail", detail);
        args.putBoolean("isGaming", gaming);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run before loadUrl so that the bridge object and the web client are in place while the
     * page loads.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        //设置此属性，可任意比例缩放。大视图模式
        webSettings.setUseWideViewPort(true);
        //和setUseWideViewPort(true)一起解决网页自适应问题
        webSettings.setLoadWithOverviewMode(true);
        //缓存模式如下：
        //LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
        //LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
        //LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
        //LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);
        //开启 DOM storage 功能
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        //是否阻塞加载网络图片  协议http or https
        webSettings.setBlockNetworkImage(false);
        //自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // Mixed-content mode exists only from Lollipop on; compatibility mode lets an HTTPS page
        // load some HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        bridge = new H5Interface(getContext(), webView);
        webView.addJavascriptInterface(bridge, "MiguGameSDK");
        bridge.setActionListener(actionListener);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new GameSettingWebClient(this));
    }

    private void initView(View view) {
        webView = view.findViewById(R.id.webview);
        webView.setBackgroundColor(Color.TRANSPARENT);
        emptyView = view.findViewById(R.id.empty_view);
        configureWebView();
        // resumeTimers acts on every WebView in the process, restarting JavaScript timers that may
        // have been paused elsewhere.
        webView.resumeTimers();
        String url = AppUtils2.buildFullUrl("https://www.cloudgame.example/play/html/sdkSetting/");
        // Parameters are appended with "&"; for example, gameId 42, gaming true and portrait "1"
        // add "&gameId=42&openType=1&portrait=1". Without a detail, none are added.
        int isGaming = gaming ? 1 : 0;
        if (detail != null) {
            url += "&gameId=" + detail.gameId + "&openType=" + isGaming + "&portrait=" + detail.portrait;
            LogUtil.d("isGaming", gaming + "|" + isGaming + "|" + detail.portrait);
        }
        LogUtil.d(tag, url);
        webView.loadUrl(url);
        emptyView.setOnClickListener(new EmptyViewClickListener(this));
    }

    /**
     * Sends the list to the page, then clears the buffer.
     */
    final void pushResolutions(List<ResolutionInfo> resolutions, String currentName) {
        // A null argument leaves resolutionList empty, and the page then receives an empty
        // resolutions array.
        resolutionList.clear();
        if (resolutions != null) {
            resolutionList.addAll(resolutions);
        }
        LogUtil.d("currentResolutionName", currentName);
        ArrayList<GameResolution> gameResolutions = new ArrayList<>();
        for (ResolutionInfo resolution : resolutionList) {
            LogUtil.d("resolutionInfo", resolution.name);
            // The "流畅" entry stays in resolutionList but is left out of what the page gets; every
            // other entry is copied field by field.
            if (!TextUtils.equals(resolution.name, "流畅")) {
                GameResolution gameResolution = new GameResolution();
                gameResolution.name = resolution.name;
                gameResolution.resolution = resolution.resolution;
                gameResolution.id = resolution.id;
                gameResolution.peakBitRate = resolution.peakBitRate;
                gameResolution.bitRate = resolution.bitRate;
                gameResolution.frameRate = resolution.frameRate;
                gameResolution.defaultChoice = resolution.defaultChoice;
                gameResolution.close = resolution.close;
                gameResolutions.add(gameResolution);
            }
        }
        GameResolutionBean gameResolutionBean = new GameResolutionBean();
        gameResolutionBean.resolutions = gameResolutions;
        Gson gson = new Gson();
        String resoultionJson = gson.toJson(gameResolutionBean);
        LogUtil.d("resolutionJson", resoultionJson);
        try {
            // The JSON and currentName go into single-quoted script arguments; a null currentName
            // becomes the text "null".
            bridge.executeJs("javascript:setResolutions('" + resoultionJson + "','" + currentName + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clearing these keeps onPageFinished from pushing the same list again if the page
        // reloads.
        this.resolutions = null;
        this.currentName = null;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setResolutionListener(ResolutionListener resolutionListener) {
        this.resolutionListener = resolutionListener;
    }

    public void setReadyListener(ReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    /**
     * The pair is always stored first, so a call made before the page finishes is delivered later
     * by onPageFinished rather than lost.
     */
    public void setResolutions2(List<ResolutionInfo> resolutions, String currentName) {
        this.resolutions = resolutions;
        this.currentName = currentName;
        if (this.pageLoaded) {
            pushResolutions(resolutions, currentName);
        }
    }

    public void updateResolutionStatus(boolean normalStatus) {
        try {
            // Sends '1' for true and '0' for false to the page's changeResolutionStatus function.
            bridge.executeJs("javascript:changeResolutionStatus('" + (normalStatus ? 1 : 0) + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setCancelable(true);
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            // No dim, a transparent background and -1 (MATCH_PARENT) on both sides make the window
            // cover the whole screen.
            window.setDimAmount(0.0F);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(-1, -1);
            if (detail != null) {
                // Portrait "1" picks the portrait animation and any other value the landscape one;
                // without a detail the default animation stays.
                window.setWindowAnimations(TextUtils.equals(detail.portrait, "1") ? R.style.MiguGameSettingDialogWindowAnimPortrait : R.style.MiguGameSettingDialogWindowAnim);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This runs before onViewCreated, so initView already sees detail and gaming when it
        // builds the URL.
        if (getArguments() != null) {
            if (getArguments().containsKey("gameDetail")) {
                detail = getArguments().getParcelable("gameDetail");
            }
            if (getArguments().containsKey("isGaming")) {
                gaming = getArguments().getBoolean("isGaming", false);
            }
        }

        // Landscape is the default layout; only a portrait value of "1" switches to the portrait
        // layout, matching the animation chosen in onActivityCreated.
        int layoutId = R.layout.migu_runing_game_seting_web_land_layout;
        if (detail != null) {
            if (TextUtils.equals(detail.portrait, "1")) {
                layoutId = R.layout.migu_runing_game_seting_web_portrait_layout;
            }
        }
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissal from the empty view, from the page's close action or from cancelling passes
        // through here, so closeListener hears of each one.
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initView needs the views inflated in onCreateView, along with the detail and gaming
        // values already read there.
        initView(view);
        super.onViewCreated(view, savedInstanceState);
    }


}
