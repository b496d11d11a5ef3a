package com.pelronix.tkenterprise.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.TKViewHelper
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.Reactions.FieldReaction
import com.pelronix.tkenterprise.pojo.Reactions.ReactionHistory
import com.pelronix.tkenterprise.utils.NetworkManager
import com.pelronix.tkenterprise.utils.Utility
import java.io.File

// Filterable lookup list adapter with single or multiple selection of its entries.
class TKLookupSimpleListAdapter : RecyclerView.Adapter<TKLookupSimpleListAdapter.ViewHolder>(), Filterable {
    private lateinit var APP_PATH: String
    private lateinit var mDbHelper: TKDbHelper
    lateinit var mNetworkManager: NetworkManager
    private var mContactList = ArrayList<HashMap<String, String>>()
    /**
     * "1" enables multiple selection. Any other value means single selection.
     */
    private var isMultiLookSelect: String = ""
    /**
     * Selected names and ids are appended in matching order when both are present.
     */
    private var mSelectedValueList = ArrayList<String>()
    private var mSelectedIdList = ArrayList<String>()
    private val mTKHelper = TKHelper()
    private val mTKViewHelper = TKViewHelper()
    /**
     * Must be set before binding, because several methods dereference it with !!.
     */
    private var mContext: Context? = null
    private var mPassModule: Module? = null

