package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

/**
 * Runs one script in the game page (on the UI thread).
 */
class ScriptRunnable implements Runnable {
    final BaseCloudGameActivity activity;
    final String script;

    ScriptRunnable(BaseCloudGameActivity activity, String script) {
        this.activity = activity;
        this.script = script;
    }

    @Override
    public void run() {
        if (activity.webView != null) {
            activity.webView.evaluateJavascript(script, null);
        }
    }
}
