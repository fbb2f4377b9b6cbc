package com.drabetor.lib_hoo.core.onhttp.data.response;

/**
 * Login result whose data holds token, hooSpaceToken and userLoginInfo with newUser, id and
 * username. newUser is boxed and stays null when absent.
 */
public class PhoneLoginResponse extends BaseData {
    public Data data;

    public class Data {
        public String token;
        public String hooSpaceToken;
        public UserInfo userLoginInfo;

        public class UserInfo {
            public Boolean newUser;
            public String id;
            public String username;

        }

    }
}
