package backend;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * The stand-in's fixed zone timings and the screens that schedule a driver in one zone by them: a city's timings
 * per weekday and the drivers available in them, a zone's timings, the driver's weekly slots in a zone (ChangeSchedule) and changes of them for
 * dates (RequestChange). Table ZoneTiming (ZoneId, Weekdays, From, To); the driver's slots and requests are the
 * Availability and AvailabilityRequest tables of AvailabilityActions. Part of the stand-in described in Backend.
 */
class ZoneTimingActions {

    static void register(Backend b) {
        // A city's zone timings: each weekday's distinct timings over the city's zones.
        b.on("DriverService/GetXml/GetZoneTiminings", c -> {
            List<Map<String, String>> days = new ArrayList<>();
            for (String day : AvailabilityActions.weekdays())
                for (Map<String, String> z : b.where("Zone", "City", c.get("City")))
                    for (Map<String, String> t : timings(b, z.get("ZoneId"), day)) {
                        Map<String, String> d = Backend.record("AvailableTimings", t.get("From") + "-" + t.get("To"), "DayAvailable", day, "Status", "true");
                        if (!days.contains(d)) days.add(d);
                    }
            return Backend.xmlList("GetDriverResponse", "DriversAvailableDaysandTimingsList", "Availability", days);
        });

        // The drivers available in a city on a weekday, per timing asked: those with a slot in one of its zones that overlaps it.
        b.on("DriverService/GetXml/AvailiableInfo", c -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Element t : AvailabilityActions.children(AvailabilityActions.first(c.xml, "AvailabilitytimingsList"), "Availability")) {
                LocalTime from = DriverActions.time(text(t, "AvailableTimeFrom")), to = DriverActions.time(text(t, "AvailableTimeTo"));
                for (Map<String, String> z : b.where("Zone", "City", text(t, "City")))
                    for (Map<String, String> a : b.where("Availability", "ZoneId", z.get("ZoneId"))) {
                        Map<String, String> u = b.first("User", "UserId", a.get("DriverId"));
                        Map<String, String> row = Backend.record("AvailableTimings", text(t, "AvailableTimeFrom") + "-" + text(t, "AvailableTimeTo"),
                                "DriverName", b.userName(a.get("DriverId")), "UserImageUrl", u.getOrDefault("UserImageUrl", ""));
                        if (onDay(a, text(t, "DayAvailable")) && !rows.contains(row)
                                && from.isBefore(DriverActions.time(a.get("To"))) && to.isAfter(DriverActions.time(a.get("From")))) rows.add(row);
                    }
            }
            return Backend.xmlList("GetDriverResponse", "DriverAvailabilityList", "Availability", rows);
        });

        // A zone's distinct timings, for a driver with no slots in it yet.
        b.on("DriverService/GetXml/GetStaticTimings", c -> {
            List<Map<String, String>> slots = new ArrayList<>();
            for (Map<String, String> t : timings(b, c.get("ZoneId"), null)) {
                Map<String, String> s = Backend.record("AvailableFrom", t.get("From"), "AvailableTo", t.get("To"), "Status", "true");
                if (!slots.contains(s)) slots.add(s);
            }
            return Backend.xmlList("GetDriverResponse", "DriverAvailableTimingsList", "Availability", slots);
        });

        // The driver's weekly slots in a zone, Monday first.
        b.on("DriverService/GetXml/DriverScheduleandRequestTimingsByDriverIdandZoneId", c -> {
            String driverId = DriverActions.driver(b, c.get("DriverId"));
            List<Map<String, String>> slots = new ArrayList<>();
            for (String day : AvailabilityActions.weekdays())
                for (Map<String, String> a : DriverActions.availability(b, driverId, day))
                    if (a.get("ZoneId").equalsIgnoreCase(c.get("ZoneId")))
                        slots.add(Backend.record("AvailableTimeFrom", a.get("From"), "AvailableTimeTo", a.get("To"), "DayAvailable", day,
                                "AvailabilityId", AvailabilityActions.slotId(driverId, day, a.get("From"), a.get("To")), "Status", "true"));
            return Backend.xmlList("GetDriverResponse", "DriversAvailableDaysandTimingsList", "Availability", slots);
        });

        // The weekly slots saved: each slot sent is taken off its weekday in the zone, and put back when ticked (1).
        b.on("DriverService/PostXml/InsertChangeSchedule", c -> {
            for (Element s : AvailabilityActions.children(AvailabilityActions.first(c.xml, "AvailabilityList"), "Availability")) {
                String driverId = DriverActions.driver(b, text(s, "DriverId")), zone = text(s, "ZoneId"), day = text(s, "DayAvailable");
                LocalTime from = DriverActions.time(text(s, "AvailableTimeFrom")), to = DriverActions.time(text(s, "AvailableTimeTo"));
                for (Map<String, String> a : b.where("Availability", "DriverId", driverId, "ZoneId", zone))
                    if (from.equals(DriverActions.time(a.get("From"))) && to.equals(DriverActions.time(a.get("To"))))
                        a.put("Weekdays", (" " + a.get("Weekdays") + " ").replaceAll("(?i) " + day + " ", " ").trim());
                b.table("Availability").removeIf(a -> a.get("Weekdays").isEmpty());
                if (ticked(s))
                    b.table("Availability").add(Backend.record("DriverId", driverId, "ZoneId", zone, "Weekdays", day, "From", hm(from), "To", hm(to)));
            }
            return "<PostDriverResponse>" + Backend.el("SuccessMsg", "Successfully Inserted") + "</PostDriverResponse>";
        });

        // Changes for dates: each date's slots replace the earlier requests of that date, ticked (1) or not.
        b.on("DriverService/PostXml/InsertPostRequestChange", c -> {
            List<Element> sent = AvailabilityActions.children(AvailabilityActions.first(c.xml, "AvailabilityList"), "Availability");
            for (Element s : sent) b.table("AvailabilityRequest").removeIf(r -> r.get("DriverId").equalsIgnoreCase(text(s, "DriverId"))
                    && r.get("Date").equals(text(s, "AvailableDateTime")));
            for (Element s : sent)
                b.table("AvailabilityRequest").add(AvailabilityActions.request(DriverActions.driver(b, text(s, "DriverId")), text(s, "AvailableDateTime"),
                        hm(DriverActions.time(text(s, "AvailableTimeFrom"))), hm(DriverActions.time(text(s, "AvailableTimeTo"))), text(s, "ZoneId"),
                        String.valueOf(ticked(s)), text(s, "ReasonforRequest")));
            return "<PostDriverResponse>" + Backend.el("SuccessMsg", "Successfully Inserted") + "</PostDriverResponse>";
        });
    }

    /** The zone's timings on a weekday (on any day when null). */
    static List<Map<String, String>> timings(Backend b, String zoneId, String day) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> t : b.where("ZoneTiming", "ZoneId", zoneId))
            if (day == null || onDay(t, day)) out.add(t);
        return out;
    }

    /** Whether a record's Weekdays hold the day. */
    static boolean onDay(Map<String, String> r, String day) {
        return (" " + r.get("Weekdays") + " ").toLowerCase().contains(" " + day.toLowerCase() + " ");
    }

    static boolean ticked(Element slot) {
        return text(slot, "Status").equals("1") || text(slot, "Status").equalsIgnoreCase("true");
    }

    static String text(Element parent, String tag) {
        return AvailabilityActions.text(parent, tag);
    }

    /** A clock time as the data writes it, e.g. "9:00 AM". */
    static String hm(LocalTime t) {
        return t.format(DateTimeFormatter.ofPattern("h:mm a", Locale.US));
    }
}
