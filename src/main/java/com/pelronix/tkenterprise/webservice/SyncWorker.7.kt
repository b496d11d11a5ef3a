package com.pelronix.tkenterprise.webservice

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.TKInsertHelper
import com.pelronix.tkenterprise.pojo.FileUploadResponse
import com.pelronix.tkenterprise.pojo.ImagesVideos
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.ModuleIconsforApp
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryCoreValues
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntryQuesAns
import com.pelronix.tkenterprise.pojo.custommenu.AppHomeModuleIconSettings
import com.pelronix.tkenterprise.preference.TKPrefs
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class SyncWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    private var mDBHelper: TKDbHelper? = null
    private var mTKInsertHelper: TKInsertHelper? = null
    private val mContext: Context? = context

    @Throws(IOException::class)
    private fun saveDownloadIcons(aData: ModuleIconsforApp) {
        // The progress text depends on the "IsFormSave" preference, which defaults to false.
        updateProgressStatus(1, if(TKPrefs.getBoolean("IsFormSave", false)) "Loading.." else "Sync in progress..")
        // This throws if data or moduleIcons is null, so no icon is processed.
        val getIcons = aData.data?.moduleIcons!!
        for (i in 0 until getIcons.size) {
            // Entries without an iconID are skipped.
            if (getIcons[i].iconID != null) {
                val iconID = getIcons[i].iconID
                val moduleIconURL = getIcons[i].moduleIconURL
                val url = URL(moduleIconURL)
                url.openConnection()
                val con = url.openConnection() as HttpURLConnection
                con.requestMethod = "HEAD"
                // connect() throws IOException for an unreachable URL, which ends the loop and
                // reaches the caller. Later icons are then not downloaded.
                con.connect()

                // The existence check is keyed by iconID, so an icon already on disk is not
                // fetched again.
                val checkIfImageExists = TKHelper().checkifImageExists(iconID, mContext)
                if (!checkIfImageExists) {
                    if (url.toString().isNotEmpty())
                        makeDownloadICON(url.toString(), iconID)
                }
            }
        }
    }

    private fun saveCustomHomePageIcons(aAppHomeModuleIconSettings: List<AppHomeModuleIconSettings>?) {
        try {
            if (!aAppHomeModuleIconSettings.isNullOrEmpty()) {
                for (i in aAppHomeModuleIconSettings.indices) {
                    // Each setting triggers two downloads, list then grid. Null IDs and URLs
                    // become empty strings instead of stopping the loop.
                    val iconName = aAppHomeModuleIconSettings[i].moduleID ?: ""
                    val listIconURL = aAppHomeModuleIconSettings[i].customListIconURL ?: ""
                    makeCustomIconDownload(listIconURL, iconName, true)

                    val gridIconURL = aAppHomeModuleIconSettings[i].customGridIconURL ?: ""
                    makeCustomIconDownload(gridIconURL, iconName, false)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun makeCustomIconDownload(aIconURL: String, aIconName: String, isList: Boolean): Boolean {
        val rootLocation = TKHelper().getExternalPathDirectory(mContext)
        var pathLocation = File(rootLocation, "CustomMenuIcon/ListIcons")
        // List and grid icons go to separate folders, so one module ID can have both files.
        if (!isList) {
            pathLocation = File(rootLocation, "CustomMenuIcon/GridIcons")
        }

        Log.i("URLs --> ", aIconURL)
        val urlLinkSplit = aIconURL.split("/")
        val urlLinkName = urlLinkSplit.last()

        // The download is written as "<module ID>.png", while the skip check looks for the URL's
        // last segment. It returns false when the name escapes the folder or that segment already
        // exists.
        return if (isWithinDirectory(pathLocation, "$aIconName.png") && !TKHelper().fileExists(pathLocation, urlLinkName)) {
            TKHelper().makeDownloadNew(aIconURL, pathLocation, "$aIconName.png")
        } else {
            false
        }
    }

    private fun makeDownloadICON(imageURL: String, aImageName: String): Boolean {
        val rootLocation = TKHelper().getExternalPathDirectory(mContext!!)
        val pathLocation = File(rootLocation)

        Log.i("URLs --> ", imageURL)
        var imagename = imageURL.split("/")
        val urlLinkName = imagename.last()

        return if (isWithinDirectory(pathLocation, "$aImageName.png") && !TKHelper().fileExists(pathLocation, urlLinkName)) {
            TKHelper().makeDownloadNew(imageURL, pathLocation, "$aImageName.png")
        } else {
            false
        }
    }

    private fun downloadFilesfromURL() {
        //List of ImagesVideo Urls
        try {
            var listOfImagesVideosModuleList: ArrayList<ImagesVideos> = ArrayList()

            val imgVidDocList = ArrayList<String>()
            // This stays an empty Module when no module is named "User". When several match, the
            // last one wins.
            var userModule = Module()

            //To download ImagesVideos
            val moduleList = mDBHelper?.getModuleID("Module", true)!!
            for (o in 0 until moduleList.size) {
                val listImagesVideosURL = ArrayList<String>()
                // Only the other modules add to listImagesVideosURL here. "Documents" adds nothing
                // in this step.
                if (moduleList[o].internalName == "ImagesVideos") {
                    Log.e("Module_TYPE", moduleList[o].internalName!!)
                    mDBHelper!!.getImagesVideosURLList(moduleList[o].internalName!!)
                } else if (moduleList[o].internalName == "Documents") {
                    Log.e("Module_TYPE", moduleList[o].internalName!!)
                } else {
                    listImagesVideosURL.addAll(mDBHelper?.getDownloadURLs(moduleList[o].internalName!!)!!)
                }

                if (listImagesVideosURL.isNotEmpty()) {
                    for (io in listImagesVideosURL) {
                        var listModules = ImagesVideos()
                        listModules.fileURLlist = mDBHelper!!.getDownloadURLsList(moduleList[o].internalName!!, io)
                        listModules.moduleInternalName = moduleList[o].internalName!!
                        listOfImagesVideosModuleList.add(listModules)
                    }
                }

                //To download Authenticated User Profile Images
                if (moduleList[o].internalName!!.equals("User", ignoreCase = true)) {
                    userModule = moduleList[o]
                }

                //To download Field Image Labels
                val getImageLabelURLList = mDBHelper!!.getImageLabelURLList("Field", moduleList[o])
                if (getImageLabelURLList.size > 0) {
                    listOfImagesVideosModuleList.addAll(getImageLabelURLList)
                }

                //To download Field Images as Button
                val getImageAsButtonURLList = mDBHelper!!.getImageAsButtonURLList("Field", moduleList[o])
                if (getImageAsButtonURLList.size > 0) {
                    listOfImagesVideosModuleList.addAll(getImageAsButtonURLList)
                }
            }

            //To download Authenticated User Profile Images
            val userProfileImageList = mDBHelper!!.getUserSignURLList("User", userModule)
            if (userProfileImageList.size > 0) {
                listOfImagesVideosModuleList.addAll(userProfileImageList)
            }

            //To download User images from ProfileImagePath
            val companyLogoImageList = mDBHelper!!.getUserSignURLList("User", userModule, "ProfileImagePath")
            if (companyLogoImageList.size > 0) {
                listOfImagesVideosModuleList.addAll(companyLogoImageList)
            }

            //To download Field Option Images
            val fieldOptionImageURLList = mDBHelper!!.getSwitchList("FieldOption")
            if (!fieldOptionImageURLList.isNullOrEmpty()) {
                listOfImagesVideosModuleList.addAll(fieldOptionImageURLList)
            }

            //To download Field Reaction Images
            val fieldReactionImageURLList = mDBHelper!!.getSwitchList("FieldReaction", true)
            if (!fieldReactionImageURLList.isNullOrEmpty()) {
                listOfImagesVideosModuleList.addAll(fieldReactionImageURLList)
            }

            //To download Menu Link Redirected Images
            val menuLinkImageURLList = mDBHelper!!.getMenuLinkImagesList()
            if (!menuLinkImageURLList.isNullOrEmpty()) {
                listOfImagesVideosModuleList.addAll(menuLinkImageURLList)
            }

            //Custom Menu Icons

            var masterImageUrlHashList: ArrayList<ImagesVideos> = ArrayList()
            // Custom module icons are saved flat in the root folder under their URL's last
            // segment, not in a per-module folder.
            val getCustomModuleIconURLList = mDBHelper!!.getaCustomModuleIconList("Module")
            if (!getCustomModuleIconURLList.isNullOrEmpty()) {

                masterImageUrlHashList.addAll(getCustomModuleIconURLList)

                for (io in 0 until masterImageUrlHashList.size) {

                    val getURLLinks = masterImageUrlHashList[io].fileURLlist
                    for (i in getURLLinks.indices) {
                        //Downloading the images/videos from server
                        val rootLocation = TKHelper().getExternalPathDirectory(mContext!!)
                        val pathLocation = File(rootLocation)

                        Log.i("URLs --> ", pathLocation.toString())
                        var imagename = getURLLinks[i].split("/")
                        val urlLinkName = imagename.last()

                        if (!TKHelper().fileExists(pathLocation, urlLinkName)) {
                            // A case-insensitive "http" prefix accepts both http and https URLs;
                            // other values are not downloaded.
                            if (getURLLinks[i].startsWith("http", true) && isWithinDirectory(pathLocation, urlLinkName))
                                TKHelper().makeDownloadNew(getURLLinks[i], pathLocation, urlLinkName)
                        }

                    }

                }
            }

            //To download File Upload column files, if any, in comm Header tables
            var listFiles = ImagesVideos()
            listFiles.fileURLlist = mDBHelper!!.getDownloadURLsList("comm_GoodsArrivalHeader", "SignFileName1")
            listFiles.moduleInternalName = "comm_GoodsArrivalHeader"
            listOfImagesVideosModuleList.add(listFiles)

            var listFiles3 = ImagesVideos()
            listFiles3.fileURLlist = mDBHelper!!.getDownloadURLsList("comm_GoodsArrivalHeader", "SignFileName2")
            listFiles3.moduleInternalName = "comm_GoodsArrivalHeader"
            listOfImagesVideosModuleList.add(listFiles3)

            var listFiles4 = ImagesVideos()
            listFiles4.fileURLlist = mDBHelper!!.getDownloadURLsList("comm_ShipmentArrivalHeader", "SignFileName1")
            listFiles4.moduleInternalName = "comm_ShipmentArrivalHeader"
            listOfImagesVideosModuleList.add(listFiles4)

            var listFiles5 = ImagesVideos()
            listFiles5.fileURLlist = mDBHelper!!.getDownloadURLsList("comm_ShipmentArrivalHeader", "SignFileName2")
            listFiles5.moduleInternalName = "comm_ShipmentArrivalHeader"
            listOfImagesVideosModuleList.add(listFiles5)

            // Every URL list collected above is handled here, one folder per module internal name
            // under the external root.
            for (k in listOfImagesVideosModuleList.indices) {

                val getURLLinks = listOfImagesVideosModuleList[k].fileURLlist
                for (i in getURLLinks.indices) {
                    val imageVideoDocumentURLs = ImagesVideos()
                    imageVideoDocumentURLs.fileURL = getURLLinks[i]
                    imageVideoDocumentURLs.moduleInternalName = listOfImagesVideosModuleList[k].moduleInternalName

                    //Creating a folder Name according to Module Internal Name
                    val rootLocation = TKHelper().getExternalPathDirectory(mContext!!)
                    val pathLocation = File(rootLocation, imageVideoDocumentURLs.moduleInternalName)
                    // A module name that would leave the root is skipped before any folder is
                    // created.
                    if (!isWithinDirectory(File(rootLocation), imageVideoDocumentURLs.moduleInternalName.toString())) {
                        continue
                    }

                    // The folder is created before the existence check, so it can exist even when
                    // no file is downloaded.
                    if (!pathLocation.exists()) {
                        pathLocation.mkdirs()
                    }

                    //Download the ImageVideo document files from URL
                    val file = File(imageVideoDocumentURLs.fileURL)
                    val imagesVideosPath = TKHelper().getExternalPathDirectory(mContext!!)
                    val file2 = File(imagesVideosPath, imageVideoDocumentURLs.moduleInternalName)
                    if (!TKHelper().fileExists(file2, file.name)) {
                        if (imageVideoDocumentURLs.fileURL!!.startsWith("http", true)) {
                            val pathLocation2 = imagesVideosPath + File.separator + imageVideoDocumentURLs.moduleInternalName
                            //Downloading the images/videos from server
                            val pathLocation = File(pathLocation2)

                            val downloadURL = imageVideoDocumentURLs.fileURL!!
                            var imagename = downloadURL.split("/")
                            val urlLinkName = imagename.last()

                            if (isWithinDirectory(pathLocation, urlLinkName) && !TKHelper().fileExists(pathLocation, urlLinkName)) {
                                TKHelper().makeDownloadNew(downloadURL, pathLocation, urlLinkName)
                            }
                        }
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both paths are made canonical first, so "..", "." and symlinks are resolved before
     * comparing. The target must sit strictly below the directory: "../x.png" fails, and "/a/bc/x"
     * fails against base "/a/b" because of the appended separator. Any IOException is treated as
     * outside.
     */
    private fun isWithinDirectory(directory: File, name: String): Boolean {
        return try {
            val base = directory.canonicalFile
            val target = File(base, name).canonicalFile
            // A name that resolves to the directory itself fails, because its path lacks the
            // trailing separator.
            target.path.startsWith(base.path + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    private fun updateChecklistEntryCoreFilePath(checklistEntryCoreValuesModel: ChecklistEntryCoreValues, responseBody: FileUploadResponse?) {
        val checklistEntryCoreID = checklistEntryCoreValuesModel.checklistEntryCoreID
        // The uploaded URL is stored only when the response refers to this core entry. A null
        // response throws.
        if (checklistEntryCoreID == responseBody!!.data.appReferenceID) {
            mTKInsertHelper!!.updatePathToChecklistCore(responseBody.data.uploadedFileURL, checklistEntryCoreValuesModel.checklistEntryCoreID!!)
        }
    }

    private fun updateChecklistEntryCoreFilePathEmpty(checklistEntryCoreValuesModel: ChecklistEntryCoreValues) {
        // This clears the stored path for this entry by writing an empty string.
        mTKInsertHelper!!.updatePathToChecklistCore("", checklistEntryCoreValuesModel.checklistEntryCoreID!!)
    }

    private fun updateChecklistEntryQuesAnsFilePath(checklistEntryQuesAnsModel: ChecklistEntryQuesAns, responseBody: FileUploadResponse?) {
        val checklistEntryQuesID = checklistEntryQuesAnsModel.checklistEntryQuesID
        // The uploaded URL is stored only when the response's reference ID matches this question
        // entry. A null response throws.
        if (checklistEntryQuesID == responseBody!!.data.appReferenceID) {
            mTKInsertHelper!!.updatePathToChecklistQuesAns(responseBody.data.uploadedFileURL, checklistEntryQuesAnsModel.checklistEntryQuesID!!)
        }
    }
}
