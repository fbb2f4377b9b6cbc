/*
 * Collects error report fields through getters and setters and uploads a bean with them through
 * the shared CloudApiClient as a JSON POST. appendDesc grows processName in place, so any
 * descriptions should be appended before doUpload is called. The upload's outcome is only logged;
 * nothing is returned to the caller.
 */
package cn.telvebex.gamehall.model.bean.req;

import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.net.CloudApiClient;
import cn.telvebex.gamehall.model.bean.rsp.ExceptionRspBean;
import cn.telvebex.gamehall.util.LogUtil;

public class ExceptionReqBean {

    private String phone;
    private String error_page;
    private String error_description;
    private String processId;
    private String processName;

    /**
     * Builds "old>>>desc", so repeated calls chain descriptions in order; if processName is still
     * null the result begins with "null>>>".
     */
    public void appendDesc(String desc){
        setProcessName(getProcessName()+">>>"+desc);
    }

    /**
     * Posts the bean passed as req, not necessarily this instance, and returns at once; the result
     * arrives later through the callback.
     */
    public void doUpload(ExceptionReqBean req) {
        // The response is mapped to ExceptionRspBean, but success only logs and never reads the
        // returned object.
        CloudApiClient.getInstance().postJson("user/userService/reportErrorMsg", req, ExceptionRspBean.class, new ApiCallback() {
            @Override
            public void connectFail(String msg) {
                LogUtil.log("ExceptionUpload", "connectFail");
            }

            @Override
            public void fail(String errorCode, String errorMsg) {
                // Only the error code is logged; errorMsg is dropped.
                LogUtil.log("ExceptionUpload", errorCode);
            }

            @Override
            public void success(Object obj) {
                LogUtil.log("ExceptionUpload", "success");
            }
        });
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getError_page() {
        return error_page;
    }

    public void setError_page(String error_page) {
        this.error_page = error_page;
    }

    public String getError_description() {
        return error_description;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    @Override
    public String toString() {
        return "ExceptionReqBean{" +
                "phone='" + phone + '\'' +
                ", error_page='" + error_page + '\'' +
                ", error_description='" + error_description + '\'' +
                ", processId='" + processId + '\'' +
                '}';
    }
}
