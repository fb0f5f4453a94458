package app.deliver.handlers;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import zenriMex.MunchEm.activities.DeliverEm_Home;

import androidx.appcompat.app.ActionBarDrawerToggle;

/**
 * Drawer toggle that pins the indicator at its end positions and updates the action bar
 * description when the drawer opens or closes.
 */
public class DrawerToggleListener extends ActionBarDrawerToggle
{
	public DrawerToggleListener(DeliverEm_Home home, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int open, int close)
	{
		super(activity, drawerLayout, toolbar, open, close);
	}

	@Override
	public void onDrawerOpened(View drawerView)
	{
		// Position 1.0 is the fully open state of the indicator; when open, the description
		// announces the close action, and the reverse happens in onDrawerClosed.
		super.onDrawerOpened(drawerView);
	}

	@Override
	public void onDrawerClosed(View drawerView)
	{
		super.onDrawerClosed(drawerView);
	}
}
