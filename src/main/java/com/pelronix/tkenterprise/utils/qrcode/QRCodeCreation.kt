/*
 * Turns form field values into QR code images, saves each image to a file and records it in the
 * mobile libraries table, and copies form data into linked modules. setQRCodeCreation must run
 * first, because every other method reads the module, mode, timestamp and user it stores.
 * generateAddFormQRCodeDetails composes QR text from mapped fields or user input, then hands off
 * to the add or edit image builders. Those builders append a "QRCodeURL" entry back onto the
 * caller's save list. The two copy methods build raw INSERT or UPDATE statements for modules named
 * in settings. Failures are caught and printed, and no caller is told.
 */
package com.pelronix.tkenterprise.utils.qrcode

import android.content.Context

import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.MobileLibraries
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.qrCode.QRSystemFields
import com.pelronix.tkenterprise.utils.TKFilterFunction
import com.pelronix.tkenterprise.utils.Utility
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.journeyapps.barcodescanner.BarcodeEncoder

import java.util.ArrayList
import java.util.EnumMap

/**
 * Holds the context for one save operation; the mutable fields below are overwritten on each
 * setQRCodeCreation call, so one instance serves one save at a time.
 */
class QRCodeCreation (val mContext: Context) {

    /**
     * Created with the instance and used for every read and write below; no method opens a second
     * helper.
     */
    val mDBHelper: TKDbHelper = TKDbHelper(mContext)
    /**
     * Built on first use only; it supplies unique ids, date conversion, user name lookup and the
     * trailing-character trimming used when composing QR text and SQL.
     */
    val mTKHelper: TKHelper by lazy { TKHelper() }
    /**
     * User id written into CreatedBy and ModifiedBy on copied rows, and resolved to a display name
     * when it appears in QR text.
     */
    private var mCurrentUser: String = ""
    private lateinit var mFilterFunction: TKFilterFunction
    /**
     * Timestamp written into CreatedOn and ModifiedOn columns and converted to local "dd/MM/yyyy
     * HH:mm" text for system fields in QR values.
     */
    private var mUTCTime: String = ""
    /**
     * Reading this before setQRCodeCreation throws UninitializedPropertyAccessException; inside
     * the methods below that exception is caught and printed, so the call silently does nothing.
     */
    lateinit var mObjectModule: Module
    /**
     * Only the exact string "Add" selects the add path; any other value, including the empty
     * default, is treated as an edit.
     */
    var mType:String=""

    /**
     * Must be called before any other public method of this class; it replaces all per-save state
     * and builds a fresh TKFilterFunction on each call.
     */
    fun setQRCodeCreation(
        aCurrentModule: Module,aType:String,
        aUTCTime: String,
        aCurrentUser: String
    ) {
        mObjectModule=aCurrentModule
        mType=aType
        mUTCTime=aUTCTime
        mCurrentUser=aCurrentUser
        mFilterFunction = TKFilterFunction(mContext)
    }

    /**
     * Walks the save list, and for every QR generator field builds its text, creates the image and
     * appends a URL entry to the same list. coreRecordID names the record whose images and library
     * rows are written.
     */
    fun generateAddFormQRCodeDetails(
        aCommonArrayList: ArrayList<CommonSaveValue>,coreRecordID:String)
    {
        try {
            // filter returns a new list, so the entries added to aCommonArrayList at the end of
            // each pass do not disturb this loop; they are also not revisited, because their field
            // type is never set.
            aCommonArrayList.filter { it.getFieldType().equals("QRCodeGenerator",true) }.forEach { com ->
                val commonSaveValue = CommonSaveValue()
                // "Field Mapping" means the QR text is composed from other fields in the
                // configured order; "User Input" uses the field's own typed value. Any other input
                // type produces nothing.
                if(com.getQRCodeInputType().equals("Field Mapping",true))
                {
                    val sB = StringBuilder()
                    // Loads the QR configuration of this field: a comma-separated list of mapped
                    // field ids and the id of the separator symbol.
                    val qrCodeDetailsList = mDBHelper.getFieldQRCode(com.getFieldID() ?: "")
                    if (qrCodeDetailsList != null ) {
                        if (!qrCodeDetailsList.getMappingFieldIDs().isNullOrEmpty()) {
                            // The separator closes every appended segment; if it resolves to
                            // empty, the check after the loop fails and no QR is made for this
                            // field.
                            val separator = mDBHelper.getQRSeparatorValue(qrCodeDetailsList.getSeparationSymbolID() ?: "")
                            // Order is kept, so for "A,B" the text is A's value, then the
                            // separator, then B's value.
                            val mappingListValues = qrCodeDetailsList.getMappingFieldIDs()?.split(",") ?: listOf()
                            if (mappingListValues.isNotEmpty()) {
                                mappingListValues.forEach { mappingListValue ->
                                    if (aCommonArrayList.filter { it.getFieldID().equals(mappingListValue, true) }.isNotEmpty()) {

                                        aCommonArrayList.filter { it.getFieldID().equals(mappingListValue, true) }.forEach { columnBulk ->
                                            if (!columnBulk.getValue().isNullOrEmpty()) {
                                                // Empty values are skipped entirely, so they leave
                                                // no blank segment and no doubled separator.
                                                getFieldSubTypeDetails(mappingListValue, sB, separator, columnBulk.getValue()!!)
                                            }
                                        }
                                    } else {
                                        val fieldInternalName = mDBHelper.getFieldInternalName(
                                            "Field",
                                            mappingListValue, true
                                        )
                                        // On add the record does not exist yet, so creator and
                                        // modifier values come from the current user and timestamp
                                        // rather than from the database.
                                        if(mType=="Add")
                                        {
                                            setAddSystemField(fieldInternalName,sB,separator)
                                        }
                                        else
                                        {
                                            // On edit the stored system columns of the record are
                                            // read for each unmapped id; if no row comes back,
                                            // that id contributes nothing.
                                            val qrSystemFields=mDBHelper.getSystemFieldFromCurrentRecord(mObjectModule.getInternalName() ?: "",coreRecordID)
                                            if(qrSystemFields!=null)
                                            {
                                                setUpdateSystemField(fieldInternalName,sB,separator,qrSystemFields)
                                            }
                                        }
                                    }
                                }
                            }


                            // Every segment ends with the separator, so its length is trimmed from
                            // the end. With separator " | " and builder "Ann | 12 | ", trimming 3
                            // characters gives "Ann | 12".
                            if (sB.isNotEmpty() && separator.isNotEmpty()) {
                                var mValue=mTKHelper.removeLastNoChar(sB.toString(), separator.length)
                                if(mType=="Add")
                                {
                                    com.setValue(mValue)
                                     createAddQRCodeBasedonType(com,commonSaveValue,coreRecordID) }
                                else {
                                    // On edit the image is rebuilt only when the composed text
                                    // differs from the stored old value; with unchanged text
                                    // nothing is written and no URL entry is added.
                                    if(com.getOldValue()!= mValue) {
                                        com.setValue(mValue)
                                        createEditQRCodeBasedonType(com,commonSaveValue,coreRecordID)
                                    }
                                    }


                            }
                        }
                    }
                }else if(com.getQRCodeInputType().equals("User Input",true))
                {
                    // The typed value goes straight to the builder; an empty value on add produces
                    // no image and no entry.
                    if(mType=="Add") {
                       createAddQRCodeBasedonType(com,commonSaveValue,coreRecordID)
                    }else {
                        // Edits with an unchanged value skip regeneration; a value cleared to
                        // empty reaches the edit builder, which removes the stored image record.
                        if(com.getOldValue()!=com.getValue())
                            createEditQRCodeBasedonType(com,commonSaveValue,coreRecordID)
                    }
                }
                // An internal name is set only when an image was made, or on edit when the value
                // was emptied, so a field that produced nothing adds no entry.
                if(commonSaveValue.getInternalName()!=null) {
                    aCommonArrayList.add(commonSaveValue)
                }
            }
        }
        catch (e:Exception)
        {
            // An exception here ends processing of all remaining QR fields in the list; the caller
            // gets no signal.
            e.printStackTrace()
        }
    }

