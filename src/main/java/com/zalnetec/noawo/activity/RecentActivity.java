/*
 * Shows recent contacts as a list, loading them once in onCreate from RecentPreferenceUtils into
 * mRecentList. The inner adapter reads that list directly for both its count and its rows, instead
 * of ArrayAdapter's own item storage. Each row shows the name and an edit button when the contact
 * has a lookup key. In builds where Utils.isWithoutAdsBuild() is true, the button opens the system
 * contact editor; otherwise it shows the unlock dialog.
 */
package com.zalnetec.noawo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnetec.noawo.R;
import com.zalnetec.noawo.pojo.RecentContact;
import com.zalnetec.noawo.utils.RecentPreferenceUtils;
import com.zalnetec.noawo.utils.Utils;

import java.util.ArrayList;

public class RecentActivity extends AppCompatActivity {

    /**
     * The only data source for the adapter, which is built without items; it is filled before the
     * adapter is attached.
     */
    private ArrayList<RecentContact> mRecentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent);


        RecentPreferenceUtils utils = new RecentPreferenceUtils(this);
        mRecentList = utils.getRecentContact();

        ListView recentListView = findViewById(R.id.recentListView);
        recentListView.setAdapter(new RecentListAdapter(this, R.layout.recent_listview_item));

    }

    /**
     * Overrides getCount and getView so ArrayAdapter's empty internal list is bypassed in favour
     * of mRecentList.
     */
    private class RecentListAdapter extends ArrayAdapter<RecentContact>{

        public RecentListAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            // Without this override the count would be zero, because the super constructor
            // receives no items.
            return mRecentList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder holder;
            // Fresh rows are inflated and their child views cached in a tagged holder; recycled
            // rows reuse that holder and skip findViewById.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(RecentActivity.this);
                convertView = inflater.inflate(R.layout.recent_listview_item, parent, false);

                holder = new MyViewHolder();
                holder.name = convertView.findViewById(R.id.textView);
                holder.editButton = convertView.findViewById(R.id.edit_button);

                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }

            final RecentContact contact = mRecentList.get(position);
            if(contact != null) {
                holder.name.setText(contact.name);
                // A non-empty lookup key is required because editContact builds the contact URI
                // from the id and key. Visibility is set in each branch because rows are recycled,
                // and a button hidden for one contact would otherwise stay hidden for the next.
                if(contact.lookupKey != null && !contact.lookupKey.isEmpty()) {
                    if(Utils.isWithoutAdsBuild()) {
                        holder.editButton.setVisibility(View.VISIBLE);
                        holder.editButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editContact(contact.id, contact.lookupKey);
                            }
                        });
                    }else{
                        // The free build shows the button too; a tap shows the paid-version dialog.
                        holder.editButton.setVisibility(View.VISIBLE);
                        holder.editButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utils.unlockButtonDialog(RecentActivity.this);
                            }
                        });
                    }
                }else{
                    holder.editButton.setVisibility(View.GONE);
                }
            }

            return convertView;
        }

        /**
         * Builds a lookup URI from id and lookupKey, types it as a single contact item, and starts
         * ACTION_EDIT so the contacts editor opens on that contact.
         */
        private void editContact(long id, String lookupKey){
            Intent editIntent = new Intent(Intent.ACTION_EDIT);
            Uri selectedContactUri = ContactsContract.Contacts.getLookupUri(id, lookupKey);
            editIntent.setDataAndType(selectedContactUri, ContactsContract.Contacts.CONTENT_ITEM_TYPE);
            startActivity(editIntent);
        }

        /**
         * Holds one row's name text and edit button so getView can rebind a recycled row without
         * searching its views again.
         */
        private class MyViewHolder{
            private TextView name;
            private View editButton;
        }
    }
}
