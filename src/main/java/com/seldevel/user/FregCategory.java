/*
 * Fragment that shows a horizontal banner slider, a grid of shop categories fetched from the
 * server, and a cart-count badge. onCreateView reads banners from the "baner" preference and keeps
 * those whose page is "2". It builds one dot per banner and auto-advances the list through a Timer
 * that posts to a main-thread Handler. It then sends a "shop_category" request whose response
 * fills the grid. The badge is computed from the "cart_item" preference when the view is created,
 * and again whenever the receiver registered in onAttach gets a MAP_SETTINGS_CHANGED broadcast.
 * onDestroyView cancels the timer and onDetach unregisters the receiver.
 */
package com.seldevel.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.mazidcart.user.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FregCategory extends Fragment implements View.OnClickListener {
    /**
     * Rebuilt on each category response as a list of maps holding name, icon and id strings, then
     * handed to the grid adapter.
     */
    public ArrayList categories;
    public View rootView;
    public BroadcastReceiver cartReceiver;
    public FrameLayout cartCountView;
    public CustomVolleyJsonRequest request;
    public final int categoryMode = 1;
    /**
     * Number of banners kept for this page; it sizes dotViews and bounds the auto-slide position.
     */
    public int bannerCount;
    public ImageView[] dotViews;
    /**
     * Next adapter position the auto-slider scrolls to. It runs from 0 to bannerCount - 1 and
     * wraps to 0 once it reaches bannerCount.
     */
    public int currentPage = 0;
    public LinearLayout dotsLayout;
    public TextView title_count;
    /**
     * Created only after the banner JSON parses, so it stays null when no banners are stored;
     * onDestroyView checks for that.
     */
    public Timer timer;

// Method to set the active dot


    public static void setActiveDot(FregCategory freg,int index) {
        // Resets every dot to inactive, then marks the one at index. The index is an adapter
        // position and must be below bannerCount.
        for (int i = 0; i < freg.bannerCount; i++) {
            freg.dotViews[i].setImageDrawable(ContextCompat.getDrawable(freg.getActivity(), R.drawable.non_active_dot));
        }
        freg.dotViews[index].setImageDrawable(ContextCompat.getDrawable(freg.getActivity(), R.drawable.active_dot));
    }
    /**
     * True after a first back press; while it stays true, the next press finishes the activity. A
     * ResetBackPressTask carrying this fragment is posted 2000 ms after the first press.
     */
    public boolean backPressedOnce = false;


    public FregCategory() {
        // Required empty public constructor
    }

    /**
     * Reads from the default shared preferences and returns null when the key is absent, so
     * callers must handle null.
     */
    public static String getPreference(Context activity, String title){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        return prefs.getString(title, null);
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.freg_category, container, false);

        // The callback is tied to the view lifecycle owner, so it is dropped with the view. The
        // first press only sets the flag and shows a toast.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (backPressedOnce) {
                    // Exit by finishing the activity
                    requireActivity().finish();
                } else {
                    backPressedOnce = true;
                    Toast.makeText(requireContext(), "Press back again to exit", Toast.LENGTH_SHORT).show();

                    new Handler(Looper.getMainLooper()).postDelayed(new ResetBackPressTask(9,FregCategory.this), 2000);
                }
            }
        };


