/*
 * Binds the label, count and icon views of a reaction field and handles their clicks.
 * setAlignmentAndBold places a label and its display value according to a position code, and
 * getLikeImage or setCustomImageForLike pick the icon. likeCommentClickListener attaches the same
 * handler to the text label and the icon. For a comment field that handler opens TKIMWallFragment
 * through commentClickListener. For any other field likeClickListener toggles the reaction: it
 * flips the label's tag, recounts, redraws the icon and writes the count and reaction history
 * through TKHelper and TKDbHelper.
 */
package com.pelronix.tkenterprise.helper

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.Reactions.FieldReaction
import com.pelronix.tkenterprise.screens.TKIMWallFragment
import com.pelronix.tkenterprise.utils.Logger
import java.io.File
import java.io.Serializable

class TKViewHelper {
    /**
     * Logger used only by setAlignmentAndBold's catch block, tagged with TAG.
     */
    var mLogger = Logger()
    var TAG = TKViewHelper::class.simpleName

    /*
    * This function is for setting alignment and bold based on view position property
    * */
    fun setAlignmentAndBold(
        aLabelName: String,
        aDisplayValue: String,
        aTextLabel: AppCompatTextView,
        aAlignment: String,
        aTextLeftLabel: AppCompatTextView? = null,
        aTextTopLabel: AppCompatTextView? = null, aTextBottomLabel: AppCompatTextView? = null
    ) {
        // A null side label makes a !! below throw, so the catch block sets the plain text
        // instead.
        try {
            // This local is scoped to the try block, so the catch block below still sees the
            // original parameter.
            var aDisplayValue = aDisplayValue

            if (aDisplayValue == "0") {
                aDisplayValue = ""
            }
            // Reached when either the value or the label name is non-empty. All three side labels
            // are hidden first, and only the branch for the chosen alignment shows one again.
            if (aDisplayValue.isNotEmpty() && aDisplayValue != "0" || aLabelName.isNotEmpty()) {
                aTextLeftLabel!!.visibility = View.GONE
                aTextTopLabel!!.visibility = View.GONE
                aTextBottomLabel!!.visibility = View.GONE
                when (aAlignment) {
                    "0" -> {
                        // Example: label "Likes" and value "5" give "Likes 5". The span runs from
                        // 6 to 7, so only "5" is bold. With an empty label the text is " 5" and
                        // the span is 1 to 2.
                        val notificationMsg = aLabelName + " " + aDisplayValue
                        val sb = SpannableString(notificationMsg)
                        val bss = StyleSpan(Typeface.BOLD) // Span to make text bold
                        sb.setSpan(
                            bss,
                            aLabelName.length + 1,
                            aLabelName.length + 1 + aDisplayValue.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        ) // make the display value part bold

                        aTextLabel.setText(sb)
                    }

                    "1" -> {
                        // In alignments "1" to "3" the value goes into its own side label, hidden
                        // when empty. The main label holds only the name.
                        if (aDisplayValue == "") {
                            aTextLeftLabel!!.visibility = View.GONE
                        } else {
                            aTextLeftLabel!!.visibility = View.VISIBLE
                            aTextLeftLabel.text = aDisplayValue
                        }
                        aTextLabel.text = aLabelName
                    }

                    "2" -> {
                        if (aDisplayValue == "") {
                            aTextTopLabel!!.visibility = View.GONE
                        } else {
                            aTextTopLabel!!.visibility = View.VISIBLE
                            aTextTopLabel.text = aDisplayValue
                        }
                        aTextLabel.text = aLabelName
                    }

                    "3" -> {
                        if (aDisplayValue == "") {
                            aTextBottomLabel!!.visibility = View.GONE
                        } else {
                            aTextBottomLabel!!.visibility = View.VISIBLE
                            aTextBottomLabel.text = aDisplayValue
                        }
                        aTextLabel.text = aLabelName
                    }

                    else -> {}
                }
            } else {
                // Both name and value are empty, including a value of "0", which was cleared
                // above.
                aTextLabel.text = ""
            }

        } catch (e: java.lang.Exception) {
            mLogger.e(TAG, e.toString())
            // This uses the unmodified parameter, so a value of "0" shows as, for example, "Likes
            // 0" here.
            val notificationMsg = aLabelName + " " + aDisplayValue
            aTextLabel.text = notificationMsg
        }
    }


