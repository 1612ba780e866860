/*
 * Renders chat messages from a FirebaseUI query as sent or received bubbles inside one shared row
 * layout. FirebaseRecyclerAdapter passes each model to onBindViewHolder, which casts it to Message
 * and hands it to bindMessage. bindMessage shows one half of the holder and hides the other, and
 * it formats the ISO timestamp for display. For incoming unread messages it also asks the
 * ChatActivity to mark them read. The parse and display formats are built once in the constructor
 * and reused for every row.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api2.DateFormats;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.zalranix.captain.R;
import com.zalranix.driver.ChatActivity;
import com.zalranix.driver.models.datamodels.Message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ChatAdapter extends FirebaseRecyclerAdapter {

    private Context context;

    private final ChatActivity activity;

    private final SimpleDateFormat isoFormat;

    private final SimpleDateFormat timeFormat;

    private final DateFormats sessionManager;

    public ChatAdapter(ChatActivity activity, FirebaseRecyclerOptions options) {
        super(options);
        // The Z in the pattern is matched as a literal letter, so the time zone comes only from
        // the UTC setting on the next line, not from the text.
        this.isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" , Locale.getDefault());
        this.isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The display format uses the device's default zone, so a time stored in UTC is shown
        // shifted to local time.
        this.timeFormat = new SimpleDateFormat("dd-MM-yyyy, HH:mm", Locale.getDefault());
        this.sessionManager = DateFormats.getInstance();
        this.activity = activity;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Object model) {
        bindMessage((MessageViewHolder) holder, position, (Message) model);
    }

    protected void bindMessage(MessageViewHolder holder, int position, Message message) {
        // Type 11 is shown on the sent side, everything else as received
        if (message.getType() == 11) {
            holder.sentLayout.setVisibility(View.VISIBLE);
            holder.receivedLayout.setVisibility(View.GONE);
            holder.sentText.setText(message.getMessage());
            // A time that fails to parse, or is null (SimpleDateFormat.parse throws
            // NullPointerException on null), blanks the time text instead of aborting the bind.
            try {
                Date date = this.isoFormat.parse(message.getTime());
                holder.sentTimeText.setText(this.timeFormat.format(date));
            } catch (ParseException | NullPointerException e) {
                e.printStackTrace();
                holder.sentTimeText.setText("");
            }
            // The read label is cleared in the else branch because a recycled holder would
            // otherwise keep the previous message's label.
            if (message.isIs_read()) {
                holder.readText.setText(R.string.text_read);
            } else {
                holder.readText.setText("");
            }
        } else {
            holder.sentLayout.setVisibility(View.GONE);
            holder.receivedLayout.setVisibility(View.VISIBLE);
            holder.receivedText.setText(message.getMessage());
            try {
                // Received times are parsed with the shared DateFormats isoFormat rather than this
                // adapter's own isoFormat field.
                Date date = this.sessionManager.isoFormat.parse(message.getTime());
                holder.receivedTimeText.setText(this.timeFormat.format(date));
            } catch (ParseException | NullPointerException e) {
                e.printStackTrace();
                holder.receivedTimeText.setText("");
            }
            // This runs on every bind of an unread received message, so the activity can be asked
            // more than once for the same id until the stored flag changes and the row rebinds as
            // read.
            if (!message.isIs_read()) {
                this.activity.markMessageRead(message.getId());
            }
        }
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        return new MessageViewHolder(itemView);
    }

    /**
     * Every row holds both the sent and the received views; bindMessage makes one layout visible
     * and sets the other to GONE.
     */
    protected class MessageViewHolder extends RecyclerView.ViewHolder {

        TextView receivedText;
        TextView sentText;
        TextView readText;
        TextView receivedTimeText;
        TextView sentTimeText;
        LinearLayout receivedLayout;
        LinearLayout sentLayout;

        public MessageViewHolder(View itemView) {
            super(itemView);
            receivedText = (TextView) itemView.findViewById(R.id.tvReceiveMessage);
            sentText = (TextView) itemView.findViewById(R.id.tvSentMessage);
            readText = (TextView) itemView.findViewById(R.id.tvRead);
            receivedTimeText = (TextView) itemView.findViewById(R.id.tvReceiveTime);
            sentTimeText = (TextView) itemView.findViewById(R.id.tvSentTime);
            receivedLayout = (LinearLayout) itemView.findViewById(R.id.llReceive);
            sentLayout = (LinearLayout) itemView.findViewById(R.id.llSent);
        }
    }
}
