/*
 * Fetches the Totals record for the current day. Today's date is formatted into three URL path
 * pieces, passed to the Retrofit service from TipoCambioApiUtils, and the call runs synchronously.
 */
package com.BrariTo.other.UsaLiveDriver.TipoCambio;

import android.util.Log;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;

public class ObtenerTipoCambio {


    public Totals getTotals() throws IOException {

        Calendar calendar = Calendar.getInstance();
        // Locale.ENGLISH keeps month names in English on any device, since they become path
        // segments.
        SimpleDateFormat monthDateFormat = new SimpleDateFormat("MMMM",Locale.ENGLISH);
        String monthName = monthDateFormat.format(calendar.getTime());

        SimpleDateFormat yearDateFormat = new SimpleDateFormat("yyyy",Locale.ENGLISH);
        String yearName = yearDateFormat.format(calendar.getTime());

        SimpleDateFormat searchDateFormat = new SimpleDateFormat("MM-dd-yy",Locale.ENGLISH);
        String searchDate = searchDateFormat.format(calendar.getTime());


        TipoCambioApiInterface tCambioService = TipoCambioApiUtils.getTCambioService();
        Log.e("TIPO-CAMBIO",tCambioService.getTotals(monthName,yearName, searchDate).request().url().toString());
        Call<Totals> tiposCambioCall = tCambioService.getTotals(monthName,yearName, searchDate);
        // Blocks until the response arrives, so call this off the main thread; a non-2xx response
        // gives a null body.
        return tiposCambioCall.execute().body();


    }


}
