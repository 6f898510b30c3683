/*
 * Runs the driver's side of a service chat backed by a Firebase Realtime Database node and
 * Firebase Storage. onCreate resolves the driver name and the chat key, which is the part after
 * '@' in the value from ServicioFBFragment.dataToActivity(). It then wires three ways to send
 * (typed text, four quick replies in a dialog, and press-and-hold voice notes) and listens for
 * child messages. Every sent message is a map of message, time, user and type "driver"; voice
 * notes also carry an "audio" file name. That name is uploaded to the same key in Storage and
 * later fetched by playAudio. Incoming messages are appended to one list and the whole ListView is
 * rebound each time. onDestroy detaches the listener attached in onCreate.
 */
package com.BrariTo.other.UsaLiveDriver;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Chat extends AppCompatActivity {
    private LinearLayout layout;
    private LinearLayout layout_2;
    private ImageView sendButton;
    private ImageView sendAudio;
    private ImageView speedtext;
    private EditText messageArea;
    private ScrollView scrollView;
    private DatabaseReference messagesReference;
    private ChildEventListener chatEventListener;
    private String numeroBase;
    private String nombreBase;
    private String nombreClienteBase;
    private ObjetoChat[] objetoChat;
    private TextView opcUno;
    private TextView opcDos;
    private TextView opcTres;
    private TextView opcCuatro;
    private View formElementsView;

    /**
     * Root of the Storage bucket. Voice notes are uploaded to and downloaded from children of it
     * keyed by the chat key.
     */
    private StorageReference storageReference = FirebaseStorage.getInstance("gs://YOUR_FIREBASE_PROJECT.appspot.com").getReference();
    private int contadorSender = 0;

    private MediaRecorder recorder;
    /**
     * One fixed path on external storage, so each recording overwrites the previous one before it
     * is uploaded.
     */
    private String fileName;
    /**
     * Shown by uploadAudio and dismissed from that upload's success listener.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        layout_2 = (LinearLayout) findViewById(R.id.layout2);
        sendButton = (ImageView) findViewById(R.id.sendButton);
        sendAudio = (ImageView) findViewById(R.id.notadeVoz);
        speedtext = (ImageView) findViewById(R.id.speedtext);
        messageArea = (EditText) findViewById(R.id.messageArea);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // These four fields are reassigned to the views of the quick-reply dialog on each
        // speedtext click. Their click handlers read the fields, so they use the labels of the
        // dialog currently shown.
        opcUno = (TextView) findViewById(R.id.anden50);
        opcDos  = (TextView) findViewById(R.id.andenAmstar);
        opcTres  = (TextView)  findViewById(R.id.rumboa);
        opcCuatro  = (TextView)  findViewById(R.id.enteradochat);

        MiBaseDatos miBaseDatos = new MiBaseDatos(getApplicationContext());
        Servicio servicio = miBaseDatos.recuperarSERVICIO(1);
        this.numeroBase  = servicio.getService();
        // The chat key is taken from this value; it must contain '@', or split("@")[1] below
        // throws.
        this.nombreClienteBase = ServicioFBFragment.dataToActivity();

        MiBDDriver miBDDriver = new MiBDDriver(getApplicationContext());
        Driver driver = miBDDriver.recuperarDriver(1);
        this.nombreBase  = driver.getNombre();


        progressDialog = new ProgressDialog(this);


        String cliente_chatusa = "https://YOUR_FIREBASE_PROJECT.firebaseio.com/";
        // For example, "abc@123" gives the path "services/123/messages".
        messagesReference = FirebaseDatabase.getInstance(cliente_chatusa).getReference("services/"+nombreClienteBase.split("@")[1]+"/messages");

        fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "recorded_audio.mp3";
        // Asks for RECORD_AUDIO when it is not granted. onCreate does not wait for the answer,
        // which is why the recording call below is wrapped in a catch.
        checkRecordAudioPermission();

        speedtext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A fresh view is inflated on every click, so each dialog gets its own option
                // views and listeners.
                formElementsView = inflater.inflate(R.layout.item_chat, null,false);
                opcUno  = formElementsView.findViewById(R.id.anden50);
                opcDos  = formElementsView.findViewById(R.id.andenAmstar);
                opcTres  = formElementsView.findViewById(R.id.rumboa);
                opcCuatro  = formElementsView.findViewById(R.id.enteradochat);
                // The positive button only dismisses; sending happens by tapping one of the option
                // texts.
                final AlertDialog msjRapidos = new AlertDialog.Builder(Chat.this)
                        .setView(formElementsView)
                        .setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }

                        })
                        .show();

                // Each option sends its own label text with the same map shape as a typed message,
                // clears the input box and closes the dialog.
                opcUno.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // HH:mm uses the device's default time zone, so the stored time carries no
                        // date or zone.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                        Date date = Calendar.getInstance().getTime();
                        String time = dateFormat.format(date);
                        Map<String,String> map = new HashMap<String, String>();
                        map.put("message", opcUno.getText().toString());
                        map.put("time",time);
                        map.put("user", nombreBase);
                        map.put("type","driver");
                        // push() creates a child under a new, time-ordered key, so messages keep
                        // their send order; the write's completion is not observed.
                        messagesReference.push().setValue(map);
                        messageArea.setText("");
                        msjRapidos.dismiss();
                    }
                });
                opcDos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                        Date date = Calendar.getInstance().getTime();
                        String time = dateFormat.format(date);
                        Map<String,String> map = new HashMap<String, String>();
                        map.put("message", opcDos.getText().toString());
                        map.put("time",time);
                        map.put("user", nombreBase);
                        map.put("type","driver");
                        messagesReference.push().setValue(map);
                        messageArea.setText("");
                        msjRapidos.dismiss();
                    }
                });
                opcTres.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                        Date date = Calendar.getInstance().getTime();
                        String time = dateFormat.format(date);
                        Map<String,String> map = new HashMap<String, String>();
                        map.put("message", opcTres.getText().toString());
                        map.put("time",time);
                        map.put("user", nombreBase);
                        map.put("type","driver");
                        messagesReference.push().setValue(map);
                        messageArea.setText("");
                        msjRapidos.dismiss();
                    }
                });
                opcCuatro.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                        Date date = Calendar.getInstance().getTime();
                        String time = dateFormat.format(date);
                        Map<String,String> map = new HashMap<String, String>();

                        map.put("message", opcCuatro.getText().toString());
                        map.put("time",time);
                        map.put("user", nombreBase);
                        map.put("type","driver");
                        messagesReference.push().setValue(map);
                        messageArea.setText("");
                        msjRapidos.dismiss();
                    }
                });

            }
        });


        // Sends the typed text and clears the box.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String messageText = messageArea.getText().toString();
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                Date date = Calendar.getInstance().getTime();
                String time = dateFormat.format(date);
                // Only an exactly empty string is skipped; a message of only spaces is still sent.
                if (!messageText.equals("")) {
                    Map<String,String> map = new HashMap<String, String>();
                    map.put("message", messageText);
                    map.put("time",time);
                    map.put("user", nombreBase);
                    map.put("type","driver");
                    messagesReference.push().setValue(map);
                    messageArea.setText("");
                }
            }
        });


        // Press starts a recording; release stops it, starts the upload and pushes a chat entry
        // naming the file.
        sendAudio.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Without the microphone permission the recorder throws here.
                    try {
                        startRcording();
                    } catch (Exception e) {
                        Log.e("Record Audio", e.toString());
                    }
                    Log.e("RECORD", "Recording ...");
                    messageArea.setText("Recording ...");
                }
                else if(event.getAction() == MotionEvent.ACTION_UP){
                    messageArea.setText("");
                    String audioName;
                    try {
                        stopRecording();
                        Log.e("RECORD", "Recording Stopped ...");

                        // uploadAudio returns the storage file name as soon as the upload starts,
                        // so the entry below is pushed without waiting for the upload to finish.
                        audioName = uploadAudio();
                        Log.e("RECORD", "Record Upload!");

                        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                        Date date = Calendar.getInstance().getTime();
                        String time = dateFormat.format(date);
                        Map<String,String> map = new HashMap<String, String>();
                        // The text field holds a fixed marker, while "audio" holds the file name
                        // that playAudio resolves under the chat key.
                        map.put("message", "< audio >");
                        map.put("user", nombreBase);
                        map.put("type","driver");
                        map.put("audio", audioName);
                        map.put("time",time);
                        messagesReference.push().setValue(map);
                    } catch (Exception e) {
                        // If stopRecording throws, the upload and the push are both skipped for
                        // that press.
                        Log.e("Record Audio", e.toString());
                    }
                }
                // The button is not clickable, so the press is consumed here; else the release
                // would never reach this listener.
                return true;
            }
        });

        // Shared by every onChildAdded call; it grows by one per message and is never cleared.
        ArrayList<ObjetoChat> mylist=new ArrayList<>();
        chatEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Each child must carry message, user, time and type, or the toString() calls
                // throw; "audio" is optional.
                Map map = (Map) dataSnapshot.getValue();
                String message = map.get("message").toString();
                String userName = map.get("user").toString();
                String time = map.get("time").toString();
                String type = map.get("type").toString();
                String audioName = null;
                if(map.containsKey("audio"))
                    audioName = map.get("audio").toString();


                chatChecker.updateReadDriver(dataSnapshot);
                // Own messages are recognised by an equal user name and passed 1; others are
                // passed 2 and keep their sender's name.
                if(userName.equals(nombreBase)){
                    Log.e("Chat", "Primer If Chat");

                    mylist.add(new ObjetoChat(message,"1",time,type, nombreBase,audioName));
                    addMessageBox(1, mylist);
                }
                else{
                    Log.e("Chat", "Primer else Chat");

                    mylist.add(new ObjetoChat(message,"1",time,type, userName,audioName));
                    addMessageBox(2, mylist);
                }
                contadorSender++;

            }

            // Edits, removals, moves and cancellation are ignored, so the shown list only ever
            // grows.
            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

        // Firebase first calls onChildAdded for each existing message, then once for every new
        // one.
        messagesReference.addChildEventListener(chatEventListener);
    }


    /**
     * type is only logged. A new ArrayReciverChat adapter over the full list, with the sent and
     * received layouts, replaces the old one on every call.
     */
    public void addMessageBox(int type, ArrayList<ObjetoChat> mylist){
        ListView list = (ListView) layout_2.findViewById(R.id.layout1);
        Log.e("Chat", "Segundo else Chat: "+type);
        ArrayAdapter<ObjetoChat> adapter = new ArrayAdapterReciverChat( this,R.layout.item_chat_sended,R.layout.item_chat_reciver, mylist);
        list.setAdapter(adapter);
    }



    @Override
    protected void onDestroy() {
        // Must target the same reference and listener added in onCreate, so that no callbacks
        // reach this activity after it is destroyed.
        messagesReference.removeEventListener(chatEventListener);
        super.onDestroy();
    }

    /**
     * Format must be set before encoder, and prepare() before start(). If prepare() fails, start()
     * is skipped, and stopRecording then throws and releases the recorder.
     */
    public void startRcording(){
        // A new recorder is built on each press and released in stopRecording.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setOutputFile(fileName);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must follow startRcording, since it stops and then clears the recorder that method set.
     */
    public void stopRecording(){
        try {
            recorder.stop();
        } finally {
            // Released even when stop throws (a press too short to record anything).
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Starts an asynchronous upload of the recorded file and returns its name at once. For
     * example, at 14:05:09 with driver name "D" and chat key "123", the file goes to "123/14:05:09
     * - D.mp3" and "14:05:09 - D.mp3" is returned. Two notes from the same driver in the same
     * second get the same path.
     */
    private String uploadAudio() {
        progressDialog.setMessage("Enviando nota de voz ...");
        progressDialog.show();
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        Date date = Calendar.getInstance().getTime();
        String time = dateFormat.format(date);

        StorageReference filepath = storageReference.child(nombreClienteBase.split("@")[1]).child(time+" - "+nombreBase+".mp3");
        Uri uri = Uri.fromFile(new File(fileName));
        filepath.putFile(uri)
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        progressDialog.dismiss();
                    }
                });
        // The returned name is relative to the chat key's folder; playAudio joins it with its
        // cliente argument.
        return time+" - "+nombreBase+".mp3";
    }

    /**
     * Downloads "<cliente>/<name>" from Storage into a temp file, then plays it, driving the seek
     * bar and swapping the play/stop icon.
     */
    public void playAudio(String name, ImageView imageChatAudio, SeekBar seekbar, String cliente) {
        Log.e("AUDIOPATH","cliente: "+nombreClienteBase );
        String audioPath = cliente+"/" + name;

        StorageReference audioRef = storageReference.child(audioPath);
        Log.e("AUDIOPATH", audioRef.toString());

        try {
            File localFile = File.createTempFile("recorded_audio", "mp3");

            // The download is asynchronous; the player is built only in its success callback.
            audioRef.getFile(localFile)
                    .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                            // Local temp file has been created

                            MediaPlayer player = new MediaPlayer();
                            final Handler mHandler = new Handler();
                            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            try {
                                player.setDataSource(localFile.getAbsolutePath());
                                player.prepare();

                            } catch (IOException e) {
                                e.printStackTrace();
                            }


                            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    // Setting the seek bar's max to the duration in milliseconds
                                    // lets progress equal the playback position; for example, a
                                    // 4500 ms note gives max 4500.
                                    int mediaFileLengthInMilliseconds = player.getDuration();

                                    seekbar.setMax(mediaFileLengthInMilliseconds);

                                    Log.e("ADAPTER","Tiempo 1: "+player.getDuration());

                                    player.start();

                                    imageChatAudio.setImageResource(R.drawable.quantum_ic_stop_white_24);

                                    // Starts a loop that copies the player's position into the
                                    // seek bar.
                                    Chat.this.runOnUiThread(new Runnable(){
                                        @Override public void run() {
                                            if(player!=null){
                                                int mCurrentPosition = player.getCurrentPosition();

                                                Log.e("ADAPTER","Tiempo: "+mCurrentPosition);
                                                seekbar.setProgress(mCurrentPosition);
                                            }
                                            // Reposts itself through mHandler about every
                                            // millisecond, until onCompletion clears the handler's
                                            // queue.
                                            mHandler.postDelayed(this, 1);
                                        }
                                    });
                                }
                            });

                            // When playback ends, the seek bar and icon are reset and the update
                            // loop is stopped.
                            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer player) {
                                    seekbar.setProgress(0);
                                    imageChatAudio.setImageResource(R.drawable.quantum_ic_play_arrow_white_24);
                                    mHandler.removeCallbacksAndMessages(null);
                                }
                            });
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Request code 1. When a rationale is due, a toast is shown before the request.
     */
    private void checkRecordAudioPermission() {
        // Nothing is requested when the permission is already granted.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.RECORD_AUDIO)) {
                Toast.makeText(getApplicationContext(), "Record Audio Permission is Required for QR", Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            }
        }
    }
}
