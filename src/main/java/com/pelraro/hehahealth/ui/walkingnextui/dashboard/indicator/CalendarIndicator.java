/*
 * Shows a horizontally paged strip of calendar days, from a fixed first supported date up to three
 * days past today, and reports the chosen day to an OnDateChangeInterface listener. The
 * constructor inflates the layout, fills calendarList, wires the pager, selects today and
 * schedules a daily refresh. Page selection, idle scroll state and item clicks all funnel into
 * currentDate, and the listener is called only when that value changes. A background executor
 * wakes near each midnight and posts back to the main thread to rebuild the list when the day has
 * rolled over. It is stopped on detach and recreated on attach.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.indicator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.theme.ThemeManager.ThemeType;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.CalendarDateListAdapter;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.CalendarInterface;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.DashboardMenuType;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.OnDateChangeInterface;
import com.pelraro.hehahealth.ui.walkingnextui.model.CustomDate;
import com.pelraro.hehahealth.utility.DateUtil;
import com.pelraro.libcore.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CalendarIndicator extends LinearLayout {

	public CalendarIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(getContext(), R.layout.dashboard_calendar_bar, this);
		ll_container = (LinearLayout) findViewById(R.id.ll_container);
		iv_calendar_ball = (ImageView) findViewById(R.id.iv_calendar_ball);
		calendar_pager = (ViewPager) findViewById(R.id.calendar_pager);
		// initCalendar needs the pager and views found above, and it selects today as its last
		// step, so it must run after the lookups.
		initCalendar();

        scheduleAlarm();
	}

	protected ViewPager calendar_pager;

	protected LinearLayout ll_container;

	protected ImageView iv_calendar_ball;

	private CalendarDateListAdapter calendarAdapter;

    /**
     * Ordered oldest to newest, one entry per day; index i holds the date shown for pager position
     * i - 3.
     */
    private List<CustomDate> calendarList = new ArrayList<>();

	private OnDateChangeInterface mInterface = null;

    /**
     * Last date reported to the listener; used to suppress repeated callbacks for the same day.
     */
    private CustomDate currentDate;

    private final int LAST_APP_DATA_SUPPORT_DATE_YEAR = 2015;
    private final int LAST_APP_DATA_SUPPORT_DATE_MONTH = 1;
    private final int LAST_APP_DATA_SUPPORT_DATE_DAY = 1;

    /**
     * Last ViewPager scroll state received; 0 is idle and 1 is dragging in ViewPager's constants.
     */
    private int currentState = 0;

    /**
     * Day the list was last built for; the midnight task compares against it to detect a day
     * change.
     */
    private Date _initDate = new Date();

    private ScheduledThreadPoolExecutor _scheduler = new ScheduledThreadPoolExecutor(5);

	/**
	 * Builds the date list, attaches the adapter and page listener, then jumps to today's page.
	 */
	private void initCalendar() {
        updateDateList();

        calendarAdapter = new CalendarDateListAdapter(getContext(), R.layout.layout_week_item, calendarList);
		calendarAdapter.setOnClickInterface(new CalendarInterface() {
			@Override
			public void onClickResponse(int position, CustomDate calendarDate) {
				onPagerItemClick(position, calendarDate);
			}
		});

		calendar_pager.setAdapter(calendarAdapter);
		calendar_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				CustomDate calendarDate;
				// Pager position p shows list entry p + 3, matching the three-day offset the list
				// starts with.
				calendarDate = calendarList.get(position + 3);
				// A future day cannot become the selection; today's date is reported instead.
				if (calendarAdapter.checkIsAfterToday(calendarDate.getFormattedDate())) {
					calendarDate = new CustomDate();
					// Get today's date
					Calendar today = Calendar.getInstance();
					calendarDate.setDay(today.get(Calendar.DATE));
					calendarDate.setYear(today.get(Calendar.YEAR));
					calendarDate.setMonth(today.get(Calendar.MONTH) + 1);
					calendarDate.setFormattedDate(DateUtil.formatCalendarDate(getContext(), today.getTime()));
				}

				if (currentDate == null || !currentDate.equals(calendarDate)) {
					currentDate = calendarDate;
					if (mInterface != null) {
						mInterface.onScrollResponse(currentDate);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				currentState = state;
				// Only when scrolling has come to rest (state 0) is the landed date pushed to the
				// adapter and the listener.
				if (state == 0) {
					CustomDate calendarDate;
					calendarDate = calendarList.get(calendar_pager.getCurrentItem() + 3);
					if (calendarAdapter.checkIsAfterToday(calendarDate.getFormattedDate())) {
						return;
					}
					calendarAdapter.setCurrentDate(calendarDate.getFormattedDate());
					if (currentDate == null || !currentDate.equals(calendarDate)) {
						currentDate = calendarDate;
						if (mInterface != null) {
							mInterface.onScrollResponse(currentDate);
						}
					}
				}
			}
		});

        Calendar today = Calendar.getInstance();
        today.setTime(new Date());
        CustomDate customDate = new CustomDate();
        customDate.setDay(today.get(Calendar.DATE));
        customDate.setYear(today.get(Calendar.YEAR));
        customDate.setMonth(today.get(Calendar.MONTH) + 1);
        customDate.setFormattedDate(DateUtil.formatCalendarDate(getContext(), today.getTime()));
        // The list ends at today + 3, so today sits at index size - 4, which is pager position
        // size - 7 under the +3 offset. For example, with 100 entries, today is index 96 and the
        // pager moves to item 93.
        onPagerItemClick(calendarList.size() - 1 - 6, customDate);
	}

    /**
     * Rebuilds calendarList from the first supported week up to today + 3. The shared Calendar is
     * reused first for the end bound and then as the walking cursor.
     */
    private void updateDateList(){
        calendarList.clear();
        // Get today's date
        Calendar today = Calendar.getInstance();
        Date tomorrow = new Date();
        today.setTime(tomorrow);
        // Add 3 days to today's date so that calendar list has three days into
        // the future
        today.add(Calendar.DATE, 3);
        tomorrow = today.getTime();
        // clear() drops the time fields, so the cursor walks at midnight and every day up to and
        // including today + 3 passes the after(tomorrow) test.
        today.clear();
        // Months are zero-based here, so 1 - 1 gives January; the start is 1 January 2015, then
        // moved to the Sunday of its week.
        today.set(LAST_APP_DATA_SUPPORT_DATE_YEAR, LAST_APP_DATA_SUPPORT_DATE_MONTH - 1,
                LAST_APP_DATA_SUPPORT_DATE_DAY);
        today.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        // Start three days before the Sunday of the first supported week so
        // that the list keeps three extra days before that Sunday.
        today.add(Calendar.DATE, -3);
        while (!today.getTime().after(tomorrow)) {
            CustomDate calendarDate = new CustomDate();
            calendarDate.setDay(today.get(Calendar.DATE));
            calendarDate.setYear(today.get(Calendar.YEAR));
            // + 1 is mandatory. Calendar months are zero-based, e.g. Feb is 1.
            calendarDate.setMonth(today.get(Calendar.MONTH) + 1);
            calendarDate.setFormattedDate(DateUtil.formatCalendarDate(getContext(), today.getTime()));
            calendarList.add(calendarDate);

            today.add(Calendar.DATE, 1);
        }
    }

    /**
     * Anything other than dragging counts as idle, including settling after a fling.
     */
    public boolean isIdle(){
        return (currentState != 1);
    }

	/**
	 * Animates to the page and reports the date when it differs from the current one. It is also
	 * used at start-up to select today.
	 */
	public void onPagerItemClick(int position, CustomDate calendarDate) {
		calendar_pager.setCurrentItem(position, true);
		if (currentDate == null || !currentDate.equals(calendarDate)) {
			currentDate = calendarDate;
			if (mInterface != null) {
				mInterface.onScrollResponse(currentDate);
			}
		}
	}

	/**
	 * Colors the inner container instead of this view, so theme colors land on the inflated bar.
	 */
	@Override
	public void setBackgroundColor(int color) {
		ll_container.setBackgroundColor(color);
	}

	public void setOnDateChangeInterface(OnDateChangeInterface mInterface) {
		this.mInterface = mInterface;
	}

	/**
	 * Each dashboard menu picks a theme and a matching ball image, and any other value falls back
	 * to the MENU_STEP choice. The container background takes the theme's primary color.
	 */
	public void setTheme(DashboardMenuType themeColor) {
		ThemeType type;
		switch (themeColor) {
		case MENU_STEP:
			type = ThemeType.GREEN;
			iv_calendar_ball.setImageResource(R.drawable.blue_calendar_btn);
			break;
		case MENU_SLEEP:
			type = ThemeType.VIOLET;
			iv_calendar_ball.setImageResource(R.drawable.purple_calendar_btn);
			break;
		case MENU_BREATH:
			type = ThemeType.BLUE;
			iv_calendar_ball.setImageResource(R.drawable.green_calendar_btn);
			break;
		case MENU_HEARTRATE:
			type = ThemeType.ORANGE;
			iv_calendar_ball.setImageResource(R.drawable.orange_calendar_btn);
			break;
		default:
			type = ThemeType.GREEN;
			iv_calendar_ball.setImageResource(R.drawable.blue_calendar_btn);
			break;
		}
		ll_container.setBackgroundColor(getResources().getColor(ThemeManager.getInstance(type).getColorPrimaryResId()));
	}

    public CustomDate getCurrentDate(){
        return currentDate;
    }

    /**
     * A shut-down executor rejects new tasks, so a fresh one is made before rescheduling after a
     * previous detach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (_scheduler.isShutdown()) {
            _scheduler = new ScheduledThreadPoolExecutor(5);
        }
        scheduleAlarm();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // shutdownNow cancels the pending midnight task so it no longer runs while the view is off
        // screen.
        _scheduler.shutdownNow();
    }


    /**
     * Schedules a repeating check whose first run is the next local midnight, then repeats every
     * 24 hours (86,400,000 ms after each run ends).
     */
    private void scheduleAlarm() {
        Logger.log("AAAAA");
        if (_scheduler != null) {
            // First run at the next midnight
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Zeroing the time and adding one day gives the coming midnight. At 22:30, for
            // example, the first delay is 5,400,000 ms.
            calendar.add(Calendar.DATE, 1);

            Logger.log(calendar.getTimeInMillis() - System.currentTimeMillis());

            final Runnable beeper = new Runnable() {
                public void run() {

                    // The executor runs off the main thread, so the view and adapter work is
                    // posted to the main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.log("refresh now 1");


                            Date date = new Date();
                            boolean isSameDay = DateUtil.isSameDay(_initDate, date);


                            if (!isSameDay) {

                                Logger.log("refresh now 2");

                                int selectedItem = calendar_pager.getCurrentItem();
                                _initDate = date;

                                updateDateList();

                                if (null != calendarAdapter) {
                                    Logger.log("refresh now 3");

                                    calendarAdapter.setList(calendarList);
                                    calendarAdapter.notifyDataSetChanged();
                                    calendar_pager.setAdapter(calendarAdapter);
                                    // The rebuilt list has one more day at the end, so today's
                                    // page index grows by one. Shifting the old selection by 1
                                    // keeps it on the same relative day, for example from 93 to 94
                                    // when the list grows from 100 to 101 entries.
                                    calendar_pager.setCurrentItem(selectedItem + 1);
                                    calendar_pager.invalidate();
                                }
                            }
                        }
                    });
                }

            };
            _scheduler.scheduleWithFixedDelay(beeper, calendar.getTimeInMillis() - System.currentTimeMillis(), 24*60*60*1000, TimeUnit.MILLISECONDS);

        }
    }
}
