package com.drarivo.share.model;

import java.io.Serializable;

/**
 * Part of the stand-in for the QQ/Weibo sign-in SDKs: the account that AuthActivity signed in,
 * handed back under "extra_result_model".
 */
public class AuthResultModel implements Serializable {
    public String accessToken;
    public String openId;
    public String expiresIn;
    public String secret;
}
