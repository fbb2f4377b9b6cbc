/*
 * Keeps one process-wide integer in a singleton; setState overwrites it, getState reads it back,
 * and it is 0 before any set.
 */
package cn.telvebex.gamehall.widget.webview;

/**
 * H5 串流状态（3 开始，4 停止）。
 */
public class StreamingStateNotifier {

    private static final StreamingStateNotifier INSTANCE = new StreamingStateNotifier();

    private int state;

    public static StreamingStateNotifier getInstance() {
        return INSTANCE;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
