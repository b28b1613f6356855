/*
 * Shows a vertical list of notifications loaded from the server. onCreate sets up the RecyclerView
 * and a non-cancelable progress dialog, then sends a GET to GetNotification.php and hands this
 * activity to NotificationJsonHandler for the response. NotificationAdapter reads the shared
 * public `notifications` list by position, so that list has to be filled before the adapter is
 * attached or told about changes. Each row is a NotificationViewHolder whose clicks go to
 * NotificationClickListener.
 */
package com.brinoren.bloodbank;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.auth.NotificationClickListener;
import app.auth.NotificationJsonHandler;
import app.auth.api.ApiEndpoints;
import app.auth.model.NotificationItem;

import app.support.text.UrlBuilder;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class Notification_Activity extends AppCompatActivity {
    /**
     * Shared with the adapter: getItemCount returns its size and onBindViewHolder indexes it by
     * position, so rows exist only for entries placed here.
     */
    public ArrayList<NotificationItem> notifications = new ArrayList<>();
    public RecyclerView notificationList;
    public ProgressDialog progressDialog;
    public AsyncHttpClient client;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle("Notifications");
        notificationList = findViewById(R.id.Noti_Recyclerview);
        // Vertical and not reversed, so the first list entry is drawn at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        notificationList.setLayoutManager(layoutManager);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        // Non-cancelable, so the back key cannot close it while the request runs; nothing in this
        // class dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // With false the library's no-HTTP-response workaround stays off, and 80 and 443 are the
        // plain and TLS ports.
        client = new AsyncHttpClient(false, 80, 443);
        // The URL is the API base URL followed by the script name, and the empty RequestParams
        // adds no parameters.
        client.get(UrlBuilder.build(new StringBuilder(), ApiEndpoints.baseUrl, "GetNotification.php"), new RequestParams(), new NotificationJsonHandler(Notification_Activity.this));

    }

    /**
     * Declared as an inner class so it reads the outer activity's notifications list directly.
     */
    public class NotificationAdapter extends RecyclerView.Adapter {
        /**
         * Holds the enclosing activity, reachable by NotificationClickListener through the adapter
         * it receives.
         */
        public final Notification_Activity activity = Notification_Activity.this;

        public NotificationAdapter(NotificationJsonHandler handler) {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            // The cast holds because onCreateViewHolder only ever creates NotificationViewHolder
            // instances.
            NotificationViewHolder viewHolder = (NotificationViewHolder) vh;
            // Any exception during binding, such as a position past the end of the list, is shown
            // as a toast with its text instead of crashing. The click listener below is attached
            // either way.
            try {
                viewHolder.title.setText(notifications.get(position).title);
                viewHolder.description.setText(notifications.get(position).description);
                RequestCreator request = Picasso.get().load(notifications.get(position).image);
                // The bundled drawable shows while the remote image loads.
                request.placeholder(R.drawable.notofications);
                request.into(viewHolder.thumbnail, null);
            } catch (Exception e) {
                Toast.makeText(Notification_Activity.this, "" + e, Toast.LENGTH_SHORT).show();
            }
            // A new listener is made on each bind because holders are reused for different
            // positions.
            viewHolder.layout.setOnClickListener(new NotificationClickListener(this, position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself; passing the parent
            // still gives the row correct layout params.
            return new NotificationViewHolder(getLayoutInflater().inflate(R.layout.notification_view, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            // Stays zero until the list is filled, so the screen shows no rows until then.
            return notifications.size();
        }
    }

    /**
     * Looks up the row's four views once per inflated row, so binding does not search the view
     * tree again.
     */
    private class NotificationViewHolder extends RecyclerView.ViewHolder {
        public TextView title, description;
        public ImageView thumbnail;
        public LinearLayout layout;

        public NotificationViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.LinearLayout);
            title = view.findViewById(R.id.Noti_title);
            description = view.findViewById(R.id.Noti_desc);
            thumbnail = view.findViewById(R.id.Noti_Thumb);
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts the same as the back key.
        onBackPressed();
        return true;
    }
}
