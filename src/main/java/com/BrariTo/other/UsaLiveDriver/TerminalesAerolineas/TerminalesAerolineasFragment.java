package com.BrariTo.other.UsaLiveDriver.TerminalesAerolineas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.BrariTo.other.UsaLiveDriver.R;

/**
 * Drawer "Terminales aerolineas". Nothing in the app gives the airlines' terminals, so the screen
 * holds only its title.
 */
public class TerminalesAerolineasFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_terminales_aerolineas, container, false);
    }
}
