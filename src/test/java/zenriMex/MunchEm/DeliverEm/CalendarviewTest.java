package zenriMex.MunchEm.DeliverEm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import app.account.AccountFragmentTest;
import app.ui.CalendarAdapter;
import backend.Backend;

/** My Account → My Availability: the month's calendar, other months, choosing dates for a change request. */
@RunWith(RobolectricTestRunner.class)
public class CalendarviewTest extends LoggedInDriver {

    /** Home → My Account → My Availability, as a driver reaches it; returns the calendar once its month has loaded. */
    static Calendarview openCalendar() throws Exception {
        View account = AccountFragmentTest.account();
        account.findViewById(R.id.myAvailability).performClick();
        android.app.Activity home = (android.app.Activity) account.getContext();
        waitFor("the calendar to start", () -> shadowOf(home).peekNextStartedActivity() != null);
        return loaded(next(home, Calendarview.class));
    }

    /**
     * The intents started from now on, each as the started activity receives it: a phone copies (parcels) the intent
     * when it is started, so a list that the starting screen clears afterwards still arrives whole.
     */
    static List<Intent> started() {
        List<Intent> out = new ArrayList<>();
        ShadowInstrumentation.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                Parcel p = Parcel.obtain();
                intent.writeToParcel(p, 0);
                p.setDataPosition(0);
                out.add(Intent.CREATOR.createFromParcel(p));
                p.recycle();
                return null;
            }
        });
        return out;
    }

    /** Waits until the calendar's month load has finished (its loading dialog is gone). */
    static Calendarview loaded(Calendarview calendar) {
        waitFor("the month", () -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        later(Duration.ofSeconds(3));
        return calendar;
    }

    /** The cell of a date in the shown grid: its day text and which dot it shows ("green" or "red"). */
    static String cell(Calendarview calendar, LocalDate date) {
        int position = CalendarAdapter.dateList.indexOf(date.toString());
        View v = calendar.dateGrid.getAdapter().getView(position, null, calendar.dateGrid);
        String dot = v.findViewById(R.id.greendot_icon).getVisibility() == View.VISIBLE ? "green"
                : v.findViewById(R.id.reddot_icon).getVisibility() == View.VISIBLE ? "red" : "none";
        return ((TextView) v.findViewById(R.id.date)).getText().toString().trim() + " " + dot;
    }

    static String title(Calendarview calendar) {
        return ((TextView) calendar.findViewById(R.id.title)).getText().toString();
    }

    static String monthTitle(LocalDate d) {
        return d.getMonth().getDisplayName(TextStyle.FULL, Locale.US) + " " + d.getYear();
    }

    @Test
    public void weeklySlotsAndADayOffShowAsDotsAcrossMonthsAndChosenDatesGoToTheRequest() throws Exception {
        LocalDate today = LocalDate.now(), dayOff = today.plusMonths(1).withDayOfMonth(10);
        backend.table("AvailabilityRequest").add(Backend.record("DriverId", DRIVER, "Date", dayOff.toString(), "From", "", "To", "",
                "Zones", "", "Status", "false", "Reason", "Dentist", "RequestId", "77777777-7777-7777-7777-000000000002"));
        Calendarview calendar = openCalendar();
        assertEquals(monthTitle(today), title(calendar));
        assertEquals(today.getDayOfMonth() + " green", cell(calendar, today));

        calendar.findViewById(R.id.next).performClick();
        loaded(calendar);
        assertEquals(monthTitle(dayOff), title(calendar));
        assertEquals(Arrays.asList("10 red", "11 green"), Arrays.asList(cell(calendar, dayOff), cell(calendar, dayOff.plusDays(1))));

        calendar.findViewById(R.id.previous).performClick();
        loaded(calendar);
        assertEquals(monthTitle(today), title(calendar));

        calendar.findViewById(R.id.button1).performClick();
        assertEquals("Please Select dates ", ShadowToast.getTextOfLatestToast());

        later(Duration.ofSeconds(3));
        int position = CalendarAdapter.dateList.indexOf(today.toString());
        View cellView = calendar.dateGrid.getAdapter().getView(position, null, calendar.dateGrid);
        calendar.dateGrid.performItemClick(cellView, position, 0);
        List<Intent> started = started();
        calendar.findViewById(R.id.button1).performClick();
        Intent request = started.get(0);
        assertEquals(DynamicRequestChange.class.getName(), request.getComponent().getClassName());
        assertEquals(Arrays.asList(today.toString()), request.getStringArrayListExtra("dateList"));
        assertEquals(Arrays.asList("true"), request.getStringArrayListExtra("dotList"));
    }
}
