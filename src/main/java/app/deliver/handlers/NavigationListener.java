package app.deliver.handlers;

import android.view.MenuItem;

import androidx.annotation.NonNull;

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

	@Override
	public boolean onNavigationItemSelected(@NonNull MenuItem item)
	{
		// The home screen adds each drawer item with its position in menuItems as the item id.
		int position = item.getItemId();
		if (position >= 0 && position < DeliverEm_Home.menuItems.size())
		{
			this.home.currentTag = DeliverEm_Home.menuItems.get(position);
			this.home.handler.post(new FragmentSwitcher(this.home));
		}
		this.home.drawerLayout.closeDrawers();
		return true;
	}
}
