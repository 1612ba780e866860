/*
 * Lists saved payment cards in a RecyclerView for a PaymentActivity and leaves delete and select
 * handling to subclasses. onCreateViewHolder inflates each row, and onBindViewHolder fills it
 * through bindCard. The holder sends clicks on the delete icon to onDeleteCard and clicks on the
 * card body to onCardSelected, each with the row's adapter position. The adapter reads the
 * caller's list directly, so changes to that list show only after the caller notifies the adapter.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api2.DateFormats;

import com.zalranix.captain.R;
import com.zalranix.driver.PaymentActivity;
import com.zalranix.driver.models.datamodels.Card;

import java.util.ArrayList;

public abstract class CardAdapter extends RecyclerView.Adapter {

    /**
     * Raw list of Card objects, held as passed by the constructor; each element is cast to Card
     * when it is bound.
     */
    private final ArrayList cards;

    private final PaymentActivity activity;

    private final DateFormats sessionManager;

    /**
     * Both receive the value of getAdapterPosition, which RecyclerView can report as NO_POSITION
     * (-1) while a layout update is pending; that value is passed on unchanged.
     */
    public abstract void onDeleteCard(int position);
    public abstract void onCardSelected(int position);

    public CardAdapter(PaymentActivity activity, ArrayList cards) {
        this.cards = cards;
        this.activity = activity;
        this.sessionManager = DateFormats.getInstance();
        this.sessionManager.init(activity);
    }

    /**
     * Shows four asterisks followed by the card's last four digits, so a card ending 4242 reads
     * ****4242, and shows the check icon only when getIsDefault() returns 1.
     */
    public void bindCard(CardViewHolder holder, int position) {
        Card card = (Card) this.cards.get(position);
        final String cardNo = card.getLastFour();
        final String typeIcon = card.getCardType().toUpperCase();
        holder.cardNoText.setText("****" + cardNo);
        holder.cardLayout.setVisibility(View.VISIBLE);
        // Both visibility states are set explicitly because holders are recycled and would
        // otherwise keep the previous card's icon.
        holder.selectedIcon.setVisibility(card.getIsDefault() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cardView = LayoutInflater.from(this.activity).inflate(R.layout.item_payment_card_list, parent, false);
        return new CardViewHolder(cardView);
    }

    @Override
    public int getItemCount() {
        return this.cards.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCard((CardViewHolder) holder, position);
    }

    protected class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView cardNoText;
        LinearLayout cardLayout;
        ImageView deleteButton;
        ImageView selectedIcon;

        public CardViewHolder(View itemView) {
            super(itemView);
            cardNoText = (TextView) itemView.findViewById(R.id.tvCardNo);
            cardLayout = (LinearLayout) itemView.findViewById(R.id.llCreditCard);
            cardLayout.setOnClickListener(this);
            deleteButton = (ImageView) itemView.findViewById(R.id.ivDelete);
            selectedIcon = (ImageView) itemView.findViewById(R.id.ivSelected);
            deleteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ivDelete) {
                onDeleteCard(getAdapterPosition());
            } else if (id == R.id.llCreditCard) {
                onCardSelected(getAdapterPosition());
            }
        }
    }
}