// Add the callback to the fragment's lifecycle
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), onBackPressedCallback);

        LinearLayout root = getActivity().findViewById(R.id.head);
        dotsLayout = rootView.findViewById(R.id.SliderDotsx);
        title_count =rootView.findViewById(R.id.title_count);
        cartCountView=rootView.findViewById(R.id.title_image);



        Button more = rootView.findViewById(R.id.more);
        if (categoryMode != 1) {
            new ArrayList<>();
        }


        // Both the cart icon and the more button report to onClick, which acts only on the cart
        // icon id.
        rootView.findViewById(R.id.title_image).setOnClickListener(this);
        rootView. findViewById(R.id.more).setOnClickListener(this);

        // Banner JSON is cached under the key "baner". When it is absent, the slider, dots, scroll
        // listener and timer are all skipped.
        String aSlider = getPreference(getContext(), "baner");
        RecyclerView recyclerView = rootView.findViewById(R.id.viewpagerx);

        if (aSlider != null) {
            try {
                JSONArray jsonArray = new JSONArray(aSlider);



                ArrayList<String> currentSliderImages = new ArrayList<>();
                ArrayList<Integer> currentSliderIds = new ArrayList<>();
                int newBannerCount = 0;



                // currentSliderIds records positions in the full array, not in the filtered list.
                // For example, page values "1","2","2" give ids 1 and 2, and newBannerCount 2.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // Keep only the banners meant for this page


                        if(jsonObject.getString("page").equals("2")) {

                            currentSliderImages.add(jsonObject.getString("url"));
                            currentSliderIds.add(i);
                            newBannerCount++;


                        }




                }



                String[] sliderImagesArray = currentSliderImages.toArray(new String[0]);
                int timestamp = 0;
                Resources resources = getResources();
                // Item spacing comes from the timestamp dimension resource, already converted to
                // pixels.
                timestamp = resources.getDimensionPixelSize(R.dimen.timestamp);
                recyclerView.addItemDecoration(new HorizontalItemDecoration(timestamp));

                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setAdapter(new SlideAdapter(getActivity(), sliderImagesArray));

                // Initialize dot indicators
                bannerCount = newBannerCount;
                // With no matching banners this is a zero-length array, so no dots are added and
                // the scroll listener below is not attached.
                dotViews = new ImageView[bannerCount];

                // Create dynamic dots
                for (int i = 0; i < bannerCount; i++) {
                    dotViews[i] = new ImageView(getActivity());
                    dotViews[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.non_active_dot));

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // These margins are raw pixels, not dp.
                    params.setMargins(8, 0, 8, 0);
                    dotsLayout.addView(dotViews[i], params);
                }



                if (newBannerCount > 0) {
                    dotViews[0].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.active_dot));

                    // Keep the active dot in sync with the scroll position
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            // Dots update only once scrolling settles, not on every scroll frame.
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                                // Get the views for the visible items
                                View v1 = layoutManager.findViewByPosition(firstVisibleItemPosition);
                                View v2 = layoutManager.findViewByPosition(lastVisibleItemPosition);

                                if (v1 != null && v2 != null) {
                                    int recyclerViewWidth = recyclerView.getWidth();
                                    int firstViewLeft = v1.getLeft();
                                    int firstViewWidth = v1.getWidth();
                                    int secondViewLeft = v2.getLeft();
                                    int secondViewWidth = v2.getWidth();

                                    // Center of the last visible item
                                    int scroll1 = secondViewLeft + secondViewWidth / 2;
                                    int halfRecyclerViewWidth = recyclerViewWidth / 2;

                                    // The last visible item wins when its center is at or past the
                                    // middle of the list. For example, with width 1000, a last
                                    // item at left 600 and width 400 has center 800, which is at
                                    // least 500, so its position becomes active.
                                    if (scroll1 >= halfRecyclerViewWidth) {
                                        setActiveDot(FregCategory.this ,lastVisibleItemPosition);
                                    } else {
                                        setActiveDot(FregCategory.this,firstVisibleItemPosition);
                                    }
                                }
                            }
                        }
                    });
                }



                // The no-argument Handler binds to the calling thread's looper. onCreateView runs
                // on the main thread, so slide runs there and may touch the RecyclerView.
                Handler handler = new Handler();

// Advances the slider by one item on each tick
                Runnable slide = new Runnable() {
                    public void run() {
                        // Wrap around after the last item
                        if (currentPage == bannerCount) {
                            currentPage = 0; // Reset to the first index
                        }
                        // Post-increment scrolls to the current value and then advances it; with 3
                        // banners the targets run 0, 1, 2, then reset to 0.
                        recyclerView.smoothScrollToPosition(currentPage++); // Scroll to the next index
                    }
                };

