/* Stand-in for the RongIM conversation screen: keeps the messages sent in memory and lists them. */
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Message;

public class ConversationFragment extends Fragment {
    private final List<Message> messages = new ArrayList<>();
    private TextView view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each message shows as its content's default toString text, not as the chat list RongIM's
        // fragment draws.
        view = new TextView(inflater.getContext());
        return view;
    }

    public void sendMessage(Message message) {
        messages.add(message);
        if (view != null) {
            view.append(message.getContent() + "\n");
        }
    }

    public List<Message> getMessages() {
        return messages;
    }
}
