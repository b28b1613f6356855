/*
 * Lets the user search for donors by city and blood group and lists the results, with a call
 * button on each row. onCreate binds the views, starts the city fetch, loads a banner ad, fills
 * the blood-group spinner and wires the search button to DonorListRefreshListener. fetchCities
 * sends a GET to FetchCity.php and searchDonors posts to Search_Donor_List.php; each response goes
 * to a handler that is given this activity. The shared lists donors and cities are filled outside
 * this class. DonorAdapter reads donors at bind time, and setupCitySpinner wraps cities in a new
 * adapter. initViews must run before fetchCities, because fetchCities uses progressDialog.
 */
package com.brinoren.bloodbank;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.auth.CallDonorListener;
import app.auth.DonorCitiesHandler;
import app.auth.DonorListCallback;
import app.auth.DonorListClearListener;
import app.auth.DonorListRefreshListener;
import app.auth.DonorsHandler;
import app.auth.api.ApiEndpoints;
import app.auth.model.DonorInfo;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.ads.AdRequest;
import c.g.b.b.h.a.vi;

import com.google.android.gms.ads.AdView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class Donor_List extends AppCompatActivity{
    public RecyclerView donorRecycler;
    public Button searchButton;
    public Spinner bloodGroupSpinner;
    public Spinner citySpinner;
    /**
     * "All" comes first, so it is the spinner's default selection; each entry is sent unchanged as
     * the bg parameter.
     */
    public String[] bloodGroups ={"All","A+","A-","B+","B-","AB+","AB-","O+","O-"};
    public AsyncHttpClient apiClient;
    public ProgressDialog progressDialog;
    /**
     * Result list shared with DonorAdapter: its size is the row count and rows are read from it by
     * position. It is cleared at the start of each search.
     */
    public ArrayList<DonorInfo> donors = new ArrayList<>();
    public ArrayList<String> cities=new ArrayList<>();
    public SharedPreferences prefs;
    public AdView adView;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donor__list);
        // initViews creates progressDialog, which fetchCities shows on its first line, so this
        // call order is required.
        initViews();
        fetchCities();
        MobileAds.initialize(Donor_List.this, new DonorListCallback(Donor_List.this));
        adView = (AdView) findViewById(R.id.adView);
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        // A device id from string resources is registered as a test device on every ad request.
        adBuilder.addTestDevice(getString(R.string.DeviceId));
        AdRequest adRequest = adBuilder.build();
        adView.loadAd(adRequest);
        ImageView img = (ImageView)findViewById(R.id.imagenodata);
        img.setOnClickListener(new DonorListClearListener(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle("Donor List");

        ArrayAdapter<String> bloodGroupsAdapter = new ArrayAdapter<String>(Donor_List.this, android.R.layout.simple_spinner_item,bloodGroups);
        bloodGroupsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bloodGroupSpinner.setAdapter(bloodGroupsAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        donorRecycler.setLayoutManager(layoutManager);

        searchButton.setOnClickListener(new DonorListRefreshListener(this));
        // searchDonors reads the stored "id" from prefs, so prefs must be assigned before any
        // search runs; a missing id is sent as an empty string.
        prefs = getSharedPreferences("pref", MODE_PRIVATE);

    }

    public void fetchCities(){
        progressDialog.show();
        // A new client is built for each request, using ports 80 and 443 for HTTP and HTTPS.
        apiClient = new AsyncHttpClient(false, 80, 443);
        RequestParams requestParams = new RequestParams();
        // The request carries no parameters, and its response goes to DonorCitiesHandler together
        // with this activity.
        apiClient.get(String.valueOf(ApiEndpoints.baseUrl)+"FetchCity.php", requestParams, new DonorCitiesHandler(Donor_List.this));
    }

    public void searchDonors(){
        donors.clear();
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        donors.clear();
        apiClient = new AsyncHttpClient(false, 80, 443);
        RequestParams requestParams = new RequestParams();
        // This needs a selection in the city spinner: getSelectedItem returns null until
        // setupCitySpinner has bound a non-empty cities list, and toString would then throw.
        requestParams.put("city", citySpinner.getSelectedItem().toString());
        requestParams.put("bg", bloodGroupSpinner.getSelectedItem().toString());
        requestParams.put("id", prefs.getString("id",""));
        apiClient.post(String.valueOf(ApiEndpoints.baseUrl)+"Search_Donor_List.php", requestParams, new DonorsHandler(Donor_List.this));
    }

    /**
     * Static entry point that lets code holding only the activity rebuild the city spinner.
     */
    public static void refreshCitySpinner(Donor_List list) {
        list.setupCitySpinner();
    }

    public final void setupCitySpinner() {
        // A new adapter is built on each call around the current cities list, so the spinner
        // reflects the list as it is at this moment.
        ArrayAdapter<String> citiesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cities);
        citiesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(citiesAdapter);
    }

    public void initViews(){
        progressDialog = new ProgressDialog(this);
        searchButton = (Button)findViewById(R.id.btn_show);
        bloodGroupSpinner = (Spinner)findViewById(R.id.spinerbg);
        citySpinner = (Spinner)findViewById(R.id.spinerCity);
        donorRecycler = (RecyclerView)findViewById(R.id.Doner_List);
    }

    public class DonorAdapter extends RecyclerView.Adapter{
        public final Donor_List donorList = Donor_List.this;

        public DonorAdapter(DonorsHandler handler) {
        }

        @Override
        public int getItemCount() {
            // The row count follows donors directly, so the displayed rows change once the adapter
            // is notified after donors is refilled.
            return donors.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DonorViewHolder(getLayoutInflater().inflate(R.layout.donor_list_view,parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DonorViewHolder currentDonor = (DonorViewHolder)holder;
            currentDonor.nameText.setText(donors.get(position).name);
            currentDonor.cityText.setText(donors.get(position).city);
            currentDonor.bloodGroupText.setText((donors.get(position)).bloodGroup);
            // Each bind installs a new listener with the current position, so a recycled row acts
            // on the donor it now shows.
            currentDonor.callButton.setOnClickListener(new CallDonorListener(this, position));
        }

    }

    private class DonorViewHolder extends RecyclerView.ViewHolder{
        public TextView nameText;
        public ImageView callButton;
        public TextView cityText;
        public TextView bloodGroupText;
        public DonorViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView)itemView.findViewById(R.id.Name);
            callButton = (ImageView)itemView.findViewById(R.id.btn_call);
            cityText = (TextView)itemView.findViewById(R.id.City);
            bloodGroupText = (TextView)itemView.findViewById(R.id.blood_group);
        }
    }
    /**
     * Only permission results carrying request code 121 are handled below.
     */
    public int permissionRequestCode = 121;

    public Donor_List() {
        String[] permissionsList = {Manifest.permission.CALL_PHONE};
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            // A denial, or an empty result array such as a cancelled request gives, shows the
            // message; a grant does nothing here.
            if(!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                vi.a(getApplicationContext(), "Please give permission to call a donor", 1, 2);
            }
        }
    }
}
