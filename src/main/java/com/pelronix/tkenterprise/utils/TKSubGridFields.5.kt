package com.pelronix.tkenterprise.utils

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.TKDropDownAdapter
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.DropDownList
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldOption
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField
import java.io.File

/**
 * All methods dereference mContext with !!, and mNetworkManager, mDBHelper and APP_PATH are
 * lateinit, so each must be set before the first bind, or the calls throw.
 */
class TKSubGridFields : CommonValues {
    private lateinit var APP_PATH: String
    private lateinit var aFiledSubType: FieldSubType
    lateinit var mNetworkManager: NetworkManager
    private val mTKHelper: TKHelper = TKHelper.getInstance()
    private lateinit var mDropDownAdapterAdapter: TKDropDownAdapter
    private lateinit var mLayoutManager: LinearLayoutManager
    private var mContext: Context? = null
    private lateinit var mDBHelper: TKDbHelper
    fun loadNoData(
        aSwitchText: TextView,
        aFieldOption: FieldOption,
        aSwitchImg: ImageView
    ) {
        aSwitchText.text = aFieldOption.value2
        // When only the "yes" icon exists, it stands in for "no" by being drawn at half opacity.
        if (aFieldOption.imageYesURL.isNotEmpty() && aFieldOption.imageNoURL.isEmpty()) {
            LoadSwichImage(aFieldOption.imageYesURL, aSwitchImg)
            // This must come after LoadSwichImage, which resets alpha to 1.
            aSwitchImg.alpha = .5f
        } else {
            LoadSwichImage(aFieldOption.imageNoURL, aSwitchImg)
        }
        // "0" marks this switch view as showing its off state.
        aSwitchText.tag = "0"
    }

