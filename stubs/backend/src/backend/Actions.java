package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The backend stand-in's actions: each one computes its reply from the request and the data, and keeps
 * what the app writes. Part of the stand-in described in Backend.
 */
class Actions {

    static void register(Backend b) {
        PushActions.register(b);
        PlacesActions.register(b);
        LoginActions.register(b);
        AccountActions.register(b);
        CheckInActions.register(b);
        AvailabilityActions.register(b);
        CouponActions.register(b);
        MenuActions.register(b);
        TrackingActions.register(b);
        ZoneTimingActions.register(b);
        // Login: the user whose email and password match, as the UserList the login screen reads.
        b.on("UserService/GetXml/OrderEmAppUserLogin", c -> {
            StringBuilder users = new StringBuilder();
            for (Map<String, String> u : b.where("User", "UserEmail", c.get("UserEmail"))) {
                if (u.get("Password").equals(c.get("Password"))) {
                    users.append(Backend.rec("User", u, "UserId", "FirstName", "LastName", "UserEmail", "IsDriver",
                            "IsTruckDriver", "Count", "OpenCount", "RoleName", "ParentRoleName", "CompanyId"));
                }
            }
            return "<GetUserResponse><UserList>" + users + "</UserList></GetUserResponse>";
        });

        // An admin's default location access, granted at login and kept.
        b.on("UserManagementService/PostXml/AdminDefaultLocationAccess", c -> {
            String userId = c.get("UserId");
            if (b.first("User", "UserId", userId) == null) {
                return "<PostUserManagementResponse>" + Backend.el("ErrorMessage", "Unknown user") + "</PostUserManagementResponse>";
            }
            if (b.first("LocationAccess", "UserId", userId) == null) {
                Map<String, String> access = new LinkedHashMap<>();
                access.put("UserId", userId);
                b.table("LocationAccess").add(access);
            }
            return "<PostUserManagementResponse>" + Backend.el("SuccessMsg", "Success") + "</PostUserManagementResponse>";
        });

        // Push-device registration: the device is kept per user.
        b.on("AppNotificationService/InsertAppDevice/*", c -> {
            Map<String, String> device = new LinkedHashMap<>();
            for (String f : new String[] {"AppId", "DeviceType", "DeviceReqId", "EntityType", "ImeiNumber", "UserId"}) {
                device.put(f, c.get(f));
            }
            b.table("AppDevice").removeIf(d -> d.get("DeviceReqId").equals(device.get("DeviceReqId")));
            b.table("AppDevice").add(device);
            return "{\"Already10Questions\":{\"ResponseErrors\":[{\"SuccessMsg\":\"Device Registered\"}],\"Count\":1}}";
        });

        // Forgot password: a reset mail is recorded for a known email; an unknown one gets an error message.
        b.on("UserService/RequestForForgetPassword/*", c -> {
            String email = c.get("UserEmail");
            if (b.first("User", "UserEmail", email) == null) {
                return errors("ErrorMessages", "ErrorMessage", "Email does not exist");
            }
            Map<String, String> mail = new LinkedHashMap<>();
            mail.put("To", email);
            mail.put("Subject", "Reset password");
            mail.put("Token", UUID.randomUUID().toString());
            b.table("Mail").add(mail);
            return errors("SuccessMsg", "SuccessMsg", "A link to reset your password has been sent to " + email);
        });
    }

    /** A JSON envelope {"<envelope>":{"ResponseErrors":[{"<key>":"<message>"}],"Count":1}}. */
    static String errors(String envelope, String key, String message) {
        return "{\"" + envelope + "\":{\"ResponseErrors\":[{\"" + key + "\":" + new com.google.gson.Gson().toJson(message)
                + "}],\"Count\":1}}";
    }
}
