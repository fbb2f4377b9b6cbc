/*
 * Stand-in for the Haima cloud-gaming SDK (com.haima.hmcp), a remote game renderer that can't be
 * had here. Only the members this app calls.
 */
package com.haima.hmcp.beans;

public class UserInfo {

    public String userId;
    public String userToken;
}
