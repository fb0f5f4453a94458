package backend;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's restaurant actions, used by the manual-order screen: the locations a user may order for, a
 * location's order settings and fees, whether a zone of the location delivers to an address (a Zone's Zips), the
 * addresses a phone number ordered to, and the new manual order itself. Part of the stand-in described in Backend.
 */
class RestaurantActions {

    static final String NO_ZONE = "00000000-0000-0000-0000-000000000000";

    static void register(Backend b) {
        // The locations of the user's company (none for a plain user).
        b.on("MobileAppservice/GetUserSelectedLocationsByCountry/*", c -> {
            Map<String, String> user = b.first("User", "UserId", c.get("UserId"));
            List<Object> list = new ArrayList<>();
            if (user != null && !"User".equalsIgnoreCase(user.get("RoleName")))
                for (Map<String, String> l : b.where("Location", "CompanyId", user.get("CompanyId")))
                    list.add(Backend.obj(l, "AppId", "AppName", "LocationId", "LocationName"));
            return b.json(Collections.singletonMap("GetUserAccessLocationsByCountryList", list));
        });

        // A location's delivery and preparation minutes and its tax rate.
        b.on("OrderService/GetOrdersSettingsbyLocationId/*", c -> {
            List<Object> list = new ArrayList<>();
            Map<String, String> l = b.first("Location", "LocationId", c.get("LocationId"));
            if (l != null) list.add(Backend.obj(l, "DeliveryTime", "FoodPreparationTime", "TaxesByState"));
            return b.json(Collections.singletonMap("OrdersSettingsListByAppId", list));
        });

        // A location's commission and convenience fee percentages.
        b.on("RestaurantAppService/GetRestaurantAppInfoExceptCusineTypesByLocationId/*", c -> {
            List<Object> list = new ArrayList<>();
            Map<String, String> l = b.first("Location", "LocationId", c.get("LocationId"));
            if (l != null) list.add(Backend.obj(l, "CommissionPercentage", "ConvenienceFeePercentage"));
            return b.json(Collections.singletonMap("RestaurantAppInfoListByLocationId", list));
        });

        // The distinct addresses that orders with this phone number went to.
        b.on("UserService/GetXml/CustomerAddressSelectByPhoneNumber", c -> {
            List<Map<String, String>> addresses = new ArrayList<>();
            for (Map<String, String> o : b.where("Order", "PhoneNumber", c.get("PhoneNumber").trim())) {
                boolean seen = addresses.stream().anyMatch(a -> a.get("Line1").equals(o.get("Line1")) && a.get("Zip").equals(o.get("Zip")));
                if (!seen && !c.get("PhoneNumber").trim().isEmpty()) addresses.add(o);
            }
            return Backend.xmlList("GetUserResponse", "CustomerOrderedAddressList", "Address", addresses, "Line1", "City", "State", "Zip", "FirstName");
        });

        // The zone of the location that covers the address's zip, or the empty id when none does (no mileage rates here).
        b.on("DeliveryZoneService/GetXml/CheckRestaurantDelivery", c -> {
            String zoneId = NO_ZONE;
            for (Map<String, String> z : b.where("Zone", "LocationId", c.get("LocationId")))
                if ((" " + z.getOrDefault("Zips", "") + " ").contains(" " + c.get("Zip").trim() + " ") && !c.get("Zip").trim().isEmpty())
                    zoneId = z.get("ZoneId");
            return "<GetDeliveryZoneResponse>" + Backend.el("ZoneId", zoneId) + "<GetAllSetingsListbyDriversZones></GetAllSetingsListbyDriversZones>"
                    + "</GetDeliveryZoneResponse>";
        });

        // A zone's delivery fee.
        b.on("DeliveryZoneService/GetXml/GetZoneDetailsByZoneId", c ->
                Backend.xmlList("GetDeliveryZoneResponse", "GetDeliveryZones", "Zone", b.where("Zone", "ZoneId", c.get("ZoneId")), "DeliveryFee"));

        // A new manual order, unassigned and received; the reply names its id (empty when it was refused).
        b.on("OrderService/PostXml/InsertManualOrders", c -> {
            Map<String, String> loc = b.first("Location", "LocationId", c.get("LocationId"));
            String name = c.get("Name").trim(), id = "";
            if (loc != null && !name.isEmpty() && !c.get("PhoneNumber").trim().isEmpty() && b.first("User", "UserId", c.get("CreatedUser")) != null) {
                int next = 0;
                for (Map<String, String> o : b.table("Order")) next = Math.max(next, Integer.parseInt(o.get("OrderId")));
                id = String.valueOf(next + 1);
                int space = name.indexOf(' ');
                LocalDateTime date = Backend.dateTime(c.get("DeliveryDate"), 0), created = Backend.dateTime(c.get("CreatedDate"), 0);
                b.table("Order").add(Backend.record("OrderId", id, "Manual", "Yes", "LocationId", c.get("LocationId"), "ItemState", "Order Received",
                        "DriverId", "", "Date", (date != null ? date : LocalDateTime.now()).toLocalDate().toString(), "Time", c.get("DeliveryTime"),
                        "Created", Backend.stamp(created != null ? created : LocalDateTime.now()), "EntityType", "Delivery", "PaymentMode", "Cash",
                        "Platform", c.get("Platforms"), "CustomerId", "", "FirstName", space < 0 ? name : name.substring(0, space),
                        "LastName", space < 0 ? "" : name.substring(space + 1), "PhoneNumber", c.get("PhoneNumber"), "Line1", c.get("Line1"),
                        "City", c.get("City"), "State", c.get("State"), "Zip", c.get("Zip"), "Country", "", "SubTotal", c.get("SubTotal"),
                        "Tax", c.get("TaxesByOrder"), "DeliveryFee", c.get("DeliveryFee"), "MileageFee", c.get("MileageCharge"),
                        "TotalPrice", c.get("TotalPrice"), "ConvenienceFeePercentage", c.get("ConvenienceFeePercentage"), "Note", "",
                        "CreatedUser", c.get("CreatedUser")));
            }
            return "<PostOrderResponse>" + Backend.el("GenerateId", id) + "</PostOrderResponse>";
        });
    }
}
