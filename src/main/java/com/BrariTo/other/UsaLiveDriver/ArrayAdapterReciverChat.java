/*
 * Renders chat messages in a list, choosing each row's layout from the message text and sender
 * type. A message whose text is "< audio >" gets the received or the sent audio layout, depending
 * on whether its type is "greeter" or "driver". Other messages get the text layout passed in for
 * that type. Audio rows wire their play image to a new Chat's playAudio, passing the clip
 * reference, the image, a disabled seek bar and a client name taken from
 * ServicioFBFragment.dataToActivity(). Rows of these four kinds are inflated anew on each call
 * rather than taken from convertView.
 */
package com.BrariTo.other.UsaLiveDriver;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

public class ArrayAdapterReciverChat extends ArrayAdapter<ObjetoChat> {

    /**
     * Text layout for messages of type "driver". Audio messages use fixed layouts instead.
     */
    private int layoutResourceId;
    /**
     * Text layout for messages of type "greeter", filled through the view ids ending in R.
     */
    private int greeterLayoutResourceId;
    private Activity mContext;
    /**
     * The same list handed to the superclass, read by position in getView.
     */
    private ArrayList<ObjetoChat> data = null;

    public ArrayAdapterReciverChat(Activity mContext, int layoutResourceId, int greeterLayoutResourceId, ArrayList<ObjetoChat> data) {
        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.greeterLayoutResourceId = greeterLayoutResourceId;
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        View rowView = row;
        final ObjetoChat objetoChat = data.get(position);
        LayoutInflater inflater = mContext.getLayoutInflater();
        MiBaseDatos baseDatos = new MiBaseDatos(mContext);
        baseDatos.recuperarSERVICIO(1).getService();
        // Keeps the piece after the first "@" and before any second one, so "x@y@z" gives "y".
        // With no "@" the index 1 lookup throws ArrayIndexOutOfBoundsException, so the string must
        // contain one.
        String nombreClienteBase = ServicioFBFragment.dataToActivity().split("@")[1];
        if (row == null) {

            String mensajeAudio = objetoChat.messageChat;
            String tipo = objetoChat.typeChat;

            if (mensajeAudio.equals("< audio >") && tipo.equals("greeter")) {
                Log.e("ADAPTER", "AUDIO");
                rowView = inflater.inflate(R.layout.item_audio_reciver, parent, false);

                TextView timeChatRA = (TextView) rowView.findViewById(R.id.timeChatRA);
                timeChatRA.setText(objetoChat.timeChat);

                TextView nameChatRA = (TextView) rowView.findViewById(R.id.nameChatRA);
                nameChatRA.setText(objetoChat.userChat);

                final SeekBar seekBarAudioRA = (SeekBar) rowView.findViewById(R.id.seekBarAudioRA);
                seekBarAudioRA.setEnabled(false);

                final ImageView playImage = rowView.findViewById(R.id.imagePlayAudioRA);

                playImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("ADAPTER", "Click");
                        Log.e("ADAPTER", objetoChat.audioChat);
                        new Chat().playAudio(objetoChat.audioChat, playImage, seekBarAudioRA, nombreClienteBase);
                    }
                });
            }
            else if (mensajeAudio.equals("< audio >") && tipo.equals("driver")) {
                Log.e("ADAPTER", "AUDIO");
                rowView = inflater.inflate(R.layout.item_audio_sended, parent, false);

                TextView timeChatRS = (TextView) rowView.findViewById(R.id.timeChatRS);
                timeChatRS.setText(objetoChat.timeChat);

                TextView nameChatRS = (TextView) rowView.findViewById(R.id.nameChatRS);
                nameChatRS.setText(objetoChat.userChat);

                final SeekBar seekBarAudioRS = (SeekBar) rowView.findViewById(R.id.seekBarAudioRS);
                seekBarAudioRS.setEnabled(false);

                final ImageView playImageS = rowView.findViewById(R.id.imagePlayAudioRS);

                playImageS.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("ADAPTER", "Click");
                        Log.e("ADAPTER", objetoChat.audioChat);
                        new Chat().playAudio(objetoChat.audioChat, playImageS, seekBarAudioRS, nombreClienteBase);
                    }
                });
            } else {
                if (tipo.equals("driver")) {
                    Log.e("ADAPTER", "DRIVER");
                    rowView = inflater.inflate(layoutResourceId, parent, false);

                    TextView timeChat = (TextView) rowView.findViewById(R.id.timeChat);
                    timeChat.setText(objetoChat.timeChat);

                    TextView nameChat = (TextView) rowView.findViewById(R.id.nameChat);
                    nameChat.setText(objetoChat.userChat);

                    TextView messageChat = (TextView) rowView.findViewById(R.id.messageChat);
                    messageChat.setText(objetoChat.messageChat);
                } else if (tipo.equals("greeter")) {
                    Log.e("ADAPTER", "GREETER");
                    rowView = inflater.inflate(greeterLayoutResourceId, parent, false);

                    TextView timeChatR = (TextView) rowView.findViewById(R.id.timeChatR);
                    timeChatR.setText(objetoChat.timeChat);

                    TextView nameChatR = (TextView) rowView.findViewById(R.id.nameChatR);
                    nameChatR.setText(objetoChat.userChat);

                    TextView messageChatR = (TextView) rowView.findViewById(R.id.messageChatR);
                    messageChatR.setText(objetoChat.messageChat);
                }
            }

        }
        // Both fields must be non-null, because equals is called on them directly.
        String mensajeAudio = objetoChat.messageChat;
        String tipo = objetoChat.typeChat;

        // The audio test runs before the type test, so a "< audio >" message from a driver gets
        // the sent-audio layout, not layoutResourceId.
        if (mensajeAudio.equals("< audio >") && tipo.equals("greeter")) {
            Log.e("ADAPTER", "AUDIO");
            rowView = inflater.inflate(R.layout.item_audio_reciver, parent, false);

            TextView timeChatRA = (TextView) rowView.findViewById(R.id.timeChatRA);
            timeChatRA.setText(objetoChat.timeChat);

            TextView nameChatRA = (TextView) rowView.findViewById(R.id.nameChatRA);
            nameChatRA.setText(objetoChat.userChat);

            final SeekBar seekBarAudioRA = (SeekBar) rowView.findViewById(R.id.seekBarAudioRA);
            // Disabled so the user cannot drag it. It is handed to playAudio together with the
            // play image.
            seekBarAudioRA.setEnabled(false);

            final ImageView playImage = rowView.findViewById(R.id.imagePlayAudioRA);

            // The listener captures this position's message, so a click plays that message's
            // audioChat.
            playImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("ADAPTER", "Click");
                    Log.e("ADAPTER", objetoChat.audioChat);
                    // Each click builds a new Chat instance to play the clip.
                    new Chat().playAudio(objetoChat.audioChat, playImage, seekBarAudioRA, nombreClienteBase);
                }
            });

            return rowView;
        }
        else if (mensajeAudio.equals("< audio >") && tipo.equals("driver")) {
            Log.e("ADAPTER", "AUDIO");
            rowView = inflater.inflate(R.layout.item_audio_sended, parent, false);

            TextView timeChatRS = (TextView) rowView.findViewById(R.id.timeChatRS);
            timeChatRS.setText(objetoChat.timeChat);

            TextView nameChatRS = (TextView) rowView.findViewById(R.id.nameChatRS);
            nameChatRS.setText(objetoChat.userChat);

            final SeekBar seekBarAudioRS = (SeekBar) rowView.findViewById(R.id.seekBarAudioRS);
            seekBarAudioRS.setEnabled(false);

            final ImageView playImageS = rowView.findViewById(R.id.imagePlayAudioRS);

            // Same wiring as the received case, using the play image and seek bar of the
            // sent-audio layout.
            playImageS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("ADAPTER", "Click");
                    Log.e("ADAPTER", objetoChat.audioChat);
                    new Chat().playAudio(objetoChat.audioChat, playImageS, seekBarAudioRS, nombreClienteBase);
                }
            });

            return rowView;
        } else {
            if (tipo.equals("driver")) {
                Log.e("ADAPTER", "DRIVER");
                // Inflated fresh even when convertView is given, so text from a recycled view's
                // earlier message cannot remain in this row.
                rowView = inflater.inflate(layoutResourceId, parent, false);

                TextView timeChat = (TextView) rowView.findViewById(R.id.timeChat);
                timeChat.setText(objetoChat.timeChat);

                TextView nameChat = (TextView) rowView.findViewById(R.id.nameChat);
                nameChat.setText(objetoChat.userChat);

                TextView messageChat = (TextView) rowView.findViewById(R.id.messageChat);
                messageChat.setText(objetoChat.messageChat);

                return rowView;
            } else if (tipo.equals("greeter")) {
                Log.e("ADAPTER", "GREETER");
                // Greeter text rows fill the same three fields as driver rows, through the
                // R-suffixed ids of the greeter layout.
                rowView = inflater.inflate(greeterLayoutResourceId, parent, false);

                TextView timeChatR = (TextView) rowView.findViewById(R.id.timeChatR);
                timeChatR.setText(objetoChat.timeChat);

                TextView nameChatR = (TextView) rowView.findViewById(R.id.nameChatR);
                nameChatR.setText(objetoChat.userChat);

                TextView messageChatR = (TextView) rowView.findViewById(R.id.messageChatR);
                messageChatR.setText(objetoChat.messageChat);

                return rowView;
            }
        }

        return rowView;
    }
}
