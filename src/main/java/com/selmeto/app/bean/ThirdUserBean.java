/*
 * Carries a user profile between Android components by implementing Parcelable. writeToParcel
 * flattens the six fields, and the protected Parcel constructor, reached through CREATOR, reads
 * them back. Parcel reads are positional, so the write and read sides must keep the same field
 * order and types.
 */
package com.selmeto.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文件描述：第三方登陆对应的bean
 */

public class ThirdUserBean implements Parcelable {


    /**
     * Android looks up this public static field by name to rebuild instances, so removing or
     * renaming it makes unparceling fail.
     */
    public static final Creator<ThirdUserBean> CREATOR = new Creator<ThirdUserBean>() {
        @Override
        public ThirdUserBean createFromParcel(Parcel in) {
            return new ThirdUserBean(in);
        }

        @Override
        public ThirdUserBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the caller fills the
            // elements.
            return new ThirdUserBean[size];
        }
    };

    private String nickName;
    private int sex;
    private String userface;
    private int type;
    private String unionid;
    private String openid;

    public ThirdUserBean() {
    }

    @Override
    public int describeContents() {
        // A value of 0 declares that the flattened form holds no special objects such as file
        // descriptors.
        return 0;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpenid() {
        return openid;
    }

    public int getSex() {
        return sex;
    }

    public int getType() {
        return type;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getUserface() {
        return userface;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is nickName, sex, userface, type, unionid, openid; inserting a field
        // anywhere shifts every later read in the constructor below.
        dest.writeString(this.nickName);
        dest.writeInt(this.sex);
        dest.writeString(this.userface);
        dest.writeInt(this.type);
        dest.writeString(this.unionid);
        dest.writeString(this.openid);
    }

    protected ThirdUserBean(Parcel in) {
        this.nickName = in.readString();
        // Each read must match the type written at the same position; a mismatch misaligns every
        // value read after it.
        this.sex = in.readInt();
        this.userface = in.readString();
        this.type = in.readInt();
        this.unionid = in.readString();
        this.openid = in.readString();
    }
}
