package com.pelronix.tkenterprise.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import com.google.gson.JsonElement;
import com.pelronix.tkenterprise.pojo.*;
import com.pelronix.tkenterprise.pojo.communicare.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Reads and writes the app's SQLite database (tk_v2.db) for the screens and the sync.
 * Written in Java because its callers use both property and getter forms.
 */
public class TKDbHelper {

    public Context mContext;
    public TKDataBaseHelper mDataBaseHelper;

    public TKDbHelper(Context aContext) {
        mContext = aContext;
        mDataBaseHelper = new TKDataBaseHelper(aContext);
    }

    public SQLiteDatabase getDb() {
        return mDataBaseHelper.getWritableDatabase();
    }

    // ---- start and login ----

    // ---- structure and tables ----

    /** Every module row (ModuleID, ModuleName, InternalName). */
    public java.util.List<com.pelronix.tkenterprise.pojo.Module> getModuleID(String aTableName) {
        java.util.ArrayList<com.pelronix.tkenterprise.pojo.Module> aList = new java.util.ArrayList<>();
        android.database.Cursor aCursor = getDb().rawQuery(
                "SELECT ModuleID, ModuleName, InternalName FROM \"" + aTableName + "\"", null);
        while (aCursor.moveToNext()) {
            com.pelronix.tkenterprise.pojo.Module aModule = new com.pelronix.tkenterprise.pojo.Module();
            aModule.setModuleID(aCursor.getString(0));
            aModule.setModuleName(aCursor.getString(1));
            aModule.setInternalName(aCursor.getString(2));
            aList.add(aModule);
        }
        aCursor.close();
        return aList;
    }

    /** The fields of one module (FieldID, InternalName, FieldTypeID), which become its table's columns. */
    public java.util.List<com.pelronix.tkenterprise.pojo.Field> getFieldsName(String aTableName, String aModuleID) {
        java.util.ArrayList<com.pelronix.tkenterprise.pojo.Field> aList = new java.util.ArrayList<>();
        android.database.Cursor aCursor = getDb().rawQuery("SELECT FieldID, InternalName, FieldTypeID FROM \""
                + aTableName + "\" WHERE ModuleID = ?", new String[]{aModuleID});
        while (aCursor.moveToNext()) {
            com.pelronix.tkenterprise.pojo.Field aField = new com.pelronix.tkenterprise.pojo.Field();
            aField.setFieldID(aCursor.getString(0));
            aField.setInternalName(aCursor.getString(1));
            aField.setFieldTypeID(aCursor.getString(2));
            aList.add(aField);
        }
        aCursor.close();
        return aList;
    }

