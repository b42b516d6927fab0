/*
 * Three-wheel year, month and day picker for a birthday, limited by a start date given to the
 * constructor. parseDateField splits the start date into startYear, startMonth and startDay.
 * initData then prebuilds the year list and one month list and one day list for every length.
 * initViews positions the wheels on the selected date. When the year or month wheel stops,
 * wheelListener swaps in the day list that fits that month and year, and on the last offered year
 * it trims months and days to those before the start date. OK joins the three shown labels with
 * separator strings and hands them to OnDateSetListener.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.view.wheel.WheelArrayAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelScrollListener;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;
import frame.cache.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class BirthdayPickerDialog extends Dialog {
    private WheelView yearWheel, monthWheel, dayWheel;
    private Button cancelBtn, okBtn;
    private OnDateSetListener listener;
    private View contentView;
    private String startDate, selectedDate;
    private SimpleDateFormat dateFormat;
    private Calendar calendar;
    private int startYear, startMonth, startDay;
    private int yearIndex, monthIndex, dayIndex;
    private String[] years = null;
    private String[] months = null;
    private String[] days = null;
    /**
     * These are lengths 1 to 31, so both the full month lengths of 28 to 31 and any trimmed count
     * of startDay - 1 have a prebuilt label array.
     */
    private Integer[] dayValues = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31
    };
    /**
     * Maps a length n to the labels for days 1 to n. initData fills it once, and the wheel
     * listener only reads from it afterwards.
     */
    private Map<Integer, String[]> dayItemsByCount = new HashMap<Integer, String[]>();
    private Integer[] monthValues = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12
    };
    /**
     * Maps a length n to the labels for months 1 to n. Key 12 gives the full year, and the smaller
     * keys serve the trimmed last year.
     */
    private Map<Integer, String[]> monthItems = new HashMap<Integer, String[]>();

    public BirthdayPickerDialog(Context context, int theme, String startDate,
                                String selectedDate) {
        super(context, theme);
        this.startDate = startDate;
        this.selectedDate = selectedDate;
        this.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringDecryptor.decrypt(""));
        contentView = inflater.inflate(R.layout.yh_user_personaldetail_birthdaydialog, null);
        this.setContentView(contentView);
        Window win = getWindow();
        win.setLayout(-1, -2);
        // Each call parses startDate again and extracts the one calendar field chosen by the tag
        // string. A parse failure yields 0.
        startYear = parseDateField(StringDecryptor.decrypt(""), startDate);
        startMonth = parseDateField(StringDecryptor.decrypt(""), startDate);
        startDay = parseDateField(StringDecryptor.decrypt(""), startDate);
        Logger.log(StringDecryptor.decrypt(""), startYear + StringDecryptor.decrypt("") + startMonth + StringDecryptor.decrypt("") + startDay);
        // initData must run before initViews. It creates the years array and leaves months and
        // days pointing at the full 12-entry and 31-entry lists, which initViews hands to the
        // wheels.
        initData();
        initViews();
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // getCurrentItemValue returns the shown label, so months and days 1 to 9 keep the
                // prefix they were built with.
                StringBuffer birthDate = new StringBuffer();
                birthDate.append(yearWheel.getCurrentItemValue()).append(StringDecryptor.decrypt("")).append(monthWheel.getCurrentItemValue()).append(StringDecryptor.decrypt("")).append(dayWheel.getCurrentItemValue());
                // The listener is called without a null check, so setOnDateSetListener must run
                // before OK is pressed.
                listener.onDateSet(birthDate);
                dismiss();
            }
        });
    }

    private void initData() {
        // The year list spans 82 consecutive years, from startYear - 99 to startYear - 18. For
        // startYear 2024 that is 1925 through 2006, and index 81 holds the last year.
        int startyear = startYear - 99;
        int yearsCount = 82;
        years = new String[yearsCount];
        for (int i = 0; i < yearsCount; i++) {
            years[i] = String.valueOf(startyear + i);
        }
        for (int i = 0; i < monthValues.length; i++) {
            // Each pass makes a fresh array, so after the loop months holds the 12-entry list.
            months = new String[monthValues[i]];
            for (int j = 0; j < monthValues[i]; j++) {
                // Indexes 0 to 8 hold the values 1 to 9 and get the prefix string before the
                // number. Values 10 and up use the plain number.
                if (j < 9) {
                    months[j] = StringDecryptor.decrypt("") + (j + 1);
                } else {
                    months[j] = String.valueOf((j + 1));
                }
            }
            monthItems.put(monthValues[i], months);
        }
        for (int i = 0; i < dayValues.length; i++) {
            // As with months, days is left holding the 31-entry list when the loop ends.
            days = new String[dayValues[i]];
            for (int j = 0; j < dayValues[i]; j++) {
                if (j < 9) {
                    days[j] = StringDecryptor.decrypt("") + (j + 1);
                } else {
                    days[j] = String.valueOf((j + 1));
                }
            }
            dayItemsByCount.put(dayValues[i], days);
        }
    }

    private void initViews() {
        cancelBtn = (Button) findViewById(R.id.personaldetail_birthdaydialog_cancel_btn);
        okBtn = (Button) findViewById(R.id.personaldetail_birthdaydialog_true_btn);
        yearWheel = (WheelView) contentView.findViewById(R.id.yearwheel);
        monthWheel = (WheelView) contentView.findViewById(R.id.monthwheel);
        dayWheel = (WheelView) contentView.findViewById(R.id.daywheel);
        // The parsed selected year is a year value, not a wheel index.
        yearIndex = parseDateField(StringDecryptor.decrypt(""), selectedDate);
        yearWheel.setAdapter(new WheelArrayAdapter(years));
        // years[i] is startYear - 99 + i, so a year Y sits at index Y - startYear + 99, and this
        // expression equals that because 82 + 17 is 99. For example, startYear 2024 and selected
        // 1990 give 82 - 2024 + 1990 + 17 = 65, and years[65] is 1925 + 65 = 1990.
        yearWheel.setCurrentItem(years.length - startYear + yearIndex + 17);
        yearWheel.setCyclic(true);
        yearWheel.setInterpolator(new AnticipateOvershootInterpolator());
        yearWheel.addScrollListener(wheelListener);
        // Calendar.MONTH is zero-based, so January is 0 and lines up directly with the first entry
        // of the month list.
        monthIndex = parseDateField(StringDecryptor.decrypt(""), selectedDate);
        monthWheel.setAdapter(new WheelArrayAdapter(months));
        monthWheel.setCurrentItem(monthIndex);
        monthWheel.setCyclic(true);
        monthWheel.setInterpolator(new AnticipateOvershootInterpolator());
        monthWheel.addScrollListener(wheelListener);
        // At this point days is the 31-entry list, so a parsed day above its length is pulled down
        // to the last entry.
        if (parseDateField(StringDecryptor.decrypt(""), selectedDate) <= days.length) {
            dayIndex = parseDateField(StringDecryptor.decrypt(""), selectedDate);
        } else {
            dayIndex = days.length;
        }
        dayWheel.setAdapter(new WheelArrayAdapter(days));
        // DAY_OF_MONTH is one-based while wheel items are zero-based, hence the minus one.
        dayWheel.setCurrentItem(dayIndex - 1);
        dayWheel.setCyclic(true);
        dayWheel.setInterpolator(new AnticipateOvershootInterpolator());
    }

    /**
     * Parses date with the fixed pattern and returns one field: YEAR, the zero-based MONTH or
     * DAY_OF_MONTH, depending on which tag field equals. An unmatched tag or a ParseException
     * leaves the result at 0, and the exception is only printed. Every call replaces the shared
     * calendar and dateFormat fields.
     */
    private int parseDateField(String field, String date) {
        int result = 0;
        calendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));

        try {
            calendar.setTime(dateFormat.parse(date));
            if (field.equals(StringDecryptor.decrypt(""))) {
                result = calendar.get(Calendar.YEAR);
            } else if (field.equals(StringDecryptor.decrypt(""))) {
                result = calendar.get(Calendar.MONTH);
            } else if (field.equals(StringDecryptor.decrypt(""))) {
                result = calendar.get(Calendar.DAY_OF_MONTH);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public interface OnDateSetListener {
        public void onDateSet(StringBuffer birthDate);
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    /**
     * Only the end of a scroll does any work. The year and month wheels register this listener and
     * the day wheel does not, so it dispatches on the id of the wheel that stopped.
     */
    private WheelScrollListener wheelListener = new WheelScrollListener() {
        @Override
        public void onScrollStart(WheelView wheel) {
        }

        @Override
        public void onScrollEnd(WheelView wheel) {
            // These are read before any adapter is swapped. The year comes as a number from its
            // label, and the month and day as one-based values from the zero-based wheel
            // positions.
            int currentYearValue = Integer.parseInt(years[yearWheel.getCurrentItem()]);
            int currentMonthValue = monthWheel.getCurrentItem() + 1;
            int currentDayValue = dayWheel.getCurrentItem() + 1;
            switch (wheel.getId()) {
                case R.id.yearwheel:
                    // Index 81 is the last year offered, and its months and days are cut off at
                    // the start date.
                    if (yearWheel.getCurrentItem() == 81) {
                        if (startMonth == 0 && startDay == 1) { // 1月1日：最后一年没有可选的日期，回到前一年
                            yearWheel.setCurrentItem(80);
                        } else if (startDay == 1) {
                            months = monthItems.get(startMonth);
                            monthWheel.setAdapter(new WheelArrayAdapter(months));
                        } else {
                            months = monthItems.get(startMonth + 1);
                            monthWheel.setAdapter(new WheelArrayAdapter(months));
                            days = dayItemsByCount.get(startDay - 1);
                            dayWheel.setAdapter(new WheelArrayAdapter(days));
                        }
                        if (currentDayValue > (startDay - 1)) {
                            dayWheel.setCurrentItem(startDay - 1);
                        }
                        if (currentMonthValue > startMonth + 1) {
                            monthWheel.setCurrentItem(startMonth + 1);
                        }
                    } else {
                        // Any other year restores the full 12 months and then fits the day list to
                        // the current month.
                        months = monthItems.get(12);
                        monthWheel.setAdapter(new WheelArrayAdapter(months));
                        // These are the thirty-day months. The adapter is replaced only when its
                        // length differs, and a selected day past 30 moves to the last item, index
                        // 29.
                        if (currentMonthValue == 4 || currentMonthValue == 6 || currentMonthValue == 9 || currentMonthValue == 11) {
                            if (dayWheel.getAdapter().getItemCount() != 30) {
                                days = dayItemsByCount.get(30);
                                dayWheel.setAdapter(new WheelArrayAdapter(days));
                                if (currentDayValue > 30) {
                                    dayWheel.setCurrentItem(29);
                                }
                            }
                        } else if (currentMonthValue == 2) {
                            // Gregorian leap rule: divisible by 4 but not by 100, or divisible by
                            // 400. For example, 2000 is a leap year and gets 29 days, while 1900
                            // is not and gets 28.
                            if ((currentYearValue % 4 == 0 && currentYearValue % 100 != 0) || currentYearValue % 400 == 0) {
                                if (dayWheel.getAdapter().getItemCount() != 29) {
                                    days = dayItemsByCount.get(29);
                                    dayWheel.setAdapter(new WheelArrayAdapter(days));
                                    if (currentDayValue > 29) {
                                        dayWheel.setCurrentItem(28);
                                    }
                                }
                            } else {
                                if (dayWheel.getAdapter().getItemCount() != 28) {
                                    days = dayItemsByCount.get(28);
                                    dayWheel.setAdapter(new WheelArrayAdapter(days));
                                    if (currentDayValue > 28) {
                                        dayWheel.setCurrentItem(27);
                                    }
                                }
                            }
                        } else {
                            // Every day from 1 to 31 fits here, so the selection needs no
                            // adjustment.
                            if (dayWheel.getAdapter().getItemCount() != 31) {
                                days = dayItemsByCount.get(31);
                                dayWheel.setAdapter(new WheelArrayAdapter(days));
                            }
                        }
                    }
                    break;
                case R.id.monthwheel:
                    // On the last year, landing on the start month trims the days to those before
                    // startDay.
                    if (yearWheel.getCurrentItem() == 81 && monthWheel.getCurrentItem() == startMonth) {
                        days = dayItemsByCount.get(startDay - 1);
                        dayWheel.setAdapter(new WheelArrayAdapter(days));
                        if (currentDayValue > (startDay - 1)) {
                            dayWheel.setCurrentItem(startDay - 1);
                        }
                    } else {
                        // Any other month follows the same day-length rules as the year branch,
                        // using the year read above.
                        if (currentMonthValue == 4 || currentMonthValue == 6 || currentMonthValue == 9 || currentMonthValue == 11) {
                            if (dayWheel.getAdapter().getItemCount() != 30) {
                                days = dayItemsByCount.get(30);
                                dayWheel.setAdapter(new WheelArrayAdapter(days));
                                if (currentDayValue > 30) {
                                    dayWheel.setCurrentItem(29);
                                }
                            }
                        } else if (currentMonthValue == 2) {
                            if ((currentYearValue % 4 == 0 && currentYearValue % 100 != 0) || currentYearValue % 400 == 0) {
                                if (dayWheel.getAdapter().getItemCount() != 29) {
                                    days = dayItemsByCount.get(29);
                                    dayWheel.setAdapter(new WheelArrayAdapter(days));
                                    if (currentDayValue > 29) {
                                        dayWheel.setCurrentItem(28);
                                    }
                                }
                            } else {
                                if (dayWheel.getAdapter().getItemCount() != 28) {
                                    days = dayItemsByCount.get(28);
                                    dayWheel.setAdapter(new WheelArrayAdapter(days));
                                    if (currentDayValue > 28) {
                                        dayWheel.setCurrentItem(27);
                                    }
                                }
                            }
                        } else {
                            if (dayWheel.getAdapter().getItemCount() != 31) {
                                days = dayItemsByCount.get(31);
                                dayWheel.setAdapter(new WheelArrayAdapter(days));
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };


}
