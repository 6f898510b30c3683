package com.BrariTo.other.UsaLiveDriver.GuardiaTerminal;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.BrariTo.other.UsaLiveDriver.R;

/**
 * Drawer "Guardia terminal": the terminal guard call of push type 8. While its notification
 * (777, "IR A <lugar>") is on, its view is shown here, with the same "enterado" button, which
 * takes the call away through MainActivity.
 */
public class GuardiaFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guardia, container, false);
        LinearLayout llamado = view.findViewById(R.id.guardiaLlamado);
        TextView estado = view.findViewById(R.id.guardiaEstado);

        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification sbn : notificationManager.getActiveNotifications()) {
            Notification n = sbn.getNotification();
            if (sbn.getId() == 777 && n.contentView != null) {
                estado.setText("Llamado de guardia");
                llamado.addView(n.contentView.apply(getContext(), llamado));
            }
        }
        return view;
    }
}
