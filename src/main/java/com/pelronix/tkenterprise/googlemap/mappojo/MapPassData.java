/*
 * Plain data carrier with no logic or checks: every value is a public field, and each field has a
 * getter/setter pair that reads or writes that same field. So a value set directly is seen through
 * the accessor, and the reverse. No method validates, copies or clears anything.
 */
package com.pelronix.tkenterprise.googlemap.mappojo;

import com.pelronix.tkenterprise.pojo.Field;
import com.pelronix.tkenterprise.pojo.FormTag;
import java.util.HashMap;

/**
 * What the map and photo editor hand back to a form. Both flags default to false and the string
 * fields to empty until a caller sets them. Java because callers use both property and setter forms.
 */
public class MapPassData {

    public boolean IsFromPhotoEdit = false;
    /**
     * The only object field that starts as null, so readers must check it before use.
     */
    public Field mField = null;
    public String mLatitude = "";
    public String mlongitude = "";
    public String mFieldString = "";
    public String mImageURLString = "";
    public String mImageFromScreen = "";
    public String mMultiImageURLPosition = "";
    public FormTag currentFieldTagDetailsDub = new FormTag();
    /**
     * Each instance creates its own FormTag and HashMap, so two objects never share them by
     * default. setMItemValue stores the map it is given, so later changes by the caller show up
     * here.
     */
    public HashMap<String, String> mItemValue = new HashMap<>();
    public boolean IsFromMap = false;

    public boolean getIsFromPhotoEdit() { return IsFromPhotoEdit; }
    public void setIsFromPhotoEdit(boolean aValue) { IsFromPhotoEdit = aValue; }
    public Field getMField() { return mField; }
    public void setMField(Field aValue) { mField = aValue; }
    public String getMLatitude() { return mLatitude; }
    public void setMLatitude(String aValue) { mLatitude = aValue; }
    public String getMlongitude() { return mlongitude; }
    public void setMlongitude(String aValue) { mlongitude = aValue; }
    public String getMFieldString() { return mFieldString; }
    public void setMFieldString(String aValue) { mFieldString = aValue; }
    public String getMImageURLString() { return mImageURLString; }
    public void setMImageURLString(String aValue) { mImageURLString = aValue; }
    public String getMImageFromScreen() { return mImageFromScreen; }
    public void setMImageFromScreen(String aValue) { mImageFromScreen = aValue; }
    public String getMMultiImageURLPosition() { return mMultiImageURLPosition; }
    public void setMMultiImageURLPosition(String aValue) { mMultiImageURLPosition = aValue; }
    public FormTag getCurrentFieldTagDetailsDub() { return currentFieldTagDetailsDub; }
    public void setCurrentFieldTagDetailsDub(FormTag aValue) { currentFieldTagDetailsDub = aValue; }
    public HashMap<String, String> getMItemValue() { return mItemValue; }
    public void setMItemValue(HashMap<String, String> aValue) { mItemValue = aValue; }
    /**
     * Named isFromMap/setFromMap, not getIsFromMap like the photo-edit flag, but it still reads
     * and writes IsFromMap.
     */
    public boolean isFromMap() { return IsFromMap; }
    public void setFromMap(boolean aValue) { IsFromMap = aValue; }
}
