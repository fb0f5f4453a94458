package app.account;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b.k.a.d_2;

import zenriMex.MunchEm.DeliverEm.R;

/**
 * Fragment that only shows an empty layout; it keeps no state.
 */
public class BlankFragment extends d_2 {

//------------------Fragment Specific Methods---------------------
	
	@Override
	public void K(Bundle savedInstanceState) {
		super.K(savedInstanceState);
		// Arguments are read and then thrown away, so they have no effect on the view.
		if (g != null) {
			g.getString("param1");
			g.getString("param2");
		}

	}
	
	
	
	@Override
	public void Q() {
		F = true;
	}
	

	@Override
	public void H(Context context) {
		super.H(context);
	}
	
// --------------------Fragment life cycle methods end here----------
	
	
	
	
	@Override
	public View N(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_blank, container, false);
	}

	
}