    /**
     * Handles only the four creation and modification names; any other system field adds nothing.
     * On add both pairs give the same values, since creator and modifier are the current user at
     * the current time.
     */
    private fun setAddSystemField(aFieldInternalName:String,aResBuilder:StringBuilder,aSeparator:String)
    {
        try {
            when (aFieldInternalName) {
                        "CreatedBy", "ModifiedBy" -> {

                               // Resolves the current user id to the stored user display value
                               // before it goes into the QR text.
                               aResBuilder.append(mTKHelper.getCurrentUserFromDB(mDBHelper, mCurrentUser)).append(aSeparator)
                        }
                        "CreatedOn","ModifiedOn" -> {
                            // Converts the save timestamp from UTC to local time in the fixed
                            // "dd/MM/yyyy HH:mm" pattern, so the QR text format does not depend on
                            // any field setting.
                            aResBuilder.append(mTKHelper.convertDateTimeUTCtoLocal("QRFields",mUTCTime, "dd/MM/yyyy HH:mm")).append(aSeparator)
                        }
            }
        }catch (e:Exception)
        {
            e.printStackTrace()
        }
    }

    /**
     * Creator values come from the stored record, while modifier values use the current user and
     * timestamp, since this save is the modification. Names outside the six cases add nothing.
     */
    private fun setUpdateSystemField(aFieldInternalName:String,aResBuilder:StringBuilder,aSeparator:String,aSystemField:QRSystemFields?)
    {
        if (aSystemField!=null){
            try {
                when (aFieldInternalName){
                    "CreatedBy" ->{
                        aResBuilder.append(mTKHelper.getCurrentUserFromDB(mDBHelper,aSystemField.getCreatedBy()?:"")).append(aSeparator)
                    }
                    "CreatedOn" ->{

                        aResBuilder.append(mTKHelper.convertDateTimeUTCtoLocal("QRFields",aSystemField.getCreatedOn()?:"","dd/MM/yyyy HH:mm")).append(aSeparator)
                    }
                    "AssignedTo" ->{
                        // AssignedTo is appended as the stored id, not a resolved name, and is
                        // skipped when empty or equal to the constant compared here.
                        if(!(aSystemField.getAssignedTo().isNullOrEmpty())&&!aSystemField.getAssignedTo().equals("00000000-0000-0000-0000-000000000000",false))
                            aResBuilder.append(aSystemField.getAssignedTo()).append(aSeparator)
                    }
                    "ModifiedBy" -> {
                        aResBuilder.append(mTKHelper.getCurrentUserFromDB(mDBHelper,mCurrentUser)).append(aSeparator)
                    }
                    "ModifiedOn" ->{
                        aResBuilder.append(mTKHelper.convertDateTimeUTCtoLocal("QRFields",mUTCTime,"dd/MM/yyyy HH:mm")).append(aSeparator)
                    }
                    "SharedWith" ->{
                        // SharedWith follows the same rule as AssignedTo: the raw stored value,
                        // skipped when empty or equal to the same constant.
                        if(!(aSystemField.getSharedWith().isNullOrEmpty())&&!aSystemField.getSharedWith().equals("00000000-0000-0000-0000-000000000000",false))
                            aResBuilder.append(aSystemField.getSharedWith()).append(aSeparator)
                    }
                }

            }catch (e:Exception)
            {
                e.printStackTrace()
            }
        }
    }

