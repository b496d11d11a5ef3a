/* Stand-in for droidninja FilePicker's FilePickerBuilder (library not served): keeps the chosen options and
   opens the system's picker for images (and videos when enabled) under FilePicker's request code 233. */
package droidninja.filepicker;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import droidninja.filepicker.models.sort.SortingTypes;

import java.util.ArrayList;

/**
 * Opens the system content chooser for images, videos or both, where FilePicker starts its own
 * picker screen; camera, theme, orientation, sorting and extra file types are ignored here.
 */
public class FilePickerBuilder {
    public static final FilePickerBuilder instance = new FilePickerBuilder();
    public static final int REQUEST_CODE_PHOTO = 233;

    private int maxCount = 1;
    private boolean videos;
    private boolean images = true;
    private final ArrayList<String> selected = new ArrayList<>();

    public FilePickerBuilder setMaxCount(int count) { maxCount = count; return this; }

    public FilePickerBuilder setSelectedFiles(ArrayList<String> files) {
        selected.clear();
        if (files != null) selected.addAll(files);
        return this;
    }

    public FilePickerBuilder enableVideoPicker(boolean enable) { videos = enable; return this; }

    public FilePickerBuilder enableCameraSupport(boolean enable) { return this; }

    public FilePickerBuilder enableImagePicker(boolean enable) { images = enable; return this; }

    public FilePickerBuilder addFileSupport(String title, String[] extensions) { return this; }

    public FilePickerBuilder setActivityTheme(int theme) { return this; }

    public FilePickerBuilder setCameraPlaceholder(int drawable) { return this; }

    public FilePickerBuilder withOrientation(int orientation) { return this; }

    public FilePickerBuilder sortDocumentsBy(SortingTypes type) { return this; }

    public void pickPhoto(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(images && videos ? "*/*" : videos ? "video/*" : "image/*");
        if (images && videos) intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        intent.putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(selected));
        fragment.startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }
}
