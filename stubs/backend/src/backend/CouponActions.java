package backend;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in's coupon and special-offer actions: the restaurants an admin role may manage, a restaurant's
 * locations, the coupons or offers of a location, and a coupon inserted (for one or more locations), updated or
 * deleted. Tables: Location (AppId, AppName, CompanyId), PlatformApp (AppId: the delivery app itself, whose
 * locations are all locations), Coupon (Id, LocationId, AppId, CompanyId, Type "Coupon" or "Special Offer",
 * Title, Description, Discount, DiscountType, MaxAmount, code, FromDate, ToDate (yyyy-MM-dd), FromTime, ToTime,
 * CouponImageUrl, CreatedBy). Part of the stand-in described in Backend.
 */
class CouponActions {

    static final String[] FIELDS = {"CompanyId", "Discount", "DiscountType", "FromDate", "Id", "CouponImageUrl", "MaxAmount",
            "Title", "ToDate", "Type", "code", "Description", "ToTime", "FromTime"};

    static void register(Backend b) {
        // The restaurants of the user's company, for an admin role the user holds; none for another role.
        b.on("MobileAppService/GetXml/GetRestaurnatsbinbasedOnRoles", c -> {
            Map<String, String> user = b.first("User", "UserId", c.get("UserId"));
            List<Map<String, String>> apps = new ArrayList<>();
            Set<String> seen = new LinkedHashSet<>();
            String role = c.get("Action");
            if (user != null && role.equalsIgnoreCase(user.get("RoleName")) && role.toLowerCase().contains("admin"))
                for (Map<String, String> l : b.where("Location", "CompanyId", user.get("CompanyId")))
                    if (seen.add(l.get("AppId"))) apps.add(l);
            return Backend.xmlList("GetMobileAppResponse", "appDetailsList", "AppDetails", apps, "AppId", "AppName", "CompanyId");
        });

        // A restaurant's locations; the delivery app's own id stands for every location.
        b.on("RestaurantAppService/GetXml/GetAppLocations", c -> {
            String appId = c.get("AppId");
            List<Map<String, String>> list = b.first("PlatformApp", "AppId", appId) != null ? b.table("Location")
                    : b.where("Location", "AppId", appId);
            return Backend.xmlList("GetRestaurantAppResponse", "AppLocationsList", "AppLocations", list, "LocationId", "LocationName");
        });

        // The coupons (ViewCoupon) or special offers (SpecialOffers) of a location, of the type asked for.
        b.on("Couponservice/GetXml/GetCouponsbyLocation", c -> coupons(b, c));
        b.on("Couponservice/GetXml/GetCouponsbyLocationId", c -> coupons(b, c));

        // A new coupon for each location listed; refused without a title, a known creator or a known location.
        b.on("Couponservice/InsertDriverAddedCoupons/*", c -> {
            List<Map<String, String>> locations = new ArrayList<>();
            for (String id : c.all("LocationId")) {
                Map<String, String> l = b.first("Location", "LocationId", id);
                if (l != null) locations.add(l);
            }
            String error = c.get("Title").trim().isEmpty() ? "Title is required"
                    : b.first("User", "UserId", c.get("CreatedBy")) == null ? "Unknown user"
                    : locations.isEmpty() ? "Please select a location" : "";
            if (!error.isEmpty()) return reply("InsertCouponResponse", error, "");
            String image = image(b, c, "coupon-" + (b.table("Coupon").size() + 1));
            for (Map<String, String> l : locations) {
                Map<String, String> r = Backend.record("Id", next(b), "LocationId", l.get("LocationId"), "AppId", l.get("AppId"),
                        "CompanyId", l.get("CompanyId"), "Type", c.get("Type"), "CouponImageUrl", image, "CreatedBy", c.get("CreatedBy"));
                copy(c, r);
                r.put("code", c.get("code"));
                b.table("Coupon").add(r);
            }
            return reply("InsertCouponResponse", "", "Successfully Inserted");
        });

        // A coupon's fields changed; a new image replaces the old one.
        b.on("Couponservice/UpdateXml/*", c -> {
            Map<String, String> r = b.first("Coupon", "Id", c.get("Id"));
            if (!"CouponUpdate".equalsIgnoreCase(c.get("UpdateAction")) || r == null || c.get("Id").isEmpty())
                return reply("UpdateCouponResponse", "Coupon not found", "");
            copy(c, r);
            if (!c.get("Image").trim().isEmpty()) r.put("CouponImageUrl", image(b, c, "coupon-" + r.get("Id") + "-" + System.nanoTime()));
            return reply("UpdateCouponResponse", "", "Successfully Updated");
        });

        // A coupon or offer removed; an unknown one is refused with an error status.
        b.on("Couponservice/DeleteXml/*", c -> {
            if (!"DeleteCouponsOffers".equalsIgnoreCase(c.get("DeleteAction")) || b.first("Coupon", "Id", c.get("Id")) == null)
                throw new IllegalArgumentException("no such coupon: " + c.get("Id"));
            b.table("Coupon").removeIf(r -> r.get("Id").equals(c.get("Id")));
            return reply("DeleteCouponResponse", "", "Successfully Deleted");
        });
    }

    static String coupons(Backend b, Backend.Call c) {
        List<Map<String, String>> out = new ArrayList<>();
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        for (Map<String, String> r : b.where("Coupon", "LocationId", c.get("LocationId"), "Type", c.get("Type"))) {
            Map<String, String> o = new LinkedHashMap<>(r);
            for (String d : new String[] {"FromDate", "ToDate"}) {
                LocalDateTime t = Backend.dateTime(r.get(d), 0);
                o.put(d, t == null ? r.get(d) : t.toLocalDate().format(shown));
            }
            out.add(o);
        }
        return Backend.xmlList("GetCouponResponse", "GetAppCouponsList", "Coupons", out, FIELDS);
    }

    /** The fields the add and edit screens send, kept as sent. */
    static void copy(Backend.Call c, Map<String, String> r) {
        for (String f : new String[] {"Title", "Description", "Discount", "DiscountType", "MaxAmount", "FromDate", "ToDate", "FromTime", "ToTime"})
            r.put(f, c.get(f));
    }

    /** The uploaded image kept as a file; its URL, or "" when none came. */
    static String image(Backend b, Backend.Call c, String name) {
        if (c.get("Image").trim().isEmpty()) return "";
        b.files.put(name + ".png", Base64.getMimeDecoder().decode(c.get("Image")));
        return c.base + "Files/" + name + ".png";
    }

    static String next(Backend b) {
        int max = 0;
        for (Map<String, String> r : b.table("Coupon")) max = Math.max(max, Integer.parseInt(r.get("Id")));
        return String.valueOf(max + 1);
    }

    static String reply(String root, String error, String success) {
        return "<" + root + ">" + Backend.el("ErrorMessage", error) + Backend.el("SuccessMsg", success) + "</" + root + ">";
    }
}