    /**
     * Edit-mode builder. A non-empty value yields a new image, a full URL entry and an updated or
     * inserted library row. An empty value deletes the library row and yields a URL entry with an
     * empty value.
     */
    private fun createEditQRCodeBasedonType(aCom: CommonSaveValue,aCommonSaveValue: CommonSaveValue,coreRecordID:String) {
        try {
            // Counting existing library rows for module, record and field decides later whether to
            // update the row or insert one.
            val count=mDBHelper.checkMobileLibrary(mObjectModule.getModuleID()?:"",coreRecordID,aCom.getFieldID()?:"")
            if (!aCom.getValue().isNullOrEmpty()) {
               // The image file is keyed by module internal name and record id; an empty result
               // means encoding or saving failed, and then nothing is recorded.
               val qrCodeURL= createQRCode(aCom.getValue()?:"",mObjectModule.getInternalName() ?: "",coreRecordID)
                if(qrCodeURL.isNotEmpty())
                {
                    // The entry name is the source field's internal name plus "QRCodeURL"; for
                    // example, "AssetTag" becomes "AssetTagQRCodeURL".
                    aCommonSaveValue.setInternalName(aCom.getInternalName()+ "QRCodeURL")
                    aCommonSaveValue.setFieldName(aCom.getFieldName())
                    aCommonSaveValue.setValue(qrCodeURL)
                    aCommonSaveValue.setOldValue(aCom.getOldValue())
                    aCommonSaveValue.setTextValue(qrCodeURL)

                    // An existing row gets the new URL; otherwise a row is inserted with a fresh
                    // upper-cased unique id, the field type and the URL.
                    if(count>0) {
                        mDBHelper.updateMobileLibraies(mObjectModule.getModuleID()?:"",coreRecordID,aCom.getFieldID() ?:"",qrCodeURL)
                    }
                    else{
                        val tbl_MobileLibraries = MobileLibraries(
                            mTKHelper.createUniqueId().toUpperCase(),
                            mObjectModule.getModuleID() ?: "",
                            mObjectModule.getInternalName() ?: "",
                            coreRecordID,
                            aCom.getFieldID() ?: "",
                            aCom.getFieldType() ?: "",
                            qrCodeURL, "0"
                        )
                        mDBHelper.insertMobileLibraries(arrayListOf(tbl_MobileLibraries))
                    }
                }

            }else
            {
                // A cleared value removes the library row and sends an empty URL so the stored
                // link is blanked on save.
                mDBHelper.deleteMobileLibraies(mObjectModule.getModuleID()?:"",coreRecordID,aCom.getFieldID()?:"")
                aCommonSaveValue.setInternalName(aCom.getInternalName()+ "QRCodeURL")
                aCommonSaveValue.setValue("")
            }
        }catch (e:Exception)
        {
            e.printStackTrace()
        }
    }
    /**
     * Add-mode builder. The record is new, so a library row is always inserted, never updated.
     * Only the internal name and value are set on the entry; an empty source value does nothing.
     */
    private fun createAddQRCodeBasedonType(aCom: CommonSaveValue,aCommonSaveValue: CommonSaveValue,coreRecordID:String) {
        try {
            if (!aCom.getValue().isNullOrEmpty()) {
                val qrCodeURL= createQRCode(aCom.getValue()?:"",mObjectModule.getInternalName() ?: "",coreRecordID)
                if(qrCodeURL.isNotEmpty()) {
                    aCommonSaveValue.setInternalName(aCom.getInternalName()+ "QRCodeURL")
                    aCommonSaveValue.setValue(qrCodeURL)
                   val tbl_MobileLibraries = MobileLibraries(
                        mTKHelper.createUniqueId().toUpperCase(),
                        mObjectModule.getModuleID() ?: "",
                        mObjectModule.getInternalName() ?: "",
                        coreRecordID,
                       aCom.getFieldID() ?: "",
                       aCom.getFieldType() ?: "",
                       qrCodeURL, "0"
                    )
                    mDBHelper.insertMobileLibraries(arrayListOf(tbl_MobileLibraries))
                }

            }

        }catch (e:Exception)
        {
            e.printStackTrace()
        }
    }

    /**
     * Encodes the text as a 400 by 400 QR bitmap with ZXing and saves it through Utility. It
     * returns the saved location, or "" when the bitmap is null or any step throws; every caller
     * treats "" as failure.
     */
    private fun createQRCode(aValue:String,aModName:String,aCoreRecordID:String):String
    {
        try {
            val hints = EnumMap<EncodeHintType, Int>(EncodeHintType::class.java)
            // A margin of 0 leaves no blank border around the code in the bitmap.
            hints[EncodeHintType.MARGIN] = 0

            val barcodeEncoder = BarcodeEncoder()
            val bitmap = barcodeEncoder.encodeBitmap(
                aValue,
                BarcodeFormat.QR_CODE,
                400,
                400, hints
            )
            if( bitmap!=null)
                return  Utility.saveQRCodebitmapToFile(bitmap, mContext,aModName,aCoreRecordID)
        }catch (e:Exception)
        {
            e.printStackTrace()
        }
       return ""
    }

    // Quotes are doubled so the value can be placed inside a SQL string literal
    private fun sqlValue(aValue: String?): String = (aValue ?: "").replace("'", "''")

