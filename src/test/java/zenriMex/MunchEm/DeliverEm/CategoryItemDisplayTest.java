/*
 * Drives the admin's menu screens against the local backend and checks both what they show and
 * what the backend's tables hold afterwards. startApp goes from the main activity to Home and
 * waits for Home's first section, so the session is loaded before any category screen is built on
 * top of it. openCategory and tacos then open a category with the same extras as its callers. Each
 * test clicks rows or form buttons and waits for the background answers through waitFor. It then
 * compares toasts, finishing state and started intents with the MenuItem and MenuCategory rows.
 * The tests rely on seeded rows: Tacos holds Beef Taco and Veggie Burrito, and Desserts holds
 * nothing.
 */
package zenriMex.MunchEm.DeliverEm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import androidx.fragment.app.Fragment;
import zenriMex.MunchEm.activities.DeliverEm_Home;

/**
 * A menu category's items: listed, deactivated, edited and added; and a new category for the time periods ticked.
 * Nothing in the tree lists a location's categories (Home's "Menu" section has no screen), so the tests open the
 * category screens from Home as that list would, with the extras their callers in the tree pass.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryItemDisplayTest extends LoggedInAdmin {
    /**
     * Sent as MenuLocationId, and expected as the LocationId of both the saved item and the saved
     * category.
     */
    static final String DOWNTOWN = "33333333-3333-3333-3333-000000000001";
    /**
     * Tacos is seeded with two items; Desserts has none, so it serves the empty-category case.
     */
    static final String TACOS = "88888888-0000-0000-0000-000000000001", DESSERTS = "88888888-0000-0000-0000-000000000002";
    /**
     * Id of the seeded Beef Taco, which the list shows as row 0.
     */
    static final String BEEF_TACO = "77777777-0000-0000-0000-000000000001";

    /** The app started as a stored login does: Home, with the session it loads from the login's prefs. */
    static DeliverEm_Home startApp() {
        // next asserts that the main activity started Home and then creates it; the wait below
        // ensures the frame's fragment has a view before a category screen opens.
        DeliverEm_Home home = next(Robolectric.buildActivity(DeliverEmMain.class).setup().get(), DeliverEm_Home.class);
        waitFor("home's first section", () -> {
            Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.frame);
            return f != null && f.getView() != null;
        });
        return home;
    }

    /** A category's items, as the category list opens them. */
    static CategoryItemDisplay openCategory(Activity from, String name, String id) {
        // The extra keys, including the spelling "CatagorySubItem", must match what
        // CategoryItemDisplay reads, or the screen gets null extras.
        Intent intent = new Intent(from, CategoryItemDisplay.class).putExtra("Name", name).putExtra("Id", id)
                .putExtra("MenuLocationId", DOWNTOWN).putExtra("CatagorySubItem", "CategoryItem");
        return Robolectric.buildActivity(CategoryItemDisplay.class, intent).setup().get();
    }

    /**
     * The items arrive from a background call, so the adapter stays null until the answer is in;
     * an empty category leaves it null for good.
     */
    static CategoryItemDisplay tacos() {
        CategoryItemDisplay items = openCategory(startApp(), "Tacos", TACOS);
        waitFor("the items", () -> items.menuListView.getAdapter() != null);
        return items;
    }

    /** The row a list shows at a position. */
    static View row(ListView list, int position) {
        // With a null convertView each call inflates a new row from the adapter's current data, so
        // a row fetched before a change goes stale and must be fetched again.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void aCategorysItemsAreListedAndAnItemIsDeactivated() {
        CategoryItemDisplay items = tacos();
        assertEquals("Tacos", ((android.widget.TextView) items.findViewById(R.id.categoryName)).getText().toString());
        assertEquals(2, items.menuListView.getAdapter().getCount());
        View beef = row(items.menuListView, 0);
        List<String> shown = LoggedInDriver.shown(beef);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Beef Taco", "Seasoned beef, cheese, salsa", "4.00")));
        assertTrue(LoggedInDriver.shown(row(items.menuListView, 1)).contains("Veggie Burrito"));
        // The second row's activate control is hidden, unlike the first row's, which the next step
        // clicks.
        assertEquals(View.GONE, row(items.menuListView, 1).findViewById(R.id.category_active).getVisibility());

        // The toast and the backend row are checked right after the click without waitFor, so the
        // deactivation has to complete within performClick.
        beef.findViewById(R.id.category_active).performClick();
        assertEquals("Item Deactivated", ShadowToast.getTextOfLatestToast());
        assertEquals("false", backend.first("MenuItem", "Id", BEEF_TACO).get("Active"));
        // The stale beef view is not reused; a new row 0 must show the inactive marker.
        assertEquals(View.VISIBLE, row(items.menuListView, 0).findViewById(R.id.category_inactive).getVisibility());
    }

    @Test
    public void anItemIsEditedFromItsRowAndTheListOpensAgain() {
        CategoryItemDisplay items = tacos();
        row(items.menuListView, 0).findViewById(R.id.edit_category).performClick();
        NewItemInsertforCategory edit = next(items, NewItemInsertforCategory.class);
        assertEquals("Beef Taco", edit.itemName.getText().toString());
        assertEquals("4.00", edit.itemPrice.getText().toString());

        // An item deleted meanwhile is not saved, and the form stays open.
        Map<String, String> beef = backend.first("MenuItem", "Id", BEEF_TACO);
        // The map is kept so the row can be put back after the refused save. Reinserting it at
        // index 0 keeps Beef Taco as row 0 of the reopened list, which is checked later.
        backend.table("MenuItem").remove(beef);
        edit.findViewById(R.id.SaveItem).performClick();
        waitFor("the refusal", () -> "Please Try again!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        backend.table("MenuItem").add(0, beef);

        edit.itemPrice.setText("4.50");
        edit.findViewById(R.id.SaveItem).performClick();
        // The form finishes only when the save succeeds, so isFinishing marks the end of the round
        // trip.
        waitFor("the save", edit::isFinishing);
        assertEquals("Item Updated", ShadowToast.getTextOfLatestToast());
        assertEquals("4.50", backend.first("MenuItem", "Id", BEEF_TACO).get("Price"));
        // After saving, the form starts a new CategoryItemDisplay rather than returning to the old
        // one.
        CategoryItemDisplay again = next(edit, CategoryItemDisplay.class);
        waitFor("the items again", () -> again.menuListView.getAdapter() != null);
        assertTrue(LoggedInDriver.shown(row(again.menuListView, 0)).contains("4.50"));

        // Back from a list reopened after a save goes to Home's menu.
        again.onBackPressed();
        Intent home = shadowOf(again).getNextStartedActivity();
        assertEquals(DeliverEm_Home.class.getName(), home.getComponent().getClassName());
        assertEquals("Menu", home.getStringExtra("MAIN"));
    }

    @Test
    public void anItemIsAddedOnceItHasANameAndAPrice() {
        CategoryItemDisplay items = tacos();
        items.findViewById(R.id.AddMenu).performClick();
        NewItemInsertforCategory add = next(items, NewItemInsertforCategory.class);
        // The name is validated first: with both fields empty only the name error is expected, and
        // the price check comes after it.
        add.findViewById(R.id.SaveItem).performClick();
        assertEquals("Enter Item Name", add.itemName.getError().toString());
        add.itemName.setText("Fish Taco");
        add.findViewById(R.id.SaveItem).performClick();
        assertEquals("Enter Price", add.itemPrice.getError().toString());
        // Neither validation failure may reach the backend.
        assertTrue(backend.where("MenuItem", "Name", "Fish Taco").isEmpty());

        add.itemPrice.setText("5.00");
        add.itemDescription.setText("Grilled cod");
        add.findViewById(R.id.SaveItem).performClick();
        waitFor("the save", add::isFinishing);
        assertEquals("Item Inserted", ShadowToast.getTextOfLatestToast());
        Map<String, String> fish = backend.first("MenuItem", "Name", "Fish Taco");
        // The new item takes its category and location from the extras, and it is saved as active
        // ("true").
        assertEquals(Arrays.asList(TACOS, DOWNTOWN, "5.00", "Grilled cod", "true"),
                Arrays.asList(fish.get("CategoryId"), fish.get("LocationId"), fish.get("Price"), fish.get("Description"), fish.get("Active")));
    }

    @Test
    public void aCategoryWithoutItemsSaysSo() {
        CategoryItemDisplay items = openCategory(startApp(), "Desserts", DESSERTS);
        waitFor("the answer", () -> ShadowToast.getLatestToast() != null);
        assertEquals("No Items are available for this Category", ShadowToast.getTextOfLatestToast());
        // The empty answer shows a toast but never sets an adapter.
        assertNull(items.menuListView.getAdapter());
    }

    @Test
    public void aCategoryIsAddedForTheTimePeriodsTicked() {
        DeliverEm_Home home = startApp();
        NewCategoryforLocation add = Robolectric.buildActivity(NewCategoryforLocation.class,
                new Intent(home, NewCategoryforLocation.class).putExtra("MenuLocationId", DOWNTOWN)).setup().get();
        // The time-period checkboxes are added after a background load, so three children mean the
        // load is done.
        waitFor("the time periods", () -> add.timePeriodsLayout.getChildCount() == 3);
        assertEquals(Arrays.asList("Breakfast", "Lunch", "Dinner"), texts(add.timePeriodsLayout));

        add.categoryName.setText("Burritos");
        add.findViewById(R.id.SaveCategory).performClick();
        // A name without any ticked period is refused before any request is sent.
        assertEquals("Please select a time period", ShadowToast.getTextOfLatestToast());
        // Ticking and unticking a period leaves it out.
        for (int i : new int[] {0, 0, 1, 2}) add.timePeriodsLayout.getChildAt(i).performClick();
        assertTrue(((CheckBox) add.timePeriodsLayout.getChildAt(1)).isChecked());
        add.findViewById(R.id.SaveCategory).performClick();
        waitFor("the save", add::isFinishing);
        assertEquals("Category Inserted", ShadowToast.getTextOfLatestToast());
        Map<String, String> burritos = backend.first("MenuCategory", "Name", "Burritos");
        assertEquals(Arrays.asList(DOWNTOWN, "2 3"), Arrays.asList(burritos.get("LocationId"), burritos.get("TimePeriods")));
        // After the category is saved, Home is started with MAIN "Menu".
        Intent menu = shadowOf(add).getNextStartedActivity();
        assertEquals(DeliverEm_Home.class.getName(), menu.getComponent().getClassName());
        assertEquals("Menu", menu.getStringExtra("MAIN"));
    }

    @Test
    public void aCategoryNameTheLocationHasIsRefused() {
        NewCategoryforLocation add = Robolectric.buildActivity(NewCategoryforLocation.class,
                new Intent(startApp(), NewCategoryforLocation.class).putExtra("MenuLocationId", DOWNTOWN)).setup().get();
        waitFor("the time periods", () -> add.timePeriodsLayout.getChildCount() == 3);
        add.categoryName.setText("Tacos");
        add.timePeriodsLayout.getChildAt(0).performClick();
        add.findViewById(R.id.SaveCategory).performClick();
        // The duplicate is refused by the backend's answer, not on the form, so the toast is
        // awaited.
        waitFor("the answer", () -> "Category not Inserted".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(!add.isFinishing());
        // Exactly one Tacos category exists, the seeded one, so nothing was added.
        assertEquals(1, backend.where("MenuCategory", "Name", "Tacos").size());
    }
}
