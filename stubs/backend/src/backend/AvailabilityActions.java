package backend;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The stand-in's availability actions (My Account → My Availability): the month calendar, the weekly schedule with
 * its zones, and change requests for dates. The weekly schedule is the Availability table that check-in reads
 * (DriverId, ZoneId, Weekdays, From, To; one record per zone); dated requests are kept in AvailabilityRequest
 * (DriverId, Date yyyy-MM-dd, From, To, Zones (ids separated by spaces), Status, Reason, RequestId).
 * Part of the stand-in described in Backend.
 */
class AvailabilityActions {

    static final String NO_ID = "00000000-0000-0000-0000-000000000000";

    static void register(Backend b) {
        // Calendar: the driver's weekly slots and the dated requests of the month.
        b.on("Driverservice/GetDriverAvailableTimingsByDriverId/*", c -> {
            String driverId = DriverActions.driver(b, c.get("DriverId"));
            List<Map<String, String>> days = new ArrayList<>();
            for (String day : weekdays())
                for (Map<String, String> s : slots(b, driverId, day))
                    days.add(Backend.record("DayAvailable", day, "Status", "true", "AvailableTimings", s.get("From") + "-" + s.get("To"),
                            "AvailableTimeFrom", s.get("From"), "AvailableTimeTo", s.get("To"), "AvailabilityId", s.get("Id"), "RequestId", NO_ID));
            String month = c.get("Year") + "-" + c.get("Month");
            List<Map<String, String>> requests = new ArrayList<>();
            for (Map<String, String> r : b.where("AvailabilityRequest", "DriverId", driverId))
                if (r.get("Date").startsWith(month)) requests.add(dated(r));
            return "<GetDriverResponse>"
                    + list("DriversAvailableDaysandTimingsList", days, "DayAvailable", "Status", "AvailableTimings", "AvailableTimeFrom",
                            "AvailableTimeTo", "AvailabilityId", "RequestId")
                    + list("DriversRequestList", requests, "AvailableDateTime", "Status", "AvailabilityId", "RequestId", "AvailableTimings",
                            "AvailableTimeFrom", "AvailableTimeTo")
                    + "</GetDriverResponse>";
        });

        // Weekly schedule: each slot of each weekday (Monday first) with the zones it covers.
        b.on("Driverservice/GetAvailabilitysettimingsByDriverid/*", c -> {
            String driverId = DriverActions.driver(b, c.get("DriverId"));
            StringBuilder sb = new StringBuilder("<GetDriverResponse><DriversAvailableDaysandTimingsList>");
            for (String day : weekdays())
                for (Map<String, String> s : slots(b, driverId, day)) {
                    sb.append("<Availability>").append(Backend.el("AvailableTimeFrom", s.get("From")))
                            .append(Backend.el("AvailableTimeTo", s.get("To"))).append(Backend.el("DayAvailable", day))
                            .append(Backend.el("AvailabilityId", s.get("Id"))).append(Backend.el("Status", "true")).append("<Zones>");
                    for (String z : s.get("Zones").split(" ")) sb.append("<Zones>").append(Backend.el("Zoneid", z)).append("</Zones>");
                    sb.append("</Zones></Availability>");
                }
            return sb.append("</DriversAvailableDaysandTimingsList></GetDriverResponse>").toString();
        });

        // Weekly schedule saved: each day sent replaces that day's slots; a day sent with Status false is off.
        b.on("Driverservice/InsertDriverAvailability/*", c -> {
            String driverId = DriverActions.driver(b, c.get("DriverId"));
            for (Element day : children(first(c.xml, "AvailabilityList"), "Availability")) {
                String name = text(day, "DayAvailable");
                for (Map<String, String> a : b.where("Availability", "DriverId", driverId)) {
                    List<String> left = new ArrayList<>();
                    for (String d : a.get("Weekdays").split(" ")) if (!d.equalsIgnoreCase(name) && !d.isEmpty()) left.add(d);
                    a.put("Weekdays", String.join(" ", left));
                }
                b.table("Availability").removeIf(a -> a.get("Weekdays").isEmpty());
                if (!"true".equalsIgnoreCase(text(day, "Status"))) continue;
                for (Element t : timings(day))
                    for (String zone : zones(t))
                        b.table("Availability").add(Backend.record("DriverId", driverId, "ZoneId", zone, "Weekdays", name,
                                "From", text(t, "AvailableTimeFrom"), "To", text(t, "AvailableTimeTo")));
            }
            return "<PostDriverResponse>" + Backend.el("SuccessMsg", "Successfully Inserted") + "</PostDriverResponse>";
        });

        // Weekly schedule: a saved slot deleted at once (by the id the schedule gave it), from every zone it covers.
        b.on("DriverService/DeleteXml/*", c -> {
            if (!c.get("DeleteAction").equals("DeleteChangeScheduleAvailableId")) throw new IllegalArgumentException("Unknown DeleteAction");
            boolean removed = false;
            for (Map<String, String> a : b.table("Availability")) {
                List<String> left = new ArrayList<>();
                for (String d : a.get("Weekdays").split(" ")) {
                    if (slotId(a.get("DriverId"), d, a.get("From"), a.get("To")).equalsIgnoreCase(c.get("AvailableId"))) removed = true;
                    else if (!d.isEmpty()) left.add(d);
                }
                a.put("Weekdays", String.join(" ", left));
            }
            b.table("Availability").removeIf(a -> a.get("Weekdays").isEmpty());
            return "<DeleteDriverResponse>" + (removed ? Backend.el("SuccessMsg", "Successfully Deleted") : Backend.el("ErrorMessage", "No such timing"))
                    + "</DeleteDriverResponse>";
        });

        // Change request screen: a requested slot of a date withdrawn at once.
        b.on("Driverservice/DeleteDriverrequesttimings/*", c -> {
            String driverId = DriverActions.driver(b, c.get("DriverId"));
            boolean removed = b.table("AvailabilityRequest").removeIf(r -> r.get("DriverId").equalsIgnoreCase(driverId)
                    && r.get("Date").equals(c.get("AvailableDate")) && r.get("From").equalsIgnoreCase(c.get("FromTime"))
                    && r.get("To").equalsIgnoreCase(c.get("ToTime")));
            return "<DeleteDriverResponse>" + (removed ? Backend.el("SuccessMsg", "Successfully Deleted") : Backend.el("ErrorMessage", "No such request"))
                    + "</DeleteDriverResponse>";
        });

        // Change request screen: the weekday slots of the chosen dates' weekdays, and the requests already made for them.
        b.on("Driverservice/GetDriverRequestTimingsByDateAdnWeekDay/*", c -> {
            String driverId = DriverActions.driver(b, c.get("DriverId"));
            List<Map<String, String>> list = new ArrayList<>();
            List<String> seenDays = new ArrayList<>();
            for (String day : c.all("DayAvailable")) {
                if (seenDays.contains(day.toLowerCase())) continue;
                seenDays.add(day.toLowerCase());
                for (Map<String, String> s : slots(b, driverId, day))
                    list.add(Backend.record("AvailableDateTime", "", "DayAvailable", day, "AvailableTimings", s.get("From") + "-" + s.get("To"),
                            "AvailabilityId", s.get("Id"), "Status", "true", "AvailableTimeFrom", s.get("From"), "AvailableTimeTo", s.get("To"),
                            "RequestId", NO_ID));
            }
            for (String date : c.all("AvailableDateTime"))
                for (Map<String, String> r : b.where("AvailabilityRequest", "DriverId", driverId, "Date", date)) list.add(dated(r));
            return Backend.xmlList("GetDriverResponse", "DriverAvailabilityList", "Availability", list, "AvailableDateTime", "DayAvailable",
                    "AvailableTimings", "AvailabilityId", "Status", "AvailableTimeFrom", "AvailableTimeTo", "RequestId");
        });

        // Change request sent: each date's request replaces the earlier one of that date; kept with the reason.
        b.on("Driverservice/InsertDriverRequestAvailability/*", c -> {
            String driverId = DriverActions.driver(b, c.get("DriverId"));
            for (Element day : children(first(c.xml, "AvailabilityList"), "Availability")) {
                String date = text(day, "AvailableDateTime");
                date = date.length() >= 10 ? date.substring(0, 10) : date;
                String d = date;
                b.table("AvailabilityRequest").removeIf(r -> r.get("DriverId").equalsIgnoreCase(driverId) && r.get("Date").equals(d));
                List<Element> ts = timings(day);
                if (ts.isEmpty()) b.table("AvailabilityRequest").add(request(driverId, date, "", "", "", text(day, "Status"), text(day, "ReasonforRequest")));
                for (Element t : ts)
                    b.table("AvailabilityRequest").add(request(driverId, date, text(t, "AvailableTimeFrom"), text(t, "AvailableTimeTo"),
                            String.join(" ", zones(t)), text(day, "Status"), text(day, "ReasonforRequest")));
            }
            return "<PostDriverResponse>" + Backend.el("SuccessMsg", "Successfully Inserted") + "</PostDriverResponse>";
        });
    }