    public boolean isTableExists(String aTableName) {
        android.database.Cursor aCursor = getDb().rawQuery(
                "SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{aTableName});
        boolean aExists = aCursor.moveToFirst();
        aCursor.close();
        return aExists;
    }

    public boolean isColumnExists(String aTableName, String aColumnName) {
        return TKHelper.columnNames(getDb(), aTableName).contains(aColumnName);
    }

    /** Creates a module table; aColumns is the column list, e.g. " 'Name' TEXT DEFAULT '', 'IsLocal' TEXT DEFAULT ''". */
    public void createTable(String aTableName, String aColumns) {
        getDb().execSQL("CREATE TABLE IF NOT EXISTS \"" + aTableName + "\" (" + aColumns + ")");
    }

    /** Adds the given columns (and the key column, as a plain one) to an existing module table. */
    public void alterTable(String aTableName, java.util.ArrayList<String> aColumns, String aPrimaryKey) {
        java.util.LinkedHashSet<String> aNew = new java.util.LinkedHashSet<>(aColumns);
        if (!aPrimaryKey.isEmpty()) {
            aNew.add(aPrimaryKey);
        }
        for (String aColumn : aNew) {
            getDb().execSQL("ALTER TABLE \"" + aTableName + "\" ADD COLUMN '" + aColumn + "' TEXT DEFAULT ''");
        }
    }

    // ---- sync ----

    private static final com.google.gson.Gson GSON = new com.google.gson.Gson();

    /** Every row of aSql as column name to text. */
    private ArrayList<HashMap<String, String>> readMaps(String aSql, String... aArgs) {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        try (Cursor c = getDb().rawQuery(aSql, aArgs)) {
            while (c.moveToNext()) {
                HashMap<String, String> row = new HashMap<>();
                for (int i = 0; i < c.getColumnCount(); i++) row.put(c.getColumnName(i), c.getString(i));
                rows.add(row);
            }
        }
        return rows;
    }

    /** Every row of aSql as an aClass object, columns matched to its fields by name (through Gson). */
    private <T> ArrayList<T> readRows(Class<T> aClass, String aSql, String... aArgs) {
        ArrayList<T> list = new ArrayList<>();
        for (HashMap<String, String> row : readMaps(aSql, aArgs)) list.add(GSON.fromJson(GSON.toJsonTree(row), aClass));
        return list;
    }

    /** The first column of every row of aSql, empty values left out. */
    private ArrayList<String> readColumn(String aSql, String... aArgs) {
        ArrayList<String> values = new ArrayList<>();
        try (Cursor c = getDb().rawQuery(aSql, aArgs)) {
            while (c.moveToNext()) if (c.getString(0) != null && !c.getString(0).isEmpty()) values.add(c.getString(0));
        }
        return values;
    }

    /** Writes aRows into aTable in one transaction, REPLACE on conflict, with the fields that are columns of aTable. */
    private void insertRows(String aTable, List<?> aRows) {
        SQLiteDatabase db = getDb();
        HashSet<String> columns = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + quote(aTable) + ")", null)) {
            while (c.moveToNext()) columns.add(c.getString(c.getColumnIndex("name")).toLowerCase(Locale.ROOT));
        }
        db.beginTransaction();
        try {
            for (Object row : aRows) {
                ContentValues values = new ContentValues();
                for (Map.Entry<String, JsonElement> e : GSON.toJsonTree(row).getAsJsonObject().entrySet())
                    if (columns.contains(e.getKey().toLowerCase(Locale.ROOT)) && e.getValue().isJsonPrimitive())
                        values.put(e.getKey(), e.getValue().getAsString());
                db.insertWithOnConflict(aTable, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static String quote(String aName) {
        return "\"" + aName.replace("\"", "\"\"") + "\"";
    }

    /** Runs a ready UPDATE/INSERT statement; false when SQLite rejects it. */
    public boolean updateForm(String aQuery) {
        try {
            getDb().execSQL(aQuery);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void clearTableData(String aTable) {
        getDb().delete(aTable, null, null);
    }

    /** The records of a module table changed on the device (IsLocal = 1), to be posted. */
    public ArrayList<HashMap<String, String>> getDataTypeofColumn(String aModuleID, String aInternalName) {
        return readMaps("SELECT * FROM " + quote(aInternalName) + " WHERE IsLocal = '1'");
    }

    public void deleteFileInMobileLibraries(String aMobileLibrariesID) {
        getDb().delete("MobileLibraries", "MobileLibrariesID = ?", new String[]{aMobileLibrariesID});
    }

    /** Communicare headers keep the file in the column named by aColumn. */
    public void updatePathToCommunicareModule(String aTable, String aIDColumn, String aRecordID, String aColumn, String aUrl) {
        getDb().execSQL("UPDATE " + quote(aTable) + " SET " + quote(aColumn) + " = ? WHERE " + quote(aIDColumn) + " = ?", new Object[]{aUrl, aRecordID});
    }

    public ArrayList<GoodsBreakdownHeader> getUpdatedGoodsBreakDownHeaders(String aGBHeaderID) {
        return readRows(GoodsBreakdownHeader.class, "SELECT * FROM comm_GoodsBreakdownHeader WHERE IsLocal = '1' AND (? = '' OR GBHeaderID = ?)", aGBHeaderID, aGBHeaderID);
    }

    public ArrayList<GoodsBreakdownItem> getUpdatedGoodsBreakDownItems(String aGBHeaderID) {
        return readRows(GoodsBreakdownItem.class, "SELECT * FROM Comm_GoodsBreakdownItem WHERE IsLocal = '1' AND (? = '' OR GBHeaderID = ?)", aGBHeaderID, aGBHeaderID);
    }

    /** Delivery headers, of one DM/DP header when given; aIsLocal 1 keeps only those changed on the device. */
    public ArrayList<DeliveryManagementHeader> getDeliveryManagementHeader(String aDMHeaderID, String aDPHeaderID, int aIsLocal) {
        return readRows(DeliveryManagementHeader.class, "SELECT * FROM Comm_DeliveryManagementHeader WHERE (? = '' OR DMHeaderID = ?) AND (? = '' OR DPHeaderID = ?)"
                + (aIsLocal == 1 ? " AND IsLocal = '1'" : ""), aDMHeaderID, aDMHeaderID, aDPHeaderID, aDPHeaderID);
    }

    public ArrayList<DeliveryManagementItems> getDeliveryManagementItem(String aTable, String aDMHeaderID, int aIsLocal) {
        return readRows(DeliveryManagementItems.class, "SELECT * FROM " + quote(aTable) + " WHERE (? = '' OR DMHeaderID = ?)"
                + (aIsLocal == 1 ? " AND IsLocal = '1'" : ""), aDMHeaderID, aDMHeaderID);
    }

    public ArrayList<String> getImagesVideosURLList(String aTable) {
        return readColumn("SELECT FileURL FROM " + quote(aTable) + " WHERE FileURL LIKE 'http%'");
    }

    /** The file columns (Signature, Image, Video, Document, ImageLibraryUploader fields) of a module table. */
    public ArrayList<String> getDownloadURLs(String aInternalName) {
        return readColumn("SELECT f.InternalName FROM Field f JOIN Module m ON m.ModuleID = f.ModuleID"
                + " JOIN FieldSubType s ON s.FieldSubTypeID = f.FieldSubTypeID WHERE m.InternalName = ?"
                + " AND s.InternalName IN ('Signature', 'Image', 'Video', 'Document', 'ImageLibraryUploader')", aInternalName);
    }

    /** The files named in aColumn of aTable (multi-file values are comma separated). */
    public ArrayList<String> getDownloadURLsList(String aTable, String aColumn) {
        ArrayList<String> urls = new ArrayList<>();
        for (String value : readColumn("SELECT " + quote(aColumn) + " FROM " + quote(aTable)))
            for (String url : value.split(",")) if (!url.trim().isEmpty()) urls.add(url.trim());
        return urls;
    }
    // Communicare rows from the server, written with the fields that are columns of each table.
    public void insertGoodsArrivalHeader(List<GoodsArrivalHeader> aList) { insertRows("comm_GoodsArrivalHeader", aList); }
    public void insertGoodsArrivalItems(List<GoodsArrivalItems> aList) { insertRows("comm_GoodsArrivalItems", aList); }
    public void insertGoodsBreakdownHeader(List<GoodsBreakdownHeader> aList) { insertRows("comm_GoodsBreakdownHeader", aList); }
    public void insertGoodsBreakdownItem(List<GoodsBreakdownItem> aList) { insertRows("Comm_GoodsBreakdownItem", aList); }
    public void insertShipmentACHeader(List<ShipmentArrivalCollectionHeader> aList) { insertRows("comm_ShipmentArrivalHeader", aList); }
    public void insertShipmentACItems(List<ShipmentArrivalCollectionItem> aList) { insertRows("comm_ShipmentArrivalItems", aList); }
    public void insertCustomerShipmentHeader(List<CustomerShipmentHeader> aList) { insertRows("comm_CustomerShipmentHeader", aList); }
    public void insertCustomerShipmentItems(List<CustomerShipmentItems> aList) { insertRows("comm_CustomerShipmentItems", aList); }
    public void insertDeliveryRequestHeader(List<DeliveryRequestHeader> aList) { insertRows("Comm_DeliveryRequestHeader", aList); }
    public void insertDeliveryRequestItems(List<DeliveryRequestItems> aList) { insertRows("Comm_DeliveryRequestItems", aList); }
    public void insertDeliveryRequestPackItems(List<DeliveryRequestPackages> aList) { insertRows("Comm_DeliveryRequestPackages", aList); }
    public void insertDispatchHeader(List<DispatchHeader> aList) { insertRows("Comm_DispatchHeader", aList); }
    public void insertDispatchitems(List<DispatchItems> aList) { insertRows("Comm_Dispatchitems", aList); }
    public void insertDispatchitemsPick(List<DispatchItemsPick> aList) { insertRows("Comm_DispatchItemsPick", aList); }
    public void insertDeliveryHeaders(List<DeliveryManagementHeader> aList) { insertRows("Comm_DeliveryManagementHeader", aList); }
    public void insertDeliveryItems(List<DeliveryManagementItems> aList) { insertRows("Comm_DeliveryManagementItems", aList); }
    public void insertPurchasePackItems(List<PurchasePackItems> aList) { insertRows("comm_PurchasePackItems", aList); }
    public void insertPickFromWarehouseHeader(List<PickFromWarehouseHeader> aList) { insertRows("comm_PickFromWarehouseHeader", aList); }
    public void insertPickFromWarehouseItems(List<PickFromWarehouseItems> aList) { insertRows("comm_PickFromWarehouseItems", aList); }
    public void insertMoveInsideWHHeader(List<MoveInsideWHHeader> aList) { insertRows("comm_MoveInsideWHHeader", aList); }
    public void insertMoveInsideWHItems(List<MoveInsideWHItems> aList) { insertRows("comm_MoveInsideWHItems", aList); }

    // Rows changed on the device (IsLocal = 1) that the sync posts.
    public ArrayList<GoodsArrivalHeader> getUpdatedGoodsArrivalHeaders() { return readRows(GoodsArrivalHeader.class, "SELECT * FROM comm_GoodsArrivalHeader WHERE IsLocal = '1'"); }
    public ArrayList<GoodsArrivalItems> getUpdatedGoodsArrivalItems() { return readRows(GoodsArrivalItems.class, "SELECT * FROM comm_GoodsArrivalItems WHERE IsLocal = '1'"); }
    public ArrayList<WareHouseHeader> getUpdatedWareHouseHeaders() { return readRows(WareHouseHeader.class, "SELECT * FROM comm_WareHouseHeader WHERE IsLocal = '1'"); }
    public ArrayList<WareHouseItems> getUpdatedWareHouseItems() { return readRows(WareHouseItems.class, "SELECT * FROM comm_WareHouseItems WHERE IsLocal = '1'"); }
    public ArrayList<MoveInsideWHHeader> getUpdatedMoveInsideWHHeaders() { return readRows(MoveInsideWHHeader.class, "SELECT * FROM comm_MoveInsideWHHeader WHERE IsLocal = '1'"); }
    public ArrayList<MoveInsideWHItems> getUpdatedMoveInsideWHItems() { return readRows(MoveInsideWHItems.class, "SELECT * FROM comm_MoveInsideWHItems WHERE IsLocal = '1'"); }
    public ArrayList<PickFromWarehouseHeader> getUpdatedPickToMoveInsideWHHeaders() { return readRows(PickFromWarehouseHeader.class, "SELECT * FROM comm_PickFromWarehouseHeader WHERE IsLocal = '1'"); }
    public ArrayList<PickFromWarehouseItems> getUpdatedPickToMoveInsideWHItems() { return readRows(PickFromWarehouseItems.class, "SELECT * FROM comm_PickFromWarehouseItems WHERE IsLocal = '1'"); }
    public ArrayList<ShipmentArrivalCollectionHeader> getUpdatedShipmentArrivalCollectionHeaders() { return readRows(ShipmentArrivalCollectionHeader.class, "SELECT * FROM comm_ShipmentArrivalHeader WHERE IsLocal = '1'"); }
    public ArrayList<ShipmentArrivalCollectionItem> getUpdatedShipmentArrivalCollectionItems() { return readRows(ShipmentArrivalCollectionItem.class, "SELECT * FROM comm_ShipmentArrivalItems WHERE IsLocal = '1'"); }
    public ArrayList<DispatchHeader> getUpdatedDispatchHeader() { return readRows(DispatchHeader.class, "SELECT * FROM Comm_DispatchHeader WHERE IsLocal = '1'"); }
    public ArrayList<DispatchItems> getUpdatedDispatchItems() { return readRows(DispatchItems.class, "SELECT * FROM Comm_Dispatchitems WHERE IsLocal = '1'"); }
    public ArrayList<DispatchItemsPick> getUpdatedDispatchitemsPickItems() { return readRows(DispatchItemsPick.class, "SELECT * FROM Comm_DispatchItemsPick WHERE IsLocal = '1'"); }

    // ---- main screen ----

    /** The organisation's global settings (first row of GlobalSettings), or null before the first sync. */
    public com.pelronix.tkenterprise.pojo.GlobalSettings.Globalsetting getGlobalSettings() {
        ArrayList<com.pelronix.tkenterprise.pojo.GlobalSettings.Globalsetting> aList = readRows(
                com.pelronix.tkenterprise.pojo.GlobalSettings.Globalsetting.class, "SELECT * FROM GlobalSettings LIMIT 1");
        return aList.isEmpty() ? null : aList.get(0);
    }

    /** The modules of the drawer menu: shown in the module list, available on mobile, not subgrids, not deleted. */
    public ArrayList<com.pelronix.tkenterprise.pojo.Module> getModuleMenuInfo(String aTable) {
        return readRows(com.pelronix.tkenterprise.pojo.Module.class, "SELECT *, ModuleName AS MenuDisplayName FROM " + quote(aTable)
                + " WHERE AvailableInMobile = '1' AND ShowInModuleList = '1' AND IFNULL(IsSubgrid, '0') != '1'"
                + " AND IFNULL(IsDeleted, '0') IN ('0', 'false', '')");
    }

    /** Notifications of the device that are not read, archived or deleted. */
    public int getUnreadNotificationCount() {
        try (Cursor c = getDb().rawQuery("SELECT COUNT(*) FROM PushNotifications WHERE IFNULL(IsRead, '0') != '1'"
                + " AND IFNULL(IsArchived, '0') != '1' AND IFNULL(IsDeleted, '0') != '1'", null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /** Empties every table (log out and clear data); the schema stays for the next login. */
    public void clearAllTables() {
        for (String aTable : readColumn("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT IN ('android_metadata', 'sqlite_sequence')")) {
            getDb().delete(quote(aTable), null, null);
        }
    }
}