    /**
     * Need to copy the QR Code details, when we copy the add form fields for module
     */
    fun copyAddFormQRDetails( aCommonArrayList: ArrayList<CommonSaveValue>,mUniqueID:String) {

        try {
            // Runs only when the CallMessengerModuleID setting matches the current module id,
            // ignoring case; for any other module the method does nothing.
            val moduleID = mDBHelper.getSettingsInfo("Settings","CallMessengerModuleID")
            if (!moduleID.isNullOrEmpty() && moduleID[0].getFieldValue().equals(mObjectModule.getModuleID(), true)) {
                // These four form values are copied; Description is not written as its own column
                // but is kept for the name column of the customer appointment module.
                val mList = arrayListOf("ContactName", "AppointmentFrom", "AppointmentTo", "Description")
                // The argument is a pre-quoted list of setting names; each module returned gets
                // its own inserted row.
                val moduleName = mDBHelper.getQRSettingsInfo("'CustomerAppointmentModuleID','CovidModuleID'")
                if (!moduleName.isNullOrEmpty()) {
                    if (mList.isNotEmpty()) {
                        moduleName.forEach {module->
                            val columnNames = StringBuilder()
                            val columnValues = StringBuilder()
                            var mContactUserID = ""
                            var mDescription = ""

                            mList.forEach {
                                // A name is copied only if the target table has that column, so
                                // ContactName and Description are captured only for modules that
                                // have those columns.
                                if (mDBHelper.isColumnExists(module.getInternalName()?:"",it)) {

                                    aCommonArrayList.filter { value-> value.getInternalName().equals(it,true) }.forEach { tbl_QrAddFromColumns ->
                                        if(it.equals("ContactName",true)){
                                            mContactUserID = tbl_QrAddFromColumns.getValue() ?: ""
                                        }
                                        if(it.equals("Description",true)) {
                                            mDescription = tbl_QrAddFromColumns.getValue() ?: ""
                                        }
                                        if(!it.equals("Description",true)) {
                                            // Values are quoted and escaped with sqlValue; names
                                            // go in single quotes, which SQLite accepts as
                                            // identifiers in a column list. Names and values are
                                            // appended in the same order so their positions line
                                            // up.
                                            columnValues.append("'" + sqlValue(tbl_QrAddFromColumns.getValue()) + "'").append(",")
                                            columnNames.append("'" + it + "'").append(",")
                                        }
                                    }
                                }
                            }

                            // New primary id for the copied row; it is passed on so
                            // createCOVIDQRCode can load the same row back.
                            val getUniqueID = mTKHelper.createUniqueId().toUpperCase()
                            // Appends system columns in matching order, including ReferenceID set
                            // to mUniqueID, which is the key copyEditFormQRDetails later updates
                            // by.
                            addSystemFieldValues( columnNames, columnValues,module,mUniqueID,getUniqueID,mContactUserID,mDescription)
                            val tableName = module.getInternalName().toString()
                            // Both lists end with a comma, which removeLastChar strips; for
                            // example, "'ContactName',CreatedOn," becomes
                            // "'ContactName',CreatedOn".
                            val sbM =
                                "INSERT INTO " + "'" + tableName + "' ( " + mTKHelper.removeLastChar(
                                    columnNames.toString()
                                ) + " )" + "  VALUES ( " + mTKHelper.removeLastChar(
                                    columnValues.toString()
                                ) + " )"


                            // The insert must run before the QR step, because createCOVIDQRCode
                            // reads the new row from the table by its id.
                            mDBHelper.insertAddForm(sbM)
                            // Called for every copied module; it returns without effect unless the
                            // module is the one named by CovidModuleID.
                            createCOVIDQRCode(module,getUniqueID,mContactUserID)

                        }
                    }
                }
            }

        }catch (e: Exception){
            e.printStackTrace()
        }

    }

