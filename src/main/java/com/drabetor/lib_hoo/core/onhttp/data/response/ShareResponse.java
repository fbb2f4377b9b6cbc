/*
 * Share parameters; the class does not extend BaseData, so it carries no code or message.
 */
package com.drabetor.lib_hoo.core.onhttp.data.response;

public class ShareResponse {
    public int shareTarget;
    public int shareType;
    public String shareDesc;
    public String shareIcon;
    public String shareUrl;
    public String shareTitle;
    public byte[] thumbnail;
}
