package app.deliver.handlers;

import com.google.android.material.navigation.NavigationView;

import zenriMex.MunchEm.activities.DeliverEm_Home;

/**
 * Navigation drawer item listener that holds a reference to the home screen.
 */
public class NavigationListener implements NavigationView.OnNavigationItemSelectedListener
{
	public final DeliverEm_Home home;

	public NavigationListener(DeliverEm_Home home)
	{
		this.home = home;
	}
}
