/*
 * Robolectric UI tests for the warehouse screens. Before each test the store user signs in against
 * a fresh TKServer. Each test opens a screen from its home tile, works its lists, lookups,
 * signature pads and scans, then saves, confirms and waits for the sync. The checks read the
 * posted rows from the server's "static:ORG-2" tables and the device's comm_ tables. screen<T>()
 * waits for a fragment of the given type together with its view. rows() lays out a RecyclerView at
 * a fixed size so that every row's view exists. Scans go through the pending activity result, and
 * confirmAndSync presses the alert's positive button and waits until syncs are done.
 */
package com.pelronix.tkenterprise

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.screens.communicare.COMGoodsArrivalDetails
import com.pelronix.tkenterprise.screens.communicare.COMGoodsBreakDownDetails
import com.pelronix.tkenterprise.screens.communicare.COMGoodsBreakDownList
import com.pelronix.tkenterprise.screens.communicare.COMMoveToWareHouseDetail
import com.pelronix.tkenterprise.screens.communicare.COMMoveToWarehouseList
import com.pelronix.tkenterprise.screens.communicare.COMPickToMoveInsideWareHouseDetail
import com.pelronix.tkenterprise.screens.communicare.COMCompletePickMoveList
import com.pelronix.tkenterprise.screens.communicare.deliverymanagement.COMCustomerDeliveryDetail
import com.pelronix.tkenterprise.screens.communicare.deliverymanagement.COMCustomerDeliveryList
import com.pelronix.tkenterprise.screens.communicare.deliverymanagement.COMCustomerSignatureFragment
import com.pelronix.tkenterprise.screens.communicare.COMActiveDispatchDeliveryList
import com.pelronix.tkenterprise.screens.communicare.COMDispatchManagementDetail
import com.pelronix.tkenterprise.screens.communicare.COMDispatchProductList
import com.pelronix.tkenterprise.screens.communicare.COMMoveToInsideWareHouseDetail
import com.pelronix.tkenterprise.screens.communicare.COMActiveGoodsArrivalCustomerList
import com.pelronix.tkenterprise.screens.communicare.COMMoveToWareHouseCustomerDetail
import com.pelronix.tkenterprise.screens.communicare.COMMoveToWarehouseCustomerList
import com.pelronix.tkenterprise.screens.communicare.COMShipmentACDetails
import com.pelronix.tkenterprise.screens.communicare.COMShipmentACList
import com.pelronix.tkenterprise.screens.communicare.COMShipmentACSignatureFragment
import com.pelronix.tkenterprise.screens.communicare.COMGoodsArrivalList
import com.pelronix.tkenterprise.screens.communicare.COMGoodsArrivalSignatureFragment
import com.pelronix.tkenterprise.screens.communicare.deliverymanagement.COMSupplierDeliveryDetail
import com.pelronix.tkenterprise.screens.communicare.deliverymanagement.COMSupplierDeliveryList
import com.pelronix.tkenterprise.screens.communicare.deliverymanagement.COMSupplierSignatureFragment
import com.pelronix.tkenterprise.screens.communicare.dispatchmanagement.COMDispatchManagementSupplierDetail
import com.pelronix.tkenterprise.screens.communicare.dispatchmanagement.COMDispatchSupplierProductDetails
import com.pelronix.tkenterprise.screens.communicare.dispatchmanagement.COMSupplierDispatchList
import com.pelronix.tkenterprise.screens.customapphome.AppHomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import tkserver.TKServer

/** The warehouse (Communicare) screens of Example Logistics, whose site enables them: each opens from its home page tile. */
@RunWith(RobolectricTestRunner::class)
class WarehouseTest {
    private lateinit var server: TKServer
    private lateinit var run: AppRun
    /**
     * Set in setUp from the signed-in run; every test starts on this activity's home page.
     */
    private lateinit var main: TKMainActivity

    @Before
    fun setUp() {
        server = TKServer.start(0)
        // The store user's site has the warehouse screens enabled, so their home tiles are shown.
        run = AppRun.signIn(server, "store", "Store@123")
        main = run.top as TKMainActivity
    }

    @After
    fun tearDown() { run.close(); server.stop() }

    /**
     * The fragment currently in content_frame, or null before one is attached.
     */
    private fun top(): Fragment? = main.supportFragmentManager.findFragmentById(R.id.content_frame)

    /**
     * The type parameter is reified so that the wait can check the top fragment's type; the wait
     * also requires a view, because a fragment can be on top before its view exists.
     */
    private inline fun <reified T : Fragment> screen(): View = run.until { top() is T && top()!!.view != null }.let { top()!!.requireView() }

    /** Taps the home page tile [name]. */
    private fun tile(name: String) {
        // The home page's grid of tiles.
        val tiles = screen<AppHomeFragment>().findViewById<RecyclerView>(R.id.rv_app_home_menu)
        // the tile may lie below the screen's end (the site's tiles and menu links come first): a finger scrolls the list to it
        var shown: View? = null
        // Waits for the adapter to have items, because scrolling an empty list finds nothing.
        run.until { (tiles.adapter?.itemCount ?: 0) > 0 }
        // AppRun.scrollTo returns the view showing the name, or null; the wait retries it until
        // the tile is shown.
        run.until { shown = AppRun.scrollTo(tiles, name); shown != null }
        // Climbs from the tile's label to its item layout, which takes the click; first() throws
        // if the label is not inside such a layout.
        generateSequence(shown) { it.parent as? View }.first { it.id == R.id.custom_app_item_lay }.performClick()
    }

