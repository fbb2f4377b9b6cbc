/*
 * Fields shared by every envelope; requestSuccess parses into this type and treats code "200" as
 * success.
 */
package com.drabetor.lib_hoo.core.onhttp.data.response;

public class BaseData {
    public String code;
    public String message;
}
