package backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in's order actions: the drivers' order lists, an order's details, its status steps (assign, claim,
 * confirm, pick up, on the way, delivered, completed, delay), receipts and signatures, and notes. Tables: Location,
 * Order (normal and Manual="Yes" orders; each step of its timeline is a user field and a time field, e.g.
 * ConfirmedBy and Confirmed), OrderItem, Receipt and Note. Part of the stand-in described in Backend.
 */
class OrderActions {

    /** The steps of an order's timeline: the time field is the step's name, the user field is STEP_USER. */
    static final String[] STEPS = {"Assigned", "Claimed", "Confirmed", "PickedUp", "Transit", "Delivered", "Completed", "NotifiedDelay"};

    /** The fields a row of the orders list reads (normal orders, and the manual rows copied into them). */
    static final String[] NORMAL_ROW = {"OrderId", "GenerateId", "ItemState", "EntityType", "PaymentMode", "Time", "UserId", "AssignedTo",
            "LocationId", "AppName", "TotalPrice", "GroupId", "CreatedDatestr", "DeliveryDatestr", "Currency", "ConvenienceFeePercentage",
            "PromotionCode", "PromotionDiscountAmount", "Name", "Commission"};
    static final String[] MANUAL_ROW = {"GenerateId", "DeliveryTime", "TotalPrice", "ConvenienceFeePercentage", "PromotionCode",
            "PromotionDiscountAmount", "Name", "UserId", "AppName", "LocationName", "Commission", "Currency", "CreatedDatestr", "AssignedTo",
            "GroupId", "LocationId", "DriverImage", "DeliveryDatestr"};

    static void register(Backend b) {
        // Orders list, first request: today's normal orders in the state asked, and how many later ones there are.
        b.on("RestaurantAppService/GetAssignedAndunclaimedOrdersForDriverJson/*", c -> {
            LocalDate day = DriverActions.day(c.get("Date"));
            List<Object> rows = new ArrayList<>();
            int future = 0;
            for (Map<String, String> o : orders(b, "No", c.get("UserId"), c.get("Status"))) {
                LocalDate d = LocalDate.parse(o.get("Date"));
                if (d.equals(day)) rows.add(row(b, o, NORMAL_ROW));
                if (d.isAfter(day)) future++;
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("FutureOrdersCount", String.valueOf(future));
            reply.put("RestaurantOrdersListByLocationId", rows);
            return b.json(reply);
        });

        // Orders list, second request (Confirmed and Completed tabs): today's manual orders in that state.
        b.on("RestaurantAppService/GetAssignedandUnassignedmanualordersFordriversJson/*", c -> {
            LocalDate day = DriverActions.day(c.get("Date"));
            List<Object> rows = new ArrayList<>();
            for (Map<String, String> o : orders(b, "Yes", c.get("UserId"), c.get("EntityType")))
                if (LocalDate.parse(o.get("Date")).equals(day)) rows.add(row(b, o, MANUAL_ROW));
            return b.json(Collections.singletonMap("RestaurantOrdersListByLocationId", rows));
        });

        // Future orders: the normal orders after today in the state asked.
        b.on("RestaurantAppservice/GetOrdersForDriver/*", c -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, String> o : orders(b, "No", c.get("UserId"), c.get("Status")))
                if (LocalDate.parse(o.get("Date")).isAfter(LocalDate.now())) rows.add(row(b, o, NORMAL_ROW));
            return b.json(Collections.singletonMap("RestaurantOrdersListByLocationId", rows));
        });

        // Order details of a manual order.
        b.on("OrderService/GetManualOrderClaimStatusByOrderIdNew/*", c -> {
            Map<String, String> o = b.first("Order", "OrderId", c.get("GenerateId"), "Manual", "Yes");
            Map<String, Object> reply = new LinkedHashMap<>();
            List<Object> details = new ArrayList<>(), claims = new ArrayList<>();
            if (o != null) {
                Map<String, Object> d = Backend.obj(view(b, o), "Currency", "ContactNumber1", "PhoneNumber", "LocationId", "TaxesByOrder",
                        "MileageCharge", "DeliveryFee", "TotalPrice", "SubTotal", "Note", "OrderType", "CreatedDatestr", "Time", "DeliveryDatestr",
                        "AppName", "LocationName");
                d.put("Address", Backend.obj(o, "Line1", "City", "State", "Zip"));
                details.add(d);
                claims.add(timeline(b, o));
            }
            reply.put("GetOrderedList", details);
            reply.put("orderClaimStatusByOrderId", claims);
            return b.json(reply);
        });