    /** The rows of the list [id] on [v] once it shows [count] of them. */
    private fun rows(v: View, id: Int, count: Int): List<View> {
        val list = v.findViewById<RecyclerView>(id)
        // Waits for the exact count, so a list that is still loading does not pass with fewer
        // rows.
        run.until { list.adapter?.itemCount == count }
        // Measures at width 720 with no height limit, so the list lays out every row instead of
        // only those that fit on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // Without this layout pass, findViewHolderForAdapterPosition returns null for rows that
        // were never bound, and the !! below would throw.
        list.layout(0, 0, 720, list.measuredHeight)
        // One item view per position; for count 3, positions 0, 1 and 2.
        return (0 until count).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * Waits until the most recent dialog is showing and returns it; an earlier dialog that is
     * still open is not returned.
     */
    private fun dialog(): Dialog = run.until { ShadowDialog.getLatestDialog()?.isShowing == true }.let { ShadowDialog.getLatestDialog() }

    /** Signs on the pad that [pad] opens and saves the signature. */
    private fun sign(pad: View) {
        // Tapping the pad opens the signature dialog.
        pad.performClick()
        val d = dialog()
        // AppRun.draw marks the ink view, so the signature is not empty when it is saved.
        AppRun.draw(d.findViewById(R.id.layout_inflate_signature_ink))
        d.findViewById<View>(R.id.layout_inflate_signature_BTN_save).performClick()
    }

    /** Taps OK on the alert that the save shows; the screen then starts a sync, which has ended when this returns. */
    private fun confirmAndSync() {
        // button1 is the positive button of the platform's AlertDialog.
        dialog().findViewById<View>(android.R.id.button1).performClick()
        // The save starts a sync; syncsDone turns true once it has ended, within the longer
        // timeout.
        run.until(60000) { AppRun.syncsDone() }
    }

    /** Taps the home page's sync and waits until the sync has ended. */
    private fun syncFromHome() {
        // The home page's own sync button.
        screen<AppHomeFragment>().findViewById<View>(R.id.app_sync_lay).performClick()
        run.until(60000) { AppRun.syncsDone() }
    }

    /** In the lookup dialog that [field] opens, picks the entry that shows [text] and confirms it. */
    private fun pick(field: View, text: String) {
        field.performClick()
        val d = dialog()
        // The search box may be missing, and then the ?. skips the typing; when present, typing
        // filters a long list down to the entry.
        d.findViewById<android.widget.EditText?>(R.id.item_search_EDT)?.setText(text) // searched, as a long list shows only its first rows
        // Waits until some text in the dialog contains the wanted text.
        run.until { run.texts(d.window!!.decorView).any { it.contains(text) } }
        // Matches the first radio button whose text contains, rather than equals, the given text.
        AppRun.views(d.window!!.decorView).first { (it as? android.widget.RadioButton)?.text?.contains(text) == true }.performClick()
        // The lookup applies the choice only on its ok_TXT.
        d.findViewById<View>(R.id.ok_TXT).performClick()
    }

    /** Types [text] into [field] as a user does: the field has the focus. */
    private fun type(field: View, text: String) {
        // Takes the focus before setting the text, as a user's typing would.
        field.requestFocus()
        (field as android.widget.TextView).text = text
    }

    /** On the signature screen [T]: both signatures, then save. */
    private inline fun <reified T : Fragment> signAndSave() {
        // Waits for the signature screen of type T before signing.
        val signatures = screen<T>()
        // The store manager's pad and then the delivery manager's pad are each signed through
        // their own dialog.
        sign(signatures.findViewById(R.id.store_manager_signature))
        sign(signatures.findViewById(R.id.delivery_manager_signature))
        signatures.findViewById<View>(R.id.common_nav_save_img).performClick()
        confirmAndSync()
    }

    /** Scans [code] with the camera that [scan] starts. */
    private fun scan(scan: View, code: String) {
        scan.performClick()
        run.until { run.pending != null }
        run.result(code)
    }

    /**
     * Opens the tile [name], then its list's first delivery (of one [product], 1 dispatched), ticks it and saves it with
     * the customer's name, number and signature as proof; checks what the sync posted for dispatch [dp].
     */
    private inline fun <reified L : Fragment, reified D : Fragment, reified S : Fragment> deliver(name: String, product: String, dp: String) {
        tile(name)
        // The tile's list must show exactly one delivery; its root layout takes the tap.
        rows(screen<L>(), R.id.delivery_list_RV, 1)[0].findViewById<View>(R.id.root_layout).performClick()
        val delivery = screen<D>()
        // The delivery's single product row.
        val item = rows(delivery, R.id.rvGoodArrivalList, 1)[0]
        // Each row shows its product code, dispatched quantity and delivery quantity; all three
        // must match before the row is ticked.
        assertEquals(listOf(product, "1", "1"), listOf(R.id.dispatch_product_code, R.id.dispatch_qty_txt, R.id.delivery_qty_txt).map { item.findViewById<TextView>(it).text.toString() })
        item.findViewById<View>(R.id.dispatch_check_img).performClick()
        // Saving with the row ticked opens the proof-of-delivery screen of type S.
        delivery.findViewById<View>(R.id.common_nav_save_img).performClick()
        val proof = screen<S>()
        type(proof.findViewById(R.id.customer_name_EDT), "Sam Shop")
        type(proof.findViewById(R.id.customer_no_EDT), "0114 496 0002")
        sign(proof.findViewById(R.id.customer_signature))
        // Saving the proof shows the alert that confirmAndSync answers.
        proof.findViewById<View>(R.id.common_nav_save_img).performClick()
        confirmAndSync()
        // single() fails unless exactly one delivery header was posted.
        val header = posted("DeliveryManagementHeader").single()
        assertEquals(listOf(dp, "Sam Shop", "0114 496 0002", "DM-0001"), listOf("DPHeaderID", "DeliverytoName", "DeliverytoContact", "DMNumber").map { header[it].asString })
        // The item ID is derived from the dispatch ID: "DP-1" becomes "DPI-1", and the expected
        // entry is "DPI-1:1".
        assertEquals(listOf(dp.replace("DP-", "DPI-") + ":1"), posted("DeliveryManagementItems").map { it["DPItemID"].asString + ":" + it["DeliveredQty"].asString })
        // The dispatch header's two status columns are updated by the delivery and are read from
        // the posted DispatchHeader rows.
        assertEquals(listOf("3", "Delivered"), listOf("Status", "Statusde").map { posted("DispatchHeader").single { it["DPHeaderID"].asString == dp }[it].asString })
    }

    /**
     * Rows the server holds in its "static:ORG-2" tables, which include both seeded and posted
     * rows.
     */
    private fun posted(table: String): List<JsonObject> = server.table("static:ORG-2", table).map { it.asJsonObject }

    /**
     * Finds the record whose <table>ID column matches; for example, record("SalesOrder", "SO-1")
     * matches on SalesOrderID.
     */
    private fun record(table: String, id: String) = server.table("records", table).map { it.asJsonObject }.single { it[table + "ID"].asString == id }

    @Test
    fun goodsArrivalReceivesAPalletOfAPurchaseOrderWithTwoSignaturesAndPostsIt() {
        tile("Goods arrival")
        // The list's add button opens a new goods arrival.
        screen<COMGoodsArrivalList>().findViewById<View>(R.id.add_goods).performClick()
        val details = screen<COMGoodsArrivalDetails>()
        // The arrival lists three pack rows.
        val packs = rows(details, R.id.rvGoodArrivalList, 3)
        // The purchase order number and supplier are filled in without any picking.
        assertEquals(listOf("PO-0001", "Acme Supplies"), listOf(R.id.ga_order_no_spinner_EDT, R.id.supplier_name).map { details.findViewById<android.widget.TextView>(it).text.toString() })
        packs[0].findViewById<View>(R.id.ivCheckedAdd).performClick() // pallet PAL-0001: both of its packs
        details.findViewById<View>(R.id.common_nav_save_img).performClick()
        // Saving the ticked rows opens the signature screen.
        val signatures = screen<COMGoodsArrivalSignatureFragment>()
        sign(signatures.findViewById(R.id.store_manager_signature))
        sign(signatures.findViewById(R.id.delivery_manager_signature))
        // The collecting person's name is set directly; it is saved with the signatures.
        signatures.findViewById<android.widget.TextView>(R.id.collection_person_name_EDT).text = "Dan Driver"
        signatures.findViewById<View>(R.id.common_nav_save_img).performClick()
        confirmAndSync()
        val header = posted("GoodsArrivalHeader").single { it["GAHeaderID"].asString != "GA-1" } // GA-1 arrived before
        assertEquals("PO-1", header["POHeaderID"].asString)
        // Each arrived pack is shown as PPItemID:ArrivedQty, with the seeded GA-1 items filtered
        // out.
        assertEquals(listOf("PPI-1:6", "PPI-2:4"), posted("GoodsArrivalItems").filter { it["GAHeaderID"].asString != "GA-1" }.map { it["PPItemID"].asString + ":" + it["ArrivedQty"].asString }.sorted())
        assertEquals("LV-PO-3", record("PurchaseOrder", "PO-1")["OrderStatus"].asString) // Partially Arrived
        // Both signature images were uploaded; each header column holds a URL whose path is a key
        // of server.files.
        for (sign in listOf("SignFileName1", "SignFileName2")) assert(server.files.containsKey(java.net.URI(header[sign].asString).path))
    }

    @Test
    fun goodsBreakdownLabelsEachArrivedProductOnAPalletTypeAndMarksTheArrivalBrokenDown() {
        tile("Goods breakdown")
        val list = screen<COMGoodsBreakDownList>()
        // The one arrival waiting for breakdown.
        rows(list, R.id.goods_list_RV, 1)[0].performClick()
        val details = screen<COMGoodsBreakDownDetails>()
        // Pairs the two rows with the product quantities 5 and 3.
        for ((row, qty) in rows(details, R.id.rvGoodArrivalList, 2).zip(listOf("5", "3"))) {
            // Each row gets a pallet type picked from its lookup.
            pick(row.findViewById(R.id.gb_pallet_layout_spinner_EDT), "Standard pallet")
            type(row.findViewById(R.id.gb_LabelQty), "1")
            type(row.findViewById(R.id.gb_ProductQty), qty)
        }
        details.findViewById<View>(R.id.common_nav_save_img).performClick()
        dialog().findViewById<View>(R.id.txt_diaNoBtn).performClick() // print the labels later
        // Waits first until the header has been posted.
        run.until(60000) { AppRun.syncsDone() && posted("GoodsBreakdownHeader").isNotEmpty() }
        // Then waits for the sync that posted the header to finish, so the device's arrival
        // reflects the server's reply.
        run.until(60000) { AppRun.syncsDone() }
        val header = posted("GoodsBreakdownHeader").single()
        // PrintBarcode is "0" because printing was put off.
        assertEquals(listOf("GA-1", "0"), listOf(header["GAHeaderID"].asString, header["PrintBarcode"].asString))
        // Each item reads GAItemID:PalletTypeID:ProductQty:LabelQty:RemainingQty, for example
        // "GAI-1:PT-1:5:1:0".
        assertEquals(listOf("GAI-1:PT-1:5:1:0", "GAI-2:PT-1:3:1:0"), posted("GoodsBreakdownItem").map { i ->
            listOf("GAItemID", "PalletTypeID", "ProductQty", "LabelQty", "RemainingQty").joinToString(":") { i[it].asString } }.sorted())
        // The server numbers the breakdown and marks the arrival, dated as its date column holds it: it leaves the pending list.
        assertEquals(listOf(listOf("GB-0001", "${java.time.LocalDate.now()} 00:00:00")), AppRun.rows("SELECT GBNumber, GBDate FROM comm_GoodsArrivalHeader WHERE GAHeaderID = 'GA-1'"))
        // The broken-down arrival drops out of the list, leaving its empty-state view.
        run.until { screen<COMGoodsBreakDownList>().findViewById<View>(R.id.no_list_data_found).isShown }
    }

    @Test
    fun aBreakdownRowWhoseQuantityWasClearedIsCopied() {
        tile("Goods breakdown")
        rows(screen<COMGoodsBreakDownList>(), R.id.goods_list_RV, 1)[0].performClick()
        val details = screen<COMGoodsBreakDownDetails>()
        // The first of the two rows.
        val row = rows(details, R.id.rvGoodArrivalList, 2)[0]
        // The quantity is cleared before the row is copied.
        type(row.findViewById(R.id.gb_ProductQty), "")
        row.findViewById<View>(R.id.gb_product_copy).performClick()
        // The copy adds a third row.
        val names = rows(details, R.id.rvGoodArrivalList, 3).map { it.findViewById<TextView>(R.id.gb_productname).text.toString() }
        // The copy sits right after the original and has the same product name.
        assertEquals(names[0], names[1])
    }

    @Test
    fun moveToWarehousePutsAScannedPalletAtAScannedPosition() {
        tile("Move to warehouse")
        rows(screen<COMMoveToWarehouseList>(), R.id.warehouse_list_RV, 1)[0].performClick()
        val details = screen<COMMoveToWareHouseDetail>()
        // Waits for the arrival's two rows before saving.
        rows(details, R.id.rvGoodArrivalList, 2)
        // A save before any position has been chosen is refused with a message.
        details.findViewById<View>(R.id.common_nav_save_img).performClick()
        assertEquals("Please Select Area", dialog().findViewById<android.widget.TextView>(android.R.id.message).text.toString())
        // The message dialog is dismissed so that later dialog() calls find the next dialog.
        dialog().dismiss()
        scan(details.findViewById(R.id.iv_scan), "POS-A101") // the position: its area, building, isle and level with it
        assertEquals(listOf("Area A", "Building 1", "Isle 1", "Level 1", "A1-01"), listOf(R.id.warehouse_area_spinner_EDT, R.id.warehouse_building_spinner_EDT,
            R.id.warehouse_isle_spinner_EDT, R.id.warehouse_level_spinner_EDT, R.id.warehouse_position_spinner_EDT).map { details.findViewById<android.widget.TextView>(it).text.toString() })
        // Scanning the pallet selects its rows for the move.
        scan(details.findViewById(R.id.iv_scan), "PAL-0100")
        details.findViewById<View>(R.id.common_nav_save_img).performClick()
        confirmAndSync()
        val header = posted("WareHouseHeader").single { it["WHHeaderID"].asString != "WH-1" } // WH-1 put away before
        // The header carries the arrival, each location level scanned from the position code, and
        // the next WH number.
        assertEquals(listOf("GA-1", "AR-1", "BL-1", "IS-1", "LV-1", "POS-1", "WH-0002"),
            listOf("GAHeaderID", "AreasID", "BuildingID", "IsleID", "LevelID", "PositionID", "WHNumber").map { header[it].asString })
        // Each moved item reads GAItemID:MovedQty, with the seeded WH-1 items filtered out.
        assertEquals(listOf("GAI-1:5", "GAI-2:3"), posted("WareHouseItems").filter { it["WHHeaderID"].asString != "WH-1" }.map { it["GAItemID"].asString + ":" + it["MovedQty"].asString }.sorted())
        // The arrival has nothing left to put away, so the list shows its empty state.
        run.until { screen<COMMoveToWarehouseList>().findViewById<View>(R.id.no_list_data_found).isShown } // nothing left to put away
    }

    @Test
    fun scanningThePalletKeepsEachRowsMovedQuantity() {
        // the site asks for moved quantities, and pallet PAL-0100 holds 6 more arrivals: GAI-k of k widgets
        val setting = server.table("structure:ORG-2", "Settings").map { it.asJsonObject }.single { it["FieldName"].asString == "CommunicareStockRequiredEnabled" }
        // Sets a property named after the setting on the setting's own row.
        setting.addProperty("CommunicareStockRequiredEnabled", "1")
        // Touching the setting makes the next sync send it again.
        server.touch("Settings", setting["SettingsID"].asString)
        val items = server.table("static:ORG-2", "GoodsArrivalItems")
        // Adds GAI-3 to GAI-8, each with k as both quantity and arrived quantity; for k = 3, that
        // is "3" and "3".
        for (k in 3..8) {
            items.add(items[0].deepCopy().asJsonObject.apply { addProperty("GAItemID", "GAI-$k"); addProperty("Qty", "$k"); addProperty("ArrivedQty", "$k") })
            server.touch("GoodsArrivalItems", "GAI-$k")
        }
        // A home sync brings the new settings and items down before the screen is opened.
        syncFromHome()
        tile("Move to warehouse")
        rows(screen<COMMoveToWarehouseList>(), R.id.warehouse_list_RV, 1)[0].performClick()
        val details = screen<COMMoveToWareHouseDetail>()
        val list = details.findViewById<RecyclerView>(R.id.rvGoodArrivalList)
        // Two seeded rows plus six added rows make eight.
        rows(details, R.id.rvGoodArrivalList, 8)
        scan(details.findViewById(R.id.iv_scan), "POS-A101")
        scan(details.findViewById(R.id.iv_scan), "PAL-0100") // the rows are shown again, ticked
        rows(details, R.id.rvGoodArrivalList, 8)
        // The adapter's data for "Move to Warehouse" holds each row's moved quantity; reading it
        // avoids relying on which rows are laid out.
        val moved = (list.adapter as com.pelronix.tkenterprise.adapter.communicare.COMBaseRecyclerAdapter).retreiveData("Move to Warehouse")
            .map { it as com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems }.map { it.getGAItemID() + ":" + it.getMoveQty() }.sorted()
        // Every row keeps its moved quantity after the scan, for example "GAI-3:3".
        assertEquals(listOf("GAI-1:5", "GAI-2:3") + (3..8).map { "GAI-$it:$it" }, moved)
    }

    @Test
    fun scanningThePalletKeepsARowsBalanceAfterATypedMovedQuantity() {
        tile("Move to warehouse")
        rows(screen<COMMoveToWarehouseList>(), R.id.warehouse_list_RV, 1)[0].performClick()
        val details = screen<COMMoveToWareHouseDetail>()
        // Only the first row's moved quantity is typed.
        type(rows(details, R.id.rvGoodArrivalList, 2)[0].findViewById(R.id.edtMovtedQty1), "2") // 2 of its 5 arrived
        scan(details.findViewById(R.id.iv_scan), "POS-A101")
        scan(details.findViewById(R.id.iv_scan), "PAL-0100") // the rows are shown again, ticked
        // The row's last two texts are its balance, 3 (5 arrived minus 2), and the typed 2, both
        // kept through the pallet scan.
        assertEquals(listOf("3", "2"), run.texts(rows(details, R.id.rvGoodArrivalList, 2)[0]).takeLast(2)) // its balance and moved quantity
    }

    @Test
    fun moveToWarehousePutsAnArrivedCustomerShipmentAtAScannedPosition() {
        tile("Move to warehouse (customer)")
        // The add button lists the arrived customer shipments that wait for put-away.
        screen<COMMoveToWarehouseCustomerList>().findViewById<View>(R.id.add_warehouse).performClick()
        // Exactly one arrived pallet is listed.
        val pallet = rows(screen<COMActiveGoodsArrivalCustomerList>(), R.id.goods_list_RV, 1)[0]
        assertEquals(listOf("CSP-0003", "SA-0001", "CS-0003", "06/01/2025"), listOf(R.id.tv_palletNo, R.id.goods_arrival_id, R.id.goods_po_id, R.id.goods_arrival_date)
            .map { pallet.findViewById<android.widget.TextView>(it).text.toString() })
        pallet.findViewById<View>(R.id.root_layout).performClick()
        val details = screen<COMMoveToWareHouseCustomerDetail>()
        // Waits for the shipment's one row.
        rows(details, R.id.rvGoodArrivalList, 1)
        // Only the position is scanned at first.
        scan(details.findViewById(R.id.iv_scan), "POS-A102")
        details.findViewById<View>(R.id.common_nav_save_img).performClick()
        // Without a scanned pallet, the save is refused with this message.
        assertEquals("Please scan pallet before update", dialog().findViewById<android.widget.TextView>(android.R.id.message).text.toString())
        dialog().dismiss()
        // Scanning the shipment's pallet code selects its row.
        scan(details.findViewById(R.id.iv_scan), "CSP-0003")
        details.findViewById<View>(R.id.common_nav_save_img).performClick()
        confirmAndSync()
        val header = posted("WareHouseHeader").single { it["WHHeaderID"].asString != "WH-1" } // WH-1 put away before
        // A customer shipment's header carries SAHeaderID and an empty GAHeaderID.
        assertEquals(listOf("SA-1", "", "POS-2", "WH-0002"), listOf("SAHeaderID", "GAHeaderID", "PositionID", "WHNumber").map { header[it].asString })
        // The whole arrived quantity of 3 is moved.
        assertEquals(listOf("SAI-1:3"), posted("WareHouseItems").filter { it["WHHeaderID"].asString != "WH-1" }.map { it["SAItemID"].asString + ":" + it["MovedQty"].asString })
        val row = rows(screen<COMMoveToWarehouseCustomerList>(), R.id.warehouse_list_RV, 1)[0]
        // The list reloads with the new put-away's WH number, the shipment number and the
        // customer's name.
        run.until { run.texts(row).containsAll(listOf("WH-0002", "SA-0001", "Bright Retail")) }
    }

    @Test
    fun moveToWarehouseOfAShipmentsSecondPalletTakesOffOnlyThatPalletsEarlierMoves() {
        // SA-1 brought a second pallet, CSP-0004 of 2 widgets (SAI-2); its first, SAI-1's 3 widgets, was put away before
        val items = server.table("static:ORG-2", "ShipmentArrivalItems")
        // A copy of the first arrival item becomes SAI-2 on pallet CSP-0004, with 2 arrived.
        items.add(items[0].deepCopy().asJsonObject.apply { addProperty("SAItemID", "SAI-2"); addProperty("CSPalletBarcode", "CSP-0004"); addProperty("ArrivedQty", "2") })
        val moves = server.table("static:ORG-2", "WareHouseItems")
        // A copy of the first move records 3 of SAI-1 already put away.
        moves.add(moves[0].deepCopy().asJsonObject.apply { addProperty("WHItemID", "WHI-2"); addProperty("SAHeaderID", "SA-1"); addProperty("SAItemID", "SAI-1"); addProperty("MovedQty", "3") })
        // Both rows are touched so that the next sync brings them down.
        server.touch("ShipmentArrivalItems", "SAI-2")
        server.touch("WareHouseItems", "WHI-2")
        syncFromHome()
        tile("Move to warehouse (customer)")
        screen<COMMoveToWarehouseCustomerList>().findViewById<View>(R.id.add_warehouse).performClick()
        rows(screen<COMActiveGoodsArrivalCustomerList>(), R.id.goods_list_RV, 1)[0].findViewById<View>(R.id.root_layout).performClick()
        val details = screen<COMMoveToWareHouseCustomerDetail>()
        rows(details, R.id.rvGoodArrivalList, 1)
        scan(details.findViewById(R.id.iv_scan), "POS-A102")
        // The second pallet is scanned, so only its row is moved.
        scan(details.findViewById(R.id.iv_scan), "CSP-0004")
        details.findViewById<View>(R.id.common_nav_save_img).performClick()
        confirmAndSync()
        // Only SAI-2's 2 widgets are posted; SAI-1's earlier move does not reduce them.
        assertEquals(listOf("SAI-2:2"), posted("WareHouseItems").filter { it["WHHeaderID"].asString != "WH-1" }.map { it["SAItemID"].asString + ":" + it["MovedQty"].asString })
    }

    @Test
    fun pickFromWarehouseTakesPartOfTheStockAtAScannedPosition() {
        // This tile opens the pick screen directly, with no list in between.
        tile("Pick from warehouse")
        val pick = screen<COMPickToMoveInsideWareHouseDetail>()
        // Scanning the position loads the stock held there.
        scan(pick.findViewById(R.id.iv_scan), "POS-A104")
        val item = rows(pick, R.id.rvGoodArrivalList, 1)[0]
        assertEquals("8", item.findViewById<android.widget.TextView>(R.id.Qty).text.toString()) // the stock there
        // Picks 3 of the 8.
        type(item.findViewById(R.id.gb_ProductQty), "3")
        pick.findViewById<View>(R.id.common_nav_save_img).performClick()
        confirmAndSync()
        val header = posted("PickFromWarehouseHeader").single { it["PWHHeaderID"].asString != "PWH-1" } // PWH-1 picked before
        assertEquals(listOf("AR-1", "POS-4"), listOf("AreasID", "PositionID").map { header[it].asString })
        // The new pick reads WHItemID:PickedQty.
        assertEquals(listOf("WHI-1:3"), posted("PickFromWarehouseItems").filter { it["PWHHeaderID"].asString != "PWH-1" }.map { it["WHItemID"].asString + ":" + it["PickedQty"].asString })
        val picked = rows(screen<COMCompletePickMoveList>(), R.id.warehouse_list_RV, 2)[0] // waiting to be moved inside, newest first
        assert(run.texts(picked).contains("3")) // its picked qty
        // PickedQty is now 5, the earlier 2 plus the 3 just picked.
        assertEquals(5.0, AppRun.rows("SELECT PickedQty FROM comm_WareHouseItems WHERE WHItemID = 'WHI-1'").single().single().toDouble(), 0.0) // 2 before
    }

    @Test
    fun pickFromWarehouseOpenedForASavedPickListsItsItems() {
        tile("Pick from warehouse")
        // A new screen instance, opened for the saved pick instead of from the tile.
        val edit = COMPickToMoveInsideWareHouseDetail()
        // Waits for the tile's screen so that its arguments can be copied.
        screen<COMPickToMoveInsideWareHouseDetail>()
        val saved = android.os.Bundle(top()!!.requireArguments()) // pass_Module and "edit", as the tile opens it
        // A header carrying only the saved pick's ID tells the screen which pick to load.
        saved.putSerializable("wareHouse", com.pelronix.tkenterprise.pojo.communicare.PickFromWarehouseHeader().apply { setPWHHeaderID("PWH-1") })
        // Replaces the content with the new instance, as the app's own navigation does.
        com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager(main).updateContent(edit, "COMPickToMoveInsideWareHouseDetail", saved)
        // Compared by identity, so the tile's own instance does not satisfy the wait.
        run.until { top() === edit && edit.view != null }
        val item = rows(edit.requireView(), R.id.rvGoodArrivalList, 1)[0] // PWH-1: 2 picked of pallet PAL-0050
        // The row shows the saved picked quantity in its quantity field.
        assertEquals("2", item.findViewById<TextView>(R.id.gb_ProductQty).text.toString())
    }

    /** In the list dialog that [field] opens, taps the entry [text]. */
    private fun choose(field: View, text: String) {
        field.performClick()
        // The cast throws if the field opened anything other than an AlertDialog.
        val list = (dialog() as android.app.AlertDialog).listView
        // Finds the entry whose toString equals the text exactly; first() throws if it is missing.
        val i = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == text }
        // Clicks the entry with its own bound view, position and ID, as a tap on that row would.
        list.performItemClick(list.adapter.getView(i, null, list), i, i.toLong())
    }

