package com.lanlalix.kcylib;

public class KcyCodec {
    //读取native层int指针的值
    public static int readIntPointer(NativeHandle intptrHandle) {
        return kcyJNI.intp_value(NativeHandle.getCPtr(intptrHandle));
    }

    //加密编码，输出长度写入outlengthHandle
    public static int encryptEncode(String keyType, byte[] message, int messageLen, byte[] retbuf, NativeHandle outlengthHandle) {
        // The output length goes into the native int behind outlengthHandle; read it with
        // readIntPointer.
        return kcyJNI.KCY_EncryptEncode2Comb(keyType, message, messageLen, retbuf, NativeHandle.getCPtr(outlengthHandle));
    }

    //分配native层int指针并以value初始化，失败时返回null
    public static NativeHandle allocIntPointer(int value) {
        long cPtr = kcyJNI.copy_intp(value);
        // copy_intp returns 0 on failure, which maps to null here rather than to a handle with a
        // zero pointer.
        return (cPtr == 0) ? null : new NativeHandle(cPtr, false);
    }
}
