/*
 * Id-and-name pair for a selected person with no setters, made Parcelable so lists of them can
 * travel in an Intent.
 */
package com.renvevex.mobile.shared;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选人界面带回的人员（id、姓名）
 */
public class SelectUserInfo implements Parcelable {
	private String userId;
	private String userName;

	public SelectUserInfo(String userId, String userName) {
		this.userId = userId;
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userId);
		dest.writeString(userName);
	}

	public static final Parcelable.Creator<SelectUserInfo> CREATOR = new Parcelable.Creator<SelectUserInfo>() {
		@Override
		public SelectUserInfo createFromParcel(Parcel source) {
			// Arguments are evaluated left to right, so the first string read becomes userId,
			// matching the write order in writeToParcel.
			return new SelectUserInfo(source.readString(), source.readString());
		}

		@Override
		public SelectUserInfo[] newArray(int size) {
			return new SelectUserInfo[size];
		}
	};
}
