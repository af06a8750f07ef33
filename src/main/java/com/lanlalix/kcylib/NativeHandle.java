package com.lanlalix.kcylib;

public class NativeHandle {
    /**
     * 内部成员，对应Native层实际对象的地址
     */
    private long pointer;

    /**
     * 无参构造函数
     */
    protected NativeHandle() {
        pointer = 0L;
    }

    /**
     * 有参构造函数（后一个参数未使用）
     */
    protected NativeHandle(long pointer, boolean cMemoryOwn) {
        this.pointer = pointer;
    }

    /**
     * 获取对象在native层的内存地址
     *
     * @param nativeHandle 外部对象
     * @return 内部对象的地址
     */
    protected static long getCPtr(NativeHandle nativeHandle) {
        // A null handle maps to native address 0.
        return (nativeHandle == null) ? 0 : nativeHandle.pointer;
    }
}
