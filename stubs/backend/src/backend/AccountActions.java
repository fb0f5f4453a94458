package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The stand-in's account and support actions: profiles, truck settings, balances and billing
 * requests, statements pages, mails and support requests. Tables: User (profile fields, UserImageUrl),
 * TruckSettings (DriverId, AutoSendNotifications, Distance), TruckAlert, Balance (LocationId, RBalance),
 * Billing (LocationId, Amount, Date, Status, TransactionType, UserId), Mail (To, From, Subject, Body)
 * and SupportRequest. Part of the stand-in described in Backend.
 */
class AccountActions {

    /** The salutation and address a profile keeps. */
    static final String[] ADDRESS = {"Salutation", "Line1", "Line2", "City", "Zip"};

    static void register(Backend b) {
        // Profile: the user's names, email, phone, photo (URL and data), role, salutation and address.
        b.on("Userservice/GetXml/GetXml", c -> {
            Map<String, String> u = b.first("User", "UserId", c.get("UserId"));
            List<Map<String, String>> list = new ArrayList<>();
            if (u != null) {
                byte[] photo = b.files.get("profile-" + u.get("UserId") + ".png");
                Map<String, String> p = Backend.record("FirstName", u.get("FirstName"), "LastName", u.get("LastName"), "UserEmail", u.get("UserEmail"),
                        "PhoneNo", u.get("PhoneNumber"), "UserImageUrl", u.getOrDefault("UserImageUrl", ""), "RoleName", u.get("RoleName"),
                        "UserImage", photo == null ? "" : Base64.getEncoder().encodeToString(photo));
                for (String f : ADDRESS) p.put(f, u.getOrDefault(f, ""));
                list.add(p);
            }
            return Backend.xmlList("GetUserResponse", "UserProfileList", "User", list);
        });

        // Profile saved: names, phone, email, salutation and address kept; a new photo is kept as a file served at /Files/.
        b.on("UserService/UpdateXml/UpdateXml", c -> {
            Map<String, String> u = b.first("User", "UserId", c.get("UserId"));
            if (u == null)
                return "<UpdateUserResponse>" + Backend.el("ErrorMessage", "Unknown user") + "</UpdateUserResponse>";
            u.put("FirstName", c.get("FirstName"));
            u.put("LastName", c.get("LastName"));
            u.put("PhoneNumber", c.get("PhoneNo"));
            u.put("UserEmail", c.get("UserEmail"));
            for (String f : ADDRESS) u.put(f, c.get(f));
            if (!c.get("UserImage").isEmpty()) {
                String name = "profile-" + u.get("UserId") + ".png";
                b.files.put(name, Base64.getMimeDecoder().decode(c.get("UserImage")));
                u.put("UserImageUrl", c.base + "Files/" + name);
            }
            return "<UpdateUserResponse>" + Backend.el("SuccessMsg", "Profile Updated") + "</UpdateUserResponse>";
        });

        // Settings: a truck driver's auto-send flag and distance cover.
        b.on("DriverService/TruckSettignsByDriverId/*", c -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> s : b.where("TruckSettings", "DriverId", c.get("DriverId"))) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("AutoSendNotifications", Boolean.parseBoolean(s.get("AutoSendNotifications")));
                o.put("Distance", Integer.parseInt(s.get("Distance")));
                o.put("DriverId", s.get("DriverId"));
                list.add(o);
            }
            return b.json(Collections.singletonMap("TruckSettingsList", list));
        });
        b.on("DriverService/PostTruckSettings/*", c -> saveTruckSettings(b, c, true));
        b.on("DriverService/UpdateTruckSettings/*", c -> saveTruckSettings(b, c, false));

        // Settings: a truck driver tells nearby customers where the truck is.
        b.on("DriverService/SendTrucknearbyAlertToUser/*", c -> {
            b.table("TruckAlert").add(Backend.record("DriverId", c.get("DriverId"), "Latitude", c.get("Latitude"), "Longitude", c.get("Longitude")));
            return b.json(Collections.singletonMap("SuccessMsg", Backend.messages("Alert Sent")));
        });

        // Billing info: the locations of the user's company, as "AppName" and "LocationName".
        b.on("MobileAppService/GetXml/GetUserSelectedLocationsByCoutry", c -> {
            Map<String, String> user = b.first("User", "UserId", c.get("UserId"));
            List<Map<String, String>> list = user == null ? new ArrayList<>() : b.where("Location", "CompanyId", user.get("CompanyId"));
            return Backend.xmlList("GetMobileAppResponse", "GetUserAccessLocationsByCountryList", "Location", list, "AppName", "LocationName", "LocationId");
        });

        // My Balance: the location's balance, with the pending request (its type and amount) if any.
        b.on("RestaurantAppService/GetXml/GetRestaurantBalance", c -> {
            String locationId = c.get("LocationId");
            Map<String, String> balance = b.first("Balance", "LocationId", locationId);
            Map<String, String> loc = b.first("Location", "LocationId", locationId);
            List<Map<String, String>> list = new ArrayList<>();
            if (balance != null) {
                double pending = 0;
                String action = "";
                for (Map<String, String> bill : b.where("Billing", "LocationId", locationId, "Status", "Pending")) {
                    pending += Double.parseDouble(bill.get("Amount"));
                    action = bill.get("TransactionType");
                }
                list.add(Backend.record("RBalance", balance.get("RBalance"), "Currency", loc == null ? "" : loc.get("Currency"),
                        "Action", action, "RestaurantOrderTotal", String.format(Locale.US, "%.4f", pending)));
            }
            return Backend.xmlList("GetRestaurantAppResponse", "RestaurantBillingList", "Billing", list);
        });

        // My Balance: a withdrawal or a payment request, kept as pending.
        b.on("CompanyBillingService/PostXml/RestaurantBilling", c -> {
            if (b.first("Location", "LocationId", c.get("LocationId")) == null)
                return "<PostCompanyBillingResponse>" + Backend.el("ErrorMessage", "Unknown location") + "</PostCompanyBillingResponse>";
            b.table("Billing").add(Backend.record("LocationId", c.get("LocationId"), "Amount", c.get("Amount"), "Date", c.get("Date"),
                    "Status", c.get("Status"), "TransactionType", c.get("TransactionType"), "UserId", c.get("UserId")));
            return "<PostCompanyBillingResponse>" + Backend.el("CompanyBillingSuccessmsg", "Request Saved") + "</PostCompanyBillingResponse>";
        });

        // My Balance: the text of the notification mail for a request ("a" what, "b" the amount).
        b.on("PropertiesErrorMessagesService/RestaurantAmountWithdrawMail/*", c -> "<RestaurantAmountWithdrawMailResponse>"
                + Backend.el("RestaurantAmountWithdrawMailResult", "Hello,\n<p>" + c.get("a") + " of " + c.get("b") + ".</p>\nThanks & Regards")
                + "</RestaurantAmountWithdrawMailResponse>");

        // A mail: kept as sent.
        b.on("EmailService/SendEmail/*", c -> {
            b.table("Mail").add(Backend.record("To", c.get("ToEmail"), "From", c.get("FromEmail"), "Subject", c.get("Subject"), "Body", c.get("Body")));
            return "<EmailServiceResponse>" + Backend.el("SuccessMsg", "Mail Sent") + "</EmailServiceResponse>";
        });

        // Support: the request becomes a task; its number is the reply (none without a description).
        b.on("UserService/SupportRequest/*", c -> {
            if (c.get("TaskDescription").isEmpty()) return b.json(Collections.singletonMap("AsanaTaskId", ""));
            String id = String.valueOf(1000 + b.table("SupportRequest").size() + 1);
            b.table("SupportRequest").add(Backend.record("AsanaTaskId", id, "ToEmail", c.get("ToEmail"), "TaskName", c.get("TaskName"),
                    "TaskDescription", c.get("TaskDescription"), "AttachmentName", c.get("AttachmentName"), "Attachment", c.get("AttachmentType")));
            return b.json(Collections.singletonMap("AsanaTaskId", id));
        });

        // Statements pages the app shows in a WebView: a driver's earnings and a location's billing requests.
        b.on("/MyEarnings.aspx/*", c -> {
            StringBuilder rows = new StringBuilder();
            double total = 0;
            for (Map<String, String> o : b.where("Order", "DriverId", c.get("userid"), "ItemState", "Completed")) {
                String tip = o.getOrDefault("Tip", "");
                double earned = Double.parseDouble(o.get("DeliveryFee")) + (tip.isEmpty() ? 0 : Double.parseDouble(tip));
                total += earned;
                rows.append("<tr><td>").append(Backend.escape(o.get("OrderId"))).append("</td><td>").append(String.format(Locale.US, "%.2f", earned)).append("</td></tr>");
            }
            return "<html><body><h1>My Earnings</h1><table>" + rows + "</table><p>Total: " + String.format(Locale.US, "%.2f", total) + "</p></body></html>";
        });
        b.on("/statements.aspx/*", c -> {
            StringBuilder rows = new StringBuilder();
            for (Map<String, String> bill : b.where("Billing", "LocationId", c.get("CID")))
                rows.append("<tr><td>").append(Backend.escape(bill.get("Date"))).append("</td><td>").append(Backend.escape(bill.get("TransactionType")))
                        .append("</td><td>").append(Backend.escape(bill.get("Amount"))).append("</td><td>").append(Backend.escape(bill.get("Status"))).append("</td></tr>");
            return "<html><body><h1>Statements</h1><table>" + rows + "</table></body></html>";
        });
    }

    /** Creates (post) or changes (update) the driver's truck settings; the reply's SuccessMsg is what the screen shows. */
    static String saveTruckSettings(Backend b, Backend.Call c, boolean create) {
        String driverId = c.get("DriverId");
        String msg;
        Map<String, String> s = b.first("TruckSettings", "DriverId", driverId);
        if (b.first("User", "UserId", driverId) == null) msg = "Unknown driver";
        else if (!c.get("Distance").matches("0|500|1000")) msg = "Invalid distance";
        else {
            if (s == null) b.table("TruckSettings").add(s = Backend.record("DriverId", driverId));
            s.put("AutoSendNotifications", String.valueOf(Boolean.parseBoolean(c.get("AutoSendNotifications"))));
            s.put("Distance", c.get("Distance"));
            s.put("Updated", LocalDate.now().toString());
            msg = create ? "Settings Saved" : "Settings Updated";
        }
        return b.json(Collections.singletonMap("SuccessMsg", Backend.messages(msg)));
    }
}
