package backend;

import java.time.LocalDateTime;
import java.util.Collections;

/**
 * The stand-in's part of the push flow: the notice to a restaurant's admins that a driver took an order from the
 * order popup. The notice is kept in table AdminNotice. Part of the stand-in described in Backend.
 */
class PushActions {

    static void register(Backend b) {
        // A driver took an order: the notice is kept for the admins of the order's location.
        b.on("RestaurantAppService/DriverAssignedOrderNotificationtoAdmins/*", c -> {
            String msg;
            if (b.first("Order", "OrderId", c.get("GenerateId")) == null) msg = "Order not found";
            else if (b.first("User", "UserId", c.get("UserId")) == null) msg = "Unknown user";
            else {
                b.table("AdminNotice").add(Backend.record("GenerateId", c.get("GenerateId"), "UserId", c.get("UserId"),
                        "EntityType", c.get("EntityType"), "DeliveryTime", c.get("DeliveryTime"), "Created", Backend.stamp(LocalDateTime.now())));
                msg = "";
            }
            return b.json(Collections.singletonMap("SuccessMsg", msg.isEmpty() ? Backend.messages() : Backend.messages(msg)));
        });
    }
}
