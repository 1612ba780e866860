/*
 * Supplies payment gateway names to an AdapterView, one text row per gateway. getView uses the
 * view-holder pattern: a newly inflated row stores its holder with the text view in the row's tag.
 * A recycled row gets its holder back from that tag before the gateway name is set.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalranix.captain.R;
import com.zalranix.driver.components.MyFontTextView;
import com.zalranix.driver.models.datamodels.PaymentGateway;

import java.util.ArrayList;

public class PaymentGatewayAdapter extends BaseAdapter {
    /**
     * This field is shared and overwritten on every getView call; it only holds the holder of the
     * row being built in that call.
     */
    private PaymentViewHolder holder;
    private final ArrayList<PaymentGateway> gateways;

    private class PaymentViewHolder {
        MyFontTextView nameView;
    }

    private final LayoutInflater inflater;

    public PaymentGatewayAdapter(Context context, ArrayList<PaymentGateway> gateways) {
        this.gateways = gateways;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return gateways.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns the gateway's name, not the PaymentGateway object.
     */
    @Override
    public String getItem(int i) {
        return gateways.get(i).getName();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_payment_list, parent, false);
            holder = new PaymentViewHolder();

            holder.nameView = view.findViewById(R.id.tvPaymentName);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (PaymentViewHolder) convertView.getTag();
        }
        holder.nameView.setText(gateways.get(i)
            .getName());
        return view;
    }
}
