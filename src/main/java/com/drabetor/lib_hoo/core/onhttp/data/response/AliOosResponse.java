/*
 * Envelope whose data holds the access key id and secret, bucket name, endpoint and security
 * token.
 */
package com.drabetor.lib_hoo.core.onhttp.data.response;

public class AliOosResponse extends BaseData {
    public Data data;

    public class Data {
        public String accessKeyId;
        public String accessKeySecret;
        public String bucketName;
        public String endpoint;
        public String securityToken;
    }
}
