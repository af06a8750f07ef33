package com.talladex.message.push;

import com.igexin.sdk.PushService;

/**
 * 个推服务
 */
public class TFGTPushService extends PushService {

}
