/*
 * Describes one country or region's dialling entry, with a lazily computed sort letter for
 * alphabetical lists. It is Parcelable, so it can travel between Android components.
 */
package com.talladex.base.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;

import lombok.Data;

@Data
public class TFAreaPhone implements Parcelable {

    public String english_name;
    public String chinese_name;
    public String country_code;
    public String phone_code;
    // 汉字拼音首字母
    private String sortLetters;

    public TFAreaPhone() {
    }

    /**
     * Computes the letter once and caches it in sortLetters. It converts the first character of
     * chinese_name to pinyin and keeps its first letter uppercased, so "中国" gives "ZHONG" and then
     * "Z". It stays null when chinese_name is empty.
     */
    public String getSortLetters() {
        if (TextUtils.isEmpty(sortLetters)) {
            if (!TextUtils.isEmpty(chinese_name)) {
                //汉字转换成拼音
                String pinyin = Pinyin.toPinyin(chinese_name.charAt(0));
                String sortAlpha = pinyin.toUpperCase().substring(0, 1);
                sortLetters = sortAlpha;
            }
        }
        return sortLetters;
    }


    /**
     * Android uses this field to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<TFAreaPhone> CREATOR = new Parcelable.Creator<TFAreaPhone>() {
        @Override
        public TFAreaPhone createFromParcel(Parcel in) {
            return new TFAreaPhone(in);
        }

        @Override
        public TFAreaPhone[] newArray(int size) {
            return new TFAreaPhone[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.english_name);
        dest.writeString(this.chinese_name);
        dest.writeString(this.country_code);
        dest.writeString(this.phone_code);
    }

    /**
     * The fields must be read in the same order writeToParcel writes them, or the values land in
     * the wrong fields.
     */
    protected TFAreaPhone(Parcel in) {
        this.english_name = in.readString();
        this.chinese_name = in.readString();
        this.country_code = in.readString();
        this.phone_code = in.readString();
    }
}
