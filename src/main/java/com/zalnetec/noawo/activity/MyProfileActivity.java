/*
 * Edits the user's own profile as ten text boxes, stored together as one comma-joined string under
 * CSV_KEY in the preference file MainActivity also reads. On creation the boxes are cleared,
 * filled by position from the stored string, and any single-space placeholders are blanked again.
 * Saving pads empty boxes with a space, rejects any comma, writes the joined string, clears
 * FIRST_TIME_KEY and returns to the existing MainActivity.
 */
package com.zalnetec.noawo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalnetec.noawo.R;

public class MyProfileActivity extends AppCompatActivity {
    private EditText[] mAllEditTexts;
    /**
     * The order of these ids sets each box's position in the stored CSV, and it is not numeric:
     * setting_5 comes before setting_4, and setting_9 sits sixth. Reordering them would load
     * previously saved profiles into the wrong boxes.
     */
    private static final int[] mAllIds = {R.id.setting_1,
            R.id.setting_2, R.id.setting_3, R.id.setting_5, R.id.setting_4, R.id.setting_9, R.id.setting_6, R.id.setting_7, R.id.setting_8,R.id.setting_10};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        if (getActionBar() != null) {
            getActionBar().setHomeButtonEnabled(true);
        } else if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
        }


        mAllEditTexts = new EditText[mAllIds.length];
        for (int i = 0; i < mAllIds.length; i++) {
            mAllEditTexts[i] = findViewById(mAllIds[i]);
            mAllEditTexts[i].setText("");
        }

        final SharedPreferences sharedPreferences =  getSharedPreferences("com.adudke.norowo.sharedpreference", MODE_PRIVATE);
        final String CSV_KEY = "com.adudke.norowo.csv";
        String csv = sharedPreferences.getString(CSV_KEY, "");
        setFromCsv(csv);
        clean();

        findViewById(R.id.savebutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateData()) {
                    String csvFormatted = getCsvFormat();
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(CSV_KEY, csvFormatted);
                    // This is the flag MainActivity.onResume checks; clearing it unlocks the
                    // hookup and phonebook buttons there.
                    final String FIRST_TIME_KEY = "com.zalnetec.norwo.firstTimeKey";
                    boolean firstTime = sharedPreferences.getBoolean(FIRST_TIME_KEY, true);
                    if (firstTime) {
                        editor.putBoolean(FIRST_TIME_KEY, false);
                    }
                    editor.apply();

                    finish();
                    clean();
                    finish();

                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    // The home screen below this one comes back rather than a second copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);


                    finish();
                } else {
                    Toast.makeText(MyProfileActivity.this, "Do not use , in your input", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * Appends a comma after every box, including the last. For example, boxes Ann and Lee followed
     * by eight single spaces give "Ann,Lee, , , , , , , , ,".
     */
    private String getCsvFormat() {
        String csv = "";
        for (EditText editText: mAllEditTexts) {
            csv += editText.getText().toString() + ",";
        }

        return csv;
    }

    /**
     * String.split drops trailing empty pieces. Because validateData pads every empty box with a
     * space before saving, a saved profile splits into at least as many pieces as there are boxes.
     */
    private void setFromCsv(String s) throws NullPointerException {
        // split at comma.
        if (!s.equals("")) {
            String[] all = s.split(",");
            for (int i = 0; i < mAllEditTexts.length; i++) {
                mAllEditTexts[i].setText(all[i]);
            }
        }
    }

    /**
     * Pads each empty box with a single space so that no CSV field is empty, and returns false at
     * the first box containing a comma; boxes after that one are left unpadded.
     */
    private boolean validateData() {
        for (EditText editText: mAllEditTexts) {
            if (editText.getText().toString().equals("")) {
                editText.setText(" ");
            }
            if (editText.getText().toString().contains(",")) {
                return false;
            }
        }

        return true;
    }

    /**
     * Undoes the padding for display: a box holding exactly one space is shown empty, while any
     * other text, including longer runs of spaces, is left unchanged.
     */
    private void clean () {
        for (EditText editText: mAllEditTexts) {
            if (editText.getText().toString().equals(" ")) {
                editText.setText("");
            }
        }
    }
}