    @Test
    fun moveInsideWarehousePutsPickedStockAtTheChosenPosition() {
        tile("Move inside warehouse")
        rows(screen<COMCompletePickMoveList>(), R.id.warehouse_list_RV, 1)[0].findViewById<View>(R.id.root_layout).performClick() // PWH-1: 2 picked at A1-04
        val move = screen<COMMoveToInsideWareHouseDetail>()
        // Waits for the pick's one row before choosing the location.
        rows(move, R.id.rvGoodArrivalList, 1)
        // The location is chosen level by level, from area down to position.
        for ((field, text) in listOf(R.id.warehouse_area_spinner_EDT to "Area A", R.id.warehouse_building_spinner_EDT to "Building 1",
                R.id.warehouse_isle_spinner_EDT to "Isle 1", R.id.warehouse_level_spinner_EDT to "Level 1", R.id.warehouse_position_spinner_EDT to "A1-02"))
            choose(move.findViewById(field), text)
        move.findViewById<View>(R.id.common_nav_save_img).performClick()
        confirmAndSync()
        // Exactly one move-inside header was posted.
        val header = posted("MoveInsideWHHeader").single()
        assertEquals(listOf("AR-1", "BL-1", "IS-1", "LV-1", "POS-2"), listOf("AreasID", "BuildingID", "IsleID", "LevelID", "PositionID").map { header[it].asString })
        // The item is linked to the new header and moves all 2 picked.
        assertEquals(listOf(header["MIWHHeaderID"].asString + ":PWHI-1:2"), posted("MoveInsideWHItems").map { i -> listOf("MIWHHeaderID", "PWHItemID", "MovedQty").joinToString(":") { i[it].asString } })
        run.until { screen<COMCompletePickMoveList>().findViewById<View>(R.id.no_list_data_found).isShown } // nothing left to move
        // Back to the home page, to reopen the pick screen.
        main.onBackPressed()
        tile("Pick from warehouse")
        val pick = screen<COMPickToMoveInsideWareHouseDetail>()
        // Scanning the new position shows the stock moved there.
        scan(pick.findViewById(R.id.iv_scan), "POS-A102")
        assertEquals("2", rows(pick, R.id.rvGoodArrivalList, 1)[0].findViewById<TextView>(R.id.Qty).text.toString()) // the moved stock at its new position
    }

