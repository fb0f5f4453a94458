package backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * The stand-in's driver actions: check-in and check-out, zones, favourite zones and availability. Tables:
 * Zone, FavouriteZone (DriverId, ZoneId), Availability (DriverId, ZoneId, Weekdays, From, To) and CheckIn
 * (one record per driver, zone and day: From, To, CheckedIn, CheckedOut). Part of the stand-in described in Backend.
 */
class DriverActions {

    static void register(Backend b) {
        // Home's drawer: today's open check-in of the driver, as "from-to" timings (JSON).
        b.on("Driverservice/GetDriverCheckInTimingsByDriverIdJson/*", c -> {
            List<Object> list = new ArrayList<>();
            for (String t : timings(b, c.get("DriverId"), day(c.get("Date")))) list.add(Backend.record("AvailableTimings", t));
            return b.json(Collections.singletonMap("DriversAvailableDaysandTimingsList", list));
        });

        // The check-in screen asks the same in XML.
        b.on("Driverservice/GetDriverCheckInTimingsByDriverId/*", c -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (String t : timings(b, c.get("DriverId"), day(c.get("Date")))) list.add(Backend.record("AvailableTimings", t));
            return Backend.xmlList("GetDriverResponse", "DriversAvailableDaysandTimingsList", "Availability", list, "AvailableTimings");
        });

