/*
 * Shows twelve game-type tiles for one market and, when a tile is tapped, opens ReplaceActivity
 * with that game type and the market's details. The constructors copy the market fields into the
 * fragment's arguments, and onCreate reads them back, so the same values are there after the
 * framework recreates the fragment. onCreateView inflates the layout and calls init, which binds
 * the tiles, makes this fragment their shared click listener and loads their icons through Glide,
 * scaled down on low-RAM devices. onClick maps the tapped tile's id to a fixed typeId and
 * gameChoiceId pair and adds the same market extras for every tile. loadImage separately fetches a
 * game list over Retrofit into list, behind a progress dialog.
 */
package com.zenlaren.TabFragments;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.zenlaren.Activity.ReplaceActivity;
import com.zenlaren.Classes.ProgressBar;
import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Connection.AppConfig;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.Models.GameListModel;
import com.zenlaren.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoriesGameFragment extends Fragment implements View.OnClickListener{
  
    
     /**
      * Root view inflated in onCreateView; init and find look the tiles up through it, so they
      * only work once it has been set.
      */
     View view;
     String gameChoiceId;
     ImageView imgSingleDigit,imgJodiDigit,imgSinglePanna,
             imgDoublePanna,imgTriplePanna,imgHalfSangam,imgFullSangam,
             imgSPMotor,imgDPMotor,imgSPDPTP,imgOddEven,imgPanaFamily;
    /**
     * Stays null until a loadImage call gets a success status, then holds the server's game list.
     */
    List<GameListModel> list;
    /**
     * Created in init, and loadImage shows and hides it, so loadImage must only be called after
     * init has run.
     */
    ProgressBar progressBar;
    String marketId;
    String gameId;
    String marketName;
    String marketStatus;
    /**
     * Both times start as empty strings, and the four-argument constructor leaves them so;
     * keepArguments then stores "", and onCreate reads back "" rather than null.
     */
    String marketOpenTime = "";
    String marketCloseTime = "";
    String status = "market";
    /**
     * Sent as the "status" extra from every tile; nothing in the shown code changes it, so each
     * intent carries "market".
     */
    String status1 = "market";


    /**
     * The framework uses this constructor when it recreates the fragment; onCreate then takes the
     * market fields back from the arguments the other constructors kept.
     */
    public CategoriesGameFragment() {
        // Required empty public constructor
    }

    /**
     * Leaves the open and close times at "", and calls keepArguments last so the bundle holds the
     * values just assigned.
     */
    public CategoriesGameFragment(String marketId, String gameId, String marketName, String marketStatus) {
        this.marketId = marketId;
        this.gameId = gameId;
        this.marketName = marketName;
        this.marketStatus = marketStatus;
        keepArguments();
    }

    /**
     * Same as the four-argument form but also keeps the open and close times; keepArguments must
     * stay after all six assignments or the bundle would miss the later fields.
     */
    public CategoriesGameFragment(String marketId, String gameId, String marketName, String marketStatus, String marketOpenTime,String marketCloseTime) {
        this.marketId = marketId;
        this.gameId = gameId;
        this.marketName = marketName;
        this.marketStatus = marketStatus;
        this.marketOpenTime = marketOpenTime;
        this.marketCloseTime = marketCloseTime;
        keepArguments();
    }

    /**
     * The arguments are kept with the fragment's saved state, so a recreated fragment gets the
     * market back.
     */
    private void keepArguments() {
        // These keys must match the ones onCreate reads; renaming one side alone would leave that
        // field empty after recreation.
        Bundle args = new Bundle();
        args.putString("marketId", marketId);
        args.putString("gameId", gameId);
        args.putString("marketName", marketName);
        args.putString("marketStatus", marketStatus);
        args.putString("marketOpenTime", marketOpenTime);
        args.putString("marketCloseTime", marketCloseTime);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the no-argument constructor was used with no bundle set;
        // the fields then keep their defaults, so the ids and name are null and both times are "".
        if (getArguments() != null) {
            marketId = getArguments().getString("marketId");
            gameId = getArguments().getString("gameId");
            marketName = getArguments().getString("marketName");
            marketStatus = getArguments().getString("marketStatus");
            marketOpenTime = getArguments().getString("marketOpenTime");
            marketCloseTime = getArguments().getString("marketCloseTime");
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
       

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view =  inflater.inflate(R.layout.fragment_categories_game, container, false);
        // init runs before the view is returned, so every tile has its listener and icon request
        // before it is shown.
        init();
        return  view;
    }

    public void init(){
        // A new dialog helper is made each time the view is created, tied to the current host
        // activity.
        progressBar = new  ProgressBar(getActivity());
        imgSingleDigit = (ImageView)view.findViewById(R.id.imgSingleDigit);
        imgJodiDigit = (ImageView)view.findViewById(R.id.imgJodiDigit);
        imgSinglePanna = (ImageView)view.findViewById(R.id.imgSinglePanna);
        imgDoublePanna = (ImageView)view.findViewById(R.id.imgDoublePanna);
        imgTriplePanna = (ImageView)view.findViewById(R.id.imgTriplePanna);
        imgHalfSangam = (ImageView)view.findViewById(R.id.imgHalfSangam);
        imgFullSangam = (ImageView)view.findViewById(R.id.imgFullSangam);
        imgSPMotor = (ImageView)view.findViewById(R.id.imgSPMotor);
        imgDPMotor = (ImageView)view.findViewById(R.id.imgDPMotor);
        imgSPDPTP = (ImageView)view.findViewById(R.id.imgSPDPTP);
        imgOddEven = (ImageView)view.findViewById(R.id.imgOddEven);
        imgPanaFamily = (ImageView)view.findViewById(R.id.imgPanaFamily);

        // Listeners are set before the icon block, so the tiles stay clickable even if loading the
        // icons throws and the exception is swallowed.
        find();

        // Any exception here is ignored; if one loadIcon call throws, the tiles after it simply
        // stay without images.
        try {
            // requireContext throws IllegalStateException when the fragment is not attached, which
            // the catch below absorbs.
            ActivityManager am = (ActivityManager) requireContext().getSystemService(Context.ACTIVITY_SERVICE);
            // A null ActivityManager is treated as not low-RAM, so icons then load at their normal
            // size.
            boolean isLowRam = am != null && am.isLowRamDevice();

            // Glide.with(this) ties the requests to this fragment's lifecycle, so Glide pauses or
            // clears them when the fragment stops or is destroyed.
            RequestManager glide = Glide.with(this);
            loadIcon(glide, isLowRam, R.drawable.single_digit, imgSingleDigit);
            loadIcon(glide, isLowRam, R.drawable.jodi_digit, imgJodiDigit);
            loadIcon(glide, isLowRam, R.drawable.single_paana, imgSinglePanna);
            loadIcon(glide, isLowRam, R.drawable.double_paana, imgDoublePanna);
            loadIcon(glide, isLowRam, R.drawable.triple_paana, imgTriplePanna);
            loadIcon(glide, isLowRam, R.drawable.half_sangam, imgHalfSangam);
            loadIcon(glide, isLowRam, R.drawable.full_sangam, imgFullSangam);
            loadIcon(glide, isLowRam, R.drawable.spmotor, imgSPMotor);
            loadIcon(glide, isLowRam, R.drawable.dpmotor, imgDPMotor);
            loadIcon(glide, isLowRam, R.drawable.spdptp, imgSPDPTP);
            loadIcon(glide, isLowRam, R.drawable.odd_even, imgOddEven);
            loadIcon(glide, isLowRam, R.drawable.pana_family, imgPanaFamily);
        } catch (Exception ignored) { }
    }

    /**
     * Every tile shares this fragment as its listener, and onClick tells them apart by view id;
     * each tile is dereferenced here, so the layout must contain all twelve ids.
     */
    public void find(){
        imgSingleDigit.setOnClickListener(this);
        imgJodiDigit.setOnClickListener(this);
        imgSinglePanna.setOnClickListener(this);
        imgDoublePanna.setOnClickListener(this);
        imgTriplePanna.setOnClickListener(this);
        imgHalfSangam.setOnClickListener(this);
        imgFullSangam.setOnClickListener(this);
        imgSPMotor.setOnClickListener(this);
        imgDPMotor.setOnClickListener(this);
        imgSPDPTP.setOnClickListener(this);
        imgOddEven.setOnClickListener(this);
        imgPanaFamily.setOnClickListener(this);
    }

    /**
     * Builds one Glide request per tile; a null target is skipped, so a missing image view costs
     * no load.
     */
    private void loadIcon(RequestManager glide, boolean isLowRam, int resId, ImageView target) {
        if (target == null) return;
        // fitCenter scales the drawable to fit inside the view's bounds while keeping its aspect
        // ratio.
        RequestBuilder<Drawable> rb = glide.load(resId).fitCenter();
        if (isLowRam) {
            // Low-RAM पर अधिकतम साइज़ सीमित रखें
            rb = rb.override(512, 512);
        }
        // into starts the load asynchronously; without the override Glide sizes the decode to the
        // target view, with it the result is at most 512 by 512 pixels.
        rb.into(target);
    }

    /**
     * Every branch builds the same Intent apart from typeId and gameChoiceId; an id matching no
     * tile does nothing. For example, tapping imgFullSangam sends typeId "10" and gameChoiceId 7
     * along with the market fields.
     */
    @Override
    public void onClick(View view) {
        // The parameter named view shadows the root view field, so these checks use the id of the
        // tile that was tapped.
        if (view.getId()==R.id.imgSingleDigit){
            Intent intent = new Intent(getActivity(),ReplaceActivity.class);
            // typeId is put as a String extra, so the receiver must read it as a string, not an
            // int.
            intent.putExtra("typeId","3");
            intent.putExtra("marketId",marketId);
            intent.putExtra("gameId",gameId);
            // gameChoiceId is an int extra, so it needs getIntExtra; the pairs do not follow tile
            // order, e.g. imgDPMotor sends 11 while imgSPDPTP sends 10.
            intent.putExtra("gameChoiceId",1);
            // gameicon is the empty string in every branch.
            intent.putExtra("gameicon","");
            intent.putExtra("marketName",marketName);
            intent.putExtra("marketStatus",marketStatus);
            intent.putExtra("status",status1);
            // With the four-argument constructor both time extras are empty strings, not missing.
            intent.putExtra("marketOpenTime",marketOpenTime);
            intent.putExtra("marketCloseTime",marketCloseTime);
            // Fragment.startActivity throws IllegalStateException if the fragment is not attached
            // to an activity.
            startActivity(intent);
        }else if (view.getId()==R.id.imgJodiDigit){
            Intent intent = new Intent(getActivity(),ReplaceActivity.class);
            intent.putExtra("typeId","4");
            intent.putExtra("marketId",marketId);
            intent.putExtra("gameId",gameId);
            intent.putExtra("gameChoiceId",2);
            intent.putExtra("gameicon","");
            intent.putExtra("marketName",marketName);
            intent.putExtra("marketStatus",marketStatus);
            intent.putExtra("status",status1);
            intent.putExtra("marketOpenTime",marketOpenTime);
            intent.putExtra("marketCloseTime",marketCloseTime);
            startActivity(intent);
        }else if (view.getId()==R.id.imgSinglePanna){
            Intent intent = new Intent(getActivity(),ReplaceActivity.class);
            intent.putExtra("typeId","5");
            intent.putExtra("marketId",marketId);
            intent.putExtra("gameId",gameId);
            intent.putExtra("gameChoiceId",3);
            intent.putExtra("gameicon","");
            intent.putExtra("marketName",marketName);
            intent.putExtra("marketStatus",marketStatus);
            intent.putExtra("status",status1);
            intent.putExtra("marketOpenTime",marketOpenTime);
            intent.putExtra("marketCloseTime",marketCloseTime);
            startActivity(intent);
        }else if (view.getId()==R.id.imgDoublePanna){
            Intent intent = new Intent(getActivity(),ReplaceActivity.class);
            intent.putExtra("typeId","6");
            intent.putExtra("marketId",marketId);
            intent.putExtra("gameId",gameId);
            intent.putExtra("gameChoiceId",4);
            intent.putExtra("gameicon","");
            intent.putExtra("marketName",marketName);
            intent.putExtra("marketStatus",marketStatus);
            intent.putExtra("status",status1);
            intent.putExtra("marketOpenTime",marketOpenTime);
            intent.putExtra("marketCloseTime",marketCloseTime);
            startActivity(intent);
        }else if (view.getId()==R.id.imgTriplePanna){
            Intent intent = new Intent(getActivity(),ReplaceActivity.class);
            intent.putExtra("typeId","7");
            intent.putExtra("marketId",marketId);
            intent.putExtra("gameId",gameId);
            intent.putExtra("gameChoiceId",5);
            intent.putExtra("gameicon","");
            intent.putExtra("marketName",marketName);
            intent.putExtra("marketStatus",marketStatus);
            intent.putExtra("status",status1);
            intent.putExtra("marketOpenTime",marketOpenTime);
            intent.putExtra("marketCloseTime",marketCloseTime);
            startActivity(intent);
        }else if (view.getId()==R.id.imgHalfSangam){
            Intent intent = new Intent(getActivity(),ReplaceActivity.class);
            intent.putExtra("typeId","9");
            intent.putExtra("marketId",marketId);
            intent.putExtra("gameId",gameId);
            intent.putExtra("gameChoiceId",6);
            intent.putExtra("gameicon","");
            intent.putExtra("marketName",marketName);
            intent.putExtra("marketStatus",marketStatus);
            intent.putExtra("status",status1);
            intent.putExtra("marketOpenTime",marketOpenTime);
            intent.putExtra("marketCloseTime",marketCloseTime);
            startActivity(intent);
        }else if (view.getId()==R.id.imgFullSangam){
            Intent intent = new Intent(getActivity(),ReplaceActivity.class);
            intent.putExtra("typeId","10");
            intent.putExtra("marketId",marketId);
            intent.putExtra("gameId",gameId);
            intent.putExtra("gameChoiceId",7);
            intent.putExtra("gameicon","");
            intent.putExtra("marketName",marketName);
            intent.putExtra("marketStatus",marketStatus);
            intent.putExtra("status",status1);
            intent.putExtra("marketOpenTime",marketOpenTime);
            intent.putExtra("marketCloseTime",marketCloseTime);
            startActivity(intent);
        }else if (view.getId()==R.id.imgSPMotor){
            Intent intent = new Intent(getActivity(),ReplaceActivity.class);
            intent.putExtra("typeId","12");
            intent.putExtra("marketId",marketId);
            intent.putExtra("gameId",gameId);
            intent.putExtra("gameChoiceId",8);
            intent.putExtra("gameicon","");
            intent.putExtra("marketName",marketName);
            intent.putExtra("marketStatus",marketStatus);
            intent.putExtra("status",status1);
            intent.putExtra("marketOpenTime",marketOpenTime);
            intent.putExtra("marketCloseTime",marketCloseTime);
            startActivity(intent);
        }else if (view.getId()==R.id.imgDPMotor){
            Intent intent = new Intent(getActivity(),ReplaceActivity.class);
            intent.putExtra("typeId","13");
            intent.putExtra("marketId",marketId);
            intent.putExtra("gameId",gameId);
            intent.putExtra("gameChoiceId",11);
            intent.putExtra("gameicon","");
            intent.putExtra("marketName",marketName);
            intent.putExtra("marketStatus",marketStatus);
            intent.putExtra("status",status1);
            intent.putExtra("marketOpenTime",marketOpenTime);
            intent.putExtra("marketCloseTime",marketCloseTime);
            startActivity(intent);
        }else if (view.getId()==R.id.imgSPDPTP){
            Intent intent = new Intent(getActivity(),ReplaceActivity.class);
            intent.putExtra("typeId","14");
            intent.putExtra("marketId",marketId);
            intent.putExtra("gameId",gameId);
            intent.putExtra("gameChoiceId",10);
            intent.putExtra("gameicon","");
            intent.putExtra("marketName",marketName);
            intent.putExtra("marketStatus",marketStatus);
            intent.putExtra("status",status1);
            intent.putExtra("marketOpenTime",marketOpenTime);
            intent.putExtra("marketCloseTime",marketCloseTime);
            startActivity(intent);
        }else if (view.getId()==R.id.imgOddEven){
            Intent intent = new Intent(getActivity(),ReplaceActivity.class);
            intent.putExtra("typeId","15");
            intent.putExtra("marketId",marketId);
            intent.putExtra("gameId",gameId);
            intent.putExtra("gameChoiceId",9);
            intent.putExtra("gameicon","");
            intent.putExtra("marketName",marketName);
            intent.putExtra("marketStatus",marketStatus);
            intent.putExtra("status",status1);
            intent.putExtra("marketOpenTime",marketOpenTime);
            intent.putExtra("marketCloseTime",marketCloseTime);
            startActivity(intent);
        }else if (view.getId()==R.id.imgPanaFamily){
            Intent intent = new Intent(getActivity(),ReplaceActivity.class);
            intent.putExtra("typeId","16");
            intent.putExtra("marketId",marketId);
            intent.putExtra("gameId",gameId);
            intent.putExtra("gameChoiceId",12);
            intent.putExtra("gameicon","");
            intent.putExtra("marketName",marketName);
            intent.putExtra("marketStatus",marketStatus);
            intent.putExtra("status",status1);
            intent.putExtra("marketOpenTime",marketOpenTime);
            intent.putExtra("marketCloseTime",marketCloseTime);
            startActivity(intent);
        }
    }

    /**
     * Shows the dialog, then sends the request asynchronously; Retrofit on Android delivers the
     * callbacks on the main thread, so they can show toasts and hide the dialog directly.
     */
    public void loadImage(){
        progressBar.showDialog();
        ApiConfig api = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = api.getGameDetails();

        // enqueue returns at once, so list is still unchanged when loadImage returns.
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // The dialog is hidden first on every response, before the status checks, so it
                // never stays up after a reply.
                progressBar.hideDiaolg();
                // A non-2xx response only hides the dialog: no toast appears and list keeps its
                // old value.
                if (response.isSuccessful()){
                     // The status match ignores case, so "SUCCESS" and "Success" both count as
                     // success.
                     if (response.body().getStatus().equalsIgnoreCase("success")){
                         // Replaces any earlier list with the one from this response.
                         list = response.body().getGameList();
                     }else{
                         Toast.makeText(getActivity(), "Game Not Avialable", Toast.LENGTH_SHORT).show();
                     }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                // Runs on network errors or when the response cannot be converted; the toast shows
                // before the dialog is hidden.
                Toast.makeText(getActivity(), "Netwrok Connection Failure", Toast.LENGTH_SHORT).show();
                progressBar.hideDiaolg();
            }
        });
    }
}
