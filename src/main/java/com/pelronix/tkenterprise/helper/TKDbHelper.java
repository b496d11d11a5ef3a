package com.pelronix.tkenterprise.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import com.google.gson.JsonElement;
import com.pelronix.tkenterprise.pojo.*;
import com.pelronix.tkenterprise.pojo.GlobalSettings.*;
import com.pelronix.tkenterprise.pojo.GlobalSettings.UserRoleMapping;
import com.pelronix.tkenterprise.pojo.Module;
import com.pelronix.tkenterprise.pojo.Reactions.*;
import com.pelronix.tkenterprise.pojo.Settings;
import com.pelronix.tkenterprise.pojo.TriggerBuilderDateCalculationMapping.TriggerBuilderDateCalculationMapping;
import com.pelronix.tkenterprise.pojo.UserRoleMapping.*;
import com.pelronix.tkenterprise.pojo.appmenulink.*;
import com.pelronix.tkenterprise.pojo.autotask.*;
import com.pelronix.tkenterprise.pojo.checklist.CheckListExecutionSettings;
import com.pelronix.tkenterprise.pojo.communicare.*;
import com.pelronix.tkenterprise.pojo.copyData.*;
import com.pelronix.tkenterprise.pojo.custommenu.*;
import com.pelronix.tkenterprise.pojo.fixedlisthide.*;
import com.pelronix.tkenterprise.pojo.notification.*;
import com.pelronix.tkenterprise.pojo.office365.*;
import com.pelronix.tkenterprise.pojo.qrCode.*;
import com.pelronix.tkenterprise.pojo.sitesettings.*;
import com.pelronix.tkenterprise.screens.imwall.atMension.atUserList;
import com.zaldetia.teamkonnectv2.pojo.subgrid.*;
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

    /** Stores the signed-in login in LoginInfo. */
    public void storeLoginInfo(com.pelronix.tkenterprise.pojo.LoginResponse.Logins aLogins) {
        new TKInsertHelper(mContext).storeLoginInfo(getDb(), aLogins);
    }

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

    private TKInsertHelper ins() {
        return new TKInsertHelper(mContext);
    }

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
        // A goods arrival item's stored ArrivedQty/DamagedQty are what its screens and the sync read as l_ArrivedQty/l_DamagedQty.
        for (T item : list)
            if (item instanceof GoodsArrivalItems) {
                GoodsArrivalItems aItem = (GoodsArrivalItems) item;
                aItem.l_ArrivedQty.set(aItem.t_arrivedQty == null ? "" : aItem.t_arrivedQty);
                aItem.l_DamagedQty.set(aItem.t_damagedQty == null ? "" : aItem.t_damagedQty);
            }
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
    private int insertRows(String aTable, List<?> aRows) {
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
            return aRows.size();
        } finally {
            db.endTransaction();
        }
    }

    private static String quote(String aName) {
        return "\"" + aName.replace("\"", "\"\"") + "\"";
    }

    public void dbInsertData(String aInternalName, ArrayList<HashMap<String, String>> aRows) {
        ins().dbInsertData(getDb(), aInternalName, aRows);
    }

    public void deleteTriggerBuilderFixedListHideMapping() {
        ins().deleteTriggerBuilderFixedListHideMapping(getDb());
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

    /** Marks a posted row as no longer changed on the device (IsLocal = 0). */
    public void setPosted(String aTable, String aIDColumn, String aID) {
        getDb().execSQL("UPDATE " + quote(aTable) + " SET IsLocal = '0' WHERE " + quote(aIDColumn) + " = ?", new Object[]{aID});
    }

    public void clearTableData(String aTable) {
        getDb().delete(aTable, null, null);
    }

    /** Settings rows named aFieldName that are switched on or hold a value ("0" and "" count as not set). */
    public ArrayList<Settings> getSettingsInfo(String aTable, String aFieldName) {
        return readRows(Settings.class, "SELECT * FROM " + quote(aTable) + " WHERE FieldName = ? AND IFNULL(FieldValue, '') NOT IN ('', '0')", aFieldName);
    }

    public ArrayList<Module> getModuleInfo(String aTable) {
        return readRows(Module.class, "SELECT * FROM " + quote(aTable));
    }

    public ArrayList<Module> getModuleInfoDetails(String aQuery) {
        return readRows(Module.class, aQuery);
    }

    /** Active modules; with aAll also the inactive ones that are not deleted. */
    public ArrayList<Module> getModuleID(String aTable, boolean aAll) {
        return readRows(Module.class, "SELECT * FROM " + quote(aTable) + " WHERE IFNULL(IsDeleted, '0') IN ('0', 'false')" + (aAll ? "" : " AND IsActive = '1'"));
    }

    /** The records of a module table changed on the device (IsLocal = 1), to be posted. */
    public ArrayList<HashMap<String, String>> getDataTypeofColumn(String aModuleID, String aInternalName) {
        return readMaps("SELECT * FROM " + quote(aInternalName) + " WHERE IsLocal = '1'");
    }

    public ArrayList<ModuleCopyDataLogs> getCopyDataModule() {
        return readRows(ModuleCopyDataLogs.class, "SELECT * FROM ModuleCopyDataLogs WHERE IsLocal = '1'");
    }

    public ArrayList<SharePointAuditLog> getSharePointAuditLog() {
        return readRows(SharePointAuditLog.class, "SELECT * FROM SharePointAuditLog");
    }

    /** aType "1": the logs not yet posted; otherwise the logs of one field of one record. */
    public ArrayList<ModuleFormActionAuditLogs> getModuleFormActionAuditLogsData(String aType, String aFieldID, String aRecordID) {
        if (aType.equals("1")) return readRows(ModuleFormActionAuditLogs.class, "SELECT * FROM ModuleFormActionAuditLogs WHERE IsLocal = '1'");
        return readRows(ModuleFormActionAuditLogs.class, "SELECT * FROM ModuleFormActionAuditLogs WHERE ListFieldID = ? AND RecordID = ?", aFieldID, aRecordID);
    }

    /** Files queued for upload. */
    public ArrayList<MobileLibraries> getFileUploadingList(String aTable) {
        return readRows(MobileLibraries.class, "SELECT * FROM " + quote(aTable) + " WHERE IFNULL(IsDeleted, '0') <> '1'");
    }

    public void deleteFileInMobileLibraries(String aMobileLibrariesID) {
        getDb().delete("MobileLibraries", "MobileLibrariesID = ?", new String[]{aMobileLibrariesID});
    }

    /** Puts the uploaded URL in place of the local path in the record's field (aFieldID names the Field). */
    public void updatePathToModule(String aTable, String aIDColumn, String aRecordID, String aFieldID, String aUrl, MobileLibraries aLibrary) {
        ArrayList<String> column = readColumn("SELECT InternalName FROM Field WHERE FieldID = ?", aFieldID);
        if (column.isEmpty()) return;
        String col = quote(column.get(0));
        // a QR code field keeps its code (a list's scan finds the record by it): the URL of its image goes to "<field>QRCodeURL", as the form's save writes it, where the table has that column
        if ("QRCodeGenerator".equalsIgnoreCase(aLibrary.getFileType())) {
            if (!isColumnExists(aTable, column.get(0) + "QRCodeURL")) return;
            col = quote(column.get(0) + "QRCodeURL");
        }
        // a field of one file (its path, a copy's path or, for a signature, its name) takes the URL; in a list of files the uploaded one is replaced
        getDb().execSQL("UPDATE " + quote(aTable) + " SET " + col + " = CASE WHEN IFNULL(" + col + ", '') NOT LIKE '%,%' THEN ? ELSE REPLACE(" + col + ", ?, ?) END WHERE " + quote(aIDColumn) + " = ?",
                new Object[]{aUrl, aLibrary.getLocalFilePath(), aUrl, aRecordID});
    }

    /** Communicare headers keep the file in the column named by aColumn. */
    public void updatePathToCommunicareModule(String aTable, String aIDColumn, String aRecordID, String aColumn, String aUrl) {
        getDb().execSQL("UPDATE " + quote(aTable) + " SET " + quote(aColumn) + " = ? WHERE " + quote(aIDColumn) + " = ?", new Object[]{aUrl, aRecordID});
    }

    /** IM wall posts whose file is still a local path; ModuleInternalName is set to the table (aTable). */
    public ArrayList<ItemMessage> getIMWallFileUploading(String aTable) {
        return readRows(ItemMessage.class, "SELECT *, ? AS ModuleInternalName FROM " + quote(aTable)
                + " WHERE IsLocal = '1' AND IFNULL(FileURL, '') <> '' AND FileURL NOT LIKE 'http%'", aTable);
    }

    public void updatePathToIMWallModule(String aTable, String aIDColumn, String aID, String aLocalUrl, String aUrl, ItemMessage aItem) {
        getDb().execSQL("UPDATE " + quote(aTable) + " SET FileURL = ? WHERE " + quote(aIDColumn) + " = ?", new Object[]{aUrl, aID});
    }

    /** Notifications read on the device, for the server. */
    public ArrayList<NotificationRead> getReadNotificationList() {
        return readRows(NotificationRead.class, "SELECT PushNotificationID, ReadOn, ? AS LoginID FROM PushNotifications WHERE IsRead = '1'", new TKHelper().getCurrentUser());
    }

    public ArrayList<NotificationArchived> getArchivedNotificationList() {
        return readRows(NotificationArchived.class, "SELECT PushNotificationID, ArchivedOn, ? AS LoginID FROM PushNotifications WHERE IsArchived = '1'", new TKHelper().getCurrentUser());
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

    // Server files to keep on the device: ImagesVideos entries, each a folder (ModuleInternalName) and its URLs.

    private static ArrayList<ImagesVideos> files(String aFolder, ArrayList<String> aUrls) {
        ArrayList<ImagesVideos> list = new ArrayList<>();
        if (aUrls.isEmpty()) return list;
        ImagesVideos item = new ImagesVideos();
        item.setModuleInternalName(aFolder);
        item.setFileURLlist(aUrls);
        list.add(item);
        return list;
    }

    public ArrayList<String> getImagesVideosURLList(String aTable) {
        return readColumn("SELECT ImageVideoFileName FROM " + quote(aTable) + " WHERE ImageVideoFileName LIKE 'http%'");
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

    /** Image labels: fields whose description is an image URL. */
    public ArrayList<ImagesVideos> getImageLabelURLList(String aTable, Module aModule) {
        return files(aModule.getInternalName(), readColumn("SELECT HTMLTextDescription FROM " + quote(aTable)
                + " WHERE ModuleID = ? AND HTMLTextDescription LIKE 'http%'", aModule.getModuleID()));
    }

    public ArrayList<ImagesVideos> getImageAsButtonURLList(String aTable, Module aModule) {
        return files(aModule.getInternalName(), readColumn("SELECT ImageButtonURL FROM " + quote(aTable)
                + " WHERE ModuleID = ? AND ShowImageAsButton = '1'", aModule.getModuleID()));
    }

    /** The files of the user module's file fields. */
    public ArrayList<ImagesVideos> getUserSignURLList(String aTable, Module aUserModule) {
        ArrayList<String> urls = new ArrayList<>();
        if (aUserModule.getInternalName() == null) return new ArrayList<>();
        for (String column : getDownloadURLs(aUserModule.getInternalName())) urls.addAll(getDownloadURLsList(aTable, column));
        return files(aUserModule.getInternalName(), urls);
    }

    public ArrayList<ImagesVideos> getUserSignURLList(String aTable, Module aUserModule, String aColumn) {
        return files(aTable, getDownloadURLsList(aTable, aColumn));
    }

    /** Images of icon switches (FieldOption) or of reactions (FieldReaction, aReaction). */
    public ArrayList<ImagesVideos> getSwitchList(String aTable) {
        return getSwitchList(aTable, false);
    }

    public ArrayList<ImagesVideos> getSwitchList(String aTable, boolean aReaction) {
        String sql = aReaction ? "SELECT IconURL1 FROM %1$s UNION SELECT IconURL2 FROM %1$s"
                : "SELECT ImageYesURL FROM %1$s UNION SELECT ImageNoURL FROM %1$s UNION SELECT ImageNoStateURL FROM %1$s";
        return files(aTable, readColumn(String.format(sql, quote(aTable))));
    }

    /** Menu links that open an image. */
    public ArrayList<ImagesVideos> getMenuLinkImagesList() {
        return files("MenuLinkSettings", readColumn("SELECT ExternalURL FROM MenuLinkSettings WHERE ExternalURL LIKE 'http%'"
                + " AND (LOWER(ExternalURL) LIKE '%.png' OR LOWER(ExternalURL) LIKE '%.jpg' OR LOWER(ExternalURL) LIKE '%.jpeg')"));
    }

    /** Custom module icons (saved flat in the root folder by the caller). */
    public ArrayList<ImagesVideos> getaCustomModuleIconList(String aTable) {
        return files("", readColumn("SELECT CustomModuleIcon FROM " + quote(aTable) + " WHERE ApplyCustomIcon = '1'"));
    }

    // Structure and static data from the sync, handed to TKInsertHelper (REPLACE, one transaction each).
    public void insertTriggerBuilderBatchActionFieldMapping(List<TriggerBuilderBatchActionFieldMapping> aList) { ins().insertTriggerBuilderBatchActionFieldMapping(getDb(), aList); }
    public void insertTriggerBuilderFixedListHideMapping(List<TriggerBuilderFixedListCoreFieldMapping> aList) { ins().insertTriggerBuilderFixedListHideMapping(getDb(), aList); }
    public void insertLoginsData(List<Logins> aList) { ins().insertLoginsData(getDb(), aList); }
    public void insertTriggerBuilderData(List<TriggerBuilder> aList) { ins().insertTriggerBuilderData(getDb(), aList); }
    public void insertTriggerBuilderCalculationFieldMappingData(List<TriggerBuilderCalculationFieldMapping> aList) { ins().insertTriggerBuilderCalculationFieldMappingData(getDb(), aList); }
    public void insertTriggerBuilderMappingData(List<TriggerBuilderMapping> aList) { ins().insertTriggerBuilderMappingData(getDb(), aList); }
    public void insertTriggerActionData(List<TriggerAction> aList) { ins().insertTriggerActionData(getDb(), aList); }
    public void insertTriggerOnTypeData(List<TriggerOnType> aList) { ins().insertTriggerOnTypeData(getDb(), aList); }
    public void insertTriggerBuilderFLDateChangeMapping(List<TriggerBuilderFLDateChangeMapping> aList) { ins().insertaTriggerBuilderFLDateChangeMapping(getDb(), aList); }
    public void insertModuleFormActionAuditLogsData(List<ModuleFormActionAuditLogs> aList) { ins().insertModuleFormActionAuditLogsData(aList); }
    public void insertSecurityRoleData(List<SecurityRole> aList) { ins().insertSecurityRoleData(getDb(), aList); }
    public void insertSecurityViewRoleData(List<SecurityViewRole> aList) { ins().insertSecurityViewRoleData(getDb(), aList); }
    public void insertSecurityFormRoleData(List<SecurityFormRole> aList) { ins().insertSecurityFormRoleData(getDb(), aList); }
    public void insertSecurityFieldRoleData(List<SecurityFieldRole> aList) { ins().insertSecurityFieldRoleData(getDb(), aList); }
    public void insertSettingsData(List<Settings> aList) { ins().insertSettingsData(getDb(), aList); }
    public void insertCareplanSettingData(List<TKCareplanSettings> aList) { ins().insertCareplanSettingsData(getDb(), aList); }
    public void insertFieldData(List<Field> aList) { ins().insertFieldData(getDb(), aList); }
    public void insertIconSwitchMapping(List<IconSwitchMapping> aList) { ins().insertIconSwitchMapping(getDb(), aList); }
    public void insertModuleData(List<Module> aList) { ins().insertModuleData(getDb(), aList); }
    public void insertMobileFormData(List<MobileForm> aList) { ins().insertMobileFormData(getDb(), aList); }
    public void insertMobileFormFieldData(List<MobileFormField> aList) { ins().insertMobileFormFieldData(getDb(), aList); }
    public void insertMobileFormSelectionData(List<MobileFormSection> aList) { ins().insertMobileFormSelectionData(getDb(), aList); }
    public void insertFieldTypeData(List<FieldType> aList) { ins().insertFieldTypeData(getDb(), aList); }
    public void insertFieldSubTypeData(List<FieldSubType> aList) { ins().insertFieldSubTypeData(getDb(), aList); }
    public void insertMobileFormTabData(List<MobileFormTab> aList) { ins().insertMobileFormTabData(getDb(), aList); }
    public void insertListData(List<ListModel> aList) { ins().insertListData(getDb(), aList); }
    public void insertListValueData(List<ListValue> aList) { ins().insertListValueData(getDb(), aList); }
    public void insertFieldOptionData(List<FieldOption> aList) { ins().insertFieldOptionData(getDb(), aList); }
    public void insertFieldListData(List<FieldList> aList) { ins().insertFieldListData(getDb(), aList); }
    public void insertFiledLookUp(List<FiledLookUp> aList) { ins().insertFiledLookUp(getDb(), aList); }
    public void insertFiledLookUpFieldAssignment(List<FieldLookUpFieldAssignment> aList) { ins().insertFiledLookUpFieldAssignment(getDb(), aList); }
    public void insertMobileViewData(List<MobileView> aList) { ins().insertMobileViewData(getDb(), aList); }
    public void insertMobileViewTabData(List<MobileViewTab> aList) { ins().insertMobileViewTabData(getDb(), aList); }
    public void insertMobileViewListData(List<MobileViewList> aList) { ins().insertMobileViewListData(getDb(), aList); }
    public void insertMobileViewListGroupData(List<MobileViewListGroup> aList) { ins().insertMobileViewListGroupData(getDb(), aList); }
    public void insertMobileViewListColumnData(List<MobileViewListColumn> aList) { ins().insertMobileViewListColumnData(getDb(), aList); }
    public void insertMobileViewListFieldData(List<MobileViewListField> aList) { ins().insertMobileViewListFieldData(getDb(), aList); }
    public void insertFilter(List<Filter> aList) { ins().insertFilter(getDb(), aList); }
    public void insertFilterCondition(List<FilterCondition> aList) { ins().insertFilterCondition(getDb(), aList); }
    public void insertFilterConditionValue(List<FilterConditionValue> aList) { ins().insertFilterConditionValue(getDb(), aList); }
    public void insertFilterFunction(List<FilterFunction> aList) { ins().insertFilterFunction(getDb(), aList); }
    public void insertFilterFunctionFieldTypeMapping(List<FilterFunctionFieldTypeMapping> aList) { ins().insertFilterFunctionFieldTypeMapping(getDb(), aList); }
    public void insertCondition(List<Condition> aList) { ins().insertCondition(getDb(), aList); }
    public void insertConditionFieldType(List<ConditionFieldType> aList) { ins().insertConditionFieldType(getDb(), aList); }
    public void insertSubGrid(List<MobileSubgrid> aList) { ins().insertSubGrid(getDb(), aList); }
    public void insertSubGridColumns(List<MobileSubgridColumn> aList) { ins().insertSubGridColumns(getDb(), aList); }
    public void insertSubGridFields(List<MobileSubgridField> aList) { ins().insertSubGridFields(getDb(), aList); }
    public void insertModuleCustomActivityData(List<ModuleCustomActivity> aList) { ins().insertModuleCustomActivityData(getDb(), aList); }
    public void insertTaskActions(List<TaskActions> aList) { ins().insertTaskActions(getDb(), aList); }
    public void insertModuleTaskAction(List<ModuleTaskAction> aList) { ins().insertModuleTaskAction(getDb(), aList); }
    public void insertSymbolData(List<Symbol> aList) { ins().insertSymbolDetails(getDb(), aList); }
    public void insertSubgridRoleMapping(List<SecuritySubgridRole> aList) { ins().insertSubgridRoleMapping(getDb(), aList); }
    public void insertOrganisationData(List<Organisation> aList) { ins().insertOrganisationData(getDb(), aList); }
    public void insertGlobalSetinngData(List<Globalsetting> aList) { ins().insertGlobalSettingsData(getDb(), aList); }
    public void insertSaveOnType(List<SaveOnType> aList) { ins().insertSaveOnType(getDb(), aList); }
    public void insertUserRoleMapping(List<UserRoleMapping> aList) { ins().insertUserRoleMapping(getDb(), aList); }
    public void insertEmailTaggingSettings(List<EmailTaggingSettings> aList) { ins().insertEmailTaggingSettings(getDb(), aList); }
    public void insertEmailTaggingFieldMapping(List<EmailTaggingFieldMapping> aList) { ins().insertEmailTaggingFieldMapping(getDb(), aList); }
    public void insertCheckListExecutionSettings(List<CheckListExecutionSettings> aList) { ins().insertCheckListExecutionSettingsData(getDb(), aList); }
    public void insertFixedListMasterChildAssignment(List<FixedListMasterChildAssignment> aList) { ins().insertFixedListMasterChildAssignment(getDb(), aList); }
    public void insertSubGridCoreFieldMapping(List<TriggerBuilderSubGridCoreFieldMapping> aList) { ins().insertSubGridCoreFieldMapping(getDb(), aList); }
    public void insertFieldQRCode(List<FieldQRCode> aList) { ins().insertFieldQRCode(getDb(), aList); }
    public void insertFieldReaction(List<FieldReaction> aList) { ins().insertFieldReaction(getDb(), aList); }
    public void insertReaction(List<Reaction> aList) { ins().insertReaction(getDb(), aList); }
    public void insertReactionHistory(List<ReactionHistory> aList) { ins().insertReactionHistory(getDb(), aList); }
    public void insertMenuLinkType(List<MenuLinkType> aList) { ins().insertMenuLinkType(getDb(), aList); }
    public void insertMenuLinkSettings(List<MenuLinkSettings> aList) { ins().insertMenuLinkSettings(getDb(), aList); }
    public void insertAppHomeMainSettings(List<AppHomeMainSettings> aList) { ins().insertAppHomeMainSettings(getDb(), aList); }
    public void insertAppHomeModuleIconSettings(List<AppHomeModuleIconSettings> aList) { ins().insertAppHomeModuleIconSettings(getDb(), aList); }
    public void insertModuleCopyDataLogsData(List<ModuleCopyDataLogs> aList) { ins().insertModuleCopyDataLogs(aList); }
    public void insertTriggerBuilderDateCalculationMapping(List<TriggerBuilderDateCalculationMapping> aList) { ins().insertTriggerBuilderDateCalculationMapping(aList); }
    public void insertCustomContextMenu(List<CustomContextMenu> aList) { ins().insertCustomContextMenu(getDb(), aList); }
    public void insertCustomContextMenuPermissions(List<CustomContextMenuPermissions> aList) { ins().insertCustomContextMenuPermissions(getDb(), aList); }
    public void insertMobileIcongridData(List<MobileIcongrid> aList) { ins().insertMobileIcongridData(getDb(), aList); }
    public void insertMobileIcongridFieldData(List<MobileIcongridField> aList) { ins().insertMobileIcongridFieldData(getDb(), aList); }
    public void insertStripePaymentConfigurationData(List<StripePaymentConfiguration> aList) { ins().insertStripePaymentConfigurationData(getDb(), aList); }
    public void insertSubGridActionTaskFieldsMapping(List<SubGridActionTaskFieldsMapping> aList) { ins().insertSubGridActionTaskFieldsMapping(getDb(), aList); }
    public long insertWareHouseHeader(List<WareHouseHeader> aList) { return ins().insertWareHouseHeader(getDb(), aList); }
    public long insertWareHouseItems(List<WareHouseItems> aList) { return ins().insertWareHouseItems(getDb(), aList); }

    // Server rows for tables TKInsertHelper has no writer for.
    public void insertFileSizeTypeData(List<FileSizeType> aList) { insertRows("FileSizeType", aList); }
    public void insertGlobalFileFormatData(List<GlobalFileFormat> aList) { insertRows("GlobalFileFormat", aList); }
    public int insertGoodsArrivalHeader(List<GoodsArrivalHeader> aList) { return insertRows("comm_GoodsArrivalHeader", aList); }
    public boolean insertGoodsArrivalItems(List<GoodsArrivalItems> aList) { return insertRows("comm_GoodsArrivalItems", aList) == aList.size(); }
    public int insertGoodsBreakdownHeader(List<GoodsBreakdownHeader> aList) { return insertRows("comm_GoodsBreakdownHeader", aList); }
    public int insertGoodsBreakdownItem(List<GoodsBreakdownItem> aList) { return insertRows("Comm_GoodsBreakdownItem", aList); }
    public int insertShipmentACHeader(List<ShipmentArrivalCollectionHeader> aList) { return insertRows("comm_ShipmentArrivalHeader", aList); }
    public void insertShipmentACItems(List<ShipmentArrivalCollectionItem> aList) { insertRows("comm_ShipmentArrivalItems", aList); }
    public void insertCustomerShipmentHeader(List<CustomerShipmentHeader> aList) { insertRows("comm_CustomerShipmentHeader", aList); }
    public void insertCustomerShipmentItems(List<CustomerShipmentItems> aList) { insertRows("comm_CustomerShipmentItems", aList); }
    public void insertDeliveryRequestHeader(List<DeliveryRequestHeader> aList) { insertRows("Comm_DeliveryRequestHeader", aList); }
    public void insertDeliveryRequestItems(List<DeliveryRequestItems> aList) { insertRows("Comm_DeliveryRequestItems", aList); }
    public void insertDeliveryRequestPackItems(List<DeliveryRequestPackages> aList) { insertRows("Comm_DeliveryRequestPackages", aList); }
    public boolean insertDispatchHeader(List<DispatchHeader> aList) { return insertRows("Comm_DispatchHeader", aList) == aList.size(); }
    public boolean insertDispatchitems(List<DispatchItems> aList) { return insertRows("Comm_Dispatchitems", aList) == aList.size(); }
    public void insertDispatchitemsPick(List<DispatchItemsPick> aList) { insertRows("Comm_DispatchItemsPick", aList); }
    public boolean insertDeliveryHeaders(List<DeliveryManagementHeader> aList) { return insertRows("Comm_DeliveryManagementHeader", aList) == aList.size(); }
    public boolean insertDeliveryItems(List<DeliveryManagementItems> aList) { return insertRows("Comm_DeliveryManagementItems", aList) == aList.size(); }
    public void insertPurchasePackItems(List<PurchasePackItems> aList) { insertRows("comm_PurchasePackItems", aList); }
    public boolean insertPickFromWarehouseHeader(List<PickFromWarehouseHeader> aList) { return insertRows("comm_PickFromWarehouseHeader", aList) == aList.size(); }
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
    public ArrayList<atUserList> getIMWALL_atMention_USER_LISTData() { return readRows(atUserList.class, "SELECT * FROM IMWall_atMentionUserList WHERE IsLocal = '1'"); }
    public ArrayList<DispatchItemsPick> getUpdatedDispatchitemsPickItems() { return readRows(DispatchItemsPick.class, "SELECT * FROM Comm_DispatchItemsPick WHERE IsLocal = '1'"); }
    public ArrayList<ReactionHistory> getReactionHistoryPost() { return readRows(ReactionHistory.class, "SELECT * FROM ReactionHistory WHERE IsLocal = '1'"); }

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

    /** The values of a fixed list (ListValue rows of aListID), in their sort order. */
    public ArrayList<ListValue> getListValue(String aTable, String aListID) {
        return readRows(ListValue.class, "SELECT * FROM " + quote(aTable) + " WHERE ListID = ?"
                + " AND IFNULL(IsDeleted, '0') IN ('0', 'false', '') ORDER BY CAST(SortOrder AS INTEGER)", aListID);
    }

    /** The display text of one list value, or "" when it is not stored. */
    public String getListValueFromID(String aTable, String aListValueID) {
        ArrayList<String> aText = readColumn("SELECT TextField FROM " + quote(aTable) + " WHERE ListValueID = ?", aListValueID);
        return aText.isEmpty() ? "" : aText.get(0);
    }

    /** The user aUserID from the User table (its names); aCondition is "" at every call site. */
    public ArrayList<com.pelronix.tkenterprise.pojo.Users> getAssignedToUserInfo(String aTable, String aCondition, String aUserID) {
        return readRows(com.pelronix.tkenterprise.pojo.Users.class, "SELECT * FROM " + quote(aTable) + " WHERE UserID = ?", aUserID);
    }

    /** Writes a saved profile (PostUserProfileUpdates' body) into the user's row: the fields that are columns of aTable. */
    public void updateUserTable(String aTable, com.google.gson.JsonObject aProfile) {
        java.util.Set<String> aColumns = TKHelper.columnNames(getDb(), aTable);
        ContentValues aValues = new ContentValues();
        for (Map.Entry<String, JsonElement> e : aProfile.entrySet()) {
            if (aColumns.contains(e.getKey()) && !e.getKey().equals("UserID") && e.getValue().isJsonPrimitive())
                aValues.put(e.getKey(), e.getValue().getAsString());
        }
        getDb().update(quote(aTable), aValues, "UserID = ?", new String[]{aProfile.get("UserID").getAsString()});
    }

    // Security roles (TKSecurityRole). A user's roles travel as their SecurityRoleIDs joined by ",".

    private static final String NOT_DELETED = " IFNULL(IsDeleted, '0') IN ('0', 'false', '')";

    /** "?, ?, ..." for each id of aIds (comma separated), the ids themselves appended to aArgs. */
    private static String inList(String aIds, ArrayList<String> aArgs) {
        StringBuilder aMarks = new StringBuilder();
        for (String aId : (aIds == null ? "" : aIds).split(",")) {
            aArgs.add(aId.trim());
            aMarks.append(aMarks.length() == 0 ? "?" : ", ?");
        }
        return aMarks.toString();
    }

    /** The role aRoleID of the organisation (any organisation when none is given); an empty role when it is not stored. */
    public SecurityRole getSecurityRole(String aTable, String aRoleID, String aOrganisationID) {
        String aOrg = aOrganisationID == null ? "" : aOrganisationID;
        ArrayList<SecurityRole> aList = readRows(SecurityRole.class, "SELECT * FROM " + quote(aTable)
                + " WHERE SecurityRoleID = ? AND (? = '' OR IFNULL(OrganizationID, '') IN ('', ?))", aRoleID == null ? "" : aRoleID, aOrg, aOrg);
        return aList.isEmpty() ? new SecurityRole() : aList.get(0);
    }

    /** The user's active role ids, comma separated ("" without a mapping). */
    public String getUserSecurityRoleMapping(String aUserID) {
        return String.join(",", readColumn("SELECT SecurityRoleID FROM UserRoleMapping WHERE UserID = ? AND"
                + NOT_DELETED + " AND IFNULL(IsActive, '1') != '0'", aUserID));
    }

    public String getUserSecurityRoleMappingIds(String aUserID) {
        return getUserSecurityRoleMapping(aUserID);
    }

    /** The user's role ids as LIKE patterns ("%id%"), comma separated. */
    public String getUserSecurityRoleMappingLikeIds(String aUserID) {
        ArrayList<String> aLike = new ArrayList<>();
        for (String aId : readColumn("SELECT SecurityRoleID FROM UserRoleMapping WHERE UserID = ? AND" + NOT_DELETED, aUserID)) aLike.add("%" + aId + "%");
        return String.join(",", aLike);
    }

    /** Whether the user holds one of the roles aSecurityRoleIDs (comma separated). */
    public boolean getSecurityRoleIDForHide(String aSecurityRoleIDs, String aUserID) {
        ArrayList<String> aArgs = new ArrayList<>();
        aArgs.add(aUserID);
        String aIn = inList(aSecurityRoleIDs, aArgs);
        return !readColumn("SELECT SecurityRoleID FROM UserRoleMapping WHERE UserID = ? AND SecurityRoleID IN (" + aIn
                + ") AND" + NOT_DELETED, aArgs.toArray(new String[0])).isEmpty();
    }

    /** The names of the user's roles, joined by ", ". */
    public String getSecurityRoleName(String aUserID) {
        return String.join(", ", readColumn("SELECT r.SecurityRoleName FROM UserRoleMapping m JOIN SecurityRole r"
                + " ON r.SecurityRoleID = m.SecurityRoleID WHERE m.UserID = ? AND IFNULL(m.IsDeleted, '0') IN ('0', 'false', '')"
                + " ORDER BY r.SecurityRoleName", aUserID));
    }

    /** The active views of a module, in their order. */
    public ArrayList<MobileView> getModuleView(String aModuleID, String aTable) {
        return readRows(MobileView.class, "SELECT * FROM " + quote(aTable) + " WHERE ModuleID = ? AND" + NOT_DELETED
                + " AND IFNULL(IsActive, '1') != '0' ORDER BY CAST(ViewOrder AS INTEGER)", aModuleID);
    }

    /** The view rights of the roles (comma separated ids) on a module. */
    public ArrayList<SecurityViewRole> getSecurityViewRoleForView(String aRoles, String aModuleID) {
        ArrayList<String> aArgs = new ArrayList<>();
        aArgs.add(aModuleID);
        return readRows(SecurityViewRole.class, "SELECT * FROM SecurityViewRole WHERE ModuleID = ? AND SecurityRoleID IN ("
                + inList(aRoles, aArgs) + ") AND" + NOT_DELETED, aArgs.toArray(new String[0]));
    }

    /** The fields of a form section, by row. */
    public ArrayList<MobileFormField> getMobileFormFieldListwithsection(String aTable, String aSectionID) {
        return readRows(MobileFormField.class, "SELECT * FROM " + quote(aTable) + " WHERE MobileFormSectionID = ? AND" + NOT_DELETED
                + " ORDER BY CAST(RowNo AS INTEGER), CAST(ColumnNo AS INTEGER)", aSectionID);
    }

    public ArrayList<MobileFormField> getMobileFormFieldColumnOne(String aTable, String aSectionID) {
        return readRows(MobileFormField.class, "SELECT * FROM " + quote(aTable) + " WHERE MobileFormSectionID = ? AND ColumnNo = '1' AND"
                + NOT_DELETED + " ORDER BY CAST(RowNo AS INTEGER)", aSectionID);
    }

    public ArrayList<MobileFormField> getMobileFormFieldColumnTwo(String aTable, String aSectionID) {
        return readRows(MobileFormField.class, "SELECT * FROM " + quote(aTable) + " WHERE MobileFormSectionID = ? AND ColumnNo = '2' AND"
                + NOT_DELETED + " ORDER BY CAST(RowNo AS INTEGER)", aSectionID);
    }

    /** The field rights of the roles on the fields of a form section. */
    public ArrayList<SecurityFieldRole> getSecurityViewRoleForField(String aRoles, String aSectionID) {
        ArrayList<String> aArgs = new ArrayList<>();
        aArgs.add(aSectionID);
        return readRows(SecurityFieldRole.class, "SELECT r.* FROM SecurityFieldRole r JOIN MobileFormField f ON f.FieldID = r.FieldID"
                + " WHERE f.MobileFormSectionID = ? AND r.SecurityRoleID IN (" + inList(aRoles, aArgs)
                + ") AND IFNULL(r.IsDeleted, '0') IN ('0', 'false', '')", aArgs.toArray(new String[0]));
    }

    /** The form rights of the roles on a module; the caller checks the right aType needs. */
    public ArrayList<SecurityFormRole> getSecurityViewRoleForAddForm(String aTable, String aRoles, String aModuleID, String aType) {
        ArrayList<String> aArgs = new ArrayList<>();
        aArgs.add(aModuleID);
        return readRows(SecurityFormRole.class, "SELECT * FROM " + quote(aTable) + " WHERE ModuleID = ? AND SecurityRoleID IN ("
                + inList(aRoles, aArgs) + ") AND" + NOT_DELETED, aArgs.toArray(new String[0]));
    }

    /** Add/edit/delete rights of a role on a subgrid: "1" when the role is among the subgrid's addable/editable/delete role ids. */
    public com.pelronix.tkenterprise.pojo.subgrid.SecurityRoleForMobileSubgrid getSubgridSecurityRole(String aSecurityRoleID, String aMobileSubgridID) {
        com.pelronix.tkenterprise.pojo.subgrid.SecurityRoleForMobileSubgrid aRole = new com.pelronix.tkenterprise.pojo.subgrid.SecurityRoleForMobileSubgrid();
        String aLike = "%" + aSecurityRoleID + "%";
        try (Cursor c = getDb().rawQuery("SELECT AddableSecurityRoleIds LIKE ?, EditableSecurityRoleIds LIKE ?, DeleteSecurityRoleIds LIKE ?"
                + " FROM SecuritySubgridRole WHERE SubgridID = ? AND" + NOT_DELETED, new String[]{aLike, aLike, aLike, aMobileSubgridID})) {
            if (!aSecurityRoleID.isEmpty() && c.moveToFirst()) {
                aRole.IsAdd = c.getInt(0) == 1 ? "1" : "0";
                aRole.IsEdit = c.getInt(1) == 1 ? "1" : "0";
                aRole.IsDelete = c.getInt(2) == 1 ? "1" : "0";
            }
        }
        return aRole;
    }

    // ---- lists ----

    /** The custom home page's main settings (colours, column layout, logo, menu bar, powered-by). */
    public ArrayList<AppHomeMainSettings> getAppHomeMainSettings() {
        return readRows(AppHomeMainSettings.class, "SELECT * FROM AppHomeMainSettings WHERE" + NOT_DELETED + "AND IFNULL(IsActive, '1') <> '0'");
    }

    /** The tiles of the custom home page (modules and menu links) in their sort order. */
    public ArrayList<AppHomeModuleIconSettings> getAppHomeModulesListNew() {
        return readRows(AppHomeModuleIconSettings.class, "SELECT * FROM AppHomeModuleIconSettings WHERE" + NOT_DELETED
                + "AND IFNULL(IsActive, '1') <> '0' ORDER BY CAST(IFNULL(SortOrder, '0') AS INTEGER)");
    }

    /** The menu link aMenuLinkSettingsID; an empty one when there is none. */
    public MenuLinkSettings getMenuSettingsDetails(String aMenuLinkSettingsID) {
        ArrayList<MenuLinkSettings> rows = readRows(MenuLinkSettings.class, "SELECT * FROM MenuLinkSettings WHERE MenuLinkSettingsID = ? AND" + NOT_DELETED, aMenuLinkSettingsID);
        return rows.isEmpty() ? new MenuLinkSettings() : rows.get(0);
    }

    /**
     * The home page tile of menu link aMenuLinkSettingsID (its ModuleID). With aHasSettings the tile
     * carries the link's name, icon, type and mobile availability; otherwise the tile row alone.
     * An empty tile (no ModuleID) when there is no such tile.
     */
    public AppHomeModuleIconSettings getAppHomeAppLinks(String aMenuLinkSettingsID, boolean aHasSettings) {
        String sql = aHasSettings
                ? "SELECT a.*, m.MenuLinkName AS ModuleName, m.MenuLinkIconID AS IconID, m.MenuLinkTypeID, m.IsAvailableForMobile,"
                + " m.IsLoadFirstViewRecord, m.MenuLinkLoadRecordViewActionTypeID, m.WebFormTabID, m.MobileFormTabID"
                + " FROM AppHomeModuleIconSettings a JOIN MenuLinkSettings m ON m.MenuLinkSettingsID = a.ModuleID"
                + " WHERE a.ModuleID = ? AND IFNULL(a.IsDeleted, '0') IN ('0', 'false', '') AND IFNULL(m.IsDeleted, '0') IN ('0', 'false', '')"
                : "SELECT * FROM AppHomeModuleIconSettings WHERE ModuleID = ? AND" + NOT_DELETED;
        ArrayList<AppHomeModuleIconSettings> rows = readRows(AppHomeModuleIconSettings.class, sql, aMenuLinkSettingsID);
        return rows.isEmpty() ? new AppHomeModuleIconSettings() : rows.get(0);
    }

    /** The home page tile of module aModuleID with the module's name and icon; an empty tile when the module is missing. */
    public AppHomeModuleIconSettings getAppHomeModules(String aModuleID) {
        ArrayList<AppHomeModuleIconSettings> rows = readRows(AppHomeModuleIconSettings.class,
                "SELECT a.*, m.ModuleName, m.IconID FROM AppHomeModuleIconSettings a JOIN Module m ON m.ModuleID = a.ModuleID"
                        + " WHERE a.ModuleID = ? AND IFNULL(a.IsDeleted, '0') IN ('0', 'false', '') AND IFNULL(m.IsDeleted, '0') IN ('0', 'false', '')", aModuleID);
        return rows.isEmpty() ? new AppHomeModuleIconSettings() : rows.get(0);
    }

    /** Module aModuleID of aTable, or null. */
    public Module getSingleStaticModuleInfo(String aTable, String aModuleID) {
        ArrayList<Module> rows = readRows(Module.class, "SELECT * FROM " + quote(aTable) + " WHERE ModuleID = ?", aModuleID);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The module a home page tile names: by internal name, else by module name; null when none. */
    public Module getCustomHomeModuleByInternalName(String aName) {
        ArrayList<Module> rows = readRows(Module.class, "SELECT * FROM Module WHERE InternalName = ? OR ModuleName = ?"
                + " ORDER BY CASE WHEN InternalName = ? THEN 0 ELSE 1 END", aName, aName, aName);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The menu link types, in their sort order. */
    public ArrayList<MenuLinkType> getMenuLinkTypeList() {
        return readRows(MenuLinkType.class, "SELECT * FROM MenuLinkType WHERE" + NOT_DELETED + " ORDER BY CAST(IFNULL(SortOrder, '0') AS INTEGER)");
    }

    /** The modules the security roles aINSecurity ("'id1','id2'") may view. */
    public ArrayList<String> getModuleSecurityRole(String aINSecurity) {
        if (aINSecurity == null || aINSecurity.trim().isEmpty()) return new ArrayList<>();
        return readColumn("SELECT DISTINCT ModuleID FROM SecurityViewRole WHERE SecurityRoleID IN (" + aINSecurity + ") AND" + NOT_DELETED);
    }

    /** The modules checklist menu links can point at (those that allow checklists). */
    public ArrayList<com.pelronix.tkenterprise.pojo.appmenulink.CheckListMenuModule> getCheckListMenuModule() {
        return readRows(com.pelronix.tkenterprise.pojo.appmenulink.CheckListMenuModule.class,
                "SELECT ModuleID, InternalName FROM Module WHERE IFNULL(IsAllowChecklist, '0') IN ('1', 'true') AND" + NOT_DELETED);
    }

    /**
     * The mobile menu links of type aTypeID as drawer/home entries (Module rows with IsMenuLink):
     * an administrator ("A") sees all, other users those of their security roles aINSecurity or
     * assigned to them; aRecordType and aModuleID narrow them when given.
     */
    private ArrayList<Module> menuLinks(String aINSecurity, String aTypeID, String aUserType, String aRecordType, String aModuleID) {
        return menuLinks(aINSecurity, "", aTypeID, aUserType, aRecordType, aModuleID);
    }

    private ArrayList<Module> menuLinks(String aINSecurity, String aSecurityCondition, String aTypeID, String aUserType, String aRecordType, String aModuleID) {
        ArrayList<String> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder("SELECT l.*, 'true' AS IsMenuLink, l.MenuLinkName AS MenuDisplayName, l.MenuLinkName AS ModuleName,"
                + " l.MenuLinkIconID AS IconID, m.InternalName, m.InternalName AS MenuInternalName, m.ModuleName AS MenuModuleName, m.AllowIMWall, l.ModuleID AS MenuID"
                + " FROM MenuLinkSettings l LEFT JOIN Module m ON m.ModuleID = l.ModuleID"
                + " WHERE l.MenuLinkTypeID = ? AND IFNULL(l.IsDeleted, '0') IN ('0', 'false', '') AND IFNULL(l.IsAvailableForMobile, '1') IN ('1', 'true')");
        args.add(aTypeID);
        if (!"A".equals(aUserType)) {
            sql.append(" AND (l.UserID = ?");
            args.add(new TKHelper().getCurrentAssingedtoUser());
            if (aINSecurity != null && !aINSecurity.trim().isEmpty()) sql.append(" OR l.SecurityRoleID IN (").append(aINSecurity).append(")");
            if (aSecurityCondition != null && !aSecurityCondition.trim().isEmpty()) sql.append(" OR ").append(aSecurityCondition);
            sql.append(")");
        }
        if (aRecordType != null && !aRecordType.isEmpty()) { sql.append(" AND l.RecordTypeID = ?"); args.add(aRecordType); }
        if (aModuleID != null && !aModuleID.isEmpty()) { sql.append(" AND l.ModuleID = ?"); args.add(aModuleID); }
        return readRows(Module.class, sql.append(" ORDER BY l.MenuLinkName").toString(), args.toArray(new String[0]));
    }

    public ArrayList<Module> getIMWallMenuLinkDetails(String aINSecurity, String aTypeID, String aUserType) { return menuLinks(aINSecurity, aTypeID, aUserType, "", ""); }

    public ArrayList<Module> getModuleLinkDetails(String aINSecurity, String aTypeID, String aUserType, String aRecordType) { return menuLinks(aINSecurity, aTypeID, aUserType, aRecordType, ""); }

    public ArrayList<Module> getDocumentMenuLinkDetails(String aINSecurity, String aTypeID, String aUserType, String aRecordType) { return menuLinks(aINSecurity, aTypeID, aUserType, aRecordType, ""); }

    public ArrayList<Module> getImageLibMenuLinkDetails(String aINSecurity, String aTypeID, String aUserType, String aRecordType) { return menuLinks(aINSecurity, aTypeID, aUserType, aRecordType, ""); }

    public ArrayList<Module> getQRCodeMenuLinkDetails(String aINSecurity, String aTypeID, String aUserType) { return menuLinks(aINSecurity, aTypeID, aUserType, "", ""); }

    public ArrayList<Module> getContextActivitiesMenuLinkDetails(String aINSecurity, String aTypeID, String aUserType) { return menuLinks(aINSecurity, aTypeID, aUserType, "", ""); }

    public ArrayList<Module> getContextLookupFromMenuLinkDetails(String aINSecurity, String aTypeID, String aUserType) { return menuLinks(aINSecurity, aTypeID, aUserType, "", ""); }

    public ArrayList<Module> getContextLookupViewMenuLinkDetails(String aINSecurity, String aTypeID, String aUserType) { return menuLinks(aINSecurity, aTypeID, aUserType, "", ""); }

    /** External URL links: aGlobalSecurity is a ready "SecurityRoleID LIKE ..." condition; also those assigned to aAssignedUser. */
    public ArrayList<Module> getExternalMenuLinkDetails(String aGlobalSecurity, String aAssignedUser, String aTypeID, String aUserType) {
        return menuLinks("", aGlobalSecurity, aTypeID, aUserType, "", "");
    }

    /** Checklist links of the checklist module aModule (record type aRecordType when given). */
    public ArrayList<Module> getCheckListMenuLinkDetails(String aINSecurity, String aTypeID, String aUserType, String aRecordType,
            String aTabletUserLogin, String aCESGlobalSecurity, com.pelronix.tkenterprise.pojo.appmenulink.CheckListMenuModule aModule) {
        ArrayList<Module> aLinks = menuLinks(aINSecurity, aTypeID, aUserType, aRecordType, aModule == null ? "" : aModule.getModuleID());
        for (Module aLink : aLinks) {
            // what the link's screens are handed: the record's name, how the module runs checklists,
            // the executed entry (record type 3) and its checklist's signature and assessment flags
            aLink.CLRecordName = recordColumn(aLink.InternalName, aLink.InternalName + "Name", aLink.RecordID);
            aLink.IsAllowChecklistExecution = readColumn("SELECT IsAllowChecklistExecution FROM Module WHERE ModuleID = ?", aLink.ModuleID).stream().findFirst().orElse("0");
            aLink.ChecklistEntryID = aLink.ExecutedChecklistID;
            for (HashMap<String, String> e : readMaps("SELECT ChecklistID, IsCompleted, CompletedOn, SignatureUsers, NextAssessmentDate FROM ChecklistEntry WHERE ChecklistEntryID = ?", aLink.ExecutedChecklistID == null ? "" : aLink.ExecutedChecklistID)) {
                aLink.ChecklistID = e.get("ChecklistID"); aLink.IsCompleted = e.get("IsCompleted"); aLink.CompletedOn = e.get("CompletedOn");
                aLink.SignatureUsers = e.get("SignatureUsers"); aLink.NextAssessmentDate = e.get("NextAssessmentDate");
            }
            try {
                for (HashMap<String, String> c : readMaps("SELECT IncludeAssignedToSignature, IncludeSharedWithSignature, IsNextAssessmentDate FROM Checklist WHERE ChecklistID = ?", aLink.ChecklistID)) {
                    aLink.IncludeAssignedToSignature = c.get("IncludeAssignedToSignature"); aLink.IncludeSharedWithSignature = c.get("IncludeSharedWithSignature");
                    aLink.IsNextAssessmentDate = c.get("IsNextAssessmentDate");
                }
            } catch (Exception e) { /* no Checklist module table yet */ }
        }
        return aLinks;
    }

    /** Trigger builders of aTable attached to aAssociatedID and form aFormID (each only when given). */
    public ArrayList<TriggerBuilder> getTriggerBuilderData(String aTable, String aAssociatedID, String aFormID) {
        ArrayList<String> args = new ArrayList<>();
        String sql = "SELECT * FROM " + quote(aTable) + " WHERE" + NOT_DELETED + " AND IFNULL(IsActive, '1') <> '0'";
        if (aAssociatedID != null && !aAssociatedID.isEmpty()) { sql += " AND AssociatedID = ?"; args.add(aAssociatedID); }
        if (aFormID != null && !aFormID.isEmpty()) { sql += " AND FormID = ?"; args.add(aFormID); }
        return readRows(TriggerBuilder.class, sql, args.toArray(new String[0]));
    }

    /** Trigger action aTriggerActionID; an empty one when there is none. */
    public TriggerAction getTriggerActionDatas(String aTable, String aTriggerActionID) {
        ArrayList<TriggerAction> rows = readRows(TriggerAction.class, "SELECT * FROM " + quote(aTable) + " WHERE TriggerActionID = ?", aTriggerActionID);
        return rows.isEmpty() ? new TriggerAction() : rows.get(0);
    }

    /** The field values a batch action trigger assigns. */
    public ArrayList<TriggerBuilderBatchActionFieldMapping> getTriggerBuilderBatchActionFieldMapping(String aTriggerBuilderID) {
        return readRows(TriggerBuilderBatchActionFieldMapping.class, "SELECT * FROM TriggerBuilderBatchActionFieldMapping WHERE TriggerBuilderID = ? AND" + NOT_DELETED, aTriggerBuilderID);
    }

    /** The row-highlight trigger of a list (attached to its view tab or view): its TriggerBuilderID, or "". */
    public String checkActionBuilder(String aTable, String aMobileViewTabID, String aMobileViewID) {
        ArrayList<String> v = readColumn("SELECT t.TriggerBuilderID FROM " + quote(aTable) + " t LEFT JOIN TriggerAction a ON a.TriggerActionID = t.TriggerActionID"
                + " WHERE t.AssociatedID IN (?, ?) AND IFNULL(t.IsDeleted, '0') IN ('0', 'false', '') AND IFNULL(a.InternalName, '') <> 'BatchAction'",
                aMobileViewTabID, aMobileViewID);
        return v.isEmpty() ? "" : v.get(0);
    }

    /** The filter whose ReferenceID is aReferenceID (a trigger builder): its FilterID, or "". */
    public String checkFilterbyIDOnely(String aTable, String aReferenceID) {
        ArrayList<String> v = readColumn("SELECT FilterID FROM " + quote(aTable) + " WHERE ReferenceID = ? AND" + NOT_DELETED, aReferenceID);
        return v.isEmpty() ? "" : v.get(0);
    }

    /** The group-by field aFieldID of a grouped list (one row, or none). */
    public ArrayList<Field> getModuleGroupByName(String aTable, String aFieldID) {
        return readRows(Field.class, "SELECT * FROM " + quote(aTable) + " WHERE FieldID = ?", aFieldID);
    }

    /** Internal name of field aFieldID when it is a geo location field (a list's map markers), else "". */
    public String getLocationFieldDetails(String aFieldID) {
        ArrayList<String> v = readColumn("SELECT f.InternalName FROM Field f JOIN FieldSubType s ON s.FieldSubTypeID = f.FieldSubTypeID"
                + " WHERE f.FieldID = ? AND s.InternalName = 'GeoLocation'", aFieldID);
        return v.isEmpty() ? "" : v.get(0);
    }

    /** Display name of module aModuleID of aTable, or "". */
    public String getModuleName(String aTable, String aModuleID) {
        ArrayList<String> v = readColumn("SELECT ModuleName FROM " + quote(aTable) + " WHERE ModuleID = ?", aModuleID);
        return v.isEmpty() ? "" : v.get(0);
    }

    /** "FirstName SurName" of user(s) aUserIDs (comma-separated), joined with ", ". */
    public String getUserInfo(String aUserIDs) {
        StringBuilder aOut = new StringBuilder();
        if (aUserIDs == null) return "";
        for (String aID : aUserIDs.split(",")) {
            ArrayList<String> v = readColumn("SELECT TRIM(IFNULL(FirstName, '') || ' ' || IFNULL(SurName, '')) FROM \"User\" WHERE UserID = ?", aID.trim());
            if (!v.isEmpty()) aOut.append(aOut.length() == 0 ? "" : ", ").append(v.get(0));
        }
        return aOut.toString();
    }

    /** Field aFieldID of aTable with its module's internal name; an empty field when there is none. */
    public Field getViewFieldDetailswithModuleName(String aTable, String aFieldID) {
        ArrayList<Field> rows = readRows(Field.class, "SELECT f.*, m.InternalName AS Field_moduleInternalName FROM " + quote(aTable)
                + " f LEFT JOIN Module m ON m.ModuleID = f.ModuleID WHERE f.FieldID = ?", aFieldID);
        return rows.isEmpty() ? new Field() : rows.get(0);
    }

    /** The lookup fields of module aModuleID that point at module aFromModuleID (the context of a related list). */
    public ArrayList<Field> getCurrentContextLookupField(String aFromModuleID, String aModuleID) {
        return readRows(Field.class, "SELECT f.* FROM Field f JOIN FieldLookup l ON l.FieldID = f.FieldID"
                + " WHERE f.ModuleID = ? AND l.ModuleID = ? AND IFNULL(f.IsDeleted, '0') IN ('0', 'false', '') AND IFNULL(l.IsDeleted, '0') IN ('0', 'false', '')",
                aModuleID, aFromModuleID);
    }

    /** The fields shown in view list aMobileViewListID, as the advanced search offers them. */
    public ArrayList<Field> getAdvancedSearchListField(String aTable, String aMobileViewListID) {
        return readRows(Field.class, "SELECT f.* FROM " + quote(aTable) + " l JOIN Field f ON f.FieldID = l.FieldID"
                + " WHERE l.MobileViewListID = ? AND IFNULL(l.IsDeleted, '0') IN ('0', 'false', '')"
                + " ORDER BY CAST(l.RowNo AS INTEGER), CAST(l.ColumnNo AS INTEGER)", aMobileViewListID);
    }

    /** The users records can be assigned to (ListValue: ListValueID = UserID, TextField/SurName = names). */
    public ArrayList<ListValue> getAssignedList() {
        return readRows(ListValue.class, "SELECT UserID AS ListValueID, FirstName AS TextField, SurName FROM \"User\" WHERE" + NOT_DELETED
                + " ORDER BY FirstName, SurName");
    }

    /** The menu link aMenuLinkSettingsID as a Module entry, or null. */
    public Module getSettingsDetials(String aMenuLinkSettingsID) {
        ArrayList<Module> rows = readRows(Module.class, "SELECT l.*, 'true' AS IsMenuLink, l.MenuLinkName AS MenuDisplayName, m.InternalName"
                + " FROM MenuLinkSettings l LEFT JOIN Module m ON m.ModuleID = l.ModuleID WHERE l.MenuLinkSettingsID = ?", aMenuLinkSettingsID);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Task rows of aModule (the task module) for record aRecordID (all when ""), in the view filter, with the QR value. */
    private String taskWhere(String aModule, String aSubFilter, String aRecordID, boolean aIsScan, String aScanField, String aScanValue, ArrayList<String> aArgs) {
        StringBuilder w = new StringBuilder(" WHERE" + NOT_DELETED);
        if (aSubFilter != null && !aSubFilter.trim().isEmpty()) w.append(" AND ").append(quote(aModule + "ID")).append(" IN ").append(aSubFilter);
        if (aRecordID != null && !aRecordID.isEmpty() && isColumnExists(aModule, "RecordID")) { w.append(" AND RecordID = ?"); aArgs.add(aRecordID); }
        if (aIsScan && aScanField != null && !aScanField.isEmpty()) { w.append(" AND ").append(quote(aScanField)).append(" = ?"); aArgs.add(aScanValue == null ? "" : aScanValue); }
        return w.toString();
    }

    /** ORDER BY and page aOffset (a page number) of aLimit rows: aOrderBy ascending for "1"/"true", else descending (newest first without one); no page for an empty limit. */
    String taskPage(String aOrderBy, String aSortAsc, String aLimit, String aOffset) {
        String order = aOrderBy == null || aOrderBy.isEmpty() ? " ORDER BY CreatedOn DESC"
                : " ORDER BY " + quote(aOrderBy) + ("1".equals(aSortAsc) || "true".equalsIgnoreCase(aSortAsc) ? " ASC" : " DESC");
        try {
            return order + commPage(aLimit, aOffset);
        } catch (NumberFormatException e) {
            return order;
        }
    }

    /** One page of the task list aModule of record aRecordID (a task or entity context list). */
    public ArrayList<HashMap<String, String>> getTaskDbValue(String aModule, String aSubFilter, String aLimit, String aOffset, String aSortAsc,
            String aOrderBy, Field aOrderByType, String aRecordID, boolean aIsScan, String aScanField, String aScanValue) {
        ArrayList<String> args = new ArrayList<>();
        String w = taskWhere(aModule, aSubFilter, aRecordID, aIsScan, aScanField, aScanValue, args);
        return readMaps("SELECT * FROM " + quote(aModule) + w + taskPage(aOrderBy, aSortAsc, aLimit, aOffset), args.toArray(new String[0]));
    }

    /** One page of the tasks of record aPassID shown from another screen (aPassScreen). */
    public ArrayList<HashMap<String, String>> getCurrentTaskDbValue(String aModule, String aPassScreen, String aPassID, String aSubFilter, String aLimit,
            String aOffset, String aSortAsc, String aRecordID, boolean aIsScan, String aScanField, String aScanValue) {
        ArrayList<String> args = new ArrayList<>();
        String w = taskWhere(aModule, aSubFilter, aRecordID == null || aRecordID.isEmpty() ? aPassID : aRecordID, aIsScan, aScanField, aScanValue, args);
        return readMaps("SELECT * FROM " + quote(aModule) + w + taskPage("", aSortAsc, aLimit, aOffset), args.toArray(new String[0]));
    }

    /** How many tasks getCurrentTaskDbValue lists. */
    public int getCurrentTaskDbValueCount(String aModule, String aPassScreen, String aPassID, String aSubFilter, String aSortAsc, String aRecordID) {
        ArrayList<String> args = new ArrayList<>();
        String w = taskWhere(aModule, aSubFilter, aRecordID == null || aRecordID.isEmpty() ? aPassID : aRecordID, false, "", "", args);
        try (Cursor c = getDb().rawQuery("SELECT COUNT(*) FROM " + quote(aModule) + w, args.toArray(new String[0]))) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /** View tab aMobileViewTabID of aTable (MobileViewTab when null); an empty tab when there is none. */
    public MobileViewTab getTab(String aTable, String aMobileViewTabID) {
        ArrayList<MobileViewTab> rows = readRows(MobileViewTab.class, "SELECT * FROM " + quote(aTable == null ? "MobileViewTab" : aTable)
                + " WHERE MobileViewTabID = ?", aMobileViewTabID);
        return rows.isEmpty() ? new MobileViewTab() : rows.get(0);
    }

    /** Sort order of form tab aMobileFormTabID (0 when unknown; the record screen opens tab N for N > 0). */
    public int getTabSortOrder(String aMobileFormTabID) {
        ArrayList<String> v = readColumn("SELECT CAST(IFNULL(SortOrder, '0') AS INTEGER) FROM MobileFormTab WHERE MobileFormTabID = ?", aMobileFormTabID);
        return v.isEmpty() ? 0 : Integer.parseInt(v.get(0));
    }

    /** The record a menu link opens in module aInternalName: the newest one (of aAssignedTo when given). */
    public com.pelronix.tkenterprise.pojo.appmenulink.CurrentRecord getCurrentRecordValues(String aInternalName, String aAssignedTo) {
        return getCurrentRecordValues(aInternalName, aAssignedTo, "");
    }

    /** As above, inside the view filter aSubquery (a "(SELECT <module>ID ...)" subquery). */
    public com.pelronix.tkenterprise.pojo.appmenulink.CurrentRecord getCurrentRecordValues(String aInternalName, String aAssignedTo, String aSubquery) {
        com.pelronix.tkenterprise.pojo.appmenulink.CurrentRecord aRecord = new com.pelronix.tkenterprise.pojo.appmenulink.CurrentRecord();
        if (aInternalName == null || !isTableExists(aInternalName)) return aRecord;
        ArrayList<String> args = new ArrayList<>();
        String sql = "SELECT * FROM " + quote(aInternalName) + " WHERE" + NOT_DELETED;
        if (aAssignedTo != null && !aAssignedTo.isEmpty()) { sql += " AND AssignedTo = ?"; args.add(aAssignedTo); }
        if (aSubquery != null && !aSubquery.trim().isEmpty()) sql += " AND " + quote(aInternalName + "ID") + " IN " + aSubquery;
        ArrayList<HashMap<String, String>> rows = readMaps(sql + " ORDER BY CreatedOn DESC LIMIT 1", args.toArray(new String[0]));
        if (!rows.isEmpty()) {
            String id = rows.get(0).get(aInternalName + "ID"), name = rows.get(0).get(aInternalName + "Name");
            aRecord.setRecordID(id == null ? "" : id);
            aRecord.setRecordName(name == null ? "" : name);
        }
        return aRecord;
    }

    /** Module aModuleID of aTable when it is the Task module (its records are tasks), else null. */
    public Module getTaskModule(String aTable, String aModuleID) {
        ArrayList<Module> rows = readRows(Module.class, "SELECT * FROM " + quote(aTable) + " WHERE ModuleID = ? AND ModuleID = ?",
                aModuleID, "15100000-0000-0000-0000-151000000009");
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Internal name of the module the lookup field aFieldID looks up, or "". */
    public String getLookUpLiteSelectedModuleDetails(String aFieldID) {
        ArrayList<String> v = readColumn("SELECT m.InternalName FROM FieldLookup l JOIN Module m ON m.ModuleID = l.ModuleID WHERE l.FieldID = ?", aFieldID);
        return v.isEmpty() ? "" : v.get(0);
    }

    /** The values of fixed list aListID whose text meets aCondition (an SQL test such as " LIKE 'a%'"; all for ""). */
    public ArrayList<ListValue> getFilterListValue(String aTable, String aListID, String aCondition) {
        return readRows(ListValue.class, "SELECT * FROM " + quote(aTable) + " WHERE ListID = ? AND" + NOT_DELETED
                + (aCondition == null || aCondition.trim().isEmpty() ? "" : " AND TextField " + aCondition), aListID);
    }

    /** The value aListValueID (any case) of fixed list aListID; an empty value when there is none. */
    public ListValue getParticularFilterListValue(String aTable, String aListID, String aListValueID) {
        ArrayList<ListValue> rows = readRows(ListValue.class, "SELECT * FROM " + quote(aTable) + " WHERE ListID = ? AND UPPER(ListValueID) = UPPER(?)", aListID, aListValueID);
        return rows.isEmpty() ? new ListValue() : rows.get(0);
    }

    /** Filter function aFilterFunctionID (e.g. CurrentUser()), or null. */
    public FilterFunction getFilterFuctionValue(String aTable, String aFilterFunctionID) {
        ArrayList<FilterFunction> rows = readRows(FilterFunction.class, "SELECT * FROM " + quote(aTable) + " WHERE FilterFunctionID = ?", aFilterFunctionID);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The ids of module aModule's records that meet aConditionQuery (an SQL condition; all for ""). */
    public ArrayList<String> getFilterValueList(String aModule, String aConditionQuery) {
        return readColumn("SELECT " + quote(aModule + "ID") + " FROM " + quote(aModule) + " WHERE" + NOT_DELETED
                + (aConditionQuery == null || aConditionQuery.trim().isEmpty() ? "" : " AND (" + aConditionQuery + ")"));
    }

    /** Column aFieldInternalName of record aRecordID of module aModuleInternalName, or "". */
    public String getFieldValue(String aFieldInternalName, String aModuleInternalName, String aRecordID) {
        if (aModuleInternalName == null || !isTableExists(aModuleInternalName) || !isColumnExists(aModuleInternalName, aFieldInternalName)) return "";
        ArrayList<String> v = readColumn("SELECT " + quote(aFieldInternalName) + " FROM " + quote(aModuleInternalName)
                + " WHERE " + quote(aModuleInternalName + "ID") + " = ?", aRecordID);
        return v.isEmpty() ? "" : v.get(0);
    }

    /** The current user's reaction to field aFieldID of record aRecordID; an empty one when there is none. */
    public com.pelronix.tkenterprise.pojo.Reactions.ReactionHistory getReactionHistory(String aModuleID, String aFieldID, String aRecordID) {
        ArrayList<com.pelronix.tkenterprise.pojo.Reactions.ReactionHistory> rows = readRows(com.pelronix.tkenterprise.pojo.Reactions.ReactionHistory.class,
                "SELECT * FROM ReactionHistory WHERE ModuleID = ? AND FieldID = ? AND RecordID = ? AND ReactedBy = ? ORDER BY CreatedOn DESC LIMIT 1",
                aModuleID, aFieldID, aRecordID, new TKHelper().getCurrentAssingedtoUser());
        return rows.isEmpty() ? new com.pelronix.tkenterprise.pojo.Reactions.ReactionHistory() : rows.get(0);
    }

    /** The reaction (like) settings of field aFieldID, or null. */
    public com.pelronix.tkenterprise.pojo.Reactions.FieldReaction getFieldReaction(String aFieldID) {
        ArrayList<com.pelronix.tkenterprise.pojo.Reactions.FieldReaction> rows = readRows(com.pelronix.tkenterprise.pojo.Reactions.FieldReaction.class,
                "SELECT * FROM FieldReaction WHERE FieldID = ? AND" + NOT_DELETED, aFieldID);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** As getReactionHistory, for showing a row (module, record, field order). */
    public com.pelronix.tkenterprise.pojo.Reactions.ReactionHistory getReactionHistoryForView(String aModuleID, String aRecordID, String aFieldID) {
        return getReactionHistory(aModuleID, aFieldID, aRecordID);
    }

    /** "<count>-<mine>": the IM wall messages (comments) of record aRecordID and how many of them the current user wrote. */
    public String getCommentViewCount(String aTable, String aModuleID, String aRecordID) {
        if (!isTableExists(aTable)) return "0-0";
        ArrayList<String> v = readColumn("SELECT COUNT(*) || '-' || SUM(CASE WHEN CreatedBy = ? THEN 1 ELSE 0 END) FROM " + quote(aTable)
                + " WHERE ModuleID = ? AND RecordID = ? AND" + NOT_DELETED, new TKHelper().getCurrentAssingedtoUser(), aModuleID, aRecordID);
        return v.isEmpty() || v.get(0).endsWith("-") ? "0-0" : v.get(0);
    }

    /** The subgrids aLinkedMobileSubgridIDs (comma-separated) of aTable that a linked-module subgrid shows. */
    public ArrayList<com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid> getLinkedSubgrid(String aTable, String aLinkedModuleID,
            String aParentModuleID, String aLinkedMobileSubgridIDs) {
        ArrayList<com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid> list = new ArrayList<>();
        if (aLinkedMobileSubgridIDs == null) return list;
        for (String aID : aLinkedMobileSubgridIDs.split(",")) {
            if (aID.trim().isEmpty()) continue;
            list.addAll(readRows(com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid.class,
                    "SELECT * FROM " + quote(aTable) + " WHERE MobileSubgridID = ? AND" + NOT_DELETED, aID.trim()));
        }
        return list;
    }

    /** Records aRecordIDs ("'id1','id2'") of module aModule, ordered by CreatedOn (ascending for "1"/"true"). */
    public ArrayList<HashMap<String, String>> getLinkedDbValue(String aModule, String aRecordIDs, String aSortAsc) {
        if (aRecordIDs == null || aRecordIDs.trim().isEmpty() || !isTableExists(aModule)) return new ArrayList<>();
        return readMaps("SELECT * FROM " + quote(aModule) + " WHERE " + quote(aModule + "ID") + " IN (" + aRecordIDs + ") AND" + NOT_DELETED
                + " ORDER BY CreatedOn " + ("1".equals(aSortAsc) || "true".equalsIgnoreCase(aSortAsc) ? "ASC" : "DESC"));
    }

    /** The modules whose records can have tasks (ListValueID = ModuleID, TextField = module name): the groups of a task list. */
    public ArrayList<ListValue> getTaskListModule(String aTable, String aTaskModuleID) {
        return readRows(ListValue.class, "SELECT ModuleID AS ListValueID, ModuleName AS TextField FROM " + quote(aTable)
                + " WHERE IFNULL(IsAllowTask, '0') IN ('1', 'true') AND" + NOT_DELETED + " ORDER BY ModuleName");
    }

    /** Record aRecordID of module aInternalName as a ListValue (its id and "<module>Name"); none when it is not stored. */
    public ArrayList<ListValue> getTaskRecordValue(String aInternalName, String aRecordID) {
        ArrayList<ListValue> list = new ArrayList<>();
        if (aInternalName == null || !isTableExists(aInternalName)) return list;
        for (HashMap<String, String> row : readMaps("SELECT * FROM " + quote(aInternalName) + " WHERE " + quote(aInternalName + "ID") + " = ?", aRecordID)) {
            ListValue v = new ListValue();
            v.ListValueID = row.get(aInternalName + "ID");
            v.TextField = row.get(aInternalName + "Name");
            list.add(v);
        }
        return list;
    }

    /** Mobile view aMobileViewID of aTable; an empty view when there is none. */
    public MobileView getcurrentModuleView(String aMobileViewID, String aTable) {
        ArrayList<MobileView> rows = readRows(MobileView.class, "SELECT * FROM " + quote(aTable) + " WHERE MobileViewID = ?", aMobileViewID);
        return rows.isEmpty() ? new MobileView() : rows.get(0);
    }

    /** The cells of view list aMobileViewListID in row/column order, each with its field's internal name. */
    public ArrayList<MobileViewListField> getMobileViewListField(String aTable, String aMobileViewListID) {
        return readRows(MobileViewListField.class, "SELECT l.*, f.InternalName FROM " + quote(aTable) + " l LEFT JOIN Field f ON f.FieldID = l.FieldID"
                + " WHERE l.MobileViewListID = ? AND IFNULL(l.IsDeleted, '0') IN ('0', 'false', '')"
                + " ORDER BY CAST(l.RowNo AS INTEGER), CAST(l.ColumnNo AS INTEGER)", aMobileViewListID);
    }

    /** The column widths of view list aMobileViewListID in column order. */
    public ArrayList<MobileViewListColumn> getMobileViewListColumn(String aTable, String aMobileViewListID) {
        return readRows(MobileViewListColumn.class, "SELECT * FROM " + quote(aTable) + " WHERE MobileViewListID = ? AND" + NOT_DELETED
                + " ORDER BY CAST(ColumnNumber AS INTEGER)", aMobileViewListID);
    }

    /** The group-by settings of view list aMobileViewListID. */
    public ArrayList<MobileViewListGroup> getMobileViewGroupList(String aMobileViewListID, String aTable) {
        return readRows(MobileViewListGroup.class, "SELECT * FROM " + quote(aTable) + " WHERE MobileViewListID = ? AND" + NOT_DELETED, aMobileViewListID);
    }

    /** Field aFieldID of aTable; an empty field when there is none. */
    public Field getFieldViewGeneration(String aTable, String aFieldID) {
        ArrayList<Field> rows = readRows(Field.class, "SELECT * FROM " + quote(aTable) + " WHERE FieldID = ?", aFieldID);
        return rows.isEmpty() ? new Field() : rows.get(0);
    }

    /** Internal name of the type (aTable, FieldType) of field aFieldID, or "". */
    public String getFieldTypInternalName(String aTable, String aFieldID) {
        ArrayList<String> v = readColumn("SELECT t.InternalName FROM " + quote(aTable) + " t JOIN Field f ON f.FieldTypeID = t.FieldTypeID WHERE f.FieldID = ?", aFieldID);
        return v.isEmpty() ? "" : v.get(0);
    }

    /** Internal name of sub type aFieldSubTypeID of field type aFieldTypeID, or "". */
    public String getFieldSubTypInternalName(String aTable, String aFieldSubTypeID, String aFieldTypeID) {
        ArrayList<String> v = readColumn("SELECT InternalName FROM " + quote(aTable) + " WHERE FieldSubTypeID = ? AND FieldTypeID = ?", aFieldSubTypeID, aFieldTypeID);
        return v.isEmpty() ? "" : v.get(0);
    }

    /** The first mobile form (by SortOrder) of module aModuleID, or "". */
    public String getMobileFormID(String aTable, String aModuleID) {
        ArrayList<String> v = readColumn("SELECT MobileFormID FROM " + quote(aTable) + " WHERE ModuleID = ? AND" + NOT_DELETED
                + " ORDER BY CAST(IFNULL(SortOrder, '0') AS INTEGER)", aModuleID);
        return v.isEmpty() ? "" : v.get(0);
    }

    /** The list cells of view list aMobileViewList that show a field of a subgrid module. */
    public ArrayList<com.pelronix.tkenterprise.pojo.view.SubgridView> getSubGridViewFields(MobileViewList aMobileViewList) {
        ArrayList<com.pelronix.tkenterprise.pojo.view.SubgridView> list = new ArrayList<>();
        String sql = "SELECT m.ModuleID, f.FieldID, f.InternalName, m.InternalName FROM MobileViewListField l"
                + " JOIN Field f ON f.FieldID = l.FieldID JOIN Module m ON m.ModuleID = f.ModuleID"
                + " WHERE l.MobileViewListID = ? AND IFNULL(m.IsSubgrid, '0') IN ('1', 'true')";
        String aListID = aMobileViewList.MobileViewListID == null ? "" : aMobileViewList.MobileViewListID;
        try (Cursor c = getDb().rawQuery(sql, new String[]{aListID})) {
            while (c.moveToNext()) {
                com.pelronix.tkenterprise.pojo.view.SubgridView v = new com.pelronix.tkenterprise.pojo.view.SubgridView();
                v.setMobileSubgridModuleID(c.getString(0));
                v.setFieldID(c.getString(1));
                v.setFieldInternalname(c.getString(2));
                v.setModuleInternalname(c.getString(3));
                list.add(v);
            }
        }
        return list;
    }


    // ---- addform ----

    /** The module aModuleID with the FieldName of its primary key field ("" while it has none); an empty Module when it is not stored. */
    public Module getModule(String aTable, String aModuleID) {
        ArrayList<Module> aList = readRows(Module.class, "SELECT m.*, (SELECT f.FieldName FROM Field f WHERE f.ModuleID = m.ModuleID"
                + " AND f.FieldTypeID = '00000000-0000-0000-0000-000000000000') AS FieldName FROM " + quote(aTable) + " m WHERE m.ModuleID = ?", aModuleID);
        return aList.isEmpty() ? new Module() : aList.get(0);
    }

    /** InternalName (its table name) of the module aModuleID, "" when it is not stored. */
    public String getModuleInternalName(String aTable, String aModuleID) {
        ArrayList<String> aName = readColumn("SELECT InternalName FROM " + quote(aTable) + " WHERE ModuleID = ?", aModuleID);
        return aName.isEmpty() ? "" : aName.get(0);
    }

    /** The field aFieldID (an empty Field when it is not stored). */
    public Field getFieldDetails(String aTable, String aFieldID) {
        ArrayList<Field> aList = readRows(Field.class, "SELECT * FROM " + quote(aTable) + " WHERE FieldID = ?", aFieldID);
        return aList.isEmpty() ? new Field() : aList.get(0);
    }

    /** The field aFieldID as a view column (sort and display fields of views and subgrids), or null when it is not stored. */
    public Field getViewFieldDetails(String aTable, String aFieldID) {
        ArrayList<Field> aList = readRows(Field.class, "SELECT * FROM " + quote(aTable) + " WHERE FieldID = ?", aFieldID);
        return aList.isEmpty() ? null : aList.get(0);
    }

    /** The sub type aFieldSubTypeID of the field type aFieldTypeID (an empty FieldSubType when it is not stored). */
    public FieldSubType getFieldSubTypDetails(String aTable, String aFieldSubTypeID, String aFieldTypeID) {
        ArrayList<FieldSubType> aList = readRows(FieldSubType.class, "SELECT * FROM " + quote(aTable)
                + " WHERE FieldSubTypeID = ? AND FieldTypeID = ?", aFieldSubTypeID, aFieldTypeID);
        return aList.isEmpty() ? new FieldSubType() : aList.get(0);
    }

    /** The lookup rows of a lookup field: the module(s) it picks records from. */
    public ArrayList<FiledLookUp> getFiledLookupIDList(String aTable, String aFieldID) {
        return readRows(FiledLookUp.class, "SELECT * FROM " + quote(aTable) + " WHERE FieldID = ?", aFieldID);
    }

    /** ModuleID the lookup field aFieldID picks records from, "" when it has none. */
    public String getFiledLookupID(String aTable, String aFieldID) {
        ArrayList<String> aID = readColumn("SELECT ModuleID FROM " + quote(aTable) + " WHERE FieldID = ?", aFieldID);
        return aID.isEmpty() ? "" : aID.get(0);
    }

    /** Display text (TextField) of the list value aListValueID, "" when it is not stored. */
    public String getFieldListName(String aTable, String aListValueID) {
        ArrayList<String> aText = readColumn("SELECT TextField FROM " + quote(aTable) + " WHERE ListValueID = ?", aListValueID);
        return aText.isEmpty() ? "" : aText.get(0);
    }

    /** The FieldList row tying a fixed-list field to its list (an empty FieldList when it has none). */
    public FieldList getFieldList(String aTable, String aFieldID) {
        ArrayList<FieldList> aList = readRows(FieldList.class, "SELECT * FROM " + quote(aTable) + " WHERE FieldID = ?", aFieldID);
        return aList.isEmpty() ? new FieldList() : aList.get(0);
    }

    /** ListID of the fixed-list field aFieldID, "" when it has none. */
    public String getFieldListID(String aTable, String aFieldID) {
        ArrayList<String> aID = readColumn("SELECT ListID FROM " + quote(aTable) + " WHERE FieldID = ?", aFieldID);
        return aID.isEmpty() ? "" : aID.get(0);
    }

    /** The list aListID (its IsMultiselect and the rest of the List row). */
    public ArrayList<ListModel> getListData(String aTable, String aListID) {
        return readRows(ListModel.class, "SELECT * FROM " + quote(aTable) + " WHERE ListID = ?", aListID);
    }

    /** The two options (labels, images, default) of a two-option field (an empty FieldOption when it has none). */
    public FieldOption getFieldOptions(String aTable, String aFieldID) {
        ArrayList<FieldOption> aList = readRows(FieldOption.class, "SELECT * FROM " + quote(aTable) + " WHERE FieldID = ?", aFieldID);
        return aList.isEmpty() ? new FieldOption() : aList.get(0);
    }

    /** The tabs of the mobile view aMobileViewID, in their sort order. */
    public ArrayList<MobileViewTab> getMobileViewTab(String aTable, String aMobileViewID) {
        return readRows(MobileViewTab.class, "SELECT * FROM " + quote(aTable) + " WHERE MobileViewID = ?"
                + " ORDER BY CAST(SortOrder AS INTEGER)", aMobileViewID);
    }

    /** The list settings of the view tab aMobileViewTabID. */
    public ArrayList<MobileViewList> getMobileViewList(String aTable, String aMobileViewTabID) {
        return readRows(MobileViewList.class, "SELECT * FROM " + quote(aTable) + " WHERE MobileViewTabID = ?", aMobileViewTabID);
    }

    /** The fields shown by the view list aMobileViewListID. */
    public ArrayList<MobileViewListField> getMobileViewListFieldForView(String aTable, String aMobileViewListID) {
        return readRows(MobileViewListField.class, "SELECT * FROM " + quote(aTable) + " WHERE MobileViewListID = ?", aMobileViewListID);
    }

    /** Every row of the table aTable in insertion order (so the row inserted last comes last). */
    public ArrayList<HashMap<String, String>> getAnyTableValues(String aTable) {
        return readMaps("SELECT * FROM " + quote(aTable) + " ORDER BY rowid");
    }

    /** The icon grid settings (columns, borders, lines) of the icon grid field aParentFieldID. */
    public ArrayList<MobileIcongrid> getMobileIconGridList(String aTable, String aParentFieldID) {
        return readRows(MobileIcongrid.class, "SELECT * FROM " + quote(aTable) + " WHERE ParentFieldID = ?", aParentFieldID);
    }

    /** The mobile form settings (read-only, required, title, font) of the field aFieldID on the forms. */
    public ArrayList<MobileFormField> getMobileFormField(String aTable, String aFieldID) {
        return readRows(MobileFormField.class, "SELECT * FROM " + quote(aTable) + " WHERE FieldID = ?", aFieldID);
    }

    /**
     * Rows of the subgrid (or linked module) table aTable that belong to the parent record aValue: aColumn (the parent
     * module's "<Module>ID" column) equals aValue; with aIsShowCommonItems "1" also the rows tied to no parent. Each row keeps
     * its column order. No rows when the table or the column is not there yet.
     */
    public ArrayList<java.util.LinkedHashMap<String, String>> getTableValuesBasedColumnValue(String aTable, String aColumn, String aValue,
            String aIsShowCommonItems, boolean aIsLinked, String aLinkedModule, MobileSubgrid aSubGrid, boolean aIsAutoLoad) {
        ArrayList<java.util.LinkedHashMap<String, String>> aRows = new ArrayList<>();
        if (!isTableExists(aTable) || !isColumnExists(aTable, aColumn)) return aRows;
        String aWhere = quote(aColumn) + " = ?" + ("1".equals(aIsShowCommonItems) ? " OR IFNULL(" + quote(aColumn) + ", '') = ''" : "");
        try (Cursor c = getDb().rawQuery("SELECT * FROM " + quote(aTable) + " WHERE " + aWhere + " ORDER BY rowid", new String[]{aValue})) {
            while (c.moveToNext()) {
                java.util.LinkedHashMap<String, String> aRow = new java.util.LinkedHashMap<>();
                for (int i = 0; i < c.getColumnCount(); i++) aRow.put(c.getColumnName(i), c.getString(i));
                aRows.add(aRow);
            }
        }
        return aRows;
    }

    /** Where a lookup field copies values from the picked record into other fields of the form. */
    public ArrayList<FieldLookUpFieldAssignment> getFieldLookUpFieldAssignment(String aTable, String aFieldID) {
        return readRows(FieldLookUpFieldAssignment.class, "SELECT * FROM " + quote(aTable) + " WHERE FieldID = ?", aFieldID);
    }

    /** The file size unit (KB, MB; its byte value) aFileSizeTypeID (an empty FileSizeType when it is not stored). */
    public FileSizeType getFileSizeDetails(String aTable, String aFileSizeTypeID) {
        ArrayList<FileSizeType> aList = readRows(FileSizeType.class, "SELECT * FROM " + quote(aTable) + " WHERE FileSizeTypeID = ?", aFileSizeTypeID);
        return aList.isEmpty() ? new FileSizeType() : aList.get(0);
    }

    /** The module whose table is aInternalName (aTable defaults to Module); an empty Module when there is none. */
    public Module getModuleByInternalName(String aTable, String aInternalName) {
        ArrayList<Module> aList = readRows(Module.class, "SELECT * FROM " + quote(aTable == null ? "Module" : aTable) + " WHERE InternalName = ?", aInternalName);
        return aList.isEmpty() ? new Module() : aList.get(0);
    }

    /** The fields placed in the icon grid aMobileIconGridID (row, column, span, alignment). */
    public ArrayList<MobileIcongridField> getMobileIcongridField(String aTable, String aMobileIconGridID) {
        return readRows(MobileIcongridField.class, "SELECT * FROM " + quote(aTable) + " WHERE MobileIcongridID = ?", aMobileIconGridID);
    }

    /** The fields of the subgrid aMobileSubgridID. */
    public ArrayList<MobileSubgridField> getSubgridField(String aTable, String aMobileSubgridID) {
        return readRows(MobileSubgridField.class, "SELECT * FROM " + quote(aTable) + " WHERE MobileSubgridID = ?", aMobileSubgridID);
    }

    /** The field of the form whose InternalName is aInternalName (an empty Field when there is none). */
    public Field getFieldDetailsByInternalName(String aTable, String aInternalName) {
        ArrayList<Field> aList = readRows(Field.class, "SELECT * FROM " + quote(aTable) + " WHERE InternalName = ?", aInternalName);
        return aList.isEmpty() ? new Field() : aList.get(0);
    }

    /** The mobile view of a subgrid's linked module (aIsLinked); the same row as the two-argument form. */
    public MobileView getcurrentModuleView(String aMobileViewID, String aTable, boolean aIsLinked) {
        return getcurrentModuleView(aMobileViewID, aTable);
    }

    /** The child list values assigned to the parent value aParentListValueID for the child fixed-list field aFieldID. */
    public ArrayList<FixedListMasterChildAssignment> getMasterChildValues(String aFieldID, String aParentListValueID) {
        return readRows(FixedListMasterChildAssignment.class, "SELECT * FROM FixedListMasterChildAssignment WHERE FieldID = ?"
                + " AND ParentListValueID = ? AND IFNULL(IsDeleted, '0') IN ('0', 'false', '')", aFieldID, aParentListValueID);
    }

    /** The values of the child list aListID that the parent value aParentListValueID allows for field aFieldID, in sort order. */
    public ArrayList<ListValue> getListValueWithChild(String aListID, String aFieldID, String aParentListValueID) {
        return getListValueWithChild(aListID, aFieldID, aParentListValueID, false);
    }

    /** As the three-argument form; with aDefaultOnly only the list's default values (IsDefault "1"). */
    public ArrayList<ListValue> getListValueWithChild(String aListID, String aFieldID, String aParentListValueID, boolean aDefaultOnly) {
        return readRows(ListValue.class, "SELECT * FROM ListValue WHERE ListID = ? AND IFNULL(IsDeleted, '0') IN ('0', 'false', '')"
                + (aDefaultOnly ? " AND IsDefault = '1'" : "")
                + " AND ListValueID IN (SELECT ChildListValueID FROM FixedListMasterChildAssignment WHERE FieldID = ?"
                + " AND ParentListValueID = ? AND IFNULL(IsDeleted, '0') IN ('0', 'false', ''))"
                + " ORDER BY CAST(SortOrder AS INTEGER)", aListID, aFieldID, aParentListValueID);
    }

    /** Display name (<Table>Name) of record aRecordID of the module table aTable, "" when it is not stored. */
    public String getBusineesIDName(String aTable, String aRecordID) {
        if (aTable == null || !isTableExists(aTable) || !isColumnExists(aTable, aTable + "Name")) return "";
        ArrayList<String> aName = readColumn("SELECT " + quote(aTable + "Name") + " FROM " + quote(aTable) + " WHERE "
                + quote(aTable + "ID") + " = ?", aRecordID);
        return aName.isEmpty() ? "" : aName.get(0);
    }

    /** Full name (first name and surname) of the user aUserID, "" when the user is not stored. */
    public String getAssiginedUserNAme(String aTable, String aUserID) {
        ArrayList<String> aName = readColumn("SELECT TRIM(IFNULL(FirstName, '') || ' ' || IFNULL(SurName, '')) FROM "
                + quote(aTable) + " WHERE UserID = ?", aUserID);
        return aName.isEmpty() ? "" : aName.get(0);
    }

    // ---- comm ----
    // Warehouse (Communicare) screens. Location tables (Areas, Buildings, Isles, Levels, Positions, Bins, Pallet)
    // are module tables: id column <Table>ID (or <Singular>ID), display name <Singular>Name, barcode
    // <Singular>Barcode, and a column per parent level (Area, Building, Isle, Level, Position) holding its id.

    private static final String[] COMM_LEVELS = {"Areas", "Buildings", "Isles", "Levels", "Positions", "Bins"};

    /** Rows of aSql as aClass objects, for TKDbHelperComm.kt. */
    public <T> ArrayList<T> commRows(Class<T> aClass, String aSql, String... aArgs) { return readRows(aClass, aSql, aArgs); }

    private java.util.Set<String> commColumns(String aTable) {
        return isTableExists(aTable) ? TKHelper.columnNames(getDb(), aTable) : new HashSet<>();
    }

    private static String commSingular(String aTable) { return aTable.endsWith("s") ? aTable.substring(0, aTable.length() - 1) : aTable; }

    /** The first of aNames that is a column of aTable, else the first name. */
    private String commColumn(String aTable, String... aNames) {
        java.util.Set<String> aColumns = commColumns(aTable);
        for (String aName : aNames) if (aColumns.contains(aName)) return aName;
        return aNames[0];
    }

    private String commIdColumn(String aTable) { return commColumn(aTable, aTable + "ID", commSingular(aTable) + "ID"); }

    private String commNameColumn(String aTable) {
        String aOne = commSingular(aTable);
        return commColumn(aTable, aOne + "Name", aTable + "Name", "Name", aOne);
    }

    /** The row aID of a location/pallet table: id in PositionID, name in PositionName, barcode in PositionBarcode. */
    public ComPosition getCommunicarePosition(String aTable, String aID) {
        ComPosition aPosition = new ComPosition();
        if (aID == null || !isTableExists(aTable)) return aPosition;
        String aBarcode = commColumn(aTable, commSingular(aTable) + "Barcode", commNameColumn(aTable));
        try (Cursor c = getDb().rawQuery("SELECT " + quote(commNameColumn(aTable)) + ", " + quote(aBarcode) + " FROM " + quote(aTable)
                + " WHERE " + quote(commIdColumn(aTable)) + " = ?", new String[]{aID})) {
            if (c.moveToFirst()) {
                aPosition.PositionID = aID;
                aPosition.PositionName = c.getString(0);
                aPosition.PositionBarcode = c.getString(1);
            }
        }
        return aPosition;
    }

    /** Id/name pairs of aTable whose columns aColumns hold aValues (columns the table lacks are skipped), by name. */
    private ArrayList<ListValue> commLookup(String aTable, ArrayList<String> aColumns, ArrayList<String> aValues, String aExtra) {
        ArrayList<ListValue> aList = new ArrayList<>();
        if (!isTableExists(aTable)) return aList;
        java.util.Set<String> aTableColumns = commColumns(aTable);
        StringBuilder aWhere = new StringBuilder(" WHERE" + (aTableColumns.contains("IsDeleted") ? NOT_DELETED : " 1"));
        ArrayList<String> aArgs = new ArrayList<>();
        for (int i = 0; i < aColumns.size() && i < aValues.size(); i++) {
            if (!aTableColumns.contains(aColumns.get(i))) continue;
            aWhere.append(" AND ").append(quote(aColumns.get(i))).append(" = ?");
            aArgs.add(aValues.get(i));
        }
        String aName = quote(commNameColumn(aTable));
        try (Cursor c = getDb().rawQuery("SELECT " + quote(commIdColumn(aTable)) + ", " + aName + " FROM " + quote(aTable) + aWhere + aExtra
                + " ORDER BY " + aName, aArgs.toArray(new String[0]))) {
            while (c.moveToNext()) {
                ListValue aValue = new ListValue();
                aValue.ListValueID = c.getString(0);
                aValue.TextField = c.getString(1) == null ? "" : c.getString(1);
                aValue.SurName = "";
                aList.add(aValue);
            }
        }
        return aList;
    }

    public ArrayList<ListValue> getLookupList(String aTable, ArrayList<String> aColumns, ArrayList<String> aValues) {
        return commLookup(aTable, aColumns, aValues, "");
    }

    /** Areas; for a bin pallet only the areas that have bins. */
    public ArrayList<ListValue> getAreaLookupList(String aTable, boolean isBin, ArrayList<String> aColumns, ArrayList<String> aValues) {
        return commLookup(aTable, aColumns, aValues, isBin && commColumns("Bins").contains("Area")
                ? " AND " + quote(commIdColumn(aTable)) + " IN (SELECT Area FROM Bins)" : "");
    }

    /** Positions; for a bin pallet only the positions that hold bins. */
    public ArrayList<ListValue> getPositionLookupList(String aTable, ArrayList<String> aColumns, ArrayList<String> aValues, boolean isBin) {
        return commLookup(aTable, aColumns, aValues, isBin && commColumns("Bins").contains("Position")
                ? " AND " + quote(commIdColumn(aTable)) + " IN (SELECT Position FROM Bins)" : "");
    }

    /**
     * The location whose barcode (or name) is aCode in aTable, with every level above it: keys AreasID/AreasName,
     * BuildingsID/BuildingsName, IslesID, LevelsID, PositionsID, BinsID (and names); empty when the code is unknown.
     */
    private HashMap<String, String> commScanned(String aTable, String aCode) {
        HashMap<String, String> aDetail = new HashMap<>();
        if (!isTableExists(aTable)) return aDetail;
        String aBarcode = commColumn(aTable, commSingular(aTable) + "Barcode", commNameColumn(aTable));
        ArrayList<HashMap<String, String>> aRows = readMaps("SELECT * FROM " + quote(aTable) + " WHERE " + quote(aBarcode) + " = ?",
                aCode == null ? "" : aCode);
        if (aRows.isEmpty()) return aDetail;
        HashMap<String, String> aRow = aRows.get(0);
        aDetail.put(aTable + "ID", aRow.get(commIdColumn(aTable)));
        aDetail.put(aTable + "Name", aRow.get(commNameColumn(aTable)));
        for (String aLevel : COMM_LEVELS) {
            if (aLevel.equals(aTable)) break;
            String aID = aRow.get(commSingular(aLevel)) != null ? aRow.get(commSingular(aLevel)) : aRow.get(commSingular(aLevel) + "Name");
            if (aID == null) continue;
            aDetail.put(aLevel + "ID", aID);
            String aName = getCommunicarePosition(aLevel, aID).PositionName;
            aDetail.put(aLevel + "Name", aName == null ? "" : aName);
        }
        return aDetail;
    }

    public HashMap<String, String> getCommunicareScannedAreaDetails(String aCode) { return commScanned("Areas", aCode); }
    public HashMap<String, String> getCommunicareScannedBuildingDetails(String aCode) { return commScanned("Buildings", aCode); }
    public HashMap<String, String> getCommunicareScannedIsleDetails(String aCode) { return commScanned("Isles", aCode); }
    public HashMap<String, String> getCommunicareScannedLevelDetails(String aCode) { return commScanned("Levels", aCode); }
    public HashMap<String, String> getCommunicareScannedBinDetails(String aCode) { return commScanned("Bins", aCode); }

    /** A scanned position; for a bin pallet a position that holds no bin is not accepted. */
    public HashMap<String, String> getCommunicareScannedPositionDetails(String aCode, boolean isBin) {
        HashMap<String, String> aDetail = commScanned("Positions", aCode);
        if (isBin && !aDetail.isEmpty() && commColumns("Bins").contains("Position")
                && readColumn("SELECT Position FROM Bins WHERE Position = ?", aDetail.get("PositionsID")).isEmpty()) aDetail.clear();
        return aDetail;
    }

    /** The stock items stored at the position with barcode aCode (empty when it is free). */
    public ArrayList<WareHouseItems> checkIsPositionOccupied(String aCode) {
        String aPositionID = commScanned("Positions", aCode).get("PositionsID");
        return readRows(WareHouseItems.class, "SELECT i.* FROM comm_WareHouseItems i JOIN comm_WareHouseHeader h ON h.WHHeaderID = i.WHHeaderID"
                + " WHERE h.PositionID = ? AND IFNULL(i.IsDeleted, '0') IN ('0', 'false', '')"
                + " AND CAST(IFNULL(NULLIF(i.MovedQty, ''), '0') AS REAL) - CAST(IFNULL(NULLIF(i.DispatchQty, ''), '0') AS REAL)"
                + " - CAST(IFNULL(NULLIF(i.PickedQty, ''), '0') AS REAL) > 0", aPositionID == null ? "" : aPositionID);
    }

    /** The fixed list (ListID) behind a module's field, "" when the field has none. */
    private String commStatusListID(String aModule, String aField) {
        ArrayList<String> aIDs = readColumn("SELECT l.ListID FROM FieldList l JOIN Field f ON f.FieldID = l.FieldID JOIN Module m ON m.ModuleID = f.ModuleID"
                + " WHERE m.InternalName = ? AND f.InternalName = ?", aModule, aField);
        return aIDs.isEmpty() ? "" : aIDs.get(0);
    }

    public String getSupplierPurchaseOrderStatusId() { return commStatusListID("PurchaseOrder", "OrderStatus"); }

    public String getSupplierSalesOrderStatusId() { return commStatusListID("SalesOrder", "SOStatus"); }

    /** The aIndex-th value (1 based, in sort order) of the status list aListID, as a one-element list. */
    public ArrayList<ListValue> getSupplierSalesOrderStatusValue(String aListID, int aIndex) {
        return readRows(ListValue.class, "SELECT * FROM ListValue WHERE ListID = ? AND" + NOT_DELETED
                + " ORDER BY CAST(SortOrder AS INTEGER) LIMIT 1 OFFSET ?", aListID, String.valueOf(Math.max(aIndex - 1, 0)));
    }

    /** Sets aColumn of row aID (aIDColumn) of aTable and marks the row for upload; aType 1 module table, 2 warehouse table. */
    public boolean updateDeliveryStatus(String aTable, String aIDColumn, String aID, String aColumn, String aValue, int aType) {
        if (!isTableExists(aTable)) return false;
        ContentValues aValues = new ContentValues();
        aValues.put(aColumn, aValue);
        aValues.put("IsLocal", "1");
        if (commColumns(aTable).contains("ModifiedOn")) aValues.put("ModifiedOn", new TKHelper().getUTCTime());
        return getDb().update(quote(aTable), aValues, quote(aIDColumn) + " = ?", new String[]{aID}) > 0;
    }

    /** Signature files of a warehouse record (its id column aIDColumn), as MobileLibraries rows that the sync uploads. */
    public boolean insertCommunicaretMobileLibraries(ArrayList<MobileLibraries> aList, String aIDColumn) {
        insertRows("MobileLibraries", aList);
        return true;
    }

    public boolean updateCustShipmentHeader(String aCSHeaderID, String aStatus, String aIsLocal) {
        ContentValues aValues = new ContentValues();
        aValues.put("Status", aStatus);
        aValues.put("IsLocal", aIsLocal);
        return getDb().update("comm_CustomerShipmentHeader", aValues, "CSHeaderID = ?", new String[]{aCSHeaderID}) > 0;
    }

    /** A collection that has now arrived: the shipment arrival header(s) of aID (SAHeaderID or CSHeaderID). */
    public boolean updateArrivalInSAHeaderTable(String aID, String aTime, String aUser) {
        ContentValues aValues = new ContentValues();
        aValues.put("IsArrived", "1");
        aValues.put("ModifiedOn", aTime);
        aValues.put("ModifiedBy", aUser);
        aValues.put("IsLocal", "1");
        return getDb().update("comm_ShipmentArrivalHeader", aValues, "SAHeaderID = ? OR CSHeaderID = ?", new String[]{aID, aID}) > 0;
    }

    /** Shipment arrival headers of the arrival list (IsArrived) or the collection list (IsCollected), newest first. */
    public ArrayList<ShipmentArrivalCollectionHeader> getShipmentACHeaderList(boolean isCollection) {
        return readRows(ShipmentArrivalCollectionHeader.class, "SELECT * FROM comm_ShipmentArrivalHeader WHERE "
                + (isCollection ? "IsCollected" : "IsArrived") + " = '1' AND" + NOT_DELETED + " ORDER BY CreatedOn DESC");
    }

    /** Headers of the shipment aCSHeaderID; aFlag "1" only the ones not yet arrived. */
    public ArrayList<ShipmentArrivalCollectionHeader> getCommShipmentACHeaderList(String aTable, String aCSHeaderID, String aFlag) {
        return readRows(ShipmentArrivalCollectionHeader.class, "SELECT * FROM " + quote(aTable) + " WHERE CSHeaderID = ? AND" + NOT_DELETED
                + ("1".equals(aFlag) ? " AND IFNULL(IsArrived, '0') != '1'" : "") + " ORDER BY CreatedOn", aCSHeaderID);
    }

    public ArrayList<ShipmentArrivalCollectionItem> getCommShipmentACItemList(String aTable, String aCSHeaderID) {
        return readRows(ShipmentArrivalCollectionItem.class, "SELECT * FROM " + quote(aTable) + " WHERE CSHeaderID = ? AND" + NOT_DELETED, aCSHeaderID);
    }

    /** Items of a shipment arrival (isHeader: aID is a SAHeaderID) or of a customer shipment (aID is a CSHeaderID). */
    public ArrayList<ShipmentArrivalCollectionItem> getCommShipmentACItemList(String aQuery, String aID, boolean isHeader) {
        return readRows(ShipmentArrivalCollectionItem.class, "SELECT * FROM comm_ShipmentArrivalItems WHERE " + (isHeader ? "SAHeaderID" : "CSHeaderID")
                + " = ? AND" + NOT_DELETED, aID);
    }

    public CustomerShipmentHeader getCommCustShipmentHeaderList(String aTable, String aCSHeaderID) {
        ArrayList<CustomerShipmentHeader> aList = readRows(CustomerShipmentHeader.class, "SELECT * FROM comm_CustomerShipmentHeader WHERE CSHeaderID = ?", aCSHeaderID);
        return aList.isEmpty() ? new CustomerShipmentHeader() : aList.get(0);
    }

    /**
     * Customer shipments to pick from on the arrival (aScreen COMShipmentArrivalList: those the customer brings, and
     * collected ones) or collection screen (those to collect, IsCollect "true"), as id (CSHeaderID) / text (CSNumber),
     * AStatus = the shipment's status.
     */
    public ArrayList<ListValue> getCSNumberList(String aTable, String aScreen) {
        ArrayList<ListValue> aList = new ArrayList<>();
        boolean isCollection = "COMShipmentCollectionList".equals(aScreen);
        for (HashMap<String, String> aRow : readMaps("SELECT CSHeaderID, CSNumber, Status FROM " + quote(aTable) + " WHERE" + NOT_DELETED
                + " AND " + (isCollection ? "IsCollect IN ('1', 'true')" : "(IFNULL(IsCollect, '') NOT IN ('1', 'true') OR CSHeaderID IN"
                + " (SELECT CSHeaderID FROM comm_ShipmentArrivalHeader WHERE IsCollected IN ('1', 'true')))") + " AND IFNULL(Status, '') != '5' ORDER BY CSNumber")) {
            ListValue aValue = new ListValue();
            aValue.ListValueID = aRow.get("CSHeaderID");
            aValue.TextField = aRow.get("CSNumber");
            aValue.SurName = "";
            aValue.setAStatus(aRow.get("Status"));
            aList.add(aValue);
        }
        return aList;
    }

    /** The customer of a shipment: name, phone and address in CustName, CustPhoneNumber, CustomerAddress. */
    public ShipmentArrivalCollectionHeader getBusinessInfoWithCSHeaderID(String aTable, String aCSHeaderID, String aSAHeaderID) {
        ShipmentArrivalCollectionHeader aHeader = new ShipmentArrivalCollectionHeader();
        CustomerShipmentHeader aShipment = getCommCustShipmentHeaderList(null, aCSHeaderID);
        if (aShipment.BusinessID == null || !isTableExists(aTable)) return aHeader;
        for (HashMap<String, String> aRow : readMaps("SELECT * FROM " + quote(aTable) + " WHERE BusinessID = ?", aShipment.BusinessID)) {
            aHeader.CustName = aRow.get(commColumn(aTable, "BusinessName", "Name"));
            aHeader.CustPhoneNumber = aRow.get(commColumn(aTable, "Phone", "PhoneNo", "PhoneNumber"));
            aHeader.CustomerAddress = aShipment.Address != null && !aShipment.Address.isEmpty() ? aShipment.Address : aRow.get(commColumn(aTable, "Address"));
        }
        return aHeader;
    }

    /** Stock left on a warehouse item: moved minus dispatched minus picked. */
    private static final String COMM_STOCK = "(CAST(IFNULL(NULLIF(w.MovedQty, ''), '0') AS REAL) - CAST(IFNULL(NULLIF(w.DispatchQty, ''), '0') AS REAL)"
            + " - CAST(IFNULL(NULLIF(w.PickedQty, ''), '0') AS REAL))";

    /** " LIMIT n OFFSET page*n" for the paged lists (aLimit "" = every row). */
    private static String commPage(String aLimit, String aOffset) {
        if (aLimit == null || aLimit.isEmpty()) return "";
        int aRows = Integer.parseInt(aLimit);
        int aPage = aOffset == null || aOffset.isEmpty() ? 0 : Integer.parseInt(aOffset);
        return " LIMIT " + aRows + " OFFSET " + (aRows * aPage);
    }

    private static String commArrivalStatus(String aStatus) {
        switch (aStatus == null ? "" : aStatus) {
            case "2": return "Package Assigned";
            case "3": return "Partially Arrived";
            case "4": return "Arrived";
            case "5": return "WH Completed";
            default: return "";
        }
    }

    /** Goods arrivals, newest first; aStatus "3"/"4"/"5" = Partially Arrived / Arrived / WH Completed, else all. */
    public ArrayList<GoodsArrivalHeader> getGoodsArrivalHeader(String aTable, String aLimit, String aOffset, String aStatus, int aType) {
        String aName = commArrivalStatus(aStatus);
        return readRows(GoodsArrivalHeader.class, "SELECT * FROM " + quote(aTable) + " WHERE" + NOT_DELETED + " AND (? = '' OR Status = ?)"
                + " ORDER BY CreatedOn DESC" + commPage(aLimit, aOffset), aName, aName);
    }

    /** Arrived goods by breakdown state: aType 3 not broken down, 4 partly (items left), 5 completed. */
    public ArrayList<GoodsArrivalHeader> getGoodsBreakDownHeader(String aTable, String aLimit, String aOffset, String aStatus, int aType) {
        String aItemsLeft = "EXISTS (SELECT 1 FROM comm_GoodsArrivalItems i WHERE i.GAHeaderID = h.GAHeaderID AND i.GAItemID NOT IN"
                + " (SELECT IFNULL(GAItemID, '') FROM Comm_GoodsBreakdownItem))";
        String aWhere = aType == 3 ? "IFNULL(h.GBHeaderID, '') = '' AND h.Status IN ('Arrived', 'Partially Arrived')"
                : aType == 4 ? "IFNULL(h.GBHeaderID, '') != '' AND " + aItemsLeft
                : "IFNULL(h.GBHeaderID, '') != '' AND NOT " + aItemsLeft;
        return readRows(GoodsArrivalHeader.class, "SELECT h.* FROM " + quote(aTable) + " h WHERE IFNULL(h.IsDeleted, '0') IN ('0', 'false', '') AND "
                + aWhere + " ORDER BY h.CreatedOn DESC" + commPage(aLimit, aOffset));
    }

    /** Purchase orders to receive goods for: id PurchaseOrderID, text the order number, SurName the supplier's name. */
    public ArrayList<ListValue> getPurchaseProductList(String aTable, ArrayList<String> aColumns, ArrayList<String> aValues) {
        ArrayList<ListValue> aList = new ArrayList<>();
        if (!isTableExists(aTable)) return aList;
        String aNumber = commColumn(aTable, "OrderNumber", "PONumber", "PurchaseOrderName");
        String aSupplier = commColumns(aTable).contains("Supplier") ? "Supplier" : "''";
        for (HashMap<String, String> aRow : readMaps("SELECT PurchaseOrderID, " + quote(aNumber) + " AS Number, " + aSupplier + " AS Supplier FROM "
                + quote(aTable) + " ORDER BY " + quote(aNumber))) {
            ListValue aValue = new ListValue();
            aValue.ListValueID = aRow.get("PurchaseOrderID");
            aValue.TextField = aRow.get("Number");
            aValue.SurName = getBusinessName("Business", aRow.get("Supplier"));
            aList.add(aValue);
        }
        return aList;
    }

    public ArrayList<GoodsArrivalItems> getCommunicareGoodsArrivelItemListForPallet(String aPalletBarcode, String aGAHeaderID, boolean isNotMoved) {
        return readRows(GoodsArrivalItems.class, "SELECT * FROM comm_GoodsArrivalItems WHERE PalletBarcode = ? AND (? = '' OR GAHeaderID = ?) AND" + NOT_DELETED
                + (isNotMoved ? " AND GAItemID NOT IN (SELECT IFNULL(GAItemID, '') FROM comm_WareHouseItems)" : ""), aPalletBarcode, aGAHeaderID, aGAHeaderID);
    }

    /** Breakdown items of the header aID ("" = all). */
    public ArrayList<GoodsBreakdownItem> getGoodsBreakDownEditItemList(String aTable, String aID, String aType) {
        return readRows(GoodsBreakdownItem.class, "SELECT * FROM " + quote(aTable) + " WHERE (? = '' OR GBHeaderID = ?) AND" + NOT_DELETED, aID, aID);
    }

    /** Pallet types: id PalletID, name PalletName (the pickers show it as the surname of an empty text). */
    public ArrayList<ListValue> getPalletTypeList() {
        ArrayList<ListValue> aList = commLookup("Pallet", new ArrayList<>(), new ArrayList<>(), "");
        for (ListValue aValue : aList) { aValue.PalletID = aValue.ListValueID; aValue.PalletName = aValue.TextField; aValue.TextField = ""; }
        return aList;
    }

    public ArrayList<ListValue> getPalletName(String aPalletTypeID) {
        ArrayList<ListValue> aList = new ArrayList<>();
        ListValue aValue = new ListValue();
        aValue.PalletID = aPalletTypeID;
        aValue.PalletName = getCommunicarePosition("Pallet", aPalletTypeID).PositionName;
        if (aValue.PalletName != null) aList.add(aValue);
        return aList;
    }

    /**
     * Received goods items still waiting to go into the warehouse ("0"/"1"/"") or already put away (other codes), one row per
     * pallet, with their arrival's number, order, supplier and date, the pallet's total qty and, once put away, where it went.
     */
    public ArrayList<GoodsArrivalItems> getActiveGoodsArrivalWareHouseItemList(String aLimit, String aOffset, String aStatus) {
        boolean isWaiting = aStatus == null || aStatus.isEmpty() || "0".equals(aStatus) || "1".equals(aStatus);
        String aPutAway = "FROM comm_WareHouseItems w JOIN comm_WareHouseHeader wh ON wh.WHHeaderID = w.WHHeaderID WHERE w.GAItemID = i.GAItemID";
        return readRows(GoodsArrivalItems.class, "SELECT i.*, h.GANumber, h.PO_Number AS OrderNumber, h.Supplier, h.Status,"
                + " COALESCE(NULLIF(i.GoodsArrivedOn, ''), h.CreatedOn, i.CreatedOn) AS GoodsArrivedOn,"
                + " SUM(CAST(IFNULL(NULLIF(i.Qty, ''), '0') AS INTEGER)) AS TotalQty, (SELECT wh.WHNumber " + aPutAway + ") AS WHNumber,"
                + " (SELECT wh.WHHeaderID " + aPutAway + ") AS WHHeaderID, (SELECT SUM(CAST(IFNULL(NULLIF(w.MovedQty, ''), '0') AS INTEGER)) "
                + aPutAway.replace(" JOIN comm_WareHouseHeader wh ON wh.WHHeaderID = w.WHHeaderID", "") + ") AS MovedQty"
                + " FROM comm_GoodsArrivalItems i LEFT JOIN comm_GoodsArrivalHeader h ON h.GAHeaderID = i.GAHeaderID"
                + " WHERE IFNULL(i.IsDeleted, '0') IN ('0', 'false', '') AND i.GAItemID " + (isWaiting ? "NOT " : "")
                + "IN (SELECT IFNULL(GAItemID, '') FROM comm_WareHouseItems) GROUP BY i.GAHeaderID, i.PalletBarcode"
                + " ORDER BY i.CreatedOn DESC" + commPage(aLimit, aOffset));
    }

    /** Put-aways of supplier goods (type 1) with their stock; aStatus a header Status or ""/"0" for all. */
    public ArrayList<WareHouseHeader> getWareHouseHeader(String aTable, String aLimit, String aOffset, String aStatus, int aType) {
        return readRows(WareHouseHeader.class, "SELECT * FROM " + quote(aTable) + " WHERE IFNULL(GAHeaderID, '') != '' AND" + NOT_DELETED
                + " AND (? IN ('', '0') OR Status = ?) ORDER BY CreatedOn DESC" + commPage(aLimit, aOffset), aStatus, aStatus);
    }

    /** Put-aways of customer shipments, with their shipment arrival's number and customer. */
    public ArrayList<WareHouseHeader> getWareHouseCustomerHeader(String aTable, String aLimit, String aOffset, String aStatus) {
        return readRows(WareHouseHeader.class, "SELECT h.*, s.SANumber, s.CustName AS BusinessName FROM " + quote(aTable) + " h LEFT JOIN"
                + " comm_ShipmentArrivalHeader s ON s.SAHeaderID = h.SAHeaderID WHERE IFNULL(h.SAHeaderID, '') != ''"
                + " AND IFNULL(h.IsDeleted, '0') IN ('0', 'false', '') AND (? IN ('', '0') OR h.Status = ?) ORDER BY h.CreatedOn DESC"
                + commPage(aLimit, aOffset), aStatus, aStatus);
    }

    /** Shipment arrivals that arrived and are not completed, newest first. */
    public ArrayList<ShipmentArrivalCollectionHeader> getGoodsArrivalCustomerHeader(String aTable, String aLimit, String aOffset) {
        return readRows(ShipmentArrivalCollectionHeader.class, "SELECT * FROM " + quote(aTable) + " WHERE IsArrived = '1' AND" + NOT_DELETED
                + " ORDER BY CreatedOn DESC" + commPage(aLimit, aOffset));
    }

    /** Arrived shipment items not yet put into the warehouse, one row per pallet, with their arrival's number, shipment and date. */
    public ArrayList<ShipmentArrivalCollectionItem> getActiveShipmentArrivals(String aLimit, String aOffset) {
        return readRows(ShipmentArrivalCollectionItem.class, "SELECT i.*, h.SANumber, COALESCE(NULLIF(i.CSNumber, ''), h.CSNumber) AS CSNumber,"
                + " COALESCE(NULLIF(i.PalletName, ''), i.PackageName) AS PalletName,"
                + " COALESCE(NULLIF(i.ShipmentArrivedOn, ''), h.CreatedOn, i.CreatedOn) AS ShipmentArrivedOn FROM comm_ShipmentArrivalItems i JOIN comm_ShipmentArrivalHeader h"
                + " ON h.SAHeaderID = i.SAHeaderID WHERE h.IsArrived = '1' AND IFNULL(i.IsDeleted, '0') IN ('0', 'false', '')"
                + " AND i.SAItemID NOT IN (SELECT IFNULL(SAItemID, '') FROM comm_WareHouseItems) GROUP BY i.SAHeaderID, i.CSPalletBarcode"
                + " ORDER BY i.CreatedOn DESC" + commPage(aLimit, aOffset));
    }

    public ArrayList<ShipmentArrivalCollectionItem> getCommunicareShipmentsArrivalItemListForPallet(String aPalletBarcode, String aSAHeaderID) {
        return readRows(ShipmentArrivalCollectionItem.class, "SELECT * FROM comm_ShipmentArrivalItems WHERE CSPalletBarcode = ? AND (? = '' OR SAHeaderID = ?) AND"
                + NOT_DELETED + " AND SAItemID NOT IN (SELECT IFNULL(SAItemID, '') FROM comm_WareHouseItems)", aPalletBarcode, aSAHeaderID, aSAHeaderID);
    }

    public ArrayList<GoodsArrivalItems> getArrivalBasedWareHouseItem(String aWHItemID) {
        return readRows(GoodsArrivalItems.class, "SELECT g.* FROM comm_GoodsArrivalItems g JOIN comm_WareHouseItems w ON w.GAItemID = g.GAItemID WHERE w.WHItemID = ?", aWHItemID);
    }

    public ArrayList<ShipmentArrivalCollectionItem> getShipmentArrivalBasedWareHouseItem(String aWHItemID) {
        return readRows(ShipmentArrivalCollectionItem.class, "SELECT s.* FROM comm_ShipmentArrivalItems s JOIN comm_WareHouseItems w ON w.SAItemID = s.SAItemID WHERE w.WHItemID = ?", aWHItemID);
    }

    /** Product and pallet of a shipment arrival item (ProductsID, PalletBarcode). */
    public ArrayList<ProductList> getShipmentProductBasedPurchaseProductsID(String aSAItemID) {
        return readRows(ProductList.class, "SELECT ProductID AS ProductsID, CSPalletBarcode AS PalletBarcode FROM comm_ShipmentArrivalItems WHERE SAItemID = ?", aSAItemID);
    }

    /** Picks (completed picks waiting to be moved inside) of the user, newest first, with the order and supplier the goods came with. */
    public ArrayList<PickFromWarehouseItems> getCompletePickMoveListItemList(String aLimit, String aOffset, String aStatus, String aUser) {
        return readRows(PickFromWarehouseItems.class, "SELECT p.*, w.ProductID AS ProductsID, w.ProductName, w.ProductsName, w.ProductCode, w.ProductDescription,"
                + " w.PalletBarcode, w.PalletTypeID, w.PalletID, w.ProductBarcode, w.Qty AS Qty, COALESCE(NULLIF(w.OrderNumber, ''), g.PO_Number, '') AS OrderNumber,"
                + " g.Supplier, COALESCE(NULLIF(p.PickedDate, ''), ph.PickedDate, p.CreatedOn) AS PickedDate FROM comm_PickFromWarehouseItems p"
                + " LEFT JOIN comm_WareHouseItems w ON w.WHItemID = p.WHItemID LEFT JOIN comm_GoodsArrivalHeader g ON g.GAHeaderID = w.GAHeaderID"
                + " LEFT JOIN comm_PickFromWarehouseHeader ph ON ph.PWHHeaderID = p.PWHHeaderID"
                + " WHERE IFNULL(p.IsDeleted, '0') IN ('0', 'false', '') AND (? = '' OR p.CreatedBy = ?)"
                + " AND p.PWHItemID NOT IN (SELECT IFNULL(PWHItemID, '') FROM comm_MoveInsideWHItems) ORDER BY p.CreatedOn DESC"
                + commPage(aLimit, aOffset), aUser, aUser);
    }

    /** Stock items at a location (aPositionID, or the pallet/position barcode aCode), Qty = what is left to pick. */
    public ArrayList<PickFromWarehouseItems> getScanPickToMoveInsideWareHouseItemListCommunicare(String aQuery, String aCode, String aPositionID, boolean isStock, String aType) {
        return readRows(PickFromWarehouseItems.class, "SELECT w.WHItemID, w.WHHeaderID, w.PalletID, w.PalletBarcode, w.PalletTypeID, w.ProductID AS ProductsID,"
                + " w.ProductName, w.ProductsName, w.ProductCode, w.ProductDescription, w.ProductBarcode, w.GBHeaderID, w.GBItemID, w.PalletName,"
                + " h.PositionID, h.AreasID, h.BuildingID, h.IsleID, h.LevelID, h.BinID, CAST(" + COMM_STOCK + " AS INTEGER) AS Qty"
                + " FROM comm_WareHouseItems w JOIN comm_WareHouseHeader h ON h.WHHeaderID = w.WHHeaderID"
                + " WHERE IFNULL(w.IsDeleted, '0') IN ('0', 'false', '') AND (h.PositionID = ? OR w.PalletBarcode = ? OR (? = '' AND ? = ''))",
                aPositionID == null ? "" : aPositionID, aCode == null ? "" : aCode, aPositionID == null ? "" : aPositionID, aCode == null ? "" : aCode);
    }

    /** The items of a saved pick (aPWHHeaderID) with the qty that was at the location. */
    public ArrayList<PickFromWarehouseItems> getScanPickToMoveCommunicareWareHouseItemList(String aQuery, String aPWHHeaderID, String aCode, boolean isStock, String aType) {
        return readRows(PickFromWarehouseItems.class, "SELECT p.*, w.ProductName, w.ProductsName, w.ProductCode, w.ProductDescription, w.PalletBarcode,"
                + " w.PalletName, w.ProductBarcode, CAST(" + COMM_STOCK + " + CAST(IFNULL(NULLIF(p.PickedQty, ''), '0') AS REAL) AS INTEGER) AS Qty"
                + " FROM comm_PickFromWarehouseItems p LEFT JOIN comm_WareHouseItems w ON w.WHItemID = p.WHItemID WHERE p.PWHHeaderID = ?", aPWHHeaderID);
    }

    /** Stock of a product in the warehouse (MovedQty = quantity left), with the last location holding it. */
    public BaseDataRetrivel getBaseDataStructure(String aBusinessID, String aProductID, int aType) {
        BaseDataRetrivel aData = new BaseDataRetrivel();
        try (Cursor c = getDb().rawQuery("SELECT SUM(" + COMM_STOCK + "), MAX(w.WHHeaderID) FROM comm_WareHouseItems w WHERE w.ProductID = ?"
                + " AND IFNULL(w.IsDeleted, '0') IN ('0', 'false', '')", new String[]{aProductID})) {
            if (c.moveToFirst()) {
                aData.setProductID(aProductID);
                aData.setBusinessID(aBusinessID);
                aData.setMovedQty(new TKHelper().doubleConverTOString(String.valueOf(c.getDouble(0))));
                aData.setWHHeaderID(c.getString(1));
            }
        }
        return aData;
    }

    private static final String COMM_PICK_LOCATION = "SELECT w.WHItemID, w.PalletID, w.PalletBarcode, w.PalletName, h.PositionID AS PositionsID, h.BinID AS BinsID,"
            + " h.AreasID, h.BuildingID, h.IsleID, h.LevelID, CAST(" + COMM_STOCK + " AS INTEGER) AS LocQty, w.Qty AS TotalQty"
            + " FROM comm_WareHouseItems w JOIN comm_WareHouseHeader h ON h.WHHeaderID = w.WHHeaderID WHERE w.ProductID = ?"
            + " AND IFNULL(w.IsDeleted, '0') IN ('0', 'false', '')";

    /** Location names of a pick row (PositionsName, BinsName, ...) and the position's and bin's barcodes (Positions, BinBarcode) a scan matches. */
    private ArrayList<DispatchItemsPick> commNamed(ArrayList<DispatchItemsPick> aList) {
        for (DispatchItemsPick aPick : aList) {
            ComPosition aPosition = getCommunicarePosition("Positions", aPick.getPositionsID()), aBin = getCommunicarePosition("Bins", aPick.getBinsID());
            aPick.setPositionsName(aPosition.PositionName);
            aPick.setPositions(java.util.Objects.toString(aPosition.PositionBarcode, ""));
            aPick.setBinsName(aBin.PositionName);
            aPick.setBinBarcode(java.util.Objects.toString(aBin.PositionBarcode, ""));
            aPick.setAreasName(getCommunicarePosition("Areas", aPick.getAreasID()).PositionName);
            aPick.setBuildingsName(getCommunicarePosition("Buildings", aPick.getBuildingID()).PositionName);
            aPick.setIslesName(getCommunicarePosition("Isles", aPick.getIsleID()).PositionName);
            aPick.setLevelsName(getCommunicarePosition("Levels", aPick.getLevelID()).PositionName);
        }
        return aList;
    }

    /** Where a product is stocked: one pick row per warehouse item with stock left (LocQty). */
    public ArrayList<DispatchItemsPick> getDispatchProductList(String aProductID, String aBusinessID) {
        return commNamed(readRows(DispatchItemsPick.class, COMM_PICK_LOCATION + " AND " + COMM_STOCK + " > 0", aProductID));
    }

    public ArrayList<DispatchItemsPick> getDispatchProductList(String aProductID, String aBusinessID, String aType) {
        return getDispatchProductList(aProductID, aBusinessID);
    }

    /** The picks of a saved dispatch (aDPHeaderID) for a product. */
    public ArrayList<DispatchItemsPick> getEditDispatchProductList(String aProductID, String aBusinessID, String aDPHeaderID) {
        return commNamed(readRows(DispatchItemsPick.class, "SELECT p.* FROM Comm_DispatchItemsPick p JOIN Comm_Dispatchitems d ON d.DPItemID = p.DPItemID"
                + " JOIN comm_WareHouseItems w ON w.WHItemID = p.WHItemID WHERE d.DPHeaderID = ? AND w.ProductID = ?", aDPHeaderID, aProductID));
    }

    public ArrayList<DispatchItemsPick> getEditDispatchProductList(String aProductID, String aBusinessID, String aDPHeaderID, String aType) {
        return getEditDispatchProductList(aProductID, aBusinessID, aDPHeaderID);
    }

    public ArrayList<ProductList> getProductDetail(String aTable, String aProductID) {
        return readRows(ProductList.class, "SELECT * FROM " + quote(aTable) + " WHERE ProductsID = ?", aProductID);
    }

    /** Books a dispatch pick on its warehouse item (DispatchQty grows by the picked qty), for upload. */
    public boolean updateWarehouseItem(DispatchItemsPick aPick) {
        getDb().execSQL("UPDATE comm_WareHouseItems SET DispatchQty = CAST(IFNULL(NULLIF(DispatchQty, ''), '0') AS REAL) + ?, IsLocal = '1' WHERE WHItemID = ?",
                new Object[]{aPick.getDispatchQty() == null || aPick.getDispatchQty().isEmpty() ? "0" : aPick.getDispatchQty(), aPick.getWHItemID()});
        return true;
    }

    public boolean updateWarehouseItem(List<DispatchItemsPick> aPicks) {
        for (DispatchItemsPick aPick : aPicks) updateWarehouseItem(aPick);
        return true;
    }

    public boolean changeStatusINDeliveryHeader(String aDRHeaderID, String aStatus) {
        return changeStatusINDeliveryHeader(null, aDRHeaderID, aStatus);
    }

    public boolean changeStatusINDeliveryHeader(String aQuery, String aDRHeaderID, String aStatus) {
        ContentValues aValues = new ContentValues();
        aValues.put("Status", aStatus);
        aValues.put("IsLocal", "1");
        return getDb().update("Comm_DeliveryRequestHeader", aValues, "DRHeaderID = ?", new String[]{aDRHeaderID}) > 0;
    }

    /** Dispatch lines of aDPHeaderID (aType "2") or of the sales order aDPHeaderID (other), with product (of the request's or the order's line) and dispatched qty, all of it to deliver. */
    public ArrayList<DispatchDeliveryItem> getDispatchDeliveryList(String aID, String aType) {
        return readRows(DispatchDeliveryItem.class, "SELECT *, DispatchQty AS DeliveryQty FROM (SELECT d.DPItemID, d.DPHeaderID, IFNULL(pr.ProductsName, '') AS ProductsName,"
                + " IFNULL(pr.ProductDescription, '') AS ProductDescription, (SELECT SUM(CAST(IFNULL(NULLIF(k.DispatchQty, ''), '0') AS REAL))"
                + " FROM Comm_DispatchItemsPick k WHERE k.DPItemID = d.DPItemID) AS DispatchQty FROM Comm_Dispatchitems d"
                + " LEFT JOIN Comm_DeliveryRequestItems r ON r.DRItemID = d.DRItemID LEFT JOIN "
                + (isTableExists("SOProducts") ? "SOProducts" : "(SELECT '' AS SOProductsID, '' AS ProductsID)") + " so ON so.SOProductsID = d.SOProductsID LEFT JOIN "
                + (isTableExists("Products") ? "Products" : "(SELECT '' AS ProductsID, '' AS ProductsName, '' AS ProductDescription)") + " pr ON pr.ProductsID = IFNULL(r.ProductID, so.ProductsID)"
                + " WHERE " + ("2".equals(aType) ? "d.DPHeaderID" : "d.SalesOrderID") + " = ? AND IFNULL(d.IsDeleted, '0') IN ('0', 'false', ''))", aID);
    }

    /** Dispatch headers: aType 2 of the delivery request aValue, 1 of the delivery requests with status aValue. */
    public ArrayList<DispatchHeader> getDispatchHeaderList(String aTable, String aValue, int aType) {
        return readRows(DispatchHeader.class, "SELECT d.*, IFNULL(r.DRNumber, d.DRNumber) AS DRNumber, IFNULL(r.BusinessID, d.BusinessID) AS BusinessID"
                + " FROM Comm_DispatchHeader d LEFT JOIN Comm_DeliveryRequestHeader r ON r.DRHeaderID = d.DRHeaderID WHERE "
                + (aType == 2 ? "d.DRHeaderID = ?" : "r.Status = ?") + " AND IFNULL(d.IsDeleted, '0') IN ('0', 'false', '') ORDER BY d.CreatedOn DESC", aValue);
    }

    /** Dispatches to deliver: aType 4 customer (delivery requests), 2 supplier (sales orders); aStatus the dispatch Status. */
    public ArrayList<DispatchHeader> getDispatchRequestHeaderList(String aTable, String aStatus, int aType, String aListID) {
        return readRows(DispatchHeader.class, "SELECT * FROM " + quote(aTable) + " WHERE Status = ? AND IFNULL(" + (aType == 4 ? "DRHeaderID" : "SalesOrderID")
                + ", '') != '' AND" + NOT_DELETED + " ORDER BY CreatedOn DESC", aStatus);
    }

    /** The dispatches of a sales order. */
    public ArrayList<DispatchHeader> getDispatchRequestHeaderList(String aSalesOrderID, int aType, String aListID) {
        return readRows(DispatchHeader.class, "SELECT * FROM Comm_DispatchHeader WHERE SalesOrderID = ? AND" + NOT_DELETED + " ORDER BY CreatedOn DESC", aSalesOrderID);
    }

    /** Dispatch lines: aType 0 of the dispatch aID, 1 of the delivery request aID. */
    public ArrayList<DispatchItems> getDispatchitemsList(String aQuery, String aID, int aType) {
        return readRows(DispatchItems.class, "SELECT * FROM Comm_Dispatchitems WHERE " + (aType == 1 ? "DRHeaderID" : "DPHeaderID") + " = ? AND" + NOT_DELETED, aID);
    }

    /** Drivers to assign a dispatch to: the active users (id UserID, text full name). */
    public ArrayList<ListValue> getAssigntoUserInfo() {
        ArrayList<ListValue> aList = new ArrayList<>();
        for (HashMap<String, String> aRow : readMaps("SELECT UserID, TRIM(IFNULL(FirstName, '') || ' ' || IFNULL(SurName, '')) AS Name FROM User"
                + " WHERE" + NOT_DELETED + " AND IFNULL(IsActive, '1') != '0' ORDER BY Name")) {
            ListValue aValue = new ListValue();
            aValue.ListValueID = aRow.get("UserID");
            aValue.TextField = aRow.get("Name");
            aList.add(aValue);
        }
        return aList;
    }

    public String getCommunicareUserInfo(String aUserID) {
        ArrayList<String> aNames = readColumn("SELECT TRIM(IFNULL(FirstName, '') || ' ' || IFNULL(SurName, '')) FROM User WHERE UserID = ?", aUserID);
        return aNames.isEmpty() ? "" : aNames.get(0);
    }

    /**
     * Sales orders: aType 1 the order aID; 2 by dispatch state aStatus ("1" not dispatched yet, "2" dispatched, "3" delivered),
     * with the customer's name (islBusinessName) and the state (Statusde).
     */
    public ArrayList<SalesOrder> getSalesOrderInfo(String aTable, String aID, String aStatus, int aType) {
        if (!isTableExists("SalesOrder")) return new ArrayList<>();
        String aState = "1".equals(aStatus) ? "NOT EXISTS (SELECT 1 FROM Comm_DispatchHeader d WHERE d.SalesOrderID = s.SalesOrderID)"
                : "EXISTS (SELECT 1 FROM Comm_DispatchHeader d WHERE d.SalesOrderID = s.SalesOrderID AND d.Status = ?)";
        ArrayList<SalesOrder> aList = aType == 1
                ? readRows(SalesOrder.class, "SELECT * FROM SalesOrder s WHERE s.SalesOrderID = ?", aID)
                : "1".equals(aStatus) ? readRows(SalesOrder.class, "SELECT * FROM SalesOrder s WHERE " + aState + " AND IFNULL(s.IsDeleted, '0') IN ('0', 'false', '')")
                : readRows(SalesOrder.class, "SELECT * FROM SalesOrder s WHERE " + aState + " AND IFNULL(s.IsDeleted, '0') IN ('0', 'false', '')", aStatus);
        for (SalesOrder aOrder : aList) {
            aOrder.islBusinessName = isTableExists("Business") && aOrder.Customer != null
                    ? String.join("", readColumn("SELECT BusinessName FROM Business WHERE BusinessID = ?", aOrder.Customer)) : "";
            aOrder.Statusde = "2".equals(aStatus) ? "Dispatched" : "3".equals(aStatus) ? "Delivered" : "Pending";
        }
        return aList;
    }

    /** Products of a sales order with the stock of each (LOCQty); aType 1 for a new dispatch, 2 for a saved one. */
    public ArrayList<SOProductsItem> getSOProductsList(String aSalesOrderID, int aType) {
        if (!isTableExists("SOProducts")) return new ArrayList<>();
        ArrayList<SOProductsItem> aList = readRows(SOProductsItem.class, "SELECT * FROM SOProducts WHERE SalesOrderID = ? AND" + NOT_DELETED, aSalesOrderID);
        for (SOProductsItem aItem : aList) aItem.setLOCQty(getBaseDataStructure("", aItem.getProductsID() == null ? "" : aItem.getProductsID(), 0).getMovedQty());
        return aList;
    }

    /**
     * Rows of aTable (not deleted) that belong to the record aPassID: through column aField when given, else through
     * the table's header-id column (e.g. CSHeaderID of comm_CustomerShipmentItems); every row when aPassID is "".
     */
    public int getCurrentDbValueCount(String aTable, String aField, String aPassID, String aSubFilter, boolean aIsField, ArrayList<?> aFields) {
        if (!isTableExists(aTable)) return 0;
        String aColumn = aField;
        if (aColumn == null || aColumn.isEmpty())
            for (String aName : commColumns(aTable)) if (aName.endsWith("HeaderID")) { aColumn = aName; break; }
        boolean isAll = aPassID == null || aPassID.isEmpty() || aColumn == null || aColumn.isEmpty();
        try (Cursor c = getDb().rawQuery("SELECT COUNT(*) FROM " + quote(aTable) + " WHERE" + NOT_DELETED
                + (isAll ? "" : " AND " + quote(aColumn) + " = ?"), isAll ? null : new String[]{aPassID})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /** The name of record aBusinessID of module table aTable (its "<aTable>Name" column, e.g. a business's BusinessName), "" when it is not stored. */
    public String getBusinessName(String aTable, String aBusinessID) {
        if (aBusinessID == null || !isTableExists(aTable) || !isColumnExists(aTable, aTable + "Name")) return "";
        ArrayList<String> aNames = readColumn("SELECT " + quote(aTable + "Name") + " FROM " + quote(aTable) + " WHERE " + quote(aTable + "ID") + " = ?", aBusinessID);
        return aNames.isEmpty() ? "" : aNames.get(0);
    }

    // ---- checklist ----

    /** The AssignedTo user id(s) of record aRecordID of the module's table aModuleInternalName ("" when none). */
    public String getAssignedToUsers(String aModuleInternalName, String aRecordID) {
        return recordColumn(aModuleInternalName, "AssignedTo", aRecordID);
    }

    /** The SharedWith user ids (comma separated) of record aRecordID of the module's table ("" when none). */
    public String getSharedWithValue(String aModuleInternalName, String aRecordID) {
        return recordColumn(aModuleInternalName, "SharedWith", aRecordID);
    }

    private String recordColumn(String aTable, String aColumn, String aRecordID) {
        try {
            ArrayList<String> aValues = readColumn("SELECT " + quote(aColumn) + " FROM " + quote(aTable)
                    + " WHERE " + quote(aTable + "ID") + " = ?", aRecordID);
            return aValues.isEmpty() || aValues.get(0) == null ? "" : aValues.get(0);
        } catch (Exception e) {
            return "";
        }
    }

    /** IsMultiselect ("1"/"0") of the fixed list aListID; "" when the list is not stored. */
    public String getListID(String aTable, String aListID) {
        ArrayList<String> aValues = readColumn("SELECT IsMultiselect FROM " + quote(aTable) + " WHERE ListID = ?", aListID);
        return aValues.isEmpty() || aValues.get(0) == null ? "" : aValues.get(0);
    }

    /** Display text of one chosen value of a multi-select answer ("" when it is not stored). */
    public String getListValueFromIDMulti(String aTable, String aListValueID) {
        return getListValueFromID(aTable, aListValueID);
    }

    /** Name ("FirstName SurName") of the login aLoginID, as shown for "created by" and "completed by"; "" when unknown. */
    public String getLoginsInfo(String aLoginID) {
        ArrayList<String> aNames = readColumn("SELECT TRIM(IFNULL(FirstName, '') || ' ' || IFNULL(SurName, '')) FROM Logins WHERE LoginID = ?", aLoginID);
        return aNames.isEmpty() || aNames.get(0) == null ? "" : aNames.get(0);
    }

    /** Saving (not completing) a checklist entry: stays open (IsCompleted 0), changed on the device. */
    public void updateChecklisIsCompletedonSave(String aTable, String aChecklistEntryID) {
        ContentValues aValues = checklistEntryChange();
        aValues.put("IsCompleted", "0");
        getDb().update(quote(aTable), aValues, "ChecklistEntryID = ?", new String[]{aChecklistEntryID});
    }

    /** Completing a checklist entry: completed now by the signed-in login, with the next assessment date chosen. */
    public void updateCheckLisIsCompleted(String aTable, String aChecklistEntryID, String aNextAssessmentDate) {
        ContentValues aValues = checklistEntryChange();
        aValues.put("IsCompleted", "1");
        aValues.put("CompletedBy", new TKHelper().getCurrentUser());
        aValues.put("CompletedOn", new TKHelper().getUTCTime());
        aValues.put("NextAssessmentDate", aNextAssessmentDate);
        getDb().update(quote(aTable), aValues, "ChecklistEntryID = ?", new String[]{aChecklistEntryID});
    }

    private ContentValues checklistEntryChange() {
        ContentValues aValues = new ContentValues();
        aValues.put("ModifiedOn", new TKHelper().getUTCTime());
        aValues.put("ModifiedBy", new TKHelper().getCurrentUser());
        aValues.put("IsLocal", "1");
        return aValues;
    }

    /**
     * The records of a module's table as list values: ListValueID = record id (<module>ID), TextField = its name
     * (FirstName for Contact, else the <module>Name column), SurName = Contact's SurName. Deleted records are left out.
     */
    public ArrayList<ListValue> getBusinessIDList(String aModuleInternalName) {
        java.util.Set<String> aColumns = TKHelper.columnNames(getDb(), aModuleInternalName);
        boolean aContact = aModuleInternalName.equalsIgnoreCase("Contact");
        String aName = aContact ? "FirstName" : aModuleInternalName + "Name";
        String aText = aColumns.contains(aName) ? quote(aName) : "''";
        String aSurName = aContact && aColumns.contains("SurName") ? "SurName" : "''";
        String aWhere = aColumns.contains("IsDeleted") ? " WHERE" + NOT_DELETED : "";
        return readRows(ListValue.class, "SELECT " + quote(aModuleInternalName + "ID") + " AS ListValueID, " + aText + " AS TextField, "
                + aSurName + " AS SurName FROM " + quote(aModuleInternalName) + aWhere);
    }

    /** Stores the live KPI total of a checklist entry. */
    public void updateChecklisKPITotal(String aTable, String aTotal, String aChecklistEntryID) {
        ContentValues aValues = new ContentValues();
        aValues.put("ChecklistKPITotal", aTotal);
        getDb().update(quote(aTable), aValues, "ChecklistEntryID = ?", new String[]{aChecklistEntryID});
    }

    // ---- tabs ----

    /** The phone ("M") or tablet ("T") form aFormID, null when it is not stored. */
    public MobileForm getDynamicMobileFormID(String aTable, String aFormID, String aType) {
        ArrayList<MobileForm> aList = readRows(MobileForm.class, "SELECT * FROM " + quote(aTable) + " WHERE MobileFormID = ?", aFormID);
        return aList.isEmpty() ? null : aList.get(0);
    }

    /** The tabs of form aFormID in their order. */
    public ArrayList<TKAddFormTab> getMobileFormTabList(String aTable, String aFormID) {
        ArrayList<TKAddFormTab> aList = new ArrayList<>();
        for (HashMap<String, String> row : readMaps("SELECT MobileFormTabID, TabName, InternalName FROM " + quote(aTable)
                + " WHERE MobileFormID = ? AND IFNULL(IsDeleted, '0') IN ('0', 'false') AND IFNULL(IsActive, '1') NOT IN ('0', 'false')"
                + " ORDER BY CAST(SortOrder AS INTEGER)", aFormID)) {
            TKAddFormTab aTab = new TKAddFormTab();
            aTab.mTabId = row.get("MobileFormTabID");
            aTab.mTabName = row.get("TabName");
            aTab.mInternalName = row.get("InternalName");
            aList.add(aTab);
        }
        return aList;
    }

    /** The sections of tab aTabID in their order. */
    public ArrayList<MobileFormSection> getMobileForSelectionID(String aTable, String aTabID) {
        return readRows(MobileFormSection.class, "SELECT * FROM " + quote(aTable) + " WHERE MobileFormTabID = ? AND IFNULL(IsDeleted, '0') IN ('0', 'false')"
                + " ORDER BY CAST(SortOrder AS INTEGER)", aTabID);
    }

    /** The module aModuleID a form belongs to. */
    public Module getViewModule(String aTable, String aModuleID) {
        return getModule(aTable, aModuleID);
    }

    /** Runs a built INSERT of a new record; false when it fails. */
    public boolean insertAddForm(String aQuery) {
        return updateForm(aQuery);
    }

    /** Queues the picked files of a record for upload. */
    public void insertMobileLibraries(List<MobileLibraries> aList) {
        for (MobileLibraries aLibrary : aList) {
            ContentValues aValues = new ContentValues();
            aValues.put("MobileLibrariesID", aLibrary.MobileLibrariesID);
            aValues.put("ModuleID", aLibrary.ModuleID);
            aValues.put("ModuleInternalName", aLibrary.ModuleInternalName);
            aValues.put("RecordID", aLibrary.RecordID);
            aValues.put("MobileFormFieldID", aLibrary.MobileFormFieldID);
            aValues.put("FileType", aLibrary.FileType);
            aValues.put("LocalFilePath", aLibrary.LocalFilePath);
            aValues.put("IsDeleted", aLibrary.IsDeleted == null ? "0" : aLibrary.IsDeleted);
            getDb().insertWithOnConflict("MobileLibraries", null, aValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** The subgrid shown by form field aFieldID (an empty MobileSubgrid when it is not stored). */
    public MobileSubgrid getSubGrid(String aTable, String aFieldID) {
        ArrayList<MobileSubgrid> aList = readRows(MobileSubgrid.class, "SELECT * FROM " + quote(aTable) + " WHERE ParentFieldID = ?", aFieldID);
        return aList.isEmpty() ? new MobileSubgrid() : aList.get(0);
    }

    /** The organisation's settings (an empty Organisation when none is stored). */
    public Organisation getOrganisation() {
        ArrayList<Organisation> aList = readRows(Organisation.class, "SELECT * FROM Organisation");
        return aList.isEmpty() ? new Organisation() : aList.get(0);
    }

    /** Stripe payment settings (amount and title fields) of module aModuleID. */
    public ArrayList<StripePaymentConfiguration> getStripePaymentConfiguration(String aTable, String aModuleID) {
        return readRows(StripePaymentConfiguration.class, "SELECT * FROM " + quote(aTable) + " WHERE ModuleID = ? AND IFNULL(IsDeleted, '0') IN ('0', 'false')", aModuleID);
    }

    /** The stored record aRecordID of module table aInternalName (aType: "1" add, "2" edit), as a one-row list. */
    public ArrayList<HashMap<String, String>> getCurrentItem(String aInternalName, String aRecordID, String aType) {
        return readMaps("SELECT * FROM " + quote(aInternalName) + " WHERE " + quote(aInternalName + "ID") + " = ?", aRecordID);
    }

    /** The field aFieldID; aAll also finds a deleted field (the form still shows its stored value). */
    public Field getFieldDetails(String aTable, String aFieldID, boolean aAll) {
        return getFieldDetails(aTable, aFieldID);
    }

    /** The record aRecordID of module table aInternalName when it is changed on the device, to be posted. */
    public ArrayList<HashMap<String, String>> getDataTypeofColumnRecord(String aModuleID, String aInternalName, String aRecordID) {
        return readMaps("SELECT * FROM " + quote(aInternalName) + " WHERE IsLocal = '1' AND " + quote(aInternalName + "ID") + " = ?", aRecordID);
    }

    /** Values of the care plan settings named in aNames (a quoted, comma separated list). */
    public ArrayList<TKCareplanSettings> getCarePlanSettingsValue(String aNames) {
        return readRows(TKCareplanSettings.class, "SELECT * FROM CarePlanSettings WHERE FieldName IN (" + aNames + ") AND IFNULL(IsDeleted, '0') IN ('0', 'false')");
    }

    /** Sets the payment status of record aRecordID in module table aTable (marked changed on the device). */
    public void updatePaymentStatus(String aTable, String aRecordID, String aStatus) {
        ContentValues aValues = new ContentValues();
        aValues.put("PaymentStatus", aStatus);
        aValues.put("IsLocal", "1");
        getDb().update(quote(aTable), aValues, quote(aTable + "ID") + " = ?", new String[]{aRecordID});
    }

    // ---- subgrid ----

    /** Ids of a list written as "'a','b'" (as the subgrid adapter builds it), without the quotes. */
    private static String[] unquotedIds(String aQuotedIds) {
        String[] aIds = aQuotedIds == null || aQuotedIds.trim().isEmpty() ? new String[0] : aQuotedIds.split(",");
        for (int i = 0; i < aIds.length; i++) aIds[i] = aIds[i].trim().replaceAll("^'|'$", "");
        return aIds;
    }

    /** The stored rows of the subgrid table aSubgrid whose "<aSubgrid>ID" is one of aQuotedIds ("'a','b'"). */
    public ArrayList<HashMap<String, String>> getSubgridValuesBaseIds(String aSubgrid, String aQuotedIds) {
        String[] aIds = unquotedIds(aQuotedIds);
        if (aIds.length == 0) return new ArrayList<>();
        ArrayList<String> aArgs = new ArrayList<>();
        String aMarks = inList(String.join(",", aIds), aArgs);
        return readMaps("SELECT * FROM " + quote(aSubgrid) + " WHERE " + quote(aSubgrid + "ID") + " IN (" + aMarks + ")",
                aArgs.toArray(new String[0]));
    }

    /** Deletes the rows at the given positions (in stored order) of the subgrid table aSubgrid; false when none was deleted. */
    public boolean removeParticularRow(String aSubgrid, ArrayList<Integer> aPositions) {
        ArrayList<String> aRowIds = readColumn("SELECT rowid FROM " + quote(aSubgrid) + " ORDER BY rowid");
        int aDeleted = 0;
        for (Integer aPosition : aPositions) {
            if (aPosition != null && aPosition >= 0 && aPosition < aRowIds.size())
                aDeleted += getDb().delete(quote(aSubgrid), "rowid = ?", new String[]{aRowIds.get(aPosition)});
        }
        return aDeleted > 0;
    }

    /** The currency/unit symbol aSymbolID (an empty Symbol when it is not stored). */
    public Symbol getSymbolData(String aTable, String aSymbolID) {
        ArrayList<Symbol> aList = readRows(Symbol.class, "SELECT * FROM " + quote(aTable) + " WHERE SymbolID = ?", aSymbolID);
        return aList.isEmpty() ? new Symbol() : aList.get(0);
    }

    /** The subgrid definition aMobileSubgridID, or null when it is not stored. */
    public MobileSubgrid getSubGridDetailbyID(String aMobileSubgridID) {
        ArrayList<MobileSubgrid> aList = readRows(MobileSubgrid.class, "SELECT * FROM MobileSubgrid WHERE MobileSubgridID = ?", aMobileSubgridID);
        return aList.isEmpty() ? null : aList.get(0);
    }

    /** The subgrid columns that show the field aFieldID. */
    public ArrayList<MobileSubgridField> getMobilbeSubgridField(String aTable, String aFieldID) {
        return readRows(MobileSubgridField.class, "SELECT * FROM " + quote(aTable) + " WHERE FieldID = ? AND" + NOT_DELETED, aFieldID);
    }

    /** Runs the UPDATE that copies subgrid totals into the parent record; false when SQLite rejects it. */
    public boolean updateSubgridToCoreField(String aQuery) {
        return updateForm(aQuery);
    }

    /** The module whose InternalName (table name) is aInternalName (an empty Module when it is not stored). */
    public Module getModuleIDFormModuleName(String aTable, String aInternalName) {
        ArrayList<Module> aList = readRows(Module.class, "SELECT * FROM " + quote(aTable) + " WHERE InternalName = ?", aInternalName);
        return aList.isEmpty() ? new Module() : aList.get(0);
    }

    /** The records of the module table aTable that meet aCondition (an SQL condition the batch process builds). */
    public ArrayList<HashMap<String, String>> getAllDbValue(String aTable, String aCondition) {
        return readMaps("SELECT * FROM " + quote(aTable) + (aCondition == null || aCondition.trim().isEmpty() ? "" : " WHERE " + aCondition));
    }

    /** As above; aAll = "All" takes every record of aTable. */
    public ArrayList<HashMap<String, String>> getAllDbValue(String aTable, String aCondition, String aAll) {
        return getAllDbValue(aTable, "All".equals(aAll) ? "" : aCondition);
    }

    /** The copy-data triggers of the batch action aTriggerBuilderID (their BatchProcessTriggerBuilderID names it). */
    public ArrayList<com.pelronix.tkenterprise.pojo.TriggerBuilder> getTriggerBuilderCopyData(String aTable, String aTriggerBuilderID) {
        return readRows(com.pelronix.tkenterprise.pojo.TriggerBuilder.class, "SELECT * FROM " + quote(aTable) + " WHERE BatchProcessTriggerBuilderID = ? AND"
                + NOT_DELETED, aTriggerBuilderID);
    }

    /** How the fields of an auto task made by the subgrid trigger aTriggerBuilderID are filled. */
    public ArrayList<SubGridActionTaskFieldsMapping> getSubGridActionTaskFieldsMappingList(String aTriggerBuilderID) {
        return readRows(SubGridActionTaskFieldsMapping.class, "SELECT * FROM SubgridActionTaskFieldsMapping WHERE TriggerBuilderID = ? AND"
                + NOT_DELETED + " AND IFNULL(IsActive, '1') != '0'", aTriggerBuilderID);
    }

    /** The field aFieldID whether or not it is active (an empty Field when it is not stored). */
    public Field getFieldDetailsIsActiveNotChecked(String aTable, String aFieldID) {
        ArrayList<Field> aList = readRows(Field.class, "SELECT * FROM " + quote(aTable) + " WHERE FieldID = ? COLLATE NOCASE", aFieldID);
        return aList.isEmpty() ? new Field() : aList.get(0);
    }

    /** The field aInternalName of the module aModuleID (an empty Field when it is not stored). */
    public Field getFieldDetailsByInternalNameModuleID(String aTable, String aInternalName, String aModuleID) {
        ArrayList<Field> aList = readRows(Field.class, "SELECT * FROM " + quote(aTable) + " WHERE InternalName = ? AND ModuleID = ?",
                aInternalName, aModuleID);
        return aList.isEmpty() ? new Field() : aList.get(0);
    }

    /** The user record (Logins.RecordID) of the login aLoginID, "" when it is not stored. */
    public String getCurrentUserIDLogins(String aLoginID) {
        ArrayList<String> aID = readColumn("SELECT RecordID FROM Logins WHERE LoginID = ?", aLoginID);
        return aID.isEmpty() ? "" : aID.get(0);
    }

    /** The full name of the login aLoginID, "" when it is not stored. */
    public String getCurrentUserIDLoginsName(String aLoginID) {
        ArrayList<String> aName = readColumn("SELECT IFNULL(UserFullName, IFNULL(FirstName, '') || ' ' || IFNULL(SurName, '')) FROM Logins WHERE LoginID = ?", aLoginID);
        return aName.isEmpty() ? "" : aName.get(0).trim();
    }

    /** The conditions of the data filter aFilterID, in stored order. */
    public ArrayList<FilterCondition> getFilterConditionList(String aTable, String aFilterID) {
        return readRows(FilterCondition.class, "SELECT * FROM " + quote(aTable) + " WHERE FilterID = ? AND" + NOT_DELETED + " ORDER BY CAST(SequenceNo AS INTEGER)", aFilterID);
    }

    /** The comparison aConditionID (its SQL operator text in InternalText). */
    public ArrayList<Condition> getConditionList(String aTable, String aConditionID) {
        return readRows(Condition.class, "SELECT * FROM " + quote(aTable) + " WHERE ConditionID = ?", aConditionID);
    }

    /** The values a filter condition compares with. */
    public ArrayList<FilterConditionValue> getFilterConditionValueList(String aTable, String aFilterConditionID) {
        return readRows(FilterConditionValue.class, "SELECT * FROM " + quote(aTable) + " WHERE FilterConditionID = ? AND" + NOT_DELETED + " ORDER BY rowid", aFilterConditionID);
    }

    /** The field a filter condition tests (an empty Field when it is not stored). */
    public Field getFilterFieldDetails(String aTable, String aFieldID) {
        return getFieldDetailsIsActiveNotChecked(aTable, aFieldID);
    }

    /** The task actions (create/update auto task) set for the module aModuleID. */
    public ArrayList<ModuleTaskAction> getModuleTaskAction(String aModuleID) {
        return readRows(ModuleTaskAction.class, "SELECT * FROM ModuleTaskAction WHERE ModuleID = ? AND" + NOT_DELETED, aModuleID);
    }

    /** How the trigger aTriggerBuilderID moves a date (DateOnFieldType "1" or "2"); an empty mapping when none is stored. */
    public TriggerBuilderDateCalculationMapping getTriggerBuilderDateCalculationMapping(String aTriggerBuilderID, String aDateOnFieldType) {
        ArrayList<TriggerBuilderDateCalculationMapping> aList = readRows(TriggerBuilderDateCalculationMapping.class,
                "SELECT * FROM TriggerBuilderDateCalculationMapping WHERE TriggerBuilderID = ? AND DateOnFieldType = ? AND" + NOT_DELETED,
                aTriggerBuilderID, aDateOnFieldType);
        return aList.isEmpty() ? new TriggerBuilderDateCalculationMapping() : aList.get(0);
    }

    /** Display texts of the list values aQuotedIds ("'a','b'"), joined by ",". */
    public String getFixedListName(String aTable, String aQuotedIds) {
        ArrayList<String> aArgs = new ArrayList<>();
        String aMarks = inList(String.join(",", unquotedIds(aQuotedIds)), aArgs);
        return String.join(",", readColumn("SELECT TextField FROM " + quote(aTable) + " WHERE ListValueID IN (" + aMarks + ")",
                aArgs.toArray(new String[0])));
    }

    /** Full names of the users aQuotedIds ("'a','b'"), joined by ",". */
    public String getSubFieldToCoreFieldUserName(String aQuotedIds) {
        ArrayList<String> aArgs = new ArrayList<>();
        String aMarks = inList(String.join(",", unquotedIds(aQuotedIds)), aArgs);
        return String.join(",", readColumn("SELECT TRIM(IFNULL(FirstName, '') || ' ' || IFNULL(SurName, '')) FROM User WHERE UserID IN ("
                + aMarks + ")", aArgs.toArray(new String[0])));
    }

    /** Users a look-up may offer: those holding one of the roles aQuotedRoles or listed in aQuotedUsers ("'a','b'"), as list values (id, first name, surname). */
    public ArrayList<ListValue> getAssignedListSecurity(String aQuotedRoles, String aQuotedUsers) {
        ArrayList<String> aArgs = new ArrayList<>();
        String aRoles = inList(String.join(",", unquotedIds(aQuotedRoles)), aArgs);
        String aUsers = inList(String.join(",", unquotedIds(aQuotedUsers)), aArgs);
        return readRows(ListValue.class, "SELECT UserID AS ListValueID, FirstName AS TextField, SurName FROM User WHERE" + NOT_DELETED
                + " AND (UserID IN (SELECT UserID FROM UserRoleMapping WHERE SecurityRoleID IN (" + aRoles + ") AND" + NOT_DELETED + ")"
                + " OR UserID IN (" + aUsers + ")) ORDER BY FirstName", aArgs.toArray(new String[0]));
    }

    /** Removes the pending uploads of a record (aByRecordID: aID is the RecordID) or the one upload aID. */
    public void deleteFileInMobileLibraries(String aID, boolean aByRecordID) {
        if (!aByRecordID) {
            deleteFileInMobileLibraries(aID);
            return;
        }
        getDb().delete("MobileLibraries", "RecordID = ?", new String[]{aID});
    }

    /** Which subgrid field is copied into which core field when the trigger aTriggerBuilderID runs. */
    public ArrayList<TriggerBuilderSubGridCoreFieldMapping> getSubGridCoreFieldMapping(String aTriggerBuilderID) {
        return readRows(TriggerBuilderSubGridCoreFieldMapping.class, "SELECT * FROM TriggerBuilderSubGridCoreFieldMapping WHERE TriggerBuilderID = ? AND"
                + NOT_DELETED, aTriggerBuilderID);
    }

    /** The field aFieldID with its type, sub type and sub type name, or null when it is not stored. */
    public FieldSubTypeDetails getFieldSubTypeDetail(String aFieldID) {
        ArrayList<FieldSubTypeDetails> aList = readRows(FieldSubTypeDetails.class, "SELECT f.FieldID AS FieldID, f.FieldTypeID AS FieldTypeID,"
                + " f.FieldSubTypeID AS FieldSubTypeID, f.InternalName AS FieldInternalName, s.InternalName AS FieldSubTypeName"
                + " FROM Field f LEFT JOIN FieldSubType s ON s.FieldSubTypeID = f.FieldSubTypeID AND s.FieldTypeID = f.FieldTypeID"
                + " WHERE f.FieldID = ?", aFieldID);
        return aList.isEmpty() ? null : aList.get(0);
    }

    /** An ImagesVideos row's file and name, as the fields its readers read (FileURL, FileName). */
    private static final String FILE_COLUMNS = ", ImageVideoFileName AS FileURL, ImagesVideosName AS FileName";

    /** The images and videos stored for a record (and, with aIsSubGrid, for one of its sub-grid rows); an empty aFieldID takes every field. */
    public ArrayList<ImagesVideos> getImagesVideosForAutoTask(String aModuleID, String aRecordID, String aTable, String aFieldID,
            String aSubGridRecordID, boolean aIsSubGrid) {
        if (!isTableExists(aTable)) return new ArrayList<>();
        return readRows(ImagesVideos.class, "SELECT *" + FILE_COLUMNS + " FROM " + quote(aTable) + " WHERE ModuleID = ? AND RecordID = ? AND (? = '' OR FieldID = ?)"
                + " AND (? = '0' OR SubGridRecordID = ?) AND" + NOT_DELETED, aModuleID, aRecordID, aFieldID, aFieldID,
                aIsSubGrid ? "1" : "0", aSubGridRecordID);
    }

    /** The images and videos of one field of a record's sub-grid row (aSubGridModuleID is the sub-grid's module). */
    public ArrayList<ImagesVideos> getImagesVideosforField(String aModuleID, String aRecordID, String aFieldID, String aSubGridModuleID,
            String aSubGridRecordID, String aTable, boolean aIsSubGrid) {
        return getImagesVideosForAutoTask(aModuleID, aRecordID, aTable, aFieldID, aSubGridRecordID, aIsSubGrid);
    }

    /** The column names of table aTable, in table order. */
    public ArrayList<String> getColumnName(String aTable) {
        ArrayList<String> aNames = new ArrayList<>();
        try (Cursor c = getDb().rawQuery("PRAGMA table_info(" + quote(aTable) + ")", null)) {
            while (c.moveToNext()) aNames.add(c.getString(c.getColumnIndex("name")));
        }
        return aNames;
    }

    /** The data filters attached to aReferenceID (a look-up field, trigger or setting); aActiveOnly leaves out inactive ones. */
    public ArrayList<Filter> getFilterByLookup(String aTable, String aReferenceID, boolean aActiveOnly) {
        return readRows(Filter.class, "SELECT * FROM " + quote(aTable) + " WHERE ReferenceID = ? AND" + NOT_DELETED
                + (aActiveOnly ? " AND IFNULL(IsActive, '1') NOT IN ('0', 'false')" : ""), aReferenceID);
    }

    // ---- office ----


    /** Number of IM wall messages of record aRecordID (aLoadType is not a filter). */
    public int getCurrentIMWallDbValueCount(String aRecordID, String aLoadType) {
        try (Cursor c = getDb().rawQuery("SELECT COUNT(*) FROM IMWall WHERE RecordID = ? AND" + NOT_DELETED, new String[]{aRecordID})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /**
     * One page of the IM wall of a record, newest first: aPageSize messages from position aStart
     * (messages already shown), of file type aFilter unless it is "All". aLoadType and aOffset are
     * not used for the query.
     */
    public ArrayList<com.pelronix.tkenterprise.pojo.ItemMessage> getIMWallData(String aTable, String aModuleID, String aRecordID, String aLoadType,
            String aStart, String aOffset, String aPageSize, String aFilter) {
        return imWallRows(aTable, aModuleID, aRecordID, aStart, aPageSize, aFilter, false);
    }

    /** As getIMWallData, only messages that carry a file (the File Type filter of the wall). */
    public ArrayList<com.pelronix.tkenterprise.pojo.ItemMessage> getIMWallDocumentData(String aTable, String aModuleID, String aRecordID, String aLoadType,
            String aStart, String aOffset, String aPageSize, String aFilter) {
        return imWallRows(aTable, aModuleID, aRecordID, aStart, aPageSize, aFilter, true);
    }

    private ArrayList<com.pelronix.tkenterprise.pojo.ItemMessage> imWallRows(String aTable, String aModuleID, String aRecordID, String aStart,
            String aPageSize, String aFilter, boolean aFilesOnly) {
        ArrayList<String> aArgs = new ArrayList<>(java.util.Arrays.asList(aModuleID, aRecordID));
        String aSql = "SELECT * FROM " + quote(aTable) + " WHERE ModuleID = ? AND RecordID = ? AND" + NOT_DELETED;
        if (aFilesOnly) aSql += " AND IFNULL(FileURL, '') <> ''";
        if (aFilter != null && !aFilter.isEmpty() && !"All".equalsIgnoreCase(aFilter)) {
            aSql += " AND LOWER(FileType) = LOWER(?)";
            aArgs.add(aFilter);
        }
        int aLimit = parseIntOr(aPageSize, 0);
        aSql += " ORDER BY CreatedOn DESC LIMIT " + (aLimit > 0 ? aLimit : -1) + " OFFSET " + Math.max(0, parseIntOr(aStart, 0));
        return readRows(com.pelronix.tkenterprise.pojo.ItemMessage.class, aSql, aArgs.toArray(new String[0]));
    }

    private static int parseIntOr(String aValue, int aDefault) {
        try {
            return Integer.parseInt(aValue == null ? "" : aValue.trim());
        } catch (NumberFormatException e) {
            return aDefault;
        }
    }

    /** The IM wall page size of the mobile forms (first non-empty IMWallPageSize of aTable), "" when none is set. */
    public String getIMWallPageSize(String aTable) {
        ArrayList<String> aSize = readColumn("SELECT IMWallPageSize FROM " + quote(aTable));
        return aSize.isEmpty() ? "" : aSize.get(0);
    }

    /** The IM wall's File Type filter: All, images, videos, audio and documents (id = the FileType value). */
    public ArrayList<ListValue> getDocumentTypeList() {
        ArrayList<ListValue> aList = new ArrayList<>();
        String[][] aTypes = {{"All", "All"}, {"image", "Images"}, {"video", "Videos"}, {"audio", "Audio"}, {"document", "Documents"}};
        for (String[] t : aTypes) {
            ListValue v = new ListValue();
            v.ListValueID = t[0];
            v.TextField = t[1];
            aList.add(v);
        }
        return aList;
    }

    /** The ListID of the list named aListName (table aTable), "" when there is none. */
    public String getActionListID(String aTable, String aListName) {
        ArrayList<String> aID = readColumn("SELECT ListID FROM " + quote(aTable) + " WHERE ListName = ? AND" + NOT_DELETED, aListName);
        return aID.isEmpty() ? "" : aID.get(0);
    }

    /** FieldValue of setting aFieldName in aTable, "" when it is not set. */
    public String getSettingsValue(String aTable, String aFieldName) {
        ArrayList<String> aValue = readColumn("SELECT FieldValue FROM " + quote(aTable) + " WHERE FieldName = ?", aFieldName);
        return aValue.isEmpty() ? "" : aValue.get(0);
    }

    /** The users who can be @-mentioned on an IM wall of module aModuleID: every active user, by name. */
    public ArrayList<com.pelronix.tkenterprise.screens.imwall.atMension.atUserList> getatUserListDetails(String aModuleID) {
        return readRows(com.pelronix.tkenterprise.screens.imwall.atMension.atUserList.class, "SELECT UserID, FirstName, SurName, TRIM(IFNULL(FirstName, '') || ' ' || IFNULL(SurName, '')) AS FullName, ? AS ModuleID FROM \"User\" WHERE" + NOT_DELETED + " ORDER BY FirstName, SurName", aModuleID);
    }

    /** Stores one @-mention of a message (IsLocal "1" until the sync posts it). */
    public void insertToIMWALL_atMention_USER_LIST(com.pelronix.tkenterprise.screens.imwall.atMension.atUserList aMention) {
        insertRows("IMWall_atMentionUserList", java.util.Collections.singletonList(aMention));
    }

    /** Stores a SharePoint audit entry for the next sync. */
    public void insertSharePointAuditLog(com.pelronix.tkenterprise.pojo.office365.SharePointAuditLog aLog) {
        ins().insertSharePointAuditLog(getDb(), aLog);
    }

    private static final String NOTIFY_SHOWN = " IFNULL(IsDeleted, '0') IN ('0', 'false', '') AND IFNULL(IsArchived, '0') IN ('0', 'false', '')";

    /**
     * Push notifications, newest first: aType "1" today's (the day of aDate), "2" earlier ones, a
     * page of aLimit rows at page aPage.
     */
    public ArrayList<com.pelronix.tkenterprise.pojo.notification.PushNotification> getNotificationList(String aTable, String aDate, String aType, String aLimit, String aPage) {
        int aSize = Math.max(1, parseIntOr(aLimit, 20));
        String aDay = "2".equals(aType) ? "date(CreatedOn) < date(?)" : "date(CreatedOn) = date(?)";
        return readRows(com.pelronix.tkenterprise.pojo.notification.PushNotification.class, "SELECT * FROM " + quote(aTable) + " WHERE " + aDay + " AND" + NOTIFY_SHOWN
                + " ORDER BY CreatedOn DESC LIMIT " + aSize + " OFFSET " + (Math.max(0, parseIntOr(aPage, 0)) * aSize), dayOf(aDate));
    }

    /** The newest aLimit of today's (type "3") or earlier (type "4") notifications, re-read after a sync. */
    public ArrayList<com.pelronix.tkenterprise.pojo.notification.PushNotification> getNotificationList(String aTable, String aDate, String aType, String aLimit) {
        return getNotificationList(aTable, aDate, "4".equals(aType) ? "2" : "1", aLimit, "0");
    }

    private static String dayOf(String aDate) {
        return aDate == null || aDate.length() < 10 ? "" : aDate.substring(0, 10);
    }

    /** Notification aID as stored now, or null when it is gone. */
    public com.pelronix.tkenterprise.pojo.notification.PushNotification getNotification(String aTable, String aDate, String aID) {
        ArrayList<com.pelronix.tkenterprise.pojo.notification.PushNotification> aRows = readRows(com.pelronix.tkenterprise.pojo.notification.PushNotification.class, "SELECT * FROM " + quote(aTable) + " WHERE PushNotificationID = ? AND" + NOTIFY_SHOWN, aID);
        return aRows.isEmpty() ? null : aRows.get(0);
    }

    /** Number of today's ("1") or earlier ("2") notifications. */
    public int getDaywiseNotificationCount(String aType) {
        String aDay = "2".equals(aType) ? "date(CreatedOn) < date('now')" : "date(CreatedOn) = date('now')";
        try (Cursor c = getDb().rawQuery("SELECT COUNT(*) FROM PushNotifications WHERE " + aDay + " AND" + NOTIFY_SHOWN, null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /** Number of unread notifications (the badge). */
    public int getNotificationCount() {
        try (Cursor c = getDb().rawQuery("SELECT COUNT(*) FROM PushNotifications WHERE IFNULL(IsRead, '0') IN ('0', '') AND" + NOTIFY_SHOWN, null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /** aAction 1: marks the notification read; 2: archives it (swiped away). NotificationSync posts both flags. */
    public void updateNotificationList(com.pelronix.tkenterprise.pojo.notification.PushNotification aNotification, int aAction) {
        ContentValues aValues = new ContentValues();
        String aNow = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new java.util.Date());
        if (aAction == 1) {
            aValues.put("IsRead", "1");
            aValues.put("ReadOn", aNow);
        } else {
            aValues.put("IsArchived", "1");
            aValues.put("ArchivedOn", aNow);
        }
        getDb().update("PushNotifications", aValues, "PushNotificationID = ?", new String[]{aNotification.PushNotificationID});
    }

    /** Clears (deletes) today's notifications (1), earlier ones (2) or all (any other value). */
    public void clearNotificationList(int aType) {
        String aWhere = aType == 1 ? "date(CreatedOn) = date('now')" : aType == 2 ? "date(CreatedOn) < date('now')" : "1 = 1";
        ContentValues aValues = new ContentValues();
        aValues.put("IsDeleted", "1");
        getDb().update("PushNotifications", aValues, aWhere, null);
    }

    // ---- tabs (continued) ----

    /** Time-in-queue audit of a fixed-list field of a record: the chosen list value (aValue), the rule's field for it
     *  (aQueueFieldID, as the insert stores them) and, when aChanged, the time it changed and the change's comment. */
    public void updateModuleRecordFieldAuditLogsID(CommonSaveValue aCommon, String aTargetFieldID, String aRecordID, Module aModule,
                                                   String aQueueFieldID, String aFormID, String aValue, boolean aChanged) {
        ContentValues aValues = new ContentValues();
        aValues.put("ListValueID", aValue);
        aValues.put("FieldID", aQueueFieldID);
        aValues.put("FormID", aFormID);
        if (aChanged) aValues.put("TimeInQueueModifiedOn", new TKHelper().getUTCTime());
        if (aChanged) aValues.put("Comments", aCommon.FieldName + " has been changed from " + aCommon.oldValue + " to " + aCommon.aDisplayValue + " on " + new TKHelper().getCurrentDateTimeDisplay());
        aValues.put("ModifiedOn", new TKHelper().getUTCTime());
        aValues.put("IsLocal", "1");
        getDb().update("ModuleFormActionAuditLogs", aValues, "ListFieldID = ? AND RecordID = ?", new String[]{aCommon.FieldID, aRecordID});
    }

    /** The rows of module table aInternalName whose key (<InternalName>ID) is aRecordID; empty when the table is not there. */
    public ArrayList<HashMap<String, String>> getCurrentItemList(String aInternalName, String aRecordID) {
        try {
            return readMaps("SELECT * FROM " + quote(aInternalName) + " WHERE " + quote(aInternalName + "ID") + " = ?", aRecordID);
        } catch (android.database.SQLException e) {
            return new ArrayList<>();
        }
    }

    /** The record a task notification points at (ActivityModulePKID): its row in the activity module's table, empty when unknown. */
    public HashMap<String, String> getNotificationTaskItem(String aPKID) {
        ArrayList<String> aModule = readColumn("SELECT m.InternalName FROM PushNotifications p JOIN Module m ON m.ModuleID = p.ActivityModuleID"
                + " WHERE p.ActivityModulePKID = ?", aPKID);
        if (aModule.isEmpty()) return new HashMap<>();
        ArrayList<HashMap<String, String>> aRows = getCurrentItemList(aModule.get(0), aPKID);
        return aRows.isEmpty() ? new HashMap<>() : aRows.get(0);
    }

    /** The images and videos attached to record aRecordID of module aModuleID (table ImagesVideos), newest first. */
    public ArrayList<ImagesVideos> getImagesVideos(String aModuleID, String aRecordID, String aInternalName) {
        try {
            return readRows(ImagesVideos.class, "SELECT *" + FILE_COLUMNS + " FROM ImagesVideos WHERE ModuleID = ? AND RecordID = ? AND" + NOT_DELETED
                    + " ORDER BY rowid DESC", aModuleID, aRecordID);
        } catch (android.database.SQLException e) {
            return new ArrayList<>();
        }
    }

    /** The documents attached to record aRecordID of module aModuleID (table Documents), newest first; a document's name is the FileName its readers show. */
    public ArrayList<Documents> getDocumnts(String aModuleID, String aRecordID, String aInternalName) {
        try {
            return readRows(Documents.class, "SELECT *, DocumentsName AS FileName FROM Documents WHERE ModuleID = ? AND RecordID = ? AND" + NOT_DELETED
                    + " ORDER BY rowid DESC", aModuleID, aRecordID);
        } catch (android.database.SQLException e) {
            return new ArrayList<>();
        }
    }

    /** Context-menu entries (record screen's category menu) for the list views matching aWhere, with their module. */
    private ArrayList<com.pelronix.tkenterprise.pojo.ContextMenu> viewMenus(String aWhere, String... aArgs) {
        return readRows(com.pelronix.tkenterprise.pojo.ContextMenu.class, "SELECT v.MobileViewID AS id, v.ViewName AS DisplayName, v.ViewName AS ViewName,"
                + " v.AssociatedMobileFormID AS AssociatedMobileFormID, v.AssociatedMobileFormID AS MobileFormId,"
                + " v.AssociatedTabletFormID AS TabletFormID, v.ModuleID AS ModuleId, m.ModuleName AS FormName,"
                + " m.InternalName AS InternalName, printf('%05d', CAST(IFNULL(v.ViewOrder, 0) AS INTEGER)) AS sqf"
                + " FROM MobileView v JOIN Module m ON m.ModuleID = v.ModuleID"
                + " WHERE IFNULL(v.IsDeleted, '0') IN ('0', 'false') AND IFNULL(v.IsActive, '1') NOT IN ('0', 'false') AND "
                + aWhere + " ORDER BY CAST(v.ViewOrder AS INTEGER)", aArgs);
    }

    /** Modules that look records of aModuleID up (their lists are the record's related lists). */
    public ArrayList<String> getContextMobileForm(String aTable, String aModuleID) {
        return readColumn("SELECT DISTINCT f.ModuleID FROM " + quote(aTable) + " l JOIN Field f ON f.FieldID = l.FieldID"
                + " WHERE l.ModuleID = ? AND IFNULL(l.IsDeleted, '0') IN ('0', 'false')", aModuleID);
    }

    /** Context-menu views of module aModuleID. */
    public ArrayList<com.pelronix.tkenterprise.pojo.ContextMenu> getViewContextMenu(String aTable, String aModuleID) {
        return viewMenus("v.ModuleID = ? AND v.IsShowinContextMenu = '1'", aModuleID);
    }

    /** Context-menu views of the modules aModuleIDs (a quoted list) that the roles aRoles may view. */
    public ArrayList<com.pelronix.tkenterprise.pojo.ContextMenu> getCurrentViewContextMenu(String aModuleIDs, String aRoles) {
        ArrayList<String> aArgs = new ArrayList<>();
        String aRoleList = inList(aRoles, aArgs);
        return viewMenus("v.ModuleID IN (" + aModuleIDs + ") AND v.IsShowinContextMenu = '1' AND v.MobileViewID IN"
                + " (SELECT ViewID FROM SecurityViewRole WHERE IsViewable = '1' AND SecurityRoleID IN (" + aRoleList + "))",
                aArgs.toArray(new String[0]));
    }

    /** Library modules (image/video or document library) named aInternalName. */
    public ArrayList<Module> getLibraryModules(String aTable, String aInternalName) {
        return readRows(Module.class, "SELECT * FROM " + quote(aTable) + " WHERE InternalName = ? AND IFNULL(IsDeleted, '0') IN ('0', 'false')", aInternalName);
    }

    /** All views of the library module aInternalName (super admin). */
    public ArrayList<com.pelronix.tkenterprise.pojo.ContextMenu> getAdminViewLibContextMenu(String aInternalName) {
        return viewMenus("m.InternalName = ?", aInternalName);
    }

    /** Views of library module aModuleID that the roles aRoles may view. */
    public ArrayList<com.pelronix.tkenterprise.pojo.ContextMenu> getSecViewLibContextMenu(String aModuleID, String aRoles) {
        ArrayList<String> aArgs = new ArrayList<>();
        aArgs.add(aModuleID);
        String aRoleList = inList(aRoles, aArgs);
        return viewMenus("v.ModuleID = ? AND v.MobileViewID IN (SELECT ViewID FROM SecurityViewRole WHERE IsViewable = '1'"
                + " AND SecurityRoleID IN (" + aRoleList + "))", aArgs.toArray(new String[0]));
    }

    /** The task module(s). */
    public ArrayList<Module> getModuleTaskID(String aTable) {
        return readRows(Module.class, "SELECT * FROM " + quote(aTable) + " WHERE InternalName = 'Task' AND IFNULL(IsDeleted, '0') IN ('0', 'false')");
    }

    /** Context-menu views of the task module aModuleID, marked as task entries. */
    public ArrayList<com.pelronix.tkenterprise.pojo.ContextMenu> getAdminTaskContextMenu(String aTable, String aModuleID) {
        ArrayList<com.pelronix.tkenterprise.pojo.ContextMenu> aList = viewMenus("v.ModuleID = ? AND v.IsShowinContextMenu = '1'", aModuleID);
        for (com.pelronix.tkenterprise.pojo.ContextMenu aMenu : aList) aMenu.IsTask = true;
        return aList;
    }

    /** Activity modules shown in the context menu of module aModuleID (table ModuleCustomActivity). */
    public ArrayList<Module> getModuleShowInContext(String aTable, String aModuleID) {
        return readRows(Module.class, "SELECT m.* FROM ModuleCustomActivity a JOIN " + quote(aTable) + " m ON m.ModuleID = a.ActivityModuleID"
                + " WHERE a.ModuleID = ? AND a.IsShowinContextMenu = '1' AND IFNULL(a.IsDeleted, '0') IN ('0', 'false')"
                + " ORDER BY CAST(a.SortOrder AS INTEGER)", aModuleID);
    }

    /** Context-menu views of the activity modules aModuleIDs (a quoted list), marked as activities. */
    public ArrayList<com.pelronix.tkenterprise.pojo.ContextMenu> getIsActivityContextMenu(String aTable, String aModuleIDs) {
        ArrayList<com.pelronix.tkenterprise.pojo.ContextMenu> aList = viewMenus("v.ModuleID IN (" + aModuleIDs + ") AND v.IsShowinContextMenu = '1'");
        for (com.pelronix.tkenterprise.pojo.ContextMenu aMenu : aList) aMenu.isActivityContext = true;
        return aList;
    }

    /** As getIsActivityContextMenu, limited to views the roles aRoles may view. */
    public ArrayList<com.pelronix.tkenterprise.pojo.ContextMenu> getIsActivityFormContextMenuSecurity(String aModuleIDs, String aRoles) {
        ArrayList<String> aArgs = new ArrayList<>();
        String aRoleList = inList(aRoles, aArgs);
        ArrayList<com.pelronix.tkenterprise.pojo.ContextMenu> aList = viewMenus("v.ModuleID IN (" + aModuleIDs + ") AND v.IsShowinContextMenu = '1' AND v.MobileViewID IN"
                + " (SELECT ViewID FROM SecurityViewRole WHERE IsViewable = '1' AND SecurityRoleID IN (" + aRoleList + "))",
                aArgs.toArray(new String[0]));
        for (com.pelronix.tkenterprise.pojo.ContextMenu aMenu : aList) aMenu.isActivityContext = true;
        return aList;
    }

    /** Records of other modules copied into record aRecordID of aModuleID (table ModuleCopyDataLogs), as menu entries. */
    public ArrayList<com.pelronix.tkenterprise.pojo.ContextMenu> getCopyDataModulefromTargetRecord(String aTable, String aModuleID, String aRecordID) {
        return readRows(com.pelronix.tkenterprise.pojo.ContextMenu.class, "SELECT c.SourceRecordID AS RecordId, c.SourceModuleID AS ModuleId, m.ModuleName AS DisplayName,"
                + " m.ModuleName AS FormName, m.InternalName AS InternalName, (SELECT f.MobileFormID FROM MobileForm f WHERE f.ModuleID = m.ModuleID"
                + " AND IFNULL(f.IsDeleted, '0') IN ('0', 'false') ORDER BY CAST(f.SortOrder AS INTEGER) LIMIT 1) AS MobileFormId FROM " + quote(aTable)
                + " c JOIN Module m ON m.ModuleID = c.SourceModuleID WHERE c.TargetModuleID = ? AND c.TargetRecordID = ?"
                + " AND IFNULL(c.IsDeleted, '0') IN ('0', 'false')", aModuleID, aRecordID);
    }

    /** Custom context menu of module aModuleID for the fixed-list values aListValueIDs (a quoted list): the looked-up modules' views. */
    public ArrayList<com.pelronix.tkenterprise.pojo.ContextMenu> getAdminCustomContextMenuPermission(String aModuleID, String aListValueIDs) {
        return viewMenus("v.IsShowinContextMenu = '1' AND v.ModuleID IN (SELECT p.LookUpModuleID FROM CustomContextMenuPermissions p"
                + " JOIN CustomContextMenu c ON c.CustomContextMenuID = p.CustomContextMenuID WHERE c.ModuleID = ?"
                + " AND p.ListValueID IN (" + aListValueIDs + ") AND IFNULL(p.IsDeleted, '0') IN ('0', 'false'))", aModuleID);
    }

    /** As getAdminCustomContextMenuPermission, limited to views the roles aRoles may view. */
    public ArrayList<com.pelronix.tkenterprise.pojo.ContextMenu> getCustomContextMenuPermission(String aRoles, String aModuleID, String aListValueIDs) {
        ArrayList<String> aArgs = new ArrayList<>();
        aArgs.add(aModuleID);
        String aRoleList = inList(aRoles, aArgs);
        return viewMenus("v.IsShowinContextMenu = '1' AND v.ModuleID IN (SELECT p.LookUpModuleID FROM CustomContextMenuPermissions p"
                + " JOIN CustomContextMenu c ON c.CustomContextMenuID = p.CustomContextMenuID WHERE c.ModuleID = ?"
                + " AND p.ListValueID IN (" + aListValueIDs + ") AND IFNULL(p.IsDeleted, '0') IN ('0', 'false'))"
                + " AND v.MobileViewID IN (SELECT ViewID FROM SecurityViewRole WHERE IsViewable = '1' AND SecurityRoleID IN (" + aRoleList + "))",
                aArgs.toArray(new String[0]));
    }

    /** Whether form aFormID of module aModuleID shows the IM wall. */
    public boolean checkFormIMWall(String aModuleID, String aFormID) {
        return !readColumn("SELECT MobileFormID FROM MobileForm WHERE ModuleID = ? AND MobileFormID = ? AND ShowIMWall = '1'", aModuleID, aFormID).isEmpty();
    }

    // ---- qr ----

    /** The QR settings of field aFieldID (mapped fields, separator, input type), null when the field has none. */
    public FieldQRCode getFieldQRCode(String aFieldID) {
        ArrayList<FieldQRCode> aList = readRows(FieldQRCode.class, "SELECT * FROM FieldQRCode WHERE FieldID = ? AND" + NOT_DELETED, aFieldID);
        return aList.isEmpty() ? null : aList.get(0);
    }

    /** The text of separator symbol aSymbolID that joins the parts of a QR payload, "" when none. */
    public String getQRSeparatorValue(String aSymbolID) {
        ArrayList<String> aText = readColumn("SELECT SymbolText FROM Symbol WHERE SymbolID = ?", aSymbolID);
        return aText.isEmpty() ? "" : aText.get(0);
    }

    /** The input types of a QR field ("User Input", "Field Mapping"): the list that the FieldQRCode input types belong to. */
    public ArrayList<ListValue> getQRCodeListValue() {
        return readRows(ListValue.class, "SELECT * FROM ListValue WHERE ListID IN (SELECT ListID FROM ListValue WHERE ListValueID IN"
                + " (SELECT QRCodeInputTypeID FROM FieldQRCode)) AND" + NOT_DELETED);
    }

    /** The modules named by the settings aQuotedKeys (ready-quoted, comma separated, e.g. "'CovidModuleID'"), in that order. */
    public ArrayList<Module> getQRSettingsInfo(String aQuotedKeys) {
        ArrayList<Module> aList = new ArrayList<>();
        for (String aKey : aQuotedKeys.split(","))
            aList.addAll(readRows(Module.class, "SELECT m.* FROM Module m JOIN Settings s ON UPPER(s.FieldValue) = UPPER(m.ModuleID)"
                    + " WHERE s.FieldName = ?", aKey.trim().replace("'", "")));
        return aList;
    }

    /** InternalName of field aFieldID among active fields (any state with aAnyState, e.g. system fields), "" when none. */
    public String getFieldInternalName(String aTable, String aFieldID, boolean aAnyState) {
        ArrayList<String> aName = readColumn("SELECT InternalName FROM " + quote(aTable) + " WHERE FieldID = ?"
                + (aAnyState ? "" : " AND IFNULL(IsActive, '1') NOT IN ('0', 'false')"), aFieldID);
        return aName.isEmpty() ? "" : aName.get(0);
    }

    public String getFieldInternalName(String aTable, String aFieldID) {
        return getFieldInternalName(aTable, aFieldID, false);
    }

    /** The QRCodeGenerator fields of module aModuleID. */
    public ArrayList<Field> getQRFieldInfo(String aModuleID) {
        return readRows(Field.class, "SELECT f.* FROM Field f JOIN FieldSubType s ON s.FieldSubTypeID = f.FieldSubTypeID"
                + " WHERE f.ModuleID = ? AND s.InternalName = ? AND IFNULL(f.IsDeleted, '0') IN ('0', 'false', '')", aModuleID, "QRCodeGenerator");
    }

    /** Record aRecordID of table aTable as column to value (aBy "2": the record whose ReferenceID is aRecordID); empty when none. */
    public HashMap<String, String> getSingleRecordInfo(String aTable, String aRecordID, String aBy) {
        String aKey = "2".equals(aBy) ? "ReferenceID" : aTable + "ID";
        ArrayList<HashMap<String, String>> aRows = readMaps("SELECT * FROM " + quote(aTable) + " WHERE " + quote(aKey) + " = ?", aRecordID);
        return aRows.isEmpty() ? new HashMap<>() : aRows.get(0);
    }

    public HashMap<String, String> getSingleRecordInfo(String aTable, String aRecordID) {
        return getSingleRecordInfo(aTable, aRecordID, "1");
    }

    /** Created/modified/assigned/shared values of record aRecordID of table aTable, null when it is not stored. */
    public QRSystemFields getSystemFieldFromCurrentRecord(String aTable, String aRecordID) {
        ArrayList<QRSystemFields> aList = readRows(QRSystemFields.class, "SELECT * FROM " + quote(aTable) + " WHERE " + quote(aTable + "ID") + " = ?", aRecordID);
        return aList.isEmpty() ? null : aList.get(0);
    }

    /** The user linked to contact aContactID (the User with the contact's e-mail address), "" when there is none. */
    public String getQRcodeUser(String aContactID) {
        if (!isColumnExists("Contact", "EmailID")) return "";
        ArrayList<String> aUser = readColumn("SELECT u.UserID FROM User u JOIN Contact c ON LOWER(c.EmailID) = LOWER(u.EmailID)"
                + " WHERE c.ContactID = ? AND IFNULL(u.IsDeleted, '0') IN ('0', 'false', '') AND IFNULL(c.EmailID, '') <> ''", aContactID);
        return aUser.isEmpty() ? "" : aUser.get(0);
    }

    /** Whether contact aContactID has a linked user (see getQRcodeUser). */
    public boolean getQRcodeUserCount(String aContactID) {
        return !getQRcodeUser(aContactID).isEmpty();
    }

    /** Number of library rows (stored files) of field aFieldID of record aRecordID of module aModuleID. */
    public int checkMobileLibrary(String aModuleID, String aRecordID, String aFieldID) {
        try (Cursor c = getDb().rawQuery("SELECT COUNT(*) FROM MobileLibraries WHERE ModuleID = ? AND RecordID = ? AND MobileFormFieldID = ?",
                new String[]{aModuleID, aRecordID, aFieldID})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /** Points the library rows of that field of the record at file aPath, to be uploaded again. */
    public void updateMobileLibraies(String aModuleID, String aRecordID, String aFieldID, String aPath) {
        ContentValues aValues = new ContentValues();
        aValues.put("LocalFilePath", aPath);
        aValues.put("IsDeleted", "0");
        getDb().update("MobileLibraries", aValues, "ModuleID = ? AND RecordID = ? AND MobileFormFieldID = ?", new String[]{aModuleID, aRecordID, aFieldID});
    }

    /** Removes the library rows of that field of the record. */
    public void deleteMobileLibraies(String aModuleID, String aRecordID, String aFieldID) {
        getDb().delete("MobileLibraries", "ModuleID = ? AND RecordID = ? AND MobileFormFieldID = ?", new String[]{aModuleID, aRecordID, aFieldID});
    }

    /** The stored record aRecordID of the look-up module table aTable ("<aTable>ID" = aRecordID), column to text; empty when it is not stored. */
    public HashMap<String, String> getLookUpModuleValues(String aTable, String aRecordID) {
        if (!isTableExists(aTable)) return new HashMap<>();
        ArrayList<HashMap<String, String>> aRows = readMaps("SELECT * FROM " + quote(aTable) + " WHERE " + quote(aTable + "ID") + " = ?", aRecordID);
        return aRows.isEmpty() ? new HashMap<>() : aRows.get(0);
    }

    /** Display names ("<aTable>Name") of the records aQuotedIds ("'a','b'") of the look-up module aTable, joined by ",". */
    public String getLookupModuleName(String aTable, String aQuotedIds) {
        ArrayList<String> aNames = new ArrayList<>();
        for (String aID : unquotedIds(aQuotedIds)) {
            String aName = getLookUpModuleValues(aTable, aID).get(aTable + "Name");
            if (aName != null && !aName.isEmpty()) aNames.add(aName);
        }
        return String.join(",", aNames);
    }

    /** The records (id and "<module>Name") of the module picked in a task's ModuleID field, given by its name, id or table name. */
    public ArrayList<ListValue> getTaskRecord(String aModule) {
        ArrayList<String> aTable = readColumn("SELECT InternalName FROM Module WHERE ? IN (ModuleName, ModuleID, InternalName)", aModule);
        if (aTable.isEmpty() || !isTableExists(aTable.get(0))) return new ArrayList<>();
        String aName = aTable.get(0);
        java.util.Set<String> aColumns = TKHelper.columnNames(getDb(), aName);
        if (!aColumns.contains(aName + "ID") || !aColumns.contains(aName + "Name")) return new ArrayList<>();
        return readRows(ListValue.class, "SELECT " + quote(aName + "ID") + " AS ListValueID, " + quote(aName + "Name") + " AS TextField FROM "
                + quote(aName) + (aColumns.contains("IsDeleted") ? " WHERE" + NOT_DELETED : "") + " ORDER BY TextField");
    }

    /** Values of fixed list aListID picked in a record: aMode 2 takes the comma separated ids aData, any other mode the one id aData. */
    public ArrayList<ListValue> getFilterListValue(String aTable, String aListID, String aData, int aMode) {
        ArrayList<String> aArgs = new ArrayList<>();
        aArgs.add(aListID);
        String aMarks = inList(aMode == 2 ? String.join(",", unquotedIds(aData)) : (aData == null ? "" : aData.trim()), aArgs);
        return readRows(ListValue.class, "SELECT * FROM " + quote(aTable) + " WHERE ListID = ? AND" + NOT_DELETED
                + " AND ListValueID IN (" + aMarks + ")", aArgs.toArray(new String[0]));
    }

    /**
     * The values of the sub-grid column aField in the rows of aSubgrid that belong to the record aRecordID
     * (aParentIDColumn, e.g. "TaskID", holds the parent record): the non-empty ones, in row order, joined by ",".
     */
    public String checkSubgridValue(com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid aSubgrid,
            com.pelronix.tkenterprise.pojo.UserRoleMapping.FieldSubTypeDetails aField, String aParentIDColumn, String aRecordID) {
        String aTable = aSubgrid.InternalName;
        if (aTable == null || aField.FieldInternalName == null || !isTableExists(aTable)) return "";
        java.util.Set<String> aColumns = TKHelper.columnNames(getDb(), aTable);
        if (!aColumns.contains(aField.FieldInternalName) || !aColumns.contains(aParentIDColumn)) return "";
        return String.join(",", readColumn("SELECT " + quote(aField.FieldInternalName) + " FROM " + quote(aTable) + " WHERE "
                + quote(aParentIDColumn) + " = ?" + (aColumns.contains("IsDeleted") ? " AND" + NOT_DELETED : "") + " ORDER BY rowid", aRecordID));
    }

    // ---- lists (continued) ----
    /** The field type aFieldTypeID (table aTable, FieldType), or an empty one. */
    // ---- subgrid ----

    /** The field type aFieldTypeID (an empty FieldType when it is not stored). */
    public FieldType getFieldTypDetails(String aTable, String aFieldTypeID) {
        ArrayList<FieldType> aList = readRows(FieldType.class, "SELECT * FROM " + quote(aTable) + " WHERE FieldTypeID = ?", aFieldTypeID);
        return aList.isEmpty() ? new FieldType() : aList.get(0);
    }

    /**
     * Users (of user table aTable) whose full name passes aValueQuery, the filter's condition on the value
     * (e.g. "LIKE '%ann%'"): their ids stand for a user lookup filter's value.
     */
    public ArrayList<Users> getFilterLookupUserList(String aTable, String aValueQuery, String aCondition, FilterCondition aFilterCondition) {
        return readRows(Users.class, "SELECT * FROM " + quote(aTable) + " WHERE IFNULL(IsDeleted, '0') IN ('0', 'false') AND TRIM(IFNULL(FirstName, '') || ' ' || IFNULL(SurName, '')) " + aValueQuery);
    }

    // ---- addform (continued) ----

    /** The subgrid's role rights row (addable/editable/delete role ids) from aTable (SecuritySubgridRole by default); an empty one when there is none. */
    public SecuritySubgridRole getSubgridSecurityRoleArrayList(String aTable, String aMobileSubgridID) {
        ArrayList<SecuritySubgridRole> aList = readRows(SecuritySubgridRole.class, "SELECT * FROM " + quote(aTable == null ? "SecuritySubgridRole" : aTable)
                + " WHERE SubgridID = ? AND" + NOT_DELETED, aMobileSubgridID);
        return aList.isEmpty() ? new SecuritySubgridRole() : aList.get(0);
    }

    /** The Field row of aFieldID (display expression field of a subgrid), moved to its first row; null when there is none. */
    public Cursor getMobileFieldDetail(String aFieldID) {
        Cursor c = getDb().rawQuery("SELECT * FROM Field WHERE FieldID = ?", new String[]{aFieldID});
        if (c.moveToFirst()) return c;
        c.close();
        return null;
    }

    /** The columns (number and width) of the subgrid aMobileSubgridID, from aTable (MobileSubgridColumn by default). */
    public ArrayList<com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridColumn> getSubGridColumns(String aTable, String aMobileSubgridID) {
        return readRows(com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridColumn.class, "SELECT * FROM " + quote(aTable == null ? "MobileSubgridColumn" : aTable)
                + " WHERE MobileSubgridID = ? ORDER BY CAST(ColumnNo AS INTEGER)", aMobileSubgridID);
    }

    /** The save-on type aSaveOnTypeID (an empty one when there is none). */
    public SaveOnType getSaveOnTypeArrayList(String aTable, String aSaveOnTypeID) {
        ArrayList<SaveOnType> aList = readRows(SaveOnType.class, "SELECT * FROM " + quote(aTable) + " WHERE SaveOnTypeID = ?", aSaveOnTypeID);
        return aList.isEmpty() ? new SaveOnType() : aList.get(0);
    }

    /** Colour code of the list value aListValueID, "" when it has none. */
    public String getFieldListValueColor(String aTable, String aListValueID) {
        ArrayList<String> aList = readColumn("SELECT ColorCode FROM " + quote(aTable) + " WHERE ListValueID = ?", aListValueID);
        return aList.isEmpty() ? "" : aList.get(0);
    }

    /** The reaction (like) settings of the field aFieldID: icon, labels, alignment (an empty one when there are none). */
    public FieldReaction getFieldReactionForm(String aFieldID) {
        ArrayList<FieldReaction> aList = readRows(FieldReaction.class, "SELECT * FROM FieldReaction WHERE FieldID = ? AND" + NOT_DELETED, aFieldID);
        return aList.isEmpty() ? new FieldReaction() : aList.get(0);
    }

    /** The reaction aReactionID (an empty one when there is none). */
    public Reaction getReaction(String aReactionID) {
        ArrayList<Reaction> aList = readRows(Reaction.class, "SELECT * FROM Reaction WHERE ReactionID = ?", aReactionID);
        return aList.isEmpty() ? new Reaction() : aList.get(0);
    }

    /** The list-value date mappings of the trigger builder aTriggerBuilderID. */
    public ArrayList<TriggerBuilderFLDateChangeMapping> getTriggerBuilderFLDateChangeMapping(String aTable, String aTriggerBuilderID) {
        return readRows(TriggerBuilderFLDateChangeMapping.class, "SELECT * FROM " + quote(aTable) + " WHERE TriggerBuilderID = ?", aTriggerBuilderID);
    }

    /** The field aFieldID (target of a lookup assignment); an empty Field when there is none. */
    public Field getFieldDetailsLookupSelectedValues(String aTable, String aFieldID) {
        ArrayList<Field> aList = readRows(Field.class, "SELECT * FROM " + quote(aTable) + " WHERE FieldID = ?", aFieldID);
        return aList.isEmpty() ? new Field() : aList.get(0);
    }

    /** The assignment of the lookup field aFieldID that copies the looked-up module field aModuleFieldID (an empty one when there is none). */
    public FieldLookUpFieldAssignment getFieldAssginedLookUp(String aTable, String aFieldID, String aModuleFieldID) {
        ArrayList<FieldLookUpFieldAssignment> aList = readRows(FieldLookUpFieldAssignment.class, "SELECT * FROM " + quote(aTable)
                + " WHERE FieldID = ? AND ModuleFieldID = ?", aFieldID, aModuleFieldID);
        return aList.isEmpty() ? new FieldLookUpFieldAssignment() : aList.get(0);
    }

    /** Drops the rows of the subgrid table aTable that were added on the device and never saved with their form (IsLocal = 1). */
    public void removeRowBasedIsLocal(String aTable) {
        getDb().execSQL("DELETE FROM " + quote(aTable) + " WHERE IsLocal = '1'");
    }

    /**
     * Columns that tie the records of embedded form aFormID to the parent record of aSubgrid: the internal names of the
     * form module's lookup fields pointing at the subgrid's parent module; with aParentField, the subgrid's own parent field.
     */
    public ArrayList<String> getEmbeddedFilter(com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid aSubgrid, String aFormID, boolean aParentField) {
        if (aParentField) return readColumn("SELECT InternalName FROM Field WHERE FieldID = ?", aSubgrid.ParentFieldID == null ? "" : aSubgrid.ParentFieldID);
        return readColumn("SELECT f.InternalName FROM Field f JOIN FieldLookup l ON l.FieldID = f.FieldID WHERE f.ModuleID ="
                + " (SELECT ModuleID FROM MobileForm WHERE MobileFormID = ?) AND l.ModuleID = ? AND IFNULL(f.IsDeleted, '0') IN ('0', 'false', '')",
                aFormID, aSubgrid.ParentModuleID == null ? "" : aSubgrid.ParentModuleID);
    }

    public ArrayList<String> getEmbeddedFilter(com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid aSubgrid, String aFormID) {
        return getEmbeddedFilter(aSubgrid, aFormID, false);
    }

    // ---- tabs (continued) ----

    /** Value of care plan setting aName, aDefault when it is not stored. */
    private String carePlanSetting(String aName, String aDefault) {
        ArrayList<String> aValues = readColumn("SELECT FieldValue FROM CarePlanSettings WHERE FieldName = ? AND" + NOT_DELETED, aName);
        return aValues.isEmpty() ? aDefault : aValues.get(0);
    }

    /** The care plan manager rows (CarePlanManager table) of resident aResident; the resident column is named by setting CPM_ResidentName. */
    public ArrayList<HashMap<String, String>> getCarePlanManagerValues(String aResident) {
        String aColumn = carePlanSetting("CPM_ResidentName", "ResidentName");
        if (!isTableExists("CarePlanManager") || !TKHelper.columnNames(getDb(), "CarePlanManager").contains(aColumn)) return new ArrayList<>();
        return readMaps("SELECT * FROM CarePlanManager WHERE " + quote(aColumn) + " = ? AND" + NOT_DELETED, aResident);
    }

    /** The description text of list value aValueID; the value itself when it is no list value. */
    public String getDescriptionID(String aValueID) {
        ArrayList<String> aText = readColumn("SELECT TextField FROM ListValue WHERE ListValueID = ?", aValueID);
        return aText.isEmpty() ? aValueID : aText.get(0);
    }

    /** Writes the care plan subgrid rows into the care plan module table aModuleName. */
    public void insertCareplanSubgridData(List<com.pelronix.tkenterprise.pojo.CareplanSubgrid> aList, String aModuleName) {
        ins().insertCareplanSubgridData(getDb(), aList, aModuleName);
    }

    /** Profile image file of user aUserID: the User table stores no image, so "" (the caller then points at the user image folder). */
    public String getImageURL(String aUserID) {
        return "";
    }

    /**
     * Names (comma separated) of the carers assigned to resident aResident in the shift assignment module
     * (settings ShiftAssignmentResidentsModuleName / ShiftAssignmentResidentsID), "" when none.
     */
    public String getCarPlanOutgoingUserList(String aResident) {
        String aTable = carePlanSetting("ShiftAssignmentResidentsModuleName", "");
        String aColumn = carePlanSetting("ShiftAssignmentResidentsID", "");
        if (aTable.isEmpty() || aColumn.isEmpty() || !isTableExists(aTable)) return "";
        java.util.Set<String> aColumns = TKHelper.columnNames(getDb(), aTable);
        if (!aColumns.contains(aColumn) || !aColumns.contains("AssignedTo")) return "";
        return String.join(",", readColumn("SELECT DISTINCT TRIM(IFNULL(u.FirstName, '') || ' ' || IFNULL(u.SurName, '')) FROM " + quote(aTable)
                + " s JOIN User u ON u.UserID = s.AssignedTo WHERE s." + quote(aColumn) + " = ?"
                + (aColumns.contains("IsDeleted") ? " AND IFNULL(s.IsDeleted, '0') IN ('0', 'false', '')" : ""), aResident));
    }

    /** True when a CheckListExecutionSettings row of module aModuleID names one of the roles aRoleIDs ("a,b") or user aUserID. */
    public boolean getChecklistExecutionSecRoles(String aModuleID, String aRoleIDs, String aUserID) {
        for (HashMap<String, String> aRow : readMaps("SELECT SecurityRoleIDs, SecurityUserIDs FROM CheckListExecutionSettings WHERE ModuleID = ? AND"
                + NOT_DELETED + " AND IFNULL(IsActive, '1') IN ('1', 'true', '')", aModuleID)) {
            String aRoles = aRow.get("SecurityRoleIDs") == null ? "" : aRow.get("SecurityRoleIDs").toLowerCase(Locale.ROOT);
            String aUsers = aRow.get("SecurityUserIDs") == null ? "" : aRow.get("SecurityUserIDs").toLowerCase(Locale.ROOT);
            if (aUserID != null && !aUserID.trim().isEmpty() && aUsers.contains(aUserID.trim().toLowerCase(Locale.ROOT))) return true;
            for (String aRole : (aRoleIDs == null ? "" : aRoleIDs).split(","))
                if (!aRole.trim().isEmpty() && aRoles.contains(aRole.trim().replace("'", "").toLowerCase(Locale.ROOT))) return true;
        }
        return false;
    }

    /** The user the record aRecordID of module table aInternalName is assigned to (its checklists follow it), "" when none. */
    public String checkAssignedToChecklist(String aInternalName, String aRecordID) {
        return getAssignedToUsers(aInternalName, aRecordID);
    }

    // ---- subgrid (continued) ----

    /** The module that owns the field aFieldID (an empty one when there is none). */
    public Module getModuleBasedOnFieldID(String aFieldID) {
        ArrayList<Module> aList = readRows(Module.class, "SELECT m.* FROM Module m JOIN Field f ON f.ModuleID = m.ModuleID WHERE f.FieldID = ?", aFieldID);
        return aList.isEmpty() ? new Module() : aList.get(0);
    }

    /** The user id of the user whose full name is aName (a filter value given by name), "" when none. */
    public String getUserIDFromSec(String aName) {
        ArrayList<String> aID = readColumn("SELECT UserID FROM \"User\" WHERE UPPER(TRIM(IFNULL(FirstName, '') || ' ' || IFNULL(SurName, ''))) = UPPER(TRIM(?))", aName);
        return aID.isEmpty() ? "" : aID.get(0);
    }

    /** Users of user table aTable by id: aMode 2 takes aValue as an "IN ( 'a','b' )" condition, aMode 1 as a single id. */
    public ArrayList<Users> getFilterLookupUserListSubgrid(String aTable, String aValue, int aMode) {
        if (aMode == 2) return readRows(Users.class, "SELECT * FROM " + quote(aTable) + " WHERE UserID " + aValue);
        return readRows(Users.class, "SELECT * FROM " + quote(aTable) + " WHERE UserID = ?", aValue);
    }

    /** Display values (Name, else the id) of records of module table aTable by id: aMode 2 takes aValue as an "IN (...)" condition, aMode 1 as a single id. */
    public ArrayList<String> getFilterValue(String aTable, String aValue, int aMode) {
        String aCol = isColumnExists(aTable, "Name") ? "Name" : aTable + "ID";
        String aSql = "SELECT " + quote(aCol) + " FROM " + quote(aTable) + " WHERE " + quote(aTable + "ID");
        return aMode == 2 ? readColumn(aSql + " " + aValue) : readColumn(aSql + " = ?", aValue);
    }
}
