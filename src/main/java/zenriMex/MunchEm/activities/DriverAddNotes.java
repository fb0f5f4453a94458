/*
 * Shows the notes attached to one order and lets the user add a new one. onCreate reads the order
 * and location identifiers from the Intent and sets the header. If an order ID and type are
 * present, it queues a Volley POST for the existing notes, handled by NotesListResponseListener.
 * The send button, throttled against repeat taps, calls InsertOrderNotes, which posts the note
 * with NotesResponseListener as the handler. Tapping outside a focused EditText hides the soft
 * keyboard.
 */
package zenriMex.MunchEm.activities;

import app.network.ServiceUrl;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import app.deliver.handlers.EmptyErrorListener;
import app.deliver.handlers.StackTraceErrorListener;
import app.deliver.handlers.NotesListResponseListener;
import app.deliver.handlers.NotesResponseListener;
import app.orders.adapter.NotesAdapter;

import zenriMex.MunchEm.DeliverEm.AppController;
import zenriMex.MunchEm.DeliverEm.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class DriverAddNotes extends AppCompatActivity {

    public String createdUserId, locationId, orderId, orderType, createdDateTime, driverName, noteText, responseMessage;
    public ImageView backButton;
    /**
     * Time of the last accepted send tap, in SystemClock.elapsedRealtime milliseconds. It starts
     * at 0, so the first tap always passes.
     */
    public long lastClickTime = 0;
    public RecyclerView notesList;
    public ArrayList<HashMap<String, String>> notes = new ArrayList<>();
    public HashMap<String, String> noteEntry;
    public EditText notesInput;
    public Button sendButton;
    public NotesAdapter notesAdapter;
    public TextView headerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_driver_add_notes);

        backButton = findViewById(R.id.tbackbtn);
        headerView = findViewById(R.id.Header);
        notesInput = findViewById(R.id.drivernotes_edittext);
        sendButton = findViewById(R.id.sendNotesbtn);
        notesList = findViewById(R.id.drivernoteslist);
        // The adapter wraps the notes list, which the response listeners receive through this
        // activity.
        notesAdapter = new NotesAdapter(DriverAddNotes.this, notes);

        Intent intent = getIntent();
        createdUserId = intent.getStringExtra("CreatedUserId");
        locationId = intent.getStringExtra("LocationId");
        orderId = intent.getStringExtra("OrderId");
        orderType = intent.getStringExtra("OrderType");

        // The notes list is only requested, and the header only set, when both identifiers are
        // non-empty.
        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(orderType)) {
            // A "NormalOrder" shows as "OrderId: 42". Any other type uses its own name, for
            // example "Catering: 42".
            if (orderType.equalsIgnoreCase("NormalOrder"))
                headerView.setText("OrderId: " + orderId);
            else
                headerView.setText(orderType + ": " + orderId);
            JSONObject jsonObject = null;
            // The ID and type are spliced into the JSON text raw, so a double quote in either
            // makes the JSONObject constructor throw. The catch then swallows the error and no
            // request is queued.
            String postdata = "{\"OrderId\":\"" + orderId + "\",\"OrderType\":\"" + orderType + "\"}";

            try {
                jsonObject = new JSONObject(postdata);
                NotesListResponseListener responseListener = new NotesListResponseListener(DriverAddNotes.this);
                Request<JSONObject> jsonObjReq = new JsonObjectRequest(Request.Method.POST, ServiceUrl.of("https://www.delivery-api.example/Services/OrderService.svc/json/OrderNotesList?APIKEY=YOUR_API_KEY"), jsonObject, responseListener, new EmptyErrorListener(DriverAddNotes.this));
                // Volley reads these arguments as initial timeout, retry count and backoff
                // multiplier.
                jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1));
                AppController.getInstance().addToRequestQueue(jsonObjReq);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // to handle multi-click case
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                    return;
                }

                lastClickTime = SystemClock.elapsedRealtime();

                // Whitespace-only input counts as empty and only shows a toast. Otherwise the
                // untrimmed text is sent.
                if (notesInput.getText().toString().trim().length() == 0) {
                    Toast.makeText(DriverAddNotes.this,
                            "Please enter note.", Toast.LENGTH_LONG).show();
                } else {
                    InsertOrderNotes(createdUserId, locationId, orderId, orderType, notesInput.getText().toString());
                }

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();

            }
        });

    }

    /**
     * Builds the request body by string concatenation, parses it back into a JSONObject, and
     * queues a POST under the "json_obj_req" tag. Any exception during building is printed and
     * nothing is sent.
     */
    public void InsertOrderNotes(String createdUserId, String locationId, String orderIdVal, String orderTypeVar, String description) {
        try {

            // the note is written as a quoted, escaped JSON string
            String postdata = "{\"OrderNotes\":{\"CreatedUser\": \"" + createdUserId + "\",\"LocationId\": \"" + locationId + "\",\"OrderId\": \"" + orderIdVal + "\",\"OrderType\": \"" + orderTypeVar + "\",\"Note\":" + JSONObject.quote(description) + "}}";
            System.out.println("InsertOrderNotes" + postdata);

            JSONObject jsonObject = new JSONObject(postdata);
            System.out.println("driverNotes json" + jsonObject);

            Request<JSONObject> jsonObjReq = new JsonObjectRequest(Request.Method.POST, ServiceUrl.of("https://www.delivery-api.example/Services/OrderService.svc/json/InsertOrderNotes?APIKEY=YOUR_API_KEY"), jsonObject, new NotesResponseListener(this), new StackTraceErrorListener(this));
            System.out.println("JSONjsonObjReq" + jsonObjReq);

            // Adding request to request queue
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1));
            AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View view = getCurrentFocus();
        // The focused view is captured before dispatch, so the check below applies to the field
        // that held focus when the touch began.
        boolean ret = super.dispatchTouchEvent(event);

        if (view instanceof EditText) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts the raw screen coordinates into the same frame as getLeft, getTop, getRight
            // and getBottom, so the bounds test can use them directly.
            float x = event.getRawX() + w.getLeft() - scrcoords[0];
            float y = event.getRawY() + w.getTop() - scrcoords[1];

            // The keyboard is hidden only when a finger lifts outside the field. Touches inside it
            // keep the keyboard open.
            if (event.getAction() == MotionEvent.ACTION_UP
                    && (x < w.getLeft() || x >= w.getRight()
                    || y < w.getTop() || y > w.getBottom())) {

                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
                        .getWindowToken(), 0);
            }
        }
        return ret;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences prefs = getSharedPreferences("NetworkConnected", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String connection = prefs.getString("Connection", "");

        // A non-empty "Connection" value wipes the whole "NetworkConnected" preferences file, not
        // just that key.
        if (!TextUtils.isEmpty(connection)) {

            editor.clear();
            editor.apply();
        }
    }


}
