/* Stand-in for the Matisse media picker (com.zhihu.matisse, not served): the picker is the system's
   content chooser; obtainPathResult reads the chosen items back as paths (the paths under Matisse's
   result key when the answer gives them, as Matisse's picker screen does). */
package com.zhihu.matisse;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    /** Matisse's own picker screen hands back the chosen files' paths under this key. */
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    final Fragment mFragment;

    private Matisse(Fragment fragment) {
        mFragment = fragment;
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes);
    }

    /** The chosen items' paths (file path for file: URIs, else the URI's path), [] when none. */
    public static List<String> obtainPathResult(Intent data) {
        ArrayList<String> paths = new ArrayList<>();
        if (data == null) return paths;
        if (data.hasExtra(EXTRA_RESULT_SELECTION_PATH)) return data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) add(paths, clip.getItemAt(i).getUri());
        } else {
            add(paths, data.getData());
        }
        return paths;
    }

    private static void add(List<String> paths, Uri uri) {
        if (uri != null && uri.getPath() != null) paths.add(uri.getPath());
    }
}
