package com.talladex.component.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Type;
import java.util.List;

import lombok.Data;
import com.google.gson.reflect.TypeToken;

@Data
public class UnitFunctionWallVo implements Parcelable {

    /**
     * The anonymous TypeToken subclass keeps the generic List<UnitFunctionWallVo> type, which
     * List.class loses to erasure, for deserializers that need the element type.
     */
    public static Type getClassType() {
        return new TypeToken<List<UnitFunctionWallVo>>() {
        }.getType();
    }

    // 功能id
    private int functionId;
    // 功能名称
    private String content;
    // 功能图标
    private String iconImg;
    // 跳转url
    private String jumpUrl;
    // 版本号
    private String version;
    // 是否需要登录
    private int ucLogin;
    // 是否需要交易登录
    private int tradeLogin;
    // 功能idx
    private int idx;
    // 是否是我的常用
    private boolean hasAdd;

    /**
     * Declared explicitly because the Parcel constructor removes the default no-arg one.
     */
    public UnitFunctionWallVo() {
    }

    /**
     * The boolean is written as an int so this works on every API level. Field order must
     * match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(functionId);
        parcel.writeString(content);
        parcel.writeString(iconImg);
        parcel.writeString(jumpUrl);
        parcel.writeString(version);
        parcel.writeInt(ucLogin);
        parcel.writeInt(tradeLogin);
        parcel.writeInt(idx);
        parcel.writeInt(hasAdd ? 1 : 0);
    }

    public static final Creator<UnitFunctionWallVo> CREATOR = new Creator<UnitFunctionWallVo>() {
        // Delegates to the Parcel constructor, which reads the fields in write order.
        @Override
        public UnitFunctionWallVo createFromParcel(Parcel parcel) {
            return new UnitFunctionWallVo(parcel);
        }

        @Override
        public UnitFunctionWallVo[] newArray(int i) {
            return new UnitFunctionWallVo[i];
        }
    };

    protected UnitFunctionWallVo(Parcel parcel) {
        functionId = parcel.readInt();
        content = parcel.readString();
        iconImg = parcel.readString();
        jumpUrl = parcel.readString();
        version = parcel.readString();
        ucLogin = parcel.readInt();
        tradeLogin = parcel.readInt();
        idx = parcel.readInt();
        hasAdd = parcel.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
