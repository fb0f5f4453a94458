package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for Google Places autocomplete, an outside server the manual-order form asks for address suggestions
 * (GET /maps/api/place/autocomplete/json?input=…): its predictions are the known addresses (those orders went to,
 * with a country) whose "Line1, City, State, Country" text contains the typed text. Part of the stand-in described
 * in Backend.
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
    }
}
