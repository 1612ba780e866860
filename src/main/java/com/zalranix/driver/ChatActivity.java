/*
 * Shows and sends chat messages for the current trip, stored in Firebase Realtime Database under a
 * chat path read from the session. onCreate runs initFirebase before initMessageList, because the
 * list query and sendMessage both use the database reference and the path set there. New messages
 * are pushed as children of that path. The FirebaseUI adapter receives updates only between
 * onResume and onPause. The send button is enabled only while the input holds non-blank text.
 */
package com.zalranix.driver;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.ChatAdapter;

import app.utils2.AppUtils;

import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.firebase.ui.database.SnapshotParser;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.zalranix.captain.R;
import com.zalranix.driver.models.datamodels.Message;
import com.zalranix.driver.models.singleton.CurrentTrip;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ChatActivity extends BaseActivity implements
        GoogleApiClient.OnConnectionFailedListener {

    private EditText messageInput;
    private Button sendButton;
    private RecyclerView messageList;
    private ChatAdapter chatAdapter;
    private DatabaseReference database;
    /**
     * Replaced with the session's chat path in initFirebase, before any query or write uses it.
     */
    private String chatPath = "Demo";
    private SimpleDateFormat dateFormat;

    private void initMessageList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Lays items out from the bottom so the newest messages sit next to the input.
        layoutManager.setStackFromEnd(true);
        SnapshotParser<Message> parser = new SnapshotParser<Message>() {
            @Override
            public Message parseSnapshot(DataSnapshot dataSnapshot) {
                // Each child under the chat path is mapped to a Message by Firebase's own field
                // mapping.
                return dataSnapshot.getValue(Message.class);
            }
        };
        DatabaseReference ref = database.child(
                chatPath);
        FirebaseRecyclerOptions<Message> options = new FirebaseRecyclerOptions.Builder<Message>().setQuery(ref, parser).build();
        chatAdapter = new ChatAdapter(this, options);
        chatAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                // Keep the newest message in view as messages arrive.
                int friendlyMessageCount = chatAdapter.getItemCount();
                int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                // Scrolls to the inserted item when nothing is fully visible yet (-1), or when the
                // new item is the last one and the user was viewing the item just before it;
                // otherwise it jumps to the end. With ten items shown up to index 8, a message
                // inserted at 9 scrolls to 9.
                if (lastVisiblePosition == -1 || (positionStart >= (friendlyMessageCount - 1) && lastVisiblePosition == (positionStart - 1))) {
                    messageList.scrollToPosition(positionStart);
                } else {
                    messageList.scrollToPosition(friendlyMessageCount - 1);
                }
            }
        });
        messageList.setLayoutManager(layoutManager);
        messageList.setAdapter(chatAdapter);

    }

    private void initFirebase() {

        // The quoted Z is literal text, so only the UTC zone set next makes it true; without that
        // zone, local time would be labelled Z.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        database = FirebaseDatabase.getInstance().getReference();
        // Must be set before initMessageList, which queries this path.
        chatPath = session.getChatPath();


    }

    private void sendMessage() {

        if (database != null) {

            // push().getKey() makes a unique, time-ordered key on the client without writing
            // anything. The message is then stored under that key, so its id equals its node key.
            String messageId = database.child(chatPath).push().getKey();
            if (!TextUtils.isEmpty(messageId)) {

                Message message = new Message(messageId, messageInput.getText().toString().trim(), dateFormat.format(new Date()), 11, false);
                database.child(chatPath).child(messageId).setValue(message);
                // The input is cleared only after a key was obtained, so the text is kept when no
                // key was made.
                messageInput.setText("");
            }
        }

    }

    /**
     * Sets the message's is_read child to true. messageId must be a key under chatPath, and
     * initFirebase must already have run.
     */
    public void markMessageRead(String messageId) {

        database.child(chatPath)
                .child(messageId).child("is_read")
                .setValue(true);
    }

    @Override
    public void onOnlineStatusChanged(boolean loading) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        AppUtils.showToast("Google Connection Failed", this);
    }

    @Override
    public void onDataRefresh() {

    }

    @Override
    public void onAvailabilityChanged(boolean visible) {

    }

    @Override
    public void onTripUpdated() {

    }

    @Override
    public void onNavigationClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View view) {

        // Only the send button is handled; other ids are ignored.
        switch (view.getId()) {

            case R.id.btnSend:
                sendMessage();
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat);
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.text_chat_to_user) + " " + CurrentTrip.getInstance().getUserFirstName() + " " + CurrentTrip.getInstance().getUserLastName());
        initFirebase();

        messageList = findViewById(R.id.rcvChat);
        sendButton = findViewById(R.id.btnSend);
        sendButton.setOnClickListener(this);
        // Starts disabled and dimmed because the input begins empty.
        sendButton.setEnabled(false);
        sendButton.setAlpha(0.5f);

        messageInput = findViewById(R.id.messageEditText);
        messageInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Trimming keeps whitespace-only input from enabling the button.
                if (s.toString().trim().length() > 0) {
                    sendButton.setEnabled(true);
                    sendButton.setAlpha(1.0f);

                } else {
                    sendButton.setEnabled(false);
                    sendButton.setAlpha(0.5f);
                }
            }
        });

        // Runs after messageList is found, since it sets the layout manager and adapter on it.
        initMessageList();
    }

    @Override
    public void onPause() {

        // Stops before super.onPause so the adapter gets no database updates while hidden;
        // onResume starts it again.
        if (chatAdapter != null) {
            chatAdapter.stopListening();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (chatAdapter != null) {
            chatAdapter.startListening();
        }
    }

}
