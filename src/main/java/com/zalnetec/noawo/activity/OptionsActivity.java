/*
 * Shows a menu with a banner ad whose buttons open the recent contacts list, the help email form
 * or the about text.
 */
package com.zalnetec.noawo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zalnetec.noawo.R;
import com.zalnetec.noawo.utils.Utils;
import com.google.android.gms.ads.AdView;

public class OptionsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);

        final AdView adView = findViewById(R.id.adView);
        new Utils().showAds(adView);

    }


    /**
     * Public and taking a View so that a layout can name it as a click handler; nothing in this
     * class registers it. Ids other than button1, button3 and button4 do nothing.
     */
    public void Onclick (View v){

        switch (v.getId()) {
            case R.id.button1:

               Intent intent = new Intent(this, RecentActivity.class);
               startActivity(intent);
                break;

            case R.id.button3:
                Intent intent3 = new Intent(getApplicationContext(), Email_help.class);
                startActivity(intent3);
                 break;
            case R.id.button4:
                startActivity(new Intent(getApplicationContext(), AboutTextActivity.class));
                 break;
        }


    }


}
