/*
 * Checks the My Flights calendar on its own, in a bare FragmentActivity. The calendar draws the
 * month of the "date" argument, marks that day, moves between months, refuses days before
 * yesterday, and hands the chosen date back in a new MyFlightsMainFragment. Each test opens it
 * through open. The subclass there catches the fragment passed to switchFragment in returned
 * instead of switching screens, so the asserts read the arguments straight from that fragment.
 */
package com.ssm.asiana.fragments;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ssm.asiana.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MyFlightsCalendarFragmentTest {
	/**
	 * JUnit makes a new test instance for each test, so each test gets its own activity and
	 * fragment manager.
	 */
	private FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
	/**
	 * The last fragment the calendar tried to switch to; it stays null while a pick is refused.
	 */
	private Fragment returned;

	@Test
	public void monthGridAndPickedDate() throws Exception {
		open(new SimpleDateFormat("yyyyMMdd").parse("20990415").getTime());
		assertEquals("2099.04", text(R.id.DateText));
		// April 2099 begins on a Wednesday: the fourth cell
		assertEquals("", text(R.id.DayText03));
		assertFalse(activity.findViewById(R.id.DayArea03).isEnabled());
		assertEquals("1", text(R.id.DayText04));
		// Day 1 sits in cell 4, so day n sits in cell n + 3: 30 April is in cell 33 and cell 34 is
		// blank.
		assertEquals("30", text(R.id.DayText33));
		assertEquals("", text(R.id.DayText34));
		// Cell 18 is 15 April, the date passed in, so it starts selected.
		assertTrue(activity.findViewById(R.id.DayArea18).isSelected());

		// Cell 23 is 20 April, a Monday. The date comes back as yyyy.MM.dd with a three-letter
		// weekday, and where is set to calendar.
		activity.findViewById(R.id.DayArea23).performClick();
		Bundle args = returned.getArguments();
		assertTrue(returned instanceof MyFlightsMainFragment);
		assertEquals("2099.04.20", args.getString("dateOut"));
		assertEquals("MON", args.getString("dateDayOut"));
		assertEquals("calendar", args.getString("where"));

		// March 2099 starts on a Sunday, so day 1 is in cell 1 and day 31 in cell 31. The selected
		// mark does not carry over to the new month.
		activity.findViewById(R.id.img_btn_prev).performClick();
		assertEquals("2099.03", text(R.id.DateText));
		assertEquals("1", text(R.id.DayText01));
		assertEquals("31", text(R.id.DayText31));
		assertFalse(activity.findViewById(R.id.DayArea18).isSelected());

		// Cleared so the check below sees only what the back key hands over: a main fragment with
		// no dateOut.
		returned = null;
		assertTrue(((MyFlightsCalendarFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content)).procBackKey());
		assertNull(returned.getArguments().getString("dateOut"));
	}

	@Test
	public void daysBeforeYesterdayAreRefused() {
		Calendar day = Calendar.getInstance();
		// Two days ago is before yesterday, so the pick gives a toast and no fragment.
		day.add(Calendar.DATE, -2);
		open(day.getTimeInMillis());
		pick(day.get(Calendar.DAY_OF_MONTH));
		assertNull(returned);
		assertEquals(activity.getString(R.string.toast_msg_limited_before_yesterday_date), ShadowToast.getTextOfLatestToast());

		// One day later is yesterday, which the calendar accepts, returning that date.
		day.add(Calendar.DATE, 1);
		open(day.getTimeInMillis());
		pick(day.get(Calendar.DAY_OF_MONTH));
		assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(day.getTime()), returned.getArguments().getString("dateOut"));
	}

	private void open(long date) {
		MyFlightsCalendarFragment calendar = new MyFlightsCalendarFragment() {
			@Override
			protected void switchFragment(Fragment fragment, int from) {
				// Every switch the calendar makes must give 5 as the screen it comes from.
				assertEquals(5, from);
				returned = fragment;
			}
		};
		Bundle args = new Bundle();
		args.putLong("date", date);
		calendar.setArguments(args);
		activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, calendar).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
	}

	/**
	 * Scans the week rows for the cell whose first child shows the day number. Blank cells never
	 * match, and a day with no cell fails the test.
	 */
	private void pick(int dayOfMonth) {
		ViewGroup weeks = (ViewGroup) activity.findViewById(R.id.b_day);
		for (int w = 0; w < weeks.getChildCount(); w++) {
			ViewGroup week = (ViewGroup) weeks.getChildAt(w);
			for (int d = 0; d < week.getChildCount(); d++) {
				ViewGroup cell = (ViewGroup) week.getChildAt(d);
				if (String.valueOf(dayOfMonth).equals(((TextView) cell.getChildAt(0)).getText().toString())) {
					cell.performClick();
					return;
				}
			}
		}
		fail("no cell for day " + dayOfMonth);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
