/*
 * Copies order details from a parsed XML response into fields of a loading task and of its owner,
 * as strings. Single values are read by tag name from the task's rootElement through xp.b. Then
 * each GroupOrderMembers element of the document is walked to build one map per member, holding
 * the member's display name and the child count of its RestaurantOrders, appended to
 * groupItemsList. groupItemsList keeps its earlier entries, so running this twice adds each member
 * again.
 */
package app.ui;

import zenriMex.MunchEm.DeliverEm.NotificationsClass;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OrderDetailsXmlLoader implements Runnable {
    /**
     * The task whose fields receive the values; its xp, rootElement and owner must be set before
     * run is called.
     */
    public final NotificationsClass.GroupLoadingTask details;
    /**
     * Searched as a whole for GroupOrderMembers elements, while the single values come from
     * details.rootElement instead.
     */
    public final Document document;

    public OrderDetailsXmlLoader(NotificationsClass.GroupLoadingTask details, Document document) {
        this.details = details;
        this.document = document;
    }

    @Override
    public void run() {
        // Every value is read with xp.b on rootElement and stored through toString(), so
        // all of these fields hold strings.
        details.subtotal = details.xp.b(details.rootElement, "SubTotal").toString();
        details.tax = details.xp.b(details.rootElement, "TaxesBystate").toString();
        details.total = details.xp.b(details.rootElement, "TotalPrice").toString();
        details.deliveryFee = details.xp.b(details.rootElement, "DeliveryFee").toString();
        // read, but the values are not kept
        details.xp.b(details.rootElement, "FirstName").toString();
        details.xp.b(details.rootElement, "LastName").toString();
        // Address, phone and note values go on the task itself; from ClaimedUserName on, most
        // values go on details.owner.
        details.customerPhone = details.xp.b(details.rootElement, "PhoneNumber").toString();
        details.addressLine1 = details.xp.b(details.rootElement, "Line1").toString();
        details.addressLine2 = details.xp.b(details.rootElement, "Line2").toString();
        details.city = details.xp.b(details.rootElement, "City").toString();
        details.state = details.xp.b(details.rootElement, "State").toString();
        details.zipCode = details.xp.b(details.rootElement, "Zip").toString();
        details.orderInstruction = details.xp.b(details.rootElement, "Note").toString();
        details.owner.claimedUserName = details.xp.b(details.rootElement, "ClaimedUserName").toString();
        details.owner.restaurantPhone = details.xp.b(details.rootElement, "ContactNumber1").toString();
        // OrderTip is stored in serviceFee, on the task rather than on owner.
        details.serviceFee = details.xp.b(details.rootElement, "OrderTip").toString();
        details.owner.appName = details.xp.b(details.rootElement, "AppName").toString();
        details.owner.convenienceFee = details.xp.b(details.rootElement, "ConvenienceFeePercentage").toString();
        // An empty or null percentage becomes "0", so after this step the field never holds an
        // empty string or null; a value of only spaces is not empty and is kept.
        if (details.owner.convenienceFee != null) {
            if (details.owner.convenienceFee.equalsIgnoreCase(""))
                details.owner.convenienceFee = "0";
        } else {
            details.owner.convenienceFee = "0";
        }

        System.out.println("CLIME " + details.owner.claimedUserName);
        details.owner.locationId = details.xp.b(details.rootElement, "LocationId").toString();
        details.owner.assignedDriver = details.xp.b(details.rootElement, "AssignedUserName").toString();
        details.owner.deliveredUserName = details.xp.b(details.rootElement, "DeliveredUserName").toString();
        // These fields take the user name of each order step; several field names differ from
        // their tags, e.g. assignedUserId holds PickedUpUserName and onWayStatus holds
        // TransitUserName.
        details.owner.assignedUserId = details.xp.b(details.rootElement, "PickedUpUserName").toString();
        details.owner.onWayStatus = details.xp.b(details.rootElement, "TransitUserName").toString();
        details.owner.confirmedBy2 = details.xp.b(details.rootElement, "ConfirmedUserName").toString();
        details.owner.completedUserName = details.xp.b(details.rootElement, "CompletedUserName").toString();
        details.owner.notifiedDelayUserName = details.xp.b(details.rootElement, "NotifiedDelayUserName").toString();
        details.owner.receiptFlag = details.xp.b(details.rootElement, "Receipt").toString();
        details.owner.signatureFlag = details.xp.b(details.rootElement, "Signature").toString();
        details.owner.assignedDateTime = details.xp.b(details.rootElement, "AssignedDaeTime").toString();
        details.owner.claimedDateTime = details.xp.b(details.rootElement, "ClaimedDateTime").toString();
        details.owner.completedDateTime = details.xp.b(details.rootElement, "CompletedDateTime").toString();
        details.owner.confirmedDateTime = details.xp.b(details.rootElement, "ConfirmedDateTime").toString();
        details.owner.deliveredDateTime = details.xp.b(details.rootElement, "DeliveredDateTime").toString();
        details.owner.pickedUpDateTime = details.xp.b(details.rootElement, "PickedUpDateTime").toString();
        details.xp.b(details.rootElement, "TransitDateTime").toString();
        details.owner.notifiedDelayDateTime = details.xp.b(details.rootElement, "NotifiedDelayDateTime").toString();
        details.owner.deliveryInstructions = details.xp.b(details.rootElement, "OrderNotes").toString();
        details.owner.userOrderNotes = details.xp.b(details.rootElement, "UserOrderNotes").toString();
        details.owner.vipCustomer = details.xp.b(details.rootElement, "VIPStatus").toString();
        details.owner.creditCardName = details.xp.b(details.rootElement, "CardHoldersName").toString();
        // cardLastDigits takes the whole CardNumber text as xp.b returns it; no trimming to the
        // last digits happens here.
        details.owner.cardLastDigits = details.xp.b(details.rootElement, "CardNumber").toString();
        details.owner.orderFrom = details.xp.b(details.rootElement, "Platforms").toString();
        details.owner.orderSource = details.xp.b(details.rootElement, "ActionType").toString();

        System.out.println("LocationId AssignedUserName, DeliveredUserName, PickedUpUserName, TransitUserName, ConfirmedUserName" + details.owner.locationId + ", " + details.owner.assignedDriver + ", " + details.owner.deliveredUserName + ", " + details.owner.assignedUserId + ", " + details.owner.onWayStatus + ", " + details.owner.confirmedBy2);
        // getElementsByTagName searches the whole document in document order, so members come out
        // in the order they appear in the response.
        NodeList nl2 = document.getElementsByTagName("GroupOrderMembers");

        System.out.println("length of the GroupOrderMembers Order list " + nl2.getLength());
        // With no GroupOrderMembers elements, groupItemsList is left as it was.
        if (nl2.getLength() != 0) {
        for (int j = 0; j < nl2.getLength(); j++) {
            // groupMemberName and GrouporderName are fields on details and are not reset per
            // member, so a member without its own GroupMemberName reuses the previous member's
            // name.
            Node rootresult2 = nl2.item(j);
            String rootname2 = rootresult2.getNodeName();
            NodeList nodesAllChild2 = rootresult2.getChildNodes();
            // Child order matters. GroupMemberName must come before MemberType, and MemberType
            // before RestaurantOrders, because GrouporderName is built from groupMemberName and the map
            // entry is built from GrouporderName. For example, "Ann" and "Host" give "Ann(Host)".
            for (int k = 0; k < nodesAllChild2.getLength(); k++) {
                // A fresh map is made for every child node, so each map added to groupItemsList is a
                // separate object from the ones added before it.
                details.owner.groupMemberMap = new HashMap<>();
                Node nodeList = nodesAllChild2.item(k);
                String name2 = nodeList.getNodeName();
                rootresult2.getChildNodes();
                System.out.println("name21 " + name2);
                if (name2.equalsIgnoreCase("GroupMemberName")) {
                    // An empty element gives an empty string here.
                    details.groupMemberName = nodeList.getTextContent();
                }
                if (name2.equalsIgnoreCase("MemberType")) {
                    details.groupMemberType = nodeList.getTextContent();
                    details.GrouporderName = details.groupMemberName + "(" + details.groupMemberType + ")";
                    System.out.println("GrouporderName1 " + details.GrouporderName);
                }
                // Only a RestaurantOrders child adds a map; the fresh maps made for the other
                // children are dropped. A member with two RestaurantOrders children adds two
                // entries.
                if (name2.equalsIgnoreCase("RestaurantOrders")) {
                    Node subnodepath = nodesAllChild2.item(k);
                    String pathsubnode = subnodepath.getNodeName();
                    NodeList nl23 = subnodepath.getChildNodes();
                    System.out.println("RestaurantOrders times1 length " + nl23.getLength() + " " + k);

                    // DOM child lists can include text nodes, so whitespace between elements, if
                    // the parser kept it, adds to this count along with the order elements.
                    details.groupItems = nl23.getLength();

                    details.owner.groupMemberMap.put("GroupMemberName", details.GrouporderName);
                    // The count is stored as text, e.g. 3 becomes "3", matching the string name
                    // stored beside it.
                    details.owner.groupMemberMap.put("Groupitemslength", String.valueOf(details.groupItems));
                    // The same map object is referenced from both owner.groupMemberMap and the
                    // list until the next child replaces the field.
                    details.groupItemsList.add(details.owner.groupMemberMap);
                }
            }
        }//1st for
    }
    }

}
