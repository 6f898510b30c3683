/*
 * Opens and versions the app's local SQLite database, which holds three tables: service times,
 * notifications and pending photo uploads. Its version number controls the upgrade path: on any
 * upgrade all three tables are dropped and created again, so every stored row is lost.
 */
package com.BrariTo.other.UsaLiveDriver.BD;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class BD extends SQLiteOpenHelper {



    private static final String NOMBRE_BASEDATOS =  "DBUsaLiveDriver.db";
    /**
     * Raising this number makes existing installs run onUpgrade on their next open, which discards
     * all stored data.
     */
    private static final int VERSION_BASEDATOS = 11;


    private static final String TABLA_SERVICIO_TIEMPOS="CREATE TABLE servicio_tiempos(id INT, id_servicio INT, hora_inicio DATETIME, hora_termino DATETIME, hora_enterado DATETIME)";
    private static final String TABLA_NOTIFICACIONES ="CREATE TABLE notificaciones(id INT, nombre TEXT, estatus INT, data TEXT)";
    /**
     * Only fotos_pendientes has a primary key (an autoincrement id); the other two tables have
     * none, so they can hold several rows with the same id.
     */
    private static final String TABLA_FOTOS_CLT_PND ="CREATE TABLE fotos_pendientes(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, uri TEXT, estatus INT, real_id INT, destino TEXT)";

    public BD(Context context){
        super(context, NOMBRE_BASEDATOS, null, VERSION_BASEDATOS);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e("BD-CREATE","CREANDO BD");
        db.execSQL(TABLA_SERVICIO_TIEMPOS);
        db.execSQL(TABLA_NOTIFICACIONES);
        db.execSQL(TABLA_FOTOS_CLT_PND);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The old and new versions are ignored: every upgrade drops the same three tables.
        db.execSQL("DROP TABLE IF EXISTS servicio_tiempos");
        db.execSQL("DROP TABLE IF EXISTS notificaciones");
        db.execSQL("DROP TABLE IF EXISTS fotos_pendientes");
        onCreate(db);
    }
}