    /*
    * get like image
    * @params iconURL<String>
    * @return int
    * */
    fun getLikeImage(iconURL: String = ""): Int {
        // The first matching branch wins. Each pair of ids differs only in the _1 or _0 suffix,
        // which selects the like or unlike drawable. The empty default and any unknown url fall
        // through to ic_no_image.
        if (iconURL.contains("11111111-1111-1111-1111-000000000001_1")) {
            return R.drawable.ic_default_like
        } else if (iconURL.contains("11111111-1111-1111-1111-000000000001_0")) {
            return R.drawable.ic_default_unlike
        } else if (iconURL.contains("11111111-1111-1111-1111-000000000002_1")) {
            return R.drawable.ic_elegant_like
        } else if (iconURL.contains("11111111-1111-1111-1111-000000000002_0")) {
            return R.drawable.ic_elegant_unlike
        } else if (iconURL.contains("11111111-1111-1111-1111-000000000003_1")) {
            return R.drawable.ic_heart_like
        } else if (iconURL.contains("11111111-1111-1111-1111-000000000003_0")) {
            return R.drawable.ic_heart_unlike
        } else if (iconURL.contains("11111111-1111-1111-1111-000000000004_1")) {
            return R.drawable.ic_simple_like
        } else if (iconURL.contains("11111111-1111-1111-1111-000000000004_0")) {
            return R.drawable.ic_simple_unlike
        } else {
            return R.drawable.ic_no_image
        }
    }

    /*
    * set image for like
    * @params type <int, ImageView>
    * @return null
    * */
    fun setImageForLike(aImageResId: Int, aLikeImg: ImageView) {
        aLikeImg.setImageResource(aImageResId)
    }

    /*
    * if comment click disply view else define like click listener
    * */

    fun likeCommentClickListener(
        mDBHelper: TKDbHelper,
        aTextLabel: AppCompatTextView,
        aSwitchImg: ImageView,
        aFieldSubTypeInternalName: String,
        aRecordID: String,
        aPassModule: Module,
        aFragmentManager: TKFragmentManager? = null,
        aDBHelper: TKDbHelper? = null,
        aFieldType: Field? = null,
        aFieldReaction: FieldReaction? = null,
        aValue: String = "",
        aContext: Context? = null,
        aTextLeftLabel: AppCompatTextView? = null,
        aTextTopLabel: AppCompatTextView? = null,
        aTextBottomLabel: AppCompatTextView? = null,
        isFrom: String = ""
    ) {

        // The match is case-insensitive. Both the text label and the icon receive the same
        // handler, so either view triggers the action.
        if (aFieldSubTypeInternalName.equals("Comment", true)) {
            aTextLabel.setOnClickListener {
                if (aPassModule.allowIMWall == "1") {
                    // With no fragment manager the click does nothing. aContext must be non-null
                    // only on the alert branch.
                    if (aFragmentManager != null) {
                        commentClickListener(aRecordID, aPassModule, aFragmentManager, isFrom)
                    }
                } else {
                    TKHelper().showAlert(aContext!!, "IMWall is not enabled for this module.")
                }
            }
            aSwitchImg.setOnClickListener {
                if (aPassModule.allowIMWall == "1") {
                    if (aFragmentManager != null) {
                        commentClickListener(aRecordID, aPassModule, aFragmentManager, isFrom)
                    }
                } else {
                    TKHelper().showAlert(aContext!!, "IMWall is not enabled for this module.")
                }
            }
        } else {
            // All arguments are captured when the listener is set. Each click re-reads the stored
            // count and the tag, so repeated clicks toggle from the current state.
            aTextLabel.setOnClickListener {
                likeClickListener(
                    aRecordID,
                    aPassModule,
                    aDBHelper,
                    aFieldType,
                    aTextLabel,
                    aSwitchImg,
                    aFieldReaction,
                    aValue,
                    aContext,
                    aTextLeftLabel,
                    aTextTopLabel,
                    aTextBottomLabel,
                    mDBHelper = mDBHelper
                )
            }

            aSwitchImg.setOnClickListener {
                likeClickListener(
                    aRecordID,
                    aPassModule,
                    aDBHelper,
                    aFieldType,
                    aTextLabel,
                    aSwitchImg,
                    aFieldReaction,
                    aValue,
                    aContext,
                    aTextLeftLabel,
                    aTextTopLabel,
                    aTextBottomLabel,
                    mDBHelper = mDBHelper
                )
            }
        }
    }