    @Test
    fun dispatchPicksTheRequestedProductFromAScannedPalletForTheChosenDriver() {
        tile("Dispatch management")
        // The one active delivery request.
        rows(screen<COMActiveDispatchDeliveryList>(), R.id.goods_list_RV, 1)[0].findViewById<View>(R.id.root_layout).performClick() // DR-0001: 8 widgets
        val dispatch = screen<COMDispatchManagementDetail>()
        // Tapping the product row opens where that product is stored.
        rows(dispatch, R.id.rvGoodArrivalList, 1)[0].findViewById<View>(R.id.llParent).performClick()
        val product = screen<COMDispatchProductList>()
        rows(product, R.id.rvGoodArrivalList, 1) // where the widgets are: pallet PAL-0050 at A1-04
        // Scanning the pallet picks the product from it.
        scan(product.findViewById(R.id.iv_scan), "PAL-0050")
        product.findViewById<View>(R.id.common_nav_save_img).performClick()
        // Confirms the pick's alert and returns to the dispatch.
        dialog().findViewById<View>(android.R.id.button1).performClick()
        val picked = screen<COMDispatchManagementDetail>()
        // Assigns the dispatch to a driver through the lookup.
        pick(picked.findViewById(R.id.assignto_spinner_EDT), "Sid Store")
        picked.findViewById<View>(R.id.common_nav_save_img).performClick()
        confirmAndSync()
        val header = posted("DispatchHeader").single { it["DRHeaderID"].asString == "DR-1" }
        // AssignTo holds the driver's user ID; the server numbers the dispatch DP-0003.
        assertEquals(listOf("USR-5", "2", "DP-0003"), listOf("AssignTo", "Status", "DPNumber").map { header[it].asString })
        assertEquals("2", posted("DeliveryRequestHeader").single { it["DRHeaderID"].asString == "DR-1" }["Status"].asString) // the request dispatched, as the next sync hands it back
        // The single item of the new dispatch.
        val item = posted("DispatchItems").single { it["DPHeaderID"].asString == header["DPHeaderID"].asString }
        assertEquals("DRI-1", item["DRItemID"].asString)
        // All 8 are picked from WHI-1.
        assertEquals(listOf("WHI-1:8"), posted("DispatchItemsPick").filter { it["DPItemID"].asString == item["DPItemID"].asString }.map { it["WHItemID"].asString + ":" + it["DispatchQty"].asString })
        // DispatchQty is now 10, the earlier 2 plus the 8.
        assertEquals(10.0, AppRun.rows("SELECT DispatchQty FROM comm_WareHouseItems WHERE WHItemID = 'WHI-1'").single().single().toDouble(), 0.0) // 2 before
        main.onBackPressed()
        tile("Customer delivery")
        val listed = rows(screen<COMCustomerDeliveryList>(), R.id.delivery_list_RV, 2)[0] // newest first, before DP-0001 of DR-0002
        // The new dispatch shows its number, its request and its customer.
        assertEquals(listOf("DP-0003", "DR-0001", "Bright Retail"), listOf(R.id.dpnumner_id, R.id.goods_arrival_id, R.id.goods_po_id).map { listed.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun customerDeliveryTakesTheCustomersSignatureAsProofOfDelivery() {
        // Runs the shared delivery flow for the first customer dispatch.
        deliver<COMCustomerDeliveryList, COMCustomerDeliveryDetail, COMCustomerSignatureFragment>("Customer delivery", "Widget", "DP-1") // DP-0001 of DR-0002
        // The uploaded signature is a .jpg among the server's files.
        assert(server.files.keys.any { it.endsWith(".jpg") }) // the signature
    }

    @Test
    fun aBluetoothScannerChosenInTheDeviceListScansIntoTheOpenScreen() {
        // The home page's settings button.
        screen<AppHomeFragment>().findViewById<View>(R.id.app_setting_lay).performClick()
        // Choosing the external scanner in settings makes the scan button open the device list
        // instead of the camera.
        screen<com.pelronix.tkenterprise.screens.TKSettingsFragment>().findViewById<TextView>(R.id.txtScanner).text = "External Scanner"
        main.onBackPressed()
        tile("Move to warehouse")
        rows(screen<COMMoveToWarehouseList>(), R.id.warehouse_list_RV, 1)[0].performClick()
        val details = screen<COMMoveToWareHouseDetail>()
        // With the external scanner set, this opens the device list.
        details.findViewById<View>(R.id.iv_scan).performClick()
        // Waits for the device list activity and takes its grid of devices that were found.
        val devices = run.until { it is com.pelronix.tkenterprise.barcode.DeviceListActivity }.findViewById<android.widget.GridView>(R.id.new_devices)
        run.until { devices.adapter.count == 1 } // the paired scanner, found by the discovery
        // Taps the one device found, which connects to it.
        devices.performItemClick(devices.adapter.getView(0, null, devices), 0, 0)
        // AppRun.scan is retried until it returns true while the main activity is on top again.
        run.until { it is TKMainActivity && AppRun.scan("POS-A101") } // once connected, the scanner reads the position's code
        // The scanned position fills the location fields, just as a camera scan does.
        run.until { details.findViewById<TextView>(R.id.warehouse_position_spinner_EDT).text.toString() == "A1-01" }
        assertEquals("Area A", details.findViewById<TextView>(R.id.warehouse_area_spinner_EDT).text.toString())
    }

    @Test
    fun theWarehouseDataSyncsOnlyWhileTheSiteEnablesIt() {
        // The site's warehouse switch in the server's settings.
        val setting = server.table("structure:ORG-2", "Settings").map { it.asJsonObject }.single { it["FieldName"].asString == "CommunicareStockRequiredEnabled" }
        val arrivals = server.table("static:ORG-2", "GoodsArrivalHeader")
        // A new arrival on the server, touched so that any sync would bring it.
        arrivals.add(arrivals[0].deepCopy().asJsonObject.apply { addProperty("GAHeaderID", "GA-18A"); addProperty("GANumber", "GA-0018") })
        server.touch("GoodsArrivalHeader", "GA-18A")
        // Sets the switch, touches it so the sync sends it, and syncs from the home page.
        fun syncWith(enabled: String) {
            setting.addProperty("FieldValue", enabled)
            server.touch("Settings", setting["SettingsID"].asString)
            syncFromHome()
        }
        syncWith("0")
        // With the switch off, the arrival does not reach the device.
        assertEquals(emptyList<List<String>>(), AppRun.rows("SELECT GANumber FROM comm_GoodsArrivalHeader WHERE GAHeaderID = 'GA-18A'"))
        syncWith("1")
        // With the switch back on, the next sync brings the arrival.
        assertEquals(listOf(listOf("GA-0018")), AppRun.rows("SELECT GANumber FROM comm_GoodsArrivalHeader WHERE GAHeaderID = 'GA-18A'"))
    }

    @Test
    fun shipmentCollectionThenArrivalOfTheCollectedGoods() {
        tile("Shipment collection")
        screen<COMShipmentACList>().findViewById<View>(R.id.add_warehouse).performClick()
        val collect = screen<COMShipmentACDetails>()
        assertEquals("CS-0002", collect.findViewById<android.widget.TextView>(R.id.ga_order_no_spinner_EDT).text.toString()) // the one to collect
        // Ticks the shipment's one row for collection.
        rows(collect, R.id.rvGoodArrivalList, 1)[0].findViewById<View>(R.id.shipmentCheckImg).performClick()
        collect.findViewById<View>(R.id.common_nav_save_img).performClick()
        // The collection's signature screen.
        signAndSave<COMShipmentACSignatureFragment>()
        val header = posted("ShipmentArrivalHeader").single { it["CSHeaderID"].asString == "CS-2" } // SA-1 arrived before
        // Collection sets IsCollected to "1" and Status to "4".
        assertEquals(listOf("CS-2", "1", "4"), listOf("CSHeaderID", "IsCollected", "Status").map { header[it].asString })
        assert(server.files.containsKey(java.net.URI(header["SignFileName1"].asString).path))
        // The collected quantity is posted on the shipment's item.
        assertEquals("2", posted("ShipmentArrivalItems").single { it["CSHeaderID"].asString == "CS-2" }["CollectedQty"].asString)

        // Back to the home page for the arrival.
        main.onBackPressed()
        tile("Shipment arrival")
        screen<COMShipmentACList>().findViewById<View>(R.id.add_warehouse).performClick()
        val arrive = screen<COMShipmentACDetails>()
        pick(arrive.findViewById(R.id.ga_order_no_spinner_EDT), "CS-0002") // the collected one, after CS-0001 that the customer brings
        // Waits for the collected shipment's row before saving.
        rows(arrive, R.id.rvGoodArrivalList, 1)
        arrive.findViewById<View>(R.id.common_nav_save_img).performClick()
        signAndSave<COMShipmentACSignatureFragment>()
        // The arrival sets IsArrived to "1" and Status to "5" on the same header.
        assertEquals(listOf("1", "5"), listOf("IsArrived", "Status").map { posted("ShipmentArrivalHeader").single { it["CSHeaderID"].asString == "CS-2" }[it].asString })
        assertEquals("2", posted("ShipmentArrivalItems").single { it["CSHeaderID"].asString == "CS-2" }["ArrivedQty"].asString)
        // The device's customer shipment takes the same status.
        assertEquals(listOf(listOf("5")), AppRun.rows("SELECT Status FROM comm_CustomerShipmentHeader WHERE CSHeaderID = 'CS-2'"))
    }

    @Test
    fun anArrivedShipmentWhoseCustomerShipmentLineWasDeletedStillShowsItsRow() {
        // CS-0003's line CSI-4, which arrived as SA-1's SAI-1, is deleted on the site
        val line = server.table("static:ORG-2", "CustomerShipmentItems").map { it.asJsonObject }.single { it["CSItemID"].asString == "CSI-4" }
        // The line is marked deleted on the server and touched so that the sync sends the
        // deletion.
        line.addProperty("IsDeleted", "1")
        server.touch("CustomerShipmentItems", "CSI-4")
        syncFromHome()
        tile("Shipment arrival")
        // The list's one shipment.
        rows(screen<COMShipmentACList>(), R.id.warehouse_list_RV, 1)[0].findViewById<View>(R.id.root_layout).performClick()
        val item = rows(screen<COMShipmentACDetails>(), R.id.rvGoodArrivalList, 1)[0]
        // The row still shows as arrived, even though its shipment line was deleted.
        assertEquals("Arrived", item.findViewById<TextView>(R.id.shipment_arrival_collection_title).text.toString())
        // The row still shows the product and the pallet code.
        assert(run.texts(item).containsAll(listOf("Widget", "CSP-0003")))
        item.findViewById<View>(R.id.ivNotesEdit).performClick() // no product to note: nothing opens
    }

    @Test
    fun notesOnACollectionRowWhoseProductIsNotOnThePhoneOpenNothing() {
        // CS-0002's line CSI-3 is of a product the phone does not have
        posted("CustomerShipmentItems").single { it["CSItemID"].asString == "CSI-3" }.addProperty("ProductID", "PRD-9")
        // Touched so that the changed product reaches the phone.
        server.touch("CustomerShipmentItems", "CSI-3")
        syncFromHome()
        tile("Shipment collection")
        screen<COMShipmentACList>().findViewById<View>(R.id.add_warehouse).performClick()
        rows(screen<COMShipmentACDetails>(), R.id.rvGoodArrivalList, 1)[0].findViewById<View>(R.id.iv_notes_add).performClick() // no product to note: nothing opens
        // No dialog opened, and the test passes only if the tap threw nothing.
        assert(ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test
    fun notesOnAPutAwayCustomerShipmentRowWhoseProductIsNotOnThePhoneOpenNothing() {
        // SA-1's SAI-1, of a product the phone does not have, was put away as WH-0002
        posted("ShipmentArrivalItems").single { it["SAItemID"].asString == "SAI-1" }.addProperty("ProductID", "PRD-9")
        val headers = server.table("static:ORG-2", "WareHouseHeader")
        // A put-away header for SA-1, with no goods arrival.
        headers.add(headers[0].deepCopy().asJsonObject.apply { addProperty("WHHeaderID", "WH-2"); addProperty("WHNumber", "WH-0002"); addProperty("GAHeaderID", ""); addProperty("SAHeaderID", "SA-1") })
        val moves = server.table("static:ORG-2", "WareHouseItems")
        // The matching move of 3 from SAI-1.
        moves.add(moves[0].deepCopy().asJsonObject.apply { addProperty("WHItemID", "WHI-2"); addProperty("WHHeaderID", "WH-2"); addProperty("GAHeaderID", ""); addProperty("GAItemID", "")
            addProperty("SAHeaderID", "SA-1"); addProperty("SAItemID", "SAI-1"); addProperty("MovedQty", "3") })
        // All three changed rows are touched so that the sync brings them down.
        for ((table, id) in listOf("ShipmentArrivalItems" to "SAI-1", "WareHouseHeader" to "WH-2", "WareHouseItems" to "WHI-2")) server.touch(table, id)
        syncFromHome()
        tile("Move to warehouse (customer)")
        rows(screen<COMMoveToWarehouseCustomerList>(), R.id.warehouse_list_RV, 1)[0].findViewById<View>(R.id.root_layout).performClick()
        rows(screen<COMMoveToWareHouseCustomerDetail>(), R.id.rvGoodArrivalList, 1)[0].findViewById<View>(R.id.ivNotesEdit).performClick() // no product to note: nothing opens
        // The notes tap opened no dialog.
        assert(ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test
    fun notesOnAPutAwayRowWhoseProductIsNotOnThePhoneOpenNothing() {
        // GA-1's GAI-1 was put away with WH-1; its purchase order line PP-3 is of a product the phone does not have
        record("PurchaseProducts", "PP-3").addProperty("ProductsID", "PRD-9")
        val moves = server.table("static:ORG-2", "WareHouseItems")
        // A second move, for GAI-1's 5.
        moves.add(moves[0].deepCopy().asJsonObject.apply { addProperty("WHItemID", "WHI-2"); addProperty("GAHeaderID", "GA-1"); addProperty("GAItemID", "GAI-1"); addProperty("MovedQty", "5") })
        server.touch("PurchaseProducts", "PP-3")
        server.touch("WareHouseItems", "WHI-2")
        syncFromHome()
        tile("Move to warehouse")
        // Waits for the list so that its module argument can be copied into the new screen's
        // arguments.
        screen<COMMoveToWarehouseList>()
        val put = COMMoveToWareHouseDetail() // WH-1 opened from the list of completed put-aways
        // The module argument and "edit" mark the screen as opened for a completed put-away.
        val args = android.os.Bundle().apply { putSerializable("pass_Module", top()!!.requireArguments().getSerializable("pass_Module")); putString("edit", "edit")
            // The item carries only the WH header ID, which tells the screen which put-away to
            // load.
            putSerializable("GoodsItem", com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems().apply { setWHHeaderID("WH-1") }) }
        com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager(main).updateContent(put, "COMMoveToWareHouseDetail", args)
        // Compared by identity, so the wait is for this instance.
        run.until { top() === put && put.view != null }
        // Both rows' notes buttons are tapped.
        rows(put.requireView(), R.id.rvGoodArrivalList, 2).forEach { it.findViewById<View>(R.id.ivNotesEdit).performClick() } // no product to note: nothing opens
        assert(ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test
    fun notesOnAMoveToWarehouseRowWhosePurchaseLineIsNotOnThePhoneOpenNothing() {
        // GA-1's GAI-1 arrived for a purchase order line the phone does not have
        posted("GoodsArrivalItems").single { it["GAItemID"].asString == "GAI-1" }.addProperty("POItemID", "PP-9")
        // Touched so that the changed arrival item reaches the phone.
        server.touch("GoodsArrivalItems", "GAI-1")
        syncFromHome()
        tile("Move to warehouse")
        rows(screen<COMMoveToWarehouseList>(), R.id.warehouse_list_RV, 1)[0].performClick()
        val details = screen<COMMoveToWareHouseDetail>()
        val rows = rows(details, R.id.rvGoodArrivalList, 2)
        // The adapter's data is in row order, so the index of GAI-1's item is the index of its
        // row.
        val items = (details.findViewById<RecyclerView>(R.id.rvGoodArrivalList).adapter as com.pelronix.tkenterprise.adapter.communicare.COMBaseRecyclerAdapter).retreiveData("Move to Warehouse")
        rows[items.indexOfFirst { (it as com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems).getGAItemID() == "GAI-1" }].findViewById<View>(R.id.iv_notes_add).performClick() // nothing to note: nothing opens
        // No dialog opened for that row.
        assert(ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test
    fun supplierDispatchPicksTheSalesOrdersProductFromAScannedPalletAndTheSyncPostsIt() {
        tile("Supplier dispatch")
        // The one pending sales order.
        rows(screen<COMSupplierDispatchList>(), R.id.delivery_list_RV, 1)[0].findViewById<View>(R.id.root_layout).performClick() // SO-0001: 2 widgets
        val dispatch = screen<COMDispatchManagementSupplierDetail>()
        rows(dispatch, R.id.rvGoodArrivalList, 1)[0].findViewById<View>(R.id.llParent).performClick()
        val product = screen<COMDispatchSupplierProductDetails>()
        rows(product, R.id.rvGoodArrivalList, 1) // where the widgets are: pallet PAL-0050 at A1-04
        scan(product.findViewById(R.id.iv_scan), "PAL-0050")
        // Waits until the scan has ticked the first pick entry before typing its quantity.
        run.until { (top() as COMDispatchSupplierProductDetails).mDispatchitemsPickList[0].getIsChecked() }
        // The dispatch quantity is typed after the scan.
        type(rows(product, R.id.rvGoodArrivalList, 1)[0].findViewById(R.id.dispatch_product_qty_edit), "2")
        product.findViewById<View>(R.id.common_nav_save_img).performClick()
        // Confirms the pick's alert.
        dialog().findViewById<View>(android.R.id.button1).performClick()
        val picked = screen<COMDispatchManagementSupplierDetail>()
        // Waits until every dialog has closed, so that pick() finds the lookup's dialog and not
        // the alert.
        run.until { ShadowDialog.getShownDialogs().none { it.isShowing } }
        pick(picked.findViewById(R.id.assignto_spinner_EDT), "Sid Store")
        picked.findViewById<View>(R.id.common_nav_save_img).performClick()
        // Confirms the dispatch's alert, which returns to the list.
        dialog().findViewById<View>(android.R.id.button1).performClick()
        // Waits for the list before going back.
        screen<COMSupplierDispatchList>()
        main.onBackPressed()
        screen<AppHomeFragment>().findViewById<View>(R.id.app_sync_lay).performClick() // the save starts no sync: the home page's does
        // Waits until the header has been posted.
        run.until(60000) { AppRun.syncsDone() && posted("DispatchHeader").any { it["SalesOrderID"].asString == "SO-1" } }
        // Then waits for the sync that posted it to finish.
        run.until(60000) { AppRun.syncsDone() }
        val header = posted("DispatchHeader").single { it["SalesOrderID"].asString == "SO-1" }
        // The header carries the driver, status, order number and new dispatch number.
        assertEquals(listOf("USR-5", "2", "SO-0001", "DP-0003"), listOf("AssignTo", "Status", "OrderNumber", "DPNumber").map { header[it].asString })
        val item = posted("DispatchItems").single { it["DPHeaderID"].asString == header["DPHeaderID"].asString }
        assertEquals("SOP-1", item["SOProductsID"].asString)
        // The 2 typed are picked from WHI-1.
        assertEquals(listOf("WHI-1:2"), posted("DispatchItemsPick").filter { it["DPItemID"].asString == item["DPItemID"].asString }.map { it["WHItemID"].asString + ":" + it["DispatchQty"].asString })
        assertEquals("LV-SO-2", record("SalesOrder", "SO-1")["SOStatus"].asString) // Dispatched
    }

    @Test
    fun supplierDispatchKeepsTheChosenStatusWhenTheListReloads() {
        tile("Supplier dispatch")
        val list = screen<COMSupplierDispatchList>()
        // Reads the first row's order number; the count of 1 makes the wait fail if the filter
        // shows any other number of rows.
        fun order() = rows(list, R.id.delivery_list_RV, 1)[0].findViewById<TextView>(R.id.goods_arrival_id).text.toString()
        assertEquals("SO-0001", order()) // pending
        // Opens the status filter's popup.
        list.findViewById<View>(R.id.common_nav_more_img).performClick()
        // Taps "Dispatched" in the popup window that Robolectric records as the latest.
        AppRun.views(org.robolectric.Shadows.shadowOf(main.application).latestPopupWindow.contentView).first { (it as? TextView)?.text == "Dispatched" }.performClick()
        // The filter now shows the dispatched order.
        assertEquals("SO-0002", order())
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.MINUTES) // the user stays on the list: the foreground sync runs
        run.until(60000) { AppRun.syncsDone() }
        // After the sync reloads the list, the chosen filter still applies.
        assertEquals("SO-0002", order())
    }

    @Test
    fun supplierDeliveryTakesTheCustomersSignatureAsProofOfDelivery() {
        // Runs the shared delivery flow for the supplier dispatch.
        deliver<COMSupplierDeliveryList, COMSupplierDeliveryDetail, COMSupplierSignatureFragment>("Supplier delivery", "Gadget", "DP-2") // DP-0002 of SO-0002
        assertEquals("LV-SO-3", record("SalesOrder", "SO-2")["SOStatus"].asString) // Delivered
        // The signature was uploaded as a .jpg.
        assert(server.files.keys.any { it.endsWith(".jpg") }) // the signature
    }
}
