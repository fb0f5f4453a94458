package backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's check-in actions: a truck driver's location at check-in, and for admins who is checked in to a
 * zone or a city today. Reads the Zone, User, Availability and CheckIn tables that DriverActions keeps. Part of the
 * stand-in described in Backend.
 */
class CheckInActions {

    static void register(Backend b) {
        // A truck driver's check-in: where the truck is, kept with the time it was sent (an unknown driver is
        // refused with an error status, and the app then sends no nearby alert).
        b.on("DriverService/PostTruckLocation/*", c -> {
            LocalDateTime at = Backend.dateTime(c.get("CreatedDate"), Backend.APP_SHIFT);
            b.table("TruckLocation").add(Backend.record("DriverId", DriverActions.driver(b, c.get("DriverId")),
                    "Latitude", c.get("Latitude"), "Longitude", c.get("Longitude"), "Created", Backend.stamp(at != null ? at : LocalDateTime.now())));
            return b.json(Collections.singletonMap("SuccessMsg", Backend.messages("Location Updated")));
        });

        // Delivery areas → a zone: the drivers checked in to it on the request's day ("from-to", CheckinStatus
        // true), then the drivers available in it that weekday who are not (their slots, CheckinStatus false).
        b.on("Driverservice/CheckedInDriversListForAdmin/*", c -> {
            String zoneId = c.get("ZoneId");
            LocalDate day = DriverActions.day(c.get("CurrentDateTime"));
            Map<String, String> zone = b.first("Zone", "ZoneId", zoneId);
            String zoneName = zone == null ? "" : zone.get("ZoneName");
            List<Map<String, String>> rows = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (Map<String, String> ci : b.where("CheckIn", "ZoneId", zoneId, "Date", day.toString(), "CheckedOut", "")) {
                if (seen.contains(ci.get("DriverId"))) continue;
                seen.add(ci.get("DriverId"));
                rows.add(Backend.record("DriverName", b.userName(ci.get("DriverId")), "ZoneName", zoneName,
                        "DriverAvailableTimings", ci.get("From") + "-" + ci.get("To"), "CheckinStatus", "true"));
            }
            for (Map<String, String> a : b.where("Availability", "ZoneId", zoneId)) {
                if (seen.contains(a.get("DriverId"))
                        || !DriverActions.availability(b, a.get("DriverId"), DriverActions.weekday(day)).contains(a)) continue;
                seen.add(a.get("DriverId"));
                List<String> slots = new ArrayList<>();
                for (Map<String, String> s : DriverActions.availability(b, a.get("DriverId"), DriverActions.weekday(day)))
                    if (s.get("ZoneId").equalsIgnoreCase(zoneId)) slots.add(s.get("From") + "-" + s.get("To"));
                rows.add(Backend.record("DriverName", b.userName(a.get("DriverId")), "ZoneName", zoneName,
                        "DriverAvailableTimings", String.join(", ", slots), "CheckinStatus", "false"));
            }
            return Backend.xmlList("GetDriverResponse", "DriverCheckInZonesList", "Driver", rows,
                    "DriverName", "ZoneName", "DriverAvailableTimings", "CheckinStatus");
        });

        // An admin's check-ins of a city: the day's distinct check-in timings in the city's zones, then the drivers
        // checked in with one of them.
        b.on("DriverService/GetXml/GetAdminClockedinDriverInfo", c -> {
            List<Map<String, String>> slots = new ArrayList<>();
            for (Map<String, String> ci : cityCheckIns(b, c.get("City"), c.get("Date"))) {
                Map<String, String> s = Backend.record("AvailableTimeFrom", ci.get("From"), "AvailableTimeTo", ci.get("To"));
                if (!slots.contains(s)) slots.add(s);
            }
            return Backend.xmlList("GetDriverResponse", "DriversAvailableDaysandTimingsList", "Availability", slots);
        });
        b.on("DriverService/GetXml/DriversInfo", c -> {
            List<Map<String, String>> drivers = new ArrayList<>();
            for (Map<String, String> ci : cityCheckIns(b, c.get("City"), c.get("Date")))
                if (ci.get("From").equalsIgnoreCase(c.get("Fromtime")) && ci.get("To").equalsIgnoreCase(c.get("Totime"))) add(b, drivers, ci);
            return Backend.xmlList("GetDriverResponse", "DriversAvailableDaysandTimingsList", "Driver", drivers);
        });

        // The drivers checked in to a zone today.
        b.on("DriverService/GetXml/GetAllUsersInfobyZoneId", c -> {
            List<Map<String, String>> drivers = new ArrayList<>();
            for (Map<String, String> ci : b.where("CheckIn", "ZoneId", c.get("ZoneId"), "Date", LocalDate.now().toString(), "CheckedOut", ""))
                add(b, drivers, ci);
            return Backend.xmlList("GetDriverResponse", "DriversAvailableDaysandTimingsList", "Driver", drivers);
        });
    }

    /** The open check-ins of a day (yyyy-MM-dd) in the zones of a city. */
    static List<Map<String, String>> cityCheckIns(Backend b, String city, String date) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> z : b.where("Zone", "City", city))
            out.addAll(b.where("CheckIn", "ZoneId", z.get("ZoneId"), "Date", date, "CheckedOut", ""));
        return out;
    }

    /** Adds the checked-in driver's name, phone and photo, once. */
    static void add(Backend b, List<Map<String, String>> drivers, Map<String, String> checkIn) {
        Map<String, String> u = b.first("User", "UserId", checkIn.get("DriverId"));
        Map<String, String> d = Backend.record("DriverName", b.userName(u.get("UserId")), "PhoneNo", u.get("PhoneNumber"),
                "UserImageUrl", u.getOrDefault("UserImageUrl", ""));
        if (!drivers.contains(d)) drivers.add(d);
    }
}
