/*
 * SQLiteOpenHelper for one table of text columns, at database version 1. recuperarCoordenada reads
 * one row by _id, opening and closing the database on each call, and hands back a Coordenada
 * holder.
 */
package com.BrariTo.other.UsaLiveDriver;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Coordinates of the service in table "coordenadas", one row per _id. ServicioFragment reads
 * row 1: latOrigen "1" marks inexact hotel coordinates, latDestino and longDestino are the
 * navigation target.
 */
public class MiBDCoordenadas extends SQLiteOpenHelper {
    private static final String NOMBRE_BASEDATOS = "mibdcoordenadas.db";
    private static final int VERSION_BASEDATOS = 1;
    /**
     * INT rather than INTEGER, so in SQLite _id is an ordinary unique key and not an alias of the
     * rowid.
     */
    private static final String TABLA_COORDENADAS = "CREATE TABLE coordenadas(" +
            "_id INT PRIMARY KEY, " +
            "latOrigen TEXT, " +
            "latDestino TEXT, " +
            "longDestino TEXT)";

    public MiBDCoordenadas(Context context) {
        super(context, NOMBRE_BASEDATOS, null, VERSION_BASEDATOS);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLA_COORDENADAS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops the table, so every stored coordinate is lost.
        db.execSQL("DROP TABLE IF EXISTS coordenadas");
        onCreate(db);
    }

    /**
     * A missing row gives empty strings, never null.
     */
    public Coordenada recuperarCoordenada(int id) {
        SQLiteDatabase db = getReadableDatabase();
        // The columns are asked for in this order, which gives indexes 0 to 2 below.
        Cursor c = db.query("coordenadas", new String[]{"latOrigen", "latDestino", "longDestino"}, "_id=?", new String[]{String.valueOf(id)}, null, null, null);
        // _id is the primary key, so at most one row matches. A column stored as NULL comes back
        // as null from getString.
        Coordenada coordenada = c.moveToFirst()
                ? new Coordenada(c.getString(0), c.getString(1), c.getString(2))
                : new Coordenada("", "", "");
        c.close();
        // The database is closed after each read, so each call opens it again.
        db.close();
        return coordenada;
    }

    /**
     * Read-only holder of the three text values of one row.
     */
    public static class Coordenada {
        private String latOrigen;
        private String latDestino;
        private String longDestino;

        public Coordenada(String latOrigen, String latDestino, String longDestino) {
            this.latOrigen = latOrigen;
            this.latDestino = latDestino;
            this.longDestino = longDestino;
        }

        public String getLatOrigen() {
            return latOrigen;
        }

        public String getLatDestino() {
            return latDestino;
        }

        public String getLongDestino() {
            return longDestino;
        }
    }
}
