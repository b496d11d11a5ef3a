package com.pelronix.tkenterprise.screens

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.googlemap.TKLocation
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.DisplaySaveDialog
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.ContextMenu
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.RichTextPassData
import com.pelronix.tkenterprise.pojo.subgrid.SubgridFieldToCoreField
import com.pelronix.tkenterprise.utils.Logger
import com.pelronix.tkenterprise.utils.Utility
import com.pelronix.tkenterprise.utils.appmenulink.TKAppMenuLink
import com.google.android.material.textfield.TextInputEditText
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import droidninja.filepicker.fragments.BaseFragment
import java.util.HashMap
import java.util.LinkedHashSet
import jp.wasabeef.richeditor.RichEditor

class TKAddFormFragment : BaseFragment(), ListenerEmbEdit, MccModuleOnItemClickInterface.OnMccModule,
    EmbeddedSubgridRefresh, Parcelable {

    // Component.
    private var mContext: Context? = null
    val mLogger: Logger = Logger.getLogger(TKAddFormFragment::class.java)
    private var mTKHelper: TKHelper = TKHelper()

    // Variable.
    var mFilterFieldsList: LinkedHashSet<Utility.SpanPosition>? = null
    var mTabSize: Int = 0
    var isActiveFirstVisit: Boolean = false
    var onSaveData: TKEditFormFragment.OnSaveData? = null
    var mSubFilter: String = ""
    var mListItem: HashMap<String, LookUpPassData> = HashMap()
    var mNotCreateList: LinkedHashSet<Utility.NotCreate>? = null
    var mLookupPassAddData: LookUpPassData? = null
    var subgridFieldToCoreFieldList: ArrayList<SubgridFieldToCoreField> = ArrayList()
    val aLibContext: ArrayList<ContextMenu> = ArrayList()
    lateinit var mAppMenuLink: TKAppMenuLink
    var mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }
    var displaySaveDialog: DisplaySaveDialog? = null
    val CUSTOMIZED_QRCODE_REQUEST_CODE = 0x0000c0de
    var AllowPhotoEdit: String = ""

    /**
     * Built on first access from whatever mContext holds at that moment. A later change to
     * mContext does not reach the already-created instance.
     */
    val mLocation: TKLocation by lazy { TKLocation.getInstance(mContext) }

    private fun setRichTextValue(aRichTextPassData: RichTextPassData) {
        try {
            val mTempCount = myDynamicLAY.childCount

            for (child in 0 until mTempCount) {

                val itemizedLayout = myDynamicLAY.getChildAt(child) as View

                // Get the child Tag.
                val titleView = itemizedLayout.findViewById<TextView>(R.id.title)
                // Every row's title view must carry a FormTag. A null or foreign tag throws here,
                // and the catch below then ends the scan for all remaining rows.
                val tag = titleView.tag as FormTag
                tag.also {
                    // A columnSection of exactly "1" selects the one-column layout. Any other
                    // value, including null, is read as the two-column layout.
                    if ("1" == it.columnSection) {
                        // One Column Case.
                        val dynamicParentLayout: LinearLayout =
                            itemizedLayout.findViewById(R.id.dynamic_parent_layout)
                        val mChildCountOne = dynamicParentLayout.childCount

                        for (child in 0 until mChildCountOne) {
                            val richTextLayout = dynamicParentLayout.getChildAt(child) as View

                            // Get the child Tag.
                            if (richTextLayout.findViewById<RichEditor>(R.id.rich_text_editor_form) != null) {
                                val mRichEditor =
                                    richTextLayout.findViewById<RichEditor>(R.id.rich_text_editor_form)
                                if (mRichEditor.tag != null) {
                                    val richEditTag = mRichEditor.tag as FormTag
                                    // The fieldID is compared ignoring case. The loop does not
                                    // stop at the first hit, so every MultiRichText editor with
                                    // that ID receives the same value.
                                    if ("MultiRichText" == richEditTag.mFieldSubTypeName && aRichTextPassData.fieldID.equals(
                                            richEditTag.fieldID,
                                            true
                                        )
                                    ) {
                                        setRichTextTagValue(mRichEditor, aRichTextPassData)
                                    }
                                }
                            }
                        }
                    } else {
                        // Two Column Case.
                        val dynamicParentLayout: LinearLayout =
                            itemizedLayout.findViewById(R.id.dynamic_parent_layout)
                        val mChildCountTwo = dynamicParentLayout.childCount

                        for (subChild in 0 until mChildCountTwo) {
                            val itemizedTwoColumn = dynamicParentLayout.getChildAt(subChild) as View

                            // Get the child Tag.
                            if (itemizedTwoColumn.findViewById<View>(R.id.form_two_column_section) != null) {
                                val formTwoColumnSection: LinearLayout =
                                    itemizedTwoColumn.findViewById(R.id.form_two_column_section)
                                val formColumnOne =
                                    formTwoColumnSection.findViewById<LinearLayout>(R.id.form_column_one)
                                val formColumnTwo =
                                    formTwoColumnSection.findViewById<LinearLayout>(R.id.form_column_two)

                                val mColOneCount = formColumnOne.childCount
                                val mColTwoCount = formColumnTwo.childCount

                                setChildRichTextValue(
                                    mColOneCount,
                                    formColumnOne,
                                    child, aRichTextPassData
                                )

                                setChildRichTextValue(
                                    mColTwoCount,
                                    formColumnTwo,
                                    child, aRichTextPassData
                                )
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setChildRichTextValue(
        aColOneCount: Int,
        aColumnOne: LinearLayout,
        aChild: Int, aRichTextPassData: RichTextPassData
    ) {
        // A column with no children is skipped entirely.
        if (aColOneCount > 0) {
            for (colOne in 0 until aColOneCount) {
                val itemizedOneColumn = aColumnOne.getChildAt(colOne) as View

                // Get the child Tag.
                if (itemizedOneColumn.findViewById<View>(R.id.rich_text_editor_form) != null) {
                    val richEditor: RichEditor =
                        itemizedOneColumn.findViewById(R.id.rich_text_editor_form)
                    if (richEditor.tag != null) {
                        val aTag = richEditor.tag as FormTag
                        if ("MultiRichText" == aTag.mFieldSubTypeName && aRichTextPassData.fieldID.equals(
                                aTag.fieldID,
                                true
                            )
                        ) {
                            setRichTextTagValue(richEditor, aRichTextPassData)
                        }
                    }
                }
            }
        }
    }

    private fun setRichTextTagValue(aRichEditor: RichEditor, aRichTextPassData: RichTextPassData) {
        try {
            // A null textValue leaves both the editor and its tag untouched.
            if (aRichEditor.tag != null && aRichTextPassData.textValue != null) {
                val richheditTag = aRichEditor.tag as FormTag

                // The fixed height is applied only to non-auto-grow fields with non-empty text. It
                // is set before the HTML so the editor is already sized when the content loads. An
                // empty string is still written below, but the height is not changed.
                if (richheditTag.isAllowAutoGrow != "1" && !aRichTextPassData.textValue.isNullOrEmpty())
                    // mContext must be non-null at this point. Otherwise the !! throws, and the
                    // catch below leaves the editor unchanged.
                    mTKHelper.setNonGrowRichTextHeight(mContext!!, aRichEditor)

                // The tag's mValue and the editor's HTML are updated together, so the tag holds
                // the same text the editor shows.
                richheditTag.mValue = aRichTextPassData.textValue
                aRichEditor.html = aRichTextPassData.textValue
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setMultiImageUploaderValue(aMultiImageTextValue: String) {
        // mContext must be set before this runs, or the !! throws. There is no try here, so a
        // failed tag cast on any row also propagates to the caller.
        mTKHelper.hideKeyboard(mContext!!)

        val mTempCount = myDynamicLAY.childCount

        for (child in 0 until mTempCount) {

            val itemizedLayout = myDynamicLAY.getChildAt(child) as View

            // Get the child Tag.
            val titleView = itemizedLayout.findViewById<TextView>(R.id.title)
            // This cast is outside any try, unlike the rich-text path. A row without a FormTag on
            // its title aborts the whole update.
            val tag = titleView.tag as FormTag
            if ("1" == tag.columnSection) {
                // One Column Case.
                setSingleFormMultiImageUploaderValue(
                    itemizedLayout,
                    child,
                    aMultiImageTextValue
                )
            } else {
                // Two Column Case.
                setMultipleFormMultiImageUploaderValue(
                    itemizedLayout,
                    child,
                    aMultiImageTextValue
                )
            }
        }
    }

    private fun setMultipleFormMultiImageUploaderValue(
        parentView: View?,
        aChild: Int, aMultiImageTextValue: String
    ) {
        val dynamicParentLayout: LinearLayout =
            parentView!!.findViewById(R.id.dynamic_parent_layout)
        val mChildCountTwo = dynamicParentLayout.childCount

        for (child in 0 until mChildCountTwo) {
            val itemizedTwoColumn = dynamicParentLayout.getChildAt(child) as View

            // Get the child Tag.
            if (itemizedTwoColumn.findViewById<View>(R.id.form_two_column_section) != null) {
                val formTwoColumnSection: LinearLayout =
                    itemizedTwoColumn.findViewById(R.id.form_two_column_section)
                val formColumnOne: LinearLayout =
                    formTwoColumnSection.findViewById(R.id.form_column_one)
                val formColumnTwo: LinearLayout =
                    formTwoColumnSection.findViewById(R.id.form_column_two)
                val mColOneCount = formColumnOne.childCount
                val mColTwoCount = formColumnTwo.childCount
                setSubchildMultiImageUploaderValue(
                    mColOneCount,
                    formColumnOne,
                    aChild,
                    aMultiImageTextValue
                )
                setSubchildMultiImageUploaderValue(
                    mColTwoCount,
                    formColumnTwo,
                    aChild,
                    aMultiImageTextValue
                )
            }
        }
    }

    private fun setSubchildMultiImageUploaderValue(
        aColOneCount: Int,
        aColumnOne: LinearLayout,
        aChild: Int, aMultiImageTextValue: String
    ) {
        if (aColOneCount > 0) {
            for (colOne in 0 until aColOneCount) {
                val itemizedOneColumn = aColumnOne.getChildAt(colOne) as View
                // Get the child Tag.
                if (itemizedOneColumn.findViewById<View>(R.id.image_viewer_lay) != null) {
                    val commentText: TextInputEditText =
                        itemizedOneColumn.findViewById(R.id.image_viewer_text)

                    if (commentText.tag != null) {
                        val aTag = commentText.tag as FormTag

                        // Here aMultiImageTextValue is the field ID to match, compared ignoring
                        // case. A match hands both the comment field and its view icon to
                        // multiImageUploaderTagValue.
                        if ("ImageLibraryUploader" == aTag.mFieldSubTypeName && aMultiImageTextValue.equals(
                                aTag.fieldID,
                                true
                            )
                        ) {
                            val aViewIcon: ImageView =
                                itemizedOneColumn.findViewById(R.id.view_image_Icon)
                            multiImageUploaderTagValue(commentText, aViewIcon)
                        }
                    }
                }
            }
        }
    }

    private fun setSingleFormMultiImageUploaderValue(
        parentView: View?,
        aChild: Int, aMultiImageTextValue: String
    ) {
        try {
            val dynamicParentLayout: LinearLayout =
                parentView!!.findViewById(R.id.dynamic_parent_layout)
            val mChildCountOne = dynamicParentLayout.childCount

            for (child in 0 until mChildCountOne) {
                val imageViewerLayout = dynamicParentLayout.getChildAt(child) as View

                // Get the child Tag.
                if (imageViewerLayout.findViewById<View>(R.id.image_viewer_lay) != null) {
                    val commentText: TextInputEditText =
                        imageViewerLayout.findViewById(R.id.image_viewer_text)

                    if (commentText.tag != null) {
                        val aTag = commentText.tag as FormTag

                        // In the one-column layout the match is made on mFieldType.
                        if ("ImageLibraryUploader" == aTag.mFieldType && aMultiImageTextValue.equals(
                                aTag.fieldID,
                                true
                            )
                        ) {
                            val aViewIcon: ImageView =
                                imageViewerLayout.findViewById(R.id.view_image_Icon)
                            multiImageUploaderTagValue(commentText, aViewIcon)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Embedded subgrid record edit.
    override fun onEmbEdit(subGrid: MobileSubgrid, aContact: HashMap<String, String>) {
        try {
            // An edit is routed through the add path, with an EmbSubgridEdit carrying the subgrid
            // and the edited contact map.
            addNewRecordInEmb(subGrid, Utility.EmbSubgridEdit(true, subGrid, aContact))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
