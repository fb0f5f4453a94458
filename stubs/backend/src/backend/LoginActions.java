package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's actions for the launcher's push-device check (part of the stand-in described
 * in Backend; the login, device registration and forgot-password actions stand in Actions).
 */
class LoginActions {

    static void register(Backend b) {
        // The devices registered under the push token the app sends (DeviceReqId); the launcher registers
        // its device when this list comes back empty.
        b.on("AppNotificationService/GetAppDevicesByDeviceId/*", c -> {
            List<Object> devices = new ArrayList<>();
            for (Map<String, String> d : b.where("AppDevice", "DeviceReqId", c.get("DeviceReqId"))) {
                devices.add(Backend.obj(d, "DeviceReqId", "UserId"));
            }
            Map<String, Object> reply = new java.util.LinkedHashMap<>();
            reply.put("NotificationDeviceList", devices);
            return b.json(reply);
        });
    }
}
