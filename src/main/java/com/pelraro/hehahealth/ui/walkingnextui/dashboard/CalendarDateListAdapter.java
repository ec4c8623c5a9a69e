/*
 * Pages a list of CustomDate items through a ViewPager as single day cells, seven to the pager's
 * width, each showing its day number. Tapping a cell parses its formatted date and checks whether
 * it lies after today. Only dates not after today reach the CalendarInterface listener, along with
 * a highlight position. Because getItemPosition reports POSITION_NONE, calling setList and then
 * notifying the pager rebuilds every page instead of keeping old views.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.walkingnextui.model.CustomDate;
import com.pelraro.hehahealth.utility.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarDateListAdapter extends PagerAdapter {
    private List<CustomDate> list;
    private int currentPos;
    private String currentDate = "";
    private CalendarInterface onClickInterface = null;
    /**
     * Cell ids in Sunday-to-Saturday order, read by WeekViewHolder to build one DayViewHolder per
     * weekday.
     */
    private final int[] week_id = {R.id.day_sun, R.id.day_mon, R.id.day_tue, R.id.day_wed, R.id.day_thur, R.id.day_fri, R.id.day_sat};
    private int currentYear;
    private int currentMonth;
    private LayoutInflater inflater;
    private Context _context;

    public CalendarDateListAdapter(Context context, int resid, List<CustomDate> list) {
        this._context = context;
        this.list = list;
        // The inflater is looked up once here and reused for every page.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setCurrentItem(int pos) {
        this.currentPos = pos;
    }

    public Object instantiateItem(ViewGroup container, final int position) {

        final CustomDate date = list.get(position);
        // Inflated with no parent and then added to the pager by hand, so the pager supplies the
        // layout params when the view is added.
        View rowView = inflater.inflate(R.layout.layout_date_item, null);
        DayViewHolder viewHolder = new DayViewHolder(rowView);
        viewHolder.tv_date = (TextView) rowView.findViewById(R.id.tv_date);
        // Stores the list position on the view itself.
        rowView.setTag(position);

        viewHolder.tv_date.setText(date.getDay() + "");

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The check runs at tap time, so whether a cell counts as after today depends on
                // the clock when it is tapped, not when the page was built.
                boolean isAfterToday = checkIsAfterToday(date.getFormattedDate());

                if (!isAfterToday) {
                    if (onClickInterface != null) {
                        // Position minus three, clamped at zero: a tap at position 10 reports 7,
                        // and a tap at position 2 reports 0.
                        onClickInterface.onClickResponse(Math.max(position - 3, 0), date);
                    }
                }

            }
        });

        ((ViewPager) container).addView(rowView);
        return rowView;

    }

    public void setList(List<CustomDate> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself, so identity comparison is enough.
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        // Tells the pager that no existing page keeps its position, forcing all pages to be
        // destroyed and recreated on a data change.
        return POSITION_NONE;
    }

    public void destroyItem(ViewGroup container, int pos, Object object) {
        View view = (View) object;
        ((ViewPager) container).removeView(view);
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes one seventh of the pager's width, so seven day cells are visible at
        // once.
        return (1f / 7f);
    }

    public void setOnClickInterface(CalendarInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }

    /**
     * Builds one DayViewHolder for each id in week_id, found under the given week view.
     */
    private class WeekViewHolder {

        private List<DayViewHolder> list = new ArrayList<>();

        public WeekViewHolder(View view) {

            for (int i = 0; i < week_id.length; i++) {
                View rowView = view.findViewById(week_id[i]);
                DayViewHolder viewHolder = new DayViewHolder(rowView);
                list.add(viewHolder);
            }

        }
    }

    /**
     * Looks up the date text and shadow image inside one day cell.
     */
    private class DayViewHolder {

        private ImageView iv_shadow;
        private TextView tv_date;

        public DayViewHolder(View v) {
            tv_date = (TextView) v.findViewById(R.id.tv_date);
            iv_shadow = (ImageView) v.findViewById(R.id.iv_shadow);
        }
    }

    public void setCurrentDate(String date) {
        this.currentDate = date;
    }

    /**
     * Returns true only when the string parses and the parsed date is after the reference time
     * built from today. A parse failure is logged and yields false, so an unparseable cell counts
     * as not after today and its tap is passed on.
     */
    public boolean checkIsAfterToday(String dateStr) {

        boolean returnValue = false;

        Calendar today = Calendar.getInstance();
        today.setTime(new Date());
        today.set(Calendar.HOUR, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);

        Date todayDate = today.getTime();
        Date cardDate = null;

        try {
            cardDate = DateUtil.parseCalendarDateListDate(_context, dateStr);
        } catch (Exception e) {
            Log.e("DateParseError", "error:" + e.toString());
        }

        if (cardDate != null) {
            // after is strict, so a card date equal to the reference time counts as not after
            // today.
            if (cardDate.after(todayDate)) {
                returnValue = true;
            }
        }
        return returnValue;
    }

}
