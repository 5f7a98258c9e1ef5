/*
 * Fetches the member's notifications into a list that is attached from the start, then sends the
 * read call. onCreate builds an empty adapter and one ApiConfig, and both are reused by the two
 * requests. getNotifications fills the adapter and toggles the empty-state text, and markRead is
 * started only after a reply to that fetch has arrived.
 */
package com.zenlaren.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.AdapterClasses.NotificationListAdapter;
import com.zenlaren.Base.BaseActivity;
import com.zenlaren.Classes.ProgressBar;
import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Connection.AppConfig;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.Models.NotificationListModel;
import com.zenlaren.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The member's notifications. Once they are shown they are marked read on the server and the
 * stored unread count becomes 0, so the home bell's badge follows.
 */
public class NotificationActivity extends BaseActivity {

    NotificationListAdapter adapter;
    TextView emptyStateText;
    ProgressBar progressBar;
    String memberId;
    ApiConfig apiConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        memberId = getSharedPreferences("CustomerDetails", MODE_PRIVATE).getString("CustomerId", "");
        setToolbar("NOTIFICATIONS");

        emptyStateText = findViewById(R.id.emptyStateText);
        RecyclerView recyclerView = findViewById(R.id.list_notification);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data so the list can be attached before the request; getNotifications
        // later pushes the rows in with setData.
        adapter = new NotificationListAdapter(this, null);
        recyclerView.setAdapter(adapter);
        progressBar = new ProgressBar(this);
        // Shared by getNotifications and markRead, so it must exist before the first request.
        apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        getNotifications();
    }

    private void getNotifications() {
        progressBar.showDialog();
        apiConfig.getGameOfferNotification(memberId).enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDiaolg();
                List<NotificationListModel> list = null;
                // Unlike markRead, this branch does not check the status: any successful reply's
                // list is shown.
                if (response.isSuccessful() && response.body() != null) {
                    list = response.body().getNotificationList();
                }
                // On a failed reply, list stays null and is still handed to setData, and the
                // empty-state text is shown.
                adapter.setData(list);
                emptyStateText.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
                // Called on every reply, even an error or an empty list, but never from onFailure,
                // so a network failure leaves everything unread.
                markRead();
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                progressBar.hideDiaolg();
                emptyStateText.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * HomePageActivity shows the badge from "Notifications"/"unread_count" and refreshes it from
     * the server on resume.
     */
    private void markRead() {
        apiConfig.readNotifications(memberId).enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (response.isSuccessful() && response.body() != null && "success".equalsIgnoreCase(response.body().getStatus())) {
                    // apply returns at once and writes the 0 in the background.
                    getSharedPreferences("Notifications", MODE_PRIVATE).edit().putInt("unread_count", 0).apply();
                }
            }

            // A failure is dropped, and the stored count keeps its old value.
            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
