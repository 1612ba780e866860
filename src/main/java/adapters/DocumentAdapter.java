/*
 * Binds Document records to card rows in a RecyclerView, showing each document's image, name,
 * optional expiry date, optional unique code and an option label. onBindViewHolder casts the
 * holder and calls bindDocument. bindDocument loads the image with Glide, caps the title width
 * from screen and dimension sizes, and shows or hides the date, code and option views by the
 * document's flags. Each optional view is set both ways on every bind because RecyclerView reuses
 * holders, and a row could otherwise keep what an earlier document showed.
 */
package adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalranix.captain.R;
import com.zalranix.driver.DocumentActivity;
import com.zalranix.driver.components.MyFontTextView;
import com.zalranix.driver.models.datamodels.Document;

import api2.DateFormats;
import app.utils2.ApiConstants;
import com.bumptech.glide.Glide;
import app.utils2.Logger;

import java.text.ParseException;
import java.util.ArrayList;

public class DocumentAdapter extends RecyclerView.Adapter {
    private final ArrayList<Document> documents;
    /**
     * Used in bindDocument to read the display metrics and dimension sizes for the title width.
     */
    private final Context context;

    public DocumentAdapter(Context context, ArrayList<Document> documents) {
        this.documents = documents;
        this.context = context;
    }

    @Override
    public DocumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater
            .from(parent.getContext())
            .inflate(R.layout.item_document, parent, false);
        return new DocumentViewHolder(inflatedView);
    }

    protected class DocumentViewHolder
        extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView title;
        CardView uploadCard;
        TextView idNumber, idNumberTitle;
        TextView expireDate, expireDateTitle;
        MyFontTextView option;

        public DocumentViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.ivDocumentImage);
            title = itemView.findViewById(R.id.tvDocumentTittle);
            uploadCard = itemView.findViewById(R.id.llDocumentUpload);
            idNumber = itemView.findViewById(R.id.tvIdNumber);
            idNumberTitle = itemView.findViewById(R.id.tvIdNumberTitle);
            expireDate = itemView.findViewById(R.id.tvExpireDate);
            expireDateTitle = itemView.findViewById(R.id.tvExpireDateTitle);
            option = itemView.findViewById(R.id.tvOption);
        }

    }

    public void bindDocument(DocumentViewHolder holder, int position) {
        Document document = documents.get(position);
        // The URL is IMAGE_BASE_URL joined with the document's picture path; Glide shows the
        // uploading drawable while loading, decodes at 200 by 200 pixels, and falls back to the
        // document placeholder on error.
        if(holder.thumbnail.getContext() != null) {
            // Load the document picture into the thumbnail

            Glide
                .with(holder.thumbnail.getContext())
                .load(ApiConstants.IMAGE_BASE_URL +
                    document.getDocumentPicture())
                .dontAnimate()
                .placeholder(R.drawable.uploading)
                .override(200, 200)
                .error(R.drawable.icon_doc_placeholder)
                .into(holder.thumbnail);
        }
        // Width left for the title after margins and the photo
        int width = context.getResources().getDisplayMetrics().widthPixels
                - (context.getResources()
                .getDimensionPixelSize(2131166102) * 2)
                - (context.getResources()
                .getDimensionPixelSize(R.dimen.activity_horizontal_margin) * 2)
                - (context.getResources().getDimensionPixelSize(2131166103) * 2)
                - (context.getResources().getDimensionPixelSize(2131166104) * 2)
                - (context.getResources().getDimensionPixelSize(R.dimen.driver_history_photo_size))
                - context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin)
                * 2;
        // The sum depends only on the screen and resources, so every row gets the same cap and a
        // long name cannot grow past the space left beside the photo.
        holder.title.setMaxWidth(width);
        //document date expire
        if (document.isIsExpiredDate()) {
            holder.expireDate.setVisibility(View.VISIBLE);
            holder.expireDateTitle.setVisibility(View.VISIBLE);
            // Cleared first so the row shows no date when the expiry string is empty or fails to
            // parse, rather than a date left over from a reused row.
            holder.expireDate.setText("");
            try {
                //check if text is empty
                if (!TextUtils.isEmpty(document.getExpiredDate())) {
                    // The stored string is parsed with parseDateFormat and rendered again with
                    // displayDateFormat, both from the shared DateFormats instance.
                    holder.expireDate.setText(DateFormats.getInstance().displayDateFormat.format(
                        DateFormats.getInstance().parseDateFormat.parse(document.getExpiredDate())));
                }
            } catch (ParseException e) {
                // A parse failure is only logged, tagged with DocumentActivity's class name; the
                // date views stay visible with empty text.
                Logger.logException(DocumentActivity.class.getSimpleName(), e);
            }
        } else {
            holder.expireDate.setVisibility(View.GONE);
            holder.expireDateTitle.setVisibility(View.GONE);
        }
        //document id
        if (document.isIsUniqueCode()) {
            holder.idNumber.setVisibility(View.VISIBLE);
            holder.idNumberTitle.setVisibility(View.VISIBLE);
            // Set only when the flag is on; with the flag off both views are GONE, so the old text
            // of a reused row isn't seen.
            holder.idNumber.setText(document.getUniqueCode());

        } else {
            holder.idNumber.setVisibility(View.GONE);
            holder.idNumberTitle.setVisibility(View.GONE);
        }
        holder.title.setText(document.getName());
        // Show the option label only when the option field is 1
        if (document.getOption() == 1) {
            holder.option.setVisibility(View.VISIBLE);
        } else {
            // Any other option value, including 0, hides the label.
            holder.option.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindDocument((DocumentViewHolder) holder, position);
    }
}