    /*
    * like click listener
    * @params recordID<String>, PassModule<Module>, DBHelper<TKDbHelper>,FieldType<Field>, TextLabel<AppCompotTextView>, SwitchImg<ImageView>,FieldReaction<FieldReaction>,Value<String>,Context><Context?>
    * @return null
    * */
    fun likeClickListener(
        aRecordID: String,
        aPassModule: Module,
        aDBHelper: TKDbHelper?,
        aFieldType: Field?,
        aTextLabel: AppCompatTextView,
        aSwitchImg: ImageView,
        aFieldReaction: FieldReaction?,
        aValue: String,
        aContext: Context?,
        aTextLeftLabel: AppCompatTextView?,
        aTextTopLabel: AppCompatTextView?,
        aTextBottomLabel: AppCompatTextView?,
        mDBHelper: TKDbHelper
    ) {
        var image = 0  //get image based on selection
        var tagValue = ""  //get tag value based on selection
        var labelName = ""  //get label name based on selection
        var iconURL = ""  //get icon url based on selection

        //get LinK Field value from data table
        var value =
            mDBHelper.getFieldValue(aFieldType!!.internalName ?: "", aPassModule.internalName ?: "", aRecordID)

        if (value.isEmpty()) {
            value = "0"
        }

        // The history row is fetched before the new count is written.
        val aReactionHistoryRecord =
            aDBHelper!!.getReactionHistory(aPassModule.moduleID ?: "", aFieldType.fieldID ?: "", aRecordID)

        // A tag of "1" selects the second icon and label and drops the count by one, never below
        // zero. Any other tag, including null on the first click, selects the first set and adds
        // one. Example: stored "3" with tag "1" gives "2" and the new tag "0". Stored "" with tag
        // "0" gives "1" and the new tag "1".
        if (aTextLabel.tag == "1") {
            iconURL = aFieldReaction!!.iconURL2 ?: ""
            tagValue = "0"
            if (value != "0") {
                value = (value.toInt() - 1).toString()
            }
            labelName = aFieldReaction.labelName2 ?: ""
        } else {
            iconURL = aFieldReaction!!.iconURL1 ?: ""
            tagValue = "1"
            value = (value.toInt() + 1).toString()
            labelName = aFieldReaction.labelName1 ?: ""
        }
        image = getLikeImage(iconURL)
        // A zero count is shown as blank text rather than "0".
        if (value == "0") {
            value = ""
        }
        // For this reaction id the icon comes from the downloaded file named in iconURL. The
        // drawable from getLikeImage is computed but not used.
        if (aFieldReaction.reactionID.equals(
                "11111111-1111-1111-1111-000000000005",
                true
            )
        ) {
            setCustomImageForLike(aContext, iconURL, aSwitchImg)
        } else {
            setImageForLike(image, aSwitchImg)
        }
        // The tag is updated before the database calls, so the next click toggles from the new
        // state.
        aTextLabel.tag = tagValue

        TKHelper().updateLikeCountToDB(
            value,
            aRecordID,
            aPassModule,
            aFieldType,
            aDBHelper,
            aFieldReaction,
            aTextLabel,
            tagValue,
            aTextLeftLabel,
            aTextTopLabel,
            aTextBottomLabel,
            labelName
        )

        // The history flag passed on is "1" when tagValue is "0", and "0" otherwise. A new history
        // row is created when none exists or the existing one is flagged deleted. Otherwise the
        // existing row is updated.
        if (aReactionHistoryRecord.reactionHistoryID.isNullOrEmpty()) {
            TKHelper().createNewReactionHistory(
                aRecordID,
                aPassModule,
                aFieldType,
                if (tagValue == "0") "1" else "0",
                aFieldReaction,
                aDBHelper
            )
        } else {
            if (aReactionHistoryRecord.isDeleted == "1") {
                TKHelper().createNewReactionHistory(
                    aRecordID,
                    aPassModule,
                    aFieldType,
                    if (tagValue == "0") "1" else "0",
                    aFieldReaction,
                    aDBHelper
                )
            } else {
                TKHelper().updateReactionHistory(
                    aReactionHistoryRecord,
                    if (tagValue == "0") "1" else "0",
                    aDBHelper
                )
            }
        }

    }

    /**
     * Set custom image for like if images are from url
     * @param aContext --- Application context
     * @param imageURL --- Image to get the custom names from url
     *
     */
    fun setCustomImageForLike(aContext: Context?, imageURL: String, aSwitchImg: ImageView) {
        // aContext must be non-null, or the !! throws.
        var path = TKHelper().getExternalPathDirectory(aContext!!)
        path += "/like_images"
        // The file name is the text after the last "/". A url without "/" is used whole, and one
        // ending in "/" gives an empty name.
        val split = imageURL.split("/")
        var imageName = split[split.size - 1]
        val isFileExist = TKHelper().fileExists(File(path), imageName)

        // When the file is not in like_images, the image view is left showing whatever it had
        // before.
        if (isFileExist) {
            val switchIconsFromInternal =
                TKHelper().getSwitchIconsFromInternal(imageName, aContext, true)
            TKHelper().loadFromUrlGlide(switchIconsFromInternal, aSwitchImg, aContext)
        }
    }

    /*
        * comment click listener
        *  @params recordID<String>, PassModule<Module>,frgManager<TKFragmentManager>
        * @return null
        * */
    fun commentClickListener(
        aRecordID: String,
        aPassModule: Module,
        aFragmentManager: TKFragmentManager,
        isFrom: String
    ) {
        // The module is stored under both from_Module and pass_Module. The cast to Serializable
        // throws if the Module instance does not implement it.
        val bundle = Bundle()
        bundle.putString("business_ID", aRecordID)
        bundle.putSerializable("from_Module", aPassModule as Serializable)
        bundle.putSerializable("from_list", isFrom)
        bundle.putString("InternalName", aPassModule.internalName)
        bundle.putSerializable("pass_Module", aPassModule as Serializable)
        // Opens the IM wall fragment for this record. The fragment is shown through
        // TKFragmentManager.updateContent under the tag "TKIMWallFragment".
        aFragmentManager.updateContent(TKIMWallFragment(), "TKIMWallFragment", bundle)
    }

}