    fun LoadSwichImage(imageURL: String, aSwitchImg: ImageView) {
        try {
            // Reset first, because an image dimmed by loadNoData may be reused for a full-opacity
            // icon.
            aSwitchImg.alpha = 1f
            if (imageURL.isNotEmpty()) {
                if (mNetworkManager.isInternetOn(mContext!!)) {
                    loadFromUrlGlide(imageURL, aSwitchImg)
                } else {
                    // Offline: fall back to the locally stored copy of the switch icon
                    val fPath = "$APP_PATH/switch_images"
                    // The file name is the last path segment, so ".../icons/on.png" gives
                    // "on.png". A URL ending in "/" gives an empty name.
                    val splitstr = imageURL.split("/")
                    val imageName = splitstr[splitstr.size - 1]
                    val directory = File(fPath)
                    // With no local copy, the view keeps whatever it showed before, now at full
                    // opacity.
                    if (mTKHelper.fileExists(directory, imageName)) {
                        loadFromUrlGlide(mTKHelper.getSwitchIconsFromInternal(imageName, mContext!!), aSwitchImg)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun loadFromUrlGlide(url: String, aNotifyModuleImg: ImageView) {
        Glide.with(mContext!!)
            .load(url)
            .fitCenter()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .placeholder(R.drawable.ic_no_image)
            .error(R.drawable.ic_no_image)
            .into(aNotifyModuleImg)
    }

    fun twoOptionSwitch(
        itemValue: HashMap<String, String>,
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        aSwitchCompatLayout: LinearLayout,
        aSwitchCompat: SwitchCompat,
        defaultValue: String?,
        isFromSourceFiled: Boolean,
        tvLableValue: AppCompatTextView,
        aFieldoption: FieldOption, fromAdd: Boolean, subgridField: MobileSubgridField
    ) {

        // The switch row is hidden when the field feeds a source label or the subgrid marks it
        // invisible ("0").
        if (!isFromSourceFiled) {
            if(subgridField.isVisible == "0"){
                aSwitchCompatLayout.visibility = View.GONE
            }else{
                aSwitchCompatLayout.visibility = View.VISIBLE
            }

        } else {
            aSwitchCompatLayout.visibility = View.GONE
        }
        aSwitchCompat.text = aFiledType.fieldName
        aSwitchCompat.showText =false
        val tag = FormTag()
        tag.fieldName = aFiledType.fieldName
        tag.internalName = aFiledType.internalName
        tag.mFieldType = aFiledSubType.internalName
        tag.commaSeparate = aFiledType.isCommaSeperated
        tag.fieldID = aFiledType.fieldID
        aSwitchCompatLayout.tag = tag
        // Only "1" and "0" are handled. Any other isReadOnly or isFieldEnabledSubGrid value leaves
        // the enabled state unchanged.
        if (aFiledType.isReadOnly == "1") {
            aSwitchCompat.isEnabled = false
        } else if (aFiledType.isReadOnly == "0") {
            if (aFiledType.isFieldEnabledSubGrid == "1") {
                aSwitchCompat.isEnabled = true
            } else if (aFiledType.isFieldEnabledSubGrid == "0") {
                aSwitchCompat.isEnabled = false
            }
        }
        // Only "1" or "true" (any case) check the switch. Null, empty or any other value leaves it
        // off.
        if (defaultValue.isNullOrEmpty()) {
            aSwitchCompat.isChecked =false
        } else {
            aSwitchCompat.isChecked = defaultValue == "1" || defaultValue.equals("true", true)
        }
        // This listener is attached after the initial isChecked, so the tag holds a Boolean only
        // once the user toggles.
        aSwitchCompat.setOnCheckedChangeListener { _, b ->
            aSwitchCompat.tag = b
        }

        if (isFromSourceFiled) {
            tvLableValue.tag = tag
            // The label is set once from the initial state (value1 = on, value2 = off) and does
            // not follow later toggles.
            tvLableValue.text =
                if (aSwitchCompat.isChecked) aFieldoption!!.value1 else aFieldoption!!.value2
        }

        // Styling always applies when adding. Otherwise it applies when SubgridEditIconRecord is
        // "1". If that key is absent, it applies when isDoneVisible is "0", or else when the field
        // is linked-subgrid enabled (a null result throws).
        if (fromAdd) {
            mTKHelper.setSwitchControlFontandColor(aSwitchCompat, mContext!!)
        } else {
            if (itemValue.containsKey("isDoneVisible") && itemValue["isDoneVisible"] == "0") {
                if (itemValue.containsKey("SubgridEditIconRecord")) {
                    if (itemValue["SubgridEditIconRecord"] == "1") {
                        mTKHelper.setSwitchControlFontandColor(aSwitchCompat, mContext!!)
                    }
                } else {
                    mTKHelper.setSwitchControlFontandColor(aSwitchCompat, mContext!!)
                }
            } else {
                if (itemValue.containsKey("SubgridEditIconRecord")) {
                    if (itemValue["SubgridEditIconRecord"] == "1") {
                        mTKHelper.setSwitchControlFontandColor(aSwitchCompat, mContext!!)
                    }
                } else {
                    if (aFiledType.isFromLinkedSubgridEnabled()!!) {
                        mTKHelper.setSwitchControlFontandColor(aSwitchCompat, mContext!!)
                    }
                }
            }
        }
    }

    fun twoOptionDropDown(
        itemValue: HashMap<String, String>,
        aFiledType: Field,
        aFiledSubType: FieldSubType,
        aSpinnerLAY: TextInputLayout,
        aSpinnerEDT: TextInputEditText,
        defaultValue: String?,
        fromSourceFiled: Boolean,
        tvLableValue: AppCompatTextView,
        aSpinnerRel: RelativeLayout, fromAdd: Boolean, subgridField: MobileSubgridField
    ) {
        // Overwritten on every call, so it holds the sub type of the most recently bound dropdown.
        this.aFiledSubType = aFiledSubType
        // Other sub types leave the passed views untouched.
        if (aFiledSubType.internalName == "DropdownList") {
            if (!fromSourceFiled) {
                if(subgridField.isVisible == "0"){
                    aSpinnerLAY.visibility = View.GONE
                    aSpinnerEDT.visibility = View.GONE
                }else{
                    aSpinnerLAY.visibility = View.VISIBLE
                    aSpinnerEDT.visibility = View.VISIBLE
                }

            } else {
                aSpinnerRel.visibility = View.GONE
                aSpinnerLAY.visibility = View.GONE
            }
            // The field takes no typing or keyboard, so its text changes only through the dialog.
            aSpinnerEDT.isFocusable = false
            aSpinnerEDT.showSoftInputOnFocus  = false
            aSpinnerEDT.isCursorVisible = false
            aSpinnerLAY.hint = aFiledType.fieldName
            val tag = FormTag()
            tag.fieldName = aFiledType.fieldName
            tag.internalName = aFiledType.internalName
            tag.mFieldType = aFiledSubType.internalName
            tag.commaSeparate = aFiledType.isCommaSeperated
            tag.fieldID = aFiledType.fieldID
            aSpinnerEDT.tag = tag
            // Passed to the outline styling. It is true only for read-only fields.
            val isEditText: Boolean
            if (aFiledType.isRequired == "1") {
                markRequiredInRed(aSpinnerLAY)
            } else if (aFiledType.isRequired == "0") {
                markNotRequired(aSpinnerLAY)
            }
            if (aFiledType.isReadOnly == "1") {
                isEditText = true
                aSpinnerEDT.isEnabled = false
            } else if (aFiledType.isReadOnly == "0") {
                aSpinnerEDT.isEnabled = true
                if (aFiledType.isFieldEnabledSubGrid == "1") {
                    aSpinnerEDT.isEnabled = true
                    isEditText = false
                } else if (aFiledType.isFieldEnabledSubGrid == "0") {
                    aSpinnerEDT.isEnabled = false
                    isEditText = false
                } else {
                    isEditText = false
                }
            } else {
                isEditText = false
            }
            val dropDownList = ArrayList<DropDownList>()
            // A null fieldID throws here.
            val fieldID = aFiledType.fieldID!!
            val fieldOption = mDBHelper.getFieldOptions("FieldOption", fieldID)
            // There are always exactly two entries. Index 0 (value1) pairs with tag "1", and index
            // 1 (value2) with tag "0".
            for (i in 0..1) {
                val list = DropDownList()
                if(i==0){
                    list.mValue = fieldOption.value1
                    list.isChecked =false
                    // If the default matches neither option, nothing is checked, and the text and
                    // layout tag stay unset.
                    if (defaultValue == "1" || defaultValue.equals("true", true)) {
                        list.isChecked =true
                        aSpinnerEDT.setText(fieldOption.value1)
                        aSpinnerLAY.tag = "1"
                    }
                }else if (i==1) {
                    list.mValue = fieldOption.value2
                    list.isChecked =false
                    if (defaultValue == "0" || defaultValue.equals("false", true)) {
                        list.isChecked =true
                        aSpinnerEDT.setText(fieldOption.value2)
                        aSpinnerLAY.tag = "0"
                    }
                }
                dropDownList.add(list)
            }

            // The dialog gets this same list on every open, so changes made to its entries carry
            // over to the next open.
            aSpinnerEDT.setOnClickListener {
                customDropDownDialog(aSpinnerEDT,aSpinnerLAY, dropDownList,aFiledType.fieldName,aFiledType)
            }
            if (fromSourceFiled) {
                tvLableValue.tag = tag
                // The label copies the text once at bind time.
                tvLableValue.text = aSpinnerEDT.text
            }

            if (fromAdd) {
                mTKHelper.setGlobalSettingforfieldtittleoutline(aSpinnerEDT, aSpinnerLAY,mContext!!, false, isEditText)
            } else {
                if (itemValue.containsKey("isDoneVisible") && itemValue["isDoneVisible"] == "0") {
                    if (itemValue.containsKey("SubgridEditIconRecord")) {
                        if (itemValue["SubgridEditIconRecord"] == "1") {
                            mTKHelper.setGlobalSettingforfieldtittleoutline(aSpinnerEDT, aSpinnerLAY,mContext!!, false, isEditText)
                        }
                    } else {
                        mTKHelper.setGlobalSettingforfieldtittleoutline(aSpinnerEDT, aSpinnerLAY,mContext!!, false, isEditText)
                    }
                } else {
                    if (itemValue.containsKey("SubgridEditIconRecord")) {
                        if (itemValue["SubgridEditIconRecord"] == "1") {
                            mTKHelper.setGlobalSettingforfieldtittleoutline(aSpinnerEDT, aSpinnerLAY,mContext!!, false, isEditText)
                        }
                    } else {
                        if (aFiledType.isFromLinkedSubgridEnabled()!!) {
                            mTKHelper.setGlobalSettingforfieldtittleoutline(aSpinnerEDT, aSpinnerLAY,mContext!!, false, isEditText)
                        }
                    }
                }
            }
        }
    }

    private fun customDropDownDialog(
        aSpinnerEDT: TextInputEditText,
        aSpinnerLAYTag: TextInputLayout,
        aListID: ArrayList<DropDownList>,
        aFiledName: String?,
        aFiledType: Field
    ) {
        val mDropDownDialog = Dialog(mContext!!)
        mDropDownDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back press and outside touches do not dismiss the dialog. Only the OK and Cancel buttons
        // are wired here.
        mDropDownDialog.setCancelable(false)
        mDropDownDialog.setContentView(R.layout.inflate_layout_drop_down)
        val listview: RecyclerView = mDropDownDialog.findViewById(R.id.list_item)
        val ok: TextView = mDropDownDialog.findViewById(R.id.ok_TXT)
        val tittle: TextView = mDropDownDialog.findViewById(R.id.lable_txt)
        val cancel: TextView = mDropDownDialog.findViewById(R.id.cancel_TXT)
        tittle.text = "Choose your $aFiledName"
        // A LayoutManager can serve only one RecyclerView, so each dialog gets a new one. The
        // field keeps only the latest.
        mLayoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        listview.layoutManager = mLayoutManager
        mDropDownAdapterAdapter=TKDropDownAdapter(
            mContext!! as FragmentActivity,
            aListID
        )
        listview.adapter = mDropDownAdapterAdapter
        mDropDownDialog.show()

        ok.setOnClickListener { view ->
            handleOkClick(
                aSpinnerEDT,
                this,
                aFiledType,
                aListID,
                mDropDownDialog,
                aSpinnerLAYTag,
                view
            )
        }
        cancel.setOnClickListener { view ->
            handleCancelClick(
                aListID,
                mDropDownDialog,
                aSpinnerEDT,
                view
            )
        }
    }
}