// Schedule the task
                timer = new Timer();
                // The TimerTask runs on the Timer's own thread, so it only posts slide to the
                // handler and never touches views itself.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Schedule the actual work on the main thread
                        handler.post(slide); // This will execute the runnable on the main thread
                    }
                }, 1000, 13000); // Schedule to run after 1 second and repeat every 13 seconds

                Log.d("debuglog", "" + sliderImagesArray);

            } catch (JSONException e) {
                // Malformed banner JSON stops slider setup at the failing step, but the category
                // request below still runs.
                e.printStackTrace();
            }
        }

        // Fetch the shop categories and show them



            View finalRootview = rootView;



            // The request body carries the stored password, the stored phone sent as "mobile",
            // type "all", and fcm_token only when a token is stored.
            Map<String,String> map = new HashMap<>();

            map.put("password", getPreference(getContext(),"password"));
   map.put("mobile", getPreference(getContext(),"phone"));
            map.put("type", "all");
            String fcmToken = getPreference(getContext(), "fcm_token");
            if (fcmToken != null) {
                map.put("fcm_token", fcmToken);
            }


            // The response is parsed as a JSON array. Each object must have an integer status and
            // string name, icon, id and message; if any is missing, a JSONException stops the loop
            // and the grid is not set.
            request = new CustomVolleyJsonRequest(getActivity(), "shop_category", map, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("Shop", response);

                    try {

                        Log.d("debuglog",response);

                        if (response!=null){

                                    categories=new ArrayList<>();
                                    try {
                                        JSONArray jsonArray = new JSONArray(response);
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            Map<String, String> map= new HashMap<>();
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                            Log.d("debuglogx",jsonObject1+"-"+jsonObject1.getInt("status"));


                                            jsonObject1.getInt("status");

                                            map.put("name", jsonObject1.getString("name"));

                                            map.put("icon", jsonObject1.getString("icon"));

                                            map.put("id", jsonObject1.getString("id"));
                                            jsonObject1.getString("message");

                                            categories.add(map);


                                        }
                                        ExpandableHeightGridView gridView = finalRootview.findViewById(R.id.atachviewx);
                                        gridView.setExpanded(true);

                                        AllCategoryAdafter categoryAdapter = new AllCategoryAdafter(getContext(), categories);
                                        gridView.setAdapter(categoryAdapter);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server error, the request's progress display is dismissed
                    // and a generic toast is shown.
                    VolleyLog.d("TAG", "Error: " + error.getMessage());
                    request.dismissProgress();
                    Toast.makeText(getContext(), "An error occurred", Toast.LENGTH_LONG).show();
                }
            });
            int socketTimeout = 30000;//30 seconds
            // A 30 s timeout, zero retries and a backoff multiplier of 1.0 mean the request is
            // sent once and fails if no reply arrives within 30 s.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0F);
            request.setRetryPolicy(policy);

            // Enqueuing is asynchronous, so the grid is filled in onResponse after this method has
            // already returned the view.
            request.addToRequestQueue(request);

       // The badge shows the total item quantity and is hidden when that total is zero.
       int cartCount = getCartCount();
        // Update UI based on cart count
        if (cartCount > 0) {
            cartCountView.setVisibility(View.VISIBLE); // Show cart count view
            title_count.setText(String.valueOf(cartCount)); // Update cart count value
        } else {
            cartCountView.setVisibility(View.GONE); // Hide cart count view
        }


        return rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
    @Override
    public final void onPause() {
        super.onPause();


    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops future ticks, so slide is no longer posted after the view is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public final void onDetach() {
        // Undoes the registration made in onAttach, so each attach and detach pair registers the
        // receiver once.
        requireContext().unregisterReceiver(cartReceiver);
        super.onDetach();
    }



    /**
     * Sums "qty" over the JSON array stored under "cart_item". Non-object entries and a missing
     * qty count as 0, and a null, empty or unparsable value gives 0. For example,
     * [{"qty":2},{"qty":3},"x"] yields 5.
     */
    public final int getCartCount() {
        String itemFromCart = getPreference(getContext(), "cart_item");
        if (itemFromCart != null && !itemFromCart.isEmpty()) {
            try {
                JSONArray cartArray = new JSONArray(itemFromCart);
                int totalQuantity = 0;
                for (int i = 0; i < cartArray.length(); i++) {
                    JSONObject cartItem = cartArray.optJSONObject(i);
                    if (cartItem != null) {
                        int qty = cartItem.optInt("qty", 0);
                        totalQuantity += qty;
                    }
                }
                return totalQuantity;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public final void onClick(View view) {
        boolean start = false;

        Intent listIntent = null;

        // Only the cart icon builds an intent; any other view leaves start false, so nothing is
        // launched.
        if (view.getId() == R.id.title_image) {
            listIntent = new Intent(getContext(), ShopCart.class);
            start = true;
        }
        if (start) {
            startActivity(listIntent);
        }


    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // Initialize the BroadcastReceiver
        cartReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The badge is recomputed from the stored cart, so the broadcast only signals that
                // something changed.
                if ("MAP_SETTINGS_CHANGED".equals(intent.getAction())) {
                    // The passed value is read but not used
                    intent.getIntExtra("NUMBER_TO_SHOW_IN_FRAGMENT",
                            -1);
                    int cartCount = getCartCount();
                    if (cartCount > 0) {
                        cartCountView.setVisibility(View.VISIBLE); // Show cart count view
                        title_count.setText(String.valueOf(cartCount)); // Update cart count value
                    } else {
                        cartCountView.setVisibility(View.GONE); // Hide cart count view
                    }
                    Log.d("boder", "yes");
                }


            }
        };

        // Register the BroadcastReceiver
        IntentFilter filter = new IntentFilter("MAP_SETTINGS_CHANGED");
        // From API 33, registration is delegated to ReceiverHelper; older versions use the plain
        // registerReceiver call with the same filter.
        if (Build.VERSION.SDK_INT >= 33) {
            ReceiverHelper.register(requireContext(), cartReceiver, filter
            );
        }
        else {
            requireContext().registerReceiver(cartReceiver, filter);
        }
    }





}
