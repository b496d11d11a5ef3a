/*
 * Holds one notification's task, record and module details as strings and lets Android pass it
 * between components as a Parcelable. Instances come from the empty constructor, the
 * fourteen-argument constructor, or CREATOR reading a Parcel. writeToParcel and the Parcel
 * constructor must handle the same 29 fields in the same order, because a Parcel holds values only
 * by position. Some fields have two accessor pairs with slightly different names that read and
 * write the same field.
 */
package com.pelronix.tkenterprise.notification;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationClass implements Parcelable {
	/**
	 * Every field starts with a non-null default, so an object made by the empty constructor
	 * returns strings rather than null until a setter stores null.
	 */
	String _Id = "";
	String TaskId = "";
	String CraetedOn = "";
	String RecordName = "";
	String TaskTitle = "";
	String RecordId = "";
	String ModuleId = "";
	String Priority = "";
	String CommentCount = "";
	String ChildCount = "";
	String StarIcon = "";
	String TickIcon = "";
	String ParentTaskId = "";
	String CallStageType = "";
	String OpportunityTotalValue = "";
	String CallStageName = "";
	String DueOn = "";
	String NotificationId = "";
	String NotificationMessage = "";
	String NotificationUserName = "";
	String NotificationCreatedDate = "";
	String ModulePKID = "";
	String ActivityModuleID = "";
	String UserId = "";
	String IsNotified = "";
	String HistoryWallID = "00000000-0000-0000-0000-000000000000";
	/**
	 * isTask starts as "1", while isSync and isLocal start as "0".
	 */
	String isTask = "1";
	String isSync = "0";
	String isLocal = "0";

	public NotificationClass() {
	}

	/**
	 * Sets only the fourteen given fields; the rest, such as Priority, DueOn and CallStageName,
	 * keep their defaults, and isTask, isSync and isLocal stay "1", "0" and "0".
	 */
	public NotificationClass(String id, String taskId, String taskTitle, String notificationId, String notificationMessage, String notificationUserName,
			String notificationCreatedDate, String userId, String isNotified, String recordId, String moduleId, String historyWallID, String modulePKID,
			String activityModuleID) {
		this._Id = id;
		this.TaskId = taskId;
		this.TaskTitle = taskTitle;
		this.NotificationId = notificationId;
		this.NotificationMessage = notificationMessage;
		this.NotificationUserName = notificationUserName;
		this.NotificationCreatedDate = notificationCreatedDate;
		this.UserId = userId;
		this.IsNotified = isNotified;
		this.RecordId = recordId;
		this.ModuleId = moduleId;
		this.HistoryWallID = historyWallID;
		this.ModulePKID = modulePKID;
		this.ActivityModuleID = activityModuleID;
	}

	/**
	 * Returns the same CREATOR instance as the static field.
	 */
	public static Creator<NotificationClass> getCreator() {
		return CREATOR;
	}

	public String getTaskId() {
		return TaskId;
	}

	public void setTaskId(String value) {
		this.TaskId = value;
	}

	public String getCraetedOn() {
		return CraetedOn;
	}

	public void setCraetedOn(String value) {
		this.CraetedOn = value;
	}

	public String getRecordName() {
		return RecordName;
	}

	public void setRecordName(String value) {
		this.RecordName = value;
	}

	public String getCallStageName() {
		return CallStageName;
	}

	public void setCallStageName(String value) {
		this.CallStageName = value;
	}

	public String getOpportunityTotalValue() {
		return OpportunityTotalValue;
	}

	public void setOpportunityTotalValue(String value) {
		this.OpportunityTotalValue = value;
	}

	public String getCallStageType() {
		return CallStageType;
	}

	public void setCallStageType(String value) {
		this.CallStageType = value;
	}

	public String getDueOn() {
		return DueOn;
	}

	public void setDueOn(String value) {
		this.DueOn = value;
	}

	public String getTaskTitle() {
		return TaskTitle;
	}

	public void setTaskTitle(String value) {
		this.TaskTitle = value;
	}

	public String getRecordId() {
		return RecordId;
	}

	public void setRecordId(String value) {
		this.RecordId = value;
	}

	public String getModuleId() {
		return ModuleId;
	}

	public void setModuleId(String value) {
		this.ModuleId = value;
	}

	public String getPriority() {
		return Priority;
	}

	public void setPriority(String value) {
		this.Priority = value;
	}

	public String getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(String value) {
		this.CommentCount = value;
	}

	public String getChildCount() {
		return ChildCount;
	}

	public void setChildCount(String value) {
		this.ChildCount = value;
	}

	public String getStarIcon() {
		return StarIcon;
	}

	public void setStarIcon(String value) {
		this.StarIcon = value;
	}

	public String getTickIcon() {
		return TickIcon;
	}

	public void setTickIcon(String value) {
		this.TickIcon = value;
	}

	public String getParentTaskId() {
		return ParentTaskId;
	}

	public void setParentTaskId(String value) {
		this.ParentTaskId = value;
	}

	public String getNotificationId() {
		return NotificationId;
	}

	public void setNotificationId(String value) {
		this.NotificationId = value;
	}

	public String getNotificationMessage() {
		return NotificationMessage;
	}

	public void setNotificationMessage(String value) {
		this.NotificationMessage = value;
	}

	public String getModulePKID() {
		return ModulePKID;
	}

	public void setModulePKID(String value) {
		this.ModulePKID = value;
	}

	public String geActivityModuleID() {
		return ActivityModuleID;
	}

	public void setActivityModuleID(String value) {
		this.ActivityModuleID = value;
	}

	public String getNotificationUserName() {
		return NotificationUserName;
	}

	public void setNotificationUserName(String value) {
		this.NotificationUserName = value;
	}

	public String getNotificationCreatedDate() {
		return NotificationCreatedDate;
	}

	public void setNotificationCreatedDate(String value) {
		this.NotificationCreatedDate = value;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String value) {
		this.UserId = value;
	}

	public String getIsNotified() {
		return IsNotified;
	}

	public void setIsNotified(String value) {
		this.IsNotified = value;
	}

	public String get_Id() {
		return _Id;
	}

	public void set_Id(String value) {
		this._Id = value;
	}

	public String getHistoryWallID() {
		return HistoryWallID;
	}

	public void setHistoryWallID(String value) {
		this.HistoryWallID = value;
	}

	public String getIsTask() {
		return isTask;
	}

	public void setIsTask(String isTask) {
		this.isTask = isTask;
	}

	public String getIsSync() {
		return isSync;
	}

	public void setIsSync(String isSync) {
		this.isSync = isSync;
	}

	public String getIsLocal() {
		return isLocal;
	}

	public void setIsLocal(String isLocal) {
		this.isLocal = isLocal;
	}

	/**
	 * Reads the same field as getModulePKID; the two names are interchangeable.
	 */
	public String getmodulePKID() {
		return ModulePKID;
	}

	public void setmodulePKID(String value) {
		this.ModulePKID = value;
	}

	/**
	 * Reads ActivityModuleID, like geActivityModuleID, and is the getter writeToParcel uses.
	 */
	public String geActivitymoduleID() {
		return ActivityModuleID;
	}

	/**
	 * Writes ActivityModuleID, like setActivityModuleID.
	 */
	public void seActivityModuleID(String value) {
		this.ActivityModuleID = value;
	}

	/**
	 * Android looks up this public static final field by the name CREATOR to rebuild instances, so
	 * renaming it breaks unparcelling.
	 */
	public static final Creator<NotificationClass> CREATOR = new Creator<NotificationClass>() {
		@Override
		public NotificationClass createFromParcel(Parcel in) {
			return new NotificationClass(in);
		}

		@Override
		public NotificationClass[] newArray(int size) {
			// The array holds nulls until the caller fills it.
			return new NotificationClass[size];
		}
	};

	/**
	 * Reads the 29 strings in the order writeToParcel writes them; CallStageName comes before
	 * CallStageType and HistoryWallID comes after isLocal, not in declaration order. Every default
	 * is overwritten, and a field written as null is read back as null.
	 */
	public NotificationClass(Parcel in) {
		set_Id(in.readString());
		setTaskId(in.readString());
		setCraetedOn(in.readString());
		setRecordName(in.readString());
		setTaskTitle(in.readString());
		setRecordId(in.readString());
		setModuleId(in.readString());
		setPriority(in.readString());
		setCommentCount(in.readString());
		setChildCount(in.readString());
		setStarIcon(in.readString());
		setTickIcon(in.readString());
		setParentTaskId(in.readString());
		setCallStageName(in.readString());
		setCallStageType(in.readString());
		setOpportunityTotalValue(in.readString());
		setDueOn(in.readString());
		setNotificationId(in.readString());
		setNotificationMessage(in.readString());
		setNotificationUserName(in.readString());
		setNotificationCreatedDate(in.readString());
		setUserId(in.readString());
		setIsNotified(in.readString());
		setIsTask(in.readString());
		setIsSync(in.readString());
		setIsLocal(in.readString());
		setHistoryWallID(in.readString());
		setmodulePKID(in.readString());
		setActivityModuleID(in.readString());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(get_Id());
		dest.writeString(getTaskId());
		dest.writeString(getCraetedOn());
		dest.writeString(getRecordName());
		dest.writeString(getTaskTitle());
		dest.writeString(getRecordId());
		dest.writeString(getModuleId());
		dest.writeString(getPriority());
		dest.writeString(getCommentCount());
		dest.writeString(getChildCount());
		dest.writeString(getStarIcon());
		dest.writeString(getTickIcon());
		dest.writeString(getParentTaskId());
		dest.writeString(getCallStageName());
		dest.writeString(getCallStageType());
		dest.writeString(getOpportunityTotalValue());
		dest.writeString(getDueOn());
		dest.writeString(getNotificationId());
		dest.writeString(getNotificationMessage());
		dest.writeString(getNotificationUserName());
		dest.writeString(getNotificationCreatedDate());
		dest.writeString(getUserId());
		dest.writeString(getIsNotified());
		dest.writeString(getIsTask());
		dest.writeString(getIsSync());
		dest.writeString(getIsLocal());
		dest.writeString(getHistoryWallID());
		dest.writeString(getmodulePKID());
		// Uses the lowercase-named getter, which returns the same ActivityModuleID as
		// geActivityModuleID.
		dest.writeString(geActivitymoduleID());
	}
}
