/*
 * Fills a chat list row from an ObjetoChat, using one layout for every message. It reuses
 * convertView when one is given and inflates only otherwise. It then sets the time, user and
 * message text by view id, so every field is overwritten and nothing from the view's previous
 * message remains.
 */
package com.BrariTo.other.UsaLiveDriver;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ArrayAdapterSendedChat extends ArrayAdapter<ObjetoChat> {

    int layoutResourceId;
    Activity mContext;
    ArrayList<ObjetoChat> data = null;

    public ArrayAdapterSendedChat(Activity mContext, int layoutResourceId, ArrayList<ObjetoChat> data) {
        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        if (row == null) {
            row = mContext.getLayoutInflater().inflate(layoutResourceId, parent, false);
        }
        // Position indexes data, the list also given to the superclass, so both read the same
        // items.
        ObjetoChat objetoChat = data.get(position);
        TextView timeChat = (TextView) row.findViewById(R.id.timeChat);
        timeChat.setText(objetoChat.timeChat);

        TextView nameChat = (TextView) row.findViewById(R.id.nameChat);
        nameChat.setText(objetoChat.userChat);

        TextView messageChat = (TextView) row.findViewById(R.id.messageChat);
        messageChat.setText(objetoChat.messageChat);
        return row;
    }
}
