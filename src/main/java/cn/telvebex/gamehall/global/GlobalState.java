/*
 * Single shared instance created at class load, holding SDK run state in public fields; the
 * network flags stay false until written.
 */
package cn.telvebex.gamehall.global;

/**
 * SDK 运行状态（单例）
 */
public class GlobalState {

    private static final GlobalState instance = new GlobalState();

    public static GlobalState getInstance() {
        return instance;
    }

    /** init 传入的 SDK key */
    public String appChannel;

    public boolean mobileNetwork;
    public boolean mobileNetworkAllowed;
    public boolean mobileNetworkConfirmed;
    public boolean inNativeGame;
}
