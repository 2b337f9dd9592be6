/*
 * Shows the add-money choices, a notice and an optional help video, and routes each tapped card to
 * a payment screen. onCreate binds every view first, then sets which cards show and what text they
 * carry, and only then wires the click listeners. Six of the cards open UpiDirectAddmoneys through
 * launcher, each with its own "gg" extra, while normalqr and upi_direct use startActivity. The
 * video id comes from shared preferences.
 */
package com.dalrivex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * Screen listing add-money options. Options opened through launcher close this screen when they
 * report success; the others just open on top of it.
 */
public class AddMoneyActivity extends Activity_Helper {
    ImageView back;
    TextView payment_add_notice;
    CardView  normalqr, number, getways;

    String normalqrs, qrs, payment_add_notices, getway, gpay_status, paytm_statu, phonepay_status;


    TextView qrtext, normalqrtext, qrtext1, qrtext2, qrtext3, qrtext0,getwaytext;
    /**
     * Label strings filled in Payment_Text and copied into the TextView fields of the same base
     * name.
     */
    String qrtexts, normalqrtexts, qrtexts1, qrtexts2, qrtexts3, qrtexts0,getwaytexts;

    private static final String TAG = "AddMoneyActivity";


    CardView Allpayment;
    TextView text_Allpayment;
    String text_Allpayments;
    String Allpayments;
    /**
     * Cards whose visibility PaymentGatewayOn sets, except qr0, which keeps the visibility its
     * layout declares.
     */
    CardView qr0,qr1, qr2, qr3, qr, upi_direct, upi_direct1;
    TextView text_upi_direct, text_upi_direct1;
    String text_upi_directs, upi_directs, upi_direct1s, text_upi_direct1s;


    /**
     * Hosts the help video; onCreate registers it as a lifecycle observer before adding the
     * listener.
     */
    YouTubePlayerView youTubePlayerView;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        youTubePlayerView = findViewById(R.id.youtube_player_view);

        // Registering the view as a lifecycle observer lets the player library pause and release
        // the player along with this activity, without manual calls in onPause or onDestroy.
        getLifecycle().addObserver(youTubePlayerView);

        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                // The id is read each time the player reports ready, from the preferences file
                // "id" under key "video2"; a missing key gives an empty string.
                SharedPreferences preferences = getSharedPreferences("id", Context.MODE_PRIVATE);
                String videoId = preferences.getString("video2", "");
                Log.e(TAG, "onReady: " + videoId);

