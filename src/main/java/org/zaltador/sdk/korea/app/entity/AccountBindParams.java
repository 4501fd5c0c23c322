/*
 * Holds three binding strings and carries them across an Android Parcel. writeToParcel and the
 * private Parcel constructor both use the order openid, repuwyopenid, repuid, and CREATOR rebuilds
 * objects through that constructor.
 */
package org.zaltador.sdk.korea.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 绑定参数
 */
public class AccountBindParams implements Parcelable {

    private String openid;
    /**
     * Read and written by getRepHwyopenid and setRepHwyopenid.
     */
    private String repuwyopenid;
    private String repuid;

    public String getRepHwyopenid() {
        return repuwyopenid;
    }

    public void setRepHwyopenid(String repHwyopenid) {
        this.repuwyopenid = repHwyopenid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getRepUid() {
        return repuid;
    }

    public void setRepUid(String repUid) {
        this.repuid = repUid;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.openid);
        // The write order must match the read order in the Parcel constructor, or the fields come
        // back swapped.
        dest.writeString(this.repuwyopenid);
        dest.writeString(this.repuid);
    }

    public AccountBindParams() {
    }

    private AccountBindParams(Parcel in) {
        this.openid = in.readString();
        this.repuwyopenid = in.readString();
        this.repuid = in.readString();
    }

    public static final Parcelable.Creator<AccountBindParams> CREATOR = new Parcelable.Creator<AccountBindParams>() {
        @Override
        public AccountBindParams createFromParcel(Parcel source) {
            return new AccountBindParams(source);
        }

        @Override
        public AccountBindParams[] newArray(int size) {
            return new AccountBindParams[size];
        }
    };
}
