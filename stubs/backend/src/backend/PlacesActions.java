package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for Google's map web services, outside servers: Places autocomplete, which the manual-order form asks for
 * address suggestions (GET /maps/api/place/autocomplete/json?input=…): its predictions are the known addresses (those
 * orders went to, with a country) whose "Line1, City, State, Country" text contains the typed text; and the geocoding
 * and directions that the driver tracking map asks. Part of the stand-in described in Backend.
 */
class PlacesActions {

    static void register(Backend b) {
        // The path has no ".svc": the service is "autocomplete", the method "json", and no action is sent.
        b.on("autocomplete/json/*", c -> {
            String input = c.get("input").trim().toLowerCase();
            Map<String, Object> predictions = new LinkedHashMap<>();
            for (Map<String, String> o : b.table("Order")) {
                if (o.getOrDefault("Country", "").isEmpty()) continue;
                String description = o.get("Line1") + ", " + o.get("City") + ", " + o.get("State") + ", " + o.get("Country");
                if (!input.isEmpty() && description.toLowerCase().contains(input))
                    predictions.putIfAbsent(description, Collections.singletonMap("description", description));
            }
            return b.json(Collections.singletonMap("predictions", new ArrayList<>(predictions.values())));
        });

        // Geocoding (GET /maps/api/geocode/json?address=…): the known places (Address) whose street and city the text names.
        b.on("geocode/json/*", c -> {
            String address = c.get("address").toLowerCase();
            List<Object> results = new ArrayList<>();
            for (Map<String, String> a : b.table("Address"))
                if (address.contains(a.get("Line1").toLowerCase()) && address.contains(a.get("City").toLowerCase())) {
                    Map<String, Object> at = new LinkedHashMap<>();
                    at.put("lat", Double.parseDouble(a.get("Latitude")));
                    at.put("lng", Double.parseDouble(a.get("Longitude")));
                    results.add(Collections.singletonMap("geometry", Collections.singletonMap("location", at)));
                }
            return b.json(Collections.singletonMap("results", results));
        });

        // Directions (GET /maps/api/directions/json?origin=lat,lng&destination=lat,lng): one route of one straight step.
        b.on("directions/json/*", c -> {
            Object step = Collections.singletonMap("polyline", Collections.singletonMap("points", polyline(c.get("origin"), c.get("destination"))));
            Object leg = Collections.singletonMap("steps", Collections.singletonList(step));
            return b.json(Collections.singletonMap("routes", Collections.singletonList(Collections.singletonMap("legs", Collections.singletonList(leg)))));
        });
    }

    /** Points "lat,lng" in Google's encoded polyline format. */
    static String polyline(String... points) {
        StringBuilder sb = new StringBuilder();
        long[] last = new long[2];
        for (String p : points)
            for (int i = 0; i < 2; i++) {
                long v = Math.round(Double.parseDouble(p.split(",")[i].trim()) * 1e5), d = v - last[i];
                last[i] = v;
                for (d = d < 0 ? ~(d << 1) : d << 1; d >= 0x20; d >>= 5) sb.append((char) ((0x20 | (d & 0x1f)) + 63));
                sb.append((char) (d + 63));
            }
        return sb.toString();
    }
}
