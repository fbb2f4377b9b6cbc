/*
 * Gson type token carrying List<HostAddressBeen>, so the cached start-parameter JSON deserializes
 * to that element type.
 */
package cn.telvebex.gamehall.util;

import cn.telvebex.gamehall.model.bean.entity.HostAddressBeen;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class HostAddressListToken extends TypeToken<List<HostAddressBeen>> {
    final StartParamLoader owner;

    HostAddressListToken(StartParamLoader startParamLoader) {
        super();
        owner = startParamLoader;
    }
}
