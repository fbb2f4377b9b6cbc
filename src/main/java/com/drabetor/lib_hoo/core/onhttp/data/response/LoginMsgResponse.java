/*
 * Envelope whose data is a boxed Boolean, which stays null when the body omits it.
 */
package com.drabetor.lib_hoo.core.onhttp.data.response;

public class LoginMsgResponse extends BaseData {
    public Boolean data;
}