        // Order details of a normal order, with its items.
        b.on("OrderService/OrderInfobyOrderId/*", c -> {
            Map<String, String> o = b.first("Order", "OrderId", c.get("OrderId"), "Manual", "No");
            // the order popup asks who holds a manual order through this action too
            if (o == null) o = b.first("Order", "OrderId", c.get("OrderId"), "Manual", "Yes");
            Map<String, Object> reply = new LinkedHashMap<>();
            List<Object> details = new ArrayList<>(), claims = new ArrayList<>();
            if (o != null) {
                Map<String, String> v = view(b, o);
                Map<String, Object> d = Backend.obj(v, "Currency", "Subtotal", "Tax", "TotalPrice", "DeliveryFee", "FirstName", "LastName",
                        "PhoneNumber", "OrderInstructions", "RestaurantPhoneNumber", "Tip", "RestaurantName", "ConvenienceFee", "InvestigationState",
                        "LocationId", "LocationName", "MileageFee", "EntityType", "Platform", "CreatedDate", "DeliveryDate", "DeliveryTime", "PaymentMode");
                d.put("CompanyAddress", Backend.obj(location(b, o), "Line1", "City", "State", "Zip"));
                d.put("OrderAddress", Backend.obj(o, "Line1", "Line2", "City", "State", "Zip", "Country", "LandMark"));
                List<Object> items = new ArrayList<>();
                for (Map<String, String> i : b.where("OrderItem", "OrderId", o.get("OrderId"))) {
                    Map<String, Object> item = Backend.obj(i, "ItemId", "ItemName", "Quantity", "ItemPrice", "ItemUnitQty", "UnitName");
                    item.put("UserItemsList", new ArrayList<>());
                    item.put("ItemVariationsList", new ArrayList<>());
                    items.add(item);
                }
                d.put("OrderItemInfoList", items);
                details.add(d);
                Map<String, Object> claim = timeline(b, o);
                claim.put("ClaimedUserName", v.get("ClaimedUserName"));
                // the order popup opens an order at once for the driver it is assigned to
                claim.put("AssignedTo", v.get("AssignedTo"));
                claims.add(claim);
            }
            reply.put("OrderDetailsList", details);
            reply.put("orderClaimStatusByOrderId", claims);
            return b.json(reply);
        });

        // Status steps of a normal order: assign ("Action":"Driver"), confirm, pick up, on the way, deliver, complete.
        b.on("RestaurantAppService/DriverAssignedOrderJson/*", c -> {
            Map<String, String> o = b.first("Order", "OrderId", c.get("GenerateId"), "Manual", "No");
            String msg = o == null ? "Order not found" : stepAs(b, o, c.get("ItemState"), c.get("UserId"), c.get("Time"), c.get("UserName"));
            if (msg.isEmpty() && c.get("ItemState").equalsIgnoreCase("Confirmed")) reschedule(o, c.get("DeliveryDate"), c.get("Time"));
            return status(b, msg);
        });

        // Status steps of a manual order.
        b.on("RestaurantAppService/UpdateManualOrderStatus/*", c -> {
            Map<String, String> o = b.first("Order", "OrderId", c.get("OrderId"), "Manual", "Yes");
            return status(b, o == null ? "Order not found" : stepAs(b, o, c.get("ItemState"), c.get("UserId"), c.get("Time"), c.get("UserName")));
        });

        // Claim (ItemState Claimed) or delay notice (ItemState NotifiedDelay) of a normal order, in XML: SuccessMsg is
        // empty when it was done, or names the user who holds the order.
        b.on("RestaurantAppService/PutXml/AdminOrderStatusselectByGenerateId", c -> {
            Map<String, String> o = b.first("Order", "OrderId", c.get("GenerateId"), "Manual", "No");
            return "<PutRestaurantAppResponse>" + Backend.el("SuccessMsg", o == null ? "Order not found"
                    : step(b, o, c.get("ItemState"), c.get("UserId"), c.get("Time"))) + "</PutRestaurantAppResponse>";
        });

        // Delay notice of a manual order, in XML.
        b.on("RestaurantAppService/PutXml/UpdateManualOrderStatus", c -> {
            Map<String, String> o = b.first("Order", "OrderId", c.get("OrderId"), "Manual", "Yes");
            return "<PutRestaurantAppResponse>" + Backend.el("SuccessMsg", o == null ? "Order not found"
                    : step(b, o, c.get("ItemState"), c.get("UserId"), c.get("Time"))) + "</PutRestaurantAppResponse>";
        });

