/*
 * Shows invoice lines as title and price rows in a RecyclerView, coloring the referral bonus line
 * differently. onCreateViewHolder stores the parent's context in a field and inflates a row.
 * bindInvoice then uses that context to compare each title with the referral bonus string and to
 * pick the highlight color. RecyclerView creates a holder before binding it, so the context is set
 * before bindInvoice first reads it.
 */
package adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalranix.captain.R;
import com.zalranix.driver.models.datamodels.Invoice;

import java.util.ArrayList;

public class InvoiceAdapter extends RecyclerView.Adapter {
    private final ArrayList<Invoice> invoices;
    private Context context;

    public InvoiceAdapter(ArrayList<Invoice> invoices) {
        this.invoices = invoices;
    }

    @Override
    public InvoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View inflatedView = LayoutInflater
            .from(parent.getContext())
            .inflate(R.layout.item_invoice, parent, false);
        return new InvoiceViewHolder(inflatedView);
    }

    protected class InvoiceViewHolder extends RecyclerView.ViewHolder {

        TextView price;
        TextView title;
        /**
         * Captured from the layout when the holder is built, so a reused row that showed the
         * referral color can go back to the layout's own colors.
         */
        ColorStateList defaultTitleColors;

        public InvoiceViewHolder(View itemView) {
            super(itemView);
            price = itemView.findViewById(R.id.tvPriceValue);
            title = itemView.findViewById(R.id.tvTitle);
            defaultTitleColors = title.getTextColors();
        }

    }

    public void bindInvoice(InvoiceViewHolder holder, int position) {
        Invoice invoice = invoices.get(position);
        holder.title.setText(invoice.getTitle());
        holder.price.setText(invoice.getPrice());
        timber.log.Timber.e("INVOICE_DEBUG:: Price: %s", invoice.getPrice());
        // color title
        if (TextUtils.equals(invoice.getTitle(),
            context.getResources().getString(R.string.text_referral_bonus))) {
            holder.title.setTextColor(
                context.getResources().getColor(R.color.colorPrimaryDark));
        } else {
            holder.title.setTextColor(holder.defaultTitleColors);
        }
    }

    @Override
    public int getItemCount() {
        return invoices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindInvoice((InvoiceViewHolder) holder, position);
    }
}
