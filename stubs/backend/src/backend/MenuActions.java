package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Menus and events: a location's menu categories (with their time periods), the menu items of a category, the
 * item options (of an app or location) linked to items, each option's choices, and a company's events with their
 * venues and recurrences. Everything the app writes is kept.
 */
public class MenuActions {

    static void register(Backend b) {
        // Items of a category (CategoryItemDisplay): every field the list row shows.
        b.on("MobileAppService/GetXml/GetMenuContentByTypeAndCategoryId", c -> Backend.xmlList("GetMobileAppResponse",
                "restuarantMenuList", "RestaurantMenu", b.where("MenuItem", "CategoryId", c.get("Id")), "Name", "Id",
                "Active", "Catering", "Description", "GlutenFreeItem", "Ordering", "PickUp", "PopularItem", "Price",
                "RawItem", "SpicyItem", "Vegetarian", "ViewOnly"));

        // Activate or deactivate an item.
        b.on("MobileAppService/UpdateXml/UpdateActiveStatus", c -> {
            Map<String, String> item = b.first("MenuItem", "Id", c.get("Id"));
            if (item == null) return reply("UpdateMobileAppResponse", "", "No such item");
            item.put("Active", c.get("Active"));
            return reply("UpdateMobileAppResponse", "true".equalsIgnoreCase(c.get("Active")) ? "Item Activated" : "Item Deactivated", "");
        });

        // Edit an item's name, description and price.
        b.on("MobileAppService/UpdateXml/UpdateMenuItem", c -> {
            Map<String, String> item = b.first("MenuItem", "Id", c.get("Id"));
            if (item == null) return reply("UpdateMobileAppResponse", "", "No such item");
            for (String f : new String[] {"Name", "Description", "Price"}) item.put(f, c.get(f));
            return reply("UpdateMobileAppResponse", "Item Updated", "");
        });

        // A new item of a category, or a new category of a location with its time periods.
        b.on("MobileAppService/PostXml/InsertMenuItem", c -> {
            Map<String, String> item = Backend.record("Id", next(b, "MenuItem", "Id", "77777777-0000-0000-0000-"), "CategoryId",
                    c.get("CategoryId"), "LocationId", c.get("LocationId"), "Name", c.get("Name"), "Description",
                    c.get("Description"), "Price", c.get("Price"), "Active", c.get("Active"));
            for (String f : new String[] {"Catering", "GlutenFreeItem", "Ordering", "PickUp", "PopularItem", "RawItem",
                    "SpicyItem", "Vegetarian", "ViewOnly"}) item.put(f, "false");
            b.table("MenuItem").add(item);
            return reply("PostMobileAppResponse", "Item Inserted", "");
        });
        b.on("MobileAppService/PostXml/InsertMenuCategory", c -> {
            if (b.first("MenuCategory", "LocationId", c.get("LocationId"), "Name", c.get("Name")) != null)
                return reply("PostMobileAppResponse", "", "Category already exists");
            b.table("MenuCategory").add(Backend.record("Id", next(b, "MenuCategory", "Id", "88888888-0000-0000-0000-"),
                    "LocationId", c.get("LocationId"), "Name", c.get("Name"), "Active", c.get("Active"),
                    "TimePeriods", String.join(" ", c.all("TimePeriodId"))));
            return reply("PostMobileAppResponse", "Category Inserted", "");
        });
        b.on("MobileAppService/GetXml/GetTimePeriodsByLocationId", c -> Backend.xmlList("GetMobileAppResponse",
                "TimePeriodsList", "TimePeriod", b.where("TimePeriod", "LocationId", c.get("LocationId")),
                "TimePeriodId", "TimePeriodName"));

        // Options of an app or a location (the spinner of options to link or to nest under).
        b.on("ItemOptionService/GetXml/GetAllItemOptionsByAppId", c -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (Map<String, String> o : b.table("ItemOption"))
                if (o.get("AppId").equalsIgnoreCase(c.get("LocationId")) || o.get("LocationId").equalsIgnoreCase(c.get("LocationId")))
                    list.add(o);
            return Backend.xmlList("GetItemOptionResponse", "ItemOptionsListByMenuItemId", "ItemOption", list, "OptionName", "OptionId");
        });

