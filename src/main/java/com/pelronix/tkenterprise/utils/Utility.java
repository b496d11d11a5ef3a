package com.pelronix.tkenterprise.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pelronix.tkenterprise.adapter.subgrid.TKSubGridTotalAdapter;
import com.pelronix.tkenterprise.helper.TKDbHelper;
import com.pelronix.tkenterprise.pojo.Field;
import com.pelronix.tkenterprise.pojo.FieldSubType;
import com.pelronix.tkenterprise.pojo.FieldType;
import com.pelronix.tkenterprise.pojo.FormTag;
import com.pelronix.tkenterprise.pojo.LoginResponse;
import com.pelronix.tkenterprise.pojo.MobileIcongridField;
import com.pelronix.tkenterprise.pojo.MobileViewListColumn;
import com.pelronix.tkenterprise.pojo.MobileViewListField;
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid;
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridColumn;
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.UUID;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.models.sort.SortingTypes;

/**
 * Shared helpers and names of the app: the pseudo-columns of subgrid rows, the grid layout of
 * list and subgrid cells (spans), field look-ups, file copies into the module folders, the
 * photo picker and subgrid row inserts. Written in Java because its callers use both property
 * and getter forms.
 */
public class Utility {

    /** The column every module table has: "1" on rows saved on the device and not yet synced. */
    public static final String isLocal = "IsLocal";
    public static final String IsLocal = isLocal;

    /** Key of a subgrid row's unique ID inside the row map (not a table column). */
    public static final String uniqueKey = "UniqueKey";

    /** Key set to "1" in a subgrid row map that was changed on the form (not a table column). */
    public static final String isEdited = "IsEdited";
    public static final String IsEdited = isEdited;

    /** The empty GUID: a subgrid field whose SourceFieldID/FieldID is this has none. */
    public static final String defaultKey = "00000000-0000-0000-0000-000000000000";

    /** Broadcast action that tells an open subgrid to re-apply its filter. */
    public static final String actionFilterSubgrid = "com.pelronix.tkenterprise.FILTER_SUBGRID";

    /** FilePicker's request code of the photo picker; its result carries "SELECTED_PHOTOS". */
    private static final int REQUEST_CODE_PHOTO = 233;

    private static final Gson GSON = new Gson();

    public static String getUniqueKey() {
        return uniqueKey;
    }

    public static String getIsLocal() {
        return isLocal;
    }

    /** The three kinds of subgrid on a form. */
    public enum SubGridType { Linked, Independent, Embedded }

    /** Whether a cell spans columns or rows. */
    public enum SpanType { Column, Row }

    /** A grid cell (0-based) that is covered by another cell's span and so is not created. */
    public static class NotCreate {
        public int row;
        public int column;

        public NotCreate(int row, int column) {
            this.row = row;
            this.column = column;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof NotCreate && ((NotCreate) o).row == row && ((NotCreate) o).column == column;
        }

        @Override
        public int hashCode() {
            return row * 31 + column;
        }
    }

    /** A cell (0-based) that spans `span` columns or rows (type: SpanType name), `width` wide in all. */
    public static class SpanPosition {
        public int row;
        public int column;
        public int span;
        public String type;
        public int width;

