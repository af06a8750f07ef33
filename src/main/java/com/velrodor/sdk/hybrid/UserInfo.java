package com.velrodor.sdk.hybrid;

/**
 * The signed-in user as the container hands it to pages (request headers and the UPUser plugin).
 */
public class UserInfo {
    public String cid;
    public String cidSign;
    public String cidToken;
    public String uid;
    public String sign;
    public String token;
    public String nickName;
    public String avatar;
    public String phone;
    public String fundAccount;
}
