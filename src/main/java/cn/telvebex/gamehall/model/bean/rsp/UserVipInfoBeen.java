/*
 * Response type whose data nests member rights that hold a remaining time as a long.
 */
package cn.telvebex.gamehall.model.bean.rsp;

/**
 * @description 用户vip信息
 */
public class UserVipInfoBeen extends BaseRspBean<UserVipInfoBeen.Data> {
    public class Data {

        public MemberRightsBean memberRights;

        public class MemberRightsBean {
            public long remainTime;

        }
    }
}