    /**
     * Comment and Like sub-types get a counter label and icon. Any other sub-type leaves the views
     * untouched.
     */
    private fun likeCommentCreation(aFieldSubTypeInternalName: String, aTextLabel: AppCompatTextView, aSwitchImg: ImageView,
                                    value: String, aRecordID: String, aFieldType: Field, aTextLeftLabel: AppCompatTextView?,
                                    aTextTopLabel: AppCompatTextView?, aTextBottomLabel: AppCompatTextView?) {
        try {
            var comments = value
            if (aFieldSubTypeInternalName.equals("Comment", true)) {
                aTextLabel.visibility = View.VISIBLE
                var resImage = R.drawable.ic_comments_grey
                try {
                    // Count data comes as "<count>-<flag>"; a positive flag selects the blue icon
                    val aCommentData: String =
                            mDbHelper.getCommentViewCount("IMWall", mPassModule!!.moduleID, aRecordID)
                    // split("-") on a value without a dash yields one element, so aCommnet[1]
                    // throws. The inner catch then keeps the grey icon but still shows any count
                    // already taken from aCommnet[0]. A non-numeric flag is handled the same way.
                    // Example: "5-2" with value "3" shows 5 with the blue icon.
                    val aCommnet = aCommentData.split("-")
                    if (aCommnet[0] != value) {
                        comments = aCommnet[0]
                    }
                    if (aCommnet[1].toInt() > 0) {
                        resImage = R.drawable.ic_comments_blue
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mTKViewHelper.setAlignmentAndBold(aFieldType.labelName ?: "",
                        comments, aTextLabel,
                        aFieldType.alignment
                                ?: "0", aTextLeftLabel,
                        aTextTopLabel, aTextBottomLabel)
                mTKHelper.loadFromUrlGlide("",
                        aSwitchImg, mContext!!, true, resImage)
                mTKViewHelper.likeCommentClickListener(mDbHelper, aTextLabel, aSwitchImg,
                        aFieldSubTypeInternalName, aRecordID, mPassModule!!,
                        mFragmentManager)
            } else if (aFieldSubTypeInternalName.equals("Like", true)) {
                aTextLabel.visibility = View.VISIBLE
                // A null reaction fails at the first !! below. The outer catch swallows it,
                // leaving the label visible with whatever text it had.
                val likeFieldReaction: FieldReaction? = mDbHelper.getFieldReaction(aFieldType.fieldID ?: "")
                val aReactionHistory: ReactionHistory = mDbHelper.getReactionHistoryForView(mPassModule!!.moduleID
                        ?: "", aRecordID, aFieldType.fieldID ?: "")
                val aImages: String
                val aLabel: String
                // Tag "1" marks the active reaction. It is set only when a history row exists, is
                // not deleted, and the value is neither empty nor "0". Every other case shows the
                // second label and icon with tag "0".
                if (aReactionHistory.reactionHistoryID.isNullOrEmpty()) {
                    aLabel = likeFieldReaction!!.labelName2 ?: ""
                    aImages = likeFieldReaction.iconURL2 ?: ""
                    aTextLabel.tag = "0"
                } else {
                    if (aReactionHistory.isDeleted == "0") {
                        if (!value.isNullOrEmpty() && value != "0") {
                            aLabel = likeFieldReaction!!.labelName1 ?: ""
                            aImages = likeFieldReaction.iconURL1 ?: ""
                            aTextLabel.tag = "1"
                        } else {
                            aLabel = likeFieldReaction!!.labelName2 ?: ""
                            aImages = likeFieldReaction.iconURL2 ?: ""
                            aTextLabel.tag = "0"
                        }
                    } else {
                        aLabel = likeFieldReaction!!.labelName2 ?: ""
                        aImages = likeFieldReaction.iconURL2 ?: ""
                        aTextLabel.tag = "0"
                    }
                }
                // Elvis binds tighter than !=, so this reads (isShowLabel ?: "0") != "0". A null
                // isShowLabel hides the reaction label.
                val aReactionLabel: String = if (likeFieldReaction.isShowLabel ?: "0" != "0") {
                    aLabel
                } else {
                    ""
                }
                mTKViewHelper.setAlignmentAndBold(aReactionLabel,
                        value, aTextLabel,
                        likeFieldReaction.alignment
                                ?: "0", aTextLeftLabel, aTextTopLabel, aTextBottomLabel)
                // Only this reaction ID loads its icon as a file under APP_PATH. All others map
                // the icon name to a bundled resource through getLikeImage.
                if (!likeFieldReaction.reactionID.equals("11111111-1111-1111-1111-000000000005", true)) {
                    val image = mTKViewHelper.getLikeImage(aImages)
                    mTKHelper.loadImageForCommon(
                        mContext!!, aSwitchImg, mNetworkManager, "",
                        "Resource", image
                    )
                } else {
                    mTKHelper.loadImageForCommon(
                        mContext!!, aSwitchImg, mNetworkManager, aImages,
                        APP_PATH, 0, true
                    )
                }
                mTKViewHelper.likeCommentClickListener(mDbHelper, aTextLabel, aSwitchImg,
                        aFieldSubTypeInternalName, aRecordID, mPassModule!!,
                        null, mDbHelper, aFieldType, likeFieldReaction, value,
                        mContext, aTextLeftLabel, aTextTopLabel, aTextBottomLabel)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadFromUrlGlide(url: String, aNotifyModuleImg: ImageView) {

        // DiskCacheStrategy.NONE means every bind refetches the URL. An empty or failing URL shows
        // ic_no_image.
        Glide.with(mContext!!)
                .load(url)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.ic_no_image)
                .error(R.drawable.ic_no_image)
                .into(aNotifyModuleImg)
    }
    private fun userModuleSelectedValue(aContact: HashMap<String, String>, position: Int, selectedItem: View) {
        // The key is "<internalName>ID". With no module, string templating gives "nullID".
        val key = mPassModule?.internalName + "ID"
        // The display name is "FirstName SurName", joined with a single space.
        if (aContact.containsKey("FirstName") && aContact.containsKey("SurName")) {
            val aSelectedValueName =
                    (mContactList[position]["FirstName"]
                            ?: "") + " " + (mContactList[position]["SurName"] ?: "")
            if (selectedItem.visibility == View.VISIBLE) {
                selectedItem.visibility = View.GONE
                if (isMultiLookSelect == "1") {
                    // position must index mContactList as currently held. An out-of-range position
                    // throws here, and this method does not catch it.
                    mContactList.toList()[position][key].also { selectedId ->
                        if (selectedId != null) {
                            // ArrayList.remove drops only the first equal entry. A name shared by
                            // two contacts removes whichever was added first.
                            mSelectedIdList.remove(selectedId)
                            mSelectedValueList.remove(aSelectedValueName)
                        }
                    }
                } else {
                    // In single-select mode, fresh lists replace the old ones rather than clearing
                    // them. Any earlier reference to the old lists keeps its contents.
                    mSelectedValueList = ArrayList()
                    mSelectedIdList = ArrayList()
                    mContactList.toList()[position][key].also { selectedId ->
                        if (selectedId != null) {
                            mSelectedIdList.add(selectedId)
                            mSelectedValueList.add(aSelectedValueName)
                        }
                    }
                }
            } else {
                selectedItem.visibility = View.VISIBLE
                mContactList.toList()[position][key].also { selectedId ->
                    if (selectedId != null) {
                        mSelectedIdList.add(selectedId)
                        mSelectedValueList.add(aSelectedValueName)
                    }
                }
            }
        }
    }

    private fun nonUserModuleSelectedValue(aContact: HashMap<String, String>, position: Int, selectedItem: View) {
        // Values come from "<internalName>Name" and ids from "<internalName>ID". Each is added
        // only when present, so the two lists can differ in length.
        val key = mPassModule?.internalName + "Name"
        val idKey = mPassModule?.internalName + "ID"
        if (aContact.containsKey(key)) {
            if (selectedItem.visibility == View.VISIBLE) {
                selectedItem.visibility = View.GONE
                if (isMultiLookSelect == "1") {
                    mContactList.toList()[position][key].also { selectedValue ->
                        if (selectedValue != null) {
                            mSelectedValueList.remove(selectedValue)
                        }
                    }
                    mContactList.toList()[position][idKey].also { selectedId ->
                        if (selectedId != null) {
                            mSelectedIdList.remove(selectedId)
                        }
                    }
                } else {
                    mSelectedValueList = ArrayList()
                    mSelectedIdList = ArrayList()
                    mContactList.toList()[position][key].also { selectedValue ->
                        if (selectedValue != null) {
                            mSelectedValueList.add(selectedValue)
                        }
                    }
                    mContactList.toList()[position][idKey].also { selectedId ->
                        if (selectedId != null) {
                            mSelectedIdList.add(selectedId)
                        }
                    }
                }
            } else {
                selectedItem.visibility = View.VISIBLE
                mContactList.toList()[position][key].also { selectedValue ->
                    if (selectedValue != null) {
                        mSelectedValueList.add(selectedValue)
                    }
                }
                mContactList.toList()[position][idKey].also { selectedId ->
                    if (selectedId != null) {
                        mSelectedIdList.add(selectedId)
                    }
                }
            }
        }
    }

    private fun setGenericIndicator(ivKPYIndicator: AppCompatImageView,
                                    genericIndicatorTL: AppCompatTextView,
                                    kPIValue: String, aContact: HashMap<String, String>,
                                    aLLThreeDots: LinearLayout) {
        try {
            val aParseIndValueMap: HashMap<String, String> = mTKHelper.GenericInidcator(kPIValue)

            // Rows without the isLocal key leave the indicator and its text untouched.
            if (aContact.containsKey(Utility.isLocal)) {
                if (aContact[Utility.isLocal].isNullOrBlank()) {
                    // An empty parse result shows "N / A" in grey and stops here.
                    if (aParseIndValueMap.size == 0) {
                        genericIndicatorTL.text = "N / A"
                        setDefaultColor(ivKPYIndicator)
                        return
                    }
                    if (!aParseIndValueMap.isNullOrEmpty()) {
                        genericIndicatorTL.text =
                                if (aParseIndValueMap.containsKey("Name")) aParseIndValueMap["Name"].toString() else ""
                        if (aParseIndValueMap.containsKey("Color")) {
                            if (!aParseIndValueMap["Color"].isNullOrBlank()) {
                                // Color.parseColor throws on an unparseable colour. The catch then
                                // skips the visibility change.
                                DrawableCompat.setTint(DrawableCompat.wrap(ivKPYIndicator.drawable),
                                        Color.parseColor(aParseIndValueMap["Color"]))
                                ivKPYIndicator.visibility = View.VISIBLE
                            } else {
                                ivKPYIndicator.visibility = View.VISIBLE
                            }
                        } else {
                            ivKPYIndicator.visibility = View.VISIBLE
                        }
                    }
                }
                // This also runs for a blank isLocal. A non-empty map is then applied a second
                // time with the same result. A blank isLocal with an empty map has already
                // returned above.
                if (aContact[Utility.isLocal].equals("1") && aParseIndValueMap.size == 0) {
                    // Local rows ("1") with no indicator data show the three-dot layout instead of
                    // a value.
                    aLLThreeDots.visibility = View.VISIBLE
                    setDefaultColor(ivKPYIndicator)
                } else if (!aParseIndValueMap.isNullOrEmpty()) {
                    genericIndicatorTL.text =
                            if (aParseIndValueMap.containsKey("Name")) aParseIndValueMap["Name"].toString() else ""
                    if (aParseIndValueMap.containsKey("Color")) {
                        if (!aParseIndValueMap["Color"].isNullOrBlank()) {
                            DrawableCompat.setTint(DrawableCompat.wrap(ivKPYIndicator.drawable),
                                    Color.parseColor(aParseIndValueMap["Color"]))
                            ivKPYIndicator.visibility = View.VISIBLE
                        } else {
                            ivKPYIndicator.visibility = View.VISIBLE
                        }
                    } else {
                        ivKPYIndicator.visibility = View.VISIBLE
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setDefaultColor(ivKPYIndicator: AppCompatImageView) {
        try {
            val unwrappedDrawable: Drawable? =
                    ContextCompat.getDrawable(mContext!!, R.drawable.ic_white_circle)
            val wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable!!)
            // SRC_IN keeps the circle's alpha shape and replaces its colour with #bfbfbf grey.
            DrawableCompat.setTint(wrappedDrawable, Color.parseColor("#bfbfbf"))
            DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_IN)
            ivKPYIndicator.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadViewImage(value: String, aImageView: ImageView, imgPlayIcon: ImageView) {
        try {
            val isVideoFIle = File(value).extension
            // The extension is the text after the last dot, compared case-insensitively. Other
            // extensions leave imgPlayIcon as it was, which matters for recycled holders.
            if (isVideoFIle.equals("mp4", true)) {
                imgPlayIcon.visibility = View.GONE
            }
            aImageView.scaleType = ImageView.ScaleType.FIT_CENTER
            // The image comes from a local file path. A missing or unreadable file shows
            // ic_no_image.
            Glide.with(mContext!!)
                    .load(File(value))
                    .placeholder(R.drawable.ic_no_image)
                    .error(R.drawable.ic_no_image)
                    .into(aImageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
