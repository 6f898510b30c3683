package com.BrariTo.other.UsaLiveDriver.ActivitiesHandler;

import android.content.Context;
import android.content.Intent;

import com.BrariTo.other.UsaLiveDriver.Driver;
import com.BrariTo.other.UsaLiveDriver.EntradaSalidaQR.GenerateQRActivity;
import com.BrariTo.other.UsaLiveDriver.MiBDDriver;
import com.BrariTo.other.UsaLiveDriver.VanQRScannerMain;

public class CambioUnidad {

	public void currentStep(Context context) {
		Intent intent = null;

		Driver driver = new MiBDDriver(context).recuperarDriver(1);
		int paso = driver.getPasoCambioUnidad();
		switch (paso){
			case 1:
				intent = new Intent(context, GenerateQRActivity.class);
				break;
			case 2:
				intent = new Intent(context, VanQRScannerMain.class);
				break;
			case 3:
				intent = new Intent(context, GenerateQRActivity.class);
				intent.putExtra("type", driver.getTipo());
				intent.putExtra("driver", driver.getNombre());
				intent.putExtra("van", driver.getUnidad());
				intent.putExtra("id_cita", driver.getId_cita());
				break;
		}

		// No unit-change step in progress
		if (intent == null) {
			return;
		}

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
