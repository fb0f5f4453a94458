/*
 * Collects a finger-drawn signature for an order, then marks the order completed in two server
 * steps. Submit turns the pad into a Base64 PNG, and SubmitSignatureTask posts it as XML off the
 * main thread. Only when the reply is "Successfully Inserted" does onPostExecute call
 * submitSignatureWithState for manual orders or completeSignatureOrder for the others; both
 * enqueue Retrofit calls. onCreate also asks the location's clock for the time. The completion
 * methods read completedDate and fall back to deviceTime() while it is still empty, so a slow
 * clock reply does not hold up completion. Both completion methods are static and take the
 * activity as an argument, so their callbacks can call them again.
 */
package zenriMex.MunchEm.DeliverEm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;

import app.network.RestaurantService;
import app.network.RetrofitProvider;
import app.network.ServiceUrl;
import app.order.response.OrderItemState;
import app.order.response.RestaurantEnvelope;
import app.order.response.RestaurantOrderHolder;
import app.restaurant.model.AppOrderPayload;
import app.restaurant.model.OrderMetadata;
import app.restaurant.model.RestaurantOrderWrapper;
import app.ui.CompletedDateCallback;
import app.ui.DriverBillingCallback;
import app.ui.DriverFeeCallback;
import app.ui.XmlParser;
import app.util.LoadingDialog;
import app.util.NetworkUtils;

/**
 * The customer signs on the screen; the signature is stored with the order
 * (OrderService InsertReceiptORSignature, ActionType Signature) and the order is then completed:
 * a manual order through UpdateManualOrderStatus (DriverFeeCallback), any other through
 * DriverAssignedOrderJson (DriverBillingCallback). Those callbacks show the driver's fee and
 * return CompletedDate to the screen named by FROM ("MAIN" or "NOTIFICATION").
 */
public class SignatureClass extends Activity {

    /**
     * Extras from the launching intent. generatedId names the order in every request, and
     * signatureUserId is sent as the driver and as the user of the status change.
     */
    public String generatedId;
    /**
     * Copied as it is into the signature request's Action element, and compared to "ManualOrder"
     * to set manualOrder.
     */
    public String action;
    public String fromScreen;
    public String signatureUserRoleName;
    public String signatureUserId;
    public String appName;
    public String currency;
    public String orderState;
    /**
     * Chooses which location's clock getCurrentTime asks in onCreate.
     */
    public String locationId;
    /** "Yes" for a manual order, sent back as MANUALORDER */
    public String manualOrder;
    /** the driver's fee of this order, read by DriverFeeCallback */
    public String driverFee;
    /** the driver's fee of this order, read by DriverBillingCallback */
    public String earnedFee;
    /** the completion time from the location's clock (CompletedDateCallback), "yyyy-MM-dd'T'HH:mm:ss" */
    public String completedDate;
    public String successMessage;
    /**
     * elapsedRealtime of the last Submit tap that got past the repeat guard.
     */
    public long lastClickTime = 0L;
    public long lastRetryClickTime = 0L;
    public AlertDialog dialog;

