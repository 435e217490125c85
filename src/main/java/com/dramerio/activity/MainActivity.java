/*
 * Main screen after login: the account's devices (DeviceModel), the alarm messages
 * (LoadMessageModel) and the person page (PersonFragment). Tapping a device offers live video,
 * cloud storage, its settings or deleting it (DeleteDeviceAlertDialog); devices shared to the
 * square follow the account's own and open the square video.
 */
package com.dramerio.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.entity.ConnectionChangeBean;
import com.dramerio.entity.DeviceBean;
import com.dramerio.entity.LoadMessageBean;
import com.dramerio.entity.StatusBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.fragment.PersonFragment;
import com.dramerio.model.impl.DeviceModel;
import com.dramerio.model.impl.LoadMessageModel;
import com.dramerio.model.impl.VideoPlayerModel;
import com.dramerio.receiver.ConnectionChangeReceiver;
import com.dramerio.xview.DeleteDeviceAlertDialog;
import com.tallanor.client.model.ClientModel;
import com.tallanor.client.sdk.JDeviceBasic;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import dramerio.tallanor.R;

public class MainActivity extends AbstractBaseActivity {
    /**
     * One model serves both the list refresh and the current-video index; each refresh answers
     * with a DeviceBean event handled below.
     */
    private final DeviceModel deviceModel = new DeviceModel();
    /**
     * Holds the account's own devices first, then the shared ones, in the same order as the
     * adapter rows, so a row position indexes this list directly.
     */
    private final List<JDeviceBasic> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView tvMessages;
    /**
     * Counts the own devices at the front of devices; positions at or above it are shared ones.
     * For example, 3 own and 2 shared give 3, so row 4 is shared index 1.
     */
    private int ownCount;
    /** Joined while this screen lives: Android hands connectivity changes to receivers registered at run time only. */
    private final ConnectionChangeReceiver connectionReceiver = new ConnectionChangeReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = (ListView) findViewById(R.id.listDevices);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> chooseAction(position));
        tvMessages = (TextView) findViewById(R.id.tvMessages);
        findViewById(R.id.btnAddDevice).setOnClickListener(v -> startActivity(new Intent(this, DeviceAddHMActivity.class)));
        // The fixed request arguments are passed as they stand; the answer arrives as a
        // LoadMessageBean event and is written into tvMessages.
        findViewById(R.id.btnMessages).setOnClickListener(v -> new LoadMessageModel(false, this).loadNewMessage("1", "0", "20", "0"));
        fm.beginTransaction().add(R.id.layPerson, new PersonFragment()).commit();
        // The bus and the connectivity receiver are both joined here and both left in onDestroy,
        // so the two stay paired for the screen's life.
        EventBus.getDefault().register(this);
        registerReceiver(connectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so a device added or changed on another screen shows up on
        // return.
        deviceModel.refreshAllDeviceList();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterReceiver(connectionReceiver);
        super.onDestroy();
    }

    private void chooseAction(final int position) {
        final JDeviceBasic device = devices.get(position);
        // Shared rows skip the action dialog: the index is set as group 1 with the offset from
        // ownCount, then the square video opens.
        if (position >= ownCount) {
            deviceModel.setCurrentPlayerVideoIndex(1, position - ownCount);
            startActivity(new Intent(this, SquareVideoPlayerActivityNew.class));
            return;
        }
        // Group 0 with the plain position marks an own device as current before the dialog
        // appears.
        deviceModel.setCurrentPlayerVideoIndex(0, position);
        String[] actions = {getString(R.string.live_video), getString(R.string.cloud_storage),
                getString(R.string.device_setting), getString(R.string.delete_device)};
        // The item order fixes the which values: 0 live video, 1 cloud storage, 2 settings, and
        // any other value (3) deletes.
        new AlertDialog.Builder(this).setTitle(device.getDeviceName()).setItems(actions, (dialog, which) -> {
            if (which == 0) {
                startActivity(new Intent(this, VideoPlayerActivity.class).putExtra("channelIndex", 0)
                        .putExtra("is_online", device.isOnline()).putExtra("deviceName", device.getDeviceName()));
            } else if (which == 1) {
                startActivity(new Intent(this, CloudStorageVideoPlayActivity.class).putExtra("currentDeviceSN", device.getDeviceSN())
                        .putExtra("currentDeviceName", device.getDeviceName())
                        .putExtra("currentVersion", device.getVersion()));
            } else if (which == 2) {
                // The share and NVR flags come from a new VideoPlayerModel rather than from the
                // tapped device object.
                VideoPlayerModel current = new VideoPlayerModel();
                startActivity(new Intent(this, OtherSettingsActivity.class).putExtra("VERSIONNAME", device.getVersion())
                        .putExtra("ISSHARE", current.isShareDevice()).putExtra("ISNVR", current.isNVRDevice()));
            } else {
                delete(device);
            }
        }).show();
    }

    private void delete(final JDeviceBasic device) {
        final DeleteDeviceAlertDialog dialog = new DeleteDeviceAlertDialog(this);
        dialog.setiDeleteDevivelistener(new DeleteDeviceAlertDialog.IDeleteDevivelistener() {
            @Override
            public void cancel() {
                dialog.dismiss();
            }

            @Override
            public void sure() {
                dialog.dismiss();
                // deleteDevice returns its result directly, so it runs on a worker thread. Success
                // triggers a refresh that answers by event, while failure posts the error display
                // back to the UI thread.
                new Thread(() -> {
                    if (ClientModel.getClientModel().deleteDevice(device.getDeviceSN())) {
                        deviceModel.refreshAllDeviceList();
                    } else {
                        runOnUiThread(() -> showErrorDetail());
                    }
                }).start();
            }
        });
        dialog.show();
    }

    public void onEventMainThread(DeviceBean deviceBean) {
        // On failure the SDK's last error code is wrapped in a StatusBean and handed to login, and
        // the list is left as it was.
        if (!deviceBean.isSuccess) {
            StatusBean status = new StatusBean();
            status.errorCode = ClientModel.getClientModel().mLastErrorCode;
            login(status);
            return;
        }
        // Rebuilds the list from scratch; ownCount is read between the two addAll calls, so it
        // counts own devices only.
        devices.clear();
        devices.addAll(deviceBean.myDeviceList);
        ownCount = devices.size();
        devices.addAll(deviceBean.myShareDeviceList);
        adapter.clear();
        for (JDeviceBasic d : devices) {
            // getCount() before add is the index of the row being added, so rows from ownCount on
            // get the square label. With ownCount 2, rows 0 and 1 are plain and row 2 reads "Name
            // (square)"; offline devices also get the offline label.
            adapter.add(d.getDeviceName() + (d.isOnline() ? "" : " (" + getString(R.string.offline) + ")")
                    + (adapter.getCount() < ownCount ? "" : " (" + getString(R.string.square) + ")"));
        }
    }

    /** One line per alarm, newest first as the server sends them: the camera's name (or serial number) and the text. */
    public void onEventMainThread(LoadMessageBean messageBean) {
        if (!messageBean.isSuccess) {
            tvMessages.setText(messageBean.errorstr);
            return;
        }
        StringBuilder lines = new StringBuilder();
        JSONArray messages;
        try {
            // A missing "messages" array or unparsable text leaves messages null. The loop then
            // adds nothing, and tvMessages is emptied.
            messages = new JSONObject(messageBean.returnstr).optJSONArray("messages");
        } catch (JSONException e) {
            messages = null;
        }
        for (int i = 0; messages != null && i < messages.length(); i++) {
            JSONObject message = messages.optJSONObject(i);
            String camera = message.optString("sn");
            // Matches the serial against the devices loaded so far; with no match, the serial
            // itself is shown.
            for (JDeviceBasic d : devices) {
                if (d.getDeviceSN().equals(camera)) {
                    camera = d.getDeviceName();
                    break;
                }
            }
            // A newline goes only between entries, never before the first one.
            lines.append(lines.length() == 0 ? "" : "\n").append(camera).append(": ").append(message.optString("msg"));
        }
        tvMessages.setText(lines);
    }

    public void onEventMainThread(ConnectionChangeBean connectionChangeBean) {
        // Any connectivity change reloads the list, so online states follow the network.
        deviceModel.refreshAllDeviceList();
    }
}