    /** {@code <list><Availability>fields</Availability>…</list>}. */
    static String list(String list, List<Map<String, String>> records, String... fields) {
        StringBuilder sb = new StringBuilder("<" + list + ">");
        for (Map<String, String> r : records) sb.append(Backend.rec("Availability", r, fields));
        return sb.append("</").append(list).append(">").toString();
    }

    static Map<String, String> request(String driverId, String date, String from, String to, String zones, String status, String reason) {
        return Backend.record("DriverId", driverId, "Date", date, "From", from, "To", to, "Zones", zones, "Status", status, "Reason", reason,
                "RequestId", UUID.randomUUID().toString());
    }

    /** A dated request as the app reads it. */
    static Map<String, String> dated(Map<String, String> r) {
        return Backend.record("AvailableDateTime", r.get("Date") + "T00:00:00", "DayAvailable", DriverActions.weekday(LocalDate.parse(r.get("Date"))),
                "Status", r.get("Status"), "AvailabilityId", NO_ID, "RequestId", r.get("RequestId"),
                "AvailableTimings", r.get("From").isEmpty() ? "" : r.get("From") + "-" + r.get("To"), "AvailableTimeFrom", r.get("From"),
                "AvailableTimeTo", r.get("To"));
    }

    /** The driver's distinct slots on a weekday, in the data's order: From, To, Zones (ids separated by spaces), Id. */
    static List<Map<String, String>> slots(Backend b, String driverId, String day) {
        Map<String, Map<String, String>> out = new LinkedHashMap<>();
        for (Map<String, String> a : DriverActions.availability(b, driverId, day)) {
            String key = a.get("From") + "-" + a.get("To");
            Map<String, String> s = out.get(key);
            if (s == null) {
                s = Backend.record("From", a.get("From"), "To", a.get("To"), "Zones", a.get("ZoneId"),
                        "Id", slotId(driverId, day, a.get("From"), a.get("To")));
                out.put(key, s);
            } else if (!(" " + s.get("Zones") + " ").contains(" " + a.get("ZoneId") + " ")) s.put("Zones", s.get("Zones") + " " + a.get("ZoneId"));
        }
        return new ArrayList<>(out.values());
    }