        // The options linked to a menu item, each with its choices.
        b.on("ItemOptionService/GetXml/GetItemOptionsandChoicesByMenuItemId", c -> {
            StringBuilder sb = new StringBuilder("<GetItemOptionResponse><ItemOptionsListByMenuItemId>");
            for (Map<String, String> link : b.where("MenuItemOption", "MenuItemId", c.get("MenuItemId"))) {
                Map<String, String> o = b.first("ItemOption", "OptionId", link.get("OptionId"));
                if (o == null) continue;
                sb.append("<ItemOption>").append(Backend.el("Id", link.get("Id"))).append(Backend.el("MultipleSelections",
                        o.get("MultipleSelections"))).append(Backend.el("OptionId", o.get("OptionId")))
                        .append(Backend.el("OptionName", o.get("OptionName"))).append("<Choices>");
                for (Map<String, String> ch : b.where("OptionChoice", "OptionId", o.get("OptionId")))
                    sb.append(Backend.rec("Choice", ch, "ChoiceId", "ChoiceName", "Price"));
                sb.append("</Choices></ItemOption>");
            }
            return sb.append("</ItemOptionsListByMenuItemId></GetItemOptionResponse>").toString();
        });

        b.on("ItemOptionService/GetXml/GetOptionsByOptionId", c -> Backend.xmlList("GetItemOptionResponse",
                "ItemOptionSelectByOptionIdList", "ItemOption", b.where("ItemOption", "OptionId", c.get("OptionId")),
                "OptionName", "MultipleSelections"));
        b.on("ItemOptionchoiceService/GetXml/GetItemOptionChoicesByOptionId", c -> Backend.xmlList(
                "GetItemOptionChoiceResponse", "ItemOptionChoicesListByOptionId", "ItemOptionChoice",
                b.where("OptionChoice", "OptionId", c.get("OptionId")), "ChoiceId", "ChoiceName", "Price"));

        // A new option, linked to the item it was made for; the reply carries its id.
        b.on("ItemOptionService/PostXml/InsertItemOption", c -> {
            String id = next(b, "ItemOption", "OptionId", "99999999-0000-0000-0000-");
            b.table("ItemOption").add(Backend.record("OptionId", id, "AppId", c.get("AppId"), "LocationId", c.get("LocationId"),
                    "OptionName", c.get("OptionName"), "MultipleSelections", c.get("MultipleSelections"),
                    "CompanyId", c.get("CompanyId"), "CreatedUser", c.get("CreatedUser")));
            link(b, c.get("MenuItemId"), id);
            return "<PostItemOptionResponse>" + Backend.el("OptionId", id) + Backend.el("SuccessMsg", "Option Inserted") + "</PostItemOptionResponse>";
        });
        b.on("ItemOptionChoiceService/PostXml/InsertItemOptionChoices", c -> {
            if (b.first("ItemOption", "OptionId", c.get("OptionId")) == null)
                return "<PostItemOptionChoiceResponse>" + Backend.el("ErrorMessage", "No such option") + "</PostItemOptionChoiceResponse>";
            b.table("OptionChoice").add(Backend.record("ChoiceId", next(b, "OptionChoice", "ChoiceId", "99999999-1111-0000-0000-"),
                    "OptionId", c.get("OptionId"), "ChoiceName", c.get("ChoiceName").trim(), "Price", c.get("Price").trim()));
            return "<PostItemOptionChoiceResponse>" + Backend.el("SuccessMsg", "Choices Inserted") + "</PostItemOptionChoiceResponse>";
        });
        // Link an existing option to an item.
        b.on("ItemOptionService/PostXml/InsertItemOptionsByOptionId", c -> {
            if (b.first("ItemOption", "OptionId", c.get("OptionId")) == null)
                return reply("PostItemOptionResponse", "", "Please choose an option");
            if (!b.where("MenuItemOption", "MenuItemId", c.get("MenuItemId"), "OptionId", c.get("OptionId")).isEmpty())
                return reply("PostItemOptionResponse", "", "Option already added");
            link(b, c.get("MenuItemId"), c.get("OptionId")).put("CreatedUser", c.get("CreatedUser"));
            return reply("PostItemOptionResponse", "Option Added", "");
        });