        // The restaurant's current time, as the order screen reads it.
        b.on("CloverService/CurrentTime/*", c -> {
            boolean known = b.first("Location", "LocationId", c.get("LocationId")) != null;
            String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss a", Locale.US));
            return b.json(Collections.singletonMap("CurrentTime", known ? now : ""));
        });

        // A receipt photo or a signature (ActionType) for an order: the image is kept and served at /Files/.
        b.on("OrderService/PostXml/InsertReceiptORSignature", c -> {
            String id = c.get("GenerateId"), manual = c.get("Action").equalsIgnoreCase("ManualOrder") ? "Yes" : "No";
            String msg;
            byte[] image = null;
            try {
                image = Base64.getMimeDecoder().decode(c.get("SignatureImage"));
            } catch (IllegalArgumentException e) {
                // not an image: refused below
            }
            if (b.first("Order", "OrderId", id, "Manual", manual) == null) msg = "Order not found";
            else if (image == null || image.length == 0) msg = "No image";
            else {
                String file = UUID.randomUUID() + ".jpg";
                b.files.put(file, image);
                b.table("Receipt").add(Backend.record("OrderId", id, "Manual", manual, "Type", c.get("ActionType"), "DriverId", c.get("DriverId"),
                        "File", file, "Created", Backend.stamp(LocalDateTime.now())));
                msg = "Successfully Inserted";
            }
            return "<PostOrderResponse>" + Backend.el("SuccessMsg", msg) + "</PostOrderResponse>";
        });

        // The receipts and signature of an order, as image URLs on this stand-in.
        b.on("OrderService/GetReceiptsandSignature/*", c -> {
            List<Object> urls = new ArrayList<>();
            String manual = c.get("Action").equalsIgnoreCase("ManualOrder") ? "Yes" : "No";
            for (Map<String, String> r : b.where("Receipt", "OrderId", c.get("OrderId"), "Manual", manual))
                urls.add(Backend.record("ReviewURL", c.base + "Files/" + r.get("File"), "AttachmentType", r.get("Type")));
            return b.json(Collections.singletonMap("GetURLS", urls));
        });

        // The notes of an order, newest first.
        b.on("OrderService/OrderNotesList/*", c -> {
            List<Object> notes = new ArrayList<>();
            for (Map<String, String> n : b.where("Note", "OrderId", c.get("OrderId"), "OrderType", c.get("OrderType")))
                notes.add(0, Backend.record("CreatedDateTimestr", n.get("Created"), "DriverName", b.userName(n.get("CreatedUser")), "Note", n.get("Note")));
            return b.json(Collections.singletonMap("OrderNotesList", notes));
        });

        // A new note on an order.
        b.on("OrderService/InsertOrderNotes/*", c -> {
            String manual = c.get("OrderType").equalsIgnoreCase("ManualOrder") ? "Yes" : "No";
            String msg;
            if (b.first("Order", "OrderId", c.get("OrderId"), "Manual", manual) == null) msg = "Order not found";
            else if (b.first("User", "UserId", c.get("CreatedUser")) == null) msg = "Unknown user";
            else if (c.get("Note").trim().isEmpty()) msg = "Please enter note.";
            else {
                b.table("Note").add(Backend.record("OrderId", c.get("OrderId"), "OrderType", c.get("OrderType"), "LocationId", c.get("LocationId"),
                        "CreatedUser", c.get("CreatedUser"), "Note", c.get("Note"), "Created", Backend.stamp(LocalDateTime.now())));
                msg = "Successfully Inserted";
            }
            return b.json(Collections.singletonMap("Already10Questions", Backend.messages(msg)));
        });