    /**
     * For the module named by CovidModuleID only, composes QR text from the columns of a freshly
     * inserted row, writes the text and image URL back with an UPDATE, and inserts a library row.
     */
    private fun createCOVIDQRCode(aMod: Module, aCopyQRUniqueID: String,mContactUserID:String)
    {
        try {
            val moduleName = mDBHelper.getQRSettingsInfo("'CovidModuleID'")
            if (!moduleName.isNullOrEmpty() && aMod.getInternalName().equals(moduleName[0].getInternalName(),true)) {

                val commaSeparatedFields = StringBuilder()
                // Only the first QR field of the module is used; if the module has none, indexing
                // [0] throws and the catch ends the method with nothing written.
                val qrCodeFields=mDBHelper.getQRFieldInfo(aMod.getModuleID()?:"")
                val mList:List<String>
                val mField=mDBHelper.getFieldQRCode(qrCodeFields[0].getFieldID() ?: "")
                // Map of column name to value for the row just inserted, looked up by its primary
                // id.
                val mModuleDetails=mDBHelper.getSingleRecordInfo(aMod.getInternalName()?:"",aCopyQRUniqueID)
                if(mField!=null) {
                    if (!mField.getMappingFieldIDs().isNullOrEmpty()) {
                        val separator =mDBHelper.getQRSeparatorValue(mField.getSeparationSymbolID() ?: "")
                        // Mapped ids are split on commas, while a single id becomes a one-item
                        // list, so order follows the configuration.
                        if(mField.getMappingFieldIDs()?.contains(",")==true)
                            mList= mField.getMappingFieldIDs()!!.split(",")
                        else
                            mList= arrayListOf(mField.getMappingFieldIDs() ?: "")
                        // The input type id is matched against the QR list values to read its
                        // text; only a type other than "User Input" composes text from columns.
                        val mQRInputType=mDBHelper.getQRCodeListValue()

                        if (!mQRInputType.isNullOrEmpty()) {
                            mQRInputType.filter { it.getListValueID() == mField.getQRCodeInputTypeID() }.forEach{ mInput ->

                                if (!(mInput.getTextField()?.equals("User Input", true) ?: false)) {
                                    if (mList.isNotEmpty() && separator.isNotEmpty()) {
                                        mList.forEach { mMappingField ->
                                            val column = mDBHelper.getFieldInternalName("Field", mMappingField)

                                            if (mDBHelper.isColumnExists(aMod.getInternalName()?:"", column)) {
                                                if (mModuleDetails.containsKey(column)) {
                                                    if (!mModuleDetails[column].isNullOrEmpty()) {
                                                        getFieldSubTypeDetails(mMappingField,commaSeparatedFields,separator,(mModuleDetails[column] ?: ""))

                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }

                        // The trailing separator is trimmed as in the add path before the text is
                        // encoded.
                        if (commaSeparatedFields.isNotEmpty() && separator.isNotEmpty()) {
                            val mLength = separator.length
                            val mGeneratedQRCode=mTKHelper.removeLastNoChar(commaSeparatedFields.toString(), mLength)
                            val qrCodeURL= createQRCode(mGeneratedQRCode,aMod.getInternalName() ?: "",aCopyQRUniqueID)
                            if (qrCodeURL.isNotEmpty())
                            {
                                val columnName=qrCodeFields[0].getInternalName()+ "QRCodeURL"
                                mDBHelper.getQRcodeUser(mContactUserID)
                                // Sets the QR field column to the composed text and
                                // "<field>QRCodeURL" to the image location on the row whose
                                // "<ModuleInternalName>ID" equals the new id.
                                val  sbMT = "UPDATE '" + aMod.getInternalName() + "' SET '" +
                                        qrCodeFields[0].getInternalName() + "'='" + sqlValue(mGeneratedQRCode) + "','" +columnName + "'='" + qrCodeURL + "'  WHERE " + aMod.getInternalName() + "ID = '" + aCopyQRUniqueID + "' "
                                mDBHelper.updateForm(sbMT)

                                // The row was just inserted, so a library row is added without
                                // checking for an existing one.
                                val tbl_QRMobileLibraries = MobileLibraries(
                                    mTKHelper.createUniqueId().toUpperCase(),
                                    aMod.getModuleID()?:"",
                                    aMod.getInternalName()?:"",
                                    aCopyQRUniqueID,
                                    qrCodeFields[0].getFieldID()?:"",
                                    "QRCodeGenerator",
                                    qrCodeURL, "0"
                                )
                                mDBHelper.insertMobileLibraries(arrayListOf(tbl_QRMobileLibraries))
                            }
                        }
                    }
                }
            }

        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Edit counterpart of copyAddFormQRDetails: it updates every row in the linked modules whose
     * ReferenceID equals aCoreRecordValue, building "'column' = 'value'," pairs instead of
     * separate name and value lists.
     */
    fun copyEditFormQRDetails(
        aCommonArrayList: ArrayList<CommonSaveValue>,aCoreRecordValue:String) {
        try {
        // The three settings are read once per call and reused for every module in the loop below.
        val moduleDetails = mDBHelper.getSettingsInfo("Settings","CallMessengerModuleID")
        val moduleCovid = mDBHelper.getQRSettingsInfo("'CovidModuleID'")
            val moduleCustomerAppointment = mDBHelper.getQRSettingsInfo("'CustomerAppointmentModuleID'")

        // Does nothing unless the current module is the one named by CallMessengerModuleID.
        if (!moduleDetails.isNullOrEmpty() && moduleDetails[0].getFieldValue().equals(mObjectModule.getModuleID(),true)) {
            val mList = arrayListOf("ContactName", "AppointmentFrom", "AppointmentTo", "Description")
            val moduleName = mDBHelper.getQRSettingsInfo("'CustomerAppointmentModuleID','CovidModuleID'")
            if (!moduleName.isNullOrEmpty()) {
                if (mList.isNotEmpty()) {
                    moduleName.forEach {module->
                        val columnNames = StringBuilder()
                        var mContactUserID = ""
                        var mDescription = ""
                        mList.forEach {
                            if (mDBHelper.isColumnExists(module.getInternalName()?:"",it)) {

                                aCommonArrayList.filter { value-> value.getInternalName().equals(it,true) }.forEach { tbl_QrAddFromColumns ->
                                    if(it.equals("ContactName",true)){
                                        mContactUserID = tbl_QrAddFromColumns.getValue() ?: ""
                                    }
                                    if(it.equals("Description",true)) {
                                        mDescription = tbl_QrAddFromColumns.getValue() ?: ""
                                    }
                                    if(!it.equals("Description",true)) {
                                        // Each copied value becomes a pair such as "'ContactName'
                                        // = 'value',", with the value escaped by sqlValue.
                                        columnNames.append("'" + it + "'")
                                            .append(" = ").append("'" + sqlValue(tbl_QrAddFromColumns.getValue()) + "'").append(",")
                                    }
                                }
                            }
                        }


                        // Adds ModifiedOn, IsLocal and ModifiedBy pairs, so the SET list is never
                        // empty even when no form column matched.
                        updateSystemFieldValues(columnNames)

                        // For the customer appointment module, AssignedTo takes the user resolved
                        // from the contact and the "<Module>Name" column takes the Description
                        // text.
                        if (!moduleCustomerAppointment.isNullOrEmpty() && module.getInternalName().equals(moduleCustomerAppointment[0].getInternalName(), true)) {
                            val  getContactUser=mDBHelper.getQRcodeUser(mContactUserID)
                            columnNames.append("'AssignedTo'").append(" = ").append("'" + getContactUser + "'").append(",")
                            columnNames.append("'" +module.getInternalName() + "Name" + "'").append(" = ").append("'" + sqlValue(mDescription) + "'").append(",")
                            }

                        // For the CovidModuleID module, ContactUser is set from the contact and
                        // the QR text is recomposed from the form values.
                        if (!moduleCovid.isNullOrEmpty()&& module.getInternalName().equals(moduleCovid[0].getInternalName(),true)) {
                            val  getContactUser=mDBHelper.getQRcodeUser(mContactUserID)
                            columnNames.append("'ContactUser'").append(" = ").append("'" + getContactUser + "'").append(",")

                            var commaSeparatedFields = StringBuilder()
                         // Loads the linked row found by the reference value; its stored QR text
                         // is compared with the new text before anything is regenerated.
                         val mModuleDetails=mDBHelper.getSingleRecordInfo(module.getInternalName()?:"",aCoreRecordValue, "2")
                            val qrCodeFields=mDBHelper.getQRFieldInfo(module.getModuleID()?:"")
                            val mList:List<String>
                            // As in the add path, only the first QR field of the module is used,
                            // and an empty field list throws into the catch, so no UPDATE is run
                            // for any module.
                            val mField=mDBHelper.getFieldQRCode(qrCodeFields[0].getFieldID() ?: "")

                            if(mField!=null) {
                                if (!mField.getMappingFieldIDs().isNullOrEmpty()) {
                                    val separator =mDBHelper.getQRSeparatorValue(mField.getSeparationSymbolID() ?: "")
                                    if(mField.getMappingFieldIDs()?.contains(",")==true)
                                        mList= mField.getMappingFieldIDs()!!.split(",")
                                    else
                                        mList= arrayListOf(mField.getMappingFieldIDs() ?: "")
                                    val mQRInputType=mDBHelper.getQRCodeListValue()
                                    if (!mQRInputType.isNullOrEmpty()) {
                                        mQRInputType.filter { it.getListValueID() == mField.getQRCodeInputTypeID() }.forEach{ mInput ->

                                                if (!mInput.getTextField().equals(
                                                        "User Input",
                                                        true
                                                    )
                                                ) {
                                                    if (mList.isNotEmpty() && separator.isNotEmpty()) {
                                                        mList.forEach { mMappingField ->
                                                            val column = mDBHelper.getFieldInternalName(
                                                                "Field",
                                                                mMappingField
                                                            )
                                                            if (mDBHelper.isColumnExists(
                                                                    module.getInternalName() ?: "",
                                                                    column
                                                                )
                                                            ) {
                                                                // The ContactUser column is not in the form list, so
                                                                // its segment uses the resolved contact user; every
                                                                // other column takes matching form entries with
                                                                // non-null values.
                                                                if(column=="ContactUser" && getContactUser.isNotEmpty())
                                                                {
                                                                    commaSeparatedFields.append(getContactUser)
                                                                        .append(separator)
                                                                }else{
                                                                    aCommonArrayList.filter { value->
                                                                        value.getInternalName().equals(column, true) && value.getValue() != null }.forEach { tbl_FieldValue->
                                                                    getFieldSubTypeDetails(mMappingField,commaSeparatedFields,separator,tbl_FieldValue.getValue()!!)
                                                                }
                                                                }
                                                            }

                                                        }
                                                    }
                                                }

                                        }
                                    }

                                    // The QR step runs only when the linked row exists and at
                                    // least one segment was composed.
                                    if (!mModuleDetails.isNullOrEmpty() && commaSeparatedFields.isNotEmpty()) {
                                        val tableName = qrCodeFields[0].getInternalName().toString()
                                        // The row's own id, read from its "<Module>ID" column,
                                        // keys the library row lookup and insert.
                                        val mRecordID = mModuleDetails[module.getInternalName()+ "ID"]?:""
                                        val checkMobileLibrary=mDBHelper.checkMobileLibrary(module.getModuleID()?:"",mRecordID,qrCodeFields[0].getFieldID()?:"")
                                        if (commaSeparatedFields.isNotEmpty() && separator.isNotEmpty()) {
                                            val mLength = separator.length
                                            var mGeneratedQRCode =
                                                mTKHelper.removeLastNoChar(commaSeparatedFields.toString(), mLength)
                                            // tableName here is the QR field's internal name, so
                                            // this reads the stored QR text; the image is rebuilt
                                            // only if the new text differs.
                                            val mFieldValue = mModuleDetails[tableName]
                                            if (mFieldValue != mGeneratedQRCode) {

                                                val qrCodeURL= createQRCode(mGeneratedQRCode,module.getInternalName() ?: "",aCoreRecordValue)
                                                if (qrCodeURL.isNotEmpty()) {
                                                    val mColumn = qrCodeFields[0].getInternalName()+"QRCodeURL"
                                                    // The new text and image location are added to the
                                                    // same SET list, so they are written by the single
                                                    // UPDATE below.
                                                    columnNames.append(
                                                        "'" + qrCodeFields[0].getInternalName() + "'='" + sqlValue(mGeneratedQRCode) + "'" + ","
                                                    )
                                                    columnNames.append("'" + mColumn + "'='" + qrCodeURL + "'" + ",")
                                                    // An existing library row gets the new URL;
                                                    // otherwise one is inserted with a fresh upper-cased
                                                    // id.
                                                    if(checkMobileLibrary>0) {
                                                        mDBHelper.updateMobileLibraies(module.getModuleID()?:"",mRecordID,qrCodeFields[0].getFieldID() ?:"",qrCodeURL)
                                                    }
                                                    else{
                                                        val mLibraries=MobileLibraries(
                                                            mTKHelper.createUniqueId().toUpperCase(),
                                                            module.getModuleID()?:"",
                                                            module.getInternalName()?:"",
                                                            mRecordID,
                                                            qrCodeFields[0].getFieldID()?:"",
                                                            "QRCodeGenerator",
                                                            qrCodeURL, "0"
                                                        )
                                                        mDBHelper.insertMobileLibraries(
                                                            arrayListOf(
                                                                mLibraries
                                                            )
                                                        )
                                                    }
                                                }
                                                }

                                        }
                                    }
                                }
                            }
                        }

                        val tableName = module.getInternalName().toString()
                        // The last comma of the pair list is stripped, and all rows whose
                        // ReferenceID matches the source record are updated in one statement.
                        val sbMT = "UPDATE " + "'" + tableName + "' SET " + mTKHelper.removeLastChar(columnNames.toString()) + "  WHERE ReferenceID = '" + aCoreRecordValue + "'"
                        mDBHelper.updateForm(sbMT)
                    }
                }
            }
        }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Appends system columns to the name list and their values to the value list in the same
     * order, so the two lists stay aligned for the INSERT. An exception partway leaves both lists
     * only partly extended.
     */
    private fun addSystemFieldValues( aColBuilder: StringBuilder, aValBuilder: StringBuilder,aMod : Module,mUniqueID:String,aCopyQRUniqueID:String,aContactId:String,aDescription:String)
    {
        try {
            // The primary key column is "<ModuleInternalName>ID", and its value is the new unique
            // id also used by createCOVIDQRCode.
            aColBuilder.append("'" +aMod.getInternalName() + "ID'").append(",")
            aValBuilder.append("'" + aCopyQRUniqueID + "'").append(",")


            aColBuilder.append("CreatedOn").append(",")
            aValBuilder.append("'" + mUTCTime + "'").append(",")

            aColBuilder.append("ModifiedOn").append(",")
            aValBuilder.append("'" + mUTCTime + "'").append(",")

            aColBuilder.append("IsDeleted").append(",")
            aValBuilder.append("0").append(",")

            // The column name comes from Utility.IsLocal and is set to 1, along with IsActive 1
            // and IsDeleted 0 for the new row.
            aColBuilder.append(Utility.IsLocal).append(",")
            aValBuilder.append("1").append(",")

            aColBuilder.append("IsActive").append(",")
            aValBuilder.append("1").append(",")

            aColBuilder.append("ModifiedBy").append(",")
            aValBuilder.append("'" + mCurrentUser + "'").append(",")

            aColBuilder.append("CreatedBy").append(",")
            aValBuilder.append("'" + mCurrentUser + "'").append(",")

            // ReferenceID stores the source record's id, linking the copy to it for later edits.
            aColBuilder.append("ReferenceID").append(",")
            aValBuilder.append("'" + mUniqueID + "'").append(",")

            // The CovidModuleID module also gets ContactUser, resolved from the ContactName value
            // through getQRcodeUser.
            val moduleCovid = mDBHelper.getQRSettingsInfo("'CovidModuleID'")

            if (!moduleCovid.isNullOrEmpty() && aMod.getInternalName().equals(moduleCovid[0].getInternalName(),true)) {
                val  getContactUser=mDBHelper.getQRcodeUser(aContactId)
                aColBuilder.append("ContactUser").append(",")
                aValBuilder.append("'" +getContactUser + "'").append(",")
            }

            // The customer appointment module gets AssignedTo from the contact and "<Module>Name"
            // from the Description text.
            val moduleCustomerAppointment = mDBHelper.getQRSettingsInfo("'CustomerAppointmentModuleID'")
            if (!moduleCustomerAppointment.isNullOrEmpty() && aMod.getInternalName().equals(moduleCustomerAppointment[0].getInternalName(),true)) {
                val  getContactUser=mDBHelper.getQRcodeUser(aContactId)
                aColBuilder.append("'AssignedTo'").append(",")
                aValBuilder.append("'" +getContactUser + "'").append(",")

                aColBuilder.append("'" +aMod.getInternalName() + "Name" + "'").append(",")
                aValBuilder.append("'" + sqlValue(aDescription) + "'").append(",")
            }
        }catch (e:Exception)
        {
            e.printStackTrace()
        }
    }

    /**
     * Appends three "column = value," pairs for the current timestamp, the IsLocal flag and the
     * current user; the caller strips the final comma.
     */
    private fun updateSystemFieldValues(aUpdateBuilder: StringBuilder)
    {
        try {

            aUpdateBuilder.append("ModifiedOn").append(" = ")
                .append("'" + mUTCTime + "'").append(",")

            aUpdateBuilder.append("IsLocal").append(" = ").append("1").append(",")

            aUpdateBuilder.append("ModifiedBy").append(" = ")
                .append("'" + mCurrentUser + "'").append(",")

    }catch (e:Exception)
        {
            e.printStackTrace()
        }
    }

    // Appends the display text of a field value, followed by the separator
    private fun getFieldSubTypeDetails(aMF:String,aResBuilder:StringBuilder,aSeparator:String,aColumnValue:String)
    {
        try {
            // The field's type name decides formatting; an empty or unhandled type appends
            // nothing, so the value is left out of the QR text with no separator.
            val fieldInternalNameType=mDBHelper.getFieldTypInternalName("FieldType",aMF)
            if (fieldInternalNameType.isNotEmpty()) {

                when (fieldInternalNameType) {
                    "SingleLine","DecimalNumbers","Currency","MultiLine","Percentage"-> {
                        // Plain-text, numeric and percentage types are appended as stored, with no
                        // formatting.
                        aResBuilder.append(aColumnValue).append(aSeparator)
                    }
                    "TwoOptions" ->{
                        // Only the exact string "1" prints "True"; any other stored value prints
                        // "False".
                        aResBuilder.append(if (aColumnValue == "1") "True" else "False").append(aSeparator)
                    }
                    "Lookup" -> {
                        // Only the first lookup entry is read; its module id picks the table used
                        // to turn ids into names.
                        val mLookUp = mDBHelper.getFiledLookupIDList(
                            "FieldLookup",
                            aMF
                        )
                        if (mLookUp.size > 0 && aColumnValue.isNotEmpty()) {

                            val mModule = mDBHelper.getModule(
                                "Module",
                                mLookUp[0].getModuleID()!!
                            )
                            // Lookups into the User module resolve ids through the user name
                            // query; all other modules resolve ids through getBusinessName on that
                            // module's table.
                            if (mModule.getInternalName().equals("User", true)) {
                                val lookUpName: String
                                // Single-select appends the resolved name even when it is empty.
                                // Multi-select splits on commas and resolves each id, so "u1,u2"
                                // becomes "name1,name2", and an empty result is skipped.
                                if (mLookUp[0].getIsMultiselect() == "0") {
                                    aResBuilder.append(
                                        mDBHelper.getAssiginedUserNAme(
                                            "User",
                                            aColumnValue
                                        )
                                    ).append(
                                        aSeparator
                                    )
                                } else {
                                    if (aColumnValue.contains(",")) {
                                        val number = aColumnValue.split(",")
                                        val builder = StringBuilder()
                                        if (number.isNotEmpty()) {
                                            for (i in number.indices) {
                                                builder.append(
                                                    mDBHelper.getAssiginedUserNAme(
                                                        "User",
                                                        number[i]
                                                    )
                                                ).append(",")
                                            }
                                            // Each name was followed by a comma, so removeLastChar
                                            // drops the final one.
                                            lookUpName = mTKHelper.removeLastChar(builder.toString())
                                        } else
                                            lookUpName = ""
                                    } else {
                                        lookUpName = mDBHelper.getAssiginedUserNAme(
                                            "User",
                                            aColumnValue
                                        )
                                    }
                                    if (!lookUpName.isNullOrEmpty()) {
                                        aResBuilder.append(lookUpName).append(aSeparator)
                                    }
                                }
                            } else {
                                var lookUpName = ""
                                // Non-user lookups follow the same single and multi-select rules
                                // as the User branch, using the target module's internal name for
                                // each lookup.
                                if (mLookUp[0].getIsMultiselect() == "0") {
                                    aResBuilder.append(
                                        mDBHelper.getBusinessName(
                                            mModule.getInternalName() ?: "",
                                            aColumnValue
                                        )
                                    ).append(aSeparator)

                                } else {
                                    if (aColumnValue.isNotEmpty()) {
                                        if (aColumnValue.contains(",")) {
                                            val number = aColumnValue.split(",")
                                            val builder = StringBuilder()
                                            for (i in number.indices) {
                                                builder.append(
                                                    mDBHelper.getBusinessName(
                                                        mModule.getInternalName() ?: "",
                                                        number[i]
                                                    )
                                                ).append(",")
                                            }
                                            lookUpName = mTKHelper.removeLastChar(
                                                builder.toString()
                                            )
                                        } else {
                                            lookUpName = mDBHelper.getBusinessName(
                                                mModule.getInternalName() ?: "", aColumnValue
                                            )
                                        }
                                    }
                                    if (!lookUpName.isNullOrEmpty()) {
                                        aResBuilder.append(lookUpName).append(aSeparator)
                                    }
                                }
                            }
                        }

                    }
                    "FixedList" -> {
                        // A fixed list field maps to a list id; the list's multiselect flag
                        // decides whether the stored value is one list value id or several
                        // separated by commas.
                        val mListLookUpId = mDBHelper.getFieldListID(
                            "FieldList",
                            aMF
                        )
                        if (mListLookUpId.isNotEmpty() && aColumnValue.isNotEmpty()) {
                            val fixedList = mDBHelper.getListData(
                                "List",
                                mListLookUpId
                            )
                            // Only the first list record is read; an empty result throws into the
                            // catch, and this field adds nothing.
                            if (fixedList[0].getIsMultiselect() == "0") {
                                aResBuilder.append(
                                    mDBHelper.getFieldListName(
                                        "ListValue",
                                        aColumnValue
                                    )
                                ).append(aSeparator)
                            } else {
                                if (aColumnValue.contains(",")) {
                                    val number = aColumnValue.split(",")
                                    val builder = StringBuilder()
                                    if (number.isNotEmpty()) {
                                        for (i in number.indices) {
                                            builder.append(
                                                mDBHelper.getFieldListName(
                                                    "ListValue",
                                                    number[i]
                                                )
                                            ).append(",")
                                        }
                                    }
                                    // The joined labels end with a comma, trimmed before
                                    // appending; for example, "Red,Blue," becomes "Red,Blue".
                                    val lookUpName = builder.toString()
                                    if (!lookUpName.isNullOrEmpty()) {
                                        aResBuilder.append(
                                            mTKHelper.removeLastChar(lookUpName)
                                        ).append(aSeparator)
                                    }
                                } else {
                                    aResBuilder.append(
                                        mDBHelper.getFieldListName(
                                            "ListValue",
                                            aColumnValue
                                        )
                                    ).append(aSeparator)
                                }
                            }
                        }
                    }
                    "DateTime" -> {
                        // The field subtype picks the conversion, and the field's own format is
                        // the output pattern, with a default per subtype when the format is null.
                        val mFieldSubTypeDetails = mDBHelper.getFieldSubTypeDetail(aMF)
                        val mField = mDBHelper.getFieldDetailsIsActiveNotChecked(
                            "Field",
                            aMF
                        )
                        if (mFieldSubTypeDetails != null && aColumnValue.isNotEmpty()) {
                            // DateOnly parses "yyyy-MM-dd" and TimeOnly parses "HH:mm" without
                            // time zone change, while the DateTime subtype is converted from UTC
                            // to local time. Any other subtype appends nothing.
                            when (mFieldSubTypeDetails.getFieldSubTypeName()) {
                                "DateOnly" -> {

                                    val mDate = mTKHelper.convertDateTime(
                                        aColumnValue,
                                        "yyyy-MM-dd",
                                        mField.getFieldFormat() ?: "dd/MM/yyyy"
                                    )
                                    aResBuilder.append(mDate).append(aSeparator)
                                }
                                "TimeOnly" -> {
                                    val mDate = mTKHelper.convertDateTime(
                                        aColumnValue,
                                        "HH:mm",
                                        mField.getFieldFormat() ?: "HH:mm"
                                    )
                                    aResBuilder.append(mDate).append(aSeparator)
                                }
                                "DateTime" -> {

                                    val mDate = mTKHelper.convertDateTimeUTCtoLocal(
                                        "QRFields",
                                        aColumnValue,
                                        mField.getFieldFormat() ?: "dd/MM/yyyy HH:mm"
                                    )
                                    aResBuilder.append(mDate).append(aSeparator)
                                }
                            }
                        }
                    }
                }
            }
        }catch (e:Exception)
        {
            // The catch is local, so a failure here drops only this field's segment, and the
            // caller goes on with the next mapped field.
            e.printStackTrace()
        }
    }
}
