/*
 * Response type parameterizing BaseRspBean with a Data payload of identity and certification
 * fields.
 */
package cn.telvebex.gamehall.model.bean.entity;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

public class CertificationDetailEntity extends BaseRspBean<CertificationDetailEntity.Data> {

    public static class Data {

        public String code;
        public String msg;
        public String idCard;
        public String isGrowUp;
        public String firstTimeFlag;
        public int isCertified = 0;//实名认证状态
        public int age;
        /**
         * Starts at -1 rather than 0, so a never-assigned value differs from one holding 0.
         */
        public int appealStatus = -1;
        //申诉中后的用户信息
        public String appealFullName;
        public String appealIdCard;
        public String fullName;

    }
}
