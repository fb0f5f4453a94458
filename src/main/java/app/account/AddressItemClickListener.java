/*
 * Handles a tap on a saved address: it copies the row's address and name, closes the address
 * dialog, and asks the delivery-zone service which zone covers the address, storing zone id and
 * fee strings on the lookup task's fragment. A second request fetches a zone's own delivery fee
 * only when a non-zero zone id came back with no mileage fee. When the all-zero zone id came back
 * with a mileage fee, a mileage charge is computed from rate and radius instead. The holder's
 * spare flag then decides whether the form is filled with the address and fees, or cleared with a
 * not-available message, and tax and total are recomputed.
 */
package app.account;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.XmlParser;

import zenriMex.MunchEm.DeliverEm.R;

import java.io.IOException;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import app.network.ServiceUrl;
import app.core.util.NetworkSetup;

public class AddressItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Supplies the fragment whose zone, fee and view fields this listener reads and writes, and
     * the spare flag that picks the result shown.
     */
    public final ManualOrdersFragment.AddressLookupTask holder;

    public AddressItemClickListener(ManualOrdersFragment.AddressLookupTask addressLookupTask) {
        holder = addressLookupTask;
    }

    // Escapes text placed inside an XML element
    private static String escapeXml(String text) {
        // The ampersand is replaced first so the entities added for the angle brackets are not
        // escaped again, e.g. "A&B<" becomes "A&amp;B&lt;". Quotes are left alone, which is enough
        // for element text.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

        EditText dateField = ManualOrdersFragment.orderDateField;
        String userLine1 = ((TextView) arg1.findViewById(R.id.UserLine1)).getText().toString();
        String userCity = ((TextView) arg1.findViewById(R.id.UserCity)).getText().toString();
        String userState = ((TextView) arg1.findViewById(R.id.UserState)).getText().toString();
        String userZip = ((TextView) arg1.findViewById(R.id.UserZip)).getText().toString();
        String userName = ((TextView) arg1.findViewById(R.id.UserName)).getText().toString();

        // The dialog is closed before the blocking network calls below, with the row's text
        // already read into locals.
        ManualOrdersFragment.addressDialog.dismiss();

        // Ask the server which delivery zone covers the chosen address
        String locationId = holder.fragment.locationId;
        holder.fragment.zoneId = null;
        holder.fragment.deliveryFee = null;
        holder.fragment.mileageRate = null;
        holder.fragment.radius = null;
        holder.fragment.zoneDeliveryFee = null;
        // Any failure in this block is only printed; zoneId and fees are cleared beforehand, so they
        // do not carry over from an earlier address.
        try {
            XmlParser parser = new XmlParser();
            NetworkSetup.prepare();
            HttpClient client = new DefaultHttpClient();
            String xml = "<GetDeliveryZoneRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><Address><City>"
                    + escapeXml(userCity) + "</City><Line1>" + escapeXml(userLine1) + "</Line1><State>" + escapeXml(userState)
                    + "</State><Zip>" + escapeXml(userZip)
                    + "</Zip></Address><GetAction>CheckRestaurantDelivery</GetAction><LocationId>"
                    + escapeXml(locationId) + "</LocationId></GetDeliveryZoneRequest>";
            HttpPost post = new HttpPost(ServiceUrl.of("https://api.service.example/Services/DeliveryZoneService.svc/json/GetXml?APIKEY=YOUR_API_KEY"));
            Log.i("WCFS", post.getMethod() + " " + post.getURI().getPath());
            System.out.println("myxml1 " + xml);
            StringEntity entity = new StringEntity(xml, "UTF-8");
            entity.setContentType("text/xml");
            post.setHeader("Content-Type", "application/xml;charset=UTF-8");
            post.setEntity(entity);
            HttpResponse response = client.execute(post);
            Log.i("WCFS", response.getStatusLine().toString());
            Element root = parser.parse(EntityUtils.toString(response.getEntity())).getDocumentElement();
            // zoneId is read before the settings loop, so a response that has a zone but no
            // settings still leaves it set.
            holder.fragment.zoneId = parser.getValue(root, "ZoneId").toString();
            NodeList settingsList = root.getElementsByTagName("GetAllSetingsListbyDriversZones");
            // Each child of every settings element overwrites the three fee fields, so the last
            // child read wins. A settings element with no children clears them again.
            for (int i = 0; i < settingsList.getLength(); i++) {
                NodeList childNodes = settingsList.item(i).getChildNodes();
                int length = childNodes.getLength();
                if (length != 0) {
                    for (int j = 0; j < childNodes.getLength(); j++) {
                        Element element = (Element) childNodes.item(j);
                        holder.fragment.deliveryFee = parser.getValue(element, "DeliveryFee").toString();
                        System.out.println("MileageDeliveryFee " + holder.fragment.deliveryFee);
                        holder.fragment.mileageRate = parser.getValue(element, "MileageCharge").toString();
                        System.out.println("MileageCharge " + holder.fragment.mileageRate);
                        holder.fragment.radius = parser.getValue(element, "Radius").toString();
                        System.out.println("Radius " + holder.fragment.radius);
                    }
                } else {
                    holder.fragment.deliveryFee = null;
                    holder.fragment.mileageRate = null;
                    holder.fragment.radius = null;
                    System.out.println("DeliveryZoneId " + holder.fragment.zoneId + " " + length);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Picks one of three outcomes: a non-zero zone id with no mileage fee triggers the
        // zone-fee lookup, the all-zero id with a mileage fee triggers the mileage calculation,
        // and anything else, including a null zoneId after a failed request, marks delivery
        // unavailable.
        if (holder.fragment.zoneId != null && !holder.fragment.zoneId.equalsIgnoreCase("00000000-0000-0000-0000-000000000000") && holder.fragment.deliveryFee == null) {
            // Zone without mileage pricing: look up the zone's own delivery fee
            holder.spare = 0;
            // The mileage charge is zeroed because this kind of zone is priced by its own fee
            // only.
            holder.fragment.mileageCharge = 0.0;
            String zoneId = holder.fragment.zoneId;
            try {
                HttpClient client = new DefaultHttpClient();
                String xml = "<GetDeliveryZoneRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetZoneDetailsByZoneId</GetAction><ZoneId>"
                        + zoneId + "</ZoneId></GetDeliveryZoneRequest>";
                HttpPost post = new HttpPost(ServiceUrl.of("https://api.service.example/Services/DeliveryZoneService.svc/json/GetXml?APIKEY=YOUR_API_KEY"));
                Log.i("WCFS", post.getMethod() + " " + post.getURI().getPath());
                StringEntity entity = new StringEntity(xml, "UTF-8");
                entity.setContentType("text/xml");
                post.setHeader("Content-Type", "application/xml;charset=UTF-8");
                post.setEntity(entity);
                HttpResponse response = client.execute(post);
                Log.i("WCFS", response.getStatusLine().toString());
                String responseText = EntityUtils.toString(response.getEntity());
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                Document document;
                try {
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    InputSource source = new InputSource();
                    source.setCharacterStream(new StringReader(responseText));
                    document = builder.parse(source);
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                    // If parsing fails, document is null and the next line throws; the outer catch
                    // swallows it, leaving zoneDeliveryFee unset.
                    document = null;
                } catch (SAXException e) {
                    e.printStackTrace();
                    document = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    document = null;
                }
                // Only elements named GetDeliveryZones are scanned, and the DeliveryFee of each
                // child is read.
                NodeList zones = document.getDocumentElement().getElementsByTagName("GetDeliveryZones");
                for (int i = 0; i < zones.getLength(); i++) {
                    NodeList childNodes = zones.item(i).getChildNodes();
                    if (childNodes.getLength() == 0) {
                        holder.fragment.zoneDeliveryFee = null;
                    } else {
                        for (int j = 0; j < childNodes.getLength(); j++) {
                            Element element = (Element) childNodes.item(j);
                            // Only the first DeliveryFee under each child is used. Its text nodes
                            // are joined, so "<DeliveryFee>4.50</DeliveryFee>" gives "4.50", and a
                            // missing or empty element gives "". As above, the last child wins.
                            Node node = element.getElementsByTagName("DeliveryFee").item(0);
                            String fee;
                            if (node != null && node.hasChildNodes()) {
                                StringBuilder builder = new StringBuilder();
                                for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
                                    if (child.getNodeType() == Node.TEXT_NODE) {
                                        builder.append(child.getNodeValue());
                                    }
                                }
                                fee = builder.toString();
                            } else {
                                fee = "";
                            }
                            holder.fragment.zoneDeliveryFee = fee.toString();
                            System.out.println("DELFEE " + holder.fragment.zoneDeliveryFee);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (holder.fragment.zoneId != null && holder.fragment.zoneId.equalsIgnoreCase("00000000-0000-0000-0000-000000000000") && holder.fragment.deliveryFee != null) {
                // Mileage pricing: charge = rate * radius, rounded to two decimals
                DecimalFormat format = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                format.setMaximumFractionDigits(2);
                Double radius;
                if (holder.fragment.radius != null && !holder.fragment.radius.equalsIgnoreCase("")) {
                    // For example, radius "3.456" is formatted as "3.46" and parsed back to 3.46.
                    radius = Double.parseDouble(format.format(Double.parseDouble(holder.fragment.radius)));
                } else {
                    radius = null;
                }
                Double mileageRate = null;
                if (holder.fragment.mileageRate != null && !holder.fragment.mileageRate.equalsIgnoreCase("")) {
                    mileageRate = Double.parseDouble(format.format(Double.parseDouble(holder.fragment.mileageRate)));
                }
                // If either value is missing, mileageCharge keeps its previous value, or zero when it
                // has none.
                if (radius != null && mileageRate != null) {
                    // With rate 1.5 and radius 3.46 the product is about 5.19. The next line
                    // rounds it through the same format to exactly 5.19.
                    holder.fragment.mileageCharge = mileageRate * radius;
                    holder.fragment.mileageCharge = Double.parseDouble(format.format(holder.fragment.mileageCharge));
                } else if (holder.fragment.mileageCharge == null) {
                    holder.fragment.mileageCharge = 0.0;
                }
            } else {
                // A value of -1 selects the not-available path below.
                holder.spare = -1;
            }
        }

        ManualOrdersFragment.customerNameField.setText(userName);
        // On the not-available path the address fields are blanked, so the order form keeps no
        // undeliverable address.
        if (holder.spare == -1) {
            ManualOrdersFragment.deliveryAvailable = "No";
            holder.fragment.mileageView.setVisibility(View.GONE);
            holder.fragment.deliveryFeeView.setVisibility(View.VISIBLE);
            holder.fragment.deliveryFeeView.setText("Delivery is not available to the selected location.");
            holder.fragment.line1Field.setText("");
            ManualOrdersFragment.cityField.setText("");
            ManualOrdersFragment.stateField.setText("");
            ManualOrdersFragment.zipField.setText("");
            Toast.makeText(holder.fragment.getActivity(), "Delivery is not available to the selected location.", Toast.LENGTH_LONG).show();
        } else {
            ManualOrdersFragment.deliveryAvailable = "Yes";
            System.out.println("DeliveryZoneId " + holder.fragment.zoneId);
            System.out.println("MileageDeliveryFee " + holder.fragment.deliveryFee);
            // Starts at "0.0" so the total below still parses when no fee is found.
            String deliveryFee = "0.0";
            // Zone-fee case: the fee text shown is the zone's own DeliveryFee, and the mileage
            // line is hidden.
            if (!holder.fragment.zoneId.equalsIgnoreCase("00000000-0000-0000-0000-000000000000") && holder.fragment.deliveryFee == null) {
                holder.fragment.deliveryFeeView.setVisibility(View.VISIBLE);
                ManualOrdersFragment.deliveryFeeField.setText(holder.fragment.zoneDeliveryFee);
                holder.fragment.deliveryFeeView.setText("DELIVERY FEE : " + holder.fragment.zoneDeliveryFee);
                // A missing or empty zoneDeliveryFee leaves the fee at "0.0".
                if (holder.fragment.zoneDeliveryFee != null && holder.fragment.zoneDeliveryFee.length() != 0) {
                    deliveryFee = holder.fragment.zoneDeliveryFee;
                }
                holder.fragment.mileageView.setVisibility(View.GONE);
            } else if (holder.fragment.zoneId.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {
                if (holder.fragment.deliveryFee != null) {
                    holder.fragment.mileageView.setVisibility(View.VISIBLE);
                    ManualOrdersFragment.deliveryFeeField.setText(holder.fragment.deliveryFee);
                    holder.fragment.deliveryFeeView.setVisibility(View.VISIBLE);
                    holder.fragment.deliveryFeeView.setText("DELIVERY FEE : " + String.valueOf(holder.fragment.priceFormat.format(Double.valueOf(holder.fragment.deliveryFee))));
                    holder.fragment.mileageView.setText("MILEAGE CHARGE : " + String.valueOf(holder.fragment.priceFormat.format(Double.valueOf(holder.fragment.mileageCharge))));
                    // The mileage case adds the base fee to the rounded mileage charge, e.g.
                    // "3.00" plus 5.19 gives 8.19.
                    Double myDelFee = (Double.valueOf(holder.fragment.deliveryFee)).doubleValue() + (Double.valueOf(holder.fragment.mileageCharge)).doubleValue();
                    deliveryFee = String.valueOf(myDelFee);
                }
            }

            holder.fragment.line1Field.setText(userLine1);
            ManualOrdersFragment.cityField.setText(userCity);
            ManualOrdersFragment.stateField.setText(userState);
            ManualOrdersFragment.zipField.setText(userZip);
            double taxAmount;
            // Tax and total are recomputed only when an order total is already entered. Otherwise
            // the tax and total views keep their text.
            if (ManualOrdersFragment.totalPriceField.getText().toString().length() != 0) {
                if (!holder.fragment.convenienceFeePercentage.equalsIgnoreCase("")
                        && holder.fragment.convenienceFeePercentage != null && !holder.fragment.convenienceFeePercentage.equalsIgnoreCase("0")) {
                    // The convenience percentage is added to the tax percentage before the total
                    // is multiplied, e.g. 8 + 2 = 10% of 20.00 gives 2.00.
                    Double myTAx = (Double.valueOf(holder.fragment.taxPercentage)).doubleValue() + Double.valueOf(holder.fragment.convenienceFeePercentage);
                    taxAmount = (Double.valueOf(ManualOrdersFragment.totalPriceField.getText().toString())).doubleValue() * myTAx / 100;
                    Double TaxPercentage = (Double.valueOf(holder.fragment.taxPercentage)).doubleValue() + Double.valueOf(holder.fragment.convenienceFeePercentage);
                    holder.fragment.taxView.setText("TAX/Svc FEE (" + String.valueOf(holder.fragment.priceFormat.format(TaxPercentage)) + "%) : " + String.valueOf(holder.fragment.priceFormat.format(taxAmount)));

                } else {
                    Double myTAx = (Double.valueOf(holder.fragment.taxPercentage)).doubleValue();
                    taxAmount = (Double.valueOf(ManualOrdersFragment.totalPriceField.getText().toString())).doubleValue() * myTAx / 100;
                    holder.fragment.taxView.setText("TAX/Svc FEE (" + holder.fragment.taxPercentage + "%) : " + String.valueOf(holder.fragment.priceFormat.format(taxAmount)));
                }

                Double withTaxPrice = (Double.valueOf(ManualOrdersFragment.totalPriceField.getText().toString())).doubleValue() + taxAmount;
                // Continuing the example, a delivery fee of 5.0 plus 22.00 gives a total of 27.00.
                Double totalAmount = (Double.valueOf(deliveryFee)).doubleValue() + withTaxPrice;
                // This changes the fragment's shared priceFormat, so later uses of it also format
                // with at most two decimals.
                holder.fragment.priceFormat.setMaximumFractionDigits(2);
                holder.fragment.totalView.setText("TOTAL AMOUNT : " + String.valueOf(holder.fragment.priceFormat.format(totalAmount)));
            }
        }

    }

}