        // Check-out dialog: the zones the driver is checked in to today.
        b.on("DriverService/DriverCheckInZonesList/*", c -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> ci : open(b, c.get("DriverId"), day(c.get("Date")))) {
                Map<String, String> zone = b.first("Zone", "ZoneId", ci.get("ZoneId"));
                list.add(Backend.record("ZoneId", ci.get("ZoneId"), "ZoneName", zone == null ? "" : zone.get("ZoneName")));
            }
            return b.json(Collections.singletonMap("DriverCheckInZonesList", list));
        });

        // Check-out: closes the driver's open check-ins of the day it names.
        b.on("Driverservice/DriverCheckOut/*", c -> {
            LocalDateTime out = Backend.dateTime(c.get("ChecKoutTime"), 0);
            List<Map<String, String>> open = open(b, c.get("DriverId"), day(c.get("CheckInTime")));
            for (Map<String, String> ci : open) ci.put("CheckedOut", Backend.stamp(out != null ? out : LocalDateTime.now()));
            return "<PutDriverResponse>" + Backend.el("SuccessMsg", open.isEmpty() ? "Not Checked-In" : "Successfully Checked-Out")
                    + "</PutDriverResponse>";
        });

        // A driver checked in or out of zones: kept as a notification for the zones' location admins.
        b.on("DriverService/PostDriverCheckInNotification/*", c -> {
            List<String> ids = c.all("Zoneid"), names = c.all("ZoneName");
            for (int i = 0; i < ids.size(); i++)
                b.table("DriverNotification").add(Backend.record("DriverId", c.get("DriverId"), "Action", c.get("Action"),
                        "ZoneId", ids.get(i), "ZoneName", i < names.size() ? names.get(i) : "", "Sent", Backend.stamp(LocalDateTime.now())));
            return "{}";
        });

        // Check-in screen, step 1: the driver's favourite zones.
        b.on("DriverService/GetFavouriteZone/*", c -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> f : b.where("FavouriteZone", "DriverId", c.get("DriverId"))) list.add(Backend.record("ZoneId", f.get("ZoneId")));
            return b.json(Collections.singletonMap("FavouriteDetailsList", list));
        });

        // My Account: the driver's favourite zones in XML, with their names and shapes.
        b.on("DriverService/GetXml/GetFavouriteZone", c -> {
            List<Map<String, String>> zones = new ArrayList<>();
            for (Map<String, String> f : b.where("FavouriteZone", "DriverId", c.get("DriverId"))) {
                Map<String, String> zone = b.first("Zone", "ZoneId", f.get("ZoneId"));
                if (zone != null) zones.add(zone);
            }
            return Backend.xmlList("GetDriverResponse", "FavouriteDetailsList", "Zone", zones, "ZoneId", "ZoneName", "Shape", "ZoneType");
        });

        // Sign-out: the device no longer gets pushes.
        b.on("AppNotificationService/DeleteAppDevice/*", c -> {
            boolean removed = b.table("AppDevice").removeIf(d -> d.get("DeviceReqId").equals(c.get("DeviceId")));
            return b.json(Collections.singletonMap("Already10Questions", Backend.messages(removed ? "Device Deleted" : "Device not found")));
        });

        // My Zones: the zones of the driver's company, each marked favourite or not.
        b.on("Driverservice/GetZonesDriverId/*", c -> zonesXml(b, c.get("DriverId"), false));

        // My Zones: the driver's favourite zones.
        b.on("Driverservice/GetFavoriteZonesDriverId/*", c -> zonesXml(b, c.get("DriverId"), true));

        // My Zones: zones added to the favourites (an unknown driver is refused with an error status).
        b.on("Driverservice/InsertDriverFavoriteZones/*", c -> {
            String driverId = driver(b, c.get("DriverId"));
            for (String z : c.all("Zoneid"))
                if (b.first("Zone", "ZoneId", z) != null && b.first("FavouriteZone", "DriverId", driverId, "ZoneId", z) == null)
                    b.table("FavouriteZone").add(Backend.record("DriverId", driverId, "ZoneId", z));
            return "<PostDriverResponse>" + Backend.el("SuccessMsg", "Successfully Inserted") + "</PostDriverResponse>";
        });

        // My Zones: zones removed from the favourites.
        b.on("Driverservice/DeleteDriverFavoriteZones/*", c -> {
            String driverId = driver(b, c.get("DriverId"));
            List<String> zones = c.all("Zoneid");
            b.table("FavouriteZone").removeIf(f -> f.get("DriverId").equalsIgnoreCase(driverId) && zones.contains(f.get("ZoneId")));
            return "<DeleteDriverResponse>" + Backend.el("SuccessMsg", "Successfully Deleted") + "</DeleteDriverResponse>";
        });

        // Check-in screen, step 3: the driver's time slots on the weekday (or the date's weekday).
        b.on("Driverservice/GetDriverAvailabileTimingsByZoneIdandWeekDay/*", c -> {
            String weekday = c.get("Weekday").isEmpty() ? weekday(day(c.get("Date"))) : c.get("Weekday");
            List<Map<String, String>> slots = new ArrayList<>();
            for (Map<String, String> a : availability(b, c.get("DriverId"), weekday)) {
                boolean seen = false;
                for (Map<String, String> s : slots) seen |= s.get("AvailableTimeFrom").equals(a.get("From")) && s.get("AvailableTimeTo").equals(a.get("To"));
                if (!seen) slots.add(Backend.record("AvailableTimeFrom", a.get("From"), "AvailableTimeTo", a.get("To")));
            }
            return Backend.xmlList("GetDriverResponse", "DriverAvailabilityList", "Availability", slots, "AvailableTimeFrom", "AvailableTimeTo");
        });

        // Zone dialogs of check-in and the weekly schedule (Type ChangeSchedule): the driver's delivery areas (favourite
        // zones). Change request screen (Type PostRequestChanged): those and the zones of the driver's slot of the weekday
        // at these times, the slot's zones marked.
        b.on("Driverservice/GetZonesByDayTimeandDriverid/*", c -> {
            String driverId = c.get("DriverId");
            boolean request = c.get("Type").equalsIgnoreCase("PostRequestChanged");
            List<String> slot = new ArrayList<>();
            for (Map<String, String> a : availability(b, driverId, c.get("Weekday")))
                if (Objects.equals(time(a.get("From")), time(c.get("Fromtime"))) && Objects.equals(time(a.get("To")), time(c.get("Totime"))))
                    slot.add(a.get("ZoneId"));
            List<Map<String, String>> zones = new ArrayList<>();
            for (Map<String, String> zone : b.table("Zone")) {
                boolean favourite = b.first("FavouriteZone", "DriverId", driverId, "ZoneId", zone.get("ZoneId")) != null;
                if (!favourite && !(request && slot.contains(zone.get("ZoneId")))) continue;
                Map<String, String> z = new LinkedHashMap<>(zone);
                z.put("FavoriteStatus", String.valueOf(request ? slot.contains(zone.get("ZoneId")) : favourite));
                zones.add(z);
            }
            return Backend.xmlList("GetDriverResponse", "DriverZonesList", "Zone", zones, "ZoneName", "ZoneId", "DispatchMethod", "Shape", "FavoriteStatus");
        });

        // Check-in: one CheckIn record per chosen zone, for the day of CheckInTime.
        b.on("Driverservice/InsertNewCheckIn/*", c -> {
            String driverId = c.get("DriverId");
            LocalDateTime at = Backend.dateTime(c.get("CheckInTime"), 0);
            if (at == null) at = LocalDateTime.now();
            List<String> zoneIds = c.all("Zoneid");
            String msg;
            if (b.first("User", "UserId", driverId) == null) msg = "Unknown driver";
            else if (zoneIds.isEmpty()) msg = "Please select atleast one zone";
            else if (!open(b, driverId, at.toLocalDate()).isEmpty()) msg = "Already Checked-In";
            else {
                for (String z : zoneIds)
                    b.table("CheckIn").add(Backend.record("DriverId", driverId, "ZoneId", z, "Date", at.toLocalDate().toString(),
                            "From", c.get("CheckInFromTime"), "To", c.get("CheckInToTime"), "CheckedIn", Backend.stamp(at), "CheckedOut", ""));
                msg = "Successfully Checked-In";
            }
            return "<PostDriverResponse>" + Backend.el("SuccessMsg", msg) + "</PostDriverResponse>";
        });

        // The location service: a driver's last known position, kept on the user; "Reached" at a stop of the driver's route.
        b.on("UserService/UpdateDriverLocation/*", c -> {
            Map<String, String> u = b.first("User", "UserId", c.get("UserId"));
            if (u == null) return b.json(Collections.singletonMap("Status", "Unknown user"));
            u.put("Latitude", c.get("Latitude"));
            u.put("Longitude", c.get("Longitude"));
            u.put("LocationUpdated", Backend.stamp(LocalDateTime.now()));
            return b.json(Collections.singletonMap("Status", TrackingActions.reached(b, u.get("UserId"), c.get("Latitude"), c.get("Longitude")) ? "Reached" : "Updated"));
        });

        // Track Drivers: the drivers checked in to the zone today, at their last known position.
        b.on("Driverservice/GetAlldriversandTimingsforzone/*", c -> {
            List<Map<String, String>> drivers = new ArrayList<>();
            for (Map<String, String> ci : b.where("CheckIn", "ZoneId", c.get("ZoneId"), "Date", String.valueOf(day(c.get("Date"))), "CheckedOut", "")) {
                Map<String, String> u = b.first("User", "UserId", ci.get("DriverId"));
                if (u == null || u.getOrDefault("Latitude", "").isEmpty() || drivers.stream().anyMatch(d -> d.get("Driverid").equals(u.get("UserId")))) continue;
                drivers.add(Backend.record("Latitude", u.get("Latitude"), "Longitude", u.get("Longitude"), "DriverName", b.userName(u.get("UserId")),
                        "DriverImage", "", "Driverid", u.get("UserId"), "PhoneNumber", u.get("PhoneNumber")));
            }
            return Backend.xmlList("GetDriverResponse", "DriverinofList", "Driver", drivers, "Latitude", "Longitude", "DriverName", "DriverImage",
                    "Driverid", "PhoneNumber");
        });

        // Delivery areas and Track Drivers: the zones of a location, or of every location of a user's company.
        b.on("DeliveryZoneService/GetZonesByLocationId/*", c -> {
            String id = c.get("LocationId");
            Map<String, String> user = b.first("User", "UserId", id);
            List<Map<String, String>> zones = new ArrayList<>();
            for (Map<String, String> z : b.table("Zone")) {
                Map<String, String> loc = b.first("Location", "LocationId", z.get("LocationId"));
                if (z.get("LocationId").equalsIgnoreCase(id)
                        || (user != null && loc != null && loc.get("CompanyId").equalsIgnoreCase(user.get("CompanyId")))) zones.add(z);
            }
            return Backend.xmlList("GetDeliveryZoneResponse", "GetDeliveryZones", "Zone", zones, "ZoneName", "ZoneId", "DispatchMethod", "Shape");
        });
    }

    /** The id of a known driver; an unknown one fails the request. */
    static String driver(Backend b, String id) {
        if (b.first("User", "UserId", id, "IsDriver", "true") == null) throw new IllegalArgumentException("Unknown driver " + id);
        return id;
    }

    /** The zones of the driver's company (or only the favourite ones), with FavoriteStatus, as DriverZonesList. */
    static String zonesXml(Backend b, String driverId, boolean favouritesOnly) {
        Map<String, String> user = b.first("User", "UserId", driverId);
        List<Map<String, String>> zones = new ArrayList<>();
        for (Map<String, String> zone : b.table("Zone")) {
            Map<String, String> loc = b.first("Location", "LocationId", zone.get("LocationId"));
            boolean favourite = b.first("FavouriteZone", "DriverId", driverId, "ZoneId", zone.get("ZoneId")) != null;
            if (user == null || loc == null || !loc.get("CompanyId").equalsIgnoreCase(user.get("CompanyId")) || (favouritesOnly && !favourite)) continue;
            Map<String, String> z = new LinkedHashMap<>(zone);
            z.put("FavoriteStatus", String.valueOf(favourite));
            zones.add(z);
        }
        return Backend.xmlList("GetDriverResponse", "DriverZonesList", "Zone", zones, "ZoneName", "ZoneId", "DispatchMethod", "Shape", "FavoriteStatus");
    }

    /** The driver's check-ins of the day that are not checked out. */
    static List<Map<String, String>> open(Backend b, String driverId, LocalDate day) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> ci : b.where("CheckIn", "DriverId", driverId, "Date", String.valueOf(day)))
            if (ci.get("CheckedOut").isEmpty()) out.add(ci);
        return out;
    }

    /** The distinct "from-to" timings of the driver's open check-ins of the day. */
    static List<String> timings(Backend b, String driverId, LocalDate day) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> ci : open(b, driverId, day)) {
            String t = ci.get("From") + "-" + ci.get("To");
            if (!out.contains(t)) out.add(t);
        }
        return out;
    }

    /** The driver's availability records that include the weekday (a full name, e.g. "Friday"). */
    static List<Map<String, String>> availability(Backend b, String driverId, String weekday) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> a : b.where("Availability", "DriverId", driverId))
            for (String d : a.get("Weekdays").split(" "))
                if (d.equalsIgnoreCase(weekday)) out.add(a);
        return out;
    }

    /** The day a request names (today when it names none). */
    static LocalDate day(String v) {
        LocalDateTime t = Backend.dateTime(v, Backend.APP_SHIFT);
        return t == null ? LocalDate.now() : t.toLocalDate();
    }

    static String weekday(LocalDate d) {
        return d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US);
    }

    /** A clock time such as "9:00 AM" or "09:00 PM"; null when it is none. */
    static LocalTime time(String v) {
        try {
            return LocalTime.parse(v.trim().toUpperCase(Locale.US), DateTimeFormatter.ofPattern("h:mm a", Locale.US));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
