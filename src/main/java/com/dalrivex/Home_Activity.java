/*
 * Runs the signed-in main screen: a side drawer, a bottom navigation bar and one fragment
 * container, plus links out to WhatsApp, Telegram, a website and an app update page. onCreate
 * reads the stored id and name, wires the drawer and button listeners, then starts two
 * asynchronous requests. latest_res fills contact links, texts and money limits into fields, and
 * checkForUpdate shows or hides the update button. Listeners read those fields only when tapped,
 * so a tap made before latest_res answers falls back to a default or does nothing.
 */
package com.dalrivex;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.dalrivex.fragment.Commision_fragment;
import com.dalrivex.fragment.FriendFragment;
import com.dalrivex.fragment.Home_farg;
import com.dalrivex.fragment.My_Playgame;
import com.dalrivex.fragment.PlayGame;
import com.dalrivex.fragment.Profile_fragment;
import com.dalrivex.fragment.Result_History;
import com.dalrivex.fragment.Wallet;
import com.dalrivex.model.Message_data;
import com.dalrivex.network.APIClient;
import com.dalrivex.network.NetworkInterface;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Home_Activity extends Activity_Helper {
    private DrawerLayout dl;
    private NavigationView nv;
    TextView profile, add_withdraw, my_play_game, result_history, play, term, share_earn, commision, nameee, help;
    /**
     * Telegram handle from the first message entry of latest_res, used as the path after t.me/;
     * null until that response arrives.
     */
    String tel;
    Button qrCode;
    TextView logout;
    BottomNavigationView bottomNavigationView;
    String _uname;
    String id;
    /**
     * Filled by latest_res and kept static, so they can be read without an instance and outlive
     * this activity; each stays null until a successful response arrives in this process.
     */
    public static String addmoney, withdraw, terms,addmoney2,addmoney3,homepage, notice, tc, helphome,video,video2,whatsapp_url,teligram_url,website_url,phone_pe;
    /**
     * Limits parsed from text by latest_res, for example "100" becomes 100; they stay 0 until
     * then.
     */
    public static int add_validation, withdraw_validation, maxWithdraw_validation;
    ProgressDialog dialog;
    /**
     * switch1 is "false" when nothing is stored under "switch"; mob is the WhatsApp number without
     * country prefix.
     */
    String switch1,mob;
    /**
     * Store named "id" holding the user id and name read in onCreate, plus video1, video2 and
     * addmoney3 written by latest_res; logout clears all of it.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences sharedPreferences_switch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_);
        sharedPreferences = getSharedPreferences("id", MODE_PRIVATE);
        CardView help_home = findViewById(R.id.help_home);
        CardView help_home2 = findViewById(R.id.help_home2);
        id = sharedPreferences.getString("id", "");
        _uname = sharedPreferences.getString("name", "");
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        sharedPreferences_switch = getSharedPreferences("switch", MODE_PRIVATE);
        switch1 = sharedPreferences_switch.getString("switch", "false");
        Log.d("Sdfaf", String.valueOf(switch1));

        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        dl = findViewById(R.id.drawer_layout);
        nv = findViewById(R.id.nv);
        // The drawer entries are views inside the NavigationView header rather than menu items, so
        // they are looked up through getHeaderView(0).
        View headerView = nv.getHeaderView(0);

        profile = headerView.findViewById(R.id.profile);
        add_withdraw = headerView.findViewById(R.id.add_withdraw);
        my_play_game = headerView.findViewById(R.id.my_play_game);
        result_history = headerView.findViewById(R.id.result_history);
        play = headerView.findViewById(R.id.play);
        term = headerView.findViewById(R.id.term);
        share_earn = headerView.findViewById(R.id.share_earn);
        nameee = headerView.findViewById(R.id.nameee);
        // Shows an empty name when none was stored at login.
        nameee.setText(_uname);
        term.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Home_Activity.this, TermCondition_Activity.class));

            }
        });
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Drawer entries that show a fragment also close the drawer; openFragment pushes
                // each one on the back stack.
                openFragment(new FriendFragment());
                dl.closeDrawers();
            }
        });
        add_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Home_Activity.this, Wallet_History_Activity.class));

            }
        });
        share_earn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Home_Activity.this, Share_Earn_Activty.class));

            }
        });
        TextView how_to_play = headerView.findViewById(R.id.how_to_play);
        how_to_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Home_Activity.this, How_to_play_Activity.class));

            }
        });
        commision = headerView.findViewById(R.id.commision);
        help = headerView.findViewById(R.id.help);
        TextView join_tel = headerView.findViewById(R.id.join_tel);
        TextView openWeb = headerView.findViewById(R.id.open_website);
        help_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing or blank link is replaced by the default and written back into the
                // static field, so later taps reuse it without this check.
                if(whatsapp_url == null || whatsapp_url.trim().isEmpty())
                {
                    whatsapp_url = "https://whatsapp.com/channel/example-channel";
                }
                Uri uri = Uri.parse(whatsapp_url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Pinning the package makes the system open the link only in that app, throwing
                // ActivityNotFoundException if it is absent.
                intent.setPackage("com.whatsapp");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Try WhatsApp Business if regular WhatsApp is not available.
                    intent.setPackage("com.whatsapp.w4b");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        // If neither WhatsApp nor WhatsApp Business is installed, open the channel link in a web browser.
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);

                        // With no package set, any app that handles the link may open it, usually
                        // a browser.
                        startActivity(webIntent);
                    }
                }

            }
        });

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // mob comes from latest_res and is used after the +91 prefix. For example, mob
                    // "12345" gives phone=+9112345. Until latest_res has given it, the tap opens
                    // nothing.
                    if (!checkNotEmpty(mob)) return;
                    String number = "+91" + mob;
                    String message = "Hello, i need help";
                    // Uri.encode escapes the comma and spaces of the message, for example a space
                    // becomes %20, so the text stays a single query value.
                    String url = "https://api.whatsapp.com/send?phone=" + number + "&text=" + Uri.encode(message);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        // The fallback starts an equivalent intent; if that also throws, the outer
                        // catch only logs it.
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        join_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing to open until latest_res has given a handle or a URL.
                if (!checkNotEmpty(tel) && !checkNotEmpty(teligram_url)) return;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String message = "Hello, I need help!";
                // If tel is null but teligram_url is set, this builds a URL with "null" in it,
                // which the next check then replaces.
                String url = "https://t.me/" + tel + "?text=" + Uri.encode(message);
                // A configured Telegram URL takes precedence over the generated one.
if(teligram_url != null && !teligram_url.trim().isEmpty())
{
    url = teligram_url;
}
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent1);
                }
            }
        });
        help_home2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegates to the Telegram entry so both views follow the same rules and
                // fallbacks.
                join_tel.performClick();
            }
        });
        openWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception from parsing or starting is swallowed, so a failed tap shows
                    // nothing.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(website_url));
                    startActivity(browserIntent);
                }
                catch (Exception e)
                {

                }
            }
        });


        logout = headerView.findViewById(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = getSharedPreferences("id", MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.clear();
                // commit writes synchronously, so the login screen started next already sees an
                // empty store.
                edit.commit();
                startActivity(new Intent(Home_Activity.this, Login_Activity.class));
                // Finishes every activity of this task, so Back cannot return to the signed-in
                // screens.
                finishAffinity();
            }
        });

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFragment(new Profile_fragment());
                dl.closeDrawers();
            }
        });
        commision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFragment(new Commision_fragment());
                dl.closeDrawers();
            }
        });
        result_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFragment(new Result_History());
                dl.closeDrawers();
            }
        });
        my_play_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFragment(new My_Playgame());
                dl.closeDrawers();
            }
        });

        // Runs asynchronously; the fields it sets are filled some time after onCreate returns,
        // while the screen is already usable.
        latest_res();

        bottomNavigationView = findViewById(R.id.navigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(navigationItemSelectedListener);
        // The first home screen is not on the back stack, so Back from it leaves the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new Home_farg()).commit();
        // The update button keeps its layout visibility until this response sets it.
        checkForUpdate();
        findViewById(R.id.update_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    try {
                        // Tries a browser-specific scheme first; if no app handles it,
                        // ActivityNotFoundException leads to the plain URL. NEW_TASK starts the
                        // target in its own task.
                        Uri uri = Uri.parse("googlechrome://navigate?url="
                                +getResources().getString(R.string.update_app_url));
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        Uri uri = Uri.parse(getResources().getString(R.string.update_app_url));
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.help_btn).setOnClickListener(v->{
            // phone_pe "1", after trimming and ignoring case, sends extra gg "3"; any other value,
            // null included, sends "2".
            if(phone_pe != null && phone_pe.trim().equalsIgnoreCase("1"))
            {
                startActivity(new Intent(this,UpiDirectAddmoneys.class).putExtra("gg","3"));
            }
            else
            {
                startActivity(new Intent(this,UpiDirectAddmoneys.class).putExtra("gg","2"));
            }
        });
        findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dl.openDrawer(Gravity.START);

            }
        });

    }
    /**
     * Asks apk_file_update.php about an update and shows update_btn only when the first data entry
     * has status "1", hiding it otherwise; a failed reply or a parse error leaves the button as it
     * was.
     */
    private void checkForUpdate() {
        Log.e("TAG", "checkForUpdate: im in");
        try {
            NetworkInterface apiService1 = APIClient.getClient(this, "apk_file_update.php").create(NetworkInterface.class);
            Call<ResponseBody> call = apiService1.check_update("1");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.body() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            // String.matches needs the whole value to fit the pattern, so
                            // "success" with extra characters counts as failure.
                            if (jsonObject.getString("res").matches("success")) {
                                if (jsonObject.getJSONArray("data").getJSONObject(0).getString("status").matches("1")) {
                                    findViewById(R.id.update_btn).setVisibility(View.VISIBLE);
                                } else {
                                    Log.e("TAG", "onResponse: update not availed");
                                    findViewById(R.id.update_btn).setVisibility(View.GONE);
                                }
                            } else {
                                Log.e("TAG", "onResponse: failed");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else
                        Log.e("TAG", "onResponse: response null");
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dialog.dismiss();
                    Toast.makeText(Home_Activity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(Home_Activity.this, "" + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Bottom bar items map to three fragments and one activity; returning true marks the tapped
     * item as selected.
     */
    BottomNavigationView.OnNavigationItemSelectedListener navigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_albums: {
                    openFragment(new PlayGame());
                    return true;
                }
                case R.id.navigation_artists: {
                    openFragment(new Wallet());
                    return true;
                }
                case R.id.navigation_home: {
                    openFragment(new Home_farg());
                    return true;
                }
                case R.id.navigation_add_money: {
                    // Returns true even though an activity opens, so the add-money item shows as
                    // selected on return.
                    startActivity(new Intent(Home_Activity.this, AddMoneyActivity.class));
                    return true;
                }
            }
            // Unknown item ids return false, leaving the previous selection highlighted.
            return false;
        }
    };

    /**
     * Replaces whatever is in the container and adds the change to the back stack, so Back returns
     * to the previous fragment; tapping the same item again pushes another entry.
     */
    public void openFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Loads message.php and copies the first message and news entries into fields and the "id"
     * store; it does nothing unless result is "success".
     */
    void latest_res() {
        try {
            NetworkInterface apiService = APIClient.getClient(Home_Activity.this, "message.php").create(NetworkInterface.class);
            Call<Message_data> call = apiService.message();
            call.enqueue(new Callback<Message_data>() {
                @Override
                public void onResponse(Call<Message_data> call, Response<Message_data> response) {
                    if (response.body() != null) {
                        if (response.body().getResult().equals("success")) {
                            // Contact links come from the first message entry only; further
                            // entries are ignored.
                            mob = response.body().getMessage().get(0).getWhatsapp();
                            tel = response.body().getMessage().get(0).getTelegram();
                            phone_pe = response.body().getMessage().get(0).getPhone_pe();
                            homepage = response.body().getNews().get(0).getHomePage();
                            video = response.body().getNews().get(0).getHome_video();
                            // apply writes in the background; addmoney3 below uses commit, which
                            // writes before the line returns.
                            sharedPreferences.edit().putString("video1",video).apply();
                            video2 = response.body().getNews().get(0).getAdd_video();
                            sharedPreferences.edit().putString("video2",video2).apply();
                            helphome = response.body().getNews().get(0).getHome_help();
                            addmoney = response.body().getNews().get(0).getAddMoney();
                            addmoney2 = response.body().getNews().get(0).getAddMoney2();
                            addmoney3 = response.body().getNews().get(0).getAddMoney3();
                            sharedPreferences.edit().putString("addmoney3", response.body().getNews().get(0).getAddMoney3().toString()).commit();
                            withdraw = response.body().getNews().get(0).getWithdraw();
                            terms = response.body().getNews().get(0).getTerms();
                            website_url = response.body().getNews().get(0).getWebsite_url();
                            whatsapp_url = response.body().getNews().get(0).getWhatsapp_url();
                            teligram_url = response.body().getNews().get(0).getTeligram_url();
                            tc = response.body().getMessage().get(0).getOffer();
                            notice = response.body().getMessage().get(0).getNotice();
                            // Minimum add, minimum withdraw and maximum withdraw arrive as text
                            // and are parsed here, for example "500" becomes 500.
                            add_validation = Integer.parseInt(response.body().getMessage().get(0).getAddMoney());
                            withdraw_validation = Integer.parseInt(response.body().getMessage().get(0).getWithMoney());
                            maxWithdraw_validation = Integer.parseInt(response.body().getMessage().get(0).getMaxWith());
                        }
                    }
                }

                @Override
                public void onFailure(Call<Message_data> call, Throwable t) {
                    // Network failures show the error text in a long toast.
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "" + e.toString(), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }

}
