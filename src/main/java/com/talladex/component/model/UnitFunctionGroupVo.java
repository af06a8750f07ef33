/*
 * Holds a named group of function-wall entries and moves it through an Android Parcel:
 * writeToParcel writes the fields in a fixed order, and CREATOR rebuilds the group through the
 * Parcel constructor, which reads them back in that order.
 */
package com.talladex.component.model;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RequiresApi;

import java.util.ArrayList;

import lombok.Data;

@Data
public class UnitFunctionGroupVo implements Parcelable {
    // 功能分组名称
    private String groupName;
    // 功能分组描述
    private String groupDesc;
    // 是否是默认功能分组
    private int isDefault;
    // 功能分组idx
    private int idx;
    // 功能墙基础数据
    private ArrayList<UnitFunctionWallVo> functions;

    @RequiresApi(api = Build.VERSION_CODES.Q)
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(groupName);
        parcel.writeString(groupDesc);
        parcel.writeInt(isDefault);
        parcel.writeInt(idx);
        // The list is written element by element, so reading it back needs the element class
        // loader passed in the constructor.
        parcel.writeList(functions);
    }

    public static final Creator<UnitFunctionGroupVo> CREATOR = new Creator<UnitFunctionGroupVo>() {
        @Override
        public UnitFunctionGroupVo createFromParcel(Parcel parcel) {
            return new UnitFunctionGroupVo(parcel);
        }

        @Override
        public UnitFunctionGroupVo[] newArray(int i) {
            return new UnitFunctionGroupVo[i];
        }
    };

    /**
     * Reads must follow the write order above, or every later field gets shifted data.
     */
    protected UnitFunctionGroupVo(Parcel parcel) {
        groupName = parcel.readString();
        groupDesc = parcel.readString();
        isDefault = parcel.readInt();
        idx = parcel.readInt();
        functions = parcel.readArrayList(UnitFunctionWallVo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds no file descriptors.
        return 0;
    }
}
