/*
 * Turns a list of PlayBackTime entries into TextView rows reading HH:mm, with a play marker before
 * each entry whose isPlay is set. The adapter keeps the caller's list and writes isPlay into its
 * entries, so the caller sees the flags too. reset clears every flag and setPlayStatusIcon sets
 * one, but neither redraws; rows change only when the list view next redraws them.
 */
package com.dramerio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.entity.PlayBackTime;

import java.util.List;
import java.util.Locale;

/** The day's recorded segments as HH:mm rows; the row that plays is marked. */
public class CloudStorageTimeListAdapter extends BaseAdapter {
    private final Context context;
    private final List<PlayBackTime> list;

    public CloudStorageTimeListAdapter(Context context, List<PlayBackTime> list) {
        this.context = context;
        this.list = list;
    }

    public void reset() {
        for (PlayBackTime time : list) {
            time.isPlay = false;
        }
    }

    public void setPlayStatusIcon(int position, boolean isPlaying) {
        list.get(position).isPlay = isPlaying;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused when offered. Hour 9, minute 5 while playing renders as "▶
        // 09:05".
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        PlayBackTime time = list.get(position);
        row.setText(String.format(Locale.US, "%s%02d:%02d", time.isPlay ? "▶ " : "", time.hour, time.minute));
        return row;
    }
}
