/*
 * Response type whose data is a list of the user's rights records, one ResultDataBean per package.
 */
package cn.telvebex.gamehall.model.bean.rsp;

import java.util.List;

/**
 * @description 查询用户所有的权益接口
 */
public class UserAllRightsBeen extends BaseRspBean<List<UserAllRightsBeen.ResultDataBean>> {
    /**
     * Static nested class, so records can be built without an enclosing response. unsubTime,
     * orgExpireDuration and price are declared Object, so they can hold a value of any type and
     * callers must check the type before use. Time values come in three forms: createTime, subTime
     * and expireTime are strings, totalTime and limitTime are ints, and leftTime is a string.
     */
    public static class ResultDataBean {
        public String ext1;
        public String ext2;
        public String ext3;
        public String ext4;
        public String ext5;
        public String createTime;
        public String subTime;//购买套餐时间
        public Object unsubTime;//退订时间
        public Object orgExpireDuration;//	原有效时长
        public String updateTime;
        public long userId;
        public String packageId;
        public int packageType;//	套餐类型
        public int isUnsub;//是否退订
        public String packageName;
        public int rightsType;//	权益类型
        public int scope;
        public Object price;//	价格
        public int monthlyContinuous;
        public int totalTime;
        public int deleteFlag;
        public String expireTime;
        public String expireTimeDisplay;//	有效期描述
        public String phone;
        public String leftTime;//	剩余有效时长
        public int source;
        public int limitTime;//有效时长
        public int id;
    }
}
