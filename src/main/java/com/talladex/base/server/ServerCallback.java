package com.talladex.base.server;

/**回调接口*/
public interface ServerCallback {}