        public SpanPosition(int row, int column, int span, String type, int width) {
            this.row = row;
            this.column = column;
            this.span = span;
            this.type = type;
            this.width = width;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof SpanPosition)) return false;
            SpanPosition p = (SpanPosition) o;
            return p.row == row && p.column == column && p.span == span && p.width == width && Objects.equals(p.type, type);
        }

        @Override
        public int hashCode() {
            return Objects.hash(row, column, span, type, width);
        }
    }

    /** One subgrid shown on a form, with its adapter and views, kept by the form under its internal name. */
    public static class SubLocalList {
        public com.pelronix.tkenterprise.adapter.subgrid.TKSubGridAdapter tkSubGridAdapter;
        public com.pelronix.tkenterprise.adapter.subgrid.TKSubGridAdapter TKSubGridAdapter;
        public com.pelronix.tkenterprise.adapter.subgrid.TKSubGridAdapter tKSubGridAdapter;
        public String subGridType;
        public MobileSubgrid subGrid;
        public RecyclerView rvSubgrid;
        /** Internal names of fields whose cells are covered by spans: not validated. */
        public ArrayList<String> notCheckItemsList;
        public String linkedModuleName;
        public String linkedViewID;
        public TKSubGridTotalAdapter totalAdapter;
        public EditText editTotalEdt;
        public View viewBG;
        public CardView cardTotal;
        public ImageView ivSubGridTotal;

        public SubLocalList(com.pelronix.tkenterprise.adapter.subgrid.TKSubGridAdapter aAdapter, String subGridType,
                            MobileSubgrid subGrid, RecyclerView rvSubgrid, ArrayList<String> notCheckItemsList,
                            String linkedModuleName, String linkedViewID, TKSubGridTotalAdapter totalAdapter,
                            EditText editTotalEdt, View viewBG, CardView cardTotal, ImageView ivSubGridTotal) {
            this.tkSubGridAdapter = aAdapter;
            this.TKSubGridAdapter = aAdapter;
            this.tKSubGridAdapter = aAdapter;
            this.subGridType = subGridType;
            this.subGrid = subGrid;
            this.rvSubgrid = rvSubgrid;
            this.notCheckItemsList = notCheckItemsList != null ? notCheckItemsList : new ArrayList<>();
            this.linkedModuleName = linkedModuleName;
            this.linkedViewID = linkedViewID;
            this.totalAdapter = totalAdapter;
            this.editTotalEdt = editTotalEdt;
            this.viewBG = viewBG;
            this.cardTotal = cardTotal;
            this.ivSubGridTotal = ivSubGridTotal;
        }
    }

    /** What the add form needs to add or edit a row of an embedded subgrid in its own form. */
    public static class EmbSubgridEdit {
        public boolean isFromEmbEdit;
        public HashMap<String, String> aContact;
        public String internalName = "";
        public String isFormulaGenerator = "";
        public String smartListIDList = "";
        public String mobileSubgridRefID = "";
        public String linkedForeignRefID = "";
        public String fieldDataTypeForDisplay = "";
        public String isUniqueParentID = "";

        public EmbSubgridEdit() {
        }

        public EmbSubgridEdit(boolean isFromEmbEdit, MobileSubgrid subGrid, HashMap<String, String> aContact) {
            this.isFromEmbEdit = isFromEmbEdit;
            this.aContact = aContact;
            if (subGrid != null && subGrid.InternalName != null) this.internalName = subGrid.InternalName;
        }

        public boolean isFromEmbEdit() {
            return isFromEmbEdit;
        }
    }

    // ---- grid cells and spans ----

    private static int toInt(String aValue) {
        try {
            return aValue == null ? 0 : (int) Double.parseDouble(aValue.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Width of list-view column aColumnNo (1-based, as text). 0 when the column is not defined. */
    public static int columnsWidthView(List<MobileViewListColumn> aColumns, String aColumnNo) {
        if (aColumns != null) {
            for (MobileViewListColumn aColumn : aColumns) {
                if (toInt(aColumn.ColumnNumber) == toInt(aColumnNo)) return toInt(aColumn.Width);
            }
        }
        return 0;
    }

    /** Width of subgrid column aColumnNo (1-based, as text). 0 when the column is not defined. */
    public static int columnsWidthSubGridView(List<MobileSubgridColumn> aColumns, String aColumnNo) {
        if (aColumns != null) {
            for (MobileSubgridColumn aColumn : aColumns) {
                if (toInt(aColumn.ColumnNo) == toInt(aColumnNo)) return toInt(aColumn.Width);
            }
        }
        return 0;
    }

    /** Width of icon-grid column aColumnNo, from the field placed in it. */
    public static int imageGridcolumnsWidthView(List<MobileIcongridField> aFields, String aColumnNo) {
        if (aFields != null) {
            for (MobileIcongridField aField : aFields) {
                if (toInt(aField.ColumnNo) == toInt(aColumnNo)) return toInt(aField.ColumnWidth);
            }
        }
        return 0;
    }

    /** The list-view field placed in the 0-based cell (row, column), or null. */
    public static MobileViewListField forRetrievingCell(int row, int column, List<MobileViewListField> aFields) {
        if (aFields != null) {
            for (MobileViewListField aField : aFields) {
                if (toInt(aField.RowNo) == row + 1 && toInt(aField.ColumnNo) == column + 1) return aField;
            }
        }
        return null;
    }

    /** The icon-grid field placed in the 0-based cell (row, column), or null. */
    public static MobileIcongridField forRetrievingCellIconGrid(int row, int column, List<MobileIcongridField> aFields) {
        if (aFields != null) {
            for (MobileIcongridField aField : aFields) {
                int aRow = aField.RowNo == null || aField.RowNo.isEmpty() ? 1 : toInt(aField.RowNo);
                if (aRow == row + 1 && toInt(aField.ColumnNo) == column + 1) return aField;
            }
        }
        return null;
    }

    /**
     * Layout params of the 0-based cell (row, column): a span starting there stretches it over its
     * columns or rows. Columns share the grid's width by their widths (weights).
     */
    private static ArrayList<GridLayout.LayoutParams> layoutParam(int row, int column, LinkedHashSet<SpanPosition> aSpans, int aWidth) {
        ArrayList<GridLayout.LayoutParams> aList = new ArrayList<>();
        GridLayout.Spec aRowSpec = GridLayout.spec(row, 1);
        GridLayout.Spec aColumnSpec = GridLayout.spec(column, 1, Math.max(aWidth, 1));
        if (aSpans != null) {
            for (SpanPosition aSpan : aSpans) {
                if (aSpan.row != row || aSpan.column != column) continue;
                float aWeight = Math.max(aSpan.width, 1);
                if (SpanType.Row.name().equals(aSpan.type)) {
                    aRowSpec = GridLayout.spec(row, Math.max(aSpan.span, 1));
                    aColumnSpec = GridLayout.spec(column, 1, aWeight);
                } else {
                    aColumnSpec = GridLayout.spec(column, Math.max(aSpan.span, 1), aWeight);
                }
            }
        }
        GridLayout.LayoutParams aParams = new GridLayout.LayoutParams(aRowSpec, aColumnSpec);
        aParams.width = 0;
        aParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        aList.add(aParams);
        return aList;
    }

    public static ArrayList<GridLayout.LayoutParams> generaterLayoutParam(int row, int column, LinkedHashSet<SpanPosition> aSpans,
                                                                          int columns, List<MobileViewListColumn> aColumns) {
        return layoutParam(row, Math.min(column, Math.max(columns - 1, 0)), aSpans, columnsWidthView(aColumns, String.valueOf(column + 1)));
    }

    public static ArrayList<GridLayout.LayoutParams> generaterLayoutParamImageGrid(int row, int column, LinkedHashSet<SpanPosition> aSpans,
                                                                                   int columns, List<MobileIcongridField> aFields) {
        return layoutParam(row, Math.min(column, Math.max(columns - 1, 0)), aSpans, imageGridcolumnsWidthView(aFields, String.valueOf(column + 1)));
    }

    /**
     * Internal names of the subgrid fields whose cells are covered by a span (in aNotCreate): they
     * are not shown, so the form does not validate them.
     */
    public static ArrayList<String> setFieldsDonotNeedCheck(LinkedHashSet<NotCreate> aNotCreate, List<MobileSubgridField> aFields, TKDbHelper aDBHelper) {
        ArrayList<String> aList = new ArrayList<>();
        if (aNotCreate == null || aFields == null) return aList;
        for (MobileSubgridField aField : aFields) {
            if (aNotCreate.contains(new NotCreate(toInt(aField.RowNo) - 1, toInt(aField.ColumnNo) - 1))) {
                String aName = getField(aDBHelper, aField.FieldID).InternalName;
                if (aName != null && !aName.isEmpty()) aList.add(aName);
            }
        }
        return aList;
    }

    // ---- fields ----

    /** The first row of aSql as an object of aClass (columns named like its fields); a new empty one when none. */
    private static <T> T firstRow(TKDbHelper aDBHelper, Class<T> aClass, String aSql, String... aArgs) {
        try (Cursor c = aDBHelper.getDb().rawQuery(aSql, aArgs)) {
            if (c.moveToFirst()) {
                Map<String, String> aRow = new HashMap<>();
                for (int i = 0; i < c.getColumnCount(); i++) aRow.put(c.getColumnName(i), c.getString(i));
                return GSON.fromJson(GSON.toJsonTree(aRow), aClass);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        try {
            return aClass.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Field getField(TKDbHelper aDBHelper, String aFieldID) {
        return firstRow(aDBHelper, Field.class, "SELECT * FROM Field WHERE FieldID = ?", aFieldID == null ? "" : aFieldID);
    }

    public static FieldType getFieldType(TKDbHelper aDBHelper, String aFieldTypeID) {
        return firstRow(aDBHelper, FieldType.class, "SELECT * FROM FieldType WHERE FieldTypeID = ?", aFieldTypeID == null ? "" : aFieldTypeID);
    }

    public static FieldSubType getFieldSubType(TKDbHelper aDBHelper, Field aField) {
        return firstRow(aDBHelper, FieldSubType.class, "SELECT * FROM FieldSubType WHERE FieldSubTypeID = ? AND FieldTypeID = ?",
                aField.FieldSubTypeID == null ? "" : aField.FieldSubTypeID, aField.FieldTypeID == null ? "" : aField.FieldTypeID);
    }

    private static boolean isTrue(String aFlag) {
        return "1".equals(aFlag) || "true".equalsIgnoreCase(aFlag);
    }

    /**
     * Checks one subgrid cell value against its field: required, length, e-mail form, number range.
     * On a failure it shows why and brings the form's tab into view, both on the main thread (the save
     * calls it from its background thread), and returns false.
     */
    public static boolean checkValidation(Field aField, String aValue, FieldType aFieldType, FieldSubType aFieldSubType,
                                          Context aContext, ViewPager aViewPager, int aTabPosition, FragmentActivity aActivity) {
        String aLabel = aField.FieldName != null && !aField.FieldName.isEmpty() ? aField.FieldName : aField.InternalName; // as the cell is labelled
        String aValueText = aValue == null ? "" : aValue.trim();
        String aSubType = aFieldSubType != null && aFieldSubType.InternalName != null ? aFieldSubType.InternalName : "";
        String aType = aFieldType != null && aFieldType.InternalName != null ? aFieldType.InternalName : "";
        String aMessage = null;
        if (aValueText.isEmpty()) {
            if (isTrue(aField.IsRequired)) aMessage = aLabel + " is required";
        } else if (toInt(aField.FieldLength) > 0 && aValueText.length() > toInt(aField.FieldLength)
                && !aSubType.startsWith("Lookup") && !aSubType.startsWith("Date") && !aSubType.startsWith("Time")) {
            aMessage = aLabel + " allows at most " + toInt(aField.FieldLength) + " characters";
        } else if (aSubType.equalsIgnoreCase("Email") && !Patterns.EMAIL_ADDRESS.matcher(aValueText).matches()) {
            aMessage = aLabel + " is not a valid e-mail address";
        } else if (aType.equalsIgnoreCase("Number") || aSubType.equalsIgnoreCase("DecimalNumbers")
                || aSubType.equalsIgnoreCase("Currency") || aSubType.equalsIgnoreCase("WholeNumbers")) {
            try {
                double aNumber = Double.parseDouble(aValueText.replace(",", ""));
                if (aField.MinValue != null && !aField.MinValue.isEmpty() && aNumber < Double.parseDouble(aField.MinValue)) {
                    aMessage = aLabel + " must be at least " + aField.MinValue;
                } else if (aField.MaxValue != null && !aField.MaxValue.isEmpty() && aNumber > Double.parseDouble(aField.MaxValue)) {
                    aMessage = aLabel + " must be at most " + aField.MaxValue;
                }
            } catch (NumberFormatException e) {
                aMessage = aLabel + " must be a number";
            }
        }
        if (aMessage == null) return true;
        Context aShowContext = aActivity != null ? aActivity : aContext;
        String aShown = aMessage;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (aViewPager != null) aViewPager.setCurrentItem(aTabPosition);
            if (aShowContext != null) Toast.makeText(aShowContext, aShown, Toast.LENGTH_SHORT).show();
        });
        return false;
    }

    // ---- files ----

    /** The app's name, the hidden folder ".<name>" on external storage holds its saved signatures. */
    public static String getApplicationName(Context aContext) {
        ApplicationInfo aInfo = aContext.getApplicationInfo();
        int aLabel = aInfo.labelRes;
        return aLabel == 0 ? String.valueOf(aInfo.nonLocalizedLabel) : aContext.getString(aLabel);
    }

    /** A new unique ID for an attachment row. */
    public static String generateUniqueNumber(Context aContext) {
        return UUID.randomUUID().toString().toUpperCase(Locale.ROOT);
    }

    /** The app's folder for module files (the same as TKHelper.getExternalPathDirectory). */
    private static File baseDirectory(Context aContext) {
        File aDir = aContext.getExternalFilesDir(null);
        return aDir != null ? aDir : aContext.getFilesDir();
    }

    private static String timeStamp() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ROOT).format(new Date());
    }

    private static String extension(String aPath) {
        String aName = new File(aPath).getName();
        int aDot = aName.lastIndexOf('.');
        return aDot >= 0 ? aName.substring(aDot) : "";
    }

    /** Copies aSource into aDir as "<aPrefix>_<time>.<ext>" (with no aPrefix, under its own name); the new path, or "" when it cannot be copied. */
    private static String copyFile(File aSource, File aDir, String aPrefix) {
        if (aSource == null || !aSource.isFile()) return "";
        if (!aDir.exists() && !aDir.mkdirs()) return "";
        File aTarget = new File(aDir, aPrefix == null ? aSource.getName() : aPrefix.replace('/', '_') + "_" + timeStamp() + extension(aSource.getPath()));
        try {
            if (aTarget.getCanonicalFile().equals(aSource.getCanonicalFile())) return aTarget.getAbsolutePath();
        } catch (IOException ignored) {
            // copied as before
        }
        try (InputStream aIn = new FileInputStream(aSource); OutputStream aOut = new FileOutputStream(aTarget)) {
            byte[] aBuffer = new byte[8192];
            int aRead;
            while ((aRead = aIn.read(aBuffer)) > 0) aOut.write(aBuffer, 0, aRead);
            return aTarget.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** aPath itself when it is a file, else the file of that name in the module folder aModule. */
    private static File findFile(Context aContext, String aPath, String aModule) {
        if (aPath == null || aPath.isEmpty()) return null;
        File aFile = new File(aPath);
        if (aFile.isFile()) return aFile;
        File aInModule = new File(new File(baseDirectory(aContext), aModule == null ? "" : aModule), aFile.getName());
        return aInModule.isFile() ? aInModule : null;
    }

    /**
     * Copies the picked file aSource into aDirectory (the module aModuleName's folder when "") under
     * a new name "<aPrefix or module>_<time>.<ext>" and returns the copy's path; the copy of a queued
     * attachment aItem keeps its name, the one its record names, where the record's lists look for it.
     * A file that cannot be read (e.g. a server URL) is returned unchanged.
     */
    public static String copyImageandRename(String aSource, Context aContext, String aDirectory, String aModuleName, String aPrefix) {
        return copyImageandRename(aSource, aContext, aDirectory, aModuleName, aPrefix, null);
    }

    public static String copyImageandRename(String aSource, Context aContext, String aDirectory, String aModuleName,
                                            String aPrefix, Object aItem) {
        File aDir = aDirectory == null || aDirectory.isEmpty()
                ? new File(baseDirectory(aContext), aModuleName == null ? "" : aModuleName) : new File(aDirectory);
        String aName = aPrefix != null && !aPrefix.isEmpty() ? aPrefix : (aModuleName == null ? "File" : aModuleName);
        String aCopy = copyFile(findFile(aContext, aSource, aModuleName), aDir, aItem != null ? null : aName);
        return aCopy.isEmpty() ? (aSource == null ? "" : aSource) : aCopy;
    }

    /** A lookup's file (kept in the looked-up module aLookupModule's folder) copied into aModuleName's folder. */
    public static String copyImageandRenameLookUp(String aSource, Context aContext, String aModuleName, String aLookupModule) {
        String aCopy = copyFile(findFile(aContext, aSource, aLookupModule), new File(baseDirectory(aContext), aModuleName), aModuleName);
        return aCopy.isEmpty() ? (aSource == null ? "" : aSource) : aCopy;
    }

    /** A subgrid's file (in the subgrid or linked module aSourceModule's folder) copied to the core module's folder; "" when missing. */
    public static String copyImageSubGridToCore(String aFileName, Context aContext, String aCoreModule, String aSourceModule) {
        return copyFile(findFile(aContext, aFileName, aSourceModule), new File(baseDirectory(aContext), aCoreModule == null ? "" : aCoreModule),
                aCoreModule == null ? "File" : aCoreModule);
    }

    /**
     * A record's file copied for the task created from it: from aSourcePath (or the source module's
     * folder) into the folder of aTargetModule ("Task"). Returns the copy, or aFileName when there is no file.
     */
    public static String copyImageAndRenameCopyDataTask(String aFileName, Context aContext, String aTargetModule,
                                                        com.pelronix.tkenterprise.pojo.Module aSourceModule, String aSourcePath, String aFileType) {
        File aSource = findFile(aContext, aSourcePath, aSourceModule == null ? null : aSourceModule.InternalName);
        if (aSource == null) aSource = findFile(aContext, aFileName, aSourceModule == null ? null : aSourceModule.InternalName);
        String aCopy = copyFile(aSource, new File(baseDirectory(aContext), aTargetModule), aTargetModule + "_" + aFileType);
        return aCopy.isEmpty() ? aFileName : aCopy;
    }

    private static String writeBitmap(Bitmap aBitmap, File aDir, String aName, Bitmap.CompressFormat aFormat) {
        if (aBitmap == null) return "";
        if (!aDir.exists() && !aDir.mkdirs()) return "";
        File aFile = new File(aDir, aName);
        try (OutputStream aOut = new FileOutputStream(aFile)) {
            aBitmap.compress(aFormat, 90, aOut);
            return aFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** A signature bitmap saved as "Sign_<time>.jpg" in the module's folder; its path, or "". */
    public static String bitmapToFile(Bitmap aBitmap, Context aContext, String aModuleName) {
        return writeBitmap(aBitmap, new File(baseDirectory(aContext), aModuleName == null ? "" : aModuleName),
                "Sign_" + timeStamp() + ".jpg", Bitmap.CompressFormat.JPEG);
    }

    /** A record's QR code saved as "QR_<record>.png" in the module's folder; its path, or "". */
    public static String saveQRCodebitmapToFile(Bitmap aBitmap, Context aContext, String aModuleName, String aRecordID) {
        return writeBitmap(aBitmap, new File(baseDirectory(aContext), aModuleName == null ? "" : aModuleName),
                "QR_" + aRecordID + ".png", Bitmap.CompressFormat.PNG);
    }

    /** Shows the picked image file in aImageView. */
    public static void setImageUpload(File aFile, Fragment aFragment, ImageView aImageView) {
        if (aFile == null || aImageView == null) return;
        if (aFragment != null && aFragment.getContext() != null) {
            Glide.with(aFragment).load(aFile).into(aImageView);
        } else {
            Glide.with(aImageView).load(aFile).into(aImageView);
        }
    }

    /** Shows a drawn signature (or, with no bitmap, its saved file) in aImageView. */
    public static void setImageUploadSignature(Bitmap aBitmap, File aFile, Fragment aFragment, ImageView aImageView) {
        if (aImageView == null) return;
        if (aBitmap != null) {
            aImageView.setImageBitmap(aBitmap);
            aImageView.setVisibility(View.VISIBLE);
        } else if (aFile != null) {
            setImageUpload(aFile, aFragment, aImageView);
        }
    }

    public static void setImageUploadSignature(Bitmap aBitmap, File aFile, Fragment aFragment, ImageView aImageView, Fragment aParent) {
        setImageUploadSignature(aBitmap, aFile, aFragment != null ? aFragment : aParent, aImageView);
    }

    /** Opens the photo picker for up to aMaxCount photos; the result comes to aFragment under request code 233. */
    private static void pickPhotos(int aMaxCount, ArrayList<String> aSelected, Fragment aFragment) {
        FilePickerBuilder.instance
                .setMaxCount(aMaxCount)
                .setSelectedFiles(aSelected != null ? aSelected : new ArrayList<>())
                .enableVideoPicker(false)
                .enableCameraSupport(true)
                .enableImagePicker(true)
                .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .sortDocumentsBy(SortingTypes.name)
                .pickPhoto(aFragment);
    }

    /** Photo picker of a form image field: the photos already chosen stay selected. */
    public static void onPickPhoto(int aMaxCount, ArrayList<String> aPhotoPaths, ArrayList<String> aDocPaths, Activity aActivity,
                                   Fragment aFragment, FormTag aTag, Field aField) {
        pickPhotos(aMaxCount, aPhotoPaths, aFragment);
    }

    /** Photo picker of a subgrid image field. */
    public static void onPickPhotoSubGrid(int aMaxCount, ArrayList<String> aPhotoPaths, ArrayList<String> aDocPaths, Activity aActivity,
                                          Fragment aFragment, FormTag aTag, Field aField) {
        pickPhotos(aMaxCount, aPhotoPaths, aFragment);
    }

    /** Photo picker of a checklist question. */
    public static void onPickPhotoChecklistQuestion(int aMaxCount, ArrayList<String> aPhotoPaths, Activity aActivity, Fragment aFragment) {
        pickPhotos(aMaxCount, aPhotoPaths, aFragment);
    }

    // ---- dates ----

    private static Date parseUtc(String aValue) {
        if (aValue == null) return null;
        String aText = aValue.trim().replace('T', ' ');
        int aDot = aText.indexOf('.');
        if (aDot > 0) aText = aText.substring(0, aDot);
        for (String aPattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            SimpleDateFormat aFormat = new SimpleDateFormat(aPattern, Locale.ROOT);
            aFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return aFormat.parse(aText);
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        return null;
    }

    /**
     * True when a notification created at aCreatedOn is already covered by the last sync
     * (aLastSync, both UTC): its record is on the device and can be opened.
     */
    public static boolean compareNotifyModifiedDates(String aCreatedOn, String aLastSync) {
        Date aCreated = parseUtc(aCreatedOn);
        Date aSynced = parseUtc(aLastSync);
        return aCreated != null && aSynced != null && !aCreated.after(aSynced);
    }

    // ---- subgrid rows ----

    private static String utcNow() {
        SimpleDateFormat aFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        aFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return aFormat.format(new Date());
    }

    /**
     * Inserts a new local row into subgrid table aTable with aValues (only the table's columns),
     * a new "<aTable>ID" and the audit columns; returns the new ID.
     */
    public static String insertValueswithSpecifiedName(TKDbHelper aDBHelper, String aTable, Map<String, String> aValues,
                                                       LoginResponse.Logins aLogin) {
        ArrayList<String> aColumns = new ArrayList<>();
        try (Cursor c = aDBHelper.getDb().rawQuery("PRAGMA table_info(\"" + aTable + "\")", null)) {
            while (c.moveToNext()) aColumns.add(c.getString(1));
        }
        String aID = UUID.randomUUID().toString().toUpperCase(Locale.ROOT);
        String aNow = utcNow();
        String aUser = aLogin != null && aLogin.LoginID != null ? aLogin.LoginID : "";
        android.content.ContentValues aRow = new android.content.ContentValues();
        if (aValues != null) {
            for (Map.Entry<String, String> aEntry : aValues.entrySet()) {
                if (aColumns.contains(aEntry.getKey())) aRow.put(aEntry.getKey(), aEntry.getValue() == null ? "" : aEntry.getValue());
            }
        }
        String[][] aDefaults = {{aTable + "ID", aID}, {"CreatedOn", aNow}, {"ModifiedOn", aNow}, {"CreatedBy", aUser},
                {"ModifiedBy", aUser}, {"IsDeleted", "0"}, {"IsActive", "1"}, {isLocal, "1"}};
        for (String[] aDefault : aDefaults) {
            if (aColumns.contains(aDefault[0])) aRow.put(aDefault[0], aDefault[1]);
        }
        aDBHelper.getDb().insert("\"" + aTable + "\"", null, aRow);
        return aID;
    }

    /** Inserts a new empty local row into subgrid table aTable; returns its ID. */
    public static String insertValuesinSubGridTable(TKDbHelper aDBHelper, String aTable, LoginResponse.Logins aLogin) {
        return insertValueswithSpecifiedName(aDBHelper, aTable, new HashMap<>(), aLogin);
    }
}
