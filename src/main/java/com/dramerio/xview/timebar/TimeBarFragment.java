/*
 * Day time axis for playback: a seek bar over the day's minutes whose drag reports to the
 * TimeBarListener, and a label listing the recorded segments (start, end, start, end, ... as HH:mm).
 */
package com.dramerio.xview.timebar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class TimeBarFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {
    /**
     * Of these five callbacks, the fragment itself calls only the first three, each with the time
     * under the thumb.
     */
    public interface TimeBarListener {
        void changingTime(int hour, int minute);
        void startChangeTime(int hour, int minute);
        void overChangeTime(int hour, int minute);
        void overTime();
        void playrealtime();
    }

    private TimeBarListener listener;
    private SeekBar seekBar;
    private TextView tvRecords;
    private String date = "";
    /**
     * Alternating start and end strings of the recorded segments.
     */
    private String[] history = new String[0];
    /**
     * Bar position in minutes since midnight; setTime stores hour*60+minute as given, so 13:45 is
     * 825.
     */
    private int minuteOfDay;

    public void setTimeBarListener(TimeBarListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        seekBar = new SeekBar(inflater.getContext());
        // A max of 1439 gives one step per minute from 00:00 to 23:59.
        seekBar.setMax(24 * 60 - 1);
        // A time set before the view existed is kept in minuteOfDay and applied here; likewise,
        // showRecords below fills in a date or history that was set earlier.
        seekBar.setProgress(minuteOfDay);
        seekBar.setOnSeekBarChangeListener(this);
        tvRecords = new TextView(inflater.getContext());
        layout.addView(seekBar);
        layout.addView(tvRecords);
        showRecords();
        return layout;
    }

    public void setDate(String date) {
        this.date = date;
        showRecords();
    }

    public void setRecvNvrHistory(String[] history) {
        this.history = history;
        showRecords();
    }

    private void showRecords() {
        // Before onCreateView there is no label yet, so only the fields change.
        if (tvRecords == null) {
            return;
        }
        StringBuilder text = new StringBuilder(date);
        // Pairs up the entries: {"08:00","09:30","12:00"} shows one line, 08:00 - 09:30, and drops
        // the unpaired last entry.
        for (int i = 0; i + 1 < history.length; i += 2) {
            text.append('\n').append(history[i]).append(" - ").append(history[i + 1]);
        }
        tvRecords.setText(text);
    }

    public void reset() {
        history = new String[0];
        setTime(0, 0);
        showRecords();
    }

    public void setTime(int hour, int minute) {
        minuteOfDay = hour * 60 + minute;
        if (seekBar != null) {
            seekBar.setProgress(minuteOfDay);
        }
    }

    public int getHour() {
        return minuteOfDay / 60;
    }

    public int getMinute() {
        return minuteOfDay % 60;
    }

    /** The axis fills the width it is given, so a new screen width needs no recalculation. */
    public void setTimeAxisScreenWidth() {
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // A setProgress made in code is not from the user, so it neither notifies the listener nor
        // overwrites minuteOfDay.
        if (fromUser && listener != null) {
            minuteOfDay = progress;
            listener.changingTime(getHour(), getMinute());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        if (listener != null) {
            listener.startChangeTime(getHour(), getMinute());
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // Re-read here because onProgressChanged records user moves only while a listener is set,
        // and it skips progress that was set from code before this call.
        minuteOfDay = bar.getProgress();
        if (listener != null) {
            listener.overChangeTime(getHour(), getMinute());
        }
    }
}
