/*
 * Login success callback tied to a cloud game launcher whose success() takes no action when login
 * completes.
 */
package cn.telvebex.gamehall.util.cloudplay;

import cn.telvebex.gamehall.util.login.LoginSuccessCallback;

class NoopSuccessCallback implements LoginSuccessCallback {

    final CloudGameLauncher activity;

    NoopSuccessCallback(CloudGameLauncher activity){
        this.activity = activity;
    }

    @Override
    public void success() {

    }
}
