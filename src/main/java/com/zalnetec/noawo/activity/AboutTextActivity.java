/*
 * Shows a fixed help page that describes the app's buttons and its send and receive flow in one
 * text view. It is opened from OptionsActivity through its button4 branch and keeps no state of
 * its own. Every creation, including one after a rotation, inflates the layout and sets the same
 * string again. Nothing on the screen reacts to input: the text names screens such as MY PROFILE,
 * SEND CONTACT and RECEIVE CONTACT but does not link to them.
 */
package com.zalnetec.noawo.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.zalnetec.noawo.R;

/**
 * Reads no intent extras and stores nothing, so a plain intent naming this class is all it needs
 * to open.
 */
public class AboutTextActivity extends AppCompatActivity {

    /**
     * savedInstanceState is only handed to the superclass; the text itself is rebuilt on every
     * creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate has to come first, because AppCompatActivity sets up its delegate there
        // before any layout is set.
        super.onCreate(savedInstanceState);
        // The layout must be set before the about_tv lookup below; until this call the window
        // holds no such view, and the lookup would return null.
        setContentView(R.layout.activity_about_text);

        // The lookup assumes about_tv in activity_about_text is a TextView; any other widget type
        // there throws ClassCastException at startup. The text below is built only from string
        // literals joined with +, so the empty "" pieces and lone spaces change nothing but layout
        // of the source. Paragraphs are separated by "\n\n". Because it is written in code rather
        // than as a string resource, it is not replaced for other locales. Any renaming of buttons
        // or screens elsewhere has to be mirrored here by hand.
        final TextView text = findViewById(R.id.about_tv);

// Here we set the text in the activity
        text.setText("Noawo is a Mobile Application that allows two mobile devices to exchange contact information such as Name, Phone Number and other Personal Information with just Two Clicks of Button." +
                "\n\nNoawo"  + " " + "is a"+" "+ "\"Non Internet Application\"" +" "+"meaning"+ " "+ "you don't need an Internet Connection to exchange data." +
                "\n\nNoawo gives you the option to chose the Information you want to share without any"+""+" "+"errors. Gone are the days of writing incorrect phone numbers or misspelling someone's name." +
                "\n\nHOW TO USE THE APPLICATION:"+"\n"+ "\n"+"Noawo is very Simple and Easy to Use."+"\n"+"\n"+
                "After you Launch the Application, on the first install you will be ask to click on \"MY PROFILE.\""+"\n"+""+ "\n" +

                "Clicking on the MY PROFILE button allows you to setup the information you want to share with others." +" "+
                "The following information is what you will have the choice of sharing."+"" +
                "\n"+ "\n"+ "First and Last Name, Phone Number, Email, Social Media ID's, and Business information . After filling in the information to the profile you want to share, you will Click on \"Save\" and your Information will be Automatically Converted into a " +
                "\"QR Code.\""+""

                + "\n" + ""+"\n"+""+"QR CODE: This is a machine-readable code consisting of an array of black and white squares, typically used for storing texted data which can be readable by cameras on a smartphone."+""+""+
                "\n" + ""+"\n"+""+ "NOTE - "+""+""+ "Your profile can be changed anytime." +"\n"+"\n"+
                "NOAWO BUTTONS"+""+ ""+
                "\n"+"\n"+""+"SEND CONTACT"+"\n"+"\n"+""+""+"RECEIVE CONTACT"+""+"\n"+"\n"+""+""+
                "OPTION"+""+ ""+
                "\n"+"\n"+""+"SETTINGS"+""+"\n"+""+""+"\n"+"RECENT"+"\n"+""+"\n"+""+
                "SAVE ALL CONTACT"+"\n"+"\n"+""+"UPDATE"+"\n"+ "\n"+ " HELP"+""+
                "\n"+"\n"+""+"ABOUT"+"\n"+""+""+
                "\n" + ""+"Understanding what the Buttons means makes it Easier and Faster to Use the Application."+"\n" +
                "\n" + ""+
                "1. SEND CONTACT : Clicking on SEND CONTACT allows you to send the information you stored in your profile to another mobile device with noawo installed."

                + "\n"+""+"\n"+ ""+
                "Clicking on send contact buttons takes you to the page you can select the type of information you want someone to have. You have the option to send the following type of information."+""+"\n" + ""+"\n" +
                "Quick Hookup"+"\n"+"\n"+""+"Full Hookup"+""+"\n"+"\n"+""+"(A) Quick Hookup:  Allows you to share your Name and Your Phone Number only which was saved on the profile."+
                "\n"+"\n"+""+"(B) Full Hookup: Allows you to share the full contact details you saved on the profile area of the application."
                + "\n"+"\n"+""+"Note: when you click on \"Send Contact\" and then select the Hookup you want to Send, a \"Bar Code\" will pop out on your Screen. This is what the other Person will have to Scan through in order to have your Data Registered to their Phones."
                + "\n"+"\n"+""+"2. RECEIVE CONTACT: when click on this Button a Bar Code Scanner will show up ready to scan. The next step you take is to point your Phone camera to the other Bar Code Screen and Scan through. This will take not more than 2 - 3 seconds and its done. Click on \"OK\" and your New Contact is Save into your Phone Contact List." +
                "\n"+"\n"+""+"3. OPTION: When click on this Button, a dialogue box will pop out wit the following features:"+ "\n" +
                "\n"+""+"(a) Recent: as the name implies Recent, this feature allows you view the Recently Received Contact, the Time and Day of which it was Received. This really helps when it comes to quick search."+ "\n" +""+"\n" +
                "(b) Save all Contact: This feature will give you the room to select the method you wish to Export your Contacts such as:"+ "\n" +""+
                "\n" +""+"1. G-mail: This will allows you to Export your Phone Contacts to your g-mail account. In this case you must have an existing account so as to enable you export into it."
                +""+ "\n" +""+"\n" +"2. Storage: This allows you save your contact into a Media Card."
                +""+ "\n" +""+"\n" +"3. Bluetooth: This gives you the room to Export your Phone Contact through a Bluetooth."+ "\n" + "\n" +
                "N/B: This feature will not only Export the Contacts that you receive through the Application but it globally Exports all the Contacts in your Phone Book."+ "\n" +""+
                "\n" +""+"(c) Update: This feature allows you have Access to the Periodical Changes of the Application."+ "\n" +""+
                "\n" +""+"(d) Help: Are you Stark down somewhere? If Yes! This feature allows you lay your Complains and Challenges by which the system will Forward it to the Management. As soon as your Request is Delivered to the Management, the issue will be solve diligently."+ "\n" +""+
                "\n" +"(e) AboutTextActivity: This feature has a Global detail or information of the Application literary stated down. This gives you the Preamble of the Application, its Terms and Policy, Flexibility, Capability and much more."+ "\n" +""+
                "\n" +""+"(4) SETTINGS: This button enables you to Set up your Profile. It has the flexibility of allowing you make changes to your fields such as your name, phone number etc."+
                "\n" +"\n" +""+"Click the Edit link to make changes to this page or add another page."

        );



    }
}
