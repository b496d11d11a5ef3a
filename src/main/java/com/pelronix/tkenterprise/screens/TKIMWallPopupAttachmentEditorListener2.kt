package com.pelronix.tkenterprise.screens

import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.pelronix.tkenterprise.screens.photoeditor.TKEditImageOption
import java.io.File

class TKIMWallPopupAttachmentEditorListener2(private val fragment: TKIMWallFragment, private val imgViewPreview: ImageView?) : TKEditImageOption.ImageEditorListener{

    /**
     * Stores the edited file path on the fragment, then loads that file into the preview;
     * colorCode is ignored.
     */
    override fun onDone(s: String?, colorCode: String) {
        fragment.mUpdatedIMWallImagePath = s.toString()
        Glide.with(fragment.mContext!!).load(Uri.fromFile(File(s))).into(imgViewPreview!!)
    }

}
