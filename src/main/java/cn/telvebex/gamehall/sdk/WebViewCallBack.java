/*
 * Hook for opening a URL with a title and a refresh flag, registered through
 * MiguGameSdk.setWebViewCallBack.
 */
package cn.telvebex.gamehall.sdk;

public interface WebViewCallBack {

    void openUrl(String title, String mUrl, boolean isRefresh);

}