        // An order as the group-order loader reads it: the order's fields, then each member's items (a single order has
        // one member, its customer). Timeline times are under "<Step>DateTime" (AssignedDaeTime) here.
        b.on("OrderService/GetXml/GetGroupOrderDetailsByGenerateIdForUser", c -> {
            Map<String, String> o = b.first("Order", "OrderId", c.get("GenerateId"));
            if (o == null) return "<GetOrderResponse></GetOrderResponse>";
            Map<String, String> v = view(b, o);
            Map<String, Object> t = timeline(b, o);
            for (String s : STEPS) {
                v.put(s + "UserName", String.valueOf(t.getOrDefault(s + "UserName", v.get("ClaimedUserName"))));
                v.put(s.equals("Assigned") ? "AssignedDaeTime" : s + "DateTime", o.getOrDefault(s, ""));
            }
            v.put("Receipt", String.valueOf(t.get("Receipt")));
            v.put("Signature", String.valueOf(t.get("Signature")));
            v.put("TaxesBystate", o.get("Tax"));
            v.put("OrderTip", o.getOrDefault("Tip", ""));
            v.put("DeliveryDate", v.get("DeliveryDatestr"));
            v.put("CreatedDate", o.get("Created"));
            v.put("Platforms", o.getOrDefault("Platform", ""));
            v.replaceAll((k, x) -> x == null ? "" : x);
            StringBuilder items = new StringBuilder();
            for (Map<String, String> i : b.where("OrderItem", "OrderId", o.get("OrderId")))
                items.append(Backend.rec("Item", Backend.record("MemberId", o.get("CustomerId"), "MemberName", v.get("Name"), "MemberType", "Host",
                        "ItemName", i.get("ItemName"), "Quantity", i.get("Quantity"), "Price", i.get("ItemPrice"), "Instructions", "")));
            return "<GetOrderResponse>" + Backend.rec("GroupOrderDetails", v, "SubTotal", "TaxesBystate", "TotalPrice", "DeliveryFee", "FirstName",
                    "LastName", "PhoneNumber", "Line1", "Line2", "City", "State", "Zip", "Note", "ClaimedUserName", "ContactNumber1", "OrderTip",
                    "Currency", "AppName", "UserId", "PaymentMode", "PromotionCode", "PromotionDiscountAmount", "ConvenienceFeePercentage",
                    "DeliveryDate", "Time", "EntityType", "ItemState", "CreatedDate", "LocationId", "AssignedUserName", "DeliveredUserName",
                    "PickedUpUserName", "TransitUserName", "ConfirmedUserName", "CompletedUserName", "NotifiedDelayUserName", "Receipt", "Signature",
                    "AssignedDaeTime", "ClaimedDateTime", "CompletedDateTime", "ConfirmedDateTime", "DeliveredDateTime", "PickedUpDateTime",
                    "TransitDateTime", "NotifiedDelayDateTime", "Platforms")
                    + "<GroupOrderMembers>" + Backend.el("GroupMemberName", v.get("Name")) + Backend.el("MemberType", "Host")
                    + "<RestaurantOrders>" + items + "</RestaurantOrders></GroupOrderMembers></GetOrderResponse>";
        });

        // What the driver earned for a completed order of theirs: its delivery fee and tip.
        b.on("CompanyBillingservice/GetDriverBillingByEachOrder/*", c -> {
            Map<String, String> o = b.first("Order", "OrderId", c.get("OrderId"), "DriverId", c.get("UserId"), "ItemState", "Completed");
            List<Map<String, String>> fees = new ArrayList<>();
            if (o != null)
                fees.add(Backend.record("TotalPrice", String.format(Locale.US, "%.2f", amount(o.get("DeliveryFee")) + amount(o.get("Tip")))));
            return Backend.xmlList("GetCompanyBillingResponse", "DriverOrdersList", "DriverOrder", fees, "TotalPrice");
        });

