/*
 * Once login succeeds, resumes the launch by passing the GameDetail captured at construction to
 * the launcher's startGame.
 */
package cn.telvebex.gamehall.util.cloudplay;

import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.util.login.LoginSuccessCallback;

class DownloadSuccessCallback implements LoginSuccessCallback {
    final CloudGameLauncher host;
    final GameDetail detail;

    DownloadSuccessCallback(CloudGameLauncher host, GameDetail detail) {
        this.host = host;
        this.detail = detail;
    }

    @Override
    public void success() {
        host.startGame(detail);
    }
}
