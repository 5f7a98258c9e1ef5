/*
 * Runs the member's chat screen. onCreate reads the member id from the "CustomerDetails"
 * preferences, subscribes to the shared FetchDataRepository.messagelist and then asks the
 * repository to load messages, so every load redraws the list. sendMessage posts the trimmed text,
 * and only on a "success" reply does it clear the box and trigger another load, which arrives
 * through the same observer.
 */
package com.zenlaren.Chat;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.AdapterClasses.MessagingAdapter;
import com.zenlaren.Base.BaseActivity;
import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Connection.AppConfig;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.Mvvm.FetchDataRepository;
import com.zenlaren.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The member's conversation with the admin. The messages come from FetchDataRepository.getMessages;
 * a typed text is sent with sendMessage and the conversation is then loaded again.
 */
public class ChatActivity extends BaseActivity {

    RecyclerView recyclerView;
    EditText et_message;
    /**
     * Read once in onCreate. It is an empty string when no customer id was stored, and it is sent
     * as is.
     */
    String memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        memberId = getSharedPreferences("CustomerDetails", MODE_PRIVATE).getString("CustomerId", "");
        setToolbar("CHAT WITH ADMIN");

        et_message = findViewById(R.id.et_message);
        recyclerView = findViewById(R.id.recycler_chat);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        // Stacking from the end keeps a short conversation at the bottom, next to the input box.
        llm.setStackFromEnd(true);
        recyclerView.setLayoutManager(llm);
        // messagelist is static on the repository, so it outlives this screen. The observer is
        // tied to this activity's lifecycle and gets each new list while the activity is started.
        FetchDataRepository.messagelist.observe(this, messages -> {
            if (messages != null) {
                recyclerView.setAdapter(new MessagingAdapter(messages, this, null));
                // Math.max keeps the position at 0 for an empty list, where size - 1 would give
                // -1.
                recyclerView.scrollToPosition(Math.max(0, messages.size() - 1));
            }
        });
        findViewById(R.id.img_send).setOnClickListener(v -> sendMessage());
        FetchDataRepository.getMessages(this);
    }

    private void sendMessage() {
        String message = et_message.getText().toString().trim();
        // Whitespace-only text is empty after trim, so nothing is sent and the field shows an
        // error.
        if (message.isEmpty()) {
            et_message.setError("Please enter a message");
            return;
        }
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        apiConfig.sendMessage(memberId, message).enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // A message counts as sent only when the HTTP call succeeds, a body is parsed and
                // its status equals "success", ignoring case. Otherwise the text stays in the box.
                if (response.isSuccessful() && response.body() != null && "success".equalsIgnoreCase(response.body().getStatus())) {
                    et_message.setText("");
                    FetchDataRepository.getMessages(ChatActivity.this);
                } else {
                    Toast.makeText(getApplicationContext(), "Message not sent", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
