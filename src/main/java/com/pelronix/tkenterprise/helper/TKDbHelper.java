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
        return readRows(ModuleCopyDataLogs.class, "SELECT * FROM ModuleCopyDataLogs");
    }

    public ArrayList<SharePointAuditLog> getSharePointAuditLog() {
        return readRows(SharePointAuditLog.class, "SELECT * FROM SharePointAuditLog");
    }

    /** aType "1": the logs not yet posted; otherwise the logs of one field of one record. */
    public ArrayList<ModuleFormActionAuditLogs> getModuleFormActionAuditLogsData(String aType, String aFieldID, String aRecordID) {
        if (aType.equals("1")) return readRows(ModuleFormActionAuditLogs.class, "SELECT * FROM ModuleFormActionAuditLogs WHERE IsLocal = '1'");
        return readRows(ModuleFormActionAuditLogs.class, "SELECT * FROM ModuleFormActionAuditLogs WHERE FieldID = ? AND RecordID = ?", aFieldID, aRecordID);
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
        getDb().execSQL("UPDATE " + quote(aTable) + " SET " + col + " = CASE WHEN IFNULL(" + col + ", '') = '' THEN ? ELSE REPLACE(" + col + ", ?, ?) END WHERE " + quote(aIDColumn) + " = ?",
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
    public void insertWareHouseHeader(List<WareHouseHeader> aList) { ins().insertWareHouseHeader(getDb(), aList); }
    public void insertWareHouseItems(List<WareHouseItems> aList) { ins().insertWareHouseItems(getDb(), aList); }

    // Server rows for tables TKInsertHelper has no writer for.
    public void insertFileSizeTypeData(List<FileSizeType> aList) { insertRows("FileSizeType", aList); }
    public void insertGlobalFileFormatData(List<GlobalFileFormat> aList) { insertRows("GlobalFileFormat", aList); }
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
    public ArrayList<Contacts> getAssignedToUserInfo(String aTable, String aCondition, String aUserID) {
        return readRows(Contacts.class, "SELECT * FROM " + quote(aTable) + " WHERE UserID = ?", aUserID);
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

    private static final String NOT_DELETED = " IFNULL(IsDeleted, '0') IN ('0', 'false', '') ";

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
}
