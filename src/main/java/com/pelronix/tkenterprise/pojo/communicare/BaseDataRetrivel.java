/*
 * Holds one record of sixteen text values, a product, a business, a moved quantity and a set of
 * location IDs with matching names, as public fields. Each field also has a getter and setter that
 * read and write that same field with no checks or conversion. Because fields and accessors share
 * storage, callers can mix direct field access with accessor calls and still see one value.
 */
package com.pelronix.tkenterprise.pojo.communicare;

/**
 * Fields start as empty strings, not null, and this class is not Serializable.
 */
public class BaseDataRetrivel {
    /**
     * A reader sees empty text until something is set, but setProductID(null) or a direct null
     * assignment replaces that default, so a non-null value is not guaranteed after a set.
     */
    public String ProductID = "";
    public String BusinessID = "";
    /**
     * The quantity is text; parse before arithmetic.
     */
    public String MovedQty = "";
    /**
     * The location IDs from AreasID through BinID are separate from their name fields further
     * down, and setting an ID never updates the matching name.
     */
    public String AreasID = "";
    public String BuildingID = "";
    public String IsleID = "";
    public String LevelID = "";
    public String BinID = "";
    public String AreasName = "";
    public String PositionID = "";
    public String BuildingsName = "";
    public String IslesName = "";
    public String LevelsName = "";
    public String PositionsName = "";
    public String BinsName = "";
    public String WHHeaderID = "";

    /**
     * Accessors are plain pass-throughs: each getter returns the field's current reference and
     * each setter stores its argument as given, with no trimming, parsing or null check.
     */
    public String getProductID() { return ProductID; }
    public void setProductID(String v) { ProductID = v; }
    public String getBusinessID() { return BusinessID; }
    public void setBusinessID(String v) { BusinessID = v; }
    public String getMovedQty() { return MovedQty; }
    public void setMovedQty(String v) { MovedQty = v; }
    public String getAreasID() { return AreasID; }
    public void setAreasID(String v) { AreasID = v; }
    public String getBuildingID() { return BuildingID; }
    public void setBuildingID(String v) { BuildingID = v; }
    public String getIsleID() { return IsleID; }
    public void setIsleID(String v) { IsleID = v; }
    public String getLevelID() { return LevelID; }
    public void setLevelID(String v) { LevelID = v; }
    public String getBinID() { return BinID; }
    public void setBinID(String v) { BinID = v; }
    public String getAreasName() { return AreasName; }
    public void setAreasName(String v) { AreasName = v; }
    public String getPositionID() { return PositionID; }
    public void setPositionID(String v) { PositionID = v; }
    public String getBuildingsName() { return BuildingsName; }
    public void setBuildingsName(String v) { BuildingsName = v; }
    public String getIslesName() { return IslesName; }
    public void setIslesName(String v) { IslesName = v; }
    public String getLevelsName() { return LevelsName; }
    public void setLevelsName(String v) { LevelsName = v; }
    public String getPositionsName() { return PositionsName; }
    public void setPositionsName(String v) { PositionsName = v; }
    public String getBinsName() { return BinsName; }
    public void setBinsName(String v) { BinsName = v; }
    public String getWHHeaderID() { return WHHeaderID; }
    public void setWHHeaderID(String v) { WHHeaderID = v; }
}
