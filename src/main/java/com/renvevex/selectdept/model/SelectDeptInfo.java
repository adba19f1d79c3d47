/*
 * Carries a chosen department back to its caller as a Parcelable holding an id and a name.
 * writeToParcel and CREATOR must keep the same field order, id then name, because the parcel
 * stores values without their names.
 */
package com.renvevex.selectdept.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选部门界面带回的部门（id、名称）
 */
public class SelectDeptInfo implements Parcelable {
	private String deptId;
	private String deptName;

	public SelectDeptInfo(String deptId, String deptName) {
		this.deptId = deptId;
		this.deptName = deptName;
	}

	public String getDeptId() {
		return deptId;
	}

	public String getDeptName() {
		return deptName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(deptId);
		dest.writeString(deptName);
	}

	public static final Parcelable.Creator<SelectDeptInfo> CREATOR = new Parcelable.Creator<SelectDeptInfo>() {
		@Override
		public SelectDeptInfo createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the first readString fills deptId and the
			// second fills deptName, matching writeToParcel.
			return new SelectDeptInfo(source.readString(), source.readString());
		}

		@Override
		public SelectDeptInfo[] newArray(int size) {
			return new SelectDeptInfo[size];
		}
	};
}
