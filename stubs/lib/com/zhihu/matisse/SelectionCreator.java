/* Stand-in for Matisse's SelectionCreator (com.zhihu.matisse, not served): keeps the options that the
   system chooser supports (types, count) and starts it for the fragment's result. */
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.util.Set;

/**
 * Keeps only the media types and selection limit and opens the system content chooser in
 * forResult, where Matisse starts its own picker screen.
 */
public final class SelectionCreator {
    private final Matisse mMatisse;
    private final Set<MimeType> mTypes;
    private int mMaxSelectable = 1;

    SelectionCreator(Matisse matisse, Set<MimeType> types) {
        mMatisse = matisse;
        mTypes = types;
    }

    /**
     * Options such as countable, capture and imageEngine are ignored here, while Matisse applies
     * them.
     */
    public SelectionCreator countable(boolean countable) { return this; }
    public SelectionCreator setScreenType(int type) { return this; }
    public SelectionCreator capture(boolean enable) { return this; }
    public SelectionCreator captureStrategy(CaptureStrategy strategy) { return this; }
    public SelectionCreator maxSelectable(int max) { mMaxSelectable = max; return this; }
    public SelectionCreator gridExpectedSize(int size) { return this; }
    public SelectionCreator restrictOrientation(int orientation) { return this; }
    public SelectionCreator thumbnailScale(float scale) { return this; }
    public SelectionCreator imageEngine(ImageEngine engine) { return this; }
    public SelectionCreator setOnSelectedListener(OnSelectedListener listener) { return this; }
    public SelectionCreator showSingleMediaType(boolean single) { return this; }
    public SelectionCreator originalEnable(boolean enable) { return this; }
    public SelectionCreator showPreview(boolean show) { return this; }
    public SelectionCreator maxOriginalSize(int size) { return this; }
    public SelectionCreator autoHideToolbarOnSingleTap(boolean enable) { return this; }
    public SelectionCreator setOnCheckedListener(OnCheckedListener listener) { return this; }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        String[] types = new String[mTypes.size()];
        int i = 0;
        for (MimeType type : mTypes) types[i++] = type.mType;
        intent.setType(types.length == 1 ? types[0] : "*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxSelectable > 1);
        intent.putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, new java.util.ArrayList<>());
        mMatisse.mFragment.startActivityForResult(intent, requestCode);
    }
}
