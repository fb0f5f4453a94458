/*
 * Tests the admin's item-option screens. beefTacoOptions goes from the tacos category list to the
 * first item's CategoryItemOptionsDisplay, and rows turns its ListView into per-row texts. loaded
 * waits until ItemOptionAddandUpdate has its parent-option spinner and selection. The tests type a
 * new option's choices as comma-separated "name/price" entries, then check the ItemOption and
 * OptionChoice rows and the list shown afterwards. Others link an existing option to the second
 * item, send a choice with nothing after its slash, refuse an option with no choices, and open an
 * existing option for editing.
 */
package zenriMex.MunchEm.DeliverEm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A menu item's options, each with its choices, reached from the item's name in its category; a new option with
 * "name/price" choices; an option opened with its type and choices.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemOptionAddandUpdateTest extends LoggedInAdmin {

    /** The options of the category's first item (Beef Taco), opened from its name, once loaded. */
    static CategoryItemOptionsDisplay beefTacoOptions() {
        CategoryItemDisplay items = CategoryItemDisplayTest.tacos();
        // Row 0 is Beef Taco; the tap goes on its name view, which is what opens the options.
        CategoryItemDisplayTest.row(items.menuListView, 0).findViewById(R.id.category_name).performClick();
        CategoryItemOptionsDisplay options = next(items, CategoryItemOptionsDisplay.class);
        // The adapter being set marks the options as loaded.
        waitFor("the options", () -> options.listView.getAdapter() != null);
        return options;
    }

    /** The rows of the options list (header left out), each as the texts it shows. */
    static List<List<String>> rows(ListView list) {
        List<List<String>> out = new ArrayList<>();
        // With header views, ListView.getAdapter returns a wrapper whose count includes the
        // headers, hence the start at the header count. getView with a null convertView builds
        // each row fresh, so rows off screen are read as well.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++)
            out.add(LoggedInDriver.shown(list.getAdapter().getView(i, null, list)));
        return out;
    }

    static ItemOptionAddandUpdate loaded(ItemOptionAddandUpdate screen) {
        // Both are set by the screen's load, so both are waited for before a test reads them.
        waitFor("the options to choose from", () -> screen.parentOptionNameSpinner.getAdapter() != null
                && screen.parentOptionSelection != null);
        return screen;
    }

    @Test
    public void anItemsOptionsAreListedWithTheirChoices() {
        CategoryItemOptionsDisplay options = beefTacoOptions();
        // Options and their choices come as one flat list: each option with its type label, then
        // its choices with two-decimal prices.
        assertEquals(Arrays.asList(Arrays.asList("Tortilla", "Single choice"), Arrays.asList("Corn", "0.00"),
                Arrays.asList("Flour", "0.25"), Arrays.asList("Toppings", "Multiple choices"),
                Arrays.asList("Guacamole", "1.00")), rows(options.listView));
    }

    @Test
    public void anOptionIsAddedWithItsNamePricedChoices() {
        CategoryItemOptionsDisplay options = beefTacoOptions();
        options.addOptionButton.performClick();
        ItemOptionAddandUpdate add = loaded(next(options, ItemOptionAddandUpdate.class));
        // The options of the admin's app, to nest the new one under ("Select": none).
        assertEquals(3, add.parentOptionNameSpinner.getAdapter().getCount());
        assertEquals("Select", add.parentOptionSelection);

        add.optionNameEdit.setText("Salsa");
        // Position 1 is the multiple-choice type; multipleSelectionsChoice is set by the spinner's
        // listener, hence the wait.
        add.OptionTypeSpinner.setSelection(1);
        waitFor("the type", () -> "true".equals(add.multipleSelectionsChoice));
        // "Verde" has no slash and is stored at 0.00; the spaces after the commas do not end up in
        // the names.
        add.itemOptionsEdit.setText("Mild/0.00, Hot/0.50, Verde");
        add.saveButton.performClick();
        // The save is done once the screen starts the next activity.
        waitFor("the options list again", () -> org.robolectric.Shadows.shadowOf(add).peekNextStartedActivity() != null);
        assertEquals("Choices Inserted", ShadowToast.getTextOfLatestToast());

        Map<String, String> salsa = backend.first("ItemOption", "OptionName", "Salsa");
        assertEquals("true", salsa.get("MultipleSelections"));
        assertEquals(ADMIN, salsa.get("CreatedUser"));
        List<String> choices = new ArrayList<>();
        for (Map<String, String> c : backend.where("OptionChoice", "OptionId", salsa.get("OptionId")))
            choices.add(c.get("ChoiceName") + "=" + c.get("Price"));
        // Choices are stored in the order they were typed.
        assertEquals(Arrays.asList("Mild=0.00", "Hot=0.50", "Verde=0.00"), choices);

        CategoryItemOptionsDisplay again = next(add, CategoryItemOptionsDisplay.class);
        waitFor("the options again", () -> again.listView.getAdapter() != null);
        List<List<String>> rows = rows(again.listView);
        // The five existing rows take indices 0-4, so Salsa is at 5, Mild at 6 and Hot at 7.
        assertEquals(Arrays.asList("Salsa", "Multiple choices"), rows.get(5));
        assertEquals(Arrays.asList("Hot", "0.50"), rows.get(7));
    }

    @Test
    public void anExistingOptionOfTheLocationIsLinkedToAnItem() {
        CategoryItemDisplay items = CategoryItemDisplayTest.tacos();
        // Row 1 is the second item, whose MenuItemId is the one checked below.
        CategoryItemDisplayTest.row(items.menuListView, 1).findViewById(R.id.category_name).performClick();
        CategoryItemOptionsDisplay burrito = next(items, CategoryItemOptionsDisplay.class);
        waitFor("the options to link", () -> burrito.locationsSpinner.getAdapter() != null);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < burrito.locationsSpinner.getAdapter().getCount(); i++)
            shown.addAll(LoggedInDriver.shown(burrito.locationsSpinner.getAdapter().getView(i, null, burrito.locationsSpinner)));
        // The spinner lists "Choose Option" first, then the options to link.
        assertEquals(Arrays.asList("Choose Option", "Tortilla", "Toppings"), shown);
        // Position 2 is Toppings.
        burrito.locationsSpinner.setSelection(2);
        // Idling lets the selection listener run before Update reads the choice.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        burrito.updateMenuButton.performClick();
        waitFor("the link", () -> backend.first("MenuItemOption", "MenuItemId", "77777777-0000-0000-0000-000000000004") != null);
        Map<String, String> link = backend.first("MenuItemOption", "MenuItemId", "77777777-0000-0000-0000-000000000004");
        // The link carries the id of the option chosen in the spinner.
        assertEquals("99999999-0000-0000-0000-000000000002", link.get("OptionId"));
        assertEquals(ADMIN, link.get("CreatedUser"));
    }

    @Test
    public void aChoiceWithNothingAfterItsSlashIsSent() {
        CategoryItemOptionsDisplay options = beefTacoOptions();
        options.addOptionButton.performClick();
        ItemOptionAddandUpdate add = loaded(next(options, ItemOptionAddandUpdate.class));
        add.optionNameEdit.setText("Salsa");
        // A choice ending in "/" has an empty price; it is still sent with the name "Mild".
        add.itemOptionsEdit.setText("Mild/");
        add.saveButton.performClick();
        waitFor("the options list again", () -> org.robolectric.Shadows.shadowOf(add).peekNextStartedActivity() != null);
        Map<String, String> salsa = backend.first("ItemOption", "OptionName", "Salsa");
        assertEquals("Mild", backend.first("OptionChoice", "OptionId", salsa.get("OptionId")).get("ChoiceName"));
    }

    @Test
    public void anOptionWithoutChoicesIsNotSent() {
        CategoryItemOptionsDisplay options = beefTacoOptions();
        options.addOptionButton.performClick();
        ItemOptionAddandUpdate add = loaded(next(options, ItemOptionAddandUpdate.class));
        add.optionNameEdit.setText("Salsa");
        add.saveButton.performClick();
        // Checked right after the tap: with no choices, no ItemOption row is written.
        assertTrue(backend.where("ItemOption", "OptionName", "Salsa").isEmpty());
    }

    @Test
    public void anOptionOpensWithItsNameTypeAndChoices() {
        CategoryItemOptionsDisplay options = beefTacoOptions();
        // Toppings is the fourth row after the headers (Tortilla, Corn, Flour, Toppings), so its
        // index is the header count plus 3.
        int toppings = options.listView.getHeaderViewsCount() + 3;
        View row = options.listView.getAdapter().getView(toppings, null, options.listView);
        row.performClick();
        ItemOptionAddandUpdate open = loaded(next(options, ItemOptionAddandUpdate.class));
        assertEquals("Toppings", open.optionNameEdit.getText().toString());
        // The type spinner's items are "true"/"false", so a multiple-choice option shows "true".
        assertEquals("true", open.OptionTypeSpinner.getSelectedItem().toString());
        // The editor lists the choices back as "name/price"; trim drops the whitespace around
        // them.
        assertEquals("Guacamole/1.00", open.itemOptionsEdit.getText().toString().trim());
    }
}