    public SignatureView signatureView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.signature);

        Intent intent = getIntent();
        generatedId = intent.getStringExtra("GENERATEDID");
        action = intent.getStringExtra("ACTION");
        fromScreen = intent.getStringExtra("FROM");
        signatureUserRoleName = intent.getStringExtra("SignatureUserRolename");
        signatureUserId = intent.getStringExtra("SignatureUserId");
        appName = intent.getStringExtra("AppName");
        currency = intent.getStringExtra("Currency");
        orderState = intent.getStringExtra("OrderState");
        locationId = intent.getStringExtra("LocationId");
        // Any action other than "ManualOrder" (case ignored), null included, makes this a normal
        // order.
        manualOrder = "ManualOrder".equalsIgnoreCase(action) ? "Yes" : "No";

        TextView header = (TextView) findViewById(R.id.Header);
        header.setText("Signature");
        ImageView back = (ImageView) findViewById(R.id.tbackbtn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The drawing view is built in code and fills the layout's pad container.
        ViewGroup pad = (ViewGroup) findViewById(R.id.SignaturePad);
        signatureView = new SignatureView(this);
        pad.addView(signatureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Button clear = (Button) findViewById(R.id.ClearSignature);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureView.clear();
            }
        });
        Button submit = (Button) findViewById(R.id.SubmitSignature);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore repeated taps within two seconds
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                    return;
                }
                // The time is recorded before the checks, so a tap that fails them (empty pad, no
                // network) still blocks the next two seconds. E.g. taps at 5000 ms and 6500 ms:
                // the second is ignored.
                lastClickTime = SystemClock.elapsedRealtime();
                if (signatureView.isEmpty()) {
                    Toast.makeText(SignatureClass.this, "Please sign before submitting.", Toast.LENGTH_LONG).show();
                } else if (!NetworkUtils.isNetworkAvailable(SignatureClass.this)) {
                    Toast.makeText(SignatureClass.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                } else {
                    // The pad is encoded here on the main thread, and the task receives only the
                    // finished string.
                    new SubmitSignatureTask(signatureView.toBase64()).execute();
                }
            }
        });

        // The completion time is taken from the location's clock
        try {
            // The call is enqueued and answers later. If the answer arrives after Submit,
            // completion uses the device time instead. A failure to build the call is only logged.
            RetrofitProvider.getRetrofit().create(RestaurantService.class)
                    .getCurrentTime("YOUR_API_KEY", locationId).enqueue(new CompletedDateCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The device's time, used when the location's clock did not answer */
    public static String deviceTime() {
        // Uses the default locale and time zone. E.g. 14:05:09 local time gives a time part of
        // "T14:05:09".
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    /**
     * Completes a manual order with the given state; DriverFeeCallback takes the reply (and
     * calls this again from its retry dialog).
     */
    public static void submitSignatureWithState(SignatureClass activity, String state) {
        // The loader is shown here and passed to DriverFeeCallback; this method dismisses it
        // itself only when building or enqueueing the call throws.
        LoadingDialog loader = new LoadingDialog(activity).setStyle(LoadingDialog.Style.SPIN_INDETERMINATE);
        loader.show();
        try {
            // The status time is the current epoch milliseconds in "/Date(ms)/" form, e.g. one
            // second after the epoch gives "/Date(1000)/". It is taken again on every call,
            // retries included.
            OrderItemState itemState = new OrderItemState("/Date(" + System.currentTimeMillis() + ")/", state,
                    activity.generatedId, activity.signatureUserId, activity.signatureUserRoleName);
            RetrofitProvider.getRetrofit().create(RestaurantService.class)
                    .updateManualOrderStatus(new RestaurantEnvelope(new RestaurantOrderHolder(itemState)))
                    .enqueue(new DriverFeeCallback(activity, loader, activity.completedDate != null && activity.completedDate.length() > 0 ? activity.completedDate : deviceTime(), state));
        } catch (Exception e) {
            e.printStackTrace();
            loader.dismiss();
        }
    }

    /**
     * Completes any other order; DriverBillingCallback takes the reply (and calls this again from
     * its retry dialog).
     */
    public static void completeSignatureOrder(SignatureClass activity) {
        LoadingDialog loader = new LoadingDialog(activity).setStyle(LoadingDialog.Style.SPIN_INDETERMINATE);
        loader.show();
        try {
            // Picked once, so the same time goes into the metadata and to DriverBillingCallback.
            String now = activity.completedDate != null && activity.completedDate.length() > 0 ? activity.completedDate : deviceTime();
            OrderMetadata metadata = new OrderMetadata("YOUR-STORE-ID", activity.generatedId, "Completed",
                    "/Date(" + System.currentTimeMillis() + ")/", "Android", now, activity.signatureUserId, activity.signatureUserRoleName);
            // Only & is escaped in the app name, e.g. "Eat & Go" becomes "Eat &amp; Go"; a null
            // name is sent empty.
            String appName = activity.appName == null ? "" : activity.appName.replaceAll("&", "&amp;");
            RetrofitProvider.getRetrofit().create(RestaurantService.class)
                    .getDriverAssignedOrder(new RestaurantOrderWrapper(new AppOrderPayload(appName, metadata)))
                    .enqueue(new DriverBillingCallback(activity, loader, now));
        } catch (Exception e) {
            e.printStackTrace();
            loader.dismiss();
        }
    }

    /**
     * Stores the signature with the order, then completes the order.
     */
    public class SubmitSignatureTask extends AsyncTask<Void, Void, Integer> {
        /**
         * Placed without escaping in SignatureImage; Base64 text holds only letters, digits, '+',
         * '/' and '=', none of them special in XML.
         */
        public final String signatureImage;
        public LoadingDialog loader;
        /**
         * SuccessMsg of the reply, shown when the server answered without success.
         */
        public String resultMsg;

        public SubmitSignatureTask(String signatureImage) {
            this.signatureImage = signatureImage;
        }

        @Override
        public void onPreExecute() {
            // Shown on the main thread before the post. onPostExecute dismisses it before the
            // completion step, which shows its own loader.
            loader = new LoadingDialog(SignatureClass.this).setStyle(LoadingDialog.Style.SPIN_INDETERMINATE);
            loader.show();
        }

        @Override
        public Integer doInBackground(Void... voids) {
            HttpClient httpclient = new DefaultHttpClient();
            try {
                XmlParser parser = new XmlParser();
                String xml = "<PostOrderRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><Orders><Action>" + action + "</Action><ActionType>Signature</ActionType><DriverId>" + signatureUserId + "</DriverId><GenerateId>" + generatedId + "</GenerateId><SignatureImage>" + signatureImage + "</SignatureImage></Orders><PostAction>InsertReceiptORSignature</PostAction></PostOrderRequest>";
                HttpPost httppost = new HttpPost(ServiceUrl.of("https://www.orders.example/Services/OrderService.svc/json/PostXml?APIKEY=YOUR_API_KEY"));
                Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());
                StringEntity se = new StringEntity(xml, "UTF-8");
                se.setContentType("text/xml");
                httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                httppost.setEntity(se);
                HttpResponse httpresponse = httpclient.execute(httppost);
                String xmlString = EntityUtils.toString(httpresponse.getEntity());
                Document doc = parser.parse(xmlString);
                resultMsg = parser.getValue(doc.getDocumentElement(), "SuccessMsg");
                // There are three outcomes: 1 when the status is 200 and SuccessMsg equals
                // "Successfully Inserted" (case ignored), 2 for any other reply that parsed, and 0
                // when anything threw.
                return httpresponse.getStatusLine().getStatusCode() == 200 && resultMsg.equalsIgnoreCase("Successfully Inserted") ? 1 : 2;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            } finally {
                // Runs on every path, success or exception, so each task's client releases its
                // connections.
                httpclient.getConnectionManager().shutdown();
            }
        }

        @Override
        public void onPostExecute(Integer result) {
            // The loader is dismissed first, whatever the outcome.
            loader.dismiss();
            if (result == 1) {
                // manualOrder is always "Yes" or "No" after onCreate, so this comparison never
                // meets null.
                if (manualOrder.equalsIgnoreCase("Yes")) {
                    submitSignatureWithState(SignatureClass.this, "Completed");
                } else {
                    completeSignatureOrder(SignatureClass.this);
                }
            } else if (result == 2) {
                Toast.makeText(SignatureClass.this, resultMsg == null || resultMsg.equals("") ? "Signature not saved. Please try again." : resultMsg, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(SignatureClass.this, "No internet! Please try again.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The drawing pad: each finger stroke becomes a path.
     */
    public static class SignatureView extends View {
        /**
         * One Path holds every stroke, and strokes are separated only by moveTo, so clear() is the
         * only way to remove ink.
         */
        public final Paint paint = new Paint();
        public final Path path = new Path();
        /**
         * Becomes false on the first move or lift after a press. A tap without movement still
         * counts, because ACTION_UP draws a line to the same point.
         */
        public boolean empty = true;

        public SignatureView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(5f);
        }

        @Override
        public void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning true for the press is what makes the view receive the rest of the
                    // gesture; moveTo places the pen without drawing.
                    path.moveTo(x, y);
                    return true;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    path.lineTo(x, y);
                    empty = false;
                    break;
                default:
                    // Other actions, such as cancel, are not consumed and do not redraw.
                    return false;
            }
            // Redraws only after a segment was added.
            invalidate();
            return true;
        }

        public void clear() {
            path.reset();
            empty = true;
            invalidate();
        }

        public boolean isEmpty() {
            return empty;
        }

        /** The signature as a Base64 PNG */
        public String toBase64() {
            // At least 1×1, because Bitmap.createBitmap rejects a zero width or height, which a
            // view that has not been laid out reports.
            int w = Math.max(getWidth(), 1);
            int h = Math.max(getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The white fill comes first, because a new ARGB_8888 bitmap is transparent and the
            // view's background is not part of drawPath.
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(path, paint);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // NO_WRAP keeps the text on one line, so no line breaks end up inside the XML element.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        }
    }
}
