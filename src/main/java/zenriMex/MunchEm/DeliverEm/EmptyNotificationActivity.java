/*
 * Inflates its layout and immediately finishes, so the screen closes as soon as it is launched.
 */
package zenriMex.MunchEm.DeliverEm;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class EmptyNotificationActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_empty_notification);
		finish();
	}
}
