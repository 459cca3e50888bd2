/*
 * Collects a subject and a message from two text boxes and hands them to an email app through a
 * chooser, addressed to one fixed support address. It sends nothing itself and is opened from
 * OptionsActivity's button3 branch.
 */
package com.zalnetec.noawo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalnetec.noawo.R;

public class Email_help extends AppCompatActivity {
    public EditText edmessage;
    public EditText edsubject;
    Button buttonsend;


            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_email_help);

        edsubject = findViewById(R.id.subject);
        edmessage = findViewById(R.id.message);
        buttonsend = findViewById(R.id.send);
        buttonsend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both fields are read at click time and passed on exactly as typed, empty text
                // included.
                String subject = edsubject.getText().toString();
                String message = edmessage.getText().toString();

                final Intent email = new Intent(Intent.ACTION_SEND);
                // EXTRA_EMAIL takes a String array, hence the one-element array; type text/plain
                // targets apps that accept shared text.
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@support.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, subject);
                email.putExtra(Intent.EXTRA_TEXT, message);
                email.setType("text/plain");
                startActivity(Intent.createChooser(email, "Choose an Email client :"));
            }
        });
    }

}
