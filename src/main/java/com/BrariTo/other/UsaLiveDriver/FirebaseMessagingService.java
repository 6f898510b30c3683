/*
 * Turns Firebase data messages into driver-facing actions: notifications, an alarm request,
 * streamed audio clips, local database updates and screen changes. onMessageReceived reads the
 * "messageType" string, first makes sure the matching notification channel exists through
 * initChannels, then hands the payload fields to one handler per type from "0" to "10". Handlers
 * share some state: types "0" and "4" set the Session queued-service flag to false and true, and
 * types "9" and "10" write opposite values to the scanned field of driver row 1 in MiBDDriver.
 * Most notifications use a random id, while the appointment and guard notices use the fixed ids
 * 666 and 777 so a newer one replaces the older.
 */
package com.BrariTo.other.UsaLiveDriver;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.AlarmClock;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.BrariTo.other.UsaLiveDriver.ActivitiesHandler.CambioUnidad;
import com.BrariTo.other.UsaLiveDriver.EntradaSalidaQR.WaitGifActivity;
import com.BrariTo.other.UsaLiveDriver.LoginLogout.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.util.Map;
import java.util.Random;

/**
 * Firebase creates this service and calls onMessageReceived for each incoming message, on a worker
 * thread rather than the main thread.
 */
public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    Activity mActivity;

    String coor1, coor2, balance;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("FB", remoteMessage.getData().toString());
        String messageType = remoteMessage.getData().get("messageType");
        Log.e("FB messageType", "Type: " + messageType);
        // Must run before the switch, because every handler posts to the channel
        // "usa_live_driver_" plus the same type, and on Android 8 and later a notification sent to
        // a channel that does not exist is not shown.
        initChannels(getApplication(), remoteMessage.getData().get("messageType"));

        // The switch compares strings with equals, so types must match exactly, e.g. "10" rather
        // than "010". A type with no case does nothing beyond the channel step.
        switch (remoteMessage.getData().get("messageType"))
        {
            case "0": //NORMAL SERVICE
                // The queued-service flag is cleared before the new-service notice is posted, so a
                // normal assignment replaces any earlier queued state.
                Session.setServEnCola(false);
                Log.e("setServEnCola", "Servico en cola:" + Session.getServEnCola());
                normalService(remoteMessage.getData().get("typeService"), remoteMessage.getData().get("no"));
                break;
            case "1": //AL TIPO "CANCELACION DE SERVICIO"
                cancelService();
                break;
            case "2": //7/4
                sieteCuatro();

                break;
            case "3": //AVISO
                // The service has no activity stack of its own, so NEW_TASK is needed to start a
                // screen from it. Note that the payload key "logo" is passed on under the extra
                // name "logotipo".
                Intent aviso = new Intent(getApplicationContext(), AvisoActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                aviso.putExtra("mensaje", remoteMessage.getData().get("mensaje"));
                aviso.putExtra("logotipo", remoteMessage.getData().get("logo"));
                startActivity(aviso);
                break;
            case "4": //SERVICIO EN COLA
                Session.setServEnCola(true);
                Log.e("setServEnCola", "Servico en cola:" + Session.getServEnCola());
                colaService();
                break;
            case "5": //TALLER
                tallerService();
                break;
            case "6": //Recordatorio de hora de cita
                Log.e("HORA-cita", "Entro a mensaje hora-cita");
                // hora is expected as "HH:MM"; fecha and driver are passed through unchanged.
                horaCita(remoteMessage.getData().get("hora"), remoteMessage.getData().get("fecha"), remoteMessage.getData().get("driver"));
                break;
            case "7": //notificacion por default
                Log.e("LanzaderaOk", "recibio mensaje lanzadera op");
                defaultNFTN(remoteMessage.getData().get("title"), remoteMessage.getData().get("body"));
                break;
            case "8": // mensaje guardia
                Log.e("LanzaderaOk", "recibio mensaje guardia op");
                guardiaNTF(remoteMessage.getData().get("driver"), remoteMessage.getData().get("place"));
                break;
            case "9": // mensaje entrada/salida
                Log.e("E/S", remoteMessage.getData().get("message"));
                // Gets the whole data map because it needs both "message" and "type".
                inOutNotification(remoteMessage.getData());
                break;
            case "10": //espera de escaneo seguridad
                Log.e("WAIT", remoteMessage.getData().get("message"));
                waitSecurityNotification(remoteMessage.getData().get("message"));
                break;
        }
    }

    /**
     * Runs on every incoming message. Re-creating a channel that already exists only updates its
     * name and description, while its sound and importance stay as first set, so changing a sound
     * for an existing type needs a new channel id or a reinstall.
     */
    public void initChannels(Context context, String type) { //CREA LOS CHANELS PARA CADA NOTIFICACION
        // Channels exist only from API 26. On older versions NotificationCompat ignores the
        // channel id and uses the sound, lights and vibration set on each builder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // Each branch creates the channel "usa_live_driver_" + type, and the builders below post
        // to those same IDs, so a type and its channel name must stay in step. Types with no
        // branch create nothing here.
        if(type.equals("0"))
        {
            // Builds an android.resource URI from the package name and the numeric id of the raw
            // resource, which is the form a channel sound accepts for bundled files.
            Uri alerta = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.alerta_servicio);
            AudioAttributes att = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            NotificationManager mNotificationManager = (NotificationManager)
                    context.getSystemService(context.NOTIFICATION_SERVICE);
            CharSequence NOTIFICATION_CHANNEL_NAME = "USA Live Driver";
            int NOTIFICATION_CHANNEL_Important = NotificationManager.IMPORTANCE_MAX;
            NotificationChannel mChannel = new NotificationChannel("usa_live_driver_" + type,
                    NOTIFICATION_CHANNEL_NAME,
                    NOTIFICATION_CHANNEL_Important);
            mChannel.setDescription("Channel description");
            // On Android 8 and later this channel sound is what plays. The setSound call in
            // normalService only matters on older versions.
            mChannel.setSound(alerta, att);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        else if(type.equals("1"))
        {
            Uri alerta = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.alerta_cancelacion);
            AudioAttributes att = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            NotificationManager mNotificationManager = (NotificationManager)
                    context.getSystemService(context.NOTIFICATION_SERVICE);
            CharSequence NOTIFICATION_CHANNEL_NAME = "USA Live Driver";
            int NOTIFICATION_CHANNEL_Important = NotificationManager.IMPORTANCE_MAX;
            NotificationChannel mChannel = new NotificationChannel("usa_live_driver_" + type,
                    NOTIFICATION_CHANNEL_NAME,
                    NOTIFICATION_CHANNEL_Important);
            mChannel.setDescription("Channel description");
            mChannel.setSound(alerta, att);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        else if(type.equals("2"))
        {
            // No setSound call here, so this channel keeps the system default notification sound.
            // sieteCuatro streams its own clip on top of it.
            NotificationManager mNotificationManager = (NotificationManager)
                    context.getSystemService(context.NOTIFICATION_SERVICE);
            CharSequence NOTIFICATION_CHANNEL_NAME = "USA Live Driver";
            int NOTIFICATION_CHANNEL_Important = NotificationManager.IMPORTANCE_MAX;
            NotificationChannel mChannel = new NotificationChannel("usa_live_driver_" + type,
                    NOTIFICATION_CHANNEL_NAME,
                    NOTIFICATION_CHANNEL_Important);
            mChannel.setDescription("Channel description");
            mNotificationManager.createNotificationChannel(mChannel);
        }
        else if(type.equals("3"))
        {
            NotificationManager mNotificationManager = (NotificationManager)
                    context.getSystemService(context.NOTIFICATION_SERVICE);
            CharSequence NOTIFICATION_CHANNEL_NAME = "USA Live Driver";
            int NOTIFICATION_CHANNEL_Important = NotificationManager.IMPORTANCE_MAX;
            NotificationChannel mChannel = new NotificationChannel("usa_live_driver_" + type,
                    NOTIFICATION_CHANNEL_NAME,
                    NOTIFICATION_CHANNEL_Important);
            mChannel.setDescription("Channel description");
            mNotificationManager.createNotificationChannel(mChannel);
        }
        else if(type.equals("4"))
        {
            Uri alerta = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.alerta_cola);
            AudioAttributes att = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            NotificationManager mNotificationManager = (NotificationManager)
                    context.getSystemService(context.NOTIFICATION_SERVICE);
            CharSequence NOTIFICATION_CHANNEL_NAME = "USA Live Driver";
            int NOTIFICATION_CHANNEL_Important = NotificationManager.IMPORTANCE_MAX;
            NotificationChannel mChannel = new NotificationChannel("usa_live_driver_" + type,
                    NOTIFICATION_CHANNEL_NAME,
                    NOTIFICATION_CHANNEL_Important);
            mChannel.setDescription("Channel description");
            mChannel.setSound(alerta, att);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        else if(type.equals("5"))
        {
            NotificationManager mNotificationManager = (NotificationManager)
                    context.getSystemService(context.NOTIFICATION_SERVICE);
            CharSequence NOTIFICATION_CHANNEL_NAME = "USA Live Driver";
            int NOTIFICATION_CHANNEL_Important = NotificationManager.IMPORTANCE_MAX;
            NotificationChannel mChannel = new NotificationChannel("usa_live_driver_" + type,
                    NOTIFICATION_CHANNEL_NAME,
                    NOTIFICATION_CHANNEL_Important);
            mChannel.setDescription("Channel description");
            mNotificationManager.createNotificationChannel(mChannel);
        }
        else if(type.equals("6"))
        {
            Uri alerta = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.alerta_cita);
            AudioAttributes att = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            NotificationManager mNotificationManager = (NotificationManager)
                    context.getSystemService(context.NOTIFICATION_SERVICE);
            CharSequence NOTIFICATION_CHANNEL_NAME = "USA Live Driver";
            int NOTIFICATION_CHANNEL_Important = NotificationManager.IMPORTANCE_MAX;
            NotificationChannel mChannel = new NotificationChannel("usa_live_driver_" + type,
                    NOTIFICATION_CHANNEL_NAME,
                    NOTIFICATION_CHANNEL_Important);
            mChannel.setDescription("Channel description");
            mChannel.setSound(alerta, att);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        else if(type.equals("7"))
        {
            Uri alerta = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.alerta_general);
            AudioAttributes att = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            NotificationManager mNotificationManager = (NotificationManager)
                    context.getSystemService(context.NOTIFICATION_SERVICE);
            CharSequence NOTIFICATION_CHANNEL_NAME = "USA Live Driver";
            int NOTIFICATION_CHANNEL_Important = NotificationManager.IMPORTANCE_MAX;
            NotificationChannel mChannel = new NotificationChannel("usa_live_driver_" + type,
                    NOTIFICATION_CHANNEL_NAME,
                    NOTIFICATION_CHANNEL_Important);
            mChannel.setDescription("Channel description");
            mChannel.setSound(alerta, att);
            mNotificationManager.createNotificationChannel(mChannel);
        }


        else if(type.equals("8"))
        {
            Uri alerta = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.alerta_guardia);
            AudioAttributes att = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            NotificationManager mNotificationManager = (NotificationManager)
                    context.getSystemService(context.NOTIFICATION_SERVICE);
            CharSequence NOTIFICATION_CHANNEL_NAME = "USA Live Driver";
            int NOTIFICATION_CHANNEL_Important = NotificationManager.IMPORTANCE_MAX;
            NotificationChannel mChannel = new NotificationChannel("usa_live_driver_" + type,
                    NOTIFICATION_CHANNEL_NAME,
                    NOTIFICATION_CHANNEL_Important);
            mChannel.setDescription("Channel description");
            mChannel.setSound(alerta, att);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        else if(type.equals("9") || type.equals("10"))
        {
            // Types "9" and "10" get separate channels that share the entry and exit sound. This
            // branch is the same setup as the others, written in compact form.
            NotificationChannel mChannel = new NotificationChannel("usa_live_driver_" + type, "USA Live Driver", NotificationManager.IMPORTANCE_MAX);
            mChannel.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.alerta_entrada_salida), new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            ((NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE)).createNotificationChannel(mChannel);
        }
    }


    /**
     * Posts a reminder for a work appointment and also asks the clock app to set an alarm. The
     * split needs a colon: e.g. "01:30" gives hour 1 and minutes 30, and the alarm is requested
     * for 23:30.
     */
    public void horaCita(String hora, String fecha, String driverId){
        int hour = Integer.parseInt(hora.split(":")[0]);
        int minutes = Integer.parseInt(hora.split(":")[1]);

        // ACTION_SET_ALARM is handled by whatever clock app is installed. This service only builds
        // the request.
        Intent i = new Intent(AlarmClock.ACTION_SET_ALARM);
        // dos horas antes de la cita, dando la vuelta a medianoche
        i.putExtra(AlarmClock.EXTRA_HOUR, (hour + 22) % 24);
        i.putExtra(AlarmClock.EXTRA_MINUTES, minutes);
        i.putExtra(AlarmClock.EXTRA_MESSAGE, "2 horas para hora de cita en el trabajo");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The alarm is requested as soon as the message arrives, before the driver sees the
        // notification.
        startActivity(i);

        // Wraps the same set-alarm intent so that the left button sends the request again. It
        // still uses request code 0 because its action and missing component keep it apart from
        // the MainActivity intents that also use code 0.
        PendingIntent btn_alarma = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
        Uri alerta = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.alerta_cita);
        Intent irMain = new Intent(this, MainActivity.class);
        irMain.putExtra("enterado", "true");
        irMain.putExtra("driver", driverId);
        // Extras do not tell PendingIntents apart, so this one has its own request code (666):
        // the content intent below (MainActivity, request code 0) does not get it back with the
        // "enterado" extras, and the other notifications' FLAG_CANCEL_CURRENT does not cancel it.
        PendingIntent hide = PendingIntent.getActivity(this, 666, irMain, PendingIntent.FLAG_CANCEL_CURRENT);

        // The expanded layout shows the time of receipt plus the raw fecha and hora strings. The
        // collapsed layout built below shows only the timestamp.
        RemoteViews notificationView = new RemoteViews(getPackageName(), R.layout.notification_cita_expanded);
        notificationView.setTextViewText(R.id.timestamp,
                DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
        notificationView.setTextViewText(R.id.fechaCitatxt,
                fecha);
        notificationView.setTextViewText(R.id.horaCitatxt,
                hora);

        Intent leftButtonIntent = i; //left button action
        leftButtonIntent.setAction("left");
        // Only the PendingIntents are attached to the buttons. The action strings set on the
        // intents after those PendingIntents were made do not reach them.
        notificationView.setOnClickPendingIntent(R.id.left_button, btn_alarma);

        Intent rightButtonIntent = new Intent(this, MainActivity.class); //right button action
        rightButtonIntent.setAction("right");
        notificationView.setOnClickPendingIntent(R.id.right_button, hide);

        NotificationCompat.Builder builder;
        builder = new NotificationCompat.Builder(this, "usa_live_driver_" + "6").setSmallIcon(R.mipmap.usa_logo)
                .setContentTitle("Notification Sample App")
                .setContentText("Expand me to see a detailed message!")
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0));

        RemoteViews notificationCollapsedView = new RemoteViews(getPackageName(), R.layout.notification_cita_collapsed);
        notificationCollapsedView.setTextViewText(R.id.timestamp,
                DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));

        // The custom views take the place of the plain title and text in the shade. setSound here
        // only matters below Android 8, where channel "6" does not exist.
        builder.setCustomContentView(notificationCollapsedView)
                .setCustomBigContentView(notificationView)
                .setSound(alerta);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Fixed id 666, so a second appointment message replaces the first notification instead of
        // stacking.
        notificationManager.notify(666, builder.build());
    }

    /**
     * Posts a guard notice telling the driver where to go, e.g. place "PUERTA 2" shows "IR A
     * PUERTA 2". It has a single "enterado" button that opens MainActivity with guardia_enterado
     * and the driver id.
     */
    public void guardiaNTF(String driverId, String place){
        Intent irMain = new Intent(this, MainActivity.class);
        irMain.putExtra("guardia_enterado", "true");
        irMain.putExtra("driver", driverId);

        // Its own request code (777), as in horaCita: the other notifications' FLAG_CANCEL_CURRENT
        // does not cancel it, and the content intent below does not get it back.
        PendingIntent btn_guardia_enterado = PendingIntent.getActivity(this, 777, irMain, PendingIntent.FLAG_CANCEL_CURRENT);
        Uri alerta = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.alerta_guardia);

        RemoteViews notificationCollapsedView = new RemoteViews(getPackageName(), R.layout.notification_guardia_collapsed);
        notificationCollapsedView.setTextViewText(R.id.guardia_timestamp,
                DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
        notificationCollapsedView.setTextViewText(R.id.guardia_content_title,
                "guardia");
        notificationCollapsedView.setTextViewText(R.id.guardia_content_text,
                "IR A " + place);

        notificationCollapsedView.setOnClickPendingIntent(R.id.guardia_btn_enterado, btn_guardia_enterado);

        NotificationCompat.Builder builder;
        builder = new NotificationCompat.Builder(this, "usa_live_driver_" + "8").setSmallIcon(R.mipmap.usa_logo)
                .setContentTitle("Notification Sample App")
                .setContentText("Expand me to see a detailed message!")
                .setAutoCancel(false)
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0));

        builder.setCustomContentView(notificationCollapsedView)
                .setSound(alerta)
                .setOngoing(true);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = builder.build();
        // The builder has no setter for FLAG_INSISTENT, so it is added to the built Notification.
        // The sound then repeats until the notification is cancelled or the shade is opened.
        n.flags |= Notification.FLAG_INSISTENT;
        // Fixed id 777: a new guard message replaces the previous notice and its repeating sound.
        notificationManager.notify(777, n);
    }

    /**
     * Posts the new-service notice with the service type and number, e.g. typeService "A" and
     * numServ "15" show "Tienes el servicio A, #15". Tapping it opens MainActivity.
     */
    public void normalService(String typeService, String numServ) { //TIPO DE NOTIFICACION, callback a ACTIVITY
        Random r = new Random();
        // nextInt(8999) + 1000 gives ids from 1000 to 9998. Successive notices therefore usually
        // stack instead of replacing each other, and they never hit the fixed ids 666 and 777.
        int id = r.nextInt(9999 - 1000) + 1000;
        Intent i = new Intent(FirebaseMessagingService.this, MainActivity.class);
        // SINGLE_TOP with CLEAR_TOP reuses a running MainActivity and removes any screens above
        // it, rather than stacking a new copy.
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // normalService, cancelService and sieteCuatro all use request code 0 with equal
        // MainActivity intents, since intent flags do not count in the comparison. Because of
        // FLAG_CANCEL_CURRENT, each new one cancels the PendingIntent held by earlier notices of
        // these kinds.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(FirebaseMessagingService.this,
                0,
                i,
                PendingIntent.FLAG_CANCEL_CURRENT);

        Uri alerta = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.alerta_servicio);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(FirebaseMessagingService.this, "usa_live_driver_" + "0");
        // Sound, lights and vibration set here apply below Android 8. The vibration pattern waits
        // 500 ms, then buzzes twice for 500 ms with a 500 ms pause. The lights blink red 3 s on
        // and 3 s off.
        mBuilder.setAutoCancel(true)
                .setContentTitle("NUEVO SERVICIO")
                .setContentText("Tienes el servicio " + typeService + ", #" + numServ)
                .setSmallIcon(R.mipmap.usa_logo)
                .setContentIntent(resultPendingIntent)
                .setSound(alerta)
                .setLights(Color.RED, 3000, 3000)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.holo_green_light))
                .setVibrate(new long[]{500, 500, 500, 500, 500});

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(id, mBuilder.build());
    }

    /**
     * Same structure as normalService, but on channel "1" with the cancellation sound, a fixed
     * text and red accent colour.
     */
    public void cancelService() { //TIPO DE NOTIFICACION, callback a ACTIVITY
        Random r = new Random();
        int id = r.nextInt(9999 - 1000) + 1000;
        Intent i = new Intent(FirebaseMessagingService.this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(FirebaseMessagingService.this,
                0,
                i,
                PendingIntent.FLAG_CANCEL_CURRENT);

        Uri alerta = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.alerta_cancelacion);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(FirebaseMessagingService.this, "usa_live_driver_" + "1");
        mBuilder.setAutoCancel(true)
                .setContentTitle("SERVICIO CANCELADO")
                .setContentText("Operaciones te ha cancelado el servicio")
                .setSmallIcon(R.mipmap.usa_logo)
                .setContentIntent(resultPendingIntent)
                .setSound(alerta)
                .setLights(Color.RED, 3000, 3000)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.red_error))
                .setVibrate(new long[]{500, 500, 500, 500, 500});
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(id, mBuilder.build());
    }

    /**
     * Posts a notice on channel "4" that a service is queued behind the current one. It sets no
     * content intent, so tapping it opens no screen.
     */
    public void colaService() { //SERVICIO EN COLA
        Random r = new Random();
        int id = r.nextInt(9999 - 1000) + 1000;
        Uri alerta = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.alerta_cola);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(FirebaseMessagingService.this, "usa_live_driver_" + "4");
        mBuilder.setAutoCancel(true)
                .setContentTitle("USA LIVE")
                .setContentText("Tienes un nuevo servicio asignado! Una vez terminado el que esta en curso.")
                .setSmallIcon(R.mipmap.usa_logo)
                .setLights(Color.RED, 3000, 3000)
                .setSound(alerta)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.azul_marino))
                .setVibrate(new long[]{500, 500, 500, 500, 500});

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(id, mBuilder.build());
        // Sets the same flag that onMessageReceived already set for type "4".
        Session.setServEnCola(true);
    }

    /**
     * Streams a clip from the server and posts a "74" notice on channel "2". The clip plays even
     * when notifications are muted, because it goes through MediaPlayer and not through the
     * channel.
     */
    public void sieteCuatro() { //7/4
        //AQUI REPRODUCE EL AUDIO

        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            // The clip URL is Config.URLSERVER followed by "/audio/74autorizado.wav", so playback
            // depends on network access to that server.
            mediaPlayer.setDataSource(Config.URLSERVER + "/audio/74autorizado.wav");
            // prepare() blocks until the stream is ready. This is acceptable only because
            // onMessageReceived runs off the main thread, so the notification below appears after
            // buffering.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Random r = new Random();
        int id = r.nextInt(9999 - 1000) + 1000;
        Intent i = new Intent(FirebaseMessagingService.this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(FirebaseMessagingService.this,
                0,
                i,
                PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder nb = new NotificationCompat.Builder(this, "usa_live_driver_" + "2")
                .setAutoCancel(true)
                .setContentTitle("USA LIVE")
                .setContentText("74")
                .setSmallIcon(R.mipmap.usa_logo)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.purple_progress))
                .setContentIntent(resultPendingIntent)
                .setLights(Color.RED, 3000, 3000)
                .setVibrate(new long[]{500, 500, 500, 500, 500});

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, nb.build());
    }

    /**
     * Streams the maintenance clip from the server and posts a maintenance notice on channel "5".
     * The audio handling is the same as in sieteCuatro.
     */
    public void tallerService() {

        //AQUI REPRODUCE EL AUDIO

        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(Config.URLSERVER + "/audio/mantenimiento.wav");
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }


        Random r = new Random();
        int id = r.nextInt(9999 - 1000) + 1000;

        // Channel "5" has no custom sound, and the builder sets neither a sound nor a content
        // intent.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(FirebaseMessagingService.this, "usa_live_driver_" + "5");
        mBuilder.setAutoCancel(true)
                .setContentTitle("MR MECHANIC")
                .setContentText("La unidad necesita mantenimiento!")
                .setSmallIcon(R.mipmap.logomrmechanics)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.fbutton_color_orange))
                .setLights(Color.RED, 3000, 3000)
                .setVibrate(new long[]{500, 500, 500, 500, 500});

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(id, mBuilder.build());
    }

    /**
     * Shows the payload's title and body unchanged on channel "7" with the general alert sound. A
     * missing key gives an empty line in the notice.
     */
    public void defaultNFTN(String title, String body) {

        Uri alerta = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.alerta_general);
        Random r = new Random();
        int id = r.nextInt(9999 - 1000) + 1000;
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(FirebaseMessagingService.this, "usa_live_driver_" + "7");
        mBuilder.setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.mipmap.usa_logo)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.fbutton_color_orange))
                .setSound(alerta)
                .setLights(Color.RED, 3000, 3000)
                .setVibrate(new long[]{500, 500, 500, 500, 500});

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(id, mBuilder.build());
    }

    /**
     * Posts the entry or exit notice, then updates driver row 1 in MiBDDriver and moves the app to
     * its next screen. The path depends on that row's getCambioUnidad value and on the payload
     * "type".
     */
    public void inOutNotification(Map<String, String> data){
        Random r = new Random();
        int id = r.nextInt(9999 - 1000) + 1000;
        MiBDDriver miBD = new MiBDDriver(getApplicationContext());
        Uri alerta = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.alerta_entrada_salida);
        // Not auto-cancelled and without a content intent, so the notice stays until the driver
        // swipes it away.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(FirebaseMessagingService.this, "usa_live_driver_9");
        mBuilder.setContentTitle("ENTRADA/SALIDA")
                .setContentText(data.get("message"))
                .setSmallIcon(R.drawable.ic_bell)
                .setSound(alerta)
                .setVibrate(new long[]{500, 500, 500, 500, 500});

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The notification is posted before any database work, so it appears even if the redirect
        // that follows fails.
        notificationManager.notify(id, mBuilder.build());

        // A value of 1 sends control to CambioUnidad. Any other value runs the reset-and-redirect
        // branch.
        if(miBD.recuperarDriver(1).getCambioUnidad() == 1){
            CambioUnidad cambioUnidad = new CambioUnidad();

            // The database write comes before currentStep, which is given the application context.
            miBD.modificarDriverIdPasoCambioUnidad(1, 2);
            cambioUnidad.currentStep(getApplicationContext());
        }else{
            Intent i;
            Log.e("HDPREDIRECTTYPE", data.get("type"));
            // Both branches make the same three writes: cambioUnidad set to 0, the received type
            // stored with 1, and escaneado set back to 0, which undoes what
            // waitSecurityNotification wrote. Only the target screen differs: "SA" opens
            // MenuDriver, and any other type opens MainActivity.
            if(data.get("type").equals("SA")){
                miBD.modificarDriverIdCambioUnidad(1, 0);
                miBD.modificarDriverIdTypeGuardado(1, data.get("type"), 1);
                miBD.modificarDriverIdEscaneado(1, 0);
                i = new Intent(this, MenuDriver.class);
            }else{
                Log.e("HDPREDIRECTTYPE", "nocambiounidad" + miBD.recuperarDriver(1).getCambioUnidad());
                miBD.modificarDriverIdCambioUnidad(1, 0);
                miBD.modificarDriverIdTypeGuardado(1, data.get("type"), 1);
                miBD.modificarDriverIdEscaneado(1, 0);
                i = new Intent(this, MainActivity.class);
            }
            // NEW_TASK with CLEAR_TASK removes every screen in the app's task before the target
            // opens, so Back cannot return to WaitGifActivity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }
    }

    /**
     * Posts the security-scan waiting notice on channel "10", marks driver row 1 as scanned, and
     * replaces the app's screens with WaitGifActivity.
     */
    public void waitSecurityNotification(String message){
        Random r = new Random();
        int id = r.nextInt(9999 - 1000) + 1000;
        MiBDDriver miBD = new MiBDDriver(getApplicationContext());
        Uri alerta = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.alerta_entrada_salida);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(FirebaseMessagingService.this, "usa_live_driver_10");
        mBuilder.setContentTitle("Escaneo Seguridad")
                .setContentText(message)
                .setSmallIcon(R.drawable.reloj_icon_white)
                .setSound(alerta)
                .setVibrate(new long[]{500, 500, 500, 500, 500});

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(id, mBuilder.build());

        // Sets escaneado to 1. A later type "9" message resets it to 0 in inOutNotification.
        miBD.modificarDriverIdEscaneado(1, 1);

        // Clearing the task leaves WaitGifActivity as the only screen until the next entry or exit
        // message redirects the app.
        Intent i = new Intent(this, WaitGifActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }
}
