/*
 * Maps layout resource ids to the generated binding classes for thirteen layouts, and translates
 * between binding tags, layout ids and BR property names. getDataBinder turns a resource id into a
 * local code from 1 to 13 through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag against
 * the expected "layout/<name>_0" string, and constructs the matching binding. getLayoutId runs the
 * other way, from such a tag back to the resource id, and convertBrIdToString turns BR ids into
 * names. All tables are static and filled once by static initializers, so the lookup table, the
 * switch cases and InnerLayoutIdLookup must agree on the same layouts and codes.
 */
package com.pelronix.tkenterprise;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelronix.tkenterprise.databinding.ChecklistHeaderQuesLayoutBindingImpl;
import com.pelronix.tkenterprise.databinding.DispatchManagementRowItemBindingImpl;
import com.pelronix.tkenterprise.databinding.DispatchManagementSuppilerRowItemBindingImpl;
import com.pelronix.tkenterprise.databinding.FragmentComDispatchManagementDetailBindingImpl;
import com.pelronix.tkenterprise.databinding.FragmentComDispatchSuppilerDetailBindingImpl;
import com.pelronix.tkenterprise.databinding.FragmentComGoodsBreakdownDetailBindingImpl;
import com.pelronix.tkenterprise.databinding.GoodsBreakDownitemBindingImpl;
import com.pelronix.tkenterprise.databinding.GoodsMoveInsideBreakDownitemBindingImpl;
import com.pelronix.tkenterprise.databinding.GoodsPickToMoveInsideBreakDownitemBindingImpl;
import com.pelronix.tkenterprise.databinding.GoodsarrivalRowItemBindingImpl;
import com.pelronix.tkenterprise.databinding.ItemTaskChecklistQuestionsBindingImpl;
import com.pelronix.tkenterprise.databinding.MovetowareRowItemBindingImpl;
import com.pelronix.tkenterprise.databinding.ShipmentArrivalCollectionBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclasses the androidx DataBinderMapper so the data binding runtime can ask it for bindings;
 * collectDependencies adds the base adapters mapper alongside it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local codes for the thirteen layouts. The switch in getDataBinder repeats these numbers as
     * literals, so renumbering one means changing the switch, this list and the static table below
     * together.
     */
    private static final int LAYOUT_CHECKLISTHEADERQUESLAYOUT = 1;
    private static final int LAYOUT_DISPATCHMANAGEMENTROWITEM = 2;
    private static final int LAYOUT_DISPATCHMANAGEMENTSUPPILERROWITEM = 3;
    private static final int LAYOUT_FRAGMENTCOMDISPATCHMANAGEMENTDETAIL = 4;
    private static final int LAYOUT_FRAGMENTCOMDISPATCHSUPPILERDETAIL = 5;
    private static final int LAYOUT_FRAGMENTCOMGOODSBREAKDOWNDETAIL = 6;
    /**
     * This is 10 even though it sits above 7, because the numbers follow the layout names while
     * the constants are listed by their own names: goods_ sorts before goodsarrival because the
     * underscore sorts before a letter.
     */
    private static final int LAYOUT_GOODSARRIVALROWITEM = 10;
    private static final int LAYOUT_GOODSBREAKDOWNITEM = 7;
    private static final int LAYOUT_GOODSMOVEINSIDEBREAKDOWNITEM = 8;
    private static final int LAYOUT_GOODSPICKTOMOVEINSIDEBREAKDOWNITEM = 9;
    private static final int LAYOUT_ITEMTASKCHECKLISTQUESTIONS = 11;
    private static final int LAYOUT_MOVETOWAREROWITEM = 12;
    private static final int LAYOUT_SHIPMENTARRIVALCOLLECTION = 13;
    /**
     * Keyed by layout resource id and valued by local code. SparseIntArray.get returns 0 for a
     * missing key, so 0 stays free to mean an unknown layout and every code starts at 1.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

    static {
        // Each layout resource id gets the code of its switch case. InnerLayoutIdLookup lists the
        // same thirteen layouts, keyed by tag instead.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.checklist_header_ques_layout, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dispatch_management_row_item, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dispatch_management_suppiler_row_item, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_com_dispatch_management_detail, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_com_dispatch_suppiler_detail, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_com_goods_breakdown_detail, 6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.goods_break_downitem, 7);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.goods_move_inside_break_downitem, 8);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.goods_pick_to_move_inside_break_downitem, 9);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.goodsarrival_row_item, 10);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_task_checklist_questions, 11);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.movetoware_row_item, 12);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shipment_arrival_collection, 13);
    }

    /**
     * Returns null for a layout this table does not hold and builds the binding for one it does.
     * It throws when a known layout's view has no tag or the wrong one.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An unknown id yields 0 here, fails the test below and falls through to the final return
        // null without touching the view.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag is read only for known layouts, so an untagged view of any other layout
            // still gets null rather than an exception.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only the exact "layout/<name>_0" tag. Because the string constant
            // is on the left of equals, a tag that is not an equal String fails the match and
            // reaches the throw, whose message carries the received tag.
            switch (localizedLayoutId) {
                case 1:
                    if ("layout/checklist_header_ques_layout_0".equals(tag)) {
                        return new ChecklistHeaderQuesLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for checklist_header_ques_layout is invalid. Received: " + tag);
                case 2:
                    if ("layout/dispatch_management_row_item_0".equals(tag)) {
                        return new DispatchManagementRowItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dispatch_management_row_item is invalid. Received: " + tag);
                case 3:
                    if ("layout/dispatch_management_suppiler_row_item_0".equals(tag)) {
                        return new DispatchManagementSuppilerRowItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dispatch_management_suppiler_row_item is invalid. Received: " + tag);
                case 4:
                    if ("layout/fragment_com_dispatch_management_detail_0".equals(tag)) {
                        return new FragmentComDispatchManagementDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_com_dispatch_management_detail is invalid. Received: " + tag);
                case 5:
                    if ("layout/fragment_com_dispatch_suppiler_detail_0".equals(tag)) {
                        return new FragmentComDispatchSuppilerDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_com_dispatch_suppiler_detail is invalid. Received: " + tag);
                case 6:
                    if ("layout/fragment_com_goods_breakdown_detail_0".equals(tag)) {
                        return new FragmentComGoodsBreakdownDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_com_goods_breakdown_detail is invalid. Received: " + tag);
                case 7:
                    if ("layout/goods_break_downitem_0".equals(tag)) {
                        return new GoodsBreakDownitemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for goods_break_downitem is invalid. Received: " + tag);
                case 8:
                    if ("layout/goods_move_inside_break_downitem_0".equals(tag)) {
                        return new GoodsMoveInsideBreakDownitemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for goods_move_inside_break_downitem is invalid. Received: " + tag);
                case 9:
                    if ("layout/goods_pick_to_move_inside_break_downitem_0".equals(tag)) {
                        return new GoodsPickToMoveInsideBreakDownitemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for goods_pick_to_move_inside_break_downitem is invalid. Received: " + tag);
                // For example, R.layout.goodsarrival_row_item maps to 10, so a view tagged
                // "layout/goodsarrival_row_item_0" becomes a GoodsarrivalRowItemBindingImpl, while
                // any other tag throws.
                case 10:
                    if ("layout/goodsarrival_row_item_0".equals(tag)) {
                        return new GoodsarrivalRowItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for goodsarrival_row_item is invalid. Received: " + tag);
                case 11:
                    if ("layout/item_task_checklist_questions_0".equals(tag)) {
                        return new ItemTaskChecklistQuestionsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_task_checklist_questions is invalid. Received: " + tag);
                case 12:
                    if ("layout/movetoware_row_item_0".equals(tag)) {
                        return new MovetowareRowItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for movetoware_row_item is invalid. Received: " + tag);
                case 13:
                    if ("layout/shipment_arrival_collection_0".equals(tag)) {
                        return new ShipmentArrivalCollectionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for shipment_arrival_collection is invalid. Received: " + tag);
            }
        }
        // Reached only when the layout id is not in the table, since every code the table holds
        // has a case that either returns or throws.
        return null;
    }

    /**
     * The multi-view variant never builds a binding. It returns null for a null or empty array, an
     * unknown layout, or a first view that has a tag, and throws only for a known layout whose
     * first view is untagged.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The null and length checks come first so views[0] is never read from an empty array; the
        // || chain stops at the first true condition.
        if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        // For example, a known layout id with views[0] tagged returns null above, while the same
        // id with views[0] untagged lands here.
        throw new RuntimeException("view must have a tag");
    }

    /**
     * Reverses the tag check in getDataBinder: a known tag gives its layout resource id, and a
     * null or unknown tag gives 0.
     */
    @Override
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // tmpVal is assigned inside the condition and unboxed only after it is proven non-null, so
        // an unknown tag returns 0 instead of failing in intValue.
        if (tag == null || (tmpVal = InnerLayoutIdLookup.sKeys.get(tag)) == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    /**
     * SparseArray.get gives null for an id it lacks, so 0 returns "_all", 22 returns "soItem" and
     * 23 returns null.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return InnerBrLookup.sKeys.get(localId);
    }

    /**
     * Builds a new one-element list holding a fresh base adapters mapper on each call; nothing is
     * cached here.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * The JVM runs this holder's static initializer on first access to sKeys, so the tag map is
     * built only when getLayoutId is first used.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(13);

        static {
            // Keys are the same tag strings that getDataBinder checks. So
            // getLayoutId("layout/movetoware_row_item_0") gives R.layout.movetoware_row_item,
            // which INTERNAL_LAYOUT_ID_LOOKUP maps to code 12.
            sKeys.put("layout/checklist_header_ques_layout_0", Integer.valueOf(R.layout.checklist_header_ques_layout));
            sKeys.put("layout/dispatch_management_row_item_0", Integer.valueOf(R.layout.dispatch_management_row_item));
            sKeys.put("layout/dispatch_management_suppiler_row_item_0", Integer.valueOf(R.layout.dispatch_management_suppiler_row_item));
            sKeys.put("layout/fragment_com_dispatch_management_detail_0", Integer.valueOf(R.layout.fragment_com_dispatch_management_detail));
            sKeys.put("layout/fragment_com_dispatch_suppiler_detail_0", Integer.valueOf(R.layout.fragment_com_dispatch_suppiler_detail));
            sKeys.put("layout/fragment_com_goods_breakdown_detail_0", Integer.valueOf(R.layout.fragment_com_goods_breakdown_detail));
            sKeys.put("layout/goods_break_downitem_0", Integer.valueOf(R.layout.goods_break_downitem));
            sKeys.put("layout/goods_move_inside_break_downitem_0", Integer.valueOf(R.layout.goods_move_inside_break_downitem));
            sKeys.put("layout/goods_pick_to_move_inside_break_downitem_0", Integer.valueOf(R.layout.goods_pick_to_move_inside_break_downitem));
            sKeys.put("layout/goodsarrival_row_item_0", Integer.valueOf(R.layout.goodsarrival_row_item));
            sKeys.put("layout/item_task_checklist_questions_0", Integer.valueOf(R.layout.item_task_checklist_questions));
            sKeys.put("layout/movetoware_row_item_0", Integer.valueOf(R.layout.movetoware_row_item));
            sKeys.put("layout/shipment_arrival_collection_0", Integer.valueOf(R.layout.shipment_arrival_collection));
        }
    }

    /**
     * Holds the BR ids 0 to 22 with their field names and is sized 23 to match; it must be kept in
     * step with BR.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(23);

        static {
            // Insertion order does not matter here: SparseArray keeps its keys sorted, so putting
            // 1 before 0 still lets get find both.
            sKeys.put(1, "ProductName");
            sKeys.put(0, "_all");
            sKeys.put(2, "aChecklistQuestion");
            sKeys.put(3, "aGoodsArrival");
            sKeys.put(4, "aMoveInsideWHItems");
            sKeys.put(5, "aMoveTOWare");
            sKeys.put(6, "aPickFromWarehouseItems");
            sKeys.put(7, "aPurchasePackItems");
            sKeys.put(8, "aPurchaseProductList");
            sKeys.put(9, "aShipmentCollection");
            sKeys.put(10, "aViewHolder");
            sKeys.put(11, "aWareHouseItem");
            sKeys.put(12, "aWareHouseItems");
            sKeys.put(13, "customerShipmentItems");
            sKeys.put(14, "dispatchHeader");
            sKeys.put(15, "goodsArrivalItems");
            sKeys.put(16, "goodsArrivalViewHolder");
            sKeys.put(17, "isForEdit");
            sKeys.put(18, "isFromEdit");
            sKeys.put(19, "requestHeader");
            sKeys.put(20, "requestItem");
            sKeys.put(21, "salesOrder");
            sKeys.put(22, "soItem");
        }
    }
}