        // Events: insert, one event with its venues and recurrences, update.
        b.on("EventService/PostXml/InsertEvents", c -> {
            String id = next(b, "Event", "EventId", "");
            saveEvent(b, c, id);
            return "<PostEventResponse>" + Backend.el("SuccessMsg", "Event Inserted") + "</PostEventResponse>";
        });
        b.on("EventService/UpdateXml/CompanyEventsUpdateByEventId", c -> {
            if (b.first("Event", "EventId", c.get("EventId")) == null)
                return "<PutEventResponse>" + Backend.el("ErrorMessage", "No such event") + "</PutEventResponse>";
            b.table("Event").removeIf(e -> e.get("EventId").equals(c.get("EventId")));
            b.table("EventVenue").removeIf(e -> e.get("EventId").equals(c.get("EventId")));
            b.table("EventRecurrence").removeIf(e -> e.get("EventId").equals(c.get("EventId")));
            saveEvent(b, c, c.get("EventId"));
            return "<PutEventResponse>" + Backend.el("SuccessMsg", "Event Updated") + "</PutEventResponse>";
        });
        b.on("EventService/GetXml/CompanyEventsByEventId", c -> {
            StringBuilder sb = new StringBuilder("<GetEventResponse><CompanyEventsListByEventId>");
            for (Map<String, String> e : b.where("Event", "EventId", c.get("EventId"))) {
                boolean recurring = "1".equals(e.get("RecurringEvent")) || "true".equalsIgnoreCase(e.get("RecurringEvent"));
                sb.append("<Events>");
                for (String f : new String[] {"Description", "EventDate", "EventEndDate", "EventEndTime", "EventImage",
                        "EventName", "EventOrganizer", "EventTime"}) sb.append(Backend.el(f, e.get(f)));
                sb.append("<EventVenuesList>");
                for (Map<String, String> v : b.where("EventVenue", "EventId", e.get("EventId")))
                    sb.append(Backend.rec("EventVenue", v, "LocationId"));
                sb.append("</EventVenuesList>").append(Backend.el("RecurringEvent", recurring ? "true" : "false"))
                        .append("<RecurringEventsList>");
                for (Map<String, String> r : b.where("EventRecurrence", "EventId", e.get("EventId")))
                    sb.append(Backend.rec("RecurringEvents", r, "OccuranceDate", "OccuranceType", "OccuranceWeek"));
                sb.append("</RecurringEventsList>").append(Backend.el("Venue", e.get("Venue"))).append("</Events>");
            }
            return sb.append("</CompanyEventsListByEventId></GetEventResponse>").toString();
        });
        // The locations an admin of the company may place an event at.
        b.on("MobileAppService/GetXml/OrderingRestaurantLocationsByUserIdAndRole", c -> {
            Map<String, String> user = b.first("User", "UserId", c.get("UserId"));
            List<Map<String, String>> list = new ArrayList<>();
            if (user != null)
                for (Map<String, String> l : b.where("Location", "CompanyId", user.get("CompanyId")))
                    list.add(Backend.record("AppName", l.get("AppName"), "Location", l.get("LocationName"), "LocationId", l.get("LocationId")));
            return Backend.xmlList("GetMobileAppResponse", "OrderingRestaurantLocationsList", "Location", list, "AppName", "Location", "LocationId");
        });
    }

    static void saveEvent(Backend b, Backend.Call c, String id) {
        Map<String, String> e = Backend.record("EventId", id);
        for (String f : new String[] {"EventName", "Venue", "EventDate", "EventEndDate", "EventTime", "EventEndTime",
                "EventOrganizer", "Description", "EventImage", "RecurringEvent", "AppId", "CompanyId", "CreatedUser"})
            e.put(f, c.get(f).trim());
        b.table("Event").add(e);
        for (String loc : c.all("LocationId")) b.table("EventVenue").add(Backend.record("EventId", id, "LocationId", loc));
        org.w3c.dom.NodeList rs = c.xml.getElementsByTagName("RecurringEvents");
        for (int i = 0; i < rs.getLength(); i++) {
            org.w3c.dom.Element r = (org.w3c.dom.Element) rs.item(i);
            Map<String, String> rec = Backend.record("EventId", id);
            for (String f : new String[] {"OccuranceDate", "OccuranceType", "OccuranceWeek"})
                rec.put(f, r.getElementsByTagName(f).getLength() == 0 ? "" : r.getElementsByTagName(f).item(0).getTextContent());
            b.table("EventRecurrence").add(rec);
        }
    }

    static Map<String, String> link(Backend b, String menuItemId, String optionId) {
        Map<String, String> r = Backend.record("Id", next(b, "MenuItemOption", "Id", ""), "MenuItemId", menuItemId, "OptionId", optionId);
        b.table("MenuItemOption").add(r);
        return r;
    }

    /** The next id of a table: the given prefix and one more than the highest number ending an id, 12 digits when prefixed. */
    static String next(Backend b, String table, String field, String prefix) {
        long max = 0;
        for (Map<String, String> r : b.table(table)) {
            String v = r.get(field);
            try {
                max = Math.max(max, Long.parseLong(v.substring(v.lastIndexOf('-') + 1)));
            } catch (NumberFormatException ignored) {
            }
        }
        return prefix.isEmpty() ? String.valueOf(max + 1) : prefix + String.format("%012d", max + 1);
    }

    static String reply(String root, String success, String error) {
        return "<" + root + ">" + Backend.el("AuthorizationError", "") + Backend.el("ErrorMessage", error)
                + Backend.el("SuccessMsg", success) + "</" + root + ">";
    }
}
