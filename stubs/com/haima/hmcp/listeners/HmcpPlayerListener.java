/*
 * Stand-in for the Haima cloud-gaming SDK (com.haima.hmcp), a remote game renderer that can't be
 * had here. Only the members this app calls.
 */
package com.haima.hmcp.listeners;

import com.haima.hmcp.beans.Message;
import com.haima.hmcp.enums.ErrorType;
import com.haima.hmcp.enums.NetWorkState;

public interface HmcpPlayerListener {

    void HmcpPlayerStatusCallback(String statusJson);

    void onError(ErrorType errorType, String errorMsg);

    void onSuccess();

    void onExitQueue();

    void onMessage(Message message);

    void onSceneChanged(String sceneJson);

    void onNetworkChanged(NetWorkState state);

    void onPlayStatus(int status, long value, String data);

    void onPlayerError(String errorCode, String errorMsg);

    void onInputMessage(String message);

    void onInputDevice(int deviceType, int state);
}
