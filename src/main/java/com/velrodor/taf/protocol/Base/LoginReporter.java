/*
 * Creates login tasks that send a LoginReq and return the server's LoginRsp. LoginReporter keeps
 * the application context and a name. Each LoginTask encodes its request under the packet key "i".
 * On reply, decodeResponse reads an integer code and a LoginRsp stored under "o", and wraps both
 * in a LoginResult.
 */
package com.velrodor.taf.protocol.Base;

import android.content.Context;

import com.velrodor.taf.network.NetworkRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * 登录接口实现
 *
 */
public final class LoginReporter {
    private final Context context;
    private final String name;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param name 标识
     */
    public LoginReporter(Context context, String name) {
        // Storing the application context instead of the given one means a long-held reporter does
        // not keep a shorter-lived context such as an Activity alive.
        this.context = context.getApplicationContext();
        this.name = name;
    }

    /**
     * 登录
     *
     * @param request 登录请求
     * @return {@link LoginTask}
     */
    public LoginTask login(LoginReq request) {
        // Only builds the task; its constructor stores the arguments and sends nothing.
        return new LoginTask(context, name, request);
    }

    /**
     * 登录的返回结果
     */
    public static final class LoginResult {
        public final int code;
        public final LoginRsp loginRsp;

        public LoginResult(int code, LoginRsp loginRsp) {
            this.code = code;
            this.loginRsp = loginRsp;
        }
    }

    /**
     * 登录任务
     */
    public static final class LoginTask extends NetworkRequest<LoginResult> {
        private final LoginReq request;

        public LoginTask(Context context, String name, LoginReq request) {
            super(context, name, "login");
            this.request = request;
        }

        @Override
        public void encodeRequest(WupPacket encoder) {
            encoder.put("i", request);
        }

        @Override
        public LoginResult decodeResponse(WupPacket decoder) {
            // A fresh LoginRsp is passed as the second argument of get for the key "o", and the
            // code is read with 0 as the default.
            return new LoginResult(decoder.getInt("", 0), decoder.get("o", new LoginRsp()));
        }
    }
}
