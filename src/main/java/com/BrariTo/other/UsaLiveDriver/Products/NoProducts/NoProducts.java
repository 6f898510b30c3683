/*
 * Collects a description from the driver and sends it, with the local service id and driver name,
 * as a report to the driver app service. Accept posts the report and at once updates a record
 * through ProductDBHelper; the activity finishes with status true only when the server answers
 * with a true status. Cancel finishes immediately with status false, and both outcomes use
 * RESULT_OK, so callers must read the status extra.
 */
package com.BrariTo.other.UsaLiveDriver.Products.NoProducts;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.BrariTo.other.UsaLiveDriver.ApiUtils;
import com.BrariTo.other.UsaLiveDriver.BD.TableServicioTiempos;
import com.BrariTo.other.UsaLiveDriver.MiBDDriver;
import com.BrariTo.other.UsaLiveDriver.Products.DBRealm.ProductDBHelper;
import com.BrariTo.other.UsaLiveDriver.R;
import com.BrariTo.other.UsaLiveDriver.VanUpgradedSignature.EstatusServicio;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoProducts extends AppCompatActivity implements View.OnClickListener{

    String TAG ="NoProducts";
    Button accept;
    Button cancel;
    EditText desc;
    String nombreD;
    private ProductDBHelper realmHelper;
    private Realm estatusRealm;
    private EstatusServicio serv;
    ProgressDialog pgsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_products);


        accept = (Button)  findViewById(R.id.no_pdts_accept);
        cancel = (Button)  findViewById(R.id.no_pdts_cancel);
        desc = (EditText)  findViewById(R.id.no_pdts_text);

        accept.setOnClickListener(this);
        cancel.setOnClickListener(this);
        nombreD = new MiBDDriver(getApplicationContext()).recuperarDriver(1).getNombre();

        // Schema version 2 with deleteRealmIfMigrationNeeded means a schema change wipes
        // estatus_serv.realm instead of migrating it; the helper and estatusRealm share this
        // configuration and so the same file.
        RealmConfiguration realmConfiguration2 = new RealmConfiguration
                .Builder()
                .name("estatus_serv.realm")
                .schemaVersion(2)
                .deleteRealmIfMigrationNeeded()
                .build();
        realmHelper = new ProductDBHelper(realmConfiguration2);
        estatusRealm = Realm.getInstance(realmConfiguration2);
        // findFirst yields null when no EstatusServicio with id 1 is stored.
        serv = estatusRealm.where(EstatusServicio.class).equalTo("id", 1).findFirst();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId() ) {
            case R.id.no_pdts_accept:
                Toast.makeText(getApplicationContext(),"Aceptar",Toast.LENGTH_LONG).show();
                // The int service id is widened to double for the report; the post runs
                // asynchronously, so the next line runs at once, before and whatever the server
                // answers.
                postReport(new TableServicioTiempos(getApplicationContext()).recuperar_SERVICIO_TIEMPOS(1).getId_servicio(), nombreD, desc.getText().toString());
                realmHelper.updatePdtEntregado(1,1);
                Log.e(TAG, desc.getText().toString());

                break;

            case R.id.no_pdts_cancel:
                Toast.makeText(getApplicationContext(),"Cancelando...",Toast.LENGTH_LONG).show();

                Intent intent = new Intent();
                intent.putExtra("status",false);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }

    }

    private void postReport(double real_id, String nombreD, String s) {
        // Retrofit on Android runs these callbacks on the main thread, so they may show toasts and
        // finish the activity directly.
        ApiUtils.getDriverAppService().postNoPdtReport(new NoPdtReport(real_id, nombreD, s)).enqueue(new Callback<ResponseNoPdtsReport>() {
            @Override
            public void onResponse(Call<ResponseNoPdtsReport> call, Response<ResponseNoPdtsReport> response) {
                if(response.isSuccessful()) {
                    // Success needs both an HTTP 2xx answer and a true status in the body;
                    // otherwise the activity stays open and Accept can be pressed again.
                    if (response.body().getStatus()) {
                        Toast.makeText(getApplicationContext(),"Reporte enviado con exito",Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        intent.putExtra("status",true);
                        setResult(RESULT_OK, intent);
                        finish();

                    } else {
                        Toast.makeText(getApplicationContext(),"Error al enviar reporte",Toast.LENGTH_LONG).show();
                        Log.e(TAG, response.body().getStatus().toString());
                        Log.e(TAG, response.body().getMessage());
                    }
                } else {
                    Toast.makeText(getApplicationContext(),"Error al enviar reporte",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseNoPdtsReport> call, Throwable t) {
                // Network or conversion errors land here; only a toast and a log follow, and the
                // activity stays open.
                Toast.makeText(getApplicationContext(),"Error al enviar reporte",Toast.LENGTH_LONG).show();
                Log.e(TAG, t.getMessage());
            }
        });
    }
}
