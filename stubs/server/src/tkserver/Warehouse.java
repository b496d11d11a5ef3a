// Stands in for the app's server: the work it does on a warehouse (Communicare) document it stores,
// which the app reads back on its next sync (numbers, the order a goods arrival belongs to, states).
package tkserver;

import com.google.gson.*;
import java.util.*;

class Warehouse {
    /** Document table, its number column and the number's prefix. */
    static final String[][] NUMBERED = {{"GoodsArrivalHeader", "GANumber", "GA"}, {"GoodsBreakdownHeader", "GBNumber", "GB"},
            {"WareHouseHeader", "WHNumber", "WH"}, {"ShipmentArrivalHeader", "SANumber", "SA"}, {"DispatchHeader", "DPNumber", "DP"},
            {"DeliveryManagementHeader", "DMNumber", "DM"}};

    /** Completes the row [id] of [table] just stored in [group]. */
    static void complete(TKServer s, String group, String table, String id) {
        JsonArray rows = s.table(group, table);
        JsonObject row = null;
        for (JsonElement r : rows) if (id.equalsIgnoreCase(Sync.id(table, r.getAsJsonObject()))) row = r.getAsJsonObject();
        if (row == null) return;
        for (String[] n : NUMBERED)
            if (n[0].equals(table) && TKServer.str(row, n[1]).isEmpty())
                row.addProperty(n[1], String.format("%s-%04d", n[2], rows.size()));
        switch (table) {
            case "GoodsArrivalItems": { // the product and pallet of the pack that arrived
                JsonObject pack = Sync.find(s.table(group, "PurchasePackItems"), "PPItemID", TKServer.str(row, "PPItemID"));
                if (pack != null) for (String k : new String[]{"ProductID", "ProductsName", "ProductCode", "ProductDescription", "ProductBarcode", "PalletName"})
                    if (TKServer.str(row, k).isEmpty()) row.addProperty(k, TKServer.str(pack, k));
                if (TKServer.str(row, "Qty").isEmpty()) row.addProperty("Qty", TKServer.str(row, "ArrivedQty"));
                break;
            }
            case "GoodsArrivalHeader": { // its order and supplier, pallets and boxes, and whether every pack of the order arrived
                String po = TKServer.str(row, "POHeaderID");
                JsonObject order = Sync.find(s.table("records", "PurchaseOrder"), "PurchaseOrderID", po);
                row.addProperty("PO_Number", TKServer.str(order, "OrderNumber"));
                row.addProperty("Supplier", TKServer.str(order, "Supplier"));
                Set<String> pallets = new HashSet<>(), arrived = new HashSet<>();
                int boxes = 0;
                for (JsonElement i : s.table(group, "GoodsArrivalItems")) {
                    if (po.equalsIgnoreCase(TKServer.str(i, "POHeaderID"))) arrived.add(TKServer.str(i, "PPItemID"));
                    if (!id.equalsIgnoreCase(TKServer.str(i, "GAHeaderID"))) continue;
                    boxes++;
                    pallets.add(TKServer.str(i, "PalletBarcode"));
                }
                row.addProperty("No_Pallets", String.valueOf(pallets.size()));
                row.addProperty("No_Boxs", String.valueOf(boxes));
                boolean all = true;
                for (JsonElement p : s.table(group, "PurchasePackItems"))
                    if (po.equalsIgnoreCase(TKServer.str(p, "POHeaderID")) && !arrived.contains(TKServer.str(p, "PPItemID"))) all = false;
                row.addProperty("Status", all ? "Arrived" : "Partially Arrived");
                for (String k : new String[]{"GBHeaderID", "GBNumber", "GBDate"}) if (!row.has(k)) row.addProperty(k, "");
                break;
            }
            case "ShipmentArrivalItems": { // the product and pallet of the customer shipment item
                JsonObject item = Sync.find(s.table(group, "CustomerShipmentItems"), "CSItemID", TKServer.str(row, "CSItemID"));
                if (item == null) break;
                String[][] from = {{"CSPalletBarcode", "PalletBarcode"}, {"CSPalletID", "PalletID"}, {"ProductID", "ProductID"}, {"ProductCode", "ProductCode"},
                        {"ProductName", "ProductName"}, {"ProductDescriptionLocal", "ProductDescription"}, {"PackageName", "PackageName"},
                        {"Barcode", "Barcode"}, {"Qty", "Qty"}, {"PalletName", "PackageName"}};
                for (String[] k : from) if (TKServer.str(row, k[0]).isEmpty()) row.addProperty(k[0], TKServer.str(item, k[1]));
                break;
            }
            case "ShipmentArrivalHeader": { // its shipment, customer, pallets and boxes; collected (2 part, 4 all) or arrived (3 part, 5 all)
                String cs = TKServer.str(row, "CSHeaderID");
                JsonObject shipment = Sync.find(s.table(group, "CustomerShipmentHeader"), "CSHeaderID", cs);
                JsonObject customer = Sync.find(s.table("records", "Business"), "BusinessID", TKServer.str(shipment, "BusinessID"));
                row.addProperty("CSNumber", TKServer.str(shipment, "CSNumber"));
                row.addProperty("CustName", TKServer.str(customer, "BusinessName"));
                row.addProperty("CustPhoneNumber", TKServer.str(customer, "Phone"));
                row.addProperty("CustomerAddress", TKServer.str(shipment, "Address"));
                boolean arrived = "1".equals(TKServer.str(row, "IsArrived"));
                Set<String> pallets = new HashSet<>(), done = new HashSet<>();
                int boxes = 0, items = 0;
                for (JsonElement i : s.table(group, "ShipmentArrivalItems")) {
                    if (!cs.equalsIgnoreCase(TKServer.str(i, "CSHeaderID"))) continue;
                    if (!"0".equals(TKServer.str(i, arrived ? "ArrivedQty" : "CollectedQty").replaceFirst("^$", "0"))) done.add(TKServer.str(i, "CSItemID"));
                    if (!id.equalsIgnoreCase(TKServer.str(i, "SAHeaderID"))) continue;
                    boxes++;
                    pallets.add(TKServer.str(i, "CSPalletBarcode"));
                }
                for (JsonElement i : s.table(group, "CustomerShipmentItems")) if (cs.equalsIgnoreCase(TKServer.str(i, "CSHeaderID"))) items++;
                row.addProperty("NoOfPallets", String.valueOf(pallets.size()));
                row.addProperty("NoOfBoxes", String.valueOf(boxes));
                String status = arrived ? (done.size() < items ? "3" : "5") : (done.size() < items ? "2" : "4");
                row.addProperty("Status", status);
                if (shipment != null) {
                    shipment.addProperty("Status", status);
                    s.touch("CustomerShipmentHeader", cs);
                }
                break;
            }
            case "DispatchItemsPick": // the stock it takes leaves its warehouse item
            case "PickFromWarehouseItems": { // the stock it picks leaves its warehouse item
                String col = table.equals("DispatchItemsPick") ? "DispatchQty" : "PickedQty";
                JsonObject item = Sync.find(s.table(group, "WareHouseItems"), "WHItemID", TKServer.str(row, "WHItemID"));
                if (item == null) break;
                double qty = Double.parseDouble(TKServer.str(item, col).replaceFirst("^$", "0")) + Double.parseDouble(TKServer.str(row, col).replaceFirst("^$", "0"));
                item.addProperty(col, String.valueOf(qty));
                s.touch("WareHouseItems", TKServer.str(item, "WHItemID"));
                break;
            }
            case "MoveInsideWHHeader": { // the picked stock it moves is put away at its location, as a move to warehouse puts it
                JsonObject put = new JsonObject();
                put.addProperty("WHHeaderID", id);
                for (String k : new String[]{"AreasID", "BuildingID", "IsleID", "LevelID", "PositionID", "BinID", "CreatedOn", "CreatedBy"}) put.addProperty(k, TKServer.str(row, k));
                Sync.upsert(s, group, "WareHouseHeader", put);
                complete(s, group, "WareHouseHeader", id);
                for (JsonElement i : s.table(group, "MoveInsideWHItems")) {
                    if (!id.equalsIgnoreCase(TKServer.str(i, "MIWHHeaderID"))) continue;
                    JsonObject pick = Sync.find(s.table(group, "PickFromWarehouseItems"), "PWHItemID", TKServer.str(i, "PWHItemID"));
                    JsonObject from = Sync.find(s.table(group, "WareHouseItems"), "WHItemID", TKServer.str(pick, "WHItemID"));
                    if (from == null) continue;
                    JsonObject item = new JsonObject(); // its id first, as the rows' id is their first id column
                    item.addProperty("WHItemID", TKServer.str(i, "MIWHItemID"));
                    item.addProperty("WHHeaderID", id);
                    item.addProperty("MovedQty", TKServer.str(i, "MovedQty"));
                    item.addProperty("Qty", TKServer.str(i, "MovedQty"));
                    for (String k : new String[]{"ProductID", "ProductName", "ProductsName", "ProductCode", "ProductDescription", "ProductBarcode", "PalletTypeID", "PalletID", "PalletName", "PalletBarcode", "CreatedOn", "CreatedBy"})
                        item.addProperty(k, TKServer.str(k.startsWith("Created") ? i : from, k));
                    Sync.upsert(s, group, "WareHouseItems", item);
                }
                break;
            }
            case "DispatchHeader": { // the name of its state, which the delivery lists show; a sales order's or delivery request's number and customer; a whole dispatch dispatches its request
                row.addProperty("Statusde", "3".equals(TKServer.str(row, "Status")) ? "Delivered" : "2".equals(TKServer.str(row, "Status")) ? "Dispatched" : "Pending");
                JsonObject order = Sync.find(s.table("records", "SalesOrder"), "SalesOrderID", TKServer.str(row, "SalesOrderID"));
                if (order != null) for (String[] k : new String[][]{{"OrderNumber", "OrderNumber"}, {"SalesOrderName", "SalesOrderName"}, {"BusinessID", "Customer"}})
                    if (TKServer.str(row, k[0]).isEmpty()) row.addProperty(k[0], TKServer.str(order, k[1]));
                JsonObject request = Sync.find(s.table(group, "DeliveryRequestHeader"), "DRHeaderID", TKServer.str(row, "DRHeaderID"));
                if (request != null) for (String k : new String[]{"DRNumber", "BusinessID"}) if (TKServer.str(row, k).isEmpty()) row.addProperty(k, TKServer.str(request, k));
                if (request != null && "2".equals(TKServer.str(row, "Status"))) { request.addProperty("Status", "2"); s.touch("DeliveryRequestHeader", TKServer.str(request, "DRHeaderID")); }
                break;
            }
            case "GoodsBreakdownHeader": { // the goods arrival it breaks down; its date kept as a date column is, with its time
                if (TKServer.str(row, "GBDate").length() == 10) row.addProperty("GBDate", TKServer.str(row, "GBDate") + " 00:00:00");
                JsonObject arrival = Sync.find(s.table(group, "GoodsArrivalHeader"), "GAHeaderID", TKServer.str(row, "GAHeaderID"));
                if (arrival == null) break;
                for (String k : new String[]{"GBHeaderID", "GBNumber", "GBDate"}) arrival.addProperty(k, TKServer.str(row, k));
                s.touch("GoodsArrivalHeader", TKServer.str(arrival, "GAHeaderID"));
                break;
            }
        }
        s.touch(table, id);
    }
}