    /** The id a weekly slot is known by (the data keeps one record per zone, with no id of its own). */
    static String slotId(String driverId, String day, String from, String to) {
        return UUID.nameUUIDFromBytes((driverId + day + from + "-" + to).toLowerCase().getBytes()).toString();
    }

    static List<String> weekdays() {
        List<String> out = new ArrayList<>();
        for (DayOfWeek d : DayOfWeek.values()) out.add(d.getDisplayName(TextStyle.FULL, Locale.US));
        return out;
    }

    /** The AvailableTimings of one day of a request. */
    static List<Element> timings(Element day) {
        List<Element> out = new ArrayList<>();
        for (Element times : children(day, "AvailableTimes")) out.addAll(children(times, "AvailableTimings"));
        return out;
    }

    /** The zone ids of one timing (Zones/Zones/Zoneid). */
    static List<String> zones(Element timing) {
        List<String> out = new ArrayList<>();
        NodeList ids = timing.getElementsByTagName("Zoneid");
        for (int i = 0; i < ids.getLength(); i++)
            if (!ids.item(i).getTextContent().trim().isEmpty() && !out.contains(ids.item(i).getTextContent().trim()))
                out.add(ids.item(i).getTextContent().trim());
        return out;
    }

    static Element first(Element parent, String tag) {
        NodeList l = parent.getElementsByTagName(tag);
        return l.getLength() == 0 ? parent.getOwnerDocument().createElement(tag) : (Element) l.item(0);
    }

    static List<Element> children(Element parent, String tag) {
        List<Element> out = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && ((Element) n).getTagName().equals(tag)) out.add((Element) n);
        return out;
    }

    /** The text of an element's first direct child with the tag ("" when none). */
    static String text(Element parent, String tag) {
        List<Element> l = children(parent, tag);
        return l.isEmpty() ? "" : l.get(0).getTextContent().trim();
    }
}
