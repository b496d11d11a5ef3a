package com.pelronix.tkenterprise.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelronix.tkenterprise.pojo.ContextMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list of categories (ContextMenu items, shown by their display names) in a popup
 * window; tapping one reports its position and item to the CategorySelectedListener. Written in
 * Java because its callers use both property and setter forms of the PopupWindow members.
 */
public class CategoryDropdownMenu extends PopupWindow {

    /** Called with the tapped item and its position. */
    public interface CategorySelectedListener {
        void selectedCategory(int position, ContextMenu aCategory);
    }

    private final Context mContext;
    private final List<ContextMenu> mItems;
    private View mAnchor;
    private CategorySelectedListener mListener;

    public CategoryDropdownMenu(Context context, List<ContextMenu> items) {
        super(context);
        mContext = context;
        mItems = items != null ? items : new ArrayList<>();
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(buildList());
    }

    /** The IM wall's comment filter under aAnchor: user comments, system audits or all comments. */
    public CategoryDropdownMenu(Context context, View anchor) {
        this(context, wallCategories());
        mAnchor = anchor;
        setOutsideTouchable(true);
        setFocusable(true);
        setElevation(5f);
    }

    private static List<ContextMenu> wallCategories() {
        List<ContextMenu> aList = new ArrayList<>();
        for (String aName : new String[]{"User comments", "System audits", "All comments"}) {
            ContextMenu aMenu = new ContextMenu();
            aMenu.DisplayName = aName;
            aMenu.DiaplayType = "1";
            aList.add(aMenu);
        }
        return aList;
    }

    private int dp(int aValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, aValue, mContext.getResources().getDisplayMetrics());
    }

    private View buildList() {
        LinearLayout aList = new LinearLayout(mContext);
        aList.setOrientation(LinearLayout.VERTICAL);
        aList.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < mItems.size(); i++) {
            final int aPosition = i;
            final ContextMenu aItem = mItems.get(i);
            TextView aText = new TextView(mContext);
            // a list's view chooser names its entries by category (the view's name)
            aText.setText(aItem.DisplayName != null ? aItem.DisplayName : aItem.category != null ? aItem.category : "");
            aText.setTextColor(Color.BLACK);
            aText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            aText.setPadding(dp(16), dp(12), dp(24), dp(12));
            aText.setOnClickListener(v -> {
                if (mListener != null) mListener.selectedCategory(aPosition, aItem);
            });
            aList.addView(aText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ScrollView aScroll = new ScrollView(mContext);
        aScroll.addView(aList);
        return aScroll;
    }

    public void setCategorySelectedListener(CategorySelectedListener listener) {
        mListener = listener;
    }

    public void setOnItemClickListener(CategorySelectedListener listener) {
        mListener = listener;
    }

    /** Shows the menu under its anchor view. */
    public void showMenu() {
        if (getBackground() == null) setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        if (mAnchor != null) showAsDropDown(mAnchor);
    }
}
