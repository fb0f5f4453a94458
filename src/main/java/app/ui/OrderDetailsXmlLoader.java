package app.ui;

import zenriMex.MunchEm.DeliverEm.SelectedOrderDetails;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Copies the fields of one order's XML into the fetch task and its owner. Target field names
 * differ from the tag names, so map each assignment by its tag string, not by the field name.
 */
public class OrderDetailsXmlLoader implements Runnable {
    public final SelectedOrderDetails.FetchOrderTask details;
    public final Document document;

    public OrderDetailsXmlLoader(SelectedOrderDetails.FetchOrderTask details, Document document) {
        this.details = details;
        this.document = document;
    }

    @Override
    public void run() {
        // Every value is read with xmlParser.b on rootElement and stored through toString(), so
        // all of these fields hold strings.
        details.itemCode = details.xmlParser.b(details.rootElement, "SubTotal").toString();
        details.itemQuantity = details.xmlParser.b(details.rootElement, "TaxesBystate").toString();
        details.itemDescription = details.xmlParser.b(details.rootElement, "TotalPrice").toString();
        details.discount = details.xmlParser.b(details.rootElement, "DeliveryFee").toString();
        // read, but the values are not kept
        details.xmlParser.b(details.rootElement, "FirstName").toString();
        details.xmlParser.b(details.rootElement, "LastName").toString();
        details.itemCategory = details.xmlParser.b(details.rootElement, "PhoneNumber").toString();
        details.itemStatus = details.xmlParser.b(details.rootElement, "Line1").toString();
        details.city = details.xmlParser.b(details.rootElement, "Line2").toString();
        details.itemNote = details.xmlParser.b(details.rootElement, "City").toString();
        details.country = details.xmlParser.b(details.rootElement, "State").toString();
        details.itemDiscount = details.xmlParser.b(details.rootElement, "Zip").toString();
        details.itemPrice = details.xmlParser.b(details.rootElement, "Note").toString();
        details.owner.claimedBy = details.xmlParser.b(details.rootElement, "ClaimedUserName").toString();
        details.owner.customerName = details.xmlParser.b(details.rootElement, "ContactNumber1").toString();
        details.deliveryFee = details.xmlParser.b(details.rootElement, "OrderTip").toString();
        details.owner.appName2 = details.xmlParser.b(details.rootElement, "AppName").toString();
        details.owner.convenienceFeePercentage = details.xmlParser.b(details.rootElement, "ConvenienceFeePercentage").toString();
        // A null or empty percentage becomes "0", so later readers always get a non-empty string.
        // For example, "" is stored as "0" and "2.5" is kept as it is.
        if (details.owner.convenienceFeePercentage != null) {
            if (details.owner.convenienceFeePercentage.equalsIgnoreCase(""))
                details.owner.convenienceFeePercentage = "0";
        } else {
            details.owner.convenienceFeePercentage = "0";
        }

        System.out.println("CLIME " + details.owner.claimedBy);
        details.owner.locationId = details.xmlParser.b(details.rootElement, "LocationId").toString();
        details.owner.assignedDriver = details.xmlParser.b(details.rootElement, "AssignedUserName").toString();
        details.owner.completedBy = details.xmlParser.b(details.rootElement, "DeliveredUserName").toString();
        details.owner.pickedUpBy = details.xmlParser.b(details.rootElement, "PickedUpUserName").toString();
        details.owner.cancelReason = details.xmlParser.b(details.rootElement, "TransitUserName").toString();
        details.owner.confirmedBy = details.xmlParser.b(details.rootElement, "ConfirmedUserName").toString();
        details.owner.estimatedTime = details.xmlParser.b(details.rootElement, "CompletedUserName").toString();
        details.owner.deliveryStatus = details.xmlParser.b(details.rootElement, "NotifiedDelayUserName").toString();
        details.owner.groupOrderFlag = details.xmlParser.b(details.rootElement, "Receipt").toString();
        details.owner.hasSignature = details.xmlParser.b(details.rootElement, "Signature").toString();
        details.owner.assignedAt = details.xmlParser.b(details.rootElement, "AssignedDaeTime").toString();
        details.owner.claimedAt = details.xmlParser.b(details.rootElement, "ClaimedDateTime").toString();
        details.owner.completedTimeSource = details.xmlParser.b(details.rootElement, "CompletedDateTime").toString();
        details.owner.confirmedAmount = details.xmlParser.b(details.rootElement, "ConfirmedDateTime").toString();
        details.owner.completedAt = details.xmlParser.b(details.rootElement, "DeliveredDateTime").toString();
        details.owner.extraCharge2 = details.xmlParser.b(details.rootElement, "PickedUpDateTime").toString();
        details.xmlParser.b(details.rootElement, "TransitDateTime").toString();
        details.owner.deliveryAddress2 = details.xmlParser.b(details.rootElement, "NotifiedDelayDateTime").toString();
        details.owner.instructions = details.xmlParser.b(details.rootElement, "OrderNotes").toString();
        details.owner.userOrderNotes = details.xmlParser.b(details.rootElement, "UserOrderNotes").toString();
        details.owner.isVip = details.xmlParser.b(details.rootElement, "VIPStatus").toString();
        details.owner.cardName = details.xmlParser.b(details.rootElement, "CardHoldersName").toString();
        details.owner.accountEmail = details.xmlParser.b(details.rootElement, "CardNumber").toString();
        details.owner.orderSource = details.xmlParser.b(details.rootElement, "Platforms").toString();
        details.owner.deliveryNote = details.xmlParser.b(details.rootElement, "ActionType").toString();

        System.out.println("LocationId AssignedUserName, DeliveredUserName, PickedUpUserName, TransitUserName, ConfirmedUserName" + details.owner.locationId + ", " + details.owner.assignedDriver + ", " + details.owner.completedBy + ", " + details.owner.pickedUpBy + ", " + details.owner.cancelReason + ", " + details.owner.confirmedBy);
        // This searches the whole document, not only rootElement, so every GroupOrderMembers
        // element anywhere in the document is scanned.
        NodeList nl2 = document.getElementsByTagName("GroupOrderMembers");

        System.out.println("length of the GroupOrderMembers Order list " + nl2.getLength());
        // With no GroupOrderMembers elements, groupMembers is left as it was.
        if (nl2.getLength() != 0) {
        for (int j = 0; j < nl2.getLength(); j++) {
            Node rootresult2 = nl2.item(j);
            String rootname2 = rootresult2.getNodeName();
            NodeList nodesAllChild2 = rootresult2.getChildNodes();
            // Child order matters. GroupMemberName must come before MemberType, and MemberType
            // before RestaurantOrders, because itemModel is built from itemRemark and the map
            // entry is built from itemModel. For example, "Ann" and "Host" give "Ann(Host)".
            for (int k = 0; k < nodesAllChild2.getLength(); k++) {
                // A fresh map is made for every child node, so each map added to groupMembers is a
                // separate object from the ones added before it.
                details.owner.groupMemberMap = new HashMap<>();
                Node nodeList = nodesAllChild2.item(k);
                String name2 = nodeList.getNodeName();
                rootresult2.getChildNodes();
                System.out.println("name21 " + name2);
                if (name2.equalsIgnoreCase("GroupMemberName")) {
                    // This needs the element to have a first child. An empty element gives null
                    // here, and getNodeValue then throws NullPointerException.
                    details.itemRemark = nodeList.getFirstChild().getNodeValue();
                }
                if (name2.equalsIgnoreCase("MemberType")) {
                    details.itemVariant = nodeList.getFirstChild().getNodeValue();
                    details.itemModel = details.itemRemark + "(" + details.itemVariant + ")";
                    System.out.println("GrouporderName1 " + details.itemModel);
                }
                if (name2.equalsIgnoreCase("RestaurantOrders")) {
                    Node subnodepath = nodesAllChild2.item(k);
                    String pathsubnode = subnodepath.getNodeName();
                    NodeList nl23 = subnodepath.getChildNodes();
                    System.out.println("RestaurantOrders times1 length " + nl23.getLength() + " " + k);

                    // This counts every child node of RestaurantOrders, so text nodes between
                    // elements are included in the count if the parser keeps them.
                    details.itemCount = nl23.getLength();

                    details.owner.groupMemberMap.put("GroupMemberName", details.itemModel);
                    // The count is stored as a string because the map holds only strings. For
                    // example, 3 becomes "3".
                    details.owner.groupMemberMap.put("Groupitemslength", String.valueOf(details.itemCount));
                    details.groupMembers.add(details.owner.groupMemberMap);
                }
            }
        }//1st for
    }
    }

}
