/*
 * Lists the driver's wallet transactions and opens a detail screen for a tapped entry. onCreate
 * binds the recycler view and creates the list and adapter, which share one ArrayList, before
 * starting an asynchronous request for the history. When the response succeeds, its entries are
 * appended to that shared list and the adapter is told to redraw. Taps come back through
 * onItemClick, which packs the entry and any transfer counterpart's names into an intent for
 * WalletDetailActivity.
 */
package com.zalranix.driver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.WalletHistoryAdapter;

import api2.ApiClient;
import api2.DriverApi;

import app.utils2.AppUtils;
import app.utils2.DeviceInfo;
import app.utils2.Logger;

import com.zalranix.captain.R;
import com.zalranix.driver.models.datamodels.WalletHistory;
import com.zalranix.driver.models.responsemodels.WalletHistoryResponse;

import java.util.ArrayList;

import listeners.OnWalletItemClickListener;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletHistoryActivity extends BaseActivity implements OnWalletItemClickListener {
    public static final String TAG = WalletHistoryActivity.class.getName();

    private RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter. The fetch callback changes it in place, so the adapter
     * only sees the new entries while both keep this same reference.
     */
    private ArrayList walletHistoryList;
    private WalletHistoryAdapter walletHistoryAdapter;

    /**
     * Posts the session token, user id and type 11 as a JSON body. The loading dialog shown first
     * is hidden on every exit path: network failure, any response, or a JSON build error.
     */
    private void fetchWalletHistory() {


        AppUtils.showLoading(WalletHistoryActivity.this, getResources().getString(R.string.msg_loading), false, null);

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("token", session.getToken());
            jsonObject.put("user_id", session.getUserId());
            jsonObject.put("type", 11);


            Call<WalletHistoryResponse> walletHistoryResponseCall = ApiClient.getRetrofit().create(DriverApi.class).getWalletHistory(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), ApiClient.toRequestBody(jsonObject));

            walletHistoryResponseCall.enqueue(new Callback<WalletHistoryResponse>() {
                @Override
                public void onFailure(Call<WalletHistoryResponse> call, Throwable error) {
                    AppUtils.hideLoading();
                    Logger.logException(WalletHistoryActivity.class.getSimpleName(), error);
                }

                @Override
                public void onResponse(Call<WalletHistoryResponse> call, Response<WalletHistoryResponse> response) {
                    AppUtils.hideLoading();
                    // Successful entries are appended rather than replacing existing ones; the
                    // fetch runs once per onCreate. A body that reports failure shows the message
                    // for its error code instead.
                    if (apiManager.isResponseValid(response)) {
                        if (response.body().isSuccess()) {
                            walletHistoryList.addAll((response.body().getWalletHistory()));
                            walletHistoryAdapter.notifyDataSetChanged();

                        } else {
                            AppUtils.showErrorMessage(response.body().getErrorCode(), WalletHistoryActivity.this);
                        }
                    }

                }
            });


        } catch (JSONException e) {
            AppUtils.hideLoading();
            Logger.logError(TAG, e);
        }

    }


    /**
     * Passes the whole entry as a parcelable under "BUNDLE". The name extras are added only when a
     * transfer counterpart exists, which lets the detail screen hide its name row otherwise.
     */
    private void openWalletDetail(WalletHistory item) {
        Intent walletDetailIntent = new Intent(this, WalletDetailActivity.class);
        walletDetailIntent.putExtra("BUNDLE", item);
        if (item.getTransferredToOrFromUser()!=null){

            walletDetailIntent.putExtra("first_name", item.getTransferredToOrFromUser().getFirst_name());
            walletDetailIntent.putExtra("last_name", item.getTransferredToOrFromUser().getLast_name());
        }

        startActivity(walletDetailIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }




    @Override
    public  void  onItemClick(WalletHistory item) {
        openWalletDetail(item);
    }

    /**
     * Must run before fetchWalletHistory, because the response callback writes to the
     * walletHistoryList and walletHistoryAdapter created here.
     */
    private void setupRecyclerView() {
        walletHistoryList = new ArrayList();
        LinearLayoutManager rankedProvidersLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(rankedProvidersLayoutManager);
        walletHistoryAdapter = new WalletHistoryAdapter(this, walletHistoryList, this);
        recyclerView.setAdapter(walletHistoryAdapter);

    }


    private void onBackButtonClicked(View view) {
        onNavigationClicked();
    }

    @Override
    public void onOnlineStatusChanged(boolean visible) {
        if (visible) {
            dismissInternetDialog();
        } else {
            showInternetDialog();
        }

    }

    @Override
    public void onTripUpdated() {
        // A trip update takes the driver offline and opens the drawer; onDataRefresh below does
        // the reverse.
        goOfflineAndOpenDrawer();
    }

    @Override
    public void onAvailabilityChanged(boolean shouldShow) {
        if (shouldShow) {
            dismissGpsDialog();
        } else {
            showGpsDialog();
        }

    }




    @Override
    public void onDataRefresh() {
        goOnlineAndOpenDrawer();
    }

    @Override
    public void onNavigationClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-out pair here mirrors the slide-in pair used when opening the detail screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_history);
        recyclerView = findViewById(R.id.rcvWalletData);
        ImageView backButton = findViewById(R.id.btnBack);
        // The adapter is set up before the request starts, so a fast response always finds the
        // list and adapter ready.
        setupRecyclerView();
        fetchWalletHistory();
        backButton.setOnClickListener(this::onBackButtonClicked);
    }
}
