/*
 * Fragment that only inflates the fragment_blank layout. Its lifecycle overrides call the
 * superclass, and onCreate reads two string arguments without keeping them.
 */
package app.account;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import zenriMex.MunchEm.DeliverEm.R;

public class BlankFragment extends Fragment {

//------------------Fragment Specific Methods---------------------
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// The returned values are discarded, so arguments have no effect on the view.
			getArguments().getString("param1");
			getArguments().getString("param2");
		}

	}
	
	
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
	
// --------------------Fragment life cycle methods end here----------
	
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_blank, container, false);
	}

	
}