                // A blank or whitespace-only id is skipped, so the player stays empty; a real id
                // is cued at second 0, which loads it without starting playback.
                if (!videoId.trim().isEmpty()) {
                    youTubePlayer.cueVideo(videoId, 0);
                }

            }
        });
        // Every view is looked up before PaymentGatewayOn and Payment_Text run, because both
        // dereference these fields and would throw NullPointerException if the lookups came later.
        qr0 = findViewById(R.id.qr0);
        qr = findViewById(R.id.qr);
        qr1 = findViewById(R.id.qr1);
        qr2 = findViewById(R.id.qr2);
        qr3 = findViewById(R.id.qr3);
        upi_direct = findViewById(R.id.upi_direct);
        upi_direct1 = findViewById(R.id.upi_direct1);
        Allpayment = findViewById(R.id.Allpayment);
        normalqr = findViewById(R.id.normalqr);
        number = findViewById(R.id.number);
        getways = findViewById(R.id.getway);

        getwaytext = findViewById(R.id.getwaytext);

        qrtext0 = findViewById(R.id.qrtext0);
        qrtext = findViewById(R.id.qrtext);
        qrtext1 = findViewById(R.id.qrtext1);
        qrtext2 = findViewById(R.id.qrtext2);
        qrtext3 = findViewById(R.id.qrtext3);
        text_upi_direct = findViewById(R.id.text_upi_direct);
        text_upi_direct1 = findViewById(R.id.text_upi_direct1);

        text_Allpayment = findViewById(R.id.text_Allpayment);
        normalqrtext = findViewById(R.id.normalqrtext);

        payment_add_notice = findViewById(R.id.payment_add_notice);

        back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });


        // Visibility is set to a fixed pattern here, not read from any preference or extra.
        PaymentGatewayOn();
        PaymentGatewayOns();

        Payment_Text();

        normalqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(AddMoneyActivity.this, QrActivity.class);
                startActivity(intent);


            }
        });


        qr0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each QR card opens the same screen with a different "gg" value: qr0 sends "0",
                // qr "2", qr1 "3", qr2 "4", qr3 "5", and getways "1".
                launcher.launch(new Intent(AddMoneyActivity.this, UpiDirectAddmoneys.class)
                        .putExtra("gg","0")
                );
            }
        });
        qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launcher.launch(new Intent(AddMoneyActivity.this, UpiDirectAddmoneys.class)
                        .putExtra("gg","2"));
            }
        });
        qr1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launcher.launch(new Intent(AddMoneyActivity.this, UpiDirectAddmoneys.class)
                        .putExtra("gg","3") );

            }
        });
        qr2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launcher.launch(new Intent(AddMoneyActivity.this, UpiDirectAddmoneys.class)
                        .putExtra("gg","4") );
            }
        });
        qr3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launcher.launch(new Intent(AddMoneyActivity.this, UpiDirectAddmoneys.class)
                        .putExtra("gg","5") );
            }
        });
        upi_direct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started with startActivity rather than launcher, so a success here does not close
                // this screen. The same holds for normalqr.
                Intent  intent = new Intent(AddMoneyActivity.this, UpiAddMoney.class);
                intent.putExtra("id", "1");
                startActivity(intent);
            }
        });
        getways.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the QR cards, this one also passes "id" as "3" alongside its "gg" value.
                Intent  intent = new Intent(AddMoneyActivity.this, UpiDirectAddmoneys.class);
                Log.e("TAG", "onCreate: 1" );
                intent.putExtra("id", "3");
                intent.putExtra("gg","1");
                launcher.launch(intent);
            }
        });
    }


    /**
     * Created as a field initializer because registerForActivityResult must be called before the
     * activity reaches STARTED; registering later, such as inside a click listener, throws
     * IllegalStateException.
     */
    ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // The checks short-circuit left to right: a result with no data Intent, such as a
            // cancel, or one without an "sts" extra leaves this screen open; "success" is matched
            // ignoring case, so "SUCCESS" also finishes it.
            if (result.getData() != null && result.getData().hasExtra("sts") && result.getData().getStringExtra("sts").equalsIgnoreCase("success"))
                finish();
        }
    });

    /**
     * Shows qr, qr1 to qr3 and upi_direct, and hides normalqr, upi_direct1, Allpayment and
     * getways; qr0 is left untouched.
     */
    private void PaymentGatewayOn() {
        normalqr.setVisibility(View.GONE);
        qr.setVisibility(View.VISIBLE);
        qr1.setVisibility(View.VISIBLE);
        qr2.setVisibility(View.VISIBLE);
        qr3.setVisibility(View.VISIBLE);

        upi_direct.setVisibility(View.VISIBLE);

        upi_direct1.setVisibility(View.GONE);

        Allpayment.setVisibility(View.GONE);

        getways.setVisibility(View.GONE);
    }

    /**
     * Hides the number card, which gets no click listener in onCreate.
     */
    private void PaymentGatewayOns() {
        number.setVisibility(View.GONE);
    }


    /**
     * Labels are hard-coded; only the notice comes from the static Home_Activity.addmoney2, read
     * once here, so a later change to it is not shown until the activity is recreated.
     */
    private void Payment_Text() {

        qrtexts0 = "Add Money";
        qrtexts =  "1. Add Money";
        qrtexts1 = "2. Add Money";
        qrtexts2 = "3. Add Money";
        qrtexts3 = "4. Add Money";

        text_upi_directs = "Direct Add Money";
        text_upi_direct1s = "Upi Direct Add Money";
        text_Allpayments = "All Payments";

        // If addmoney2 is null, the notice TextView shows empty text, since setText treats null as
        // an empty string.
        payment_add_notices = Home_Activity.addmoney2;
        normalqrtexts =  "Normal QRS ";

        getwaytexts = "5. Add Money";

        qrtext0.setText(qrtexts0);
        qrtext.setText(qrtexts);
        qrtext1.setText(qrtexts1);
        qrtext2.setText(qrtexts2);
        qrtext3.setText(qrtexts3);

        text_upi_direct.setText(text_upi_directs);
        text_upi_direct1.setText(text_upi_direct1s);

        text_Allpayment.setText(text_Allpayments);

        payment_add_notice.setText(payment_add_notices);


        normalqrtext.setText(normalqrtexts);
        getwaytext.setText(getwaytexts);
    }
}