        // The drivers of a location's company, for the assign dialog.
        b.on("OrderService/GetXml/DriverPhonenumberselectbyLocationId", c -> {
            Map<String, String> loc = b.first("Location", "LocationId", c.get("LocationId"));
            List<Map<String, String>> drivers = new ArrayList<>();
            if (loc != null)
                for (Map<String, String> u : b.where("User", "CompanyId", loc.get("CompanyId"), "IsDriver", "true"))
                    drivers.add(Backend.record("UserId", u.get("UserId"), "UserName", b.userName(u.get("UserId")), "PhoneNumber", u.get("PhoneNumber")));
            return Backend.xmlList("GetOrderResponse", "GetOrderedList", "Driver", drivers, "UserId", "UserName", "PhoneNumber");
        });
    }

    /**
     * The orders (Manual "Yes" or "No") the user may see, in the state a list asks for: a driver sees the unassigned
     * orders and their own of their company's locations, an admin all of them, a plain user none.
     */
    static List<Map<String, String>> orders(Backend b, String manual, String userId, String status) {
        Map<String, String> user = b.first("User", "UserId", userId);
        List<Map<String, String>> out = new ArrayList<>();
        if (user == null || "User".equalsIgnoreCase(user.get("RoleName"))) return out;
        for (Map<String, String> o : b.where("Order", "Manual", manual)) {
            Map<String, String> loc = location(b, o);
            boolean company = loc.getOrDefault("CompanyId", "").equalsIgnoreCase(user.get("CompanyId"));
            boolean mine = !"true".equalsIgnoreCase(user.get("IsDriver")) || o.get("DriverId").isEmpty() || o.get("DriverId").equalsIgnoreCase(userId);
            String state = o.get("ItemState");
            boolean inState = status.equalsIgnoreCase("Order Received") ? state.equals("Order Received") || state.equals("Claimed")
                    : state.equalsIgnoreCase(status);
            if (company && mine && inState) out.add(o);
        }
        return out;
    }

    static Map<String, String> location(Backend b, Map<String, String> o) {
        Map<String, String> loc = b.first("Location", "LocationId", o.get("LocationId"));
        return loc == null ? new LinkedHashMap<>() : loc;
    }

    /** An order's fields under the names the app's readers use, derived from the order, its location and users. */
    static Map<String, String> view(Backend b, Map<String, String> o) {
        Map<String, String> loc = location(b, o);
        Map<String, String> v = new LinkedHashMap<>(o);
        LocalTime time = DriverActions.time(o.get("Time"));
        String delivery = o.get("Date") + "T" + (time == null ? "00:00:00" : time.toString() + ":00");
        v.put("GenerateId", o.get("OrderId"));
        v.put("DeliveryTime", o.get("Time"));
        v.put("DeliveryDatestr", delivery);
        v.put("DeliveryDate", delivery);
        v.put("CreatedDatestr", o.get("Created"));
        // the order details' placed time, "MM/dd/yyyy hh:mm:ss a" as the future-confirm dialog parses it
        v.put("CreatedDate", LocalDateTime.parse(o.get("Created")).format(DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss a", Locale.US)));
        v.put("Name", (o.get("FirstName") + " " + o.get("LastName")).trim());
        v.put("UserId", o.get("CustomerId"));
        v.put("AssignedTo", o.get("DriverId"));
        v.put("AppName", loc.get("AppName"));
        v.put("RestaurantName", loc.get("AppName"));
        v.put("LocationName", loc.get("LocationName"));
        v.put("ContactNumber1", loc.get("ContactNumber1"));
        v.put("RestaurantPhoneNumber", loc.get("ContactNumber1"));
        v.put("Currency", loc.get("Currency"));
        v.put("Subtotal", o.get("SubTotal"));
        v.put("TaxesByOrder", o.get("Tax"));
        v.put("MileageCharge", o.get("MileageFee"));
        v.put("OrderInstructions", o.get("Note"));
        v.put("OrderType", "Yes".equals(o.get("Manual")) ? "ManualOrder" : o.get("EntityType"));
        v.put("ClaimedUserName", b.userName(o.get("ClaimedBy")));
        v.replaceAll((k, x) -> x == null ? "" : x);
        return v;
    }

    /** The user field of a timeline step: the assigned driver for "Assigned", else the step's "By" field. */
    static String stepUser(String step) {
        return step.equals("Assigned") ? "DriverId" : step + "By";
    }

    /** An order's timeline as the details screens read it: who did each step and when, receipt and signature flags, notes. */
    static Map<String, Object> timeline(Backend b, Map<String, String> o) {
        Map<String, Object> t = new LinkedHashMap<>();
        for (String s : STEPS) {
            if (s.equals("Claimed")) continue;
            t.put(s + "UserName", b.userName(o.get(stepUser(s))));
            t.put(s.equals("Assigned") ? "AssignedDaeTimestr" : s + "DateTimestr", o.getOrDefault(s, ""));
        }
        t.put("ClaimedDateTimestr", o.getOrDefault("Claimed", ""));
        String manual = o.get("Manual");
        t.put("Receipt", String.valueOf(b.first("Receipt", "OrderId", o.get("OrderId"), "Manual", manual, "Type", "Receipt") != null));
        t.put("Signature", String.valueOf(b.first("Receipt", "OrderId", o.get("OrderId"), "Manual", manual, "Type", "Signature") != null));
        t.put("OrderNotes", o.getOrDefault("Note", ""));
        return t;
    }

    /** A row of an orders list: the fields asked for, and the address and timeline parts the list reads. */
    static Map<String, Object> row(Backend b, Map<String, String> o, String[] fields) {
        Map<String, Object> r = Backend.obj(view(b, o), fields);
        r.put("Address", Backend.obj(o, "Line1", "City", "State", "Zip"));
        Map<String, Object> t = timeline(b, o), claim = new LinkedHashMap<>();
        for (String k : new String[] {"AssignedUserName", "AssignedDaeTimestr", "ConfirmedDateTimestr", "CompletedDateTimestr"}) claim.put(k, t.get(k));
        r.put("orderClaimStatus", claim);
        return r;
    }

    /**
     * One status step on an order by a user, kept in the order's timeline. Returns "" when it was done, the name of
     * the user who holds the order when a claim finds it taken, or a message saying why not.
     */
    static String step(Backend b, Map<String, String> o, String status, String userId, String time) {
        if (b.first("User", "UserId", userId) == null) return "Unknown user";
        String now = Backend.stamp(LocalDateTime.now()), state = o.get("ItemState");
        String holder = !o.getOrDefault("ClaimedBy", "").isEmpty() ? o.get("ClaimedBy") : o.get("DriverId");
        switch (status) {
            case "Claimed":
            case "Assigned":
                if (!holder.isEmpty() && !holder.equalsIgnoreCase(userId))
                    return status.equals("Claimed") ? b.userName(holder) : "Order already assigned to " + b.userName(holder);
                if (state.equals("Completed")) return "Order already Completed";
                if (status.equals("Claimed")) {
                    o.put("ClaimedBy", userId);
                    o.put("Claimed", now);
                    if (state.equals("Order Received")) o.put("ItemState", "Claimed");
                } else {
                    o.put("DriverId", userId);
                    o.put("Assigned", now);
                }
                return "";
            case "Confirmed":
                if (state.equals("Confirmed") || state.equals("Completed")) return "Already Order is " + state;
                if (o.get("DriverId").isEmpty()) return "Please assign the order to confirm it.";
                o.put("ItemState", "Confirmed");
                return done(o, "Confirmed", userId, now);
            case "Picked Up":
                if (o.get("DriverId").isEmpty()) return "Please assign the order";
                return done(o, "PickedUp", userId, now);
            case "On the way":
                if (o.getOrDefault("PickedUp", "").isEmpty()) return "Please PickUp the order";
                return done(o, "Transit", userId, now);
            case "Delivery Completed":
            case "Completed":
                if (state.equals("Completed")) return "Already Order Completed";
                if (!state.equals("Confirmed")) return "Order is not Confirmed";
                if (status.equals("Delivery Completed") || o.getOrDefault("Delivered", "").isEmpty()) done(o, "Delivered", userId, now);
                o.put("ItemState", "Completed");
                return done(o, "Completed", userId, now);
            case "NotifiedDelay":
                if (state.equals("Completed")) return "Already Order Completed";
                o.put("DelayMinutes", time);
                return done(o, "NotifiedDelay", userId, now);
            default:
                return "Unknown status " + status;
        }
    }

    /**
     * A status step sent with the sender's role (UserName): a dispatcher (a role that is not a driver's) assigns the
     * order to the driver in UserId whoever has claimed it, unless it is completed; any other step is {@link #step}.
     */
    static String stepAs(Backend b, Map<String, String> o, String status, String userId, String time, String role) {
        if (!status.equals("Assigned") || role.contains("Driver")) return step(b, o, status, userId, time);
        if (b.first("User", "UserId", userId, "IsDriver", "true") == null) return "Unknown driver";
        if (o.get("ItemState").equals("Completed")) return "Order already Completed";
        o.put("DriverId", userId);
        o.put("Assigned", Backend.stamp(LocalDateTime.now()));
        return "";
    }

    static double amount(String v) {
        try {
            return Double.parseDouble(v);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String done(Map<String, String> o, String step, String userId, String now) {
        o.put(stepUser(step), userId);
        o.put(step, now);
        return "";
    }

    /** A confirmation may move the delivery: DeliveryDate is the local midnight of the day as /Date(ms)/, Time "hh:mm a". */
    static void reschedule(Map<String, String> o, String date, String time) {
        LocalDateTime d = Backend.dateTime(date, 0);
        if (d != null && d.getYear() > 2000) o.put("Date", d.toLocalDate().toString());
        if (DriverActions.time(time) != null) o.put("Time", time);
    }

    /** The JSON reply of a status step: SuccessMsg.ResponseErrors is empty when it was done, else it holds the message. */
    static String status(Backend b, String msg) {
        return b.json(Collections.singletonMap("SuccessMsg", msg.isEmpty() ? Backend.messages() : Backend.messages(msg)));
    }
}
