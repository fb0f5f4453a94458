package backend;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's tracking actions: when a driver's posted position is at a stop of the driver's route, the
 * "reached" report that follows, and one driver's position and stops for whoever tracks the driver. A stop is the
 * restaurant (Location with Latitude and Longitude) of an order assigned to the driver and not yet delivered. Table ReachedPoint (PointName, Latitude, Longitude, Reached) keeps the reports.
 * Part of the stand-in described in Backend.
 */
class TrackingActions {
    /** How near a position must be to a stop to count as there, in metres. */
    static final double NEAR = 100;

    static void register(Backend b) {
        // The location service, after a "Reached" status: the point the driver reached.
        b.on("DriverService/DriverReachedPoint/*", c -> {
            b.table("ReachedPoint").add(Backend.record("PointName", c.get("PointName"), "Latitude", c.get("Latitude"),
                    "Longitude", c.get("Longitude"), "Reached", Backend.stamp(LocalDateTime.now())));
            return b.json(Collections.singletonMap("Status", "Success"));
        });

        // Tracking one driver: the last known position, and a track address per stop not yet delivered, with who
        // picked its order up (the all-zero id while nobody has).
        b.on("Driverservice/GetDriverTrackingInfo/*", c -> {
            Map<String, String> u = b.first("User", "UserId", c.get("DriverId"));
            List<Object> drivers = new ArrayList<>();
            if (u != null && !u.getOrDefault("Latitude", "").isEmpty()) {
                List<Object> stops = new ArrayList<>();
                for (Map<String, String> o : open(b, u.get("UserId")))
                    stops.add(Collections.singletonMap("PickUpBy", o.getOrDefault("PickedUpBy", AvailabilityActions.NO_ID)));
                Map<String, Object> d = Backend.obj(u, "Latitude", "Longitude");
                d.put("DriverTrackAddress", stops);
                drivers.add(d);
            }
            return b.json(Collections.singletonMap("DriverinofList", drivers));
        });
    }

    /** The driver's orders not yet delivered. */
    static List<Map<String, String>> open(Backend b, String driverId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> o : b.where("Order", "DriverId", driverId))
            if (!o.getOrDefault("ItemState", "").matches("(?i)Delivered|Completed")) out.add(o);
        return out;
    }

    /** Whether the position is at one of the driver's stops. */
    static boolean reached(Backend b, String driverId, String lat, String lng) {
        for (Map<String, String> o : open(b, driverId)) {
            Map<String, String> stop = b.first("Location", "LocationId", o.get("LocationId"));
            if (stop == null || stop.getOrDefault("Latitude", "").isEmpty()) continue;
            try {
                if (metres(Double.parseDouble(lat), Double.parseDouble(lng), Double.parseDouble(stop.get("Latitude")),
                        Double.parseDouble(stop.get("Longitude"))) <= NEAR) return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }

    /** The distance between two positions on the earth, in metres (haversine). */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
